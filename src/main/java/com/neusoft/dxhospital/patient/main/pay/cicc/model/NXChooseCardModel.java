package com.neusoft.dxhospital.patient.main.pay.cicc.model;

import com.emart.mall.tf.resp.BankDto;
import com.emart.mall.tf.resp.BindingDto;

import java.io.Serializable;

/**
 * A row of the CICC screens: a bound card or a bank, and whether it is the chosen one.
 */
public class NXChooseCardModel implements Serializable {
    private BindingDto bingDto;
    private BankDto bankDto;
    private boolean isSelected;

    public NXChooseCardModel(BindingDto bingDto) {
        this.bingDto = bingDto;
    }

    public NXChooseCardModel(BankDto bankDto) {
        this.bankDto = bankDto;
    }

    public BindingDto getBingDto() {
        return bingDto;
    }

    public BankDto getBankDto() {
        return bankDto;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
