/*
 * A FrameLayout that adds no behaviour of its own, only the constructor used when the layout is
 * inflated from XML.
 */
package com.telralor.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoScaleFrameLayout extends FrameLayout {

    public AutoScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
