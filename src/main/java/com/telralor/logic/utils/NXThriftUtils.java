package com.telralor.logic.utils;

import com.telralor.api1.tf.base.RespHeader;

public class NXThriftUtils {

    /** The DTO's public field of that name, or def when the DTO, the field or its value is missing. */
    @SuppressWarnings("unchecked")
    public static <T> T getTypedValue(Object dto, String field, T def) {
        if (dto == null) {
            return def;
        }
        try {
            Object value = dto.getClass().getField(field).get(dto);
            return value == null ? def : (T) value;
        } catch (Exception e) {
            return def;
        }
    }

    /** Result of a backend call: success when the response header's status is 0. */
    public interface OnResultListener4Thrift<T> {
        void refreshUiOnError(RespHeader respHeader);

        void refreshUIOnSuccess(T value);
    }
}
