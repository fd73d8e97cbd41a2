/*
 * Shows one physical-exam report. It reads the hospital id, exam number and patient from the
 * intent, then fetches the report details on a new thread. On success it fills the header texts,
 * two doctor slots, a base-information list and a list with one entry per exam combo. refreshUI
 * runs only from the subscriber's onNext on the main thread, after initView has injected the
 * views. initBaseInfo reads birth date and phone from the intent's "dto", so the activity relies
 * on being started with that extra, as start does. The jczj and bgxq tabs only switch which tab is
 * selected and whether scrollview2 is visible.
 */
package com.neusoft.dxhospital.patient.main.physical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter.LA;
import com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter.LAI;
import com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter.TLA;
import com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter.TLAI;
import com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter.VH;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.req.GetPhysicalReportDetailsReq;
import com.telralor.api1.tf.resp.ComboItemDto;
import com.telralor.api1.tf.resp.GetPhysicalReportDetailsResp;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.api1.tf.resp.PhysicalComboDto;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPhysicalDetailActivity extends NXBaseActivity {

    private String hisPhysicalNo;
    private int hospitalId;
    /**
     * The patient passed through start; only its birth date and phone number are used, both in the
     * base-information rows.
     */
    private PatientDto dto;

    @ViewInject(R.id.jczj)
    private TextView tab;
    @ViewInject(R.id.bgxq)
    private TextView tab2;
    @ViewInject(R.id.listview)
    private ListView lv;
    @ViewInject(R.id.listview2)
    private ListView lv2;
    @ViewInject(R.id.value)
    private TextView hisPhysicalNoTV;

    @ViewInject(R.id.value3)
    private TextView name;
    @ViewInject(R.id.value4)
    private TextView result;
    @ViewInject(R.id.value5)
    private TextView tip;
    @ViewInject(R.id.scrollview2)
    private View scrollview2;

    @ViewInject(R.id.doc_icon1)
    private ImageView docIcon1; // 第S2医生头像
    @ViewInject(R.id.doc_name1)
    private TextView docName1;      // 第s2医生姓名
    @ViewInject(R.id.doc_icon12)
    private ImageView docIcon12;  // 第S1医生头像
    @ViewInject(R.id.doc_name12)
    private TextView docName12;     // 第s1医生姓名

    /**
     * Rows for the top list; the same list object is cleared and refilled on each refresh.
     */
    private List<KV<String, String>> baseInfo;
    private LA<KV<String, String>> la;
    /**
     * One TDto per combo, each carrying a view type of 0, 1 or 2 that chooses the rendering branch
     * in initList's adapter.
     */
    private List<TDto> combos;
    private TLA<TDto> tla;

    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static void start(Activity activity, int hospitalId, String hisPhysicalNo, PatientDto dto) {
        Intent intent = new Intent(activity, MyPhysicalDetailActivity.class);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("hisPhysicalNo", hisPhysicalNo);
        intent.putExtra("dto", dto);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        goNet();
    }

    private void initView() {
        setContentView(R.layout.activity_physical_detail);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent, and that value is sent unchanged in the
        // request.
        this.hospitalId = intent.getIntExtra("hospitalId", -1);
        this.hisPhysicalNo = intent.getStringExtra("hisPhysicalNo");
        this.dto = (PatientDto)intent.getSerializableExtra("dto");
        // Only the tab's selected state is set here; scrollview2 keeps its layout visibility until
        // a tab is clicked.
        tab.setSelected(true);
    }

    /**
     * Fills the header, both doctor slots, the base-information list and the combo list, and
     * clears the tip text.
     */
    private void refreshUI(GetPhysicalReportDetailsResp resp) {
        hisPhysicalNoTV.setText("体检编号：" + hisPhysicalNo);
        name.setText("姓名：" + resp.getPatientName());
        initDoc(resp);
        initBaseInfo(resp);
        result.setText(resp.getSuggestion());
        tip.setText("");
        initList(resp);
    }

    /**
     * Rebuilds the combo data and a new TLA adapter on every call. reportType 1 and 2 are swapped,
     * and every other value passes through unchanged. So reportType 1 gets view type 2 and is
     * rendered as the flagged result table, while reportType 2 gets view type 1 and is rendered as
     * description text. A null combo list gives an empty adapter.
     */
    private void initList(GetPhysicalReportDetailsResp resp) {
        if (combos == null) {
            combos = new ArrayList<>();
        } else{
            combos.clear();
        }
        List<PhysicalComboDto> l = resp.getComboList();
        if (l != null) {
            TDto dto;
            for (PhysicalComboDto d : l) {
                dto = new TDto();
                dto.setDto(d);
                int type = d.reportType;
                if (type == 1) {
                    type = 2;
                } else if (type == 2) {
                    type = 1;
                }
                dto.setItemViewType(type);
                combos.add(dto);
            }
        }

        tla = new TLA<>(new TLAI<TDto>() {
            @Override
            public View getView(VH vh, List<TDto> list, final TDto vo, Context context, int position, View view, LayoutInflater inflater, ViewGroup parent) {
                PhysicalComboDto d = vo.getDto();
                TextView titleText = (TextView) vh.get(R.id.title_text);
                titleText.setText(d.getComboName());

                ImageView docIcon1 = (ImageView) vh.get(R.id.doc_icon1);
                TextView docName1 = (TextView) vh.get(R.id.doc_name1);
                ImageView docIcon12 = (ImageView) vh.get(R.id.doc_icon12);
                TextView docName12 = (TextView) vh.get(R.id.doc_name12);
                // 报告审核者
                String docName = d.getCheckDrName();
                // 结论审核者
                String docName2 = "";
                if(!TextUtils.isEmpty(docName2)){
                    docIcon12.setImageResource(R.drawable.doctor_icon2);
                    docName12.setText(docName2);
                    if(!TextUtils.isEmpty(docName)){
                        docIcon1.setImageResource(R.drawable.doctor_icon1);
                        docName1.setText(docName);
                    }
                }else{
                    if(!TextUtils.isEmpty(docName)){
                        docIcon12.setImageResource(R.drawable.doctor_icon1);
                        docName12.setText(docName);
                    }
                }

                // View type 0 renders a nested list of item name and result with each row's tag
                // hidden, followed by the combo summary.
                if (vo.getItemViewType() == 0) {
                    ListView li = (ListView) vh.get(R.id.listview);
                    List<ComboItemDto> dtos = d.getComboItemList();
                    if (dtos == null) {
                        dtos = new ArrayList<>();
                    }
                    LA<ComboItemDto> la = new LA<>(new LAI<ComboItemDto>() {
                        @Override
                        public View getView(VH vh, List<ComboItemDto> list, ComboItemDto vo, Context context, int position, View view, LayoutInflater inflater, ViewGroup parent) {
                            TextView key = (TextView) vh.get(R.id.key);
                            key.setText(vo.getItemName());
                            TextView value = (TextView) vh.get(R.id.value);
                            value.setText(vo.getItemResult());
                            View tag = vh.get(R.id.tag);
                            tag.setVisibility(View.INVISIBLE);
                            return view;
                        }
                    }, dtos, MyPhysicalDetailActivity.this, R.layout.item_physical_detail_one_one);
                    li.setAdapter(la);

                    TextView result = (TextView) vh.get(R.id.xiaojie);
                    String str = "小结：" + d.getSummary();
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    // Colors the first two characters, the label before the colon, green and
                    // everything from index 2 onward gray. For "小结：正常" (length 5), [0,2) is green
                    // and [2,5) is gray.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#019944")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setText(style);
                } else if (vo.getItemViewType() == 1) {
                    TextView content = (TextView) vh.get(R.id.content);
                    TextView content2 = (TextView) vh.get(R.id.content2);
                    content.setText(d.getPacsDescription());
                    content2.setText(d.getSummary());
                } else if (vo.getItemViewType() == 2) {
                    ListView li = (ListView) vh.get(R.id.listview);
                    List<ComboItemDto> dtos = d.getComboItemList();
                    if (dtos == null) {
                        dtos = new ArrayList<>();
                    }

                    LA<ComboItemDto> la = new LA<>(new LAI<ComboItemDto>() {

                        int h = Color.parseColor("#FFC0CB");
                        int l = Color.parseColor("#c1ead4");
                        int hh = Color.parseColor("#DDA0DD");
                        int ll = Color.parseColor("#87CEEB");
                        private int white = Color.parseColor("#ffffff");

                        @Override
                        public View getView(VH vh, List<ComboItemDto> list, ComboItemDto vo, Context context, int position, final View view, LayoutInflater inflater, ViewGroup parent) {
                            TextView key = (TextView) vh.get(R.id.value);
                            key.setText(vo.getItemName());
                            final TextView value = (TextView) vh.get(R.id.value2);
                            value.setText(vo.getItemResult());
                            TextView range = (TextView) vh.get(R.id.value3);
                            range.setText(vo.getRefRange());
                            TextView unit = (TextView) vh.get(R.id.value4);
                            unit.setText(vo.getItemUnit());
                            // A null flag is treated as "0" and falls to the default case. "1" and
                            // the default both give a white row and the plain result. "2" and "3"
                            // add a single up or down arrow, and "4" and "5" add a double arrow,
                            // each with its own background. For example, flag "4" with result
                            // "7.8" shows "7.8↑↑". Every case sets both the text and the
                            // background.
                            String tag = vo.getResultFlag();
                            if (tag == null) {
                                tag = "0";
                            }
                            switch (tag) {
                                case "1":
                                    value.setText(vo.getItemResult());
                                    view.setBackgroundColor(white);
                                    break;
                                case "2":
                                    view.setBackgroundColor(h);
                                    value.setText((vo.getItemResult() + "↑"));
                                    break;
                                case "3":
                                    view.setBackgroundColor(l);
                                    value.setText((vo.getItemResult() + "↓"));
                                    break;
                                case "4":
                                    value.setText((vo.getItemResult() + "↑↑"));
                                    view.setBackgroundColor(hh);
                                    break;
                                case "5":
                                    value.setText((vo.getItemResult() + "↓↓"));
                                    view.setBackgroundColor(ll);
                                    break;
                                default:
                                    value.setText(vo.getItemResult());
                                    view.setBackgroundColor(white);
                                    break;
                            }

                            return view;
                        }
                    }, dtos, MyPhysicalDetailActivity.this, R.layout.item_physical_detail_three_one);
                    li.setAdapter(la);
                }
                return view;
            }
        }, combos, this, new int[]{R.layout.item_physical_detail_one, R.layout.item_physical_detail_two, R.layout.item_physical_detail_three});
        lv2.setAdapter(tla);
    }

    /**
     * Builds six rows in fixed order: name, gender, age, birth date, phone and exam date. Gender
     * "0" shows 女, and any other value, including null, shows 男. Birth date and phone come from
     * the intent's dto and the rest from the response, so a missing dto extra breaks this step.
     */
    private void initBaseInfo(GetPhysicalReportDetailsResp resp) {
        if (baseInfo == null) {
            baseInfo = new ArrayList<>();
        } else {
            baseInfo.clear();
        }
        KV<String, String> kv;
        kv = new KV<>();
        kv.setKey("姓名");
        kv.setValue(resp.getPatientName());
        baseInfo.add(kv);
        kv = new KV<>();
        kv.setKey("性别");
        String genderText = "男";
        if (resp.getPatientGender() != null) {
            if ("0".equals(resp.getPatientGender())) {
                genderText = "女";
            }
        }
        kv.setValue(genderText);
        baseInfo.add(kv);
        kv = new KV<>();
        kv.setKey("年龄");
        kv.setValue(resp.getPatientAge());
        baseInfo.add(kv);
        kv = new KV<>();
        kv.setKey("出生日期");
        // Dates pass through getTime, which keeps only the first eight characters and inserts
        // dashes.
        kv.setValue(getTime(dto.getBornDate()));
        baseInfo.add(kv);
        kv = new KV<>();
        kv.setKey("电话");
        kv.setValue(dto.getPhoneNo());
        baseInfo.add(kv);
        kv = new KV<>();
        kv.setKey("体检日期");
        kv.setValue(getTime(resp.getPhysicalDate()));
        baseInfo.add(kv);
        la = new LA<>(new LAI<KV<String, String>>() {
            private int color = Color.parseColor("#F4F9FF");

            @Override
            public View getView(VH vh, List<KV<String, String>> list, KV<String, String> vo, Context context, int position, View view, LayoutInflater inflater, ViewGroup parent) {
                view.setBackgroundColor(color);
                View tag = vh.get(R.id.tag);
                tag.setVisibility(View.GONE);
                View line = vh.get(R.id.line);
                line.setVisibility(View.GONE);

                TextView key = (TextView) vh.get(R.id.key);
                key.setText(vo.getKey());
                TextView value = (TextView) vh.get(R.id.value);
                value.setText(vo.getValue());
                return view;
            }
        }, baseInfo, this, R.layout.item_physical_detail_one_one);
        lv.setAdapter(la);
    }

    /**
     * When a confirming doctor is present, that doctor takes the doc_icon12 slot with
     * doctor_icon2, and the checking doctor, if any, goes to the doc_icon1 slot. Otherwise the
     * checking doctor alone takes the doc_icon12 slot with doctor_icon1. With neither name, both
     * slots keep their layout defaults.
     */
    private void initDoc(GetPhysicalReportDetailsResp resp) {
        // 报告审核者
        String docName = resp.getCheckDrName();
        // 结论审核者
        String docName2 = resp.getConfirmDrName();
        if(TextUtils.isEmpty(docName2)){
            if(!TextUtils.isEmpty(docName)){
                docIcon12.setImageResource(R.drawable.doctor_icon1);
                docName12.setText(docName);
            }
        }else{
            docIcon12.setImageResource(R.drawable.doctor_icon2);
            docName12.setText(docName2);
            if(!TextUtils.isEmpty(docName)){
                docIcon1.setImageResource(R.drawable.doctor_icon1);
                docName1.setText(docName);
            }
        }
    }

    /**
     * Back closes the screen. The jczj tab hides scrollview2 and the bgxq tab shows it, each
     * updating both tabs' selected states so only one is selected.
     */
    @OnClick({R.id.back, R.id.jczj, R.id.bgxq})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.jczj:
                tab.setSelected(true);
                tab2.setSelected(false);
                scrollview2.setVisibility(View.GONE);
                break;

            case R.id.bgxq:
                tab2.setSelected(true);
                tab.setSelected(false);
                scrollview2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs the report request on a new thread and delivers results on the main thread. Header
     * status 0 emits the response and then completes. Any other status is thrown with the header
     * message and ends in onError, which shows a network-error toast. A null response or header
     * only completes, so the dialog hides and the screen stays unfilled. The isUnsubscribed checks
     * stop emission once the subscriber is gone.
     */
    private void goNet() {
        this.showWaitingDialog();
        Observable.create(new Observable.OnSubscribe<GetPhysicalReportDetailsResp>() {
            @Override
            public void call(Subscriber<? super GetPhysicalReportDetailsResp> subscriber) {
                try {
                    GetPhysicalReportDetailsReq req = new GetPhysicalReportDetailsReq();
                    req.setHospitalId(MyPhysicalDetailActivity.this.hospitalId);
                    req.setHisPhysicalNo(hisPhysicalNo);
                    GetPhysicalReportDetailsResp resp = nioxApi.getPhysicalReportDetails(req);
                    if (resp != null) {
                        RespHeader respHeader = resp.getHeader();
                        if (respHeader != null) {
                            if (respHeader.getStatus() == 0) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(resp);
                                    subscriber.onCompleted();
                                }
                                return;
                            }
                            throw new Exception(respHeader.getMsg());
                        }
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .compose(this.<GetPhysicalReportDetailsResp>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPhysicalReportDetailsResp>() {
                    @Override
                    public void onCompleted() {
                        MyPhysicalDetailActivity.this.hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyPhysicalDetailActivity.this.hideWaitingDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.neterr), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(GetPhysicalReportDetailsResp resp) {
                        refreshUI(resp);
                    }
                });
    }

    /**
     * Copies at most the first eight characters and inserts a dash before index 4 and before index
     * 6. For example, "12345678" becomes "1234-56-78", "12345" becomes "1234-5", and null or ""
     * gives "".
     */
    private String getTime(String tt) {
        String t = "";
        if(tt != null){
            for (int j = 0; j < tt.length() && j < 8; j++) {
                if (j == 4 || j == 6) {
                    t += "-";
                }
                if (j == 8) {
                    t += " ";
                }
                if (j == 10) {
                    t += ":";
                }
                t += tt.charAt(j);
            }
        }

        return t;
    }
}
