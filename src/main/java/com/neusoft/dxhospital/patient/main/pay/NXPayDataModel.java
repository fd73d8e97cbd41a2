package com.neusoft.dxhospital.patient.main.pay;

import com.telralor.api1.tf.resp.PayWayDto;

/**
 * A pay way row of the cashier and whether it is the chosen one.
 */
public class NXPayDataModel {
    private final PayWayDto payWayDto;
    private boolean isSelected;

    public NXPayDataModel(PayWayDto payWayDto) {
        this.payWayDto = payWayDto;
    }

    public PayWayDto getPayWayDto() {
        return payWayDto;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
