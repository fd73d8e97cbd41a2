include "base.thrift"
namespace java com.emart.mall.tf.req

struct PreBindBankCardReq {
  1: base.ReqHeader header, 2: i32 isMall, 3: i32 accountType, 4: string idType, 5: string idNo, 6: string bankId,
  7: string name, 8: string cardNo, 9: string phoneNo, 10: string validDate, 11: string cvn2, 12: string remark,
  13: string merchantNo
}
struct BindBankCardReq { 1: base.ReqHeader header, 2: string txSNBinding, 3: string smsCode }
struct GetMtBindingsReq { 1: base.ReqHeader header, 2: string merchantNo }
struct PrePayMtOrderReq {
  1: base.ReqHeader header, 2: string orderNo, 3: i32 isMall, 4: i32 payType, 5: string txSnBinding, 6: string merchantNo
}
struct PayMtOrderReq { 1: base.ReqHeader header, 2: string orderNo, 3: i32 isMall, 4: string smsCode }
struct GetPayBanksReq { 1: base.ReqHeader header, 2: i32 payTypeId }
