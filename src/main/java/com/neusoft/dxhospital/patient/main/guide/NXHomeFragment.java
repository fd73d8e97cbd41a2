/*
 * Builds the patient app's home screen for one fixed hospital and sends taps on it to other
 * screens. When the view is created, four independent background requests load banners, hospital
 * details, announcements and up to three news items. Each result is applied on the main thread
 * when its header status is 0; errors go to empty handlers, so the screen keeps what it showed
 * before. Each resume looks up the signed-in user's patients to label the card button. The menu
 * grid shares its item list with its adapter, and taps are matched by title, with gated actions
 * sending users without a stored token to login.
 */
package com.neusoft.dxhospital.patient.main.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseFragment;
import com.neusoft.dxhospital.patient.main.guide.healthinfo.NXNeusoftWebActivity;
import com.neusoft.dxhospital.patient.main.guide.healthinfo.NXNewsListActivity;
import com.neusoft.dxhospital.patient.main.guide.healthinfo.adapter.NXNewsAdapter;
import com.neusoft.dxhospital.patient.main.guide.multidimensionsearch.NXMultiDimensionSearchActivity;
import com.neusoft.dxhospital.patient.main.hospital.NXHospServiceCode;
import com.neusoft.dxhospital.patient.main.hospital.examination.examPackage.NXExaminationMainActivity;
import com.neusoft.dxhospital.patient.main.hospital.hospintroduce.NXGuideActivity;
import com.neusoft.dxhospital.patient.main.hospital.hospintroduce.NXHospIntroduceActivity;
import com.neusoft.dxhospital.patient.main.hospital.inhospitals.NXInHospitalsActivity;
import com.neusoft.dxhospital.patient.main.hospital.paylist.NXPaylistActivity;
import com.neusoft.dxhospital.patient.main.hospital.queue.NXQueueActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXBindMedCardActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXSelectAllAreaActivity;
import com.neusoft.dxhospital.patient.main.hospital.report.NXReportListActivity;
import com.neusoft.dxhospital.patient.main.models.MenuItem;
import com.neusoft.dxhospital.patient.main.user.help.NXHelpActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.neusoft.dxhospital.patient.ui.MyGridView;
import com.neusoft.dxhospital.patient.ui.PullableScrollView;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.neusoft.dxhospital.patient.utils.UmengClickAgentUtil;
import com.telralor.api1.tf.base.Page;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.req.GetNewsReq;
import com.telralor.api1.tf.resp.BannerDto;
import com.telralor.api1.tf.resp.GetBannersResp;
import com.telralor.api1.tf.resp.GetHospAnnResp;
import com.telralor.api1.tf.resp.GetHospResp;
import com.telralor.api1.tf.resp.GetNewsResp;
import com.telralor.api1.tf.resp.GetPatientsResp;
import com.telralor.api1.tf.resp.HospAnnDto;
import com.telralor.api1.tf.resp.NewsDto;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.api1.tf.resp.PhoneNoDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.JPushUtil;
import com.telralor.ui.bannerview.CircleFlowIndicater;
import com.telralor.ui.bannerview.ViewFlow;
import com.telralor.ui.layout.AutoScaleFrameLayout;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.marqueeview.MarqueeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NXHomeFragment extends NXBaseFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.viewflow)
    ViewFlow viewFlow;
    @ViewInject(R.id.viewflowindic)
    CircleFlowIndicater viewFlowIndic;
    @ViewInject(R.id.notice_lyout)
    LinearLayout notice_lyout;
    @ViewInject(R.id.card_manage_txt)
    private TextView cardManageTxt;
    /**
     * Id of the patient shown on the card button; -1 means none is chosen, and it is updated from
     * stored preferences and the patients query.
     */
    private int patientId = -1;
    private String patientName = null;

    @ViewInject(R.id.card_manager_lyout)
    LinearLayout cardManagerLyout;

    @ViewInject(R.id.regist_lyout)
    LinearLayout registLyout;

    @ViewInject(R.id.online_lyout)
    LinearLayout onlineLyout;

    @ViewInject(R.id.call_doctor_lyout)
    LinearLayout callDoctorLyout;

    @ViewInject(R.id.gridview)
    MyGridView gridview;

    @ViewInject(R.id.operation_plan_lyout)
    LinearLayout operationPlanLyout;

    @ViewInject(R.id.hospital_guide_lyout)
    LinearLayout hospitalGuideLyout;

    @ViewInject(R.id.check_appointment_lyout)
    LinearLayout checkAppointmentLyout;

    @ViewInject(R.id.search_txt)
    TextView searchTxt;
    @ViewInject(R.id.rv_news_list)
    private NXRecyclerView rvNewsList;

    /**
     * Hospital id used for the service support checks; initMenuItemList sets it before any check
     * reads it.
     */
    private int hospId;

    /**
     * This field and the six that follow are filled by callGetHospApi on a status 0 reply and
     * passed on by viewIntroduction. Before that reply they keep these defaults (null, and an
     * empty phone list).
     */
    private String hospName = null;
    private String address = null;
    private String latitude = null;
    private String longitude = null;
    private String hospDesc = null;
    private String phoneNo = null;
    private List<PhoneNoDto> phoneList = new ArrayList<>();

    /**
     * Banners from the last successful banner reply; rollPicture sets it and uses its size to set
     * up the flow view.
     */
    List<BannerDto> imageUrlList = null;
    @ViewInject(R.id.scrollView)
    private PullableScrollView scrollView;
    @ViewInject(R.id.headMain)
    private AutoScaleLinearLayout head;
    @ViewInject(R.id.banner_layout)
    private AutoScaleFrameLayout bannerLayout;
    @ViewInject(R.id.lyout_health_news)
    private AutoScaleLinearLayout lyout_health_news;
    private List<NewsDto> listNews = new ArrayList();


    /**
     * Menu entries shown in the grid. The same list object is handed to HomeMenuAdapter, so it can
     * be rebuilt in place and then refreshed with notifyDataSetChanged.
     */
    private List<MenuItem> menuItemList = new ArrayList<>();
    /**
     * News items backing the news adapter; it is cleared and refilled in place so the adapter
     * keeps pointing at it.
     */
    private List<NewsDto> newsDtos = new ArrayList<>();
    @ViewInject(R.id.notice_txt)
    MarqueeView noticeTxt;
    @ViewInject(R.id.gray_view_line)
    View gray_view_line;

    /**
     * Icons matched by index to the home_menu_titles string array; title i uses icon i. The array
     * must have at least as many entries as there are titles, or initMenuItemList throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] menuImgs = new int[]{
            R.drawable.pay_home,
            R.drawable.waiting_home,
            R.drawable.presentation_home,
            R.drawable.hospital_home,
            R.drawable.navigation_home,
            R.drawable.guide_home,
            R.drawable.help_home,

    };
    /**
     * Titles loaded from resources in initMenuItemList; they serve as both labels and the keys
     * that onItemClick matches on.
     */
    private String[] menuTxts;
    HomeMenuAdapter mHomeMenuAdapter;
    private NXNewsAdapter nxNewsAdapter;

    @Override
    protected View initView(View view, LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before init(), because init uses the injected views (rvNewsList, searchTxt,
        // head, scrollView) and would get nulls otherwise.
        ViewUtils.inject(this, view);
        init();

        callGetBannersApi();
        callGetHospApi();
        callGetAnnApi();
        callGetNewsApi();
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so a login, logout or patient change made on another screen shows
        // on the card button when the user returns.
        setCurrentPatient();
        super.onResume();
    }
     /**
      * Builds the home grid from the titles resource. Titles other than the five gated ones are
      * always added. A gated title is added only when its NXHospServiceCode reports support for
      * the hospital id. The list is cleared first, so a view created again does not repeat the
      * items; callGetHospApi still calls this only when the list is empty.
      */
     private void initMenuItemList() {
        menuItemList.clear();
        // The hospital id comes from the same constant string "90000" that every request and
        // intent in this class uses.
        hospId= Integer.parseInt("90000");
        menuTxts = getActivity().getResources().getStringArray(R.array.home_menu_titles);
        for (int i = 0; i < menuTxts.length; i++) {
            // A title that matches none of the five gated titles goes straight into the grid. A
            // gated title falls to the else branch, where at most one of the five checks can match
            // it.
            if (!menuTxts[i].equals(getString(R.string.problem_back_money2))
                    && !menuTxts[i].equals(getString(R.string.queue))
                    && !menuTxts[i].equals(getString(R.string.report_search))
                    && !menuTxts[i].equals(getString(R.string.in_hosp_management))
                    && !menuTxts[i].equals(getString(R.string.exam_center))
                    ) {
                MenuItem mMenuItem = new MenuItem();
                mMenuItem.setMenuImage(menuImgs[i]);
                mMenuItem.setMenuName(menuTxts[i]);
                menuItemList.add(mMenuItem);
            } else {
                // Each gated title is added only if its own service code supports the hospital. A
                // title whose check fails is skipped, so later items move up one position in the
                // grid.
                if ((NXHospServiceCode.RECIPE.isSupport(hospId)) && (menuTxts[i].equals(getString(R.string.problem_back_money2)))) {
                    MenuItem mMenuItem = new MenuItem();
                    mMenuItem.setMenuImage(menuImgs[i]);
                    mMenuItem.setMenuName(menuTxts[i]);
                    menuItemList.add(mMenuItem);
                }
                if ((NXHospServiceCode.WAITING.isSupport(hospId)) && (menuTxts[i].equals(getString(R.string.queue)))) {
                    MenuItem mMenuItem = new MenuItem();
                    mMenuItem.setMenuImage(menuImgs[i]);
                    mMenuItem.setMenuName(menuTxts[i]);
                    menuItemList.add(mMenuItem);
                }
                if ((NXHospServiceCode.REPORT.isSupport(hospId)) && (menuTxts[i].equals(getString(R.string.report_search)))) {
                    MenuItem mMenuItem = new MenuItem();
                    mMenuItem.setMenuImage(menuImgs[i]);
                    mMenuItem.setMenuName(menuTxts[i]);
                    menuItemList.add(mMenuItem);
                }
                if ((NXHospServiceCode.IN_PATIENT.isSupport(hospId)) && (menuTxts[i].equals(getString(R.string.in_hosp_management)))) {
                    MenuItem mMenuItem = new MenuItem();
                    mMenuItem.setMenuImage(menuImgs[i]);
                    mMenuItem.setMenuName(menuTxts[i]);
                    menuItemList.add(mMenuItem);
                }
                if ((NXHospServiceCode.PHYSICAL.isSupport(hospId)) && (menuTxts[i].equals(getString(R.string.exam_center)))) {
                    MenuItem mMenuItem = new MenuItem();
                    mMenuItem.setMenuImage(menuImgs[i]);
                    mMenuItem.setMenuName(menuTxts[i]);
                    menuItemList.add(mMenuItem);
                }
            }
        }

    }

    /**
     * With no stored token the label falls back to the plain card manager text. Otherwise the
     * patients query runs and fills in the label later.
     */
    public void setCurrentPatient() {
        String token = NXThriftPrefUtils.getToken(getActivity(), "");
        if (!TextUtils.isEmpty(token)) {
            // The stored id is what the query reply is matched against. If none is stored,
            // patientId keeps its current value, -1 by default.
            String storedPatientId = NXThriftPrefUtils.getPatientId(getActivity(), "");
            if (!TextUtils.isEmpty(storedPatientId)) {
                patientId = Integer.parseInt(storedPatientId);
            }
            callQueryPatientsApi();
        } else {
            cardManageTxt.setText(getActivity().getResources().getString(R.string.card_manager_str));
        }
    }

    /**
     * Queries the signed-in user's patients on the io scheduler and updates patientId and the card
     * label on the main thread. bindToLifecycle stops delivery once the fragment's lifecycle ends.
     */
    private void callQueryPatientsApi() {
        Observable.create(new Observable.OnSubscribe<GetPatientsResp>() {
            @Override
            public void call(Subscriber<? super GetPatientsResp> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // Passes -1L and two nulls together with the fixed hospital id; the reply
                        // is delivered as it is, and any exception becomes onError.
                        subscriber.onNext(nioxApi.queryPatients(-1L, null, null, Integer.parseInt("90000")));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPatientsResp>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Failures are dropped, so the card label keeps whatever text it had before.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GetPatientsResp resp) {
                        if (resp != null) {
                            RespHeader header = resp.getHeader();
                            if (header != null) {
                                int status = header.getStatus();
                                // Only a status 0 reply with at least one patient changes
                                // anything. An empty list leaves patientId and the label as they
                                // were.
                                if (status == 0 && (resp.getPatients() != null && resp.getPatients().size() > 0)) {
                                    List<PatientDto> patients = resp.getPatients();
                                    // Defaults to the first patient. If no returned id equals the
                                    // current one, for example patientId is -1 and so is compared
                                    // as "-1", index stays 0 and the first patient becomes
                                    // current.
                                    int index = 0;
                                    for (int m = 0; m < resp.getPatients().size(); m++) {
                                        PatientDto patient = patients.get(m);
                                        if (String.valueOf(patientId).equals(patient.getPatientId())) {
                                            index = m;
                                            break;
                                        }
                                    }
                                    try {
                                        // The chosen patient's id is stored again, so the next
                                        // resume matches it. An empty id, or one that
                                        // Integer.parseInt rejects, resets patientId to -1 without
                                        // storing anything.
                                        if(!TextUtils.isEmpty(patients.get(index).getPatientId())){
                                            patientId = Integer.parseInt(patients.get(index).getPatientId());
                                            NXThriftPrefUtils.putPatientId(getActivity(), patientId + "");
                                        } else {
                                            patientId = -1;
                                        }
                                    } catch (Exception e) {
                                        patientId = -1;
                                    }
                                    // The label uses the chosen patient's name; an empty name
                                    // falls back to the card manager text.
                                    PatientDto pDto = patients.get(index);
                                    patientName = pDto.getName();
                                    if (!TextUtils.isEmpty(patientName)) {
                                        cardManageTxt.setText(getActivity().getResources().getString(R.string.current_patient) + patientName);
                                    } else {
                                        cardManageTxt.setText(getActivity().getResources().getString(R.string.card_manager_str));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void init() {
        // Vertical scrolling is turned off in the news list's layout manager, and nested scrolling
        // too, so the list lays out at full height inside the outer scroll view and only that view
        // scrolls.
        rvNewsList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止滑动
            }
        });
        rvNewsList.setNestedScrollingEnabled(false);
        rvNewsList.setHasFixedSize(true);
        rvNewsList.setFocusable(false);
        lyout_health_news.setVisibility(View.GONE);
        // throttleFirst lets through only the first tap in each 500 ms window, so a double tap
        // opens one search screen, not two.
        RxView.clicks(searchTxt)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent();
                        UmengClickAgentUtil.onEvent(getActivity(), R.string.click_search_guide);
                        intent.setClass(getActivity(), NXMultiDimensionSearchActivity.class);
                        startActivity(intent);
                    }
                });
        // The header starts fully transparent. mutate() is called so that changing the alpha does
        // not change other users of the same background drawable.
        head.getBackground().mutate().setAlpha(0);
        // Fade in the header background while the banner scrolls out of view
        this.scrollView
                .setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged(NestedScrollView who, int l, int t,
                                                int oldl, int oldt) {
                        // Skipped while the banner has no height yet, which also keeps the
                        // division below from dividing by zero.
                        if (bannerLayout != null && bannerLayout.getHeight() > 0) {
                            int lHeight = bannerLayout.getHeight();
                            if (t < (lHeight)) {
                                // Alpha grows with the scroll offset up to 200. For example, with
                                // a 400 px banner and t = 100, the alpha is (100 / 400) * 200 =
                                // 50. Once t reaches the banner height it jumps to 255, fully
                                // opaque.
                                int progress = (int) (((float) t / lHeight) * 200);
                                head.getBackground().mutate().setAlpha(progress);
                            } else {
                                head.getBackground().mutate().setAlpha(255);
                            }
                        }

                    }

                });
    }

    @OnClick({R.id.regist_lyout, R.id.family_member_number, R.id.family_member_number_icon, R.id.hospital_guide_lyout,
            R.id.card_manager_lyout, R.id.online_lyout, R.id.call_doctor_lyout, R.id.operation_plan_lyout,
            R.id.check_appointment_lyout, R.id.notice_lyout, R.id.search_txt})
    public void onViewClicked(View view) {
        // Handles the ids bound in @OnClick; the ids with no case here reach default.
        switch (view.getId()) {

            case R.id.regist_lyout:
                appointment();
                break;

            // Both the family member number text and its icon open the news list.
            case R.id.family_member_number:
            case R.id.family_member_number_icon:
                startActivity(new Intent(getActivity(), NXNewsListActivity.class));
                break;
            case R.id.hospital_guide_lyout:
                JPushUtil.showToast(getString(R.string.function_not_open), getActivity());
                break;
            case R.id.card_manager_lyout:
                // Without a stored token the user is sent to login. Otherwise the card binding
                // screen opens for the fixed hospital with is_from 0 and fromH true.
                if(TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))){
                    login();
                } else {
                    Intent intent = new Intent(getActivity(), NXBindMedCardActivity.class)
                            .putExtra("is_from", 0)
                            .putExtra("hospId", "90000")
                            .putExtra("fromH", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void appointment() {
        // Opens the area selection screen for registration, passing the hospital id as a String,
        // the fixed name, isNetAppoint false and fromHosp true.
        Intent intent = new Intent(getActivity(), NXSelectAllAreaActivity.class)
                .putExtra("isNetAppoint", false)
                .putExtra("hospId", "90000")
                .putExtra("hospName", "示例诊所")
                .putExtra("fromHosp", true);
        startActivity(intent);
    }

    private void login() {
        Intent intent = new Intent(getActivity(), NXLoginActivity.class);
        startActivity(intent);
    }

    private void viewReports() {
        // Reports require sign-in; an empty token goes to login, and the hospital id is passed as
        // a String.
        if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
            login();
        } else {
            Intent intent = new Intent(getActivity(), NXReportListActivity.class);
            intent.putExtra("hospId", "90000");
            intent.putExtra("hospName", "示例诊所");
            startActivity(intent);
        }
    }

    private void viewQueues() {
        // Same sign-in gate as viewReports, opening the queue screen with the same two extras.
        if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
            login();
        } else {
            Intent intent = new Intent(getActivity(), NXQueueActivity.class);
            intent.putExtra("hospId", "90000");
            intent.putExtra("hospName", "示例诊所");
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu is built here, after the view exists. The adapter gets the same list object, so
        // a later rebuild in callGetHospApi followed by notifyDataSetChanged updates the grid.
        initMenuItemList();
        mHomeMenuAdapter = new HomeMenuAdapter(getActivity(), menuItemList);
        gridview.setAdapter(mHomeMenuAdapter);
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the same list the adapter shows, so it names the tapped item. The
        // action is picked by comparing that item's title with string resources, not by position,
        // because gated items change positions.
        MenuItem mMenuItem = menuItemList.get(i);
        String menuName = mMenuItem.getMenuName();
        if (menuName.equals(getString(R.string.problem_back_money2))) {
            payForRecipes();
        } else if (menuName.equals(getString(R.string.queue))) {
            // The queue entry, when it is shown at all, only shows a toast saying the function is
            // not open.
            JPushUtil.showToast(getString(R.string.function_not_open), getActivity());
        } else if (menuName.equals(getString(R.string.report_search))) {
            viewReports();
        } else if (menuName.equals(getString(R.string.in_hosp_management))) {
            // In-hospital management uses the same sign-in gate as reports.
            if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
                login();
            } else {
                Intent intent = new Intent(getActivity(), NXInHospitalsActivity.class);
                intent.putExtra("hospId", "90000");
                intent.putExtra("hospName", "示例诊所");
                startActivity(intent);
            }
        } else if (menuName.equals(getString(R.string.exam_center))) {
            // The exam center opens without a sign-in check and with no extras.
            Intent intent = new Intent(getActivity(), NXExaminationMainActivity.class);
            startActivity(intent);
        } else if (menuName.equals(getString(R.string.hosp_infor))) {
            viewIntroduction();
        } else if (menuName.equals(getString(R.string.hosp_guide))) {
            goToGuide();
        } else if(menuName.equals(getString(R.string.help_feedback))){
            // Logs a help_feedback click event before opening the help screen.
            UmengClickAgentUtil.onEvent(getActivity(), R.string.help_feedback);
            Intent intent = new Intent(getActivity(), NXHelpActivity.class);
            startActivity(intent);
        }else if(menuName.equals(getString(R.string.inhosp_map))){
            JPushUtil.showToast(getString(R.string.function_not_open), getActivity());
        }
    }

    private void goToGuide() {
        // Opens the guide screen with the hospital id as a String and the fixed hospital name.
        Intent intent = new Intent(getActivity(), NXGuideActivity.class);
        intent.putExtra("hospId", "90000");
        intent.putExtra("hospName", "示例诊所");
        startActivity(intent);
    }


    private void payForRecipes() {
        if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
            login();
        } else {
            // Unlike most screens here, the pay list receives hospId as an int, so whatever reads
            // it there must read an int extra.
            Intent intent = new Intent(getActivity(), NXPaylistActivity.class)
                    .putExtra("hospId", Integer.parseInt("90000"))
                    .putExtra("hospName", "示例诊所");
            startActivity(intent);

        }
    }


    private void viewIntroduction() {
        // Passes the hospital fields loaded by callGetHospApi. If the tap comes before a status 0
        // reply, they are still null and telList is the empty starting list. hospId goes as an
        // int.
        Intent intent = new Intent(getActivity(), NXHospIntroduceActivity.class)
                .putExtra("hospId", Integer.parseInt("90000"))
                .putExtra("hospName", hospName)
                .putExtra("address", address)
                .putExtra("latitude", latitude)
                .putExtra("longitude", longitude)
                .putExtra("desc", hospDesc)
                .putExtra("tel", phoneNo)
                .putExtra("hospDescIsShow", true)
                .putExtra("telList", (Serializable) phoneList);
        startActivity(intent);
    }

    /**
     * Fetches banners on a new thread. Unlike the other loads, the status check runs on that
     * worker thread, so only a status 0 reply reaches onNext.
     */
    private void callGetBannersApi() {
        Observable.create(new Observable.OnSubscribe<GetBannersResp>() {
            @Override
            public void call(Subscriber<? super GetBannersResp> subscriber) {
                try {
                    GetBannersResp resp = nioxApi.getBanners(Integer.parseInt("90000"));
                    if (resp != null) {
                        RespHeader respHeader = resp.getHeader();
                        if (respHeader != null) {
                            if (respHeader.getStatus() == 0) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(resp);
                                    subscriber.onCompleted();
                                    return;
                                }
                            }
                        }
                    }
                    // A null reply, a missing header or a non-zero status completes without
                    // emitting, so the banner area stays unchanged.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetBannersResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GetBannersResp resp) {

                // Called on the main thread, since the view setup in rollPicture must happen
                // there.
                rollPicture(resp);
            }
        });
    }

    public void rollPicture(GetBannersResp resp) {
        // An empty or missing banner list leaves the flow view as it was.
        if (resp != null && resp.getBannerDtos() != null && resp.getBannerDtos().size() != 0) {
            imageUrlList = resp.getBannerDtos();
            viewFlow.setAdapter(new NXGuidBannerAdapter(getActivity(), imageUrlList)
                    .setInfiniteLoop(true));
            // The side buffer is set to the banner count, and 4500 is passed as the auto-flow
            // interval.
            viewFlow.setmSideBuffer(imageUrlList.size());
            viewFlow.setFlowIndicator(viewFlowIndic);
            viewFlow.setTimeSpan(4500);
            // Starts far from position 0, at a multiple of the banner count, for example 3 * 1000
            // = 3000 for three banners, so the looping adapter has room to scroll backward too.
            viewFlow.setSelection(imageUrlList.size() * 1000);
            viewFlow.startAutoFlowTimer();
        }

    }

    /**
     * Loads hospital details for the fixed id on the io scheduler and stores them for
     * viewIntroduction.
     */
    private void callGetHospApi() {
        Observable.create(new Observable.OnSubscribe<GetHospResp>() {
            @Override
            public void call(Subscriber<? super GetHospResp> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(nioxApi.getHosp(Integer.parseInt("90000")));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetHospResp>() {

                    @Override
                    public void onCompleted() {
                        System.out.println();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(GetHospResp resp) {
                        if (resp != null) {
                            RespHeader header = resp.getHeader();
                            if (header != null) {
                                int status = header.getStatus();
                                if (status == 0) {
                                    // Only a status 0 reply replaces the fields; phoneList takes
                                    // whatever list the reply holds.
                                    hospName = resp.getName();
                                    address = resp.getAddress();
                                    latitude = resp.getLat();
                                    longitude = resp.getLng();
                                    hospDesc = resp.getDesc();
                                    phoneNo = resp.getContactNo();
                                    phoneList = resp.getPhoneNos();
                                }
                                // This runs whenever a header is present, even with a non-zero
                                // status. It rebuilds the menu only when the list is empty, then
                                // refreshes the grid, which relies on the adapter that
                                // onViewCreated created.
                                if (menuItemList == null || menuItemList.size() == 0) {
                                    initMenuItemList();
                                }
                                mHomeMenuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Loads announcements for the fixed hospital, passing 1 and 10 after the id, and shows their
     * titles in the scrolling notice bar.
     */
    private void callGetAnnApi() {
        Observable.create(new Observable.OnSubscribe<GetHospAnnResp>() {
            @Override
            public void call(Subscriber<? super GetHospAnnResp> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(nioxApi.getHospAnn(Integer.parseInt("90000"), 1, 10));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetHospAnnResp>() {

                    @Override
                    public void onCompleted() {
                        System.out.println();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(GetHospAnnResp resp) {
                        if (resp != null) {
                            RespHeader header = resp.getHeader();
                            if (header != null) {
                                int status = header.getStatus();
                                if (status == 0) {
                                    List<HospAnnDto> data = resp.getHospAnn();
                                    // A non-empty list shows the notice bar, and an empty or null
                                    // list hides it. A non-zero status changes nothing.
                                    if (data != null && data.size() > 0) {
                                        notice_lyout.setVisibility(View.VISIBLE);
                                        List<String> info = new ArrayList<String>();
                                        // Titles are added in reply order, so marquee position n
                                        // matches data.get(n) in the click handler.
                                        for (HospAnnDto mHospAnnDto: data) {
                                            info.add(mHospAnnDto.getTitle());
                                        }
                                        noticeTxt.startWithList(info);
                                        // 在代码里设置自己的动画
                                        noticeTxt.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);
                                        // A tapped notice opens the notice screen with that
                                        // announcement's title, content and date.
                                        noticeTxt.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position, TextView textView) {
                                                Intent intent = new Intent(getActivity(), NXShowNoticeActivity.class);
                                                intent.putExtra("title", data.get(position).getTitle());
                                                intent.putExtra("content", data.get(position).getContent());
                                                intent.putExtra("time", data.get(position).getDate());
                                                startActivity(intent);
                                            }
                                        });
                                    }else{
                                        notice_lyout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 接口 GetNews 获取新闻资讯
     */
    private void callGetNewsApi() {
        // Requests page 1 with a page size of 3, so at most three news items are shown.
        Observable.create(new Observable.OnSubscribe<GetNewsResp>() {
            @Override
            public void call(Subscriber<? super GetNewsResp> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Page page = new Page();
                    page.setPageNo(1);
                    page.setPageSize(3);
                    GetNewsReq req = new GetNewsReq();
                    req.setPage(page);
                    req.setHospId(Integer.parseInt("90000"));
                    // The reply is emitted without checking it here; onNext does the null and
                    // status checks.
                    subscriber.onNext(nioxApi.getNews(req));
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Subscriber<GetNewsResp>() {
                    @Override
                    public void onCompleted() {
                        System.out.println();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(GetNewsResp getNewsResp) {
                        if (getNewsResp != null && getNewsResp.getHeader() != null) {
                            if (getNewsResp.getHeader().getStatus() == 0) {
                                // An empty news list hides the whole news section.
                                if (getNewsResp.getNewsDtos().size() < 1) {
                                    lyout_health_news.setVisibility(View.GONE);
                                } else {
                                    // Each result replaces newsDtos. An adapter is created for a
                                    // news list that has none yet (a view created again has a new
                                    // list), and otherwise only refreshed.
                                    newsDtos.clear();
                                    newsDtos.addAll(getNewsResp.getNewsDtos());
                                    if (rvNewsList.getAdapter() == null) {
                                        nxNewsAdapter = new NXNewsAdapter(getActivity(), newsDtos);
                                        rvNewsList.setAdapter(nxNewsAdapter);
                                        nxNewsAdapter.setOnItemClickListener(new NXNewsAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(NewsDto dto) {
                                                Intent intent = new Intent(getActivity(), NXNeusoftWebActivity.class);
                                                intent.putExtra("newdto", dto);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        nxNewsAdapter.notifyDataSetChanged();
                                    }
                                    // The section is shown only after the list has data, since
                                    // init hides it until then.
                                    lyout_health_news.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-zero status, a null reply or a missing header hides the
                                // news section.
                                lyout_health_news.setVisibility(View.GONE);
                            }
                        } else {
                            lyout_health_news.setVisibility(View.GONE);
                        }

                    }
                });
    }

}
