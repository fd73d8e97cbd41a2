/*
 * Shows one cloud-consultation registration and lets the patient add a chief complaint, pay,
 * cancel, or open the doctor chat. Each onResume reads regId, hospId and docId from the launching
 * intent and calls callGetReg. callGetReg fetches the registration on an io thread and, when the
 * header status is 0, stores it in getRegResp and runs refurbishUI on the main thread. refurbishUI
 * copies response fields into the views and into the state fields statusId, complaintStatus,
 * cloudStatus, cloudVisit and outTime. setBasicPageState then uses those fields to pick the
 * visible buttons, countdown, prompt and chat entry. Cancelling goes through a confirm dialog,
 * then callCancelRegApi, then cancel, which finishes the page with result 11.
 */
package com.neusoft.dxhospital.patient.main.treatment.treatmentdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.cloudconsultroom.register.NXAddChiefComplaintActivity;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.CancelRegResp;
import com.telralor.api1.tf.resp.GetRegResp;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NXCCROrderDetailActivity extends NXBaseActivity {
    private Context mContext;
    @ViewInject(R.id.iv_msg_read)
    private ImageView iv_msg_read;
    @ViewInject(R.id.tv_card_num)
    private TextView tv_card_num;
    @ViewInject(R.id.tv_department)
    private TextView tv_department;
    @ViewInject(R.id.tv_doc_name)
    private TextView tv_doc_name;
    @ViewInject(R.id.tv_register_time)
    private TextView tv_register_time;
    @ViewInject(R.id.tv_queue_num)
    private TextView tv_queue_num;
    @ViewInject(R.id.tv_consult_fee)
    private TextView tv_consult_fee;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.img_header)
    private ImageView img_header;
    @ViewInject(R.id.btn_cancel)
    private Button btn_cancel;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.tv_pay_prompt)
    private TextView tvPayPrompt;
    @ViewInject(R.id.tv_pay_time_dead_line)
    private TextView tvPayTimeDeadLine;

    @ViewInject(R.id.rl_ccr_ask_record)
    private AutoScaleRelativeLayout rlCCRAskRecord;
    @ViewInject(R.id.line_ccr_ask_record)
    private View line_ccr_ask_record;

    public static final String TAG = NXCCROrderDetailActivity.class.getSimpleName();
    private static LogUtils logUtil = LogUtils.getLog();
    /**
     * Holds the last response whose header status was 0. It is set only in callGetReg's onNext and
     * is null until the first successful load.
     */
    private GetRegResp getRegResp;
    private String hisReqNo;
    private String orderId;
    private int cloudStatus;
    private String targetId;
    private int cloudVisit;
    private String docId;
    private int hospId;
    private String fee;
    TaskScheduler.Builder builder;
    /**
     * Parsed from the order status. It stays 0 when the field is empty, and setBasicPageState
     * treats 0 as pending payment.
     */
    private int statusId;
    private long outTime;//支付截止时间
    /**
     * Starts negative when the deadline has already passed. In that case the ticker loop never
     * runs, and updateRemainTime clamps the display to 0:00.
     */
    private long remainSeconds;//剩余时间秒
    private Thread ticker;
    private int complaintStatus;
    /**
     * Defaults to -1 from the intent. refurbishUI overwrites it with the response's regId when
     * that is non-empty, and callGetReg sends it to getReg.
     */
    private long regId=-1l;
    private static final int REQUEST_CODE_TREATMENT = 4096;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_detail_ccrorder);
        // Runs after setContentView so the @ViewInject fields and the @OnClick handler bind to
        // views in the inflated layout.
        ViewUtils.inject(this);
        mContext = this;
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
        // Result code 11 is also what the back arrow and a successful cancel return to the caller.
        setResult(11);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.ccr_record_detail));
        // Reloads on every resume, so returning from the complaint or payment page refreshes the
        // order state.
        init();
    }

    public void init() {
        Intent intent = getIntent();
        hospId = intent.getIntExtra("hospId", -1);
        regId = intent.getLongExtra("regId",-1l);
        docId = intent.getStringExtra("docId");
        if (!TextUtils.isEmpty(docId)) {
            // Only set when the intent has a docId. Otherwise targetId stays null for the unread
            // count and the chat.
            targetId = generateTargetId(docId);
        }
        callGetReg();
    }

    private void refurbishUI() {
        try {
            // With a head URL, the image loads asynchronously, and the gender placeholder is used
            // only if loading fails.
            if (!TextUtils.isEmpty(getRegResp.getPatientHead())) {
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(img_header, getRegResp.getPatientHead(), new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadCompleted(ImageView container, String uri,
                                                Bitmap bitmap,
                                                BitmapDisplayConfig config,
                                                BitmapLoadFrom from) {
                        container.setImageBitmap(NXBitmapUtils
                                .toRoundBitmap(bitmap));
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri,
                                             Drawable drawable) {
                        // A failed load with an empty gender leaves the header image unchanged.
                        if (!TextUtils.isEmpty(getRegResp.getGender())) {
                            if (getRegResp.getGender().equals("0")) {
                                img_header
                                        .setBackgroundResource(R.drawable.pic_female_me);

                            } else {
                                img_header
                                        .setBackgroundResource(R.drawable.pic_male_me);

                            }
                        }
                    }
                });
            } else {
                // A null or empty gender falls to the male placeholder.
                if ("0".equals(getRegResp.getGender())) {
                    img_header.setBackgroundResource(R.drawable.pic_female_me);
                } else {
                    img_header.setBackgroundResource(R.drawable.pic_male_me);
                }
            }
            tv_name.setText(getRegResp.getPatientName());
            tv_card_num.setText(getRegResp.getCardNo());
            tv_department.setText(getRegResp.getDeptName());
            tv_doc_name.setText(getRegResp.getDrName());
            // An empty out time means no deadline (0). A numeric one is replaced below by the
            // parsed time.
            outTime = TextUtils.isEmpty(getRegResp.getOutTime()) ? 0 : Long.parseLong(getRegResp.getOutTime());
            // The medical date is parsed and reformatted as a date string, then shown followed by
            // a space and the point name.
            Date medDate = DateUtils.getInstance(mContext)
                    .getDateByYYYYMMDDHHMMSSString(getRegResp.getMedDate());
            String seeDate = DateUtils.getInstance(mContext).getYYYY_MM_DDString(medDate);
            tv_register_time.setText(seeDate + " " + getRegResp.getPointName());
            tv_queue_num.setText(getRegResp.getQueueNo() + "");
            tv_consult_fee.setText(getRegResp.getFee());
            hisReqNo = getRegResp.getRegNo();
            if (!TextUtils.isEmpty(getRegResp.getOutTime())) {
                // Parses the deadline as yyyyMMddHHmmss into epoch milliseconds. A ParseException
                // jumps to the catch below and skips the rest of the refresh, including
                // setBasicPageState.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                outTime = sdf.parse(getRegResp.getOutTime()).getTime();
            }
            // Must run before setBasicPageState, because the pending-payment branch shows the
            // countdown only when tvPayPrompt is not already visible.
            prompt();
            String payStatus = getRegResp.getOrderStatus();
            if (!TextUtils.isEmpty(payStatus)) {
                statusId = Integer.parseInt(payStatus);
            }
            fee = getRegResp.getFee();
            // Overrides the intent's hospId. A null or non-numeric value throws and aborts the
            // refresh like the parses above.
            hospId = Integer.parseInt(getRegResp.getHospId());
            if (!TextUtils.isEmpty(getRegResp.getOrderId())) {
                orderId = getRegResp.getOrderId();
            }
            if (!TextUtils.isEmpty(getRegResp.getRegId())) {
                regId = Long.parseLong(getRegResp.getRegId());
            }
            complaintStatus = getRegResp.getComplaintStatus();
            cloudStatus = getRegResp.getCloudStatus();
            cloudVisit = getRegResp.getIsCloudVisit();
            setBasicPageState();
        } catch (Exception e) {
            // Any failure is only logged, so the views keep whatever was set before the exception.
            logUtil.d(TAG, Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * 支付超时后显示提示并隐藏按钮
     */
    private void prompt() {
        Date date = new Date();
        long downServerTime = date.getTime();
        // Example: if outTime is 10:00:00 and now is 10:00:05, the difference is -5000 and the
        // expired prompt shows with both buttons hidden. An outTime of 0 never counts as expired.
        if (outTime > 0 && outTime - downServerTime <= 0) {
            tvPayPrompt.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            btn_confirm.setVisibility(View.GONE);
        }
    }
    public void setBasicPageState() {
        tvPayTimeDeadLine.setVisibility(View.GONE);
        // Statuses 103 and 104 hide both buttons and the prompt, leaving a read-only page.
        if (statusId == 104||statusId == 103) {
            btn_cancel.setVisibility(View.GONE);
            btn_confirm.setVisibility(View.GONE);
            tvPayPrompt.setVisibility(View.GONE);
        }else if (statusId == 2 || statusId == 102 || statusId == 105) {
            btn_cancel.setVisibility(View.GONE);
            btn_confirm.setText(getString(R.string.pay_button));
            btn_confirm.setVisibility(View.VISIBLE);
            tvPayPrompt.setVisibility(View.GONE);
            setCCRPageState(getRegResp.getCloudStatus());
        } else if (statusId == 0) { //待支付
            if (tvPayPrompt.getVisibility() != View.VISIBLE) {
                // complaintStatus 0 sends the first confirm tap to the complaint page. Any other
                // value goes straight to payment.
                if(complaintStatus==0){
                    btn_confirm.setText(getString(R.string.add_complaint));
                }else {
                    btn_confirm.setText(getString(R.string.pay_button));
                }
                btn_confirm.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText(getString(R.string.cancel));
                Date date = new Date();
                long downServerTime = date.getTime();
                // Example: outTime 90 s from now gives remainSeconds 90, shown as 1 min 30 s.
                remainSeconds = (outTime - downServerTime) / 1000;
                tvPayTimeDeadLine.setVisibility(View.VISIBLE);
                updateRemainTime();
                // Background ticker, one per page: a reload only resets remainSeconds. It decrements
                // once a second and posts each update to the UI thread, stopping when
                // remainSeconds reaches 0 or the page finishes.
                if (ticker != null && ticker.isAlive()) {
                    // A running ticker keeps counting from the freshly reset remainSeconds, so no
                    // second thread starts.
                    return;
                }
                ticker = new Thread() {
                    @Override
                    public void run() {
                        // isFinishing stops the loop once the page closes even when time remains.
                        while (remainSeconds > 0 && !isFinishing()) {
                            try {
                                sleep(1000);
                                remainSeconds--;
                                updateRemainTime();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                ticker.start();
            }
        } else if (statusId == 1 ||statusId == 3 ||statusId == 4 ||statusId == 5||statusId == 6||statusId == 7||statusId == 8||statusId == 9||statusId == 10||statusId == 11||statusId == 12) {
            btn_confirm.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
            tvPayPrompt.setVisibility(View.GONE);
            if (cloudVisit == 1) {
                rlCCRAskRecord.setVisibility(View.VISIBLE);
                line_ccr_ask_record.setVisibility(View.VISIBLE);
                iv_msg_read.setVisibility(View.GONE);
            } else {
                rlCCRAskRecord.setVisibility(View.GONE);
                line_ccr_ask_record.setVisibility(View.GONE);
                iv_msg_read.setVisibility(View.GONE);
            }
        } else if (statusId == 13) {
            tvPayPrompt.setVisibility(View.GONE);

        }
    }

    /**
     * Receives the same value as the cloudStatus field, read straight from the response.
     */
    private void setCCRPageState(int cloudStatus) {
        // Cloud statuses 0-2 keep the confirm button visible, relabeled with the cancel text, and
        // a tap on it opens the cancel dialog.
        if (cloudStatus == 0 || cloudStatus == 1 || cloudStatus == 2) {
            rlCCRAskRecord.setVisibility(View.GONE);
            line_ccr_ask_record.setVisibility(View.GONE);
            iv_msg_read.setVisibility(View.GONE);
            btn_confirm.setText(getString(R.string.cancel_button));
        }
        if (cloudStatus == 3 || cloudStatus == 4) {
            rlCCRAskRecord.setVisibility(View.VISIBLE);
            line_ccr_ask_record.setVisibility(View.VISIBLE);
            // The count is looked up by the private-conversation targetId built from docId.
            int unreadCount = RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, targetId);
            // The iv_msg_read view is shown only when the count is 0 and hidden when there are
            // unread messages.
            if (unreadCount > 0) {
                iv_msg_read.setVisibility(View.GONE);
            } else {
                iv_msg_read.setVisibility(View.VISIBLE);
            }
            btn_confirm.setVisibility(View.GONE);
        }
    }

    /**
     * 更新剩余时间显示
     */
    private void updateRemainTime() {
        // Posted to the UI thread because the ticker thread calls this every second.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 125 s gives minute 2 and second 5.
                long minute = remainSeconds / 60;
                long second = remainSeconds % 60;
                // Negative remainders clamp to 0. For example, -30 s gives 0 and 0, which triggers
                // the expired state below.
                minute = minute < 0 ? 0 : minute;
                second = second < 0 ? 0 : second;
                String tipStr = getResources().getString(R.string.pay_time_dead_line);
                // The string resource takes two integer arguments and may contain markup, hence
                // Html.fromHtml.
                String deadLineTime = String.format(tipStr, (int) minute, (int) second);
                try {
                    tvPayTimeDeadLine.setText(Html.fromHtml(deadLineTime));
                    // At 0:00 the countdown switches the page to the same expired state that
                    // prompt sets.
                    if (minute == 0 && second == 0) {
                        btn_confirm.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        tvPayTimeDeadLine.setVisibility(View.GONE);
                        tvPayPrompt.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 产生targetid
     *
     * @param docId 医生id
     * @return 拼装的id
     */
    private String generateTargetId(String docId) {
        // Left-pads IDs shorter than 10 characters with zeros. For example, "123" becomes
        // "Doctor0000000123", while IDs of 10 or more characters are used as is.
        if (docId.length() < 10) {
            int zeroCount = 10 - docId.length();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < zeroCount; i++) {
                sb.append("0");
            }
            sb.append(docId);
            docId = sb.toString();
        }
        return "Doctor" + docId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 6, 18 and 21 reload the registration, and 18 also hides the confirm button
        // first. Any other code only re-enables the confirm button.
        if (resultCode == 6) {
            callGetReg();
        } else if(resultCode==18){
            btn_confirm.setVisibility(View.GONE);
            callGetReg();
        }else if (resultCode == 21) {
            callGetReg();
        }else {
            btn_confirm.setEnabled(true);
        }
    }

    @OnClick({R.id.layout_previous, R.id.btn_cancel, R.id.btn_confirm, R.id.call, R.id.rl_ccr_ask_record})
    public void onClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        // The default label sits mid-switch, but Java matches case labels regardless of order, so
        // only unlisted ids reach it.
        switch (id) {
            case R.id.layout_previous: //返回
                setResult(11);
                finish();
                break;
            default:
                break;
            case R.id.btn_confirm:
                // While payment is pending, the tap opens either the complaint page or payment.
                // For every other status it falls through to the cancel confirmation below.
                if (statusId == 0) { // 未支付
                    if(complaintStatus==0){
                        intent = new Intent(this,NXAddChiefComplaintActivity.class);
                        intent.putExtra("patientName",getRegResp.getPatientName());
                        intent.putExtra("card_no",getRegResp.getCardNo());
                        intent.putExtra("patientId",getRegResp.getPatientId());
                        intent.putExtra("regId",getRegResp.getRegId());
                        intent.putExtra("orderId",getRegResp.getOrderId());
                        intent.putExtra("ccr_reg_fee",getRegResp.getFee());
                        intent.putExtra("outTime",getRegResp.getOutTime());
                        intent.putExtra("patientImg",getRegResp.getPatientHead());
                        intent.putExtra("gender",getRegResp.getGender());
                        startActivity(intent);
                        // Exits the switch, so the cancel dialog below is not shown.
                        break;
                    }else {
                        intent = new Intent(this, WXPayEntryActivity.class);
                        intent.putExtra("patientName", getRegResp.getPatientName());
                        intent.putExtra("patientId", getRegResp.getPatientId());
                        intent.putExtra("outTime", outTime);
                        intent.putExtra("totalFee", getRegResp.getFee());
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("hospId", "90000");
                        intent.putExtra("payType", WXPayEntryActivity.PayType.CCR_PAY_REG);
                        intent.putExtra("regId", regId);
                        intent.putExtra("appointment_confirm", 1);
                        // Started for a result with request code 0. onActivityResult acts only on
                        // the result code, not the request code.
                        startActivityForResult(intent, 0);
                        break;
                    }
                }
                // Reached for non-pending statuses. Here the confirm button works as a cancel,
                // with the cancel_reg_confirm message.
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
                confirmBuilder.setMessage(R.string.cancel_reg_confirm);
                confirmBuilder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // 取消挂号
                                dialog.dismiss();
                                callCancelRegApi();
                            }
                        }
                )
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                confirmBuilder.show();

                break;
            case R.id.btn_cancel:  //取消挂号
                // This local builder shadows the TaskScheduler builder field of the same name.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.cancel_confirm);
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // 取消挂号
                                dialog.dismiss();
                                callCancelRegApi();
                            }
                        }
                )
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                builder.show();

                break;

            case R.id.call:
                callTel("02400000000",getString(R.string.custom_tel_tip));
                break;
            case R.id.rl_ccr_ask_record:
                // The chat is opened with the doctor name and the current cloudStatus joined by a
                // comma as its title argument.
                RongIM.getInstance().startPrivateChat(this, targetId, getRegResp.getDrName() + "," + cloudStatus);
                break;
        }
    }

    /**
     * 调用getReg接口
     */
    private void callGetReg() {
        // The dialog is hidden in onCompleted or onError. A response with a non-zero status is
        // ignored by onNext, but onCompleted still hides the dialog.
        showWaitingDialog();
        Observable.create(new Observable.OnSubscribe<GetRegResp>() {
            @Override
            public void call(Subscriber<? super GetRegResp> subscriber) {
                try {

                    // Skips the network call if the subscriber has already unsubscribed.
                    if (!subscriber.isUnsubscribed()) {
                        GetRegResp resp = nioxApi.getReg(regId);
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        // A null response or header, or a non-zero status, leaves the previous
                        // getRegResp and views as they were.
                        if (resp != null && resp.getHeader() != null) {
                            if (resp.getHeader().getStatus() == 0) {
                                getRegResp = resp;
                                refurbishUI();
                            }
                        }
                    }
                });
    }


    /**
     * The result is applied on the UI thread only when it is a CancelRegResp with header status 0.
     * Exceptions thrown by cancel there are swallowed. Otherwise the dialog is hidden and the
     * header's message, or the network error, is shown.
     */
    public void callCancelRegApi() {
        showWaitingDialog();
        builder = new TaskScheduler.Builder(this, "cancelReg", new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                Object object = scheduler.getResult();
                // The network-error text is the fallback when the result is not a CancelRegResp,
                // including when it is null.
                String msg = getString(R.string.neterr);
                if (object instanceof CancelRegResp) {
                    final CancelRegResp result = (CancelRegResp) object;
                    if (result.getHeader() != null && result.getHeader().getStatus() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    cancel(result);
                                } catch (Exception ex) {

                                }
                            }
                        });
                        // Returns without hiding the dialog here, because cancel hides it on
                        // success.
                        return;
                    } else if (result.getHeader() != null) {
                        msg = result.getHeader().getMsg();
                    }
                }
                hideWaitingDialog();
                Toast.makeText(NXCCROrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        // Runs the task named "cancelReg" through TaskScheduler. The result arrives in
        // onResultCreated above.
        builder.execute();
    }

    /**
     * 调用取消挂号接口
     */
    public CancelRegResp cancelReg() {
        // orderId must hold a numeric string. A null or non-numeric value makes Long.parseLong
        // throw.
        return nioxApi.cancelReg(Long.parseLong(orderId));
    }

    public void cancel(CancelRegResp result) {
        RespHeader header = result.getHeader();
        if (header.getStatus() == 0) {
            int toastResId;
            // The toast depends on the cancel button's current text: a label containing the cancel
            // string gives the cancel-success message, and anything else gives the registration
            // message.
            if (btn_cancel.getText().toString().contains(getString(R.string.cancel))) {
                toastResId = R.string.cancel_reg__success;
            } else {
                toastResId = R.string.registration_success;
            }
            Toast.makeText(this, getString(toastResId), Toast.LENGTH_SHORT).show();
            btn_cancel.setVisibility(View.GONE);
            hideWaitingDialog();
            setResult(11);
            // Closes with result 11, like the back paths, so the caller sees the same code after a
            // cancel.
            finish();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.ccr_record_detail));
    }
}
