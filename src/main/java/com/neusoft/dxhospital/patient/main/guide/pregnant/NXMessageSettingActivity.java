/*
 * Gets an expected delivery date and returns it to the caller as text. The date is either picked
 * directly, or worked out from the last menstrual period and the cycle length. Two choice rows
 * switch which input rows are shown. The period row and the cycle row each open their own picker,
 * and opening one closes the other. Pickers copy their values into labels as they change. Done
 * checks whether the due date row is visible to pick a branch, then calls setResult with code 23
 * and finishes.
 */
package com.neusoft.dxhospital.patient.main.guide.pregnant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXMessageSettingActivity extends NXBaseActivity {
    protected static final int THROTTLE_TIME = 500;
    @ViewInject(R.id.ll_do_know)
    private AutoScaleLinearLayout llDoKnow;
    @ViewInject(R.id.ll_do_not_know)
    private AutoScaleLinearLayout llDoNotKnow;
    @ViewInject(R.id.rl_time_born_setting)
    private AutoScaleRelativeLayout rlTimeBornSetting;
    @ViewInject(R.id.tv_time_born_setting)
    private TextView tvTimeBornSetting;
    @ViewInject(R.id.dp_born_date)
    private DatePicker dpBornDate;
    @ViewInject(R.id.rl_last_menstruation)
    private AutoScaleRelativeLayout rlLastMenstruation;
    @ViewInject(R.id.tv_last_menstruation)
    private TextView tvLastMenstruation;
    @ViewInject(R.id.dp_last_menstruation)
    private DatePicker dpLastMenstruation;
    @ViewInject(R.id.rl_days_menstruation)
    private AutoScaleRelativeLayout rlDaysMenstruation;
    @ViewInject(R.id.tv_days_menstruation)
    private TextView tvDaysMenstruation;
    @ViewInject(R.id.np_days_menstruation)

    private NumberPicker npDaysMenstruation;
    @ViewInject(R.id.rl_reckon_up_date)
    private AutoScaleRelativeLayout rlReckonUpDate;
    @ViewInject(R.id.tv_reckon_up_date)
    private TextView tvReckonUpDate;

    @ViewInject(R.id.ll_done)
    private AutoScaleLinearLayout llDone;

    @ViewInject(R.id.rl_previous)
    private AutoScaleRelativeLayout rlPre;


    /**
     * Key for the result string. NXPregnantInfoActivity reads it when it gets result code 23.
     */
    public static final String RECKON_UP_DATE = "reckonUpDate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        ViewUtils.inject(this);
        // Both date pickers and their labels start at tomorrow, and the cycle picker starts at 15
        // days.
        initDate(dpBornDate, tvTimeBornSetting);
        initDate(dpLastMenstruation, tvLastMenstruation);
        initMenstruationDate(npDaysMenstruation, tvDaysMenstruation);

        initClicks();
    }

    private void initClicks() {
        setupObserver4View(rlPre, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Finishes without setting a result, so the caller gets RESULT_CANCELED and its
                // result-code check fails.
                finish();
            }
        });
        setupObserver4View(llDone, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent();
                // A known due date is returned as chosen. Otherwise it is reckoned as 280 days
                // after the last period, moved by the cycle's difference from 28 days.
                if (rlTimeBornSetting.getVisibility() == View.VISIBLE) {
                    tvReckonUpDate.setText(tvTimeBornSetting.getText());
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // set changes only the year, month and day; the current time of day stays and
                    // does not reach the formatted date.
                    calendar.set(dpLastMenstruation.getYear(), dpLastMenstruation.getMonth(), dpLastMenstruation.getDayOfMonth());
                    // add rolls over into later months and years. A 30 day cycle gives 280 + 30 -
                    // 28 = 282 days, and the picker's range of 15 to 90 keeps the offset between
                    // 267 and 342.
                    calendar.add(Calendar.DAY_OF_YEAR, 280 + npDaysMenstruation.getValue() - 28);
                    tvReckonUpDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                }
                // Both branches write the result label first, because the extra is read from that
                // label.
                intent.putExtra(RECKON_UP_DATE, tvReckonUpDate.getText().toString());
                // Code 23 is the value NXPregnantInfoActivity checks, together with its request
                // code 15.
                setResult(23, intent);
                finish();
            }
        });

        setupObserver4View(llDoKnow, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Shows the due date row with its picker already open, and hides every
                // period-based row, including the computed result row.
                if (rlTimeBornSetting.getVisibility() != View.VISIBLE) {
                    rlTimeBornSetting.setVisibility(View.VISIBLE);
                }
                if (dpBornDate.getVisibility() != View.VISIBLE) {
                    dpBornDate.setVisibility(View.VISIBLE);
                }

                rlLastMenstruation.setVisibility(View.GONE);
                dpLastMenstruation.setVisibility(View.GONE);

                rlDaysMenstruation.setVisibility(View.GONE);
                npDaysMenstruation.setVisibility(View.GONE);
                rlReckonUpDate.setVisibility(View.GONE);

            }
        });

        setupObserver4View(llDoNotKnow, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The reverse of the choice above: the period rows appear, but their pickers stay
                // closed until their row is tapped.
                rlTimeBornSetting.setVisibility(View.GONE);
                dpBornDate.setVisibility(View.GONE);

                rlLastMenstruation.setVisibility(View.VISIBLE);
                dpLastMenstruation.setVisibility(View.GONE);

                rlDaysMenstruation.setVisibility(View.VISIBLE);
                npDaysMenstruation.setVisibility(View.GONE);
                rlReckonUpDate.setVisibility(View.VISIBLE);
            }
        });

        setupObserver4View(rlLastMenstruation, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Closes the cycle picker first so that at most one picker is open; a second tap
                // on this row closes its own picker.
                if (npDaysMenstruation.getVisibility() == View.VISIBLE) {
                    npDaysMenstruation.setVisibility(View.GONE);
                }
                if (dpLastMenstruation.getVisibility() == View.VISIBLE) {
                    dpLastMenstruation.setVisibility(View.GONE);
                } else {
                    dpLastMenstruation.setVisibility(View.VISIBLE);
                }
            }
        });

        setupObserver4View(rlDaysMenstruation, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (dpLastMenstruation.getVisibility() == View.VISIBLE) {
                    dpLastMenstruation.setVisibility(View.GONE);
                }
                if (npDaysMenstruation.getVisibility() == View.VISIBLE) {
                    npDaysMenstruation.setVisibility(View.GONE);
                } else {
                    npDaysMenstruation.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Shared wiring for every click above: only the first tap in each 500 ms window passes, and
     * the stream is composed with the base class's lifecycle binding. Any exception thrown while
     * subscribing is swallowed, which leaves that view with no handler.
     */
    private void setupObserver4View(View view, Action1<Void> action) {
        try {
            RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                    .compose(this.<Void>bindToLifecycle())
                    .subscribe(action);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Starts from tomorrow rather than today. One day is added before the fields are read, and
     * that add rolls over month and year ends.
     */
    private void initDate(DatePicker datePicker, final TextView tvTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        final String date = String.valueOf(currentYear) + "-" + String.valueOf((currentMonth + 1) + "-" + String.valueOf(currentDay));
        tvTime.setText(date);

        // The listener rewrites the same label on every change, so the label that Done reads for a
        // known due date tracks the picker.
        datePicker.init(currentYear, currentMonth, currentDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final String date = String.valueOf(year) + "-" + String.valueOf((monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));
                tvTime.setText(date);
            }
        });
    }

    private void initMenstruationDate(NumberPicker numberPicker, final TextView textView) {
        // The label text matches the starting value of 15, so it is right before any change. The
        // allowed cycle range is 15 to 90 days.
        textView.setText("15");
        numberPicker.setMaxValue(90);
        numberPicker.setMinValue(15);
        numberPicker.setValue(15);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                textView.setText(String.valueOf(newVal));
            }
        });
    }

    /**
     * Midnight at the start of tomorrow: the time fields are zeroed, then one day is added, and
     * the DAY_OF_MONTH add still rolls over month ends.
     */
    private Date getTimeOfNextDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }
}
