/*
 * Loads the hospital list from the backend, groups the hospitals by district code into area
 * entries, and shows them as two linked lists: areas on the left, the hospitals of the chosen area
 * on the right. onCreate registers a location receiver and adjusts the stored adCode. It then
 * calls init, which reads the intent extras and starts callGetHospApis. That call's main-thread
 * callback builds areaList, preselects the area whose code matches adCode, and fills both
 * RecyclerViews. Touching a left row calls initRight to swap the right list, and tapping a
 * hospital opens NXDeptmentListActivity. The shared state is areaList, hosptialList, adCode and
 * the viewBindLeft/imageBindLeft arrays sized to areaList.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.LocationSource;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.model.HospitalAreaDto;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.api1.tf.req.GetHospitalListReq;
import com.telralor.api1.tf.resp.GetHospitalListResp;
import com.telralor.api1.tf.resp.HospitalDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.ValidateIdentification;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NXSelectAllAreaActivity extends NXBaseActivity implements LocationSource {
    private static final String TAG = "NXSelectAllAreaActivity";
    public static final int TYPE = 0;
    public static final String TITLE = "Title";
    public static final String DESC = "desc";
    /**
     * Extra key read in init and passed on unchanged to NXDeptmentListActivity when a hospital is
     * tapped.
     */
    public static final String KEY_ISNETAPPOINT = "isNetAppoint";
    private static final String HISDEPTID = "hisDeptId";
    private LogUtils logUtils = LogUtils.getLog();
    @ViewInject(R.id.rl_no_data)
    private AutoScaleRelativeLayout rlNoData;
    @ViewInject(R.id.first_stage)
    NXRecyclerView firstStage;
    @ViewInject(R.id.second_stage)
    NXRecyclerView secondStage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.layout_previous)
    AutoScaleRelativeLayout layoutPrevious;
    @ViewInject(R.id.ll_multi)
    AutoScaleLinearLayout llMulti;
    private String hospName;
    /**
     * Hospitals of the area currently shown on the right; null until initRight first finds a
     * non-empty list, and read by SecondStageAdapter for both binding and clicks.
     */
    private List<HospitalDto> hosptialList;
    private String hospId;
    private FirstStageAdapter adapterFirst;
    /**
     * Indexed by area position and filled as left rows are bound; sized to areaList in onNext, so
     * a slot stays null until its row has been bound at least once.
     */
    View[] viewBindLeft;
    ImageView[] imageBindLeft;
    private GuideLocationReceiver guideLocationReceiver;
    private Context mContext;
    private String localeName;
    private String city;
    /**
     * One entry per distinct district code, kept in the order in which each code first appears in
     * the response.
     */
    private List<HospitalAreaDto> areaList;
    private SecondStageAdapter adapterSecond;
    private boolean isNetAppoint = false;
    private String latitude = null;
    private String longitude = null;
    private String district;
    private String adCode;
    private boolean isFromHospIntroduce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_all_area);
        ViewUtils.inject(this);
        mContext = this;
        // The receiver is registered before init starts the request, and onDestroy unregisters it;
        // between those two points its broadcasts can overwrite adCode.
        IntentFilter filter = new IntentFilter("com.action.location");
        guideLocationReceiver = new GuideLocationReceiver();
        registerReceiver(guideLocationReceiver, filter);
        adCode = NXThriftPrefUtils.getAdCode(mContext);
        // Codes outside the country-level list keep their first four characters and end in "00",
        // e.g. "123456" becomes "123400"; a code shorter than four characters makes substring
        // throw, and the empty catch leaves adCode as read.
        if (!ValidateIdentification.isCountryLevel(adCode, getResources().getStringArray(R.array.country_level_cities))) {
            try {
                adCode = adCode.substring(0, 4) + "00";
            } catch (Exception e) {
            }
        }

        // getPositionByAdCode reads adCode only when the response arrives, so a location broadcast
        // received while the request is running changes which area is preselected.
        init();
    }

    private void init() {
        try {
            areaList = new ArrayList<>();
            Intent intent = getIntent();
            if (intent != null) {
                hospName = intent.getStringExtra("hospName");
                latitude = intent.getStringExtra("latitude");
                longitude = intent.getStringExtra("longitude");
                isNetAppoint = intent.getBooleanExtra(NXSelectAllAreaActivity.KEY_ISNETAPPOINT, false);
                isFromHospIntroduce = intent.getBooleanExtra("isFromHospIntroduce", false);
            }
            // Only the first back click in each 500 ms window calls finish; bindToLifecycle drops
            // the subscription when the lifecycle ends.
            callGetHospApis();
            RxView.clicks(layoutPrevious).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            finish();
                        }
                    });

        } catch (Exception e) {
            logUtils.e(TAG, "init of Activity, Error", e);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideLocationReceiver != null) {
            unregisterReceiver(guideLocationReceiver);
        }
    }

    public void callGetHospApis() {
        showWaitingDialog();
        // The request runs on the io scheduler and the result is observed on the main thread,
        // because onNext touches views.
        Observable.create(new Observable.OnSubscribe<GetHospitalListResp>() {
            @Override
            public void call(Subscriber<? super GetHospitalListResp> subscriber) {
                try {
                    // If the subscriber has already gone, for example because the lifecycle ended,
                    // the request is never sent.
                    if (subscriber.isUnsubscribed()) return;
                    GetHospitalListReq getHospitalListReq = new GetHospitalListReq();
                    subscriber.onNext(nioxApi.getHospitalList(getHospitalListReq));
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // The error is only delivered while subscribed; onError just hides the dialog,
                    // so a failure leaves the screen in its earlier state.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetHospitalListResp>bindToLifecycle())
                .subscribe(new Subscriber<GetHospitalListResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onNext(GetHospitalListResp getHospitalListResp) {
                        try {
                            // Only a response that has a header with status 0 changes the views;
                            // any other status leaves them as they are, and onCompleted still
                            // hides the dialog.
                            if (getHospitalListResp.getHeader() != null && getHospitalListResp.getHeader().getStatus() == 0) {
                                // A null or empty list switches to the no-data view.
                                if (null != getHospitalListResp.getHospitalList() && !getHospitalListResp.getHospitalList().isEmpty()) {     // 重新确定地区多院区

                                    // 解析地区多院区
                                    List<HospitalDto> hospitals = getHospitalListResp.getHospitalList();
                                    // Each hospital joins the first area with an equal code or
                                    // starts a new one, e.g. district codes A, B, A give [A: h1,
                                    // h3] and [B: h2].
                                    for (HospitalDto mHospitalDto : hospitals) {
                                        boolean isContain = false;
                                        if (areaList.size() > 0) {
                                            for (int j = 0; j < areaList.size(); j++) {
                                                List<HospitalDto> valueList = areaList.get(j).getHospList();

                                                if (areaList.get(j).getCityCode().equals(mHospitalDto.getDistrictCode())) {
                                                    valueList.add(mHospitalDto);
                                                    isContain = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if (!isContain) {
                                            List<HospitalDto> list = new ArrayList<HospitalDto>();
                                            list.add(mHospitalDto);
                                            HospitalAreaDto mHospitalAreaDto = new HospitalAreaDto();
                                            mHospitalAreaDto.setCityCode(mHospitalDto.getDistrictCode());
                                            mHospitalAreaDto.setCityName(mHospitalDto.getDistrictName());
                                            mHospitalAreaDto.setHospList(list);
                                            areaList.add(mHospitalAreaDto);
                                        }
                                    }

                                    llMulti.setVisibility(View.VISIBLE);
                                    rlNoData.setVisibility(View.GONE);
                                    firstStage.setLayoutManager(new LinearLayoutManager(NXSelectAllAreaActivity.this));
                                    secondStage.setLayoutManager(new LinearLayoutManager(NXSelectAllAreaActivity.this));
                                    // Both arrays are created before the adapter is attached,
                                    // because onBindViewHolder writes into them by position.
                                    viewBindLeft = new View[areaList.size()];
                                    imageBindLeft = new ImageView[areaList.size()];
                                    adapterFirst = new FirstStageAdapter();
                                    firstStage.setAdapter(adapterFirst);
                                    // 设置初始位置
                                    int pos = getPositionByAdCode();
                                    // A result of 0 means either the first area or no match, and
                                    // both cases are covered by the adapter's default highlight of
                                    // row 0.
                                    if (pos != 0) { // 用户当前位于有多院区的城市内
                                        adapterFirst.setDefaultPos(pos);
                                    }
                                    // The right list is built for the same position that is
                                    // highlighted on the left, so the two stay in step from the
                                    // start.
                                    initRight(pos);
                                } else {

                                    llMulti.setVisibility(View.GONE);
                                    rlNoData.setVisibility(View.VISIBLE);

                                }
                            }
                        } catch (Exception e) {
                            logUtils.e(TAG, "onNext, Error", e);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 根据adCode获取多院区对应的位置
     */
    private int getPositionByAdCode() {
        // Returns the index of the first area whose code equals adCode, e.g. codes [A, B, C] with
        // adCode B give 1, and an adCode of Z gives 0.
        int i = 0;
        for (; i < areaList.size(); i++) {
            if (areaList.get(i).getCityCode().equals(adCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Expects a position inside areaList; a new adapter is attached instead of notifying the old
     * one, so the right list is rebuilt from the current hosptialList each time.
     */
    public void initRight(int position) {
        if (areaList.get(position).getHospList() != null && areaList.get(position).getHospList().size() > 0) {
            hosptialList = areaList.get(position).getHospList();
        }

        adapterSecond = new SecondStageAdapter();
        secondStage.setAdapter(adapterSecond);
    }

    /**
     * Both LocationSource callbacks have empty bodies; location updates reach this class only
     * through GuideLocationReceiver.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {
    }

    /**
     * Left list with one row per area; defaultPos decides which row is painted as selected.
     */
    class FirstStageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class MyFirstViewHolder extends RecyclerView.ViewHolder {
            TextView deptName;
            ImageView st;
            View view;

            public MyFirstViewHolder(View view) {
                super(view);
                deptName = (TextView) view.findViewById(R.id.dept_name);
                st = (ImageView) view.findViewById(R.id.st);
                this.view = view;
            }

            public View getView() {
                return view;
            }
        }

        /**
         * Changed either by setDefaultPos, which rebinds every row, or by a touch, which repaints
         * rows directly without notifying.
         */
        private int defaultPos = 0;

        public int getDefaultPos() {
            return defaultPos;
        }

        public void setDefaultPos(int defaultPos) {
            this.defaultPos = defaultPos;
            // A full rebind is needed so that every visible row repaints from the new defaultPos.
            this.notifyDataSetChanged();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(NXSelectAllAreaActivity.this).inflate(R.layout.item_dept_multi_left, parent, false);
            MyFirstViewHolder myViewHolder = new MyFirstViewHolder(view);

            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MyFirstViewHolder myViewHolder = (MyFirstViewHolder) holder;
            myViewHolder.deptName.setText(areaList.get(position).getCityName());

            // Recording the row's view and icon lets the touch handler repaint the other bound
            // rows without a rebind.
            viewBindLeft[position] = myViewHolder.view;
            imageBindLeft[position] = myViewHolder.st;
            // Every bind paints the row, since a recycled view keeps the look of the row it showed
            // before; a touch makes its row the one painted as selected.
            if (position == defaultPos) {
                // The selected row gets the divider colour with its icon hidden, and every other
                // row gets white with its icon shown.
                myViewHolder.view.setBackgroundColor(getResources().getColor(R.color.divider_color));
                myViewHolder.st.setVisibility(View.GONE);
            } else {
                myViewHolder.view.setBackgroundColor(getResources().getColor(R.color.white));
                myViewHolder.st.setVisibility(View.VISIBLE);
            }

            // A touch listener runs for every event of a gesture (down, move, up), so initRight
            // runs several times per tap. Returning false leaves the event to the view's normal
            // handling. Only rows bound so far have a view, and a recycled view may still sit in
            // the slot of a row it showed before.
            myViewHolder.view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    initRight(position);
                    defaultPos = position;
                    myViewHolder.view.setBackgroundColor(getResources().getColor(R.color.divider_color));
                    myViewHolder.st.setVisibility(View.GONE);
                    for (int i = 0; i < areaList.size(); i++) {
                        // Skips the touched position and any slot that still points at this same
                        // recycled view, so the row that was just painted as selected is not
                        // turned white again.
                        if (i != position && viewBindLeft[i] != null && viewBindLeft[i] != myViewHolder.view) {
                            imageBindLeft[i].setVisibility(View.GONE);
                            viewBindLeft[i].setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return areaList.size();
        }
    }


    /**
     * Right list of the selected area's hospitals; its row count and click targets both come from
     * hosptialList.
     */
    class SecondStageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView deptName;

            public MyViewHolder(View view) {
                super(view);
                deptName = (TextView) view.findViewById(R.id.dept_name);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(NXSelectAllAreaActivity.this).inflate(R.layout.item_dept_multi, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.deptName.setText(hosptialList.get(position).getHospitalName());

            myViewHolder.deptName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hospital is looked up when the click happens, and its id is turned into
                    // a string by appending it to "" before it is put in the intent.
                    HospitalDto dto = hosptialList.get(position);
                    Intent intent = new Intent(mContext, NXDeptmentListActivity.class);
                    intent.putExtra("hospId", dto.getHospitalId() + "");
                    intent.putExtra(NXSelectAllAreaActivity.KEY_ISNETAPPOINT, isNetAppoint);
                    intent.putExtra("hospName", dto.getHospitalName());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return hosptialList.size();
        }
    }

    /**
     * The page-end event uses the same string resource as the page-start event in onResume, so the
     * analytics pair can match.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_select_all_area_activity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_select_all_area_activity));
    }

    /**
     * Overwrites the location fields from the broadcast extras; adCode is stored as sent, without
     * the four-digit-plus-"00" change made in onCreate.
     */
    class GuideLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            latitude = intent.getStringExtra("latitude");
            longitude = intent.getStringExtra("longitude");
            adCode = intent.getStringExtra("adCode");
            district = intent.getStringExtra("district");

            NXThriftPrefUtils.getLocation(mContext, "");
            // For a country-level code, localeName and city both take the district; otherwise
            // localeName copies city, which only changes in this branch, so it stays null until a
            // country-level broadcast has arrived.
            if (ValidateIdentification.isCountryLevel(adCode, getResources().getStringArray(R.array.country_level_cities))) {
                localeName = district;
                city = district;
            } else {
                localeName = city;
            }
        }
    }
}
