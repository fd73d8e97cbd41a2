/*
 * Detail screen for one physical-exam package. init shows a waiting dialog, reads the hospital and
 * package ids from the launching intent, wires the back and purchase buttons through 500 ms
 * throttled click streams, and then calls callGetHcPkgDetailApis. initPackageItem inflates the
 * layouts for a package's child items.
 */
package com.neusoft.dxhospital.patient.main.hospital.physicalExam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
 * 套餐详情页面
 */
public class NXPhysExamPackDetailActivity extends NXBaseActivity {
    // log util
    private static LogUtils logUtil = LogUtils.getLog();
    // log tag
    private static final String TAG = "NXPhysExamPackDetailActivity";

    // 点击事件限制时间
    private static final int THROTTLE_TIME = 500;

    // previous
    @ViewInject(R.id.layout_previous)
    AutoScaleLinearLayout layoutPrevious;

    // 检查子项目
    @ViewInject(R.id.ll_phys_exam_child)
    AutoScaleLinearLayout llPhysExamChild;

    // 注意事项
    @ViewInject(R.id.ll_pay_attention)
    AutoScaleLinearLayout llPayAttention;

    // 体检须知
    @ViewInject(R.id.ll_pay_should_know)
    AutoScaleLinearLayout llPayShouldKnow;

    // 立即购买
    @ViewInject(R.id.tv_purchase_now)
    TextView purchaseNow;


    // params
    public static final String PKG_ID = "pkg_id";
    /**
     * Read from the "hospId" extra; left null when the activity is started without an intent or
     * without that extra.
     */
    private String hospId;
    /**
     * Read from the PKG_ID extra; null under the same conditions as hospId.
     */
    private String pkgId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phys_exam_package_detail);
        ViewUtils.inject(this);

        init();
    }

    /**
     * 初始化activity
     */
    public void init() {
        // The inner try logs a click-wiring failure and lets the detail call still run; this outer
        // try logs anything else, including a failure of showWaitingDialog.
        try {
            showWaitingDialog();

            Intent intent = getIntent();
            if (intent != null) {
                hospId = intent.getStringExtra("hospId");
                pkgId = intent.getStringExtra(PKG_ID);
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


                // 立即购买
                initRxClick(purchaseNow, new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                });
            } catch (Exception e) {
                logUtil.e(TAG, "in init(), ERROR !!", e);
            }

            // Runs after the ids have been read, so any use of hospId or pkgId here sees the
            // intent's values.
            callGetHcPkgDetailApis();
        } catch (Exception e) {
            logUtil.e(TAG, "init of Activity", e);
        }
    }

    /**
     * onclick事件
     * 500 ms 内不可重复点击
     */
    private void initRxClick(View view, Action1<Void> action1) {
        // Drops repeat taps within 500 ms of the first tap that passed; the subscription follows
        // this activity's lifecycle through bindToLifecycle.
        RxView.clicks(view)
                .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(action1);
    }

    /**
     * call getHcPkgDetail api
     */
    public void callGetHcPkgDetailApis() {

    }

    /**
     * 加载检查子项目
     */
    public void initPackageItem() {
        try {


            // 获取item
            View view = LayoutInflater.from(this).inflate(R.layout.item_phys_exam_package_child, null);
            // Both layouts are inflated with a null parent, so the layout_* attributes on their
            // roots are ignored until each view is added to a parent.
            View viewAll = LayoutInflater.from(this).inflate(R.layout.item_phys_exam_package_child_detail, null);


        } catch (Exception e) {
            // Inflation errors are logged instead of being thrown to the caller.
            logUtil.e(TAG, "initPackageItem()", e);
        }
    }

}
