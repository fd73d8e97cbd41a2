/*
 * Shows a pregnancy exam item screen whose content comes from its layout. The only behaviour wired
 * in code is the back row, which closes the activity.
 */
package com.neusoft.dxhospital.patient.main.guide.pregnant;

import android.os.Bundle;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXPregnantExamItemActivity extends NXBaseActivity{


    public static final int THROTTLE_TIME = 500;
    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout llPrevious;

    @ViewInject(R.id.ll_pregnant_exam_item)
    private AutoScaleLinearLayout llPregnantExamItem;

    @ViewInject(R.id.ll_pregnant_exam_attention)
    private AutoScaleLinearLayout llPregnantExamAttention;

    @ViewInject(R.id.tv_appointment)
    private TextView tvAppointment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_exam_item);
        // Fills the @ViewInject fields from the inflated layout, so it must come after
        // setContentView and before init.
        ViewUtils.inject(this);
        init();
    }

    private void init(){
        // Only the first tap in each 500 ms window passes, and the stream is composed with the
        // base class's lifecycle binding, so a double tap cannot call finish twice.
        RxView.clicks(llPrevious).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
    }


}
