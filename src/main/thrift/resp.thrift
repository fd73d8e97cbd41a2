include "base.thrift"
namespace java com.telralor.api1.tf.resp

struct PatientDto {
  1: string patientId, 2: string name, 3: string cardNo, 4: string barCode, 5: string gender, 6: string patientHead,
  7: string isChild, 8: string papersNo, 9: string papersTypeId, 10: string phoneNo, 11: string bornDate, 12: string address
}
struct GetPatientsResp { 1: base.RespHeader header, 2: list<PatientDto> patients }

struct BannerDto { 1: string imgUrl, 2: string title, 3: string linkUrl }
struct GetBannersResp { 1: base.RespHeader header, 2: list<BannerDto> bannerDtos }

struct PhoneNoDto { 1: string phoneNo, 2: string name }
struct GetHospResp {
  1: base.RespHeader header, 2: string name, 3: string address, 4: string lat, 5: string lng, 6: string desc,
  7: string contactNo, 8: string hospImg, 9: string level, 10: string hospType, 11: string dailyVisitCount,
  12: string patientCount, 13: string evaluation, 14: list<PhoneNoDto> phoneNos
}

struct HospAnnDto { 1: string title, 2: string content, 3: string date }
struct GetHospAnnResp { 1: base.RespHeader header, 2: list<HospAnnDto> hospAnn, 3: base.Page page }

struct NewsDto { 1: string newsId, 2: string newsType, 3: string title, 4: string content, 5: string imgUrl, 6: string url, 7: string date }
struct GetNewsResp { 1: base.RespHeader header, 2: list<NewsDto> newsDtos, 3: base.Page page }

struct InfoClassifyDto { 1: i32 infoClassifyId, 2: string infoClassifyName }
struct GetInfoClassifyResp { 1: base.RespHeader header, 2: list<InfoClassifyDto> infoClassifys }

struct GetDrResp {
  1: base.RespHeader header, 2: string docId, 3: string name, 4: string gender, 5: string headImg, 6: string levelName,
  7: string deptName, 8: string desc, 9: string totalVisits, 10: string evalScores, 11: string isFavor, 12: i32 hospId,
  13: bool isRegisted
}

struct EvaluateDto { 1: string patientName, 2: string message, 3: string evalDate, 4: string general }
struct GetEvaluatesResp { 1: base.RespHeader header, 2: list<EvaluateDto> evaluates, 3: base.Page page }

struct FavorDrResp { 1: base.RespHeader header }

struct DoctorEvaluationDto { 1: string patientPhoneNo, 2: string evaluationContent, 3: string timeCreated, 4: double score }
struct GetDoctorEvaluationsResp { 1: base.RespHeader header, 2: list<DoctorEvaluationDto> evaluations, 3: base.Page page }

struct GetNoticeResp { 1: base.RespHeader header, 2: string notice }

struct BizAppointmentExtDTO { 1: string privateName, 2: string code }
struct RegPointResp {
  1: base.RespHeader header, 2: string regId, 3: string orderId, 4: string hospId, 5: string totalFee, 6: string sumFee,
  7: string pubFee, 8: string discount, 9: string expireTime, 10: list<BizAppointmentExtDTO> bizAppointmentExts
}

struct DictData { 1: string dictId, 2: string name }
struct GetDictDataResp { 1: base.RespHeader header, 2: list<DictData> dictDatas }

struct DeptDto { 1: i64 deptId, 2: i32 hospId, 3: string hisDeptId, 4: string deptName, 5: string deptDesc }
struct GetDeptsResp { 1: base.RespHeader header, 2: list<DeptDto> depts }

struct HospitalDto { 1: i32 hospitalId, 2: string hospitalName, 3: string districtCode, 4: string districtName }
struct GetHospitalListResp { 1: base.RespHeader header, 2: list<HospitalDto> hospitalList }

struct ModifyPatientResp { 1: base.RespHeader header, 2: string patientId }
struct AddEvaluateResp { 1: base.RespHeader header }

struct PhysicalDto { 1: string physicalId, 2: string physicalName, 3: string physicalDate }
struct MedInfoDto { 1: string orderId, 2: string gender, 3: string patientName, 4: string hospName, 5: PhysicalDto physicalDto }
struct GetMedInfosResp { 1: base.RespHeader header, 2: list<MedInfoDto> medInfos, 3: base.Page page }

struct GetGuideResp { 1: base.RespHeader header, 2: string guide }

