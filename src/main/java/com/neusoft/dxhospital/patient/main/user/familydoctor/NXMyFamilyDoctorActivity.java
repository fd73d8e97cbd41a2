/*
 * Screen with a back button, a header row and a RecyclerView that shows a no-data background until
 * it has entries. onCreate inflates and injects the views, then init installs the empty-state view
 * and the click handlers; refreshUI binds the list to an adapter.
 */
package com.neusoft.dxhospital.patient.main.user.familydoctor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXMyFamilyDoctorActivity extends NXBaseActivity {
    @ViewInject(R.id.layout_previous) private AutoScaleLinearLayout llPrevious;
    @ViewInject(R.id.ll_my_family_doctor) private AutoScaleRelativeLayout rlMyFamilyDoctor;
    @ViewInject(R.id.team_list) private NXRecyclerView recyclerView;
    private NXMyFamilyDoctorAdapter adapter;
    /**
     * Handed to the adapter by reference, so rows must be added to this same instance.
     */
    List<String> list = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_doctor);
        ViewUtils.inject(this);
        init();
    }
    
    private void init() {
        // Installs the empty-state background with the family-doctor message over the
        // RecyclerView.
        setNoDataBackgroundView(recyclerView, getString(R.string.no_family_doctor));
        initClicks();
    }
    
    private void initClicks() {
        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap calls
        // finish once; bindToLifecycle ends the subscription with the activity.
        RxView.clicks(llPrevious).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(this.<Void> bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        RxView.clicks(rlMyFamilyDoctor).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(this.<Void> bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            }
        });
    }
    
    private void refreshUI() {
        // The adapter, layout manager and binding are created only on the first call; later calls
        // reuse them.
        if (adapter == null) {
            adapter = new NXMyFamilyDoctorAdapter(this, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
        // The item listener is registered again on every call, replacing the previous one.
        adapter.setOnRecyclerViewItemClickListener(new NXMyFamilyDoctorAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(NXMyFamilyDoctorAdapter adapter, int position) {
                
            }
        });
    }
}
