/*
 * Wraps a Calendar day and a selected flag for one cell of a date strip, giving its weekday label
 * and day-of-month text.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.horzontalCalendar;

import android.content.Context;

import com.neusoft.dxhospital.patient.R;

import java.util.Calendar;

/**
 * One day of the date strip.
 */
public class NXHorizontalCalendarData {
    private final Calendar day;
    private final boolean selected;

    public NXHorizontalCalendarData(Calendar day, boolean selected) {
        this.day = day;
        this.selected = selected;
    }

    public CharSequence getWeekdayString(Context context) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday (2) reads index 1; the
        // weekdays array needs seven entries starting with Sunday.
        return context.getResources().getStringArray(R.array.weekdays)[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public CharSequence getDayOfMonth() {
        // No padding: the 5th gives "5".
        return String.valueOf(day.get(Calendar.DAY_OF_MONTH));
    }

    public boolean isSelected() {
        return selected;
    }
}
