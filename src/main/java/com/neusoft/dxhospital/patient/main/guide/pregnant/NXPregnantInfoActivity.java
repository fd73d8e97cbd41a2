/*
 * Pregnancy home screen that sends taps on its rows to other screens and shows the expected
 * delivery date. Every click goes through the onClick helper, which throttles it and ties it to
 * the lifecycle. The settings icon starts NXMessageSettingActivity for a result, and
 * onActivityResult copies the returned date string into the date label. The schedule row opens
 * NXPregnantExamSchedulerActivity.
 */
package com.neusoft.dxhospital.patient.main.guide.pregnant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXPregnantInfoActivity extends NXBaseActivity {
    /**
     * Throttle window in milliseconds, shared by every click stream on this screen.
     */
    public static final int THROTTLE_TIME = 500;
    @ViewInject(R.id.ll_previous)
    private AutoScaleLinearLayout llPrevious;
    @ViewInject(R.id.iv_setting)
    private ImageView ivSetting;
    @ViewInject(R.id.iv_child_photo)
    private ImageView ivChildPhoto;
    @ViewInject(R.id.tv_child_time)
    private TextView tvChildTime;
    @ViewInject(R.id.tv_child_physical)
    private TextView tvChildPhysical;
    @ViewInject(R.id.ll_pregnant_born_date)
    private AutoScaleLinearLayout llPregnantBornDate;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.iv_pregnant_calendar)
    private ImageView ivPregnantCalendar;
    @ViewInject(R.id.rl_next_check_time_leave)
    private AutoScaleRelativeLayout rlNextCheckTimeLeave;
    @ViewInject(R.id.rl_scheduler)
    private AutoScaleRelativeLayout rlScheduler;
    @ViewInject(R.id.rl_knowledge)
    private AutoScaleRelativeLayout rlKnowledge;
    @ViewInject(R.id.rl_consult)
    private AutoScaleRelativeLayout rlConsult;
    @ViewInject(R.id.rl_note)
    private AutoScaleRelativeLayout rlNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_info);
        ViewUtils.inject(this);
        setupObserver();
    }

    private void setupObserver() {
        onClick(llPrevious, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }

        });

        onClick(ivSetting, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(NXPregnantInfoActivity.this, NXMessageSettingActivity.class);
                // Request code 15 is the value onActivityResult checks to know the result came
                // from this launch.
                startActivityForResult(intent, 15);
            }
        });

        onClick(ivPregnantCalendar, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });

        onClick(llPregnantBornDate, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
        onClick(rlNextCheckTimeLeave, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
        onClick(rlScheduler, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(NXPregnantInfoActivity.this, NXPregnantExamSchedulerActivity.class);
                // Started without asking for a result, since that screen only offers a back row.
                startActivity(intent);
            }
        });
        onClick(rlKnowledge, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
        onClick(rlConsult, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
        onClick(rlNote, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. Leaving settings by its back row sets no result, so resultCode is
        // RESULT_CANCELED and the label keeps its text. With code 23 the data intent is always
        // present, because settings passes one to setResult.
        if (requestCode == 15 && resultCode == 23) {
            tvTime.setText(data.getStringExtra(NXMessageSettingActivity.RECKON_UP_DATE));
        }
    }

    /**
     * Only subscribes and does not handle the click itself. Each tap passes throttleFirst, which
     * keeps the first in any 500 ms window, then the base class's lifecycle transformer, then the
     * given action.
     */
    private void onClick(View view, Action1<Void> action) {
        RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(action);

    }
}
