/*
 * A TextView subclass with only the attribute constructor, so it can be inflated from layout XML.
 */
package com.neusoft.dxhospital.patient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text of a doctor's labels. */
public class NXLableView extends TextView {

    public NXLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
