include "mall_req.thrift"
include "mall_resp.thrift"
namespace java com.emart.mall.tf.service

service MallService {
  mall_resp.PreBindBankCardResp preBindBankCard(1: mall_req.PreBindBankCardReq req)
  mall_resp.BindBankCardResp bindBankCard(1: mall_req.BindBankCardReq req)
  mall_resp.GetMtBindingsResp getMtBindings(1: mall_req.GetMtBindingsReq req)
  mall_resp.PrePayMtOrderResp prePayMtOrder(1: mall_req.PrePayMtOrderReq req)
  mall_resp.PayMtOrderResp payMtOrder(1: mall_req.PayMtOrderReq req)
  mall_resp.GetPayBanksResp getPayBanks(1: mall_req.GetPayBanksReq req)
}
