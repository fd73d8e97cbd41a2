/*
 * Confirms an appointment booking. It reads the chosen slot from the launching intent, shows it
 * beside the current patient, and on confirmation makes sure the patient's profile and medical
 * card are complete before it registers the slot. Background calls go through TaskScheduler with
 * this activity and a string that matches one of the public methods here (queryPatients, regPoint,
 * getNotice, getDictDataForMed, getDictDataForYB). Their listeners post UI work back with
 * runOnUiThread. Fields filled by init and by the patient query are read later by regPoint and
 * toPayAction. A zero fee ends in a success dialog; any other fee opens the payment confirmation
 * screen, and when that screen returns, this one finishes.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.appointmentOrder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter.LA;
import com.neusoft.dxhospital.patient.main.hospital.NXHospServiceCode;
import com.neusoft.dxhospital.patient.main.models.NXHospital;
import com.neusoft.dxhospital.patient.main.treatment.NXCodeShowPicDialog;
import com.neusoft.dxhospital.patient.main.treatment.selectpatient.NXSelectPatientActivity;
import com.neusoft.dxhospital.patient.main.treatment.treatmentdetail.NXTreatmentDetailActivity;
import com.neusoft.dxhospital.patient.main.user.myappointment.NXMyAppointmentActivity;
import com.neusoft.dxhospital.patient.main.user.register.NXAddPatientActivity;
import com.neusoft.dxhospital.patient.ui.listdialog.ListDialogClickListener;
import com.neusoft.dxhospital.patient.ui.listdialog.NXListDialog;
import com.neusoft.dxhospital.patient.ui.widget.WheelView;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.neusoft.dxhospital.patient.utils.NXCalendarUtils;
import com.neusoft.dxhospital.patient.utils.NXDbUtility;
import com.neusoft.dxhospital.patient.utils.NXPatientHedaImageUtils;
import com.neusoft.dxhospital.patient.utils.NXShowFeeUtils;
import com.neusoft.dxhospital.patient.utils.UmengClickAgentUtil;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.DictData;
import com.telralor.api1.tf.resp.GetDictDataResp;
import com.telralor.api1.tf.resp.GetNoticeResp;
import com.telralor.api1.tf.resp.GetPatientsResp;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.api1.tf.resp.RegFeeDetailDto;
import com.telralor.api1.tf.resp.RegPointResp;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.net.NetServiceImplByThrift;
import com.telralor.logic.utils.JPushUtil;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 确认预约界面
 */
public class NXAppointmentOrderActivity extends NXBaseActivity implements NXBaseActivity.NXBindSuccessListener {

    private final static String ISCHILD = "1";
    public static final String TAG = "NXAppointmentOrderActivity";
    private static LogUtils logUtil = LogUtils.getLog();
    /**
     * Set in init and again in setVisitTime. The visit-time wheel dialog's OK button reuses it to
     * parse start, end and selected times.
     */
    DateUtils dateUtils;

    @ViewInject(R.id.img_header)
    private ImageView imgHeader;
    @ViewInject(R.id.tv_bar_code)
    private TextView tvBarCode;
    @ViewInject(R.id.tv_patient_name)
    private TextView tvPatientName;
    @ViewInject(R.id.tv_dept_name)
    private TextView tvDeptName;
    @ViewInject(R.id.tv_appointment_date)
    private TextView tvAppointmentDate;
    @ViewInject(R.id.tv_appointment_time)
    private TextView tvAppointmentTime;
    @ViewInject(R.id.tv_appointment_week)
    private TextView tvAppointmentWeek;
    @ViewInject(R.id.tv_doc_name)
    private TextView tvDocName;
    @ViewInject(R.id.tv_card_no)
    private TextView tvCardNo;
    @ViewInject(R.id.tv_medical_treatment_types)
    private TextView tvMedicalTreatmentTypes;
    /**
     * Shows the chosen insurance name, or "必选" after each patient load.
     */
    @ViewInject(R.id.tv_medical_insurance_types)
    private TextView tvMedicalInsuranceTypes;  //保险类型
    @ViewInject(R.id.tv_total_fee)
    private TextView tvTotalFee;
    @ViewInject(R.id.tv_compound_name)
    private TextView tvCompoundName;

    /**
     * Label and currency sign next to the total fee. init fills both with fixed text.
     */
    @ViewInject(R.id.fee_txt)
    private TextView fee_txt;
    @ViewInject(R.id.fee_txt_fh)
    private TextView fee_txt_fh;

    @ViewInject(R.id.tv_pay)
    private Button tvPay;
    @ViewInject(R.id.img_notice)
    private ImageView imgNotice;
    /**
     * Shows the fee breakdown built in onCreate, and is hidden when no breakdown arrived.
     */
    @ViewInject(R.id.fee_detil_txt)
    private TextView feeDetilTxt;
    @ViewInject(R.id.total_fee_txt)
    private TextView totalFeeTxt;
    /**
     * Its selected state acts as the read-and-agree checkbox. It starts selected in onCreate, each
     * tap toggles it, and the confirm handler refuses to continue while it is unselected.
     */
    @ViewInject(R.id.ll_read)
    private AutoScaleLinearLayout llRead;

    @ViewInject(R.id.rbtn_yes)
    private RadioButton rBtnYes;

    @ViewInject(R.id.img_select_visit_time_arrow)
    private ImageView imgSelectVisitTimeArrow;


    @ViewInject(R.id.tv_online_pay)
    private TextView tvOnlinePay;
    @ViewInject(R.id.ll_compound_name)
    private AutoScaleLinearLayout llCompoundName;

    @ViewInject(R.id.rl_visit_time)
    private AutoScaleRelativeLayout rlVisitTime;

    /**
     * Extra key read in init; the value is passed unchanged to the payment confirmation screen
     * under the same key.
     */
    private static final String KEY_ISNETAPPOINT = "isNetAppoint";
    private boolean isNetAppoint = false;

    /**
     * Read from the intent with -1 as the default. It is sent to regPoint and getNotice and used
     * as the filter for the check-type dictionary.
     */
    private long deptId;
    private String deptName;
    private String docName;
    private String docId;
    private String pointDate;
    /**
     * Parsed with the yyyyMMddHHmmss helpers, so the intent is expected to carry them in that
     * form. They bound the window accepted by the visit-time wheel.
     */
    private String startTime, endTime;
    private String hospId;
    private String regLevelId;
    private String regLevelName;
    private String pointName;
    private String pointId;
    private String targetType;
    private String pointType;
    /**
     * Fee text from the intent, used only for display. The fee that decides between payment and
     * direct success comes from the regPoint response.
     */
    private String totalFee;
    private String timeStr;
    /**
     * Normalised visit time produced by setVisitTime and sent as the visit time in regPoint.
     */
    private String visitTime;

