/*
 * A horizontal row of five equal-weight star images that shows a count from 0 to 5. setStars
 * clamps the count and redraws every star. A touch or drag picks the count from the finger's x
 * position across the row's width.
 */
package com.neusoft.dxhospital.patient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.dxhospital.patient.R;

/**
 * A row of five stars; touching or sliding over the row selects 1 to 5 stars.
 */
public class NXRatingBar extends LinearLayout {
    private static final int MAX_STARS = 5;
    /**
     * Always within 0 to MAX_STARS, because setStars clamps every value it stores.
     */
    private int stars;

    public NXRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_STARS; i++) {
            addView(new ImageView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setStars(0);
    }

    public void setStars(int stars) {
        // Clamps, so 7 becomes 5 and -1 becomes 0; stars below the count show the on image.
        this.stars = Math.max(0, Math.min(MAX_STARS, stars));
        for (int i = 0; i < MAX_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < this.stars ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        }
    }

    public int getStars() {
        return stars;
    }

    /**
     * The same whole count as getStars, returned as a float.
     */
    public float getRating() {
        return stars;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The width check avoids dividing by zero before layout. Across a 500 px row, x = 250
        // gives (int)(1250 / 500) + 1 = 3 stars; x past the right edge gives more than 5, which
        // setStars clamps.
        if (getWidth() > 0 && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            setStars((int) (event.getX() * MAX_STARS / getWidth()) + 1);
        }
        // Consumes every event, so the view keeps receiving the MOVE events that follow DOWN.
        return true;
    }
}
