package com.neusoft.dxhospital.patient.main.physical;

import com.telralor.api1.tf.resp.PhysicalComboDto;

/** One combo card of a physical report, with the row layout it is shown in. */
public class TDto {
    private PhysicalComboDto dto;
    private int itemViewType;

    public PhysicalComboDto getDto() {
        return dto;
    }

    public void setDto(PhysicalComboDto dto) {
        this.dto = dto;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
