/*
 * Lets a patient confirm a name and an ID card number, derives birth date, gender and a child flag
 * from that number, and sends them, with the other details carried in on a PatientDto, in a
 * modify-patient call. init copies the incoming dto into fields and fills the two inputs. The next
 * button reads the inputs, checks them and calls callModifyPatientApi, whose scheduler runs
 * modifyPatient. On a status of 0 the page returns the dto with result code 4. The fields are the
 * shared state: each click rewrites some of them and modifyPatient reads them all when the request
 * is built.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;
import com.neusoft.dxhospital.patient.utils.ValidateUiIput;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.ModifyPatientResp;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.JPushUtil;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.logic.utils.ValidateIdentification;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Calendar;

public class NXCompletePersonInfoActivity extends NXBaseActivity {

    @ViewInject(R.id.et_card_name) private NXClearEditText etCardname;
    @ViewInject(R.id.et_card_id) private NXClearEditText etCardid;
    @ViewInject(R.id.tv_tip) private TextView tvTip;
    @ViewInject(R.id.normal_action_bar_title) private TextView tvTitle;

    /**
     * The numeric fields start at -1 and stay there unless init finds a parseable value in the
     * dto, or, for gender and isChild, a click derives one from the ID number.
     */
    private long patientId = -1;
    private String name = "";
    private int gender = -1;
    private String phoneNo = "";
    private String papersNo = "";
    private int papersTypeId = -1;
    private String medInsureance = null;
    private double stature = 0.0;
    private double weight = 0.0;
    private String bornDate = "";
    private String address = null;
    private String criticalIllness = "";
    private String allergicHistory = "";
    private String familyHistory = "";
    private int bloodType = -1;
    private int isChild = -1;
    /**
     * Set only in init, when the intent extra is a PatientDto; the success path writes the new ID
     * number into it and hands it back as the result.
     */
    PatientDto dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_personinformation);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name string so the analytics can
        // pair them.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_complete_person_info_activity));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_complete_person_info_activity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 0, whatever its resultCode, closes this page too and reports
        // 1 to its own caller.
        if (requestCode == 0) {
            setResult(1);
            finish();
        }
    }

    /**
     * Takes the four characters at index 6 to 9 as the birth year and returns the current year
     * minus it, ignoring month and day, so someone whose birthday is still to come this year
     * counts one year older. If those characters are not a number, the caught exception leaves 0,
     * which the caller treats as a child.
     */
    private int checkID(String id) {
        int iAge = 0;
        try {
            Calendar cal = Calendar.getInstance();
            String year = id.substring(6, 10);
            int iCurrYear = cal.get(Calendar.YEAR);
            iAge = iCurrYear - Integer.valueOf(year);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return iAge;
    }

    @OnClick({ R.id.layout_previous, R.id.btn_next })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_previous:
            finish();
            break;
        case R.id.btn_next:
            new ValidateUiIput(this);
            // Both inputs are read, and the derived fields below are set, before any check runs,
            // so a rejected click can still change bornDate and gender; nothing is sent until a
            // click passes every check.
            name = etCardname.getText().toString();
            papersNo = etCardid.getText().toString();
            // 生日和性别取自身份证号，号码过短时留给下面的校验提示
            if (papersNo.length() >= 14) {
                // Characters 6 to 13 hold the birth date as eight digits. Each click takes it from
                // the ID text as it stands, over the dto's value or an earlier click's.
                bornDate = papersNo.substring(6, 14);
            }
            // Character 16 decides gender by parity: an odd digit gives 1, an even digit gives 0.
            // As with the birth date, each click takes it anew; a non-digit is left to the check.
            if (papersNo.length() >= 17 && Character.isDigit(papersNo.charAt(16))) {
                gender = (Integer.valueOf(papersNo.substring(16, 17)) % 2);
            }
            // Checks run in order and the first failure shows its message and leaves the switch:
            // empty name, a name over 20 characters, empty ID number, then the ID validator.
            if(TextUtils.isEmpty(name)){//传入的值未为空
                JPushUtil.showToast(getString(R.string.name_none), this);
                break;
            }else if(name.length()>20){
                JPushUtil.showToast(getString(R.string.invalid_name_long), this);
                break;
            }
            if (TextUtils.isEmpty(papersNo)) {// 空字段，首先验证，是不是空。
                JPushUtil.showToast(getString(R.string.card_none), this);// 身份证为空
                break;
            }
            // An exception from the validator counts the same as a failed check.
            boolean isVerified = false;
            try {
                isVerified = ValidateIdentification.validate(papersNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isVerified) {
                JPushUtil.showToast(getString(R.string.card_not_validate), this);
                break;
            }
           
            // The ID age alone decides: over 14 yields 0, and 14 or below, including an age of
            // exactly 14, sets 1, whatever the dto or an earlier click set.
            if (checkID(papersNo) > 14) {
                isChild = 0;
            }else{
                isChild = 1;
            }
            callModifyPatientApi();
            break;
        }
    }

    private void init() {
        tvTitle.setText(getString(R.string.info_title));
        tvTip.setText(getResources().getString(R.string.person_tips));
        Serializable serializableExtra = getIntent().getSerializableExtra(
                "keyPatientDto");
        if (serializableExtra instanceof PatientDto) {
            dto = (PatientDto) serializableExtra;
        }
        // Copies run in order inside one try, so a non-numeric patient id, gender, papers type or
        // child flag stops the copying there: a gender of "M", for example, leaves phoneNo,
        // papersTypeId, bornDate, address and isChild at their defaults, while the name and ID
        // number already copied stay.
        try {
            if (!TextUtils.isEmpty(dto.getName())) {
                etCardname.setText(dto.getName());
            }
            // The ID number goes only into the input; papersNo itself is read from the input on
            // the next click.
            if (!TextUtils.isEmpty(dto.getPapersNo())) {
                etCardid.setText(dto.getPapersNo());
            }
            if (!TextUtils.isEmpty(dto.getPatientId())) {
                patientId = Long.valueOf(dto.getPatientId());
            }
            if (!TextUtils.isEmpty(dto.getGender())) {
                gender = Integer.valueOf(dto.getGender());
            }
            if (!TextUtils.isEmpty(dto.getPhoneNo())) {
                phoneNo = dto.getPhoneNo();
            }
            if (!TextUtils.isEmpty(dto.getPapersTypeId())) {
                papersTypeId = Integer.valueOf(dto.getPapersTypeId());
            }
            if (!TextUtils.isEmpty(dto.getBornDate())) {
                bornDate = dto.getBornDate();
            }
            if (!TextUtils.isEmpty(dto.getAddress())) {
                address = dto.getAddress();
            }
            if (!TextUtils.isEmpty(dto.getIsChild())) {
                isChild = Integer.valueOf(dto.getIsChild());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void callModifyPatientApi() {
        // The scheduler is given this activity and the string "modifyPatient", which matches the
        // public method below that builds the request; the two names have to stay in step.
        TaskScheduler mTaskScheduler = new TaskScheduler();
        mTaskScheduler.setTarget(this);
        showWaitingDialog();
        mTaskScheduler.setFunc("modifyPatient");
        mTaskScheduler.setArgs(null);
        mTaskScheduler.setOnResultListener(new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                // The dialog is hidden on every result, but only a header status of 0 leads
                // anywhere; a null response, a missing header or any other status leaves the page
                // open with no message.
                hideWaitingDialog();
                ModifyPatientResp resp = (ModifyPatientResp) scheduler
                        .getResult();
                if (resp != null) {
                    if (resp instanceof ModifyPatientResp) {
                        RespHeader header = resp.getHeader();
                        if (header != null) {
                            if (header.getStatus() == 0) {
                                /**
                                 * 保持最新的姓名到配置下面
                                 */
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The stored name is read from the input at this moment,
                                        // not from the name field sent in the request.
                                        NXThriftPrefUtils.putPatientName(
                                                getApplicationContext(),
                                                etCardname.getText().toString());
                                        // Only the ID number is written back into the dto; the
                                        // caller receives its other fields as they came in, not
                                        // the derived gender, birth date or child flag.
                                        dto.setPapersNo(papersNo);
                                        Intent intent = new Intent();
                                        intent.putExtra(
                                                "keyPatientDto", dto);
                                        setResult(4, intent);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(
                                                getCurrentFocus()
                                                        .getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        finish();
                                    }

                                });
                            }
                        }
                    }
                }
            }
        });
        mTaskScheduler.execute();

    }

    /**
     * Reads the fields at call time, so it depends on onClick having just refreshed name,
     * papersNo, bornDate, gender and isChild.
     */
    public ModifyPatientResp modifyPatient() {
        ModifyPatientResp resp = nioxApi.modifyPatient(patientId, name, gender,
                phoneNo, papersNo, papersTypeId, bornDate, address,
                isChild);
        return resp;
    }

}
