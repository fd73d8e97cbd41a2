/*
 * Screen listing the physical-exam packages of one hospital. init shows a waiting dialog, reads
 * the hospital id from the launching intent, makes the back area finish the activity through a
 * throttled click stream, gives the RecyclerView a vertical LinearLayoutManager, and then calls
 * callGetHcPkgApis.
 */
package com.neusoft.dxhospital.patient.main.hospital.physicalExam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
 * 体检套餐列表页面
 */
public class NXPhysExamPackageActivity extends NXBaseActivity {
    // log util
    private static LogUtils logUtil = LogUtils.getLog();
    // log tag
    private static final String TAG = "NXPhysExamPackageActivity";

    // 点击事件限制时间
    private static final int THROTTLE_TIME = 500;

    /**
     * Holds the same text as NXPhysExamPackDetailActivity.PKG_ID, the extra key that screen reads
     * for the package id.
     */
    public static final String PKG_ID = "pkg_id";

    // previous
    @ViewInject(R.id.layout_previous)
    AutoScaleLinearLayout layoutPrevious;

    // rv phys exam packages
    @ViewInject(R.id.rv_phys_exam_packages)
    RecyclerView rvPhysExamPackages;

    // params
    private String hospId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phys_exam_package);
        ViewUtils.inject(this);

        init();
    }

    /**
     * 初始化activity
     */
    public void init() {
        // The layout manager is set before the api call, because a RecyclerView without one lays
        // out no rows once an adapter is attached. An error from the inner try is logged and setup
        // goes on; anything else lands in the outer catch.
        try {
            showWaitingDialog();

            Intent intent = getIntent();
            if (intent != null) {
                // Read from the "hospId" extra, the same key the detail screen reads; it stays
                // null if that extra is absent.
                hospId = intent.getStringExtra("hospId");
            }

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
                logUtil.e(TAG, "in init(), ERROR !!", e);
            }

            // 设置layout manager
            rvPhysExamPackages.setLayoutManager(new LinearLayoutManager(this));

            // call getHcPkg apis
            callGetHcPkgApis();

        } catch (Exception e) {
            logUtil.e(TAG, "init of activity, ERROR !!", e);
        }
    }

    /**
     * onclick事件
     * 500 ms 内不可重复点击
     */
    private void initRxClick(View view, Action1<Void> action1) {
        // Lets the first tap through and ignores the rest for 500 ms; bindToLifecycle from the
        // base class ends the stream with this activity.
        RxView.clicks(view)
                .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(action1);
    }

    /**
     * call getHcPkg apis
     */
    public void callGetHcPkgApis() {

    }
}
