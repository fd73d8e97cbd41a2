include "mall_base.thrift"
namespace java com.emart.mall.tf.resp

struct PreBindBankCardResp { 1: mall_base.RespHeader header, 2: string txSNBinding, 3: string merchantNo }
struct BindBankCardResp { 1: mall_base.RespHeader header }
struct BindingDto {
  1: string txSnBinding, 2: string telephone, 3: string bankId, 4: string bankName, 5: string cardNo, 6: string merchantNo
}
struct GetMtBindingsResp { 1: mall_base.RespHeader header, 2: list<BindingDto> bindings }
struct PrePayMtOrderResp { 1: mall_base.RespHeader header, 2: string orderNo }
struct PayMtOrderResp { 1: mall_base.RespHeader header }
struct BankDto { 1: string bankId, 2: string bankName }
struct GetPayBanksResp { 1: mall_base.RespHeader header, 2: list<BankDto> banks }
struct OrderMerDto { 1: string orderMerNo, 2: string price, 3: list<string> merchantNos }