    private String hospName;
    private String noticeContent;
    private String barCode;
    private String cardNoStr;
    /**
     * "1" or "0", kept in step with the diabetes radio group. It starts as "0", so an untouched
     * group sends "0".
     */
    private String isDiabetes = "0";
    private String patientName;
    /**
     * Id of the patient to book for. It is read from preferences during the patient query, and the
     * first listed patient becomes the default when none is stored.
     */
    private String patientId;
    private String patientGender;
    private String patientHead;
    /**
     * Dictionary id of the chosen check type. It is emptied on every patient load, and payAction
     * will not call regPoint while it is empty.
     */
    private String selectMedTypeId;
    /**
     * Dictionary id of the chosen insurance type, set by the insurance dialog and emptied on every
     * patient load.
     */
    private String selectInsTypeId;
    private boolean isFromDocMainPage;
    private String compound;
    public static final String NO_ID_REGISTER = "no_id_register";
    private boolean noIdRegister = false;
    /**
     * Check types loaded by callGetDictDataApiForMed. showMedTypes does nothing while this is null
     * or empty, so the picker cannot open before the response arrives.
     */
    private List<DictData> medTypes;
    /**
     * Insurance types loaded by callGetDictDataApiForYB. showInsuranceTypes does nothing while
     * this is null or empty.
     */
    private List<DictData> medInsuranceTypes;
    /**
     * Both list dialogs are created on first use. Later openings only refresh their data.
     */
    private NXListDialog listDialogForMed;
    private NXListDialog listDialogForins;

    /**
     * Static reference to the most recently created instance, set in onCreate. The dictionary
     * requests, their result posting, toasts and toPayAction use it as context.
     */
    public static NXAppointmentOrderActivity nxAppoitmentOrderActivity;

    /**
     * Any result arriving with this request code makes onActivityResult finish this screen with
     * RESULT_OK, whatever the result code.
     */
    private static final int REQUEST_CODE_TREATMENT = 4096;

    /**
     * Hour labels for the visit-time wheel. The hour wheel gets an adapter and a starting item
     * only when this is non-null.
     */
    private String[] timePointHours;

    /**
     * Minute wheel steps of fifteen minutes. They are matched against characters 10 to 12 of
     * selectedTime.
     */
    private String[] timePointMinutes = {"00", "15", "30", "45"};

    /**
     * Null means no patient is chosen. In that case payAction opens the add-patient screen instead
     * of booking.
     */
    private PatientDto selectedPatientDto = null;
    /**
     * Time built by the wheel dialog as pointDate plus two hour digits, two minute digits and
     * "00". Characters 8 to 10 hold the hour and 10 to 12 the minute, so it must hold at least 12
     * characters before the dialog opens.
     */
    private String selectedTime;
    private LA<RegFeeDetailDto> feeDetailAdapter;
    /**
     * Fee breakdown from the "list" extra. It is both shown here and forwarded to the payment
     * screen.
     */
    private List<RegFeeDetailDto> feeDetails;  //显示预约费用

    @ViewInject(R.id.diabetes_history_radiogroup)
    private RadioGroup dhRgroup;

    /**
     * Window in milliseconds for throttleFirst in initRxClick. Only the first click in each window
     * is handled.
     */
    private static final int THROTTLE_TIME = 500;

