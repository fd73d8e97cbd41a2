/*
 * Hosts the hospital page: it takes the hospital id and name from the launching intent, stores the
 * id in preferences and places a new NXFragmentHospital in the frame container. It also reports
 * pause and resume to the Umeng analytics agent.
 */
package com.neusoft.dxhospital.patient.main.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 医院主页面
 */
public class NXHospitalActivity extends NXBaseActivity {

    private String hospId = "";
    private String hospName = "";

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosp_mainpage);
        // Any exception from initPage is swallowed, leaving the activity with the bare layout and
        // no fragment.
        try {
            initPage();
        } catch (Exception e) {

        }

    }

    /**
     * 初始化
     */
    public void initPage() {

        Intent intent = getIntent();

        if (null != intent) {
            // getStringExtra returns null when the extra is absent, so null replaces the
            // empty-string default and is what gets stored.
            hospId = intent.getStringExtra("hospId");
            hospName = intent.getStringExtra("hospName");
        }
        // NXFragmentHospital loads the hospital stored here.
        NXThriftPrefUtils.putHospId(this, hospId);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        NXFragmentHospital hospitalFragment = new NXFragmentHospital();
        transaction.replace(R.id.frame, hospitalFragment);
        Bundle bundle = new Bundle();
        // Sent as an argument, though the fragment takes its id from preferences.
        bundle.putString("hospId", hospId);
        hospitalFragment.setArguments(bundle);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The view is made visible only when the current layout contains it.
        View layout_temp_previous = findViewById(R.id.layout_previous);
        if (null != layout_temp_previous) {
            layout_temp_previous.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onResume(this);
    }

}
