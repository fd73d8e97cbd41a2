/*
 * Shows a service title and its detail text, read from the intent extras SERVICE_TITLE and
 * SERVICE_DETAIL, on the sign protocol layout. The back button closes the screen, and page
 * analytics start in onResume and end in onPause.
 */
package com.neusoft.dxhospital.patient.main.user.familydoctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

public class NXSignServiceDetailActivity extends NXBaseActivity {
    @ViewInject(R.id.layout_previous) private AutoScaleLinearLayout llPrevious;
    @ViewInject(R.id.tv_sign_protocol) private TextView tvServiceDetail;
    @ViewInject(R.id.ui_frame_actionbar_home_text) private TextView tvTitle;
    public static final String SERVICE_DETAIL = "service_detail";
    public static final String SERVICE_TITLE = "service_title";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the sign protocol layout; the detail text goes into its protocol TextView.
        setContentView(R.layout.activity_sign_protocol);
        ViewUtils.inject(this);
        String serviceName = getIntent().getStringExtra(SERVICE_TITLE);
        String serviceDetail = getIntent().getStringExtra(SERVICE_DETAIL);
        setText(tvTitle, serviceName);
        setText(tvServiceDetail, serviceDetail);
        initClick(llPrevious, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }
    
    /**
     * A null or empty string clears the TextView, so a missing extra shows blank instead of the
     * layout's default text.
     */
    public void setText(TextView tv, String s) {
        if (!TextUtils.isEmpty(s)) {
            tv.setText(s);
        } else {
            tv.setText("");
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Paired with onPageStart in onResume so the analytics page duration covers only the time
        // the screen is visible.
        MobclickAgent.onPageEnd(getString(R.string.sign_service_detail));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.sign_service_detail));
    }
}
