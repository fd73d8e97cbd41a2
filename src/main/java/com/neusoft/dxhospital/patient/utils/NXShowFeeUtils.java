package com.neusoft.dxhospital.patient.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * A fee in yuan as text with two decimals ("12.5" gives "12.50"); the decimal part is drawn smaller
 * than the view's text. Callers add the yuan sign. A fee that is not a number is
 * returned as it is.
 */
public class NXShowFeeUtils {

    public static SpannableString format(String fee, TextView textView) {
        return format(fee, textView, 0.7f);
    }

    /** Like format, with a still smaller decimal part, for detail rows. */
    public static SpannableString formatLittle(String fee, TextView textView) {
        return format(fee, textView, 0.5f);
    }

    private static SpannableString format(String fee, TextView textView, float decimalScale) {
        String text;
        try {
            text = String.format(Locale.US, "%.2f", Double.parseDouble(fee));
        } catch (NumberFormatException | NullPointerException e) {
            return new SpannableString(fee == null ? "" : fee);
        }
        SpannableString span = new SpannableString(text);
        int dot = text.indexOf('.');
        span.setSpan(new AbsoluteSizeSpan((int) (textView.getTextSize() * decimalScale)), dot, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
