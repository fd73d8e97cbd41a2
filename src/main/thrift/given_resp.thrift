// Declares the given Java class AppointmentDto (src/main/java); only included, never generated.
namespace java com.telralor.api1.tf.resp

struct AppointmentDto {
  1: string deptName
  2: string docName
  3: string patientName
  4: optional i64 regId
  5: string regDate
  6: string hisRegId
  7: optional i32 isNeedPay
  8: optional i32 isDiabetes
  9: optional i32 insCode
  10: optional i32 visitType
  11: optional i32 channelType
}
