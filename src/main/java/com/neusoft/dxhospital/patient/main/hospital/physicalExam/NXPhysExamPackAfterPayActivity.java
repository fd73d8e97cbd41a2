/*
 * Screen shown after a package has been paid for. onCreate sets the layout, injects the annotated
 * views and calls init, which makes the back area finish the activity through a throttled click
 * stream.
 */
package com.neusoft.dxhospital.patient.main.hospital.physicalExam;

import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 套餐缴费后页面
 */
public class NXPhysExamPackAfterPayActivity extends NXBaseActivity {
    // log util
    private static LogUtils logUtil = LogUtils.getLog();
    // log tag
    private static final String TAG = "NXPhysExamPackAfterPayActivity";
    // 点击事件限制时间
    private static final int THROTTLE_TIME = 500;

    // previous
    @ViewInject(R.id.layout_previous)
    AutoScaleLinearLayout layoutPrevious;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phys_exam_after_pay);
        // Must follow setContentView, since injection looks the views up in the content just set;
        // run earlier, layoutPrevious would stay null.
        ViewUtils.inject(this);

        init();
    }

    /**
     * 初始化activity
     */
    public void init() {
        // 初始化onclick
        try {
            // previous
            initRxClick(layoutPrevious, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    finish();
                }
            });
        } catch (Exception e) {
            // A failure while wiring the click is logged, and the screen stays open without a
            // working back area.
            logUtil.e(TAG, "in init(), ERROR !!", e);
        }
    }


    /**
     * onclick事件
     * 500 ms 内不可重复点击
     */
    private void initRxClick(View view, Action1<Void> action1) {
        // throttleFirst passes a click and drops any others for 500 ms: taps at 0, 200 and 600 ms
        // fire the action at 0 and 600. The base class's bindToLifecycle ties the subscription to
        // this activity.
        RxView.clicks(view)
                .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(action1);
    }

}
