namespace java com.telralor.api1.tf.base

struct ReqHeader {
  1: string token
  2: string userId
}

struct RespHeader {
  1: i32 status
  2: string msg
}

struct Page {
  1: i32 pageNo
  2: i32 pageSize
  3: i64 total
}
