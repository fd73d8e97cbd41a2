/*
 * A LinearLayout whose children get its nested LayoutParams type when inflated from XML, and that
 * type only hands its arguments to LinearLayout.LayoutParams.
 */
package com.telralor.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoScaleLinearLayout extends LinearLayout {

    public AutoScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Children inflated into this layout get this class's LayoutParams. */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Extends LinearLayout.LayoutParams, so the weight and gravity read from XML still apply
     * through the superclass constructor.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
