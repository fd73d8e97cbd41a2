include "base.thrift"
namespace java com.telralor.api1.tf.req

struct GetBannersReq { 1: base.ReqHeader header, 2: i32 hospId }
struct GetHospReq { 1: base.ReqHeader header, 2: i32 hospId }
struct GetDeptsReq { 1: base.ReqHeader header, 2: i32 hospId }
struct GetGuideReq { 1: base.ReqHeader header, 2: i32 hospId }
struct GetHospAnnReq { 1: base.ReqHeader header, 2: i32 hospId, 3: base.Page page }
struct GetNewsReq { 1: base.ReqHeader header, 2: base.Page page, 3: i32 hospId, 4: string newsType }
struct GetInfoClassifyReq { 1: base.ReqHeader header, 2: i32 hospId }
struct QueryPatientsReq { 1: base.ReqHeader header, 2: i64 patientId, 3: string name, 4: string cardNo, 5: i32 hospId }
struct GetDrReq { 1: base.ReqHeader header, 2: i64 drId, 3: i32 hospId, 4: string deptId }
struct GetEvaluatesReq { 1: base.ReqHeader header, 2: i64 docId, 3: base.Page page, 4: i32 evalType, 5: string hospId }
struct FavorDrReq { 1: base.ReqHeader header, 2: i64 docId, 3: string operType }
struct GetDoctorEvaluationsReq { 1: base.ReqHeader header, 2: i64 doctorId, 3: base.Page page }
struct GetNoticeReq { 1: base.ReqHeader header, 2: i32 hospId, 3: string deptId }
struct GetDictDataReq { 1: base.ReqHeader header, 2: i32 hospId, 3: string parentId, 4: i32 dictType, 5: string deptId }
struct GetHospitalListReq { 1: base.ReqHeader header }
struct ModifyPatientReq {
  1: base.ReqHeader header, 2: i64 patientId, 3: string name, 4: i32 gender, 5: string phoneNo, 6: string papersNo,
  7: i32 papersTypeId, 8: string bornDate, 9: string address, 10: i32 isChild
}
struct AddEvaluateReq {
  1: base.ReqHeader header, 2: i32 evalType, 3: string objType, 4: string message, 5: string tags, 6: string imgs,
  7: i32 hospSrv, 8: i32 drSrv, 9: i32 envSrv, 10: i32 general, 11: i32 hospId, 12: i32 deptId, 13: i32 drId,
  14: i64 regId, 15: string patientName
}
struct GetMedInfosReq {
  1: base.ReqHeader header, 2: base.Page page, 3: i64 patientId, 4: i32 orderStatus, 5: i32 hospId, 6: i32 medType,
  7: string startDate, 8: string endDate
}
struct GetPayWaysReq { 1: base.ReqHeader header, 2: i32 hospId, 3: i32 clientType, 4: i32 orderType, 5: i32 payMode }
struct InpatientPrePaymentReq { 1: base.ReqHeader header, 2: string patientId, 3: string totalFee, 4: string inpatientRecordId }
struct GetPayInfoReq { 1: base.ReqHeader header, 2: i64 orderId, 3: i32 payWayTypeId, 4: string openId }
struct ClientPaidReq { 1: base.ReqHeader header, 2: i64 orderId }
struct CancelRegReq { 1: base.ReqHeader header, 2: i64 orderId }
struct GetInpatientInfoReq { 1: base.ReqHeader header, 2: i64 patientId, 3: i32 hospId, 4: i64 recordId }
struct GetPrePaymentDetailReq { 1: base.ReqHeader header, 2: base.Page page, 3: i64 patientId, 4: i32 hospId, 5: i64 recordId }
struct GetPhysicalReportDetailsReq { 1: base.ReqHeader header, 2: i32 hospitalId, 3: string hisPhysicalNo }
struct GetMedCardsReq { 1: base.ReqHeader header, 2: i64 patientId, 3: i32 hospId }
struct RechargeMedCardReq { 1: base.ReqHeader header, 2: i32 hospId, 3: string cardNo }
struct GetRegReq { 1: base.ReqHeader header, 2: i64 regId }
struct ComplaintReq {
  1: base.ReqHeader header, 2: i32 hospId, 3: i64 patientId, 4: string complaint, 5: string cardNo, 6: string patientName,
  7: i64 regId, 8: list<string> imgUrls
}
struct GetEvaluationsReq { 1: base.ReqHeader header, 2: i32 hospId, 3: i64 patientId, 4: i64 drId, 5: i64 deptId, 6: i32 status }
struct SignInReq { 1: base.ReqHeader header, 2: string phoneNo, 3: string password, 4: i32 clientType, 5: string pushId, 6: i32 hospId }
struct RemovePatientReq { 1: base.ReqHeader header, 2: i64 patientId }
struct FeedbackReq { 1: base.ReqHeader header, 2: string content, 3: string contact }
struct GetLatestVerReq { 1: base.ReqHeader header }
struct SignOutReq { 1: base.ReqHeader header }