    /**
     * Dispatches the injected clicks. Ids without a case of their own reach default and do nothing
     * here.
     */
    @OnClick({R.id.layout_previous, R.id.img_notice, R.id.tv_bar_code, R.id.rl_change_member, R.id.ll_read, R.id.tv_notice, R.id.lly_treatment_types, R.id.rl_visit_time})
    public void OnClickListener(View v) {
        // Any exception thrown by a handler is printed and swallowed, so a failing click leaves
        // the screen open.
        try {
            switch (v.getId()) {
                case R.id.layout_previous:        // 返回
                    onBackPressed();
                    break;
                case R.id.img_notice:
                    showNoticeAlertDialog();
                    break;
                case R.id.tv_bar_code:            // 条形码
                    showBarCode();
                    break;
                case R.id.rl_change_member:        // 切换成员
                    toSelectPatientAction();
                    break;
                case R.id.ll_read:
                    llRead.setSelected(!llRead.isSelected());
                    break;
                case R.id.tv_notice:
                    showNoticeAlertDialog();
                    break;
                case R.id.lly_treatment_types:  //就诊类型
                    showMedTypes();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_order);
        // Must run before any injected view is touched, because until then every @ViewInject field
        // is null.
        ViewUtils.inject(this);

        // Set before init and the API calls, because their listeners and the dictionary fetches
        // use this static reference as context.
        nxAppoitmentOrderActivity = this;
        // Registers this screen so that onSuccessfull reloads the patient list after a bind
        // succeeds.
        setNXBindSuccessListener(this);

        // Agreement starts selected, so confirming works without tapping it first.
        llRead.setSelected(true);
        feeDetails = (List<RegFeeDetailDto>) getIntent().getSerializableExtra("list");
        if (feeDetails != null && feeDetails.size() > 0) {
            // Builds "(name:¥fee、name:¥fee)". For items A costing 10 and B costing 5, the loop
            // gives "(A:¥10、B:¥5、", the trailing "、" is cut, and ")" is added, giving
            // "(A:¥10、B:¥5)".
            String str = "(";
            for (RegFeeDetailDto mRegFeeDetailDto : feeDetails) {
                str += mRegFeeDetailDto.getName() + ":¥" + mRegFeeDetailDto.getFee() + "、";
            }
            // Safe to drop one character because the size check guarantees at least one item and
            // so at least one trailing "、".
            str = str.substring(0, str.length() - 1);
            str = str + ")";

            feeDetilTxt.setText(str);
        } else {
            feeDetilTxt.setVisibility(View.GONE);
        }

        // Must come before the notice and patient calls, because getNotice and queryPatients read
        // hospId and deptId, which init sets.
        init();

        logUtil.d(TAG, "onCreate");
        callGetNoticeApi();
        callQueryPatientsApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking for analytics, paired with onPause.
        MobclickAgent.onPageStart(getResources().getString(R.string.appointment_order_title));
        MobclickAgent.onResume(this);
        NioxApplication app = NioxApplication.getInstance(NXAppointmentOrderActivity.this);
        // Closes the screen if the user is no longer logged in, for example after logging out
        // elsewhere while this screen was in the background.
        if (!app.isLogin()) {
            finish();
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.appointment_order_title));
        MobclickAgent.onPause(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the result in the base-class field. callQueryPatientsApi reads it later:
        // RESULT_OK together with an empty patient list opens the add-patient screen
        // automatically.
        this.resultCode = resultCode;
        // 17 is the request code used to open the add-patient screen. Result 33 resets the name to
        // the add-patient prompt, and 32 reloads the list.
        if (requestCode == 17 && resultCode == 33) {
            tvPatientName.setText(getString(R.string.add_patient));
        }
        if (requestCode == 17 && resultCode == 32) {
            callQueryPatientsApi();
        }
        // Results 1 to 4 from any request, including the patient picker opened with code 0, reload
        // the patient list.
        switch (resultCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                callQueryPatientsApi();
                break;
        }
        // Runs after the earlier checks. The payment and treatment screens return here, and this
        // screen then closes with RESULT_OK for its own caller.
        if (REQUEST_CODE_TREATMENT == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Copies the booking extras into fields and fills the static parts of the screen. It also
     * starts the check-type fetch and wires the confirm button and the diabetes radio group.
     */
    void init() {
        try {
            //预约信息
            Intent intent = getIntent();
            deptName = intent.getStringExtra("deptName");
            docName = intent.getStringExtra("docName");
            docId = intent.getStringExtra("docId");
            pointDate = intent.getStringExtra("pointDate");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            // Fixed value rather than an intent extra. Every later Integer.parseInt or
            // Integer.valueOf of hospId relies on it being numeric.
            hospId = "90000";
            deptId = intent.getLongExtra("deptId", -1L);
            regLevelId = intent.getStringExtra("regLevelId");
            regLevelName = intent.getStringExtra("regLevelName");
            pointId = intent.getStringExtra("pointId");
            pointName = intent.getStringExtra("pointName");
            targetType = intent.getStringExtra("targetType");
            pointType = intent.getStringExtra("pointType");
            totalFee = intent.getStringExtra("totalFee");
            hospName = intent.getStringExtra("hospName");
            compound = intent.getStringExtra("hospCompound");
            timeStr = intent.getStringExtra("timeStr");

            isFromDocMainPage = intent.getBooleanExtra("isFromDocMainPage", false);

            isNetAppoint = intent.getBooleanExtra(KEY_ISNETAPPOINT, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needs deptId, so it must follow the extras read above.
        callGetDictDataApiForMed();

        noIdRegister = NXHospServiceCode.BIND_MED_CARD_WITHOUT_PAPER_NO.isSupport(Integer.valueOf(hospId));
        fee_txt.setText("支付金额");
        fee_txt_fh.setText("¥");

        try {
            // The doctor's name is shown only for targetType "1" with a non-empty name; otherwise
            // the department appointment label is shown. regPoint uses the same "1" test to decide
            // whether to send docId.
            if ("1".equalsIgnoreCase(targetType) && !TextUtils.isEmpty(docName)) {
                tvDocName.setText(docName);
            } else {
                tvDocName.setText(getResources().getString(R.string.dept_appointment));
            }
            if (!TextUtils.isEmpty(deptName)) {
                tvDeptName.setText(deptName);
            }
            // The campus name from hospCompound is appended after a space when present.
            if (!TextUtils.isEmpty(compound)) {
                tvCompoundName.setText("示例医院 " + compound);
            } else {
                tvCompoundName.setText("示例医院");
            }

            dateUtils = DateUtils.getInstance(this);
            // pointDate is parsed as yyyyMMdd, then shown in the resource date format and as a
            // weekday.
            if (!TextUtils.isEmpty(pointDate)) {
                //处理时间显示
                Date date = dateUtils.getDateByYYYYMMDDString(pointDate);
                String dateFormat = getResources().getString(R.string.appointment_order_time_format);
                String dateString = dateUtils.getStringFromeDateByFormat(date, dateFormat);
                if (!TextUtils.isEmpty(dateString)) {
                    tvAppointmentDate.setText(dateString);
                }
                NXCalendarUtils calendarUtils = NXCalendarUtils.getInstance(this);
                Calendar calendar = calendarUtils.now();
                calendar.setTime(date);
                // "EEEE" with Locale.CHINESE gives the full weekday name, such as 星期一 for a
                // Monday.
                SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINESE);
                String weekDayString = dateFm.format(date);

                if (!TextUtils.isEmpty(weekDayString)) {
                    tvAppointmentWeek.setText(weekDayString);
                }
            }
            // NXShowFeeUtils.format builds the styled fee text, which goes into totalFeeTxt.
            if (!TextUtils.isEmpty(totalFee)) {
                SpannableString sStr = NXShowFeeUtils.format(totalFee, tvTotalFee);
                totalFeeTxt.setText(sStr);
            }
            logUtil.d(TAG, "in init(), startTime=" + startTime + ", endTime=" + endTime);
            // A null startDate leaves the calendar at the current time, but visitTime below then
            // falls back to endTime instead.
            Date startDate = dateUtils.getDateByYYYYMMDDHHMMSSString(startTime);
            Calendar start = Calendar.getInstance();
            if (startDate != null) {
                start.setTime(startDate);
            }
            if (!TextUtils.isEmpty(timeStr)) {
                tvAppointmentTime.setText(timeStr);
            }

            // This local shadows the field. With a parsable startTime it becomes startTime
            // re-formatted; otherwise endTime is used. setVisitTime then normalises whichever
            // string was chosen into the field.
            String visitTime = startDate == null ? null : dateUtils.getYYYYMMDDHHMMSSString(start.getTime());
            if (TextUtils.isEmpty(visitTime)) {
                visitTime = endTime;
            }
            if (!TextUtils.isEmpty(visitTime)) {
                setVisitTime(visitTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if display setup threw, so the confirm button is always wired.
            setButtonText();
        }

        // Keeps isDiabetes in step with the radio group. Any id other than rbtn_yes, including -1
        // when the group is cleared, maps to "0".
        dhRgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.rbtn_yes) {
                    isDiabetes = "1";

                } else if (id == R.id.rbtn_no) {
                    isDiabetes = "0";

                } else {
                    isDiabetes = "0";

                }
            }
        });
    }

    /**
     * Parses the yyyyMMddHHmmss string and formats it back through DateUtils, so the field gets
     * the helper's normalised form. Empty input leaves visitTime unchanged.
     */
    private void setVisitTime(String YYYYMMDDHHMMSSString) {
        if (!TextUtils.isEmpty(YYYYMMDDHHMMSSString)) {
            dateUtils = DateUtils.getInstance(this);
            Date date = dateUtils.getDateByYYYYMMDDHHMMSSString(YYYYMMDDHHMMSSString);
            visitTime = dateUtils.getYYYYMMDDHHMMSSString(date);
        }
    }


    /**
     * Shows a waiting dialog and runs queryPatients in the background. The listener then picks the
     * patient whose id matches the stored preference and fills the patient card on the UI thread.
     */
    public void callQueryPatientsApi() {
        showWaitingDialog();
        TaskScheduler.OnResultListener listener = new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                logUtil.d(TAG, "in onResultCreated(), for callQueryPatientsApi");
                // Hidden before the result is inspected, so error responses also clear the dialog.
                hideWaitingDialog();
                Object result = scheduler.getResult();
                // A result of any other type, or a non-zero status, ends here with nothing changed
                // apart from the hidden dialog.
                if (result instanceof GetPatientsResp) {
                    GetPatientsResp resp = (GetPatientsResp) scheduler.getResult();
                    RespHeader header = resp.getHeader();
                    if (header != null && header.getStatus() == 0) {
                        final List<PatientDto> patients = resp.getPatients();
                        // An empty list clears the selection, so payAction will send the user to
                        // add a patient.
                        if (patients == null || patients.size() == 0) {
                            selectedPatientDto = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvCardNo.setText("");
                                    tvPatientName.setText("暂无就诊人");
                                    imgHeader.setImageResource(R.drawable.pic_male_me);
                                    tvBarCode.setVisibility(View.INVISIBLE);
                                }
                            });
                            // Only when the last activity result was RESULT_OK, for example right
                            // after returning from another screen, is the add-patient screen
                            // opened automatically.
                            if (resultCode == RESULT_OK) {
                                Intent intent = new Intent();
                                intent.setClass(NXAppointmentOrderActivity.this, NXAddPatientActivity.class);
                                startActivityForResult(intent, 17);
                            }
                        } else {
                            // The stored preference wins. When nothing is stored, the first
                            // patient becomes the default and is saved, so later loads pick the
                            // same one.
                            patientId = NXThriftPrefUtils.getPatientId(getApplicationContext());
                            if (TextUtils.isEmpty(patientId)) {
                                patientId = patients.get(0).getPatientId();
                                NXThriftPrefUtils.putPatientId(getApplicationContext(), patientId);
                            }
                            // When no listed patient matches the stored id, the loop ends without
                            // changing selectedPatientDto or the card views.
                            for (PatientDto dto : patients) {
                                final PatientDto tempDto = dto;
                                if (tempDto.isSetPatientId()
                                        && tempDto.getPatientId().equals(patientId)) {
                                    selectedPatientDto = dto;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (tempDto != null) {
                                                    // Check and insurance choices are reset on every
                                                    // patient load, so a type picked for one patient is
                                                    // never sent for another.
                                                    tvMedicalTreatmentTypes.setText("必选");
                                                    tvMedicalInsuranceTypes.setText("必选");
                                                    selectMedTypeId = "";
                                                    selectInsTypeId = "";
                                                    patientName = tempDto.isSetName() ? tempDto.getName() : "";
                                                    tvPatientName.setText(patientName);
                                                    String tempCardNo = tempDto.getCardNo();
                                                    barCode = tempDto.getBarCode();
                                                    // With a card number present, the card row shows the
                                                    // appointment_no label followed by the bar code.
                                                    // cardNoStr keeps the raw card number as the
                                                    // fallback for showBarCode.
                                                    if (!TextUtils.isEmpty(tempCardNo)) {
                                                        tvCardNo.setVisibility(View.VISIBLE);
                                                        tvBarCode.setVisibility(View.VISIBLE);
                                                        cardNoStr = tempCardNo;
                                                        tempCardNo = getResources().getString(R.string.appointment_no) + barCode;
                                                        tvCardNo.setText(tempCardNo);
                                                    } else {
                                                        tvCardNo.setVisibility(View.INVISIBLE);
                                                        tvBarCode.setVisibility(View.INVISIBLE);
                                                    }
                                                    // Whatever the branch above set, the bar code view
                                                    // ends up invisible after a load.
                                                    tvBarCode.setVisibility(View.INVISIBLE);
                                                    imgHeader.setImageResource(R.drawable.pic_male_me);
                                                    patientGender = tempDto.getGender();
                                                    patientHead = tempDto.getPatientHead();
                                                    if (!TextUtils.isEmpty(patientGender)) {
                                                        // Gender is parsed as an int. A non-numeric value
                                                        // throws, is caught below, and skips the remote
                                                        // avatar load.
                                                        int resId = NXPatientHedaImageUtils.patientHeadImageResId(Integer.parseInt(patientGender), 0);
                                                        imgHeader.setImageResource(resId);
                                                    }
                                                    BitmapUtils bitmapUtils = new BitmapUtils(NXAppointmentOrderActivity.this);
                                                    // Loads the remote head picture and shows it
                                                    // rounded. On failure it falls back to the gender
                                                    // default image.
                                                    bitmapUtils.display(imgHeader, patientHead, new BitmapLoadCallBack<ImageView>() {
                                                        @Override
                                                        public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap,
                                                                                    BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                                            imageView.setImageBitmap(NXBitmapUtils.toRoundBitmap(bitmap));
                                                        }

                                                        @Override
                                                        public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                                                            if (!TextUtils.isEmpty(patientGender)) {
                                                                int resId = NXPatientHedaImageUtils.patientHeadImageResId(Integer.parseInt(patientGender), 0);
                                                                imgHeader.setImageResource(resId);
                                                            }
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // Stops at the first match, so duplicate ids in the list
                                    // resolve to the earliest one.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        };
        // The string must match the public queryPatients method below.
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "queryPatients", listener);
        builder.execute();
    }

    /**
     * Checks only whether the hospital supports binding a medical card without a paper number.
     * Whether the patient is a child is tested separately by isAChild in payAction.
     */
    private boolean isChildAndHospSuppRegWithoutPaperNo() {
        return NXHospServiceCode.BIND_MED_CARD_WITHOUT_PAPER_NO.isSupport(Integer.valueOf(hospId));
    }

    /**
     * Only an exact "1" counts as a child; null and empty are treated as adult.
     */
    private boolean isAChild(PatientDto tempDto) {
        return !TextUtils.isEmpty(tempDto.getIsChild()) && tempDto.getIsChild().equals("1");
    }

    /**
     * True only when both the card number and the paper number are empty. This case is checked
     * before the single-field checks below.
     */
    private boolean isNeedCompletePersonInfo(PatientDto tempDto) {
        return TextUtils.isEmpty(tempDto.getCardNo()) && TextUtils.isEmpty(tempDto.getPapersNo());
    }

    private boolean isNeedBindCard(PatientDto tempDto) {
        return TextUtils.isEmpty(tempDto.getCardNo());
    }

    private boolean isNeedBindId(PatientDto tempDto) {
        return TextUtils.isEmpty(tempDto.getPapersNo());
    }

    /**
     * Picks the same modes as payAction: 3 when both card and paper number are missing, 2 when
     * only the card is missing. Otherwise it does nothing. Calls are posted to the UI thread, and
     * parse failures are swallowed.
     */
    private void toCompletePersonInfoOrBindMedCardAction(PatientDto tempDto) {
        if (tempDto != null) {
            if (isNeedCompletePersonInfo(tempDto)) {
                final PatientDto finalTempDto = tempDto;
                NXAppointmentOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                    Long.parseLong(finalTempDto.getPatientId()), finalTempDto.getName(), 3, finalTempDto);
                        } catch (Exception e) {
                            System.out.println();
                        }
                    }
                });

            } else if (isNeedBindCard(tempDto)) {
                final PatientDto finalTempDto = tempDto;
                NXAppointmentOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                    Long.parseLong(finalTempDto.getPatientId()), finalTempDto.getName(), 2, finalTempDto);
                        } catch (Exception e) {
                            System.out.println();
                        }
                    }
                });
            }

        }
    }


    /**
     * Runs off the UI thread through the scheduler. An empty hospId becomes "-1" so that parseInt
     * does not throw.
     */
    public GetPatientsResp queryPatients() {
        if (TextUtils.isEmpty(hospId)) {
            hospId = "-1";
        }
        return nioxApi.queryPatients(-1L, "", "",
                Integer.parseInt(hospId));
    }

    /**
     * Prefers the bar code and falls back to the raw card number. It does nothing when both are
     * empty.
     */
    private void showBarCode() {
        if (!TextUtils.isEmpty(barCode)) {
            Intent i = new Intent(this, NXCodeShowPicDialog.class);
            i.putExtra("cardNo", barCode);
            startActivity(i);
        } else if (!TextUtils.isEmpty(cardNoStr)) {
            Intent i = new Intent(this, NXCodeShowPicDialog.class);
            i.putExtra("cardNo", cardNoStr);
            startActivity(i);
        }
    }

    /**
     * Request code 0. onActivityResult reloads the patient list for results 1 to 4.
     */
    private void toSelectPatientAction() {
        Intent intent = new Intent(this, NXSelectPatientActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Entry point of the confirm button. It first sends the patient to complete missing data, then
     * checks that a check type was chosen before calling regPoint. Example: in a hospital without
     * paper-free support, a patient with a card but no paper number gets mode 1. In a supporting
     * hospital, a child with a card goes straight to validation even without a paper number.
     */
    private void payAction() {
        if (selectedPatientDto != null) {
            // Without hospital support for paper-free binding, every patient needs profile, card
            // and paper number in that order. Each missing item returns after one dictionary call.
            if (!isChildAndHospSuppRegWithoutPaperNo()) {
                if (isNeedCompletePersonInfo(selectedPatientDto)) {
                    try {
                        callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                Long.parseLong(selectedPatientDto.getPatientId()), selectedPatientDto.getName(), 3, selectedPatientDto);
                    } catch (Exception e) {
                        System.out.println();
                    }
                    return;
                }
                if (isNeedBindCard(selectedPatientDto)) {
                    try {
                        callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                Long.parseLong(selectedPatientDto.getPatientId()), selectedPatientDto.getName(), 2, selectedPatientDto);
                    } catch (Exception e) {
                        System.out.println();
                    }
                    return;
                }
                if (isNeedBindId(selectedPatientDto)) {
                    try {
                        callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                Long.parseLong(selectedPatientDto.getPatientId()), selectedPatientDto.getName(), 1, selectedPatientDto);
                    } catch (Exception e) {
                        System.out.println();
                    }
                    return;
                }
            } else {
                //不需要完善身份证信息：
                if (isAChild(selectedPatientDto)) {
                    //儿童病人：需要绑定就诊卡
                    if (isNeedBindCard(selectedPatientDto)) {
                        try {
                            callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                    Long.parseLong(selectedPatientDto.getPatientId()), selectedPatientDto.getName(), 2, selectedPatientDto);
                        } catch (Exception e) {
                            System.out.println();
                        }
                        return;
                    }
                } else {
                    //成年人：
                    if (isNeedCompletePersonInfo(selectedPatientDto)) {
                        try {
                            callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                    Long.parseLong(selectedPatientDto.getPatientId()), selectedPatientDto.getName(), 3, selectedPatientDto);
                        } catch (Exception e) {
                            System.out.println();
                        }
                        return;
                    }
                    if (isNeedBindCard(selectedPatientDto)) {
                        try {
                            callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                    Long.parseLong(selectedPatientDto.getPatientId()), selectedPatientDto.getName(), 2, selectedPatientDto);
                        } catch (Exception e) {
                            System.out.println();
                        }
                        return;
                    }
                    if (isNeedBindId(selectedPatientDto)) {
                        try {
                            callGetDictDataApi(Integer.parseInt(hospId), hospName,
                                    Long.parseLong(selectedPatientDto.getPatientId()), selectedPatientDto.getName(), 1, selectedPatientDto);
                        } catch (Exception e) {
                            System.out.println();
                        }
                        return;
                    }
                }
            }

            // Analytics event sent only once the patient's data is complete.
            UmengClickAgentUtil.onEvent(this, R.string.confirm_order);
            // The diabetes answer is checked before the check type, so with both missing only the
            // diabetes toast appears.
            if (TextUtils.isEmpty(isDiabetes)) {
                Toast.makeText(nxAppoitmentOrderActivity, getResources().getString(R.string.input_diabetes), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(selectMedTypeId)) {//基础检查类型
                Toast.makeText(nxAppoitmentOrderActivity, getResources().getString(R.string.input_base_check_type), Toast.LENGTH_SHORT).show();
            } else {
                callRegPointApi();
            }
        } else {  //新增就诊人
            // No patient selected: opens the add-patient screen with code 17, whose results 32 and
            // 33 are handled in onActivityResult.
            Intent intent = new Intent();
            intent.setClass(this, NXAddPatientActivity.class);
            startActivityForResult(intent, 17);
        }
    }

    //获取医保接口
    public GetDictDataResp getDictDataForYB() {
        // Dictionary type 4 for the fixed hospital id with empty filters. It runs in the
        // background for callGetDictDataApiForYB.
        return NetServiceImplByThrift.getInstance(
                nxAppoitmentOrderActivity).getDictData(Integer.valueOf("90000"), "", 4, "");
    }

    //调接口获取医保
    public void callGetDictDataApiForYB() {
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.setTarget(this);
        scheduler.setFunc("getDictDataForYB");
        scheduler.setArgs(null);
        scheduler.setOnResultListener(new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                // The list is assigned on the UI thread, the same thread on which the insurance
                // dialog reads it.
                GetDictDataResp dictResp = (GetDictDataResp) scheduler.getResult();
                if (null == dictResp) {
                    return;
                }
                if (dictResp instanceof GetDictDataResp) {
                    nxAppoitmentOrderActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            medInsuranceTypes = dictResp.getDictDatas();
                        }
                    });
                }
            }
        });
        scheduler.execute();

    }

    /**
     * Does nothing until insurance types have loaded. A tapped row's id and name are read from
     * medInsuranceTypes by position.
     */
    private void showInsuranceTypes() {
        if (medInsuranceTypes == null || medInsuranceTypes.isEmpty()) {
            return;
        }
        // The listener reads the field at click time, and refreshData reloads the same list, so
        // positions stay aligned with the shown rows.
        if (listDialogForins == null) {
            listDialogForins = new NXListDialog(NXAppointmentOrderActivity.this, "选择医保种类", new ListDialogClickListener() {
                @Override
                public void onLeftBtnClick() {

                }

                @Override
                public void onRightBtnClick() {

                }

                @Override
                public void onListItemClick(int position, String str) {
                    selectInsTypeId = medInsuranceTypes.get(position).getDictId();
                    tvMedicalInsuranceTypes.setText(medInsuranceTypes.get(position).getName());

                }

                @Override
                public void onListItemLongClick(int position, String str) {

                }

                @Override
                public void onCancel() {

                }
            }, medInsuranceTypes);
        } else {
            listDialogForins.refreshData(medInsuranceTypes);
        }

        listDialogForins.show();
    }

    /**
     * Does nothing until check types have loaded. Picking a row sets the shown name and
     * selectMedTypeId, which unblocks payAction.
     */
    private void showMedTypes() {
        if (medTypes == null || medTypes.isEmpty()) {
            return;
        }
        // Same lazy creation as the insurance dialog. Later openings reuse it with the current
        // medTypes.
        if (listDialogForMed == null) {
            listDialogForMed = new NXListDialog(NXAppointmentOrderActivity.this, "选择检查类型", new ListDialogClickListener() {
                @Override
                public void onLeftBtnClick() {

                }

                @Override
                public void onRightBtnClick() {

                }

                @Override
                public void onListItemClick(int position, String str) {
                    tvMedicalTreatmentTypes.setText(medTypes.get(position).getName());
                    selectMedTypeId = medTypes.get(position).getDictId();

                }

                @Override
                public void onListItemLongClick(int position, String str) {

                }

                @Override
                public void onCancel() {

                }
            }, medTypes);
        } else {
            listDialogForMed.refreshData(medTypes);
        }

        listDialogForMed.show();
    }

    //获取基础检查类型的接口
    public GetDictDataResp getDictDataForMed() {
        // Dictionary type 8 filtered by deptId as text, so a missing department sends "-1".
        return NetServiceImplByThrift.getInstance(
                nxAppoitmentOrderActivity).getDictData(Integer.valueOf("90000"), "", 8, deptId + "");
    }

    //调接口获取基础检查类型
    public void callGetDictDataApiForMed() {
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.setTarget(this);
        scheduler.setFunc("getDictDataForMed");
        scheduler.setArgs(null);
        scheduler.setOnResultListener(new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                // A null result ends quietly and leaves medTypes null, which keeps the check-type
                // picker closed.
                GetDictDataResp dictResp = (GetDictDataResp) scheduler.getResult();
                if (null == dictResp) {
                    return;
                }
                if (dictResp instanceof GetDictDataResp) {
                    nxAppoitmentOrderActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            medTypes = dictResp.getDictDatas();
                        }
                    });
                }
            }
        });
        scheduler.execute();
    }

    /**
     * Registers the chosen slot in the background. Status 0 leads to success or payment depending
     * on the fee. Status 65 shows the unpaid-order message, and 4 shows the failure choices. Other
     * statuses only hide the waiting dialog.
     */
    public void callRegPointApi() {
        TaskScheduler.OnResultListener listener = new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                logUtil.d(TAG, "in onResultCreated(), for callRegPointApi");
                hideWaitingDialog();
                Object result = scheduler.getResult();
                if (result instanceof RegPointResp) {
                    RegPointResp resp = (RegPointResp) scheduler.getResult();
                    RespHeader header = resp.getHeader();
                    if (header != null) {
                        int status = header.getStatus();
                        logUtil.d(TAG, "in callRegPointApi(), status=" + status);
                        if (status == 0) {
                            String totalFee = resp.getTotalFee();
                            //费用为0时直接预约成功, 不去支付页面.
                            if (!TextUtils.isEmpty(totalFee) && Double.parseDouble(totalFee) < 0.0001) {
                                showAppointmentSuccessDialog(resp.getRegId(),resp.getHospId());
                            } else {
                                toPayAction(resp);
                            }
                        } else if (65 == status) { //有未缴费的订单
                            showHaveNotPaidOrderDialog(header.getMsg());
                        } else if (4 == status) {
                            showAppointmentFailureDialog();
                        }
                    }
                }
            }
        };
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "regPoint", listener);
        builder.execute();
        // Shown after execute and cannot be cancelled; the listener hides it when the result
        // arrives.
        showWaitingDialogCannotCancel();
    }

    /**
     * Runs in the background. drId stays -1 unless the booking targets a doctor (targetType "1").
     * patientId must be numeric, and the check type is sent both as its id and as the name shown
     * on screen.
     */
    public RegPointResp regPoint() {
        long drId = -1;
        if ("1".equals(targetType)) {
            drId = Long.parseLong(docId);
        }
        return nioxApi.regPoint(Long.parseLong(patientId), deptId, drId,
                visitTime, pointId, pointName, pointDate, regLevelId, regLevelName, -1, "", "", -1, "0", isDiabetes, "0", "空", "自费", selectMedTypeId, tvMedicalTreatmentTypes.getText().toString());

    }

    /**
     * Loads the hospital notice and shows it automatically unless "do not show again" was saved
     * for this hospital.
     */
    public void callGetNoticeApi() {
        TaskScheduler.OnResultListener listener = new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                logUtil.d(TAG, "in onResultCreated(), for callGetNoticeApi");
                Object result = scheduler.getResult();
                if (result instanceof GetNoticeResp) {
                    GetNoticeResp resp = (GetNoticeResp) scheduler.getResult();
                    RespHeader header = resp.getHeader();
                    if (header != null && header.getStatus() == 0) {
                        noticeContent = resp.getNotice();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(noticeContent)) {
                                    // This local shadows the field. An unparsable id becomes -1,
                                    // which toShowNotice treats as "show".
                                    int hospId = -1;
                                    try {
                                        hospId = Integer.parseInt(NXAppointmentOrderActivity.this.hospId);
                                    } catch (NullPointerException | NumberFormatException e) {
                                        hospId = -1;
                                    }
                                    if (1 == toShowNotice(hospId)) {
                                        showNoticeAlertDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "getNotice", listener);
        builder.execute();

    }

    /**
     * Returns the saved show flag for the hospital, defaulting to 1. Example: id 90000 with no
     * saved row, or a database error, gives 1; after the user chooses "do not show again", the
     * saved 0 is returned. Ids of 0 or less always give 1.
     */
    private int toShowNotice(int hospId) {
        int toShow = 1;
        if (hospId > 0) {
            NXHospital nxHospital = null;
            try {
                nxHospital = NXDbUtility.getUtility().getHospital(hospId);
                if (nxHospital == null) {
                    nxHospital = new NXHospital();
                    nxHospital.setHospitalId(hospId);
                    nxHospital.setToShowNotice(1);
                }
            } catch (DbException e) {
                nxHospital = new NXHospital();
                nxHospital.setHospitalId(hospId);
                nxHospital.setToShowNotice(1);
            }
            toShow = nxHospital.getToShowNotice();
        }
        return toShow;
    }

    /**
     * Runs in the background. The department is sent as text, so -1 becomes "-1".
     */
    public GetNoticeResp getNotice() {
        return nioxApi.getNotice(Integer.parseInt(hospId), String.valueOf(deptId));
    }

    /**
     * Posted to the UI thread because it is called from the regPoint listener. It forwards the
     * booking state and the whole response to the payment confirmation screen. Its return through
     * REQUEST_CODE_TREATMENT finishes this screen.
     */
    void toPayAction(final RegPointResp resp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(nxAppoitmentOrderActivity, NXConfirmAppointmentOrderActivity.class);
                intent.putExtra("hospId", hospId);
                intent.putExtra("hospCompound", compound);
                intent.putExtra("hospName", hospName);
                intent.putExtra("patientName", patientName);
                intent.putExtra("gender", patientGender);
                intent.putExtra("headUrl", patientHead);
                intent.putExtra("card_no", cardNoStr);
                intent.putExtra("isDiabetes", isDiabetes);
                intent.putExtra("med_type", tvMedicalTreatmentTypes.getText().toString());
                intent.putExtra("ins_type", tvMedicalInsuranceTypes.getText().toString());
                intent.putExtra("deptName", deptName);
                intent.putExtra("deptId", deptId);
                intent.putExtra("docName", docName);
                intent.putExtra("docId", docId);
                intent.putExtra("pointDate", pointDate);
                intent.putExtra("pointName", pointName);
                intent.putExtra("pointId", pointId);
                intent.putExtra("pointType", pointType);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);

                intent.putExtra("regLevelId", regLevelId);
                intent.putExtra("regLevelName", regLevelName);

                // The fee forwarded is the server's value from the response, not the intent's
                // totalFee.
                intent.putExtra("totalFee", resp.getTotalFee());
                intent.putExtra("barCode", barCode);
                intent.putExtra(KEY_ISNETAPPOINT, isNetAppoint);
                intent.putExtra("reg_resp", resp);
                // feeDetails is passed on as an ArrayList so that it goes into the intent as
                // Serializable. It is null when no list came in.
                intent.putExtra("list", (ArrayList) feeDetails);
                startActivityForResult(intent, REQUEST_CODE_TREATMENT);
            }
        });
    }

    /**
     * Does nothing when no notice text has loaded. The negative button saves toShowNotice 0 for
     * this hospital, which toShowNotice reads on later visits.
     */
    void showNoticeAlertDialog() {
        if (!TextUtils.isEmpty(noticeContent)) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.notice))
                    .setMessage(noticeContent)
                    .setPositiveButton(getResources().getString(R.string.get_it),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.do_not_show_any_more,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    try {
                                        int hospId = Integer.parseInt(NXAppointmentOrderActivity.this.hospId);
                                        // Only positive ids are saved, matching toShowNotice,
                                        // which ignores ids of 0 or less.
                                        if (hospId > 0) {
                                            NXHospital hospital = new NXHospital();
                                            hospital.setHospitalId(hospId);
                                            hospital.setToShowNotice(0);
                                            NXDbUtility.getUtility().saveHospital(hospital);
                                        }
                                    } catch (NullPointerException | NumberFormatException | DbException e) {
                                        System.out.println();
                                    }
                                }
                            })
                    .show();
        }
    }


    /**
     * Posted to the UI thread because the regPoint listener calls it. The only button leads to
     * toHomeTreatmentAction and then dismisses the dialog.
     */
    void showAppointmentSuccessDialog(final String regId, final String hospId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(NXAppointmentOrderActivity.this)
                        .setTitle(getResources().getString(R.string.alert_dialog_title))
                        .setMessage(getResources().getString(R.string.appointment_success))
                        .setPositiveButton(getResources().getString(R.string.to_treatment_history),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        toHomeTreatmentAction();
                                        dialog.dismiss();
                                    }
                                })
                        .show();
            }
        });
    }


    /**
     * Opens the visit detail, passing regId as a long and hospId as an int when they are present.
     * A parse failure is logged and nothing opens. Its return finishes this screen through
     * REQUEST_CODE_TREATMENT.
     */
    private void toTreatmentAction(String regId, String hospId) {
        try {
            Intent intent = new Intent(this, NXTreatmentDetailActivity.class);
            if (!TextUtils.isEmpty(regId)) {
                intent.putExtra("regId", Long.parseLong(regId));
            }
            if (!TextUtils.isEmpty(hospId)) {
                intent.putExtra("hospId", Integer.parseInt(hospId));
            }
            intent.putExtra("fromAppoint", true);//网上预约过来
            startActivityForResult(intent, REQUEST_CODE_TREATMENT);
        } catch (Exception e) {
            logUtil.e(TAG, "in toTreatmentAction(), ERROR !!", e);
        }
    }


    /**
     * An empty server message shows nothing. The check button opens the user's appointment list so
     * the unpaid order can be found there.
     */
    void showHaveNotPaidOrderDialog(final String message) {
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(NXAppointmentOrderActivity.this)
                            .setTitle(getResources().getString(R.string.alert_dialog_title))
                            .setMessage(message)
                            .setNegativeButton(getResources().getString(R.string.got_it),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(getResources().getString(R.string.check),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(NXAppointmentOrderActivity.this, NXMyAppointmentActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                            .show();
                }
            });
        }
    }

    /**
     * Opens hour and minute wheels that rebuild selectedTime. On OK, the pay button is enabled
     * only if the time lies inside the slot window. Example: for a selectedTime whose characters 8
     * to 12 are "0930", the wheels start on "09" and "30", and picking minute "45" rebuilds it as
     * pointDate + "09" + "45" + "00".
     */
    void showSelectVisitTimeDialog() {
        // Fixed-time slots skip the picker entirely.
        if (isTimePointType()) {
            //定点预约，不需要选择时间.
        } else {
            final Dialog wheelDialog = new Dialog(this);
            // Transparent background and full-width, content-height window, so only the inflated
            // layout is visible.
            wheelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window mWindow = wheelDialog.getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(params);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_visit_time, null);
            wheelDialog.setContentView(view);
            wheelDialog.show();

            WheelView wvHours = (WheelView) view.findViewById(R.id.wv_hours);
            wvHours.setVisibleItems(7);
            wvHours.setCyclic(true);
            if (timePointHours != null) {
                wvHours.setAdapter(new ArrayWheelAdapter<String>(timePointHours));

                for (int i = 0; i < timePointHours.length; i++) {
                    // No break, so with duplicate labels the last match becomes the current item.
                    if (selectedTime.substring(8, 10).equals(timePointHours[i])) {
                        wvHours.setCurrentItem(i);
                    }
                }
            }
            wvHours.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (newValue < timePointHours.length) {
                        String hourValue = timePointHours[newValue];
                        // An hour change keeps the current minutes and always resets seconds to
                        // "00".
                        selectedTime = pointDate + hourValue + selectedTime.substring(10, 12) + "00";

                    }
                }
            });
            WheelView wvMinutes = (WheelView) view.findViewById(R.id.wv_minutes);
            wvMinutes.setVisibleItems(7);
            wvMinutes.setCyclic(true);
            wvMinutes.setAdapter(new ArrayWheelAdapter<>(timePointMinutes));

            for (int i = 0; i < timePointMinutes.length; i++) {
                if (selectedTime.substring(10, 12).equals(timePointMinutes[i])) {
                    wvMinutes.setCurrentItem(i);
                }
            }
            wvMinutes.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (newValue < timePointMinutes.length) {
                        String minuteValue = timePointMinutes[newValue];
                        // A minute change keeps the current hour digits.
                        selectedTime = pointDate + selectedTime.substring(8, 10) + minuteValue + "00";
                    }
                }
            });

            Button okBtn = (Button) view.findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The window runs from the later of startTime and now up to endTime, both
                    // inclusive. Example: a slot from 08:00 to 12:00 opened at 10:00 accepts 10:00
                    // to 12:00, so 09:30 disables pay and shows the incorrect-time toast.
                    Date startDate = dateUtils.getDateByYYYYMMDDHHMMSSString(startTime);
                    Date endDate = dateUtils.getDateByYYYYMMDDHHMMSSString(endTime);
                    /*更改跟当前时间对比,如果当前时间大于开始时间就是用当前时间来对比*/
                    Date nowDate = new Date();
                    Date selectedDate = dateUtils.getDateByYYYYMMDDHHMMSSString(selectedTime);
                    if (startDate.getTime() < nowDate.getTime()) {
                        startDate = nowDate;
                    }
                    if (selectedDate.getTime() >= startDate.getTime()
                            && selectedDate.getTime() <= endDate.getTime()) {
                        tvPay.setEnabled(true);
                    } else {
                        tvPay.setEnabled(false);
                        JPushUtil.showToast(getResources().getString(R.string.visit_time_incorrect), NXAppointmentOrderActivity.this);
                    }
                    wheelDialog.dismiss();
                }
            });
            Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    wheelDialog.dismiss();
                }
            });
        }
    }


    /**
     * pointType "2" marks a fixed-time slot, for which the wheel dialog is skipped.
     */
    private boolean isTimePointType() {
        return "2".equalsIgnoreCase(pointType);
    }

    /**
     * Wheel adapter over an array. Items are shown through toString, and an out-of-range index
     * gives null. The maximum length reported is whatever was passed in, -1 by default.
     */
    public static class ArrayWheelAdapter<T> implements WheelView.WheelAdapter {
        // 默认字符长度
        public static final int DEFAULT_LENGTH = -1;

        // 数据信息
        private T items[];
        // 长度
        private int length;

        /**
         * Constructor
         *
         * @param items  the items
         * @param length the max items length
         */
        public ArrayWheelAdapter(T items[], int length) {
            this.items = items;
            this.length = length;
        }

        /**
         * Constructor
         *
         * @param items the items
         */
        public ArrayWheelAdapter(T items[]) {
            this(items, DEFAULT_LENGTH);
        }

        @Override
        public String getItem(int index) {
            if (index >= 0 && index < items.length) {
                return items[index].toString();
            }
            return null;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public int getMaximumLength() {
            return length;
        }
    }


    /**
     * Called through NXBindSuccessListener after a bind succeeds. It reloads patients so the new
     * card or paper number takes effect before the next confirm.
     */
    @Override
    public void onSuccessfull() {
        callQueryPatientsApi();
    }

    /**
     * throttleFirst lets the first click in each 500 ms window through and drops the rest. A quick
     * double tap therefore calls payAction once, and bindToLifecycle ends the subscription with
     * the activity.
     */
    private void initRxClick(View view, Action1<Void> action) {
        RxView.clicks(view)
                .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(action);
    }


    /**
     * From a doctor's page the only choice is to change doctor (RESULT_OK). Elsewhere the caller
     * also gets RESULT_CANCELED for "change time". Both choices finish this screen.
     */
    void showAppointmentFailureDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFromDocMainPage) {
                    new AlertDialog.Builder(NXAppointmentOrderActivity.this)
                            .setTitle(getResources().getString(R.string.appointment_failure))
                            .setMessage(getResources().getString(R.string.appointment_failure_msg))
                            .setPositiveButton(getResources().getString(R.string.appointment_change_doctor),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    })
                            .show();
                } else {
                    new AlertDialog.Builder(NXAppointmentOrderActivity.this)
                            .setTitle(getResources().getString(R.string.appointment_failure))
                            .setMessage(getResources().getString(R.string.appointment_failure_msg))
                            .setNegativeButton(getResources().getString(R.string.appointment_change_time),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            setResult(RESULT_CANCELED);
                                            finish();
                                        }
                                    })
                            .setPositiveButton(getResources().getString(R.string.appointment_change_doctor),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    })
                            .show();
                }
            }
        });
    }


    /**
     * Wires the online-pay button through the throttled click stream. A tap is refused with a
     * toast while the agreement row is unselected; otherwise it goes to payAction.
     */
    private void setButtonText() {
        try {
            //确认预约
            initRxClick(tvOnlinePay, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {

                    if (!llRead.isSelected()) {
                        Toast.makeText(NXAppointmentOrderActivity.this, R.string.read_and_agree_notice, Toast.LENGTH_SHORT).show();
                    } else {
                        NXAppointmentOrderActivity.this.payAction();
                    }
                }
            });
        } catch (Exception e) {
            logUtil.e(TAG, "in setButtonText(), ERROR !!", e);
        }
    }


}
