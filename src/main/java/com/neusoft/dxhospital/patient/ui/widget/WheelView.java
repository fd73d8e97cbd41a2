/*
 * A custom view that draws a column of adapter strings around the current item and changes that
 * item by vertical drags. Row height is twice the 18 sp text size, and the view is measured to fit
 * visibleItems rows. setCurrentItem either wraps the index, when cyclic, or clamps it. It notifies
 * every registered listener only when the index actually changes, then redraws.
 */
package com.neusoft.dxhospital.patient.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle, its neighbours fading above and below; dragging
 * moves the selection one item per row height.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    /**
     * Twice the text size in pixels. At a scaled density of 3, the text is 54 px, so each row is
     * 108 px.
     */
    private final float itemHeight;
    private WheelAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = paint.getTextSize() * 2;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // With no adapter or an empty one, the request is ignored and currentItem stays as it was.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Cyclic mode wraps: with 10 items, -1 gives (-1 % 10 + 10) % 10 = 9 and 12 gives 2.
        // Otherwise the index is clamped to 0..count-1.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Ascent is negative, so this shifts the baseline to center the text's height on the
        // view's middle.
        float middle = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        // Draws from -visibleItems/2 to +visibleItems/2 around the current item; with 5 visible
        // that covers offsets -2 to 2.
        for (int i = -visibleItems / 2; count > 0 && i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // setColor resets alpha, so setAlpha must follow it. With 5 visible the divisor is 3,
            // giving alpha 255 at offset 0, 202 at ±1 and 149 at ±2.
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setAlpha(255 - 160 * Math.abs(i) / (visibleItems / 2 + 1));
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, middle + i * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving the finger up raises the index. A 250 px drag with 108 px rows gives 2 steps,
            // and the division truncates the rest.
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                setCurrentItem(currentItem + steps);
                // Moves the reference point by only the whole steps taken, so the leftover 34 px
                // counts toward the next step.
                lastY -= steps * itemHeight;
            }
        }
        // Consumes every event so the view keeps getting MOVE events after DOWN.
        return true;
    }

    public interface WheelAdapter {
        String getItem(int index);

        int getItemsCount();

        int getMaximumLength();
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }
}
