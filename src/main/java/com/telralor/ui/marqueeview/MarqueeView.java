/*
 * Fills a ViewFlipper with one single-line TextView per string and flips between them every three
 * seconds. Each line's click handler captures its index and reports it, with that TextView, to
 * whatever listener is set at click time. Because of this, the listener may be set before or after
 * the list.
 */
package com.telralor.ui.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Flips through lines of text, one at a time; a tap reports the line shown.
 */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void startWithList(List<String> notices) {
        // Stops and clears first, so calling this again replaces the lines instead of adding to
        // them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // A single line, or an empty list, is shown without flipping.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void startWithList(List<String> notices, int inAnimResId, int outAnimResId) {
        // These animations stay set on the flipper, so later calls to the one-argument
        // startWithList use them too.
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
        startWithList(notices);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
