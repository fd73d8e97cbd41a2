/*
 * Shows the pregnancy exam schedule in a RecyclerView, with a back row that closes the activity.
 * Clicks are throttled and tied to the lifecycle, as on the other screens.
 */
package com.neusoft.dxhospital.patient.main.guide.pregnant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXPregnantExamSchedulerActivity extends NXBaseActivity{


    public static final int THROTTLE_TIME = 500;
    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout llPrevious;

    @ViewInject(R.id.rv_pregnant_exam_scheduler)
    private RecyclerView rvScheduler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_exam_schduler);
        // Must come after setContentView, because it fills the annotated fields from that layout.
        ViewUtils.inject(this);
        init();
    }

    private void init(){
        RxView.clicks(llPrevious).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
        // A RecyclerView lays out nothing without a layout manager; LinearLayoutManager stacks the
        // items in one vertical list.
        rvScheduler.setLayoutManager(new LinearLayoutManager(this));
    }

}
