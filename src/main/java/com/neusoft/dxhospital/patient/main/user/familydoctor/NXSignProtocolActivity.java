/*
 * Shows the sign protocol layout with a back button that closes the screen. The click stream is
 * throttled and bound to the activity lifecycle.
 */
package com.neusoft.dxhospital.patient.main.user.familydoctor;

import android.os.Bundle;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXSignProtocolActivity extends NXBaseActivity {
    @ViewInject(R.id.layout_previous) AutoScaleLinearLayout llPrevious;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_protocol);
        ViewUtils.inject(this);
        // throttleFirst ignores further taps within 500 ms of the first, so a quick double tap
        // finishes only once.
        RxView.clicks(llPrevious).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(this.<Void> bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }
}
