/*
 * A RelativeLayout with only the XML-inflation constructor, plus a nested LayoutParams that only
 * forwards width and height to RelativeLayout.LayoutParams.
 */
package com.telralor.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoScaleRelativeLayout extends RelativeLayout {

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
