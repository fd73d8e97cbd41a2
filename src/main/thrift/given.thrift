// Declares the given Java class RegPointReq (src/main/java); only included, never generated.
include "base.thrift"
namespace java com.telralor.api1.tf.req

struct RegPointReq {
  1: base.ReqHeader header
  2: string pointId
  3: string pointName
  4: string pointDate
  5: string regLevelId
  6: string regLevelName
  7: optional i64 patientId
  8: optional i64 deptId
  9: optional i64 drId
  10: string visitTime
  11: optional i32 regType
  12: optional i32 hospitalId
  13: string hisDoctorId
  14: string hisDepartmentId
  15: string medInsType
  16: string specialDeptType
  17: string isDiabetes
  18: string insCode
  19: string visitType
  20: string channelType
  21: string channelTypeEx
  22: string insCodeName
  23: string visitTypeName
  24: string baseCheckType
  25: string baseCheckTypeName
}
