package com.neusoft.dxhospital.patient.utils;

/**
 * Order states of a registration bill, by the backend's orderStatus id.
 */
public enum BillStatus {
    UNPAID(0, "待支付"),
    PAID(1, "已支付"),
    BOOKED(2, "已预约"),
    REFUNDING(13, "退款中"),
    VISITED(102, "已就诊"),
    CANCELLED(103, "已取消"),
    REFUNDED(104, "已退款"),
    EXPIRED(105, "已过期");

    private final int id;
    private final String name;

    BillStatus(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The state with this id, or null for an unknown id. */
    public static BillStatus parseById(int id) {
        for (BillStatus status : values()) {
            if (status.id == id) {
                return status;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
