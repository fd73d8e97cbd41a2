/*
 * Lets the user link a bank card to an identity, so the card can later be used for payment. The
 * bank comes back from NXChooseCardActivity through onActivityResult. Requesting a code validates
 * the form with isInfoRight and then calls preBindBankCard on a new thread. Success stores
 * txSNBinding and merchantNo, listens for the incoming SMS code and starts a 60-second countdown
 * on the resend control. Pressing add sends txSNBinding and the entered code to bindBankCard;
 * success returns result code 26 with the merchant number and closes the screen.
 */
package com.neusoft.dxhospital.patient.main.pay.cicc;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.emart.mall.tf.base.RespHeader;
import com.emart.mall.tf.resp.BindBankCardResp;
import com.emart.mall.tf.resp.PreBindBankCardResp;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.pay.cicc.model.NXChooseCardModel;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.JPushUtil;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.ValidateIdentification;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NXCICCAddCardActivity extends NXBaseActivity {
    /**
     * Click window in milliseconds for initRxClick: throttleFirst passes the first click, and
     * further clicks within 500 ms of it are dropped, so a double tap on add or send starts only
     * one request.
     */
    private static final int THROTTLE_TIME = 500;
    private static LogUtils logUtil = LogUtils.getLog();
    public  static final String TAG = "NXCICCAddCardActivity";
    @ViewInject(R.id.et_id)
    private NXClearEditText etId;
    /**
     * 添加按钮
     */
    @ViewInject(R.id.btn_add)
    private Button btnAdd;
    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout llPre;
    /**
     * 用户名称
     */
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    /**
     * 所属银行
     */
    @ViewInject(R.id.tv_owner_bank)
    private TextView tvOwnerBank;
    /**
     * 身份证号
     */
    private String id = "";
    private String name = "";
    /**
     * 银行卡卡号
     */
    @ViewInject(R.id.et_card_no)
    private NXClearEditText etCardNo;
    @ViewInject(R.id.tv_verification)
    private TextView tvVerification;
    @ViewInject(R.id.rl_owner_bank)
    private AutoScaleRelativeLayout rlOwnerBank;
    @ViewInject(R.id.et_verification)
    private NXClearEditText etVerification;
    @ViewInject(R.id.ll_verification)
    private AutoScaleLinearLayout llVerification;
    @ViewInject(R.id.iv_re_send)
    private ImageView ivReSend;
    @ViewInject(R.id.et_phone_no)
    private NXClearEditText etPhoneNo;

    @ViewInject(R.id.normal_action_bar_title)
    private TextView tvTitle;


    /**
     * 提交会员信息时所需数据
     */
    private NXChooseCardModel dto = null;

    /** 接收短信验证码的广播 */
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter;
    /**
     * 60S计时器
     */
    private volatile int recLen = 60;

    /** 短信内容匹配 */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    /**
     * 对话框
     */
    private AlertDialog dialog;

    private TextView tvTip;
    private TextView tvOk;

    /**
     * Binding serial returned by the pre-bind call; it stays null until a code request succeeds,
     * and the add button shows a dialog instead of binding while it is empty.
     */
    private String txSNBinding;
    /**
     * Starts from the launching intent and is replaced by a non-empty merchantNo from the pre-bind
     * response; it is sent both to pre-bind and back to the caller after a successful bind.
     */
    private String merchantNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjin_add_card);
        ViewUtils.inject(this);
        logUtil.d(TAG, "onCreate");
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode: the bank picker is started with request
        // code 0, and result code 25 marks a returned choice.
        switch (resultCode) {
            case 25:
                if (data != null) {
                    // The selected model sits under the key "chooseCard" both as the bundle extra
                    // and inside it; a missing inner bundle would throw here.
                    dto = (NXChooseCardModel) data.getBundleExtra("chooseCard").getSerializable("chooseCard");
                    if (dto != null) {
                        tvOwnerBank.setText(dto.getBankDto().getBankName());
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getResources().getString(R.string.nx_zhongjin_add_card));
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.nx_zhongjin_add_card));
        MobclickAgent.onPause(this);
    }

    /**
     * 限流click
     */
    private void initRxClick(final View view, Action1<Void> action) {
        // bindToLifecycle ends the click subscription with the activity's lifecycle, so stale
        // views get no callbacks.
        RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle()).subscribe(action);
    }

    /**
     * Functional describe: 初始化
     */
    private void init() {
        initRxClick(llPre, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        initRxClick(btnAdd, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Binding needs both the serial from a successful pre-bind and a typed code; if
                // either is empty, only the retry dialog is shown.
                if (TextUtils.isEmpty(txSNBinding) || TextUtils.isEmpty(etVerification.getText().toString())) {
                    dialogShow();
                } else {
                    callBindBankCardApi();
                }
            }
        });

        initRxClick(rlOwnerBank, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(NXCICCAddCardActivity.this, NXChooseCardActivity.class);
                // The picker gets the current choice under "choosenCard", a key different from the
                // "chooseCard" key read in onActivityResult.
                if (dto != null) {// 如果是返回的，需要把已选信息传递过去
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("choosenCard", dto);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 0);
            }
        });

        initRxClick(llVerification, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A disabled tvVerification means a request or countdown is running, so taps are
                // ignored until updateTime or a failure enables it again.
                if (tvVerification.isEnabled() && isInfoRight()) {
                    // 重置计时器
                    recLen = 60;
                    callPreBindBankCardApi();
                }
            }
        });

        tvTitle.setText(getResources().getString(R.string.add_bank_card));

        // 获取身份证号和姓名
        id = getIntent().getStringExtra(ADD_CARD_ID);
        // Name and ID come from extras under ADD_CARD_NAME and ADD_CARD_ID; either field is filled
        // only when its value is non-empty, so the layout defaults stay otherwise.
        name = getIntent().getStringExtra(ADD_CARD_NAME);
        merchantNo = getIntent().getStringExtra("merchantNo");
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(id)) {
            etId.setText(id);
        }
    }

    private void callPreBindBankCardApi() {
        // Disabled before the call so that repeat taps do nothing; each failure path enables it
        // again and swaps in the resend icon.
        tvVerification.setEnabled(false);
        showWaitingDialog();
        rx.Observable.create(new rx.Observable.OnSubscribe<PreBindBankCardResp>() {
            @Override
            public void call(Subscriber<? super PreBindBankCardResp> subscriber) {
                try {
                    // This runs on the new thread and reads the form fields there. dto has passed
                    // the null check in isInfoRight. Spaces are stripped from the phone number, so
                    // "138 0013 8000" is sent as "13800138000".
                    PreBindBankCardResp preBindBankCardResp = emart.preBindBankCard(0, 0, "0", etId.getText().toString(), dto.getBankDto().getBankId(),
                            tvName.getText().toString(), etCardNo.getText().toString(), etPhoneNo.getText().toString().trim().replaceAll("\\s*", ""), "", "", "", merchantNo);
                    if (preBindBankCardResp != null) {
                        RespHeader respHeader = preBindBankCardResp.getHeader();
                        // Only header status 0 counts as success and emits the response; a missing
                        // header or any other status resets the send controls and just completes.
                        if (respHeader != null && (0 == respHeader.getStatus())) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(preBindBankCardResp);
                                subscriber.onCompleted();
                                return;
                            }
                        } else {
                            tvVerification.setEnabled(true);
                            tvVerification.setVisibility(View.GONE);
                            ivReSend.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvVerification.setEnabled(true);
                        tvVerification.setVisibility(View.GONE);
                        ivReSend.setVisibility(View.VISIBLE);
                    }

                    // On failure the stream completes without onNext, so the observer only hides
                    // the waiting dialog; the views were already reset above.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).compose(this.<PreBindBankCardResp>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PreBindBankCardResp>() {
            @Override
            public void onCompleted() {

                hideWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                tvVerification.setEnabled(true);
                tvVerification.setVisibility(View.GONE);
                ivReSend.setVisibility(View.VISIBLE);
                hideWaitingDialog();
            }

            @Override
            public void onNext(PreBindBankCardResp preBindBankCardResp) {
                hideWaitingDialog();
                registAutoSMS();
                // An empty serial leaves any earlier txSNBinding in place, so a later bind would
                // use that earlier serial.
                if(!TextUtils.isEmpty(preBindBankCardResp.getTxSNBinding())){
                    txSNBinding = preBindBankCardResp.getTxSNBinding();
                }
                // The merchant number is also saved through NXThriftPrefUtils, so it persists
                // beyond this screen.
                if (!TextUtils.isEmpty(preBindBankCardResp.getMerchantNo())) {
                    merchantNo = preBindBankCardResp.getMerchantNo();

                    NXThriftPrefUtils.putMerchantNo(NXCICCAddCardActivity.this, merchantNo);
                }
                // Reset so the new countdown runs its full 60 ticks, even if an earlier countdown
                // left a smaller value.
                recLen = 60;
                // The countdown runs on a plain thread that shares the volatile recLen. Starting
                // from 60, each tick sleeps one second, decrements and calls updateTime, so the
                // label reads 59(s) down to 0(s). At 0 the loop exits and updateTime shows the
                // resend icon.
                new Thread() {
                    @Override
                    public void run() {
                        while (recLen > 0) {
                            try {
                                Thread.sleep(1000);
                                --recLen;
                                updateTime();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        });
    }

    private void callBindBankCardApi() {
        showWaitingDialog();
        rx.Observable.create(new rx.Observable.OnSubscribe<BindBankCardResp>() {
            @Override
            public void call(Subscriber<? super BindBankCardResp> subscriber) {
                try {
                    // Sends the serial from the pre-bind step together with the code typed or
                    // filled in from the SMS.
                    BindBankCardResp bindBankCardResp = emart.bindBankCard(
                            txSNBinding,
                            etVerification.getText().toString());
                    if (bindBankCardResp != null) {
                        RespHeader respHeader = bindBankCardResp.getHeader();
                        if (respHeader != null && (0 == respHeader.getStatus())) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(bindBankCardResp);
                                subscriber.onCompleted();
                                return;
                            }
                        }
                    }

                    // A null response or a non-zero status ends here with no onNext, so the screen
                    // stays open with only the waiting dialog hidden.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).compose(this.<BindBankCardResp>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BindBankCardResp>() {
            @Override
            public void onCompleted() {

                hideWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {

                hideWaitingDialog();
            }

            @Override
            public void onNext(BindBankCardResp bindBankCardResp) {
                hideWaitingDialog();
                Toast.makeText(NXCICCAddCardActivity.this, getResources().getString(R.string.add_member_success), Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.putExtra("merchantNo",NXCICCAddCardActivity.this.merchantNo);
                // Result code 26 tells the caller that a card was bound; merchantNo holds the
                // value the pre-bind call may have updated.
                setResult(26, intent);
                finish();
            }
        });
    }

    /**
     * 更新时间
     */
    private void updateTime() {
        // Called from the countdown thread, so the view changes are posted to the UI thread; each
        // tick shows the remaining seconds and hides the resend icon.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    tvVerification.setEnabled(false);
                    tvVerification.setVisibility(View.VISIBLE);
                    tvVerification.setText(String.valueOf(recLen) + "(s)");
                    tvVerification.setBackgroundResource(R.color.white);
                    ivReSend.setVisibility(View.GONE);
                    // When the last tick reaches zero, the control is enabled again and swapped
                    // for the resend icon, which lets the user request a new code.
                    if (recLen <= 0) {
                        tvVerification.setEnabled(true);
                        tvVerification.setVisibility(View.GONE);
                        ivReSend.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Functional describe: 是否是手机号
     *
     * @param mobile
     * @return
     */
    private boolean isMobile(String mobile) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        try {
            // Matches an 11-digit number starting with 1 after whitespace is removed: "138 0013
            // 8000" passes, while a 10-digit or "+86"-prefixed number fails. Any exception, such
            // as a null input, is logged and the method returns false.
            p = Pattern.compile("^1([\\d]{10})$");
            m = p.matcher(mobile.replaceAll("\\s*", ""));
            b = m.matches();
        } catch (Exception e) {
            logUtil.e(TAG, "in isMobile() ERROR !!!", e);
        }
        return b;
    }


    /**
     * Functional describe: 弹框提示
     */
    private void dialogShow() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_claims_suggest, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(NXCICCAddCardActivity.this);
        builder.setView(dialogView);
        builder.create();
        // show() creates and shows the dialog; the dialog from the earlier create() call is
        // discarded. dialog keeps the shown instance so the OK listener can dismiss it.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);

        tvTip = (TextView) dialogView.findViewById(R.id.tv_tip);
        tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        tvTip.setText(getResources().getString(R.string.please_input_again));
        tvOk.setText(getResources().getString(R.string.appointment_confirm));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Functional describe: 点击发送短信验证码时验证信息是否正确
     */
    private boolean isInfoRight() {
        boolean isRight = false;
        // Checks run in a fixed order and stop at the first failure with one toast: card number,
        // chosen bank, empty ID, ID format, empty phone, phone format.
        if (TextUtils.isEmpty(etCardNo.getText().toString())) {
            // 银行卡号为空，请输入银行卡号
            JPushUtil.showToast(getString(R.string.input_bank_no), NXCICCAddCardActivity.this);
            return isRight;
        }
        // dto is only set by a bank choice from the picker, so the code cannot be requested until
        // a bank is chosen.
        if (dto == null || TextUtils.isEmpty(dto.getBankDto().getBankName())) {
            // 所属银行不能为空
            JPushUtil.showToast(getString(R.string.input_owner_bank), this);
            return isRight;
        }
        if (TextUtils.isEmpty(etId.getText().toString())) {
            Toast.makeText(NXCICCAddCardActivity.this, R.string.card_none, Toast.LENGTH_SHORT).show();
            return isRight;
        }
        // An exception from the ID validator counts as invalid rather than crashing the click
        // handler.
        boolean result = false;
        try {
            result = ValidateIdentification.validate(etId.getText().toString());
        } catch (Exception e) {
            result = false;
        }
        if (!result) {
            JPushUtil.showToast(getString(R.string.card_not_validate), NXCICCAddCardActivity.this);
            return isRight;
        }
        if (TextUtils.isEmpty(etPhoneNo.getText().toString().trim().replaceAll("\\s*", ""))) {
            // "手机号不能为空，请输入手机号"
            Toast.makeText(NXCICCAddCardActivity.this, R.string.user_name_input_error, Toast.LENGTH_SHORT).show();
            return isRight;
        }

        // 判断是否手机号
        String telephone = etPhoneNo.getText().toString().trim().replaceAll("\\s*", "");
        // The phone is checked after whitespace is stripped, the same form that
        // callPreBindBankCardApi sends.
        if (!isMobile(telephone)) {
            logUtil.d(TAG, "ERROR !!! in onClickAgreementVerify(), invalid telephone number ");
            Toast.makeText(this, R.string.telephone_error_hint, Toast.LENGTH_SHORT).show();
            return isRight;
        }

        isRight = true;
        return isRight;
    }

    /**
     * 注册自动获取短信验证码
     */
    private void registAutoSMS() {
        // 重新获取验证码时先注销之前的广播
        if (null != smsReceiver) {
            // A repeat code request replaces the old receiver, so only one is ever registered and
            // a code is never delivered twice.
            this.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        // 接收短信的广播
        filter = new IntentFilter();
        // 添加action
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE is the highest priority the filter can ask for, so this receiver is
        // placed ahead of other receivers of the SMS broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each entry of "pdus" is one raw PDU, and a long message can arrive as several
                // parts; each part is parsed and searched on its own.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    logUtil.d(TAG, "SMS content received");
                    // 短信的发送号码
                    String from = sms.getOriginatingAddress();
                    logUtil.d(TAG, "SMS phone number:from ：" + from);
                    // Only messages with a sender address are searched for a code; the sender is
                    // logged, not matched against any number.
                    if (!TextUtils.isEmpty(from)) {
                        // 判断是否是匹配到的6位数字
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            // 填入验证码输入框
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("messagecode", code);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        };
        // 注册广播
        registerReceiver(smsReceiver, filter);
    }

    public static final String ADD_CARD_ID = "addCardId";
    public static final String ADD_CARD_NAME = "addCardName";


    /**
     * Built without a Looper argument, so it uses the Looper of the thread that creates the
     * activity, here the main thread. It handles only what=1 and overwrites any code the user
     * typed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String codeMsg = msg.getData().getString("messagecode");
                    logUtil.d(TAG, "codeMsg received");
                    etVerification.setText(codeMsg);
                    break;
            }
        }

    };
    /**
     * Functional describe: 从收到的短信中匹配6位验证码
     *
     * @param patternContent
     * @return
     */
    private String patternCode(String patternContent) {
        String patternCode = null;
        // patternCoder finds six digits not joined to other digits: "code 123456, valid 5 min"
        // gives "123456", while "1234567" gives nothing. Only the first match is used, and an
        // empty body or no match returns null.
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                patternCode = matcher.group();
            }
        }
        return patternCode;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the volatile counter to 0 makes the countdown loop exit after its current
        // one-second sleep.
        recLen = 0; // 结束倒计时线程
        if (null != smsReceiver) {
            this.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }


}
