/*
 * Shows a confirmation screen for a booked appointment and hands the order on to a payment screen.
 * init reads the patient, doctor, department, time and fee values and a RegPointResp from the
 * launching Intent, fills the injected views, and keeps those values in fields that later steps
 * reuse. Tapping online pay opens a cached dialog listing the response's extra items; confirming
 * it starts the payment activity, and when that returns this screen reports RESULT_OK and closes.
 * A static reference to the current instance is set before init and cleared on destroy; image
 * loading and row inflation use it as their context. Other handlers open a bar code viewer or a
 * patient picker, and two dialogs show a notice and an appointment-success prompt.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.appointmentOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.neusoft.dxhospital.patient.main.hospital.NXHospServiceCode;
import com.neusoft.dxhospital.patient.main.models.NXHospital;
import com.neusoft.dxhospital.patient.main.treatment.NXCodeShowPicDialog;
import com.neusoft.dxhospital.patient.main.treatment.selectpatient.NXSelectPatientActivity;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.neusoft.dxhospital.patient.utils.NXCalendarUtils;
import com.neusoft.dxhospital.patient.utils.NXDbUtility;
import com.neusoft.dxhospital.patient.utils.NXPatientHedaImageUtils;
import com.neusoft.dxhospital.patient.utils.NXShowFeeUtils;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;
import com.telralor.api1.tf.resp.BizAppointmentExtDTO;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.api1.tf.resp.RegFeeDetailDto;
import com.telralor.api1.tf.resp.RegPointResp;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXConfirmAppointmentOrderActivity extends NXBaseActivity {
    @ViewInject(R.id.tv_appointment_date)
    private TextView tvAppointmentDate;
    @ViewInject(R.id.tv_appointment_time)
    private TextView tvAppointmentTime;
    @ViewInject(R.id.tv_total_fee)
    private TextView tvTotalFee;
    @ViewInject(R.id.tv_patient_name)
    private TextView tvPatientName;
    @ViewInject(R.id.tv_doc_name)
    private TextView tvDocName;
    @ViewInject(R.id.tv_dept_name)
    private TextView tvDeptName;
    @ViewInject(R.id.tv_card_no)
    private TextView tvCardNo;

    @ViewInject(R.id.tv_bar_code)
    private TextView tvBarCode;
    @ViewInject(R.id.img_select_visit_time_arrow)
    private ImageView imgSelectVisitTimeArrow;
    @ViewInject(R.id.rl_visit_time)
    private AutoScaleRelativeLayout rlVisitTime;
    @ViewInject(R.id.ll_compound_name)
    private AutoScaleLinearLayout llCompoundName;
    @ViewInject(R.id.tv_compound_name)
    private TextView tvCompoundName;

    @ViewInject(R.id.img_header)
    private ImageView imgHeader;
    @ViewInject(R.id.tv_appointment_week)
    private TextView tvAppointmentWeek;
    @ViewInject(R.id.tv_diabetes_history)
    private TextView tv_diabetes_history;

    @ViewInject(R.id.tv_medical_treatment_types)
    private TextView tv_medical_treatment_types;
    @ViewInject(R.id.tv_medical_insurance_types)
    private TextView tv_medical_insurance_types;

    private String docId;
    private String docName;
    private String patientHead;
    private String patientGender;
    private String selectedTime;
    private String startTime;
    private String endTime;
    private String visitTime;

    private PatientDto selectedPatientDto = null;

    private String patientId;
    private String cardNo;
    private String barCode;
    private long deptId;
    private String deptName;

    private String pointId;
    private String pointName;
    private String pointDate;
    private String regLevelId;
    private String regLevelName;
    /**
     * Fee dialog built on the first online-pay tap and shown again on later taps, so its item rows
     * are added only once.
     */
    private AlertDialog dlg = null;
    private List<RegFeeDetailDto> feeDetails;
    private static final String KEY_ISNETAPPOINT = "isNetAppoint";
    private String targetType;
    private String pointType;
    private String isDiabetes;//是否包含糖尿病
    private String medType;//就医方式
    private String insType;//医保类型
    private String hospName;
    private String hospId;
    private String totalFee;
    private String timeStr;
    /**
     * Registration response from the "reg_resp" extra. It supplies the item list, order id,
     * hospital id, expiry time and fee split used by the fee text, the dialog and the payment
     * Intent.
     */
    private RegPointResp resp;
    private String compound;
    private String noticeContent;

    private String patientName;
    private boolean isFromDocMainPage;

    private boolean noIdRegister = false;

    /**
     * Request code for the payment screen. onActivityResult finishes this screen when a result
     * with this code arrives, whatever its result code.
     */
    private static final int REQUEST_CODE_TREATMENT = 4096;
    /**
     * Throttle window for initRxClick, in milliseconds.
     */
    private static final int THROTTLE_TIME = 500;
    private boolean isNetAppoint = false;

    DateUtils dateUtils;
    public static final String TAG = "NXAppointmentOrderActivity";
    /**
     * Holds the most recently created instance until it is destroyed. It is used as the context
     * for image loading and row inflation.
     */
    public static NXConfirmAppointmentOrderActivity nxConfirmAppointmentOrderActivity;

    public static final String NO_ID_REGISTER = "no_id_register";


    private static LogUtils logUtil = LogUtils.getLog();

    private static final String ISCHILD = "1";

    /**
     * Minute labels at quarter-hour steps.
     */
    private String[] timePointMinutes = new String[]{"00", "15", "30", "45"};
    private String[] timePointHours;
    @ViewInject(R.id.fee_txt)
    private TextView fee_txt;
    @ViewInject(R.id.fee_txt_fh)
    private TextView fee_txt_fh;
    @ViewInject(R.id.fee_detil_txt)
    private TextView feeDetilTxt;
    @ViewInject(R.id.total_fee_txt)
    private TextView totalFeeTxt;

    @ViewInject(R.id.tv_pay)
    private Button tvPay;

    @ViewInject(R.id.tv_online_pay)
    private TextView tvOnlinePay;

    /**
     * Dispatches the annotated clicks. Any exception thrown by a handler is caught and printed, so
     * a failing action leaves the screen open instead of crashing it.
     */
    @OnClick({R.id.layout_previous, R.id.tv_bar_code, R.id.rl_change_member, R.id.tv_online_pay, R.id.rl_visit_time, R.id.tv_pay})
    public void OnClickListener(View v) {
        try {
            switch (v.getId()) {
                case R.id.layout_previous:
                    onBackPressed();
                    break;
                case R.id.tv_bar_code:
                    showBarCode();
                    break;
                case R.id.rl_change_member:
                    toSelectPatientAction();
                    break;
                case R.id.tv_online_pay:
                    showConformDialog();
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The order below matters. Views are injected before init writes to them, and the static
     * instance is set before init passes it to BitmapUtils.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_appointment_order);
        ViewUtils.inject(this);

        nxConfirmAppointmentOrderActivity = this;
        init();
        logUtil.d(TAG, "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here. A newer instance created
        // before this one is destroyed keeps its reference.
        if (nxConfirmAppointmentOrderActivity == this) {
            nxConfirmAppointmentOrderActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getResources().getString(R.string.appointment_order_title);
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(this);
        NioxApplication app = NioxApplication.getInstance(this);
        // Leaves the screen whenever it resumes without a logged-in user, for example after a
        // logout on another screen.
        if (!app.isLogin()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String title = getResources().getString(R.string.appointment_order_title);
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the result code in a field of the base class for every request. A return from the
        // patient picker (request 0) does nothing more.
        this.resultCode = resultCode;
        if (REQUEST_CODE_TREATMENT == requestCode) {
            // After the payment screen returns, with any result code, the caller receives
            // RESULT_OK and this screen closes.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Copies the Intent extras into fields and then fills the views. Only the extra reading and
     * the later block starting at the doctor name are wrapped in try. A throw inside that later
     * block skips every view set after it, and those views keep their layout defaults.
     */
    void init() {
        try {
            Intent intent = getIntent();
            resp = (RegPointResp) intent.getSerializableExtra("reg_resp");
            deptName = intent.getStringExtra("deptName");
            docName = intent.getStringExtra("docName");
            docId = intent.getStringExtra("docId");
            pointDate = intent.getStringExtra("pointDate");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            hospId = intent.getStringExtra("hospId");
            patientName = intent.getStringExtra("patientName");
            patientGender = intent.getStringExtra("gender");
            patientHead = intent.getStringExtra("headUrl");
            cardNo = intent.getStringExtra("card_no");
            barCode = intent.getStringExtra("barCode");
            // The department id falls back to -1 when the extra is absent. The two boolean flags
            // below fall back to false.
            deptId = intent.getLongExtra("deptId", -1);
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
            isDiabetes = intent.getStringExtra("isDiabetes");
            medType = intent.getStringExtra("med_type");
            insType = intent.getStringExtra("ins_type");
            isFromDocMainPage = intent.getBooleanExtra("isFromDocMainPage", false);
            isNetAppoint = intent.getBooleanExtra(KEY_ISNETAPPOINT, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvPatientName.setText(patientName);
        // Shows the bar code, not the card number, after the appointment-number label.
        tvCardNo.setText(getResources().getString(R.string.appointment_no) + barCode);

        /** set my info **/
        imgHeader.setImageResource(R.drawable.pic_male_me);
        // The head image takes effect in three layers: a fixed male picture, then a picture chosen
        // from the numeric gender code, and finally the picture loaded from patientHead if that
        // load succeeds.
        if ((!TextUtils.isEmpty(patientGender))) {
            int resId = NXPatientHedaImageUtils.patientHeadImageResId(Integer.parseInt(patientGender), 0);
            imgHeader.setImageResource(resId);
        }
        BitmapUtils bitmapUtils = new BitmapUtils(nxConfirmAppointmentOrderActivity);
        bitmapUtils.display(imgHeader, patientHead, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                // Crops the downloaded picture to a circle before showing it.
                bitmap = NXBitmapUtils.toRoundBitmap(bitmap);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
                // When loading fails, the gender-based picture is set again. The fixed default
                // remains if there is no gender.
                if ((!TextUtils.isEmpty(patientGender))) {
                    int resId = NXPatientHedaImageUtils.patientHeadImageResId(Integer.parseInt(patientGender), 0);
                    imgHeader.setImageResource(resId);
                }
            }
        });
        // "0" shows 无 ("none"). Any other value shows 有 ("has").
        tv_diabetes_history.setText(isDiabetes.equals("0") ? "无" : "有");
        tv_medical_treatment_types.setText(medType);
        /******** init fee detail text *********/
        feeDetails = (List<RegFeeDetailDto>) getIntent().getSerializableExtra("list");

        // A null or empty "list" extra hides the fee-detail text. Otherwise the text is built from
        // the items in resp.
        if (feeDetails == null || feeDetails.size() <= 0) {
            feeDetilTxt.setVisibility(View.GONE);
        } else {
            // Builds text such as "(A:¥1、B:¥2)" for items A costing 1 and B costing 2. The
            // substring drops the trailing "、" before the closing bracket; with no items there is
            // none to drop. The items come from resp, while feeDetails only decides visibility.
            String string = "(";
            List<BizAppointmentExtDTO> checkList = resp.getBizAppointmentExts();
            if (checkList != null && checkList.size() > 0) {

                for (BizAppointmentExtDTO mBizAppointmentExtDTO : checkList) {
                    string = string + mBizAppointmentExtDTO.getPrivateName() + ":" + "¥" + mBizAppointmentExtDTO.getCode() + "、";
            }
            }
            if (string.endsWith("、")) {
                string = string.substring(0, string.length() - 1);
            }
            string += ")";
            feeDetilTxt.setText(string);

        }

        // Records whether this hospital supports binding a medical card without a paper number.
        // hospId must parse as an integer here.
        noIdRegister = NXHospServiceCode.BIND_MED_CARD_WITHOUT_PAPER_NO.isSupport(Integer.valueOf(hospId));


        fee_txt.setText("支付金额");
        fee_txt_fh.setText("¥");
        try {
            // The doctor's name appears only for target type "1" with a name present. Every other
            // case shows the generic department-appointment label.
            if ("1".equalsIgnoreCase(targetType) && !TextUtils.isEmpty(docName)) {
                tvDocName.setText(docName);
            } else {
                tvDocName.setText(getResources().getString(R.string.dept_appointment));
            }
            if (!TextUtils.isEmpty(deptName)) {
                tvDeptName.setText(deptName);
            }

            if (!TextUtils.isEmpty(compound)) {
                // Puts the compound (campus) name after a fixed clinic label when one was passed,
                // and shows the label alone otherwise.
                tvCompoundName.setText("示例诊所 " + compound);
            } else {
                tvCompoundName.setText("示例诊所");
            }

            dateUtils = DateUtils.getInstance(this);
            /******** set appointment date / time / week *********/
            if (!TextUtils.isEmpty(pointDate)) {
                // pointDate is read as a year-month-day string and shown in the resource's display
                // format.
                Date date = dateUtils.getDateByYYYYMMDDString(pointDate);
                String dateFormat = getResources().getString(R.string.appointment_order_time_format);
                String dateString = dateUtils.getStringFromeDateByFormat(date, dateFormat);
                if (!TextUtils.isEmpty(dateString)) {
                    tvAppointmentDate.setText(dateString);
                }

                NXCalendarUtils calendarUtils = NXCalendarUtils.getInstance(this);
                Calendar calendar = calendarUtils.now();
                calendar.setTime(date);

                // "EEEE" with the Chinese locale gives the full weekday name, for example 星期一 for
                // a Monday.
                SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINESE);
                String weekDayString = dateFm.format(date);
                if (!TextUtils.isEmpty(weekDayString)) {
                    tvAppointmentWeek.setText(weekDayString);
                }
            }

            // Formats the total fee into styled text. tvTotalFee is passed only as the formatter's
            // reference view, and the result is shown in totalFeeTxt.
            if (!TextUtils.isEmpty(totalFee)) {
                SpannableString sStr = NXShowFeeUtils.format(totalFee, tvTotalFee);
                totalFeeTxt.setText(sStr);
            }

            /******** set visit time  *********/
            logUtil.d(TAG, "in init(), startTime=" + startTime + ", endTime=" + endTime);
            // startTime must parse as a full date-time. If it does not, the calls that follow can
            // throw, and the outer catch then skips the visit-time steps.
            Date startDate = dateUtils.getDateByYYYYMMDDHHMMSSString(startTime);
            Calendar start = Calendar.getInstance();
            start.setTime(startDate);
            if (!TextUtils.isEmpty(timeStr)) {
                tvAppointmentTime.setText(timeStr);
            }

            // This local shadows the visitTime field. Only setVisitTime below writes the field.
            String visitTime = dateUtils.getYYYYMMDDHHMMSSString(start.getTime());
            if (TextUtils.isEmpty(visitTime)) {
                // If the start time cannot be formatted back, endTime is used as the visit time
                // instead.
                visitTime = endTime;
            }
            if (!TextUtils.isEmpty(visitTime)) {
                setVisitTime(visitTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one name/price row for an extra item to the given layout, inflating it with the static
     * instance as context. The "¥" is concatenated onto the formatted price, so the row receives
     * plain text.
     */
    private void addTextView(BizAppointmentExtDTO mBizAppointmentExtDTO, AutoScaleLinearLayout llyParent) {
        View view = LayoutInflater.from(nxConfirmAppointmentOrderActivity).inflate(R.layout.item_check_reg, null, false);
        TextView tvCheckName = (TextView) view.findViewById(R.id.tv_check_name_reg);
        TextView tvCheckPrice = (TextView) view.findViewById(R.id.tv_check_price_reg);
        tvCheckName.setText(mBizAppointmentExtDTO.getPrivateName());
        SpannableString sStr = NXShowFeeUtils.formatLittle(mBizAppointmentExtDTO.getCode(), tvCheckPrice);
        tvCheckPrice.setText("¥" + sStr);
        llyParent.addView(view);
    }

    /**
     * Same row layout as addTextView, but filled from a fee detail's name and fee.
     */
    private void addTextViewForReg(RegFeeDetailDto mRegFeeDetailDto, AutoScaleLinearLayout llyParent) {
        View view = LayoutInflater.from(nxConfirmAppointmentOrderActivity).inflate(R.layout.item_check_reg, null, false);
        TextView tvCheckName = (TextView) view.findViewById(R.id.tv_check_name_reg);
        TextView tvCheckPrice = (TextView) view.findViewById(R.id.tv_check_price_reg);
        tvCheckName.setText(mRegFeeDetailDto.getName());
        SpannableString sStr = NXShowFeeUtils.formatLittle(mRegFeeDetailDto.getFee(), tvCheckPrice);
        tvCheckPrice.setText("¥" + sStr);
        llyParent.addView(view);
    }

    /**
     * Stores the visit time as a parse-then-format round trip, so the field holds the form that
     * DateUtils produces. An empty argument leaves the field unchanged.
     */
    private void setVisitTime(String YYYYMMDDHHMMSSString) {
        if (!TextUtils.isEmpty(YYYYMMDDHHMMSSString)) {
            dateUtils = DateUtils.getInstance(this);
            Date date = dateUtils.getDateByYYYYMMDDHHMMSSString(YYYYMMDDHHMMSSString);
            visitTime = dateUtils.getYYYYMMDDHHMMSSString(date);

        }
    }

    /**
     * Opens the code viewer with the bar code, or with the card number when there is no bar code.
     * Both go under the "cardNo" key. If both are empty, nothing opens.
     */
    private void showBarCode() {
        if (!TextUtils.isEmpty(barCode)) {
            Intent i = new Intent(this, NXCodeShowPicDialog.class);
            i.putExtra("cardNo", barCode);
            startActivity(i);
        } else if (!TextUtils.isEmpty(cardNo)) {
            Intent i = new Intent(this, NXCodeShowPicDialog.class);
            i.putExtra("cardNo", cardNo);
            startActivity(i);
        }
    }

    /**
     * Starts the patient picker with request code 0, which onActivityResult does not treat as a
     * reason to close.
     */
    private void toSelectPatientAction() {
        Intent intent = new Intent(this, NXSelectPatientActivity.class);
        startActivityForResult(intent, 0);
    }

    //预约确定
    private void showConformDialog() {
        View totalView = getLayoutInflater().inflate(R.layout.dialog_regpoint_fee, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // On later taps the existing dialog is shown again. The layout inflated above is not used
        // in that case.
        if (dlg != null) {
            dlg.show();
        } else {
            dlg = builder.setView(totalView).create();
            // The title feature has to be requested before the dialog first shows, which is why
            // this comes before dlg.show().
            dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The dialog stays open on outside touches, so it closes only through the cancel view
            // or by leaving for payment.
            dlg.setCanceledOnTouchOutside(false);
            View cancel = totalView.findViewById(R.id.ll_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            TextView tvConfirm = (TextView) totalView.findViewById(R.id.btn_confirm_reg);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPayAction();
                }
            });

            // The rows are filled only when the dialog is first built. Because the dialog is
            // reused, they are never added twice.
            initTotalDialog(totalView);
            dlg.show();
        }
    }

    /**
     * Fills the dialog with one row per extra item in resp, then the total. With no items, only
     * the total is shown.
     */
    private void initTotalDialog(View root) {
        // 为dialig 添加项：
        AutoScaleLinearLayout llyItem = (AutoScaleLinearLayout) root.findViewById(R.id.lly_item);
        List<BizAppointmentExtDTO> checkList = resp.getBizAppointmentExts();
        if (checkList != null && checkList.size() > 0) {

            for (BizAppointmentExtDTO mBizAppointmentExtDTO : checkList) {
                addTextView(mBizAppointmentExtDTO, llyItem);
            }
        }

        TextView tvTotalFeeReg = (TextView) root.findViewById(R.id.tv_total_fee_reg);
        // The dialog total comes from the totalFee extra, not from resp.
        SpannableString sStr = NXShowFeeUtils.formatLittle(totalFee, tvTotalFeeReg);
        tvTotalFeeReg.setText("¥" + sStr);

    }

    /**
     * Builds the payment Intent on the UI thread, because it reads tvAppointmentTime's text, and
     * starts the payment screen for a result.
     */
    void toPayAction() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // resp's expire time is parsed as a full date-time. It is sent below as epoch milliseconds
        // under "outTime".
        Date remainDate = DateUtils.getInstance(NXConfirmAppointmentOrderActivity.this).getDateByYYYYMMDDHHMMSSString(resp.getExpireTime());
        Intent intent = new Intent(NXConfirmAppointmentOrderActivity.this, WXPayEntryActivity.class);
        intent.putExtra("patientName", patientName);
        // The "patientId" key carries the card number.
        intent.putExtra("patientId", cardNo);
        intent.putExtra("hospArea", compound);
        intent.putExtra("deptName", deptName);
        intent.putExtra("docName", docName);
        intent.putExtra("pointDate", pointDate);
        intent.putExtra("startTime", tvAppointmentTime.getText().toString());
        intent.putExtra("totalFee", totalFee);
        intent.putExtra("barCode", barCode);
        // This second "totalFee" replaces the one put earlier, so the payment screen receives
        // resp's total fee.
        intent.putExtra("totalFee", resp.getTotalFee());
        intent.putExtra("orderId", resp.getOrderId());
        intent.putExtra("hospId", resp.getHospId());
        intent.putExtra("outTime", remainDate.getTime());
        intent.putExtra(KEY_ISNETAPPOINT, isNetAppoint);
        intent.putExtra("payType", 1);

        intent.putExtra("regId", resp.getRegId());

        // The three fee parts are forwarded together when at least one of them is non-empty. Empty
        // ones travel as they are, under the keys "sumFee", "pubFee" and "disount".
        if (!TextUtils.isEmpty(resp.getSumFee()) || !TextUtils.isEmpty(resp.getPubFee()) || !TextUtils.isEmpty(resp.getDiscount())) {
            intent.putExtra("sumFee", resp.getSumFee());
            intent.putExtra("pubFee", resp.getPubFee());
            intent.putExtra("disount", resp.getDiscount());
        }
                intent.putExtra("appointment_confirm", 1);
                // The result for this request code makes onActivityResult close the confirmation
                // screen.
                startActivityForResult(intent, REQUEST_CODE_TREATMENT);
            }
        });
    }

    /**
     * 显示通知
     */
    void showNoticeAlertDialog() {

        // Shows nothing unless noticeContent holds text. "Get it" only dismisses the dialog.
        if (!TextUtils.isEmpty(noticeContent)) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.notice))
                    .setMessage(noticeContent)
                    .setPositiveButton(getResources().getString(R.string.get_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.do_not_show_any_more, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            try {
                                // Saves a hospital record with its notice flag set to 0 only when
                                // hospId parses to a positive id. A null or non-numeric id, or a
                                // database error, is caught, and the dialog is still dismissed.
                                int hospitalId = Integer.parseInt(hospId);
                                if (hospitalId > 0) {
                                    NXHospital hospital = new NXHospital();
                                    hospital.setHospitalId(hospitalId);
                                    hospital.setToShowNotice(0);
                                    NXDbUtility.getUtility().saveHospital(hospital);
                                }
                            } catch (NullPointerException | NumberFormatException | DbException e) {
                                System.out.println();
                            }

                        }
                    }).show();
        }
    }

    /**
     * 显示申请成功提示
     */

    void showAppointmentSuccessDialog(final String regId, final String hospId) {
        // Builds the dialog on the UI thread, so the method can be called from a background
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new android.support.v7.app.AlertDialog.Builder(NXConfirmAppointmentOrderActivity.this)
                        .setTitle(getResources().getString(R.string.alert_dialog_title))
                        .setMessage(getResources().getString(R.string.appointment_success))
                        .setPositiveButton(getResources().getString(R.string.to_treatment_history), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The only button opens the treatment history through
                                // toHomeTreatmentAction, then dismisses the dialog.
                                toHomeTreatmentAction();
                                dialog.dismiss();

                            }
                        }).show();
            }
        });


    }

    /**
     * True when pointType is "2", ignoring case.
     */
    private boolean isTimePointType() {
        return "2".equalsIgnoreCase(pointType);
    }

    /*****************************
     * 预约点击防重
     *________________________*/
    private void initRxClick(View view, Action1<Void> action) {
        // throttleFirst lets the first click through and drops any others within 500 ms. For
        // clicks at 0, 200 and 600 ms, the ones at 0 and 600 run the action. bindToLifecycle ends
        // the subscription with this activity's lifecycle.
        RxView.clicks(view)
                .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(action);
    }

}
