package com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter;

/** Fills one row of a TLA; the row was inflated from the layout of the item's view type. */
public interface TLAI<T> extends LAI<T> {
}
