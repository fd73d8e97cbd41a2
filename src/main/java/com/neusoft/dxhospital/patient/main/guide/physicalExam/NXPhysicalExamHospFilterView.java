/*
 * Builds the filter panel for the physical exam hospital screen and wires its clicks back to the
 * owning activity. getView inflates the panel, adds it full size to the given container, and fills
 * a horizontal list with option strings from a resource array. A click on the gray backdrop calls
 * activity.hideFilterView. The inner adapter keeps at most one selected option in sortSelected and
 * marks that row with a check icon and the activated state. Clicking a row changes the selection,
 * redraws the rows and closes the panel through the activity.
 */
package com.neusoft.dxhospital.patient.main.guide.physicalExam;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.common.hlistview.widget.HListView;
import com.telralor.logic.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXPhysicalExamHospFilterView {

    private static final int THROTTLE_TIME = 500;
    private static LogUtils logUtil = LogUtils.getLog();

    private static final String TAG = "NXPhysicalExamHospFilterView";

    private NXPhysicalExamHospActivity activity = null;

    public NXPhysicalExamHospFilterView(NXPhysicalExamHospActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the inflated panel, already attached to the container, or null when the activity is
     * null or inflation fails.
     */
    public View getView(ViewGroup container) {
        View view = null;
        try {
            if (activity != null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the layout params are given explicitly when the
                // panel is added below.
                view = inflater.inflate(R.layout.dialog_physical_exam_hosp_filter, null);
                if (container != null && view != null) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(view, lp);
                    // A new adapter is made on each getView call, so the selection lives only in
                    // this panel instance.
                    final PhysicalExamHospFilterAdapter adapter = new PhysicalExamHospFilterAdapter(
                            activity);
                    HListView hlvDeptSort = (HListView) view
                            .findViewById(R.id.hlv_physical_exam_hosp_filter);
                    hlvDeptSort.setAdapter(adapter);

                    View grayView = view.findViewById(R.id.v_gray);
                    if (grayView != null) {
                        initRxClick(activity, grayView, new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                activity.hideFilterView();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            logUtil.e(TAG, "in getView(), ERROR !!", e);
        }
        return view;
    }


    /**
     * Same click pattern as the activity's: the first click in each 500 ms window gets through,
     * and the subscription ends with the given activity.
     */
    private static void initRxClick(NXBaseActivity ctx, View view, Action1<Void> action1) {
        RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(ctx.<Void>bindToLifecycle())
                .subscribe(action1);
    }

    private static class PhysicalExamHospFilterAdapter extends BaseAdapter {

        /**
         * Maps the display text of three options to the indices 0, 1 and 2.
         */
        private Map<String, Integer> orderMap = new HashMap();

        private String[] items = null;
        private LayoutInflater inflater = null;

        /**
         * Text of the selected option, or null when nothing is selected; rows are matched against
         * it by string equality.
         */
        private String sortSelected = null;
        private NXPhysicalExamHospActivity activity;

        PhysicalExamHospFilterAdapter(NXPhysicalExamHospActivity activity) {
            this.activity = activity;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items = activity.getResources().getStringArray(R.array.physcial_exam_hosp_filter);
            initMap();
        }

        @Override
        public int getCount() {
            return items != null ? items.length : 0;
        }

        @Override
        public String getItem(int position) {
            return items != null ? items[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final String item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hospital_sort, null);
                // The click observer is attached once per inflated row; because rows are recycled,
                // it looks up the current item through holder.position when it fires rather than
                // capturing an item.
                setObserver(convertView);

                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                logUtil.d(TAG, "in getView(), pos=" + position + ", item=" + item);
                // Updated on every bind so a recycled row's click resolves the item it now shows.
                holder.position = position;
                holder.tvSort.setText(item);
                // Reset first, because a recycled row may still show the selected state of another
                // item.
                holder.ivSortSelected.setVisibility(View.INVISIBLE);
                convertView.setActivated(false);
                if (!TextUtils.isEmpty(sortSelected) && sortSelected.equals(item)) {
                    convertView.setActivated(true);
                    holder.ivSortSelected.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        private void setObserver(final View item) {
            initRxClick(activity, item, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    try {
                        ViewHolder holder = (ViewHolder) item.getTag();
                        if (holder != null) {
                            // Example: with nothing selected, clicking A selects A; clicking B
                            // then selects B; clicking B again leaves nothing selected.
                            String selectedItem = getItem(holder.position);
                            // Clicking the selected item again clears the selection
                            if (sortSelected == null) {
                                sortSelected = selectedItem;
                            } else {
                                if (sortSelected.equals(selectedItem)) {
                                    sortSelected = null;
                                } else {
                                    sortSelected = selectedItem;
                                }
                            }
                            logUtil.d(TAG, "in setObserver(), sortSelected=" + sortSelected + ", item=" + selectedItem + ", pos=" + holder.position);
                            // Makes the list rebind its rows so the check icon and activated state
                            // follow the new selection.
                            notifyDataSetInvalidated();

                            int pos = 0;
                            if (sortSelected != null) {
                                // The selected text must be one of the orderMap keys; any other
                                // text gives null here, and the exception is caught and logged
                                // below.
                                pos = orderMap.get(sortSelected).intValue();
                            }

                            activity.hideFilterView();
                        }
                    } catch (Exception e) {
                        logUtil.e(TAG, "in setObserver(), ERROR !!", e);
                    }
                }
            });
        }

        /**
         * The keys are string resources, so lookups only match if the filter array holds the same
         * texts.
         */
        private void initMap() {
            if (activity != null) {
                Resources res = activity.getResources();
                orderMap.put(res.getString(R.string.physical_exam_entry), 0);
                orderMap.put(res.getString(R.string.physical_exam_female), 1);
                orderMap.put(res.getString(R.string.physical_exam_male), 2);

                logUtil.d(TAG, "in initMap(), orderMap=" + orderMap);
            }
        }

        static class ViewHolder {
            @ViewInject(R.id.tv_sort)
            TextView tvSort;
            @ViewInject(R.id.iv_sort_selected)
            ImageView ivSortSelected;
            int position = 0;
        }
    }
}
