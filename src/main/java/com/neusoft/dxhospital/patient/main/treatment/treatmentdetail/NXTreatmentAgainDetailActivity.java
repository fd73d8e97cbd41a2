/*
 * Shows the details of one outpatient registration and lets the patient pay for it, share, call,
 * or open related screens. On each resume, init reads the hospital id, area and registration id
 * from the launching intent and calls callGetReg. callGetReg fetches the record off the main
 * thread and hands a successful response to refurbishUI. refurbishUI copies the response into
 * fields, then setBasicPageState and setPayState draw them. onClick later reads those same fields
 * to build the intents for payment, health info and the barcode dialog. A result from the payment
 * screen triggers another fetch, so the page always redraws from a fresh response.
 */
package com.neusoft.dxhospital.patient.main.treatment.treatmentdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.hospital.NXHospServiceCode;
import com.neusoft.dxhospital.patient.main.hospital.register.NXHealthInfoActivity;
import com.neusoft.dxhospital.patient.main.treatment.NXCodeShowPicDialog;
import com.neusoft.dxhospital.patient.main.treatment.outpatientexplian.NXOutPatientExplainActivity;
import com.neusoft.dxhospital.patient.utils.BillStatus;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;
import com.telralor.api1.tf.resp.CancelRegResp;
import com.telralor.api1.tf.resp.ExtItem;
import com.telralor.api1.tf.resp.GetRegResp;
import com.telralor.api1.tf.resp.RegFeeDetailDto;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleFrameLayout;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NXTreatmentAgainDetailActivity extends NXBaseActivity {
    public static final String FROM_TREATMENT = "NXTreatmentDetailActivity";
    public static final String FROM_APPOINT = "fromAppoint";
    public static final String PATIENT_ID = "patientId";
    public static final String TAG = "NXTreatmentDetailActivity";
    private static LogUtils logUtil = LogUtils.getLog();
    /**
     * Holds one SimpleDateFormat per thread, because SimpleDateFormat keeps mutable parse state.
     * getDateFormat fills it lazily and IsToday reads it.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    private String hisReqNo;
    private String patient;
    private String dept;
    private String dr;
    private String medDate;
    private String medPointDate;
    private String fee;
    private long orderId;
    /**
     * Starts at -1 and stays there until init reads the intent extra, whose default is also -1, or
     * a response carries a registration id.
     */
    private long regId=-1;
    public static final String REGID = "regId";
    public static final String ORDERID = "orderId";
    public static final String HISREQNO = "hisReqNo";
    public static final String STATUS = "status";
    public static final String STATUSID = "statusId";
    public static final String CARDNO = "cardNo";
    public static final String PATIENT = "patient";
    public static final String DEPT = "dept";
    public static final String DR = "dr";
    public static final String HOSPNAME = "hospName";
    public static final String HOSPID = "hospId";
    public static final String MEDDATE = "medDate";
    public static final String FEE = "fee";
    /**
     * Extra key under which the payment screen receives the need-pay flag. The constant's value
     * differs from its name.
     */
    public static final String IS_NEED_PAY = "appointment_confirm";
    public static final String CLOUD_REG_STATUS = "cloud_reg_status";
    private String hospName;
    private String cardNo;
    private String location;
    private String status;
    private float totalPrice;
    private String timeNow;
    private int hospId;
    private int statusId;
    private long patientId;
    private String serviceCode;
    private SimpleDateFormat format;
    //医保类型			花小钱 只看病 疾病和症状
    private String medInsuranceTypes;
    private String medTreatmentTypes;
    private String disease;
    private String symptom;
    private boolean isSupportNoPayShowItem = false;
    private boolean isTreatmentCarPay = true;
    private String sumFee, pubFee, disCount;
    private String recipesOrderIdString = "";
    private Context mContext;
    private String recipeRegNo = "";
    private String checkInStatus;
    private boolean isCheckIn = false;
    private boolean isNetApply = false;
    private String regStatus;
    private String area;
    private SimpleDateFormat sdf;
    /**
     * Epoch milliseconds parsed from the response's out time. It stays 0 when the response has
     * none, and prompt skips its check on 0.
     */
    private long outTime;
    private Set<Long> recipeIds;
    private String barCode;
    private String gender;
    private String patientBirthday;
    private String diabetesHistory;     //是否糖尿病史
    private long timeForNow;
    private long timeMed;
    private int isToSymptom = -1;
    /**
     * Need-pay flag from the last response. It is -1 until a response has been applied, and that
     * value is what the pay intent forwards.
     */
    private int isNeedPay = -1;
    @ViewInject(R.id.treatment_depart_loc)
    private TextView tvDepartLoc;
    @ViewInject(R.id.tv_hosp)
    private TextView tvHospName;
    @ViewInject(R.id.tv_sheet_no)
    private TextView tvSheetNo;
    @ViewInject(R.id.tv_name)
    private TextView tvPatient;
    @ViewInject(R.id.treatment_depart)
    private TextView treatmentDepart;
    @ViewInject(R.id.treatment_doc)
    private TextView treatmentDoc;
    @ViewInject(R.id.tv_status)
    private TextView tvStatus;
    @ViewInject(R.id.treatment_pay)
    private Button treatmentPay;
    @ViewInject(R.id.treatment_img)
    private ImageView treatmentImg;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_treat_time)
    private TextView tvMedDate;
    @ViewInject(R.id.tv_treat_fee)
    private TextView tvFee;
    @ViewInject(R.id.tv_pay_prompt)
    private TextView tvPayPrompt;
    @ViewInject(R.id.tv_money)
    private TextView tvFeeDetails;
    @ViewInject(R.id.tv_bar_code)
    private ImageView tvBarCode;
    @ViewInject(R.id.layout_code_img)
    private AutoScaleFrameLayout flCodeImage;
    @ViewInject(R.id.layout_treat_pay)
    private AutoScaleLinearLayout lyTreatPay;
    @ViewInject(R.id.layout_explain)
    private AutoScaleRelativeLayout layout_explain;
    private boolean isTimerStart = false;
    TaskScheduler.Builder builder;

    /**
     * Only binds the ViewInject fields. Data loading happens in onResume through init, so it runs
     * again every time the page returns to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_detail_again);
        ViewUtils.inject(this);
        mContext = this;



    }

    @OnClick({R.id.layout_explain,R.id.layout_previous, R.id.call, R.id.share, R.id.treatment_pay, R.id.tv_health_info, R.id.layout_code_img})
    public void onClick(View v) {

        // Shared intent that only the pay branch fills and starts.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.layout_previous:


                // Result code 11 tells the caller this page was left normally. The back key sends
                // the same code.
                setResult(11);
                finish();


                break;
            case R.id.call:
                callTel("02400000000", getString(R.string.custom_tel_tip));
                break;
            case R.id.share:
                    // Sets up the share library before building the one-key share sheet. The
                    // title, text, link and image all come from string resources.
                    ShareSDK.initSDK(this);
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(getString(R.string.share_title));
                oks.setText(getString(R.string.share_text));
                oks.setTitleUrl(getString(R.string.share_title_url));
                String imageUrl = getString(R.string.share_image_url);
                oks.setImageUrl(imageUrl);
                oks.setUrl(getString(R.string.share_title_url));
                oks.show(this);

                break;
            // Any exception in this branch is swallowed, so a null or non-numeric fee does nothing
            // visible.
            case R.id.treatment_pay:
                try {
                    intent.setClass(this, WXPayEntryActivity.class);
                    logUtil.d(TAG, fee + " : in 就诊单 in onclick fee");
                    // Only a strictly positive fee opens payment. "12.50" passes, while "0" or
                    // "0.00" shows the no-pay-item toast instead.
                    if (Float.compare(Float.parseFloat(fee), 0.0f) > 0) {
                        intent.putExtra("patientName", patient);
                        intent.putExtra("patientId", cardNo);
                        intent.putExtra("hospArea", area);
                        intent.putExtra("deptName", dept);
                        intent.putExtra("docName", dr);
                        intent.putExtra("pointDate", medDate);
                        intent.putExtra("startTime", medPointDate);
                        intent.putExtra("sumFee", sumFee);
                        intent.putExtra("pubFee", pubFee);
                        intent.putExtra("disount", disCount);
                        intent.putExtra("totalFee", fee);
                        intent.putExtra("orderId", "" + orderId);
                        intent.putExtra("hospId", "" + hospId);
                        intent.putExtra("outTime", outTime);
                        // When isNetApply is set, the need-pay flag is forced to 1 and the
                        // net-appointment marker is added. Otherwise the value from the last
                        // response is forwarded.
                        if (isNetApply) {
                            intent.putExtra(IS_NEED_PAY, 1);
                            intent.putExtra("isNetAppoint", true);
                        } else {
                            intent.putExtra(IS_NEED_PAY, isNeedPay);
                        }
                        intent.putExtra("NXTreatmentDetailActivity", "1");
                        intent.putExtra("payType", WXPayEntryActivity.PayType.PAY_REG);
                        // The registration id travels as a string, so -1 becomes "-1" if no id was
                        // ever loaded.
                        intent.putExtra("regId",String.valueOf(regId));
                        // Request code 0; the payment screen's result code is handled in
                        // onActivityResult.
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(this, getString(R.string.no_pay_item), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.tv_health_info:

                Intent healthInfoIntent = new Intent(NXTreatmentAgainDetailActivity.this, NXHealthInfoActivity.class);
                healthInfoIntent.putExtra("patientName", patient);
                healthInfoIntent.putExtra("gender", gender);
                healthInfoIntent.putExtra("birthday", patientBirthday);
                healthInfoIntent.putExtra("isDiabetes", diabetesHistory);
                healthInfoIntent.putExtra("med_type", medInsuranceTypes);
                healthInfoIntent.putExtra("ins_type", medTreatmentTypes);
                startActivity(healthInfoIntent);
                break;
            case R.id.layout_code_img:
                // The barcode enlarges only after a response has supplied a non-empty barcode.
                // Before that, a tap does nothing.
                if (!TextUtils.isEmpty(barCode)) {
                    final Intent codeIntent=new Intent(this, NXCodeShowPicDialog.class);
                    codeIntent.putExtra("cardNo", barCode);
                    startActivity(codeIntent);

                }

                break;
            case R.id.layout_explain:
                Intent explainIntent = new Intent(this, NXOutPatientExplainActivity.class);
                // The hospital id is passed as an int here, unlike the pay intent, which sends it
                // as a string.
                explainIntent.putExtra("hospId", hospId);


                startActivity(explainIntent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Codes 6, 18 and 21 refetch the
        // record, and any other code leaves the page as it is.
        if (resultCode == 6) {

            callGetReg();
        } else if (resultCode == 18) {
            // Hiding the pay button first keeps it hidden unless the refreshed status reaches the
            // status-0 branch of setBasicPageState.
            treatmentPay.setVisibility(View.GONE);
            callGetReg();
        } else if (resultCode == 21) {

            callGetReg();
        }
    }

    /**
     * 根据不同就诊的状态进行展现
     */
    public void setPayState(final GetRegResp getRegResp) {
        // A null or non-numeric order status throws here. The exception reaches refurbishUI's
        // catch, so the avatar and date check are skipped.
        statusId = Integer.parseInt(getRegResp.getOrderStatus());
        logUtil.d(TAG, "in setPayState(), statusId=" + statusId);
        // Gender "0" picks the female placeholder, and any other non-empty value picks the male
        // one. An empty gender keeps the current image.
        if (!TextUtils.isEmpty(getRegResp.getGender())) {
            if (getRegResp.getGender().equals("0")) {
                treatmentImg.setImageResource(R.drawable.user_woman);
            } else {
                treatmentImg.setImageResource(R.drawable.user_man);
            }
        }
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // The head image loads asynchronously. On success the bitmap is cropped round; on failure
        // a second pair of gender drawables replaces the placeholder.
        bitmapUtils.display(treatmentImg, getRegResp.getPatientHead(), new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                imageView.setImageBitmap(NXBitmapUtils.toRoundBitmap(bitmap));
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                if (!TextUtils.isEmpty(getRegResp.getGender())) {
                    if (getRegResp.getGender().equals("0")) {
                        treatmentImg.setImageResource(R.drawable.pic_female_me);
                    } else {
                        treatmentImg.setImageResource(R.drawable.pic_male_me);
                    }
                }
            }
        });
        // Only statuses 2 and 102 check the appointment date against today. A date that fails to
        // parse is printed and otherwise ignored.
        if (statusId == 2 || statusId == 102) {
            try {
                IsToday(medDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 取消挂号
     */
    public CancelRegResp cancelReg() {
        logUtil.d(TAG, orderId + " : orderid in cancelReg");
        // Calls the API directly on the caller's thread and returns its response, unlike
        // callGetReg, which switches threads.
        return nioxApi.cancelReg(orderId);
    }

    /**
     * 单个就诊记录详情
     */
    public GetRegResp getReg() {
        logUtil.d(TAG, regId + ":regId in gerReg in NXTreatmentDetailActivity");
        // Synchronous fetch by the current regId. callGetReg performs the same request on a
        // background thread instead of calling this method.
        return nioxApi.getReg(regId);
    }


    private void callGetReg() {
        // Shown before the request starts. onCompleted, onError and refurbishUI each hide it, so
        // every outcome closes it.
        showWaitingDialog();

        Observable.create(new Observable.OnSubscribe<GetRegResp>() {

            @Override
            public void call(Subscriber<? super GetRegResp> subscriber) {
                try {
                    // Skips the network call if the subscriber was already disposed, for example
                    // after the lifecycle binding below ended the subscription.
                    if (!subscriber.isUnsubscribed()) {
                        GetRegResp getRegResp = nioxApi.getReg(regId);
                        subscriber.onNext(getRegResp);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetRegResp>bindToLifecycle())
                .subscribe(new Subscriber<GetRegResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onNext(GetRegResp resp) {
                        // UI线程,动态更新UI
                        if (resp != null && resp.getHeader() != null && resp.getHeader().getStatus() == 0) {
                            // Only a response with a header whose status is 0 redraws the page.
                            // Any other response leaves the old data shown, with only the waiting
                            // dialog closed.
                            refurbishUI(resp);
                        }
                    }
                });
    }


    private void refurbishUI(final GetRegResp getRegResp) {
        // This builds the fee summary. Two fee details "A" 5 and "B" 3 give "(A：￥5、B：￥3)". Extra
        // items follow the fee details after the same separator, but only when the fee detail list
        // is non-null. A null fee detail list leaves the text empty.
        StringBuffer sb = new StringBuffer();
        List<RegFeeDetailDto> feeDetails = getRegResp.getRegFeeDetails();
        if (feeDetails != null) {
            sb.append("(");
            int i;
            for (i = 0; i < feeDetails.size(); i++) {
                RegFeeDetailDto d = feeDetails.get(i);
                sb.append(d.getName());
                sb.append("：￥");
                sb.append(d.getFee());
                if (i < feeDetails.size() - 1) {
                    sb.append("、");
                }
            }
            List<ExtItem> checkList = getRegResp.getExtItems();
            if (checkList != null && checkList.size() > 0) {
                if (feeDetails.size() > 0) {
                    sb.append("、");
                }
                for (i = 0; i < checkList.size(); i++) {
                    ExtItem mExtItem = checkList.get(i);
                    sb.append(mExtItem.getName());
                    sb.append("：￥");
                    sb.append(mExtItem.getValue());
                    if (i < checkList.size() - 1) {
                        sb.append("、");
                    }
                }
            }
            sb.append(")");
        }

        tvFeeDetails.setText(sb.toString());
        // Fields are assigned in order inside one try. A parse failure part-way leaves earlier
        // fields updated, later ones stale, and only a logged stack trace.
        try {
            patientBirthday = getRegResp.getBornDate();
            diabetesHistory = getRegResp.getIsDiabetes();
            medInsuranceTypes = getRegResp.getInsCode();
            medTreatmentTypes = getRegResp.getVisitType();
            boolean dialogIsDismiss = true;

            barCode = getRegResp.getBarCode();
            String payStatus = getRegResp.getOrderStatus();
            if (!TextUtils.isEmpty(getRegResp.getOrderStatusName())) {
                tvStatus.setText("(" + getRegResp.getOrderStatusName() + ")");
            }

            if (!TextUtils.isEmpty(payStatus)) {
                // statusId changes only for a non-empty status, but status is assigned either way.
                // setBasicPageState then parses status again and catches its own failure.
                statusId = Integer.parseInt(payStatus);
                logUtil.d(TAG, "in getReg(), statusId=" + statusId);
            }
            status = payStatus;

            patient = getRegResp.getPatientName();
            gender = getRegResp.getGender();
            cardNo = getRegResp.getCardNo();
            location = getRegResp.getDeptLocation();
            // The hospital name is a fixed string rather than a value taken from the response.
            hospName = "样例诊所";
            dept = getRegResp.getDeptName();
            dr = getRegResp.getDrName();
            medDate = getRegResp.getMedDate();
            medPointDate = getRegResp.getPointName();
            if (!TextUtils.isEmpty(getRegResp.getOutTime())) {
                // The out time uses the 14-digit year-month-day-hour-minute-second pattern. Text
                // that does not parse throws and ends this update at this point.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                outTime = sdf.parse(getRegResp.getOutTime()).getTime();
            }
            // Runs before setBasicPageState on purpose. If it shows the expiry prompt, the
            // status-0 branch there returns early and leaves the pay button hidden.
            prompt();
            isNeedPay = getRegResp.getIsNeedPay();
            fee = getRegResp.getFee();
            sumFee = getRegResp.getSumFee();
            pubFee = getRegResp.getPubFee();
            disCount = getRegResp.getDiscount();
            hisReqNo = getRegResp.getRegNo();
            regStatus = getRegResp.getRegStatus();
            // A null or non-numeric hospital id throws. That skips setBasicPageState and the whole
            // patient block below.
            hospId = Integer.parseInt(getRegResp.getHospId());
            if (!TextUtils.isEmpty(getRegResp.getOrderId()))
                orderId = Long.parseLong(getRegResp.getOrderId());
            if (!TextUtils.isEmpty(getRegResp.getRegId())) {
                regId = Long.parseLong(getRegResp.getRegId());
            }
            setBasicPageState();
            // setPayState and the dialog handling below run only when the response names a
            // patient. Without one, the avatar and date check are left as they were.
            if (!TextUtils.isEmpty(getRegResp.getPatientId())) {
                patientId = Long.parseLong(getRegResp.getPatientId());
                serviceCode = getRegResp.getServiceCode();
                if (!TextUtils.isEmpty(serviceCode)) {
                    // Once set to true, this flag is never cleared by the code here, even if a
                    // later response has no service code.
                    isSupportNoPayShowItem = true;
                }
                String statusString = getRegResp.getOrderStatus();
                // For the closed or finished statuses listed, with net apply or recipe support,
                // the dialog is hidden here and the flag below skips the second hide. Either path
                // hides it once.
                if (statusString.equals("102") || statusString.equals("103") || statusString.equals("104") || statusString.equals("105") || statusString.equals("13")) {
                    logUtil.d(TAG, statusString + " : statusString in callApi11111  " + hospId);
                    if (isNetApply || NXHospServiceCode.RECIPE_PAY.isSupport(hospId) || NXHospServiceCode.RECIPE.isSupport(hospId)) {
                        logUtil.d(TAG, statusString + " : statusString in callApi");
                        hideWaitingDialog();
                        dialogIsDismiss = false;
                    }
                }
                if (dialogIsDismiss) {
                    hideWaitingDialog();
                }
                setPayState(getRegResp);
            }
        } catch (Exception e) {

            logUtil.d(TAG, "" + Arrays.toString(e.getStackTrace()));
        }
    }


    /**
     * Called from every onResume, so returning from payment, health info or any other screen
     * always refetches by the intent's registration id.
     */
    public void init() {
        try {
            isTreatmentCarPay = true;
            sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra leaves hospId at -1 until a response overwrites it. regId is
                // likewise set to -1 when the intent lacks it.
                hospId = intent.getIntExtra("hospId", -1);
                area = intent.getStringExtra("hospCompound");
                regId = intent.getLongExtra("regId", -1);

                callGetReg();
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("SetTextI18n")
    public void setBasicPageState() {
        try {
            // An unknown id yields a null BillStatus, which leaves the status colour unchanged. A
            // null or non-numeric status is caught just below.
            BillStatus billStatus = BillStatus.parseById(Integer.parseInt(status));
            if (billStatus != null && !TextUtils.isEmpty(billStatus.getName())) {
                // Statuses 102 to 105 are grey. Otherwise the unpaid status name is red and every
                // other named status is grey.
                if (102 == billStatus.getId() || 103 == billStatus.getId() || 104 == billStatus.getId() || 105 == billStatus.getId()) {
                    tvStatus.setTextColor(getResources().getColor(R.color.text_gray_color));
                } else if (billStatus.getName().equals(getString(R.string.text_tv_unpaid))) {
                    tvStatus.setTextColor(getResources().getColor(R.color.b1_red_state_default));
                } else {
                    tvStatus.setTextColor(getResources().getColor(R.color.text_gray_color));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(hisReqNo)) {
            tvSheetNo.setText(hisReqNo);
        }
        if (!TextUtils.isEmpty(patient)) {
            tvPatient.setText(patient);
        }
        if (!TextUtils.isEmpty(location)) {
            tvDepartLoc.setText(location);   //诊室
        }
        // With an area the hospital line reads name, space, area; without one it shows the name
        // alone.
        if (!TextUtils.isEmpty(area)) {
            tvHospName.setText(hospName + " " + area);  //门诊部
        } else {
            tvHospName.setText(hospName);
        }

        if (!TextUtils.isEmpty(dept)) {
            treatmentDepart.setText(dept);
        }
        if (!TextUtils.isEmpty(dr)) {
            treatmentDoc.setText(dr);
        } else {
            // A registration without a doctor shows the department-appointment string in the
            // doctor slot.
            treatmentDoc.setText(getResources().getString(R.string.dept_appointment));
        }
        // The date is shown only when a time-slot name exists. medDate is reformatted to
        // year-month-day and joined to that name, and a parse failure blanks the field.
        if (!TextUtils.isEmpty(medPointDate)) {
            format = new SimpleDateFormat("yyyy-MM-dd");
            Date medDateFrom;
            try {
                medDateFrom = DateUtils.getInstance(this).getDateByYYYYMMDDHHMMSSString(medDate);
                String time = format.format(medDateFrom);
                tvMedDate.setText(time + " " + medPointDate);
            } catch (Exception e) {
                tvMedDate.setText("");
            }
        } else {
            tvMedDate.setText("");
        }
        if (!TextUtils.isEmpty(fee)) {
            SpannableString sStr = new SpannableString(fee);
            // For "12.50" the span covers "12". A fee of three characters or fewer gets an empty
            // span. The span size equals the view's own text size.
            sStr.setSpan(new AbsoluteSizeSpan((int) tvFee.getTextSize()), 0, Math.max(0, fee.length() - 3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
            tvFee.setText(sStr);  //总金额
            // A fee under 0.0001 hides the pay button. A non-numeric fee throws here, which aborts
            // the rest of this method and, through refurbishUI's catch, setPayState.
            if (Double.parseDouble(fee) < 0.0001) {
                treatmentPay.setVisibility(View.GONE);
            }
        }

        // Statuses 103 to 105, 2, 102 and 1 to 12 hide both the pay button and the prompt. Status
        // 0 shows the pay button, 13 hides only the prompt, and any other status leaves both
        // untouched.
        if (statusId == 104 || statusId == 105 || statusId == 103) {
            treatmentPay.setVisibility(View.GONE);
            tvPayPrompt.setVisibility(View.GONE);
        } else if (statusId == 2 || statusId == 102) {
            treatmentPay.setVisibility(View.GONE);
            tvPayPrompt.setVisibility(View.GONE);
        } else if (statusId == 0) {
            // The early return keeps the button hidden after an expired payment window and also
            // skips the timeNow update below.
            if (tvPayPrompt.getVisibility() == View.VISIBLE) {
                return;
            }
            treatmentPay.setVisibility(View.VISIBLE);
            treatmentPay.setText(getString(R.string.appointment_pay));
        } else if (statusId == 1 || statusId == 3 || statusId == 4 || statusId == 5 || statusId == 6 || statusId == 7 || statusId == 8 || statusId == 9 || statusId == 10 || statusId == 11 || statusId == 12) {
            treatmentPay.setVisibility(View.GONE);
            tvPayPrompt.setVisibility(View.GONE);
        } else if (statusId == 13) {
            tvPayPrompt.setVisibility(View.GONE);
        }

        // Records the current device time in the 14-digit pattern, using the default locale rather
        // than the fixed one used elsewhere.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        timeNow = df.format(new Date());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Compares the parsed out time with the device clock. An out time 1000 ms in the past gives
     * -1000, which is at most 0, so the expiry prompt shows and the pay button hides.
     */
    private void prompt() {
        Date date = new Date();
        //客户端当前时间
        long downServerTime = date.getTime();
        // outTime of 0 means the response had no out time, so no expiry is checked.
        if (outTime > 0 && (outTime - downServerTime) <= 0) {
            tvPayPrompt.setVisibility(View.VISIBLE);
            treatmentPay.setVisibility(View.GONE);
        }
    }

    /**
     * Parses a 14-digit date-time and returns it with dashes, a space and colons. Text that does
     * not parse returns null.
     */
    public String getMedDateString(String MedDate) {
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        }
        Date d;
        try {
            d = sdf.parse(MedDate);
        } catch (ParseException e) {
            return null;
        }
        // The shared sdf field is replaced by the output pattern after parsing.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(d);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page session that onResume starts under the same page name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_treatment_detail_activity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_treatment_detail_activity));
        // Runs after the analytics calls so that every return to this page starts a fresh fetch.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // Sends the same result code 11 as the on-screen back button before the normal back
        // handling.
        setResult(11);
        super.onBackPressed();
    }

    /**
     * Parses the day with the thread's 14-digit format and compares year, then day of year, with
     * the current time. Two times on the same calendar day give diffDay 0 and true, while the same
     * day of year in another year gives false.
     */
    public static boolean IsToday(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // Text that does not fit the pattern throws ParseException, which callers must handle.
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lazily creates this thread's formatter on first use and returns the same instance on every
     * later call from that thread.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA));
        }
        return DateLocal.get();
    }
}
