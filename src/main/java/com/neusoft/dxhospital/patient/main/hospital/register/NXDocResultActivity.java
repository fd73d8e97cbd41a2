/*
 * Passes the searchName extra to NXThriftPrefUtils.putDocSearch, then shows the placeholder layout
 * titled doc_result_title.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.db.utils.cache.NXThriftPrefUtils;

/**
 * Doctor search results.
 */
public class NXDocResultActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, recreation after a configuration change included, since
        // savedInstanceState is not checked.
        NXThriftPrefUtils.putDocSearch(this, getIntent().getStringExtra("searchName"));
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.doc_result_title);
    }
}