struct PayWayDto { 1: string payWayTypeId, 2: string payWayName }
struct GetPayWaysResp { 1: base.RespHeader header, 2: list<PayWayDto> payWays }

struct InpatientPrePayment { 1: string orderId, 2: string totalFee }
struct InpatientPrePaymentResp { 1: base.RespHeader header, 2: InpatientPrePayment inpatientPrePayment }

struct GetPayInfoResp { 1: base.RespHeader header, 2: string payInfo }
struct ClientPaidResp { 1: base.RespHeader header }

struct InpatientInfo {
  1: string recordId, 2: string patientId, 3: string patientName, 4: string inpatientNo, 5: string deptName,
  6: string balance, 7: string prePayment
}
struct GetInpatientInfoResp { 1: base.RespHeader header, 2: InpatientInfo inpatientInfo }

struct PrePaymentInfo { 1: string orderId, 2: string fee, 3: string payDate }
struct GetPrePaymentDetailResp { 1: base.RespHeader header, 2: list<PrePaymentInfo> prePaymentInfos, 3: base.Page page }

struct ComboItemDto { 1: string itemName, 2: string itemResult, 3: string resultFlag, 4: string refRange, 5: string itemUnit }
struct PhysicalComboDto {
  1: i32 reportType, 2: string comboName, 3: string checkDrName, 4: string summary, 5: string pacsDescription,
  6: list<ComboItemDto> comboItemList
}
struct GetPhysicalReportDetailsResp {
  1: base.RespHeader header, 2: string patientName, 3: string patientGender, 4: string patientAge, 5: string physicalDate,
  6: string suggestion, 7: string checkDrName, 8: string confirmDrName, 9: list<PhysicalComboDto> comboList
}

struct RegFeeDetailDto { 1: string name, 2: string fee }
struct ExtItem { 1: string name, 2: string value }
struct GetRegResp {
  1: base.RespHeader header, 2: string regId, 3: string orderId, 4: string hospId, 5: string patientId,
  6: string patientName, 7: string patientHead, 8: string gender, 9: string bornDate, 10: string cardNo, 11: string barCode,
  12: string deptName, 13: string deptLocation, 14: string drName, 15: string medDate, 16: string pointName,
  17: string outTime, 18: string queueNo, 19: string fee, 20: string sumFee, 21: string pubFee, 22: string discount,
  23: string regNo, 24: string regStatus, 25: string orderStatus, 26: string orderStatusName, 27: string isDiabetes,
  28: string insCode, 29: string visitType, 30: string serviceCode, 31: i32 complaintStatus, 32: i32 cloudStatus,
  33: i32 isCloudVisit, 34: i32 isNeedPay, 35: list<RegFeeDetailDto> regFeeDetails, 36: list<ExtItem> extItems
}
struct CancelRegResp { 1: base.RespHeader header }
struct ComplaintResp { 1: base.RespHeader header }

struct EvaluationDto {
  1: string regId, 2: string hospId, 3: string hospName, 4: string deptName, 5: string drName, 6: string patientName,
  7: string medDate, 8: string status
}
struct GetEvaluationsResp { 1: base.RespHeader header, 2: list<EvaluationDto> evaluations }

struct SignInResp { 1: base.RespHeader header, 2: string token, 3: string userId, 4: string phoneNo, 5: string ownerPatientId }
struct RemovePatientResp { 1: base.RespHeader header }

struct GetLatestVerResp {
  1: base.RespHeader header, 2: string versionCode, 3: string versionName, 4: string downloadUrl, 5: string forceUpdate,
  6: string releaseNote
}
struct FeedbackResp { 1: base.RespHeader header }
struct SignOutResp { 1: base.RespHeader header }

struct RecipeItemDto { 1: string itemName, 2: string itemPrice, 3: string itemNum }
struct RecipeDto { 1: string regNo, 2: string recipeNo, 3: string payStatus, 4: list<RecipeItemDto> recipeItems }

struct MedCardDto {
  1: string hospLogo, 2: string hospName, 3: string cardNo, 4: string markNo, 5: string markTypeName, 6: i32 isDefault,
  7: i32 canCharge
}
struct InpatientCardDto { 1: string hospLogo, 2: string hospName, 3: string inpatientNo }
struct GetMedCardsResp { 1: base.RespHeader header, 2: list<MedCardDto> medCards, 3: list<InpatientCardDto> inpatientCards }
struct RechargeMedCardResp { 1: base.RespHeader header, 2: string orderId, 3: string totalFee, 4: i64 outTime }
