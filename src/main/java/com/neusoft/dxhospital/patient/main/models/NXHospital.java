package com.neusoft.dxhospital.patient.main.models;

/**
 * A hospital's local settings: whether its booking notice pops up by itself (1) or not (0).
 */
public class NXHospital {
    private int hospitalId;
    private int toShowNotice;

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getToShowNotice() {
        return toShowNotice;
    }

    public void setToShowNotice(int toShowNotice) {
        this.toShowNotice = toShowNotice;
    }
}
