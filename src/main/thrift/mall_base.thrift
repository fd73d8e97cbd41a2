namespace java com.emart.mall.tf.base

struct RespHeader {
  1: i32 status
  2: string msg
}
