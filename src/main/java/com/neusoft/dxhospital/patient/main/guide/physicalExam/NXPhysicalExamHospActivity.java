/*
 * Shows the physical exam hospital screen with the saved location and a filter panel that can be
 * opened and closed. Clicks on the back, location and filter controls are throttled to 500 ms and
 * bound to the activity lifecycle. The first filter tap has NXPhysicalExamHospFilterView inflate
 * the panel into the container and tags it FILTER_TAG. Later taps, the back key and hideFilterView
 * find the panel by that tag and switch its visibility. The filter icon shows filtrate_unchecked
 * while the panel is visible and filtrate_checked while it is hidden.
 */
package com.neusoft.dxhospital.patient.main.guide.physicalExam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleFrameLayout;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXPhysicalExamHospActivity extends NXBaseActivity {

    private static final int THROTTLE_TIME = 500;
    /**
     * Tag that marks the filter panel inside the container; every lookup of the panel goes through
     * it.
     */
    private static final String FILTER_TAG = "filter_tag";

    private static LogUtils logUtil = LogUtils.getLog();
    private static final String TAG = "NXPhysicalExamHospActivity";

    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout layoutPrevious;
    @ViewInject(R.id.tv_loc)
    private TextView tvLoc;
    @ViewInject(R.id.rl_loc)
    private AutoScaleRelativeLayout rlLoc;
    @ViewInject(R.id.rl_filtrate)
    private AutoScaleRelativeLayout rlFiltrate;
    @ViewInject(R.id.ib_filtrate)
    private ImageView ibFiltrate;
    @ViewInject(R.id.fl_physical_exam_hosp_container)
    private AutoScaleFrameLayout flPhysicalExamHospContainer;

    /**
     * Made while the activity is constructed, before onCreate; at this point it only stores the
     * activity, and the panel is inflated only when getView is called.
     */
    NXPhysicalExamHospFilterView filterView = new NXPhysicalExamHospFilterView(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_exam_hosp);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onBackPressed() {
        // While the filter panel is visible, the back key hides it instead of leaving the screen.
        View mainView = flPhysicalExamHospContainer.findViewWithTag(FILTER_TAG);
        if (mainView != null && mainView.isShown()) {
            mainView.setVisibility(View.GONE);
            ibFiltrate.setImageResource(R.drawable.filtrate_checked);
        } else {
            super.onBackPressed();
        }
    }

    private void init() {
        try {
            initView();
            initObservable();
        } catch (Exception e) {
            logUtil.d(TAG, "in init(), ERROR !!", e);
        }
    }

    private void initView() {
        try {
            // Falls back to an empty string when no location is stored, in which case the label
            // keeps its layout text.
            String loc = NXThriftPrefUtils.getLocation(getApplicationContext(), "");
            if (!TextUtils.isEmpty(loc)) {
                // Removes every occurrence of the R.string.city text from the stored location and
                // trims the result.
                tvLoc.setText(loc.replace(getString(R.string.city), "").trim());
            }
        } catch (Exception e) {
            logUtil.e(TAG, "in initView(), ERROR !!", e);
        }
    }

    private void initObservable() {
        try {
            initRxClick(layoutPrevious, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    finish();
                }
            });
            initRxClick(rlLoc, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Location selection is not handled
                }
            });
            initRxClick(rlFiltrate, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    try {
                        View filterView = flPhysicalExamHospContainer.findViewWithTag(FILTER_TAG);
                        // On the first tap the panel does not exist yet; getView inflates it and
                        // adds it to the container, so it appears at once, and the tag makes later
                        // taps find it.
                        if (filterView == null) {
                            View mainView = NXPhysicalExamHospActivity.this.filterView.getView(flPhysicalExamHospContainer);
                            mainView.setTag(FILTER_TAG);
                            ibFiltrate.setImageResource(R.drawable.filtrate_unchecked);
                        } else if (filterView.isShown()) {
                            filterView.setVisibility(View.GONE);
                            ibFiltrate.setImageResource(R.drawable.filtrate_checked);
                        } else {
                            filterView.setVisibility(View.VISIBLE);
                            ibFiltrate.setImageResource(R.drawable.filtrate_unchecked);
                        }
                    } catch (Exception e) {
                        logUtil.e(TAG, "rlFiltrate clicks, ERROR !!", e);
                    }
                }
            });
        } catch (Exception e) {
            logUtil.e(TAG, "in ", e);
        }
    }

    /**
     * throttleFirst passes the first click and drops others within THROTTLE_TIME milliseconds.
     */
    private void initRxClick(View view, Action1<Void> action1) {
        RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(action1);
    }

    /**
     * Package-private so the filter panel can close itself from its backdrop and item clicks; it
     * only acts when the panel is currently shown.
     */
    void hideFilterView() {
        try {
            View filterView = flPhysicalExamHospContainer.findViewWithTag(FILTER_TAG);
            if (filterView.isShown()) {
                filterView.setVisibility(View.GONE);
                ibFiltrate.setImageResource(R.drawable.filtrate_checked);
            }
        } catch (Exception e) {
            logUtil.e(TAG, "in hideFilterView(), ERROR !!", e);
        }
    }
}
