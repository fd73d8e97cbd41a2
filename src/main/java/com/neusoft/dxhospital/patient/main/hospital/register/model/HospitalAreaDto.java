/*
 * Plain holder for a city's code and name and its hospitals. The getter returns the same list
 * object the setter received, and every field is null until set.
 */
package com.neusoft.dxhospital.patient.main.hospital.register.model;

import com.telralor.api1.tf.resp.HospitalDto;

import java.util.List;

/**
 * 一个地区及其下的医院
 */
public class HospitalAreaDto {
    private String cityCode;
    private String cityName;
    private List<HospitalDto> hospList;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<HospitalDto> getHospList() {
        return hospList;
    }

    public void setHospList(List<HospitalDto> hospList) {
        this.hospList = hospList;
    }
}
