/*
 * Takes payment for a hospital order: it reads the order from the launching Intent, lists the pay
 * ways the server offers, hands the chosen one to the Alipay, WeChat or UnionPay SDK or to a bank
 * web page, and reports the outcome. onCreate registers with the WeChat API and runs init, which
 * sets up the fee display, the countdown thread and the click listeners; onResume then loads the
 * pay ways through callGetPayWaysApi. A pay click runs toPayAction. For inpatient deposits it
 * first creates an order with callInpatientPrePaymentApi; otherwise it calls callGetPayInfoApi,
 * whose result is routed by payWayTypeId to an SDK. Results come back through onActivityResult,
 * onResp or the Alipay task callback, and all three end in payResultAction. The fields
 * payWayTypeId, orderId and payInfo are filled in that order and shared along this chain, and
 * tvPay is disabled while a payment runs.
 */
package com.neusoft.hsyk.patient.wxapi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.emart.mall.tf.resp.OrderMerDto;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.hospital.NXHospServiceCode;
import com.neusoft.dxhospital.patient.main.hospital.paylist.adapters.NXStreamPayAdapter;
import com.neusoft.dxhospital.patient.main.pay.NXPayAdapter;
import com.neusoft.dxhospital.patient.main.pay.NXPayDataModel;
import com.neusoft.dxhospital.patient.main.pay.NXPaySuccessActivity;
import com.neusoft.dxhospital.patient.main.pay.cicc.NXCICCPayDetailActivity;
import com.neusoft.dxhospital.patient.main.pay.cmb.CmbBankWebActivity;
import com.neusoft.dxhospital.patient.main.treatment.treatmentdetail.NXTreatmentDetailActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;
import com.neusoft.dxhospital.patient.utils.AutoLinearLayoutManager;
import com.neusoft.dxhospital.patient.utils.NXShowFeeUtils;
import com.neusoft.dxhospital.patient.utils.UmengClickAgentUtil;
import com.neusoft.hsyk.patient.R;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.ClientPaidResp;
import com.telralor.api1.tf.resp.GetInpatientInfoResp;
import com.telralor.api1.tf.resp.GetPayInfoResp;
import com.telralor.api1.tf.resp.GetPayWaysResp;
import com.telralor.api1.tf.resp.GetPrePaymentDetailResp;
import com.telralor.api1.tf.resp.InpatientInfo;
import com.telralor.api1.tf.resp.InpatientPrePayment;
import com.telralor.api1.tf.resp.InpatientPrePaymentResp;
import com.telralor.api1.tf.resp.PayWayDto;
import com.telralor.api1.tf.resp.PrePaymentInfo;
import com.telralor.api1.tf.resp.RecipeDto;
import com.telralor.logic.net.NetServiceImplByThrift;
import com.telralor.logic.utils.JPushUtil;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.NXPermissionUtil;
import com.telralor.logic.utils.NXThriftUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 支付控制类（支付宝、微信、银联、招行和中金支付），同时接收微信支付结果回调
 */
@SuppressLint("SetJavaScriptEnabled")
public class WXPayEntryActivity extends NXBaseActivity implements IWXAPIEventHandler {
    public static final String TAG = "WXPayEntryActivity";
    private static LogUtils logUtil = LogUtils.getLog();
    public static final String KEY_ISNETAPPOINT = "isNetAppoint";//是否是网络预约
    /**
     * Intent key for isNeedPay, which init reads with a default of -1. In onResume the values 1, 3
     * and -1 make a Normal service reload its pay ways. In init, any value other than 1 or -1
     * shows the offline-pay row.
     */
    public static final String IS_NEED_PAY = "appointment_confirm";
    public static final String MERCHANT_NO = "merchantNo";
    public static final String ORDER_NO = "orderNo";
    public static final String SRV_TYPE = "srvType";
    /**
     * Intent key for the serialized OrderMerDto that init reads only when srvType is not Normal.
     */
    public static final String ORDER_MER_DTO = "order_mer_dto";
    /**
     * Compared case-insensitively with the "pay_result" extra that UnionPay returns to
     * onActivityResult.
     */
    private static final String UNION_PAY_SUCCESS = "success";
    private static final String UNION_PAY_FAIL = "fail";
    private static final String UNION_PAY_CANCEL = "cancel";
    /**
     * The same extra key also carries the bank web page's answer, which is "0", "1" or "2" instead
     * of these words.
     */
    private static final String UNION_PAY_RESULT = "pay_result";
    /**
     * Segment names that AliPayResult looks for; each segment of the raw result has the form
     * key={value}.
     */
    private static final String ALIPAY_MEMO = "memo";
    private static final String ALIPAY_RESULT = "result";
    private static final String ALIPAY_RESULT_CODE = "resultCode";
    private static final String ALIPAY_RESULT_STATUS = "resultStatus";
    /**
     * callAlipayApi checks only SUCCEED and CANCEL. Every other status, ONGOING included, is
     * handled as a failure.
     */
    private static final String ALIPAY_ORDER_SUCCEED = "9000";
    private static final String ALIPAY_ORDER_ONGOING = "8000";
    private static final String ALIPAY_ORDER_FAILED = "4000";
    private static final String ALIPAY_ORDER_CANCEL = "6001";
    private static final String ALIPAY_ORDER_NETWORK_ERROR = "6002";
    /**
     * errCode values handled in onResp; any other errCode is ignored there.
     */
    private static final int WEPAY_ORDER_FAILED = -1;
    private static final int WEPAY_ORDER_CANCEL = -2;
    private static final int WEPAY_ORDER_SUCCEED = 0;
    /**
     * resultCode that onActivityResult reads as the result of the bank web page rather than of
     * UnionPay.
     */
    private static final int FROM_CMB_PAY = 134;
    /**
     * Request code for NXTreatmentDetailActivity. Whatever it returns, onActivityResult then
     * finishes this screen with RESULT_OK.
     */
    private static final int REQUEST_CODE_TREATMENT = 0x1000;


    /**
     * Read from the "isNetAppoint" extra. When true, recipe and registration payments skip the
     * hospital service-support checks in toPayAction.
     */
    private boolean isNetAppoint = false;
    /**
     * Order for Consult and Store services. Each onResume copies its order number and merchant
     * numbers into orderNo and merchantNo before reloading pay ways.
     */
    OrderMerDto orderMerDto = null;
    // IWXAPI 是第三方app和微信通信的openapi接口
    IWXAPI msgApi = null;
    /**
     * Window in milliseconds passed to throttleFirst in initRxClick; further clicks inside the
     * window are dropped.
     */
    private final static int THROTTLE_TIME = 500;//防止快速点击的间隔时间

    /**
     * xUtils binds this handler once ViewUtils.inject has run in onCreate, so both buttons only
     * work after that call.
     */
    @OnClick({R.id.layout_previous, R.id.tv_pay})
    public void OnClickListener(View view) {
        switch (view.getId()) {
            case R.id.layout_previous:
                onBackPressed();
                break;
            case R.id.tv_pay:
                UmengClickAgentUtil.onEvent(this, R.string.click_pay);
                // The click does not disable the button itself; toPayAction disables it once a
                // selected pay way is found.
                toPayAction();
                break;
        }
    }

    /**
     * 支付进入类型，见 PayType
     */
    private int payType;
    /**
     * Gross fee text from the Intent, shown in llSum only when pubFee is also present.
     */
    private String sumFee;
    /**
     * public money
     */
    private String pubFee;
    /**
     * Read only for registration payments (default 0) and forwarded unchanged to the success page.
     */
    private Long isSupportStIns;
    private String disCount;
    /**
     * Read for every service type and forwarded to the success page.
     */
    private String barCode;
    /**
     * Order id from the Intent for Normal services, replaced by the server's id after an inpatient
     * prepayment. getPayInfo and clientPaid parse it as a long.
     */
    private String orderId;
    /**
     * Set from orderMerDto for Consult and Store services and passed to NXCICCPayDetailActivity.
     */
    private String orderNo;
    /**
     * Read from the "patientId" extra for Normal services and parsed as a long for the inpatient
     * calls.
     */
    private String patientId;
    /**
     * Same "patientId" extra, but read only for registration payments and used only on the success
     * page.
     */
    private String patientIdTmp;
    private String inpatientRecordId;
    private String totalFee;
    /**
     * Absolute payment deadline in epoch milliseconds. A value of 0 or less hides the countdown.
     */
    private long outTime;
    /**
     * Defaults to 0, which is SrvType.Normal, when the extra is missing.
     */
    private int srvType;
    private String pointDate;
    private String startTime;
    private String hospArea;
    private String deptName;
    private String docName;
    private String patientName;
    /**
     * Server-issued payment data. Depending on the pay way it is the Alipay order string, the
     * WeChat JSON, the bank page URL or the UnionPay data.
     */
    private String payInfo;
    /**
     * Pay way id as a string. callGetPayInfoApi maps 2 and 20 to Alipay, 3 to WeChat, 9 to the
     * bank page and 11 to UnionPay; toPayAction maps 10 to NXCICCPayDetailActivity.
     */
    private String payWayTypeId;
    private String regId;
    private String hospId;
    /**
     * getPayWays parses this with Integer.parseInt, so it must stay a numeric string.
     */
    private String orderType = "0";//0 门诊缴费  1 挂号  2 处方  4 住院
    /**
     * Written by the countdown thread and by onDestroy, and read in UI runnables. volatile lets
     * each thread see the others' writes, and writing 0 stops the countdown loop.
     */
    private volatile long remainSeconds;
    private String from;
    private List<String> merchantNo;
    private NXPayAdapter payAdapter;
    /**
     * -1 means the extra was absent. It then behaves like 1: pay ways reload and offline pay stays
     * hidden.
     */
    private int isNeedPay = -1;

    /**
     * Offline pay and a selected online pay way exclude each other. Each of the two click handlers
     * in init clears the other.
     */
    private boolean isOfflinePayEnabled = false;
    /**
     * Inpatient header views, filled by initTop (balance and prepayment split into integer and
     * fraction parts) and by refreshPayItem (count).
     */
    @ViewInject(R.id.tv_inHospitals_pay_summer_fee1)
    private TextView tvInHospitalsPaySummerFee1;
    @ViewInject(R.id.tv_inHospitals_pay_summer_fee2)
    private TextView tvInHospitalsPaySummerFee2;
    @ViewInject(R.id.tv_inHospitals_pay_balance_fee1)
    private TextView tvInHospitalsPayBalanceFee1;
    @ViewInject(R.id.tv_inHospitals_pay_balance_fee2)
    private TextView tvInHospitalsPayBalanceFee2;
    @ViewInject(R.id.tv_inHospitals_pay_times)
    private TextView tvInHospitalsPayTimes;

    @ViewInject(R.id.normal_action_bar_title)//支付标题
    private TextView tvTitle;
    @ViewInject(R.id.ll_total_fee)
    private AutoScaleLinearLayout llTotalFee;//应付总额
    @ViewInject(R.id.tv_total_fee)//总计费用
    private TextView tvTotalFee;
    /**
     * Deposit amount input, visible only for inpatient payments. The watcher in init limits it to
     * two decimals and ties tvPay's enabled state to whether it is empty.
     */
    @ViewInject(R.id.et_inpatient_money)
    private NXClearEditText etInpatientMoney;
    @ViewInject(R.id.rl_inpatient_fee_input)
    private AutoScaleLinearLayout rlInpatientFeeInput;

    /**
     * Offline-pay row, visible only when isNeedPay is neither 1 nor -1.
     */
    @ViewInject(R.id.ll_offline_pay_container)
    private AutoScaleLinearLayout llOfflinePayContainer;
    @ViewInject(R.id.rl_offline_pay)
    private AutoScaleRelativeLayout rlOfflinePay;
    @ViewInject(R.id.img_offline_check_status)
    private ImageView imgOfflineCheckStatus;

    @ViewInject(R.id.ll_total)
    private AutoScaleLinearLayout ll_total;
    @ViewInject(R.id.tv_amount)//总计费用(支付类型)
    private TextView tvAmount;
    /**
     * Recipe list, shown only for recipe payments that carry a non-empty "totalRecipe" extra.
     */
    @ViewInject(R.id.rcl_recipes)
    private RecyclerView rclRecipes;
    @ViewInject(R.id.tv_minus)
    private TextView tvMinus;//显示 '减' 的view
    @ViewInject(R.id.ll_sum)
    private AutoScaleLinearLayout llSum;
    @ViewInject(R.id.tv_sum_fee)
    private TextView tvSumFee;
    @ViewInject(R.id.ll_pub)
    private AutoScaleLinearLayout llPub;//公费费用
    @ViewInject(R.id.tv_pub_fee)
    private TextView tvPubFee;//公费费用
    @ViewInject(R.id.tv_discount)
    private TextView tvDiscount;
    /**
     * Its height is set by hand in callGetPayWaysApi so that every row shows without scrolling.
     */
    @ViewInject(R.id.lst_pay_ways)
    private ListView lstPayWays;
    @ViewInject(R.id.tv_pay)
    private TextView tvPay;
    /**
     * Shows the countdown text built by updateRemainTime.
     */
    @ViewInject(R.id.tv_pay_time_dead_line)
    private TextView tvPayTimeDeadLine;//倒计时
    @ViewInject(R.id.view_line)
    private View viewLine;

    /**
     * Row models for lstPayWays, rebuilt on each pay-way load. The first entry starts selected,
     * and the click handlers keep at most one selected.
     */
    private List<NXPayDataModel> payWays = new ArrayList<>();//支付方式
    /**
     * Set on the UI thread when getInpatientInfo succeeds, then read by initTop and initPayItems.
     */
    private InpatientInfo inpatientInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);
        // Injection must come before init, which touches the injected views straight away.
        ViewUtils.inject(this);
        logUtil.d(TAG, "onCreate");

        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Passes the launching Intent to the WeChat SDK, which reports back through onReq and
        // onResp of this class.
        msgApi.handleIntent(getIntent(), this);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads such as the regId lookup in
        // toPayAction see the newest extras.
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getResources().getString(R.string.nx_pay_activity));
        MobclickAgent.onResume(this);
        // Normal services reload pay ways on every resume, but only when isNeedPay is 1, 3 or -1.
        // Other services always reload, after refreshing orderNo and merchantNo from orderMerDto.
        if (SrvType.Normal == this.srvType) {
            if (1 == this.isNeedPay || 3 == this.isNeedPay || -1 == this.isNeedPay) {
                callGetPayWaysApi();
            }
        } else {
            if (null != orderMerDto) {
                if (!TextUtils.isEmpty(orderMerDto.getOrderMerNo())) {
                    orderNo = orderMerDto.getOrderMerNo();
                }
                if (null != orderMerDto.getMerchantNos())
                    merchantNo = orderMerDto.getMerchantNos();
            }
            callGetPayWaysApi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.nx_pay_activity));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown thread checks this value before each tick, so it stops within about a
        // second.
        remainSeconds = 0;//结束倒计时线程
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity re-enables the pay button before the result is examined.
        tvPay.setEnabled(true);
        if (28 == resultCode) {
            tvPay.setEnabled(true);
        }
        // Code 18 is passed on to the caller and finishes this screen. The checks below still run
        // afterwards.
        if (18 == resultCode) {
            setResult(18);
            finish();
        }
        // Returning from the treatment detail screen closes this screen regardless of resultCode.
        if (REQUEST_CODE_TREATMENT == requestCode) {//从就诊详情返回
            setResult(RESULT_OK);
            finish();
        } else if (null != data) {
            // This assumes data carries extras, because getExtras() is dereferenced directly.
            String unionPayResultString = data.getExtras().getString(UNION_PAY_RESULT);
            // The bank page returns "1" for failure, "0" for cancel and "2" for success. Any other
            // value does nothing.
            if (FROM_CMB_PAY == resultCode) {//招行支付
                if ("1".equals(unionPayResultString)) {
                    payResultAction(PayResultActionType.PAY_FAIL);
                } else if ("0".equals(unionPayResultString)) {
                    payResultAction(PayResultActionType.PAY_CANCEL);
                } else if ("2".equals(unionPayResultString)) {
                    // The server confirmation runs asynchronously, while the success action
                    // finishes this activity right away.
                    callClientPaidApi();
                    payResultAction(PayResultActionType.PAY_SUCCESS);
                }
            } else {
                if (UNION_PAY_SUCCESS.equalsIgnoreCase(unionPayResultString)) {//银联支付结果
                    callClientPaidApi();
                    payResultAction(PayResultActionType.PAY_SUCCESS);
                } else if (UNION_PAY_FAIL.equalsIgnoreCase(unionPayResultString)) {
                    payResultAction(PayResultActionType.PAY_FAIL);
                } else if (UNION_PAY_CANCEL.equalsIgnoreCase(unionPayResultString)) {
                    payResultAction(PayResultActionType.PAY_CANCEL);
                }
            }
        }
    }

    private void init() {
        // Reads the order out of the launching Intent, decides by payType which fee sections are
        // shown, starts the countdown when there is a deadline, and installs the listeners for
        // pay-way selection, offline pay and deposit input.
        tvTitle.setText(getResources().getString(R.string.pay_title));
        tvPay.setEnabled(true);
        Intent extras = getIntent();
        try {
            // Only Normal services read the Intent's fee and order fields. For other services
            // payType stays 0, so none of the payType branches below match.
            srvType = extras.getIntExtra(SRV_TYPE, 0);
            barCode = extras.getStringExtra("barCode");
            if (SrvType.Normal == srvType) {
                totalFee = extras.getStringExtra("totalFee");
                orderId = extras.getStringExtra("orderId");
                hospId = extras.getStringExtra("hospId");
                outTime = extras.getLongExtra("outTime", 0);
                payType = extras.getIntExtra("payType", 0);
                // Recipe rows go into a RecyclerView with scrolling turned off, so the outer
                // layout does the scrolling.
                if (PayType.PAY_RECIPEL == payType) {
                    orderType = "2";
                    List<RecipeDto> datas = (List<RecipeDto>) extras.getSerializableExtra("totalRecipe");
                    if (null != datas && datas.size() > 0) {//显示处方列表
                        rclRecipes.setVisibility(View.VISIBLE);
                        NXStreamPayAdapter adapter = new NXStreamPayAdapter(this, datas);
                        rclRecipes.setAdapter(adapter);
                        AutoLinearLayoutManager mAutoLinearLayoutManager = new AutoLinearLayoutManager(this);
                        mAutoLinearLayoutManager.setScrollEnabled(false);
                        rclRecipes.setLayoutManager(mAutoLinearLayoutManager);
                    }
                }
                sumFee = extras.getStringExtra("sumFee");
                pubFee = extras.getStringExtra("pubFee");
                // The extra key "disount" is spelled as the sender uses it; changing it here alone
                // would drop the discount text.
                disCount = extras.getStringExtra("disount");
                isNetAppoint = extras.getBooleanExtra("isNetAppoint", false);
                isNeedPay = extras.getIntExtra(IS_NEED_PAY, -1);
                // The "NXTreatmentDetailActivity" extra holds a flag; the appointment dialogs
                // compare it with "1".
                from = extras.getStringExtra("NXTreatmentDetailActivity");
                patientId = extras.getStringExtra("patientId");
                inpatientRecordId = extras.getStringExtra("inpatientRecordId");
            } else {
                // Non-Normal services use hospId "-1" and take the total from the order's price.
                hospId = "-1";
                orderMerDto = (OrderMerDto) extras.getSerializableExtra(ORDER_MER_DTO);
                if (null != orderMerDto && !TextUtils.isEmpty(orderMerDto.getPrice())) {
                    totalFee = orderMerDto.getPrice();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //单位包月（会员），不显示输入框、线下支付和费用明细
        if (PayType.PAY_MED_CARD_RECHARGE == payType) {
            rlInpatientFeeInput.setVisibility(View.GONE);
            llOfflinePayContainer.setVisibility(View.GONE);
            llSum.setVisibility(View.GONE);
            llPub.setVisibility(View.GONE);
        }
        //挂号进来，获取挂号信息
        if (PayType.PAY_REG == payType) {
            orderType = "1";
            // extras is the Intent itself, so these are plain Intent extra reads.
            patientName = extras.getStringExtra("patientName");
            patientIdTmp = extras.getStringExtra("patientId");
            hospArea = extras.getStringExtra("hospArea");
            deptName = extras.getStringExtra("deptName");
            docName = extras.getStringExtra("docName");
            pointDate = extras.getStringExtra("pointDate");
            startTime = extras.getStringExtra("startTime");
            isSupportStIns = extras.getLongExtra("isSupportStIns", 0);
            regId = extras.getStringExtra("regId");
        }

        //体检缴费
        if (PayType.CCR_PAY_REG == payType) {
            orderType = "1";
            regId = extras.getStringExtra("regId");
        }

        //门诊缴费 orderType为0
        if (PayType.PAY_EXAM == payType) {
            orderType = "0";
        }

        // For inpatient deposits the amount comes from user input, so pay stays disabled until the
        // watcher sees text. Meanwhile the inpatient balance is loaded.
        if (PayType.PAY_INPATIENT == payType) {//住院，不显示支付明细
            orderType = "4";
            llTotalFee.setVisibility(View.GONE);
            rlInpatientFeeInput.setVisibility(View.VISIBLE);
            tvPay.setEnabled(false);
            callGetInpatientInfoApi();
        } else {//非住院缴费时，显示支付明细
            if (!TextUtils.isEmpty(totalFee)) {
                // NXShowFeeUtils.format builds the styled total from the raw fee string and the
                // target view.
                SpannableString sStr = NXShowFeeUtils.format(totalFee, tvTotalFee);
                tvTotalFee.setText(sStr);
                logUtil.d(TAG,"toTalFeeeee = " + totalFee);
            }
            llTotalFee.setVisibility(View.VISIBLE);
            rlInpatientFeeInput.setVisibility(View.GONE);
            // When a public-fee share exists, the breakdown shows the gross sum, a minus sign and
            // the public fee, and the label switches to pay_total.
            if (!TextUtils.isEmpty(pubFee)) {
                logUtil.d(TAG, "pubFee = " + pubFee + "   disCount = " + disCount);
                tvAmount.setText(getResources().getString(R.string.pay_total));
                llPub.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(sumFee)) {
                    llSum.setVisibility(View.VISIBLE);
                    tvSumFee.setText(sumFee);
                } else {
                    llSum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(pubFee)) {
                    tvPubFee.setText(pubFee);
                    tvMinus.setText(getResources().getString(R.string.pay_minius));
                }
                if (!TextUtils.isEmpty(disCount)) {
                    tvDiscount.setText(disCount);
                }
            } else {
                llPub.setVisibility(View.GONE);
                tvAmount.setText(getResources().getString(R.string.amount));
            }
        }

        final Date date = new Date();
        // Local device time, not server time, despite the variable name.
        final long downServerTime = date.getTime();//时间
        logUtil.d(TAG,"outTime == " + outTime);
        if (outTime > 0) {
            // Whole seconds left. For example, outTime 900000 ms after now gives 900, shown as
            // 15:00. A past deadline gives a negative value, so the loop below never runs and the
            // display is clamped to 0:0 with pay disabled.
            remainSeconds = (outTime - downServerTime) / 1000;
            tvPayTimeDeadLine.setVisibility(View.VISIBLE);
            updateRemainTime();
            // Background ticker that decrements once per second and redraws. It stops when
            // remainSeconds reaches 0, including when onDestroy sets it to 0.
            new Thread() {
                @Override
                public void run() {
                    while (remainSeconds > 0) {
                        try {
                            sleep(1000);
                            remainSeconds--;
                            updateRemainTime();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        } else {
            tvPayTimeDeadLine.setVisibility(View.INVISIBLE);
            viewLine.setVisibility(View.GONE);
        }
        lstPayWays.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions beyond payWays are ignored.
                if (position < payWays.size()) {
                    //选择支付方式时，关闭线下支付
                    isOfflinePayEnabled = false;
                    imgOfflineCheckStatus.setVisibility(View.GONE);

                    NXPayDataModel payDataModel = payWays.get(position);
                    if (null != payDataModel) {
                        // Tapping the selected row again changes nothing else. Otherwise every row
                        // is cleared and only the tapped one is marked, so exactly one stays
                        // selected.
                        if (!payDataModel.isSelected()) {
                            for (NXPayDataModel data : payWays) {
                                data.setIsSelected(false);
                            }
                            payDataModel.setIsSelected(true);
                            if (null != payAdapter) {
                                payAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        //isNeedPay 为 1 或 -1 时不显示线下支付
        if ((1 == isNeedPay) || (-1 == isNeedPay)) {
            llOfflinePayContainer.setVisibility(View.GONE);
        } else {
            llOfflinePayContainer.setVisibility(View.VISIBLE);
            // Throttled through initRxClick so that fast repeated taps toggle only once.
            initRxClick(rlOfflinePay, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    try {
                        // Tapping while offline pay is already on does nothing; it is turned off
                        // only by picking an online pay way.
                        if (llOfflinePayContainer.isShown()) {
                            if (!isOfflinePayEnabled) {
                                isOfflinePayEnabled = true;
                                imgOfflineCheckStatus.setVisibility(View.VISIBLE);

                                //取消掉选中项
                                for (NXPayDataModel dataModel : payWays) {
                                    if (dataModel.isSelected()) {
                                        dataModel.setIsSelected(false);
                                        if (null != payAdapter) {
                                            payAdapter.notifyDataSetChanged();
                                        }
                                        // Stops after the first selected row, since the list keeps
                                        // at most one selected.
                                        break;
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        logUtil.e(TAG, "rlOfflinePay clicks, ERROR !!", e);
                    }
                }
            });
        }

        etInpatientMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = s.toString();
                // Empty input disables pay, and any text enables it before the decimal check runs.
                if (0 < text.length()) {
                    tvPay.setEnabled(true);
                    // Example: "12.345" has its dot at index 2; 2+3=5 is less than the length 6,
                    // so the text becomes "12.34". setText calls this watcher again with the
                    // shorter text, which then passes unchanged.
                    if (text.contains(".")) {//只能输入小数点后两位
                        int index = text.indexOf(".");
                        if (index + 3 < text.length()) {
                            text = text.substring(0, index + 3);
                            etInpatientMoney.setText(text);
                            etInpatientMoney.setSelection(text.length());
                        }
                    }
                    // Passes the change on to NXClearEditText's own onTextChanged handler.
                    etInpatientMoney.onTextChanged(s, start, before, count);
                } else {
                    tvPay.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * 更新倒计时时间
     */
    private void updateRemainTime() {
        // Formats remainSeconds as minutes and seconds on the UI thread. Example: 125 gives 2 and
        // 5. For -30, integer division gives 0 and the remainder -30, which is clamped to 0, so
        // the text reads 0:0 and pay is disabled. The resource string takes two ints and is
        // rendered as HTML.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long minute = remainSeconds / 60;
                long second = remainSeconds % 60;
                if (0 > minute)
                    minute = 0;
                if (0 > second)
                    second = 0;
                String tipStr = getResources().getString(R.string.pay_time_dead_line);
                String deadLineTime = String.format(tipStr, (int) minute, (int) second);
                try {
                    tvPayTimeDeadLine.setText(Html.fromHtml(deadLineTime));
                    if (0 == minute && 0 == second) {
                        tvPay.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付方式列表
     */
    public void callGetPayWaysApi() {
        // Requests the pay ways, filters them with getSupportPayWay and rebuilds the list with the
        // first entry selected. A non-zero status or an unexpected result leaves the previous list
        // in place.
        TaskScheduler.OnResultListener listener = new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                logUtil.d(TAG, "in onResultCreated(), for callGetPayWaysApi");
                hideWaitingDialog();
                Object result = scheduler.getResult();
                if (result instanceof GetPayWaysResp) {
                    final GetPayWaysResp getPayWaysResp = (GetPayWaysResp) result;
                    RespHeader header = getPayWaysResp.getHeader();
                    if (header != null) {
                        if (header.getStatus() == 0) {
                            // Filtering happens in the callback, and the list itself is rebuilt
                            // later inside the posted runnable.
                            final List<PayWayDto> payWaysDtos = getSupportPayWay(getPayWaysResp.getPayWays());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lstPayWays.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The model list is cleared and refilled inside the
                                            // posted runnable, on the UI thread.
                                            payWays.clear();
                                            if (null != payWaysDtos) {
                                                for (PayWayDto dto : payWaysDtos) {
                                                    NXPayDataModel payDataModel = new NXPayDataModel(dto);
                                                    payWays.add(payDataModel);
                                                }
                                            }

                                            if (null != payWays && payWays.size() > 0) {
                                                payWays.get(0).setIsSelected(true);
                                            }


                                            payAdapter = new NXPayAdapter(WXPayEntryActivity.this, payWays, 0);
                                            lstPayWays.setAdapter(payAdapter);
                                            /**
                                             * 解决ListView和LinearLayout的控件冲突，动态根据item数量进行虚拟高度计算 避免掉ScrollView
                                             * */
                                            int size = payAdapter.getCount();
                                            int totalHeight = 0;
                                            for (int m = 0; m < size; m++) {
                                                View item = payAdapter.getView(m, null, lstPayWays);
                                                // A row without layout params gets 0x0 params so
                                                // that measure has params to work with.
                                                if (item.getLayoutParams() == null) {
                                                    item.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                                                }
                                                item.measure(View.MeasureSpec
                                                                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                                totalHeight += item.getMeasuredHeight();
                                            }
                                            lstPayWays
                                                    .setLayoutParams(new LinearLayout.LayoutParams(
                                                            LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        };
        // Each task name in this class matches a public method of the same name (getPayWays here),
        // and the task is linked to its request only by that string, so renaming one side requires
        // renaming the other.
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "getPayWays", listener);
        builder.execute();
        // The dialog is shown after execute and hidden in the listener.
        showWaitingDialog();
    }

    public GetPayWaysResp getPayWays() {
        // Sends the fixed value 90000 rather than the hospId field. orderType, set in init by
        // payType, selects the order category.
        int hispId = Integer.parseInt("90000");
        return nioxApi.getPayWays(hispId, 1,
                Integer.parseInt(orderType),
                1);
    }

    /**
     * 具体支付 处理逻辑
     */
    private void toPayAction() {
        // Sends the current order down one of several paths: offline pay records regId only;
        // inpatient deposits first create an order; recipe, membership and registration payments
        // request pay info; Consult and Store open the detail page for pay way 10. Exceptions are
        // logged and stop the flow.
        try {
            if (!isOfflinePayEnabled) {
                // The first selected row sets payWayTypeId. If no row is selected, payWayTypeId
                // keeps its earlier value.
                for (NXPayDataModel dataModel : payWays) {//根据选择获取支付方式
                    if (dataModel.isSelected()) {
                        payWayTypeId = dataModel.getPayWayDto().getPayWayTypeId();
                        tvPay.setEnabled(false);//禁止点击，防止重复支付
                        break;
                    }
                }

                //住院缴费的时候，支付金额需要从输入框获取
                if (PayType.PAY_INPATIENT == payType) {
                    // Removes all whitespace from the typed amount. An empty result or a lone "."
                    // is rejected, and the button is re-enabled.
                    totalFee = etInpatientMoney.getText().toString().trim().replaceAll("\\s*", "");
                    if (TextUtils.isEmpty(totalFee)
                            | (".".equals(totalFee))) {
                        JPushUtil.showToast(getResources().getString(
                                R.string.input_empty_hint), this);
                        tvPay.setEnabled(true);
                        return;
                    }
                    // Inpatient deposits need a server order first; callInpatientPrePaymentApi
                    // passes the new orderId on to callGetPayInfoApi.
                    callInpatientPrePaymentApi();
                    return;
                }

                //处方支付
                if (PayType.PAY_RECIPEL == this.payType) {
                    // Recipe payment continues only for network appointments or hospitals whose
                    // service code supports RECIPE_PAY.
                    boolean recipePay = NXHospServiceCode.RECIPE_PAY.isSupport(Integer.parseInt(hospId));
                    if (!isNetAppoint && !recipePay)
                        return;
                    callGetPayInfoApi();
                    return;
                }

                if (PayType.PAY_MED_CARD_RECHARGE == this.payType) {
                    callGetPayInfoApi();
                    return;
                }

                //咨询、存药支付
                if (SrvType.Consult == srvType || SrvType.Store == srvType) {
                    int payWayType = Integer.parseInt(payWayTypeId);
                    switch (payWayType) {
                        case 10:
                            Intent intent = new Intent(this, NXCICCPayDetailActivity.class);
                            intent.putExtra("totalFee", totalFee);
                            intent.putExtra("hospId", hospId);
                            intent.putExtra("srvType", srvType);
                            intent.putExtra("orderNo", orderNo);
                            startActivityForResult(intent, 0);
                            break;
                        default:
                            break;
                    }
                    return;
                }

                // All remaining payment types: network appointments always request pay info,
                // others only when the hospital supports REG_PAY.
                if (isNetAppoint) {
                    callGetPayInfoApi();
                } else {
                    boolean regPay = NXHospServiceCode.REG_PAY.isSupport(Integer.parseInt(hospId));
                    if (regPay) {
                        callGetPayInfoApi();
                    }
                }
            } else {//线下支付
                // Offline pay reads regId from the Intent and disables the button; nothing else is
                // sent from here.
                regId = getIntent().getStringExtra("regId");//线下支付使用订单的regId
                tvPay.setEnabled(false);//禁止点击
            }
        } catch (Exception e) {
            logUtil.e(TAG, "in toPayAction(), ERROR !!", e);
        }
    }

    /**
     * 显示挂号成功的对话框
     */
    void showAppointmentSuccessDialog() {
        // A non-cancelable dialog whose one button either returns result 18 to the caller (when
        // from is "1") or opens the treatment detail for regId and hospId.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
                builder.setTitle(getResources().getString(R.string.alert_dialog_title))
                        .setMessage(getResources().getString(R.string.appointment_success))
                        .setPositiveButton(getResources().getString(R.string.to_treamtment),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!TextUtils.isEmpty(from) && "1".equals(from)) {
                                            setResult(18);
                                            finish();
                                        } else {
                                            toTreatmentAction(regId, hospId);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * 显示线下付款挂号失败的对话框
     */
    void showAppointmentFailDialog() {
        // Same flow as the success dialog, but with the offline-failure message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
                builder.setTitle(getResources().getString(R.string.alert_dialog_title))
                        .setMessage(getResources().getString(R.string.appointment_offline_fail))
                        .setPositiveButton(getResources().getString(R.string.to_treamtment),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!TextUtils.isEmpty(from) && "1".equals(from)) {
                                            setResult(18);
                                            finish();
                                        } else {
                                            toTreatmentAction(regId, hospId);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void toTreatmentAction(String regId, String hospId) {
        // regId is parsed as a long and hospId as an int. A parse failure is logged and the detail
        // screen is not opened. Its return comes back under REQUEST_CODE_TREATMENT, which finishes
        // this screen.
        try {
            Intent intent = new Intent(this, NXTreatmentDetailActivity.class);
            if (!TextUtils.isEmpty(regId))
                intent.putExtra("regId", Long.parseLong(regId));
            if (!TextUtils.isEmpty(hospId))
                intent.putExtra("hospId", Integer.parseInt(hospId));
            intent.putExtra("fromAppoint", true);
            startActivityForResult(intent, REQUEST_CODE_TREATMENT);
        } catch (Exception e) {
            logUtil.e(TAG, "in toTreatmentAction(), ERROR !!", e);
        }
    }

    /**
     * 住院支付调用的
     */
    public void callInpatientPrePaymentApi() {
        // Creates the inpatient deposit order and, only when the status is 0 and a non-empty
        // orderId comes back, chains into callGetPayInfoApi. Other outcomes just hide the waiting
        // dialog.
        TaskScheduler.OnResultListener listener = new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                logUtil.d(TAG, "in onResultCreated(), for callInpatientPrePaymentApi");
                hideWaitingDialog();
                Object result = scheduler.getResult();
                if (result instanceof InpatientPrePaymentResp) {
                    final InpatientPrePaymentResp inpatientPrePaymentResp = (InpatientPrePaymentResp) result;
                    RespHeader header = inpatientPrePaymentResp.getHeader();
                    if (header != null) {
                        if (header.getStatus() == 0) {
                            InpatientPrePayment inpatientPrePayment = inpatientPrePaymentResp
                                    .getInpatientPrePayment();
                            if (inpatientPrePayment != null) {
                                // Replaces any orderId from the Intent, so getPayInfo and
                                // clientPaid use the new deposit order.
                                orderId = inpatientPrePayment.getOrderId();
                                if (!TextUtils.isEmpty(orderId)) {
                                    callGetPayInfoApi();
                                }
                            }
                        }
                    }
                }
            }
        };
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "inpatientPrePayment", listener);
        builder.execute();
        showWaitingDialogCannotCancel();
    }

    public InpatientPrePaymentResp inpatientPrePayment() {
        // Sends the typed amount as entered, already stripped of whitespace by toPayAction.
        return nioxApi.inpatientPrePayment(patientId, totalFee, inpatientRecordId);
    }

    /**
     * Fetches payInfo for orderId and payWayTypeId, then dispatches on the pay way on the UI
     * thread. Any server or response failure shows a toast and re-enables the button.
     */
    public void callGetPayInfoApi() {
        TaskScheduler.OnResultListener listener = new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                logUtil.d(TAG, "in onResultCreated(), for callGetPayInfoApi");
                hideWaitingDialog();
                final Object result = scheduler.getResult();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof GetPayInfoResp) {
                            GetPayInfoResp getPayInfoResp = (GetPayInfoResp) result;
                            RespHeader header = getPayInfoResp.getHeader();
                            if (header != null) {
                                if (header.getStatus() == 0) {
                                    // Stored in a field because callAlipayApi and toPay read it
                                    // later, while WeChat and the bank page receive it as an
                                    // argument.
                                    payInfo = getPayInfoResp.getPayInfo();
                                    logUtil.d(TAG, "payInfo inNXPay = " + payInfo);
                                    int payWayType = Integer.parseInt(payWayTypeId);
                                    switch (payWayType) {
                                        // Types 2 and 20 both go to Alipay.
                                        case 2:
                                            callAlipayApi();
                                            break;
                                        case 3:
                                            toWePay(payInfo);
                                            break;
                                        case 9://招行
                                            callZhApi(payInfo);
                                            break;
                                        case 11:
                                            toUnionPayAction();//银联支付
                                            break;
                                        case 20:
                                            callAlipayApi();
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    Toast.makeText(WXPayEntryActivity.this,
                                            getPayInfoResp.getHeader().getMsg(), Toast.LENGTH_LONG).show();
                                    tvPay.setEnabled(true);
                                }
                            } else {
                                Toast.makeText(WXPayEntryActivity.this, "支付失败，请稍后再试！",
                                        Toast.LENGTH_LONG).show();
                                tvPay.setEnabled(true);
                            }
                        } else {
                            Toast.makeText(WXPayEntryActivity.this,
                                    "支付失败，请稍后再试！", Toast.LENGTH_LONG).show();
                            tvPay.setEnabled(true);
                        }
                    }
                });
            }
        };
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "getPayInfo", listener);
        builder.execute();
        showWaitingDialogCannotCancel();
    }

    public GetPayInfoResp getPayInfo() {
        // orderId must hold a long and payWayTypeId an int, or the parse throws.
        return nioxApi.getPayInfo(Long.parseLong(orderId), Integer.parseInt(payWayTypeId), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from toUnionPayAction. Only a first grant starts UnionPay.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toPay();
        }
    }

    private void callZhApi(String info) {
        // Opens the bank web page at the server-given URL. Its answer returns to onActivityResult
        // with resultCode FROM_CMB_PAY.
        Intent intent = new Intent(this, CmbBankWebActivity.class);
        intent.putExtra("Url", info);
        startActivityForResult(intent, 1);
    }

    private void toUnionPayAction() {
        // On API 23 and later, READ_PHONE_STATE is requested first and the payment continues in
        // onRequestPermissionsResult; earlier versions start UnionPay directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_PHONE_STATE =
                    {
                            android.Manifest.permission.READ_PHONE_STATE,
                    };
            NXPermissionUtil.requestPermission(this, PERMISSIONS_PHONE_STATE, 1);
        } else {
            toPay();
        }
    }

    /**
     * 判断微信客户端是否安装并支持微信支付
     */
    private boolean isWXAppInstalledAndSupported() {
        // Both conditions must hold: the WeChat app is installed and it supports the API.
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    /**
     * Turns the server JSON into a WeChat PayReq and sends it through msgApi. A JSON with
     * "retcode" is treated as a server error and its "retmsg" is shown. The result comes back
     * through onResp once WeChat returns to this activity.
     */
    private void toWePay(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isHaveWeChat = isWXAppInstalledAndSupported();
                if (!isHaveWeChat) {
                    Toast.makeText(WXPayEntryActivity.this, getString(R.string.not_install_wechat), Toast.LENGTH_LONG)
                            .show();
                    tvPay.setEnabled(true);
                } else {
                    try {
                        JSONObject json = new JSONObject(info);

                        if (null != json && !json.has("retcode")) {
                            PayReq req = new PayReq();
                            req.appId = json.getString("appid");
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");
                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("package");
                            req.sign = json.getString("sign");
                            req.extData = "app data"; // optional
                            msgApi.sendReq(req);
                        } else {
                            Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                            Toast.makeText(WXPayEntryActivity.this,
                                    getString(R.string.back_error) + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(WXPayEntryActivity.this, getString(R.string.exception) + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void toPay() {
        // Starts UnionPay with payInfo. The last argument is "00" when
        // NetServiceImplByThrift.isOfficialUnionPay is set and "01" otherwise. The result comes
        // back in onActivityResult's pay_result extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (NetServiceImplByThrift.isOfficialUnionPay) {
                        UPPayAssistEx.startPayByJAR(WXPayEntryActivity.this, PayActivity.class, null, null, payInfo,
                                "00");
                    } else {
                        UPPayAssistEx.startPayByJAR(WXPayEntryActivity.this, PayActivity.class, null, null, payInfo,
                                "01");
                    }
                } catch (Exception e) {
                    Toast.makeText(WXPayEntryActivity.this, getString(R.string.pay_failed), Toast.LENGTH_LONG).show();
                    tvPay.setEnabled(true);
                }
            }
        });
    }

    /**
     * 调用支付宝
     */
    public void callAlipayApi() {
        // Runs alipay() as a scheduler task and parses its raw string. resultStatus is checked
        // first and resultCode only when resultStatus is empty. Example: "resultStatus={9000}"
        // gives 1 (success), "{6001}" gives 2 (cancel), and "{8000}" gives 0 (failure). A
        // non-String result only re-enables the button.
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "alipay", new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                logUtil.d(TAG, "in onResultCreated(), for callAlipayApi");
                hideWaitingDialog();
                Object schedulerResult = scheduler.getResult();
                if (schedulerResult instanceof String) {
                    String resultString = (String) schedulerResult;
                    AliPayResult result = new AliPayResult(resultString);
                    int isSuccess = 0;//0 failed; 1 succeed; 2 cancel
                    if (!TextUtils.isEmpty(result.resultStatus())) {
                        if (ALIPAY_ORDER_SUCCEED.equalsIgnoreCase(result.resultStatus()))
                            isSuccess = 1;
                        else if (ALIPAY_ORDER_CANCEL.equalsIgnoreCase(result.resultStatus()))
                            isSuccess = 2;
                    } else if (!TextUtils.isEmpty(result.resultCode())) {
                        if (ALIPAY_ORDER_SUCCEED.equalsIgnoreCase(result.resultCode()))
                            isSuccess = 1;
                        else if (ALIPAY_ORDER_CANCEL.equalsIgnoreCase(result.resultCode()))
                            isSuccess = 2;
                    }
                    if (1 == isSuccess) {
                        // The server is notified before the success page opens; both steps run
                        // without waiting for each other.
                        callClientPaidApi();
                        payResultAction(PayResultActionType.PAY_SUCCESS);//支付结果的相关操作
                    } else if (2 == isSuccess) {
                        payResultAction(PayResultActionType.PAY_CANCEL);
                        tvPay.setEnabled(true);
                    } else {
                        payResultAction(PayResultActionType.PAY_FAIL);
                        tvPay.setEnabled(true);
                    }
                } else {
                    tvPay.setEnabled(true);
                }
            }
        });
        builder.execute();
    }

    /**
     * 阿里付款
     */
    public String alipay() {
        // PayTask.pay blocks until the Alipay flow ends and returns the raw result string that
        // callAlipayApi parses.
        PayTask alipay = new PayTask(this);
        return alipay.pay(payInfo,true);
    }

    /**
     * 调用服务器确认付款结果
     */
    public void callClientPaidApi() {

        // Tells the server the client finished paying orderId. A confirmed response stays silent;
        // a missing header or non-zero status shows a toast. Callers finish this screen right
        // after calling this, so the toast can appear after the screen has closed.
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "clientPaid",
                new TaskScheduler.OnResultListener() {
                    @Override
                    public void onResultCreated(TaskScheduler scheduler) {
                        logUtil.d(TAG, "in onResultCreated(), for callclientPaidApi");
                        hideWaitingDialog();
                        Object schedulerResult = scheduler.getResult();
                        RespHeader header = schedulerResult instanceof ClientPaidResp
                                ? ((ClientPaidResp) schedulerResult).getHeader() : null;
                        if (header == null || header.getStatus() != 0) {//服务器未确认付款
                            Toast.makeText(WXPayEntryActivity.this, null != header ? header.getMsg()
                                    : getString(R.string.pay_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        builder.execute();

    }

    public ClientPaidResp clientPaid() {
        // Same long-parsed orderId that getPayInfo used.
        return nioxApi.clientPaid(Long.parseLong(orderId));
    }

    /**
     * 支付结果的相关操作
     */
    private void payResultAction(int actionType) {
        // Success opens the result page, returns code 6 to the caller and finishes. Failure opens
        // the result page with status 1 and keeps this screen open. Cancel shows only a dialog.
        // The last two re-enable the pay button.
        switch (actionType) {
            case PayResultActionType.PAY_SUCCESS:
                showPayResultSuccessDialog();
                setResult(6);//支付成功
                finish();
                break;
            case PayResultActionType.PAY_FAIL:
                showPayResultCancelOrFailedDialog(1);
                tvPay.setEnabled(true);
                break;
            case PayResultActionType.PAY_CANCEL:
                showPayResultCancelFailedDialog(getResources().getString(R.string.pay_cancel));
                tvPay.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * pay result cancel or failed page
     */
    void showPayResultCancelOrFailedDialog(int status) {
        // Failure page: payType is sent as isPayFrom together with the given status.
        Intent intent = new Intent(this, NXPaySuccessActivity.class);
        intent.putExtra("isPayFrom", payType);
        intent.putExtra("payStatus", status);
        startActivity(intent);
    }

    /**
     * pay result success page
     */
    void showPayResultSuccessDialog() {
        // Success page with payStatus 0. Registration payments also send the appointment details.
        // It is started for a result, but payResultAction finishes this screen right afterwards.
        Intent intent = new Intent(this, NXPaySuccessActivity.class);
        intent.putExtra("regId", regId);
        intent.putExtra("isSupportStIns", isSupportStIns);
        intent.putExtra("isPayFrom", payType);
        intent.putExtra("barCode", barCode);
        intent.putExtra("payStatus", 0);
        if (payType == PayType.PAY_REG) {//region information
            intent.putExtra("patientName", patientName);
            intent.putExtra("patientId", patientIdTmp);
            intent.putExtra("hospArea", hospArea);
            intent.putExtra("deptName", deptName);
            intent.putExtra("docName", docName);
            intent.putExtra("pointDate", pointDate);
            intent.putExtra("startTime", startTime);
            intent.putExtra("totalFee", totalFee);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * order cancel or failed dialog
     */
    void showPayResultCancelFailedDialog(final String message) {
        // An empty message shows no dialog.
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(WXPayEntryActivity.this)
                            .setTitle(getResources().getString(R.string.alert_dialog_title))
                            .setMessage(message)
                            .setPositiveButton(getResources().getString(R.string.got_it),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            });
        }
    }

    /**
     * 防止快速点击
     */
    private void initRxClick(View view, Action1<Void> action) {
        // throttleFirst keeps the first click in each 500 ms window. bindToLifecycle from the base
        // activity ends the subscription with this activity's lifecycle.
        RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.bindToLifecycle())
                .subscribe(action);
    }

    /**
     * 支持的支付方式
     */
    private List<PayWayDto> getSupportPayWay(List<PayWayDto> list) {
        // Keeps only the pay ways this screen can launch: type 10 for Consult and Store, and types
        // 11, 2, 20 and 3 otherwise. Ids that do not parse are skipped. Example for a Normal
        // service: ids "2", "9", "abc", "3" give "2" and "3".
        List<PayWayDto> supportPayWays = new ArrayList<>();
        for (PayWayDto dto : list) {
            try {
                int payWayType = Integer.parseInt(dto.getPayWayTypeId());
                if (SrvType.Store == this.srvType || SrvType.Consult == this.srvType) {
                    if (payWayType == 10) {
                        supportPayWays.add(dto);
                    }
                } else {
                    if (payWayType == 11 || payWayType == 2 || payWayType == 20 || payWayType == 3) {
                        supportPayWays.add(dto);
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {

            }
        }
        return supportPayWays;
    }

    /**
     * Splits balance and prepayment at the first dot. The integer part is shown with the currency
     * sign and the fraction, dot included, in the second view. Example: "1234.56" gives sign 1234
     * and ".56"; "-20.5" gives "- " sign 20 and ".5". No dot leaves the fraction empty. A leading
     * dot such as ".5" goes whole to formatFeeWithSign, which shows sign 0.
     */
    private void initTop() {
        String fee1 = "", fee2 = "";
        String balance = NXThriftUtils.getTypedValue(inpatientInfo, "balance", "");
        int index = balance.indexOf(".");
        if (index > 0) {
            fee1 = balance.substring(0, index);
            fee2 = balance.substring(index);
        } else {
            fee1 = balance;
        }
        tvInHospitalsPayBalanceFee1.setText(formatFeeWithSign(fee1));
        tvInHospitalsPayBalanceFee2.setVisibility(View.VISIBLE);
        tvInHospitalsPayBalanceFee2.setText(fee2);

        String prePayment = NXThriftUtils.getTypedValue(inpatientInfo, "prePayment", "");
        fee1 = "";
        fee2 = "";
        index = prePayment.indexOf(".");
        if (index > 0) {
            fee1 = prePayment.substring(0, index);
            fee2 = prePayment.substring(index);
        } else {
            fee1 = prePayment;
        }
        tvInHospitalsPaySummerFee1.setText(formatFeeWithSign(fee1));
        tvInHospitalsPaySummerFee2.setVisibility(View.VISIBLE);
        tvInHospitalsPaySummerFee2.setText(fee2);

    }

    private void initPayItems() {
        // Queries the prepayment history only when patientId, hospId, inpatientInfo and its record
        // id are all present; patientId and hospId must be numeric.
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(hospId) || null == inpatientInfo)
            return;
        String strRecordId = inpatientInfo.getRecordId();
        if (!TextUtils.isEmpty(strRecordId)) {
            long recordId = Long.parseLong(strRecordId);
            getPrePaymentDetailFromServer(Long.valueOf(patientId), Integer.valueOf(hospId), recordId);
        }
    }

    /**
     * get pre payment detail info
     */
    public void getPrePaymentDetailFromServer(long patientId, int hospId, long recordId) {
        // The args array order (patientId, hospId, recordId) matches the getPrePaymentDetail
        // signature. On success the header shows the number of prepayments.
        showWaitingDialog();
        NXThriftUtils.OnResultListener4Thrift<GetPrePaymentDetailResp> listener = new NXThriftUtils.OnResultListener4Thrift<GetPrePaymentDetailResp>() {
            @Override
            public void refreshUiOnError(RespHeader respHeader) {

            }

            @Override
            public void refreshUIOnSuccess(GetPrePaymentDetailResp value) {
                hideWaitingDialog();
                refreshPayItem(value.getPrePaymentInfos());
            }
        };

        Object[] args = new Object[]{patientId, hospId, recordId};
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "getPrePaymentDetail", args, listener);
        builder.execute();
    }

    private void refreshPayItem(List<PrePaymentInfo> prePaymentInfos) {
        // Shows only the number of prepayment records, not their amounts.
        tvInHospitalsPayTimes.setText(String.valueOf(prePaymentInfos.size()));
    }

    public GetPrePaymentDetailResp getPrePaymentDetail(long patientId, int hospId, long recordId) {
        logUtil.d(TAG, "in getPrePaymentDetail(), patientId=" + patientId + ", hospId=" + hospId + ", recordId=" + recordId);
        // The first argument is sent as null.
        return nioxApi.getPrePaymentDetail(null, patientId, hospId, recordId);
    }

    /**
     * Rounds down, then drops the sign and writes it as a "- " prefix. Example: 3.7 gives sign 3,
     * and -2.3 floors to -3, giving "- " sign 3. Text that is not a number, including empty text,
     * is logged and gives "".
     */
    private String formatFeeWithSign(String fee) {
        String feeWithSign = "";
        try {
            String moneySign = getString(R.string.money_sign);
            double dFee = Double.valueOf(fee);
            int iFee = (int) Math.abs(Math.floor(dFee));
            if (0 <= dFee) {
                feeWithSign = moneySign + " " + iFee;
            } else {
                feeWithSign = "- " + moneySign + " " + iFee;
            }
        } catch (Exception e) {
            logUtil.e(TAG, "formatFeeWithSign ERROR !! ", e);
        }
        return feeWithSign;
    }

    /**
     * Keeps Double's own text form. Example: "5" gives sign 5.0. Bad input gives "".
     */
    private String formatDoubleFeeWithSign(String fee) {
        String feeWithSign = "";
        try {
            String moneySign = getString(R.string.money_sign);
            double dFee = Double.valueOf(fee);
            feeWithSign = moneySign + " " + dFee;
        } catch (Exception e) {
            logUtil.e(TAG, "formatFeeWithSign ERROR !! ", e);
        }
        return feeWithSign;
    }

    /**
     * get inpatient info record
     */
    public void callGetInpatientInfoApi() {
        // Loads the inpatient record. On status 0 it stores inpatientInfo on the UI thread before
        // calling initTop and initPayItems, which both read it; other outcomes only hide the
        // dialog.
        showWaitingDialog();
        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "getInpatientInfo",
                new TaskScheduler.OnResultListener() {
                    @Override
                    public void onResultCreated(TaskScheduler scheduler) {
                        hideWaitingDialog();
                        Object result = scheduler.getResult();
                        if (null != result && result instanceof GetInpatientInfoResp) {
                            final GetInpatientInfoResp resp = (GetInpatientInfoResp) result;
                            RespHeader header = resp.getHeader();
                            if (header != null) {
                                if (header.getStatus() == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            inpatientInfo = resp.getInpatientInfo();
                                            initTop();
                                            initPayItems();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
        builder.execute();
    }

    /**
     * The record id comes from the string field. If that is null or not a number, it falls back to
     * a long extra under the same key (for when the sender stored it as a long), and to -1 if
     * absent. Example: field null and long extra 77 gives 77. The hospital value is the fixed
     * 90000, as in getPayWays.
     */
    public GetInpatientInfoResp getInpatientInfo() {
        long recordId = -1;
        try {
            recordId = Long.parseLong(inpatientRecordId);
        } catch (NullPointerException npe) {
            recordId = this.getIntent().getLongExtra("inpatientRecordId", -1);
        } catch (NumberFormatException nfe) {
            recordId = this.getIntent().getLongExtra("inpatientRecordId", -1);
        } catch (Exception e) {
            recordId = this.getIntent().getLongExtra("inpatientRecordId", -1);
        }
        return nioxApi.getInpatientInfo(Long.valueOf(patientId), Integer.parseInt("90000"), recordId);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat only show the sender's openId.
        Toast.makeText(this, "openid = " + baseReq.openId, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response types are ignored, as are errCodes other than 0, -1 and -2. Success
        // follows the Alipay and UnionPay paths: notify the server, then finish through
        // payResultAction.
        if (baseResp.getType() == 5) {//微信支付结果
            int errCode = baseResp.errCode;
            switch (errCode) {
                case WEPAY_ORDER_SUCCEED:
                    callClientPaidApi();
                    payResultAction(PayResultActionType.PAY_SUCCESS);//支付结果的相关操作
                    break;
                case WEPAY_ORDER_FAILED:
                    payResultAction(PayResultActionType.PAY_FAIL);
                    break;
                case WEPAY_ORDER_CANCEL:
                    payResultAction(PayResultActionType.PAY_CANCEL);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses the raw Alipay string by splitting on ';' and matching each segment's key prefix. Any
     * exception, such as a null input, is caught, so the fields stay null and callAlipayApi treats
     * the result as a failure.
     */
    public class AliPayResult {
        String resultStatus;
        String resultCode;
        String result;
        String memo;

        public AliPayResult(String rawResult) {
            // 格式：memo={...};result={...};resultStatus={...}
            try {
                String[] resultParams = rawResult.split(";");
                for (String resultParam : resultParams) {
                    if (resultParam.startsWith(ALIPAY_RESULT_STATUS)) {
                        resultStatus = gatValue(resultParam, ALIPAY_RESULT_STATUS);
                    }
                    if (resultParam.startsWith(ALIPAY_RESULT_CODE)) {
                        resultCode = gatValue(resultParam, ALIPAY_RESULT_CODE);
                    }
                    if (resultParam.startsWith(ALIPAY_RESULT)) {
                        result = gatValue(resultParam, ALIPAY_RESULT);
                    }
                    if (resultParam.startsWith(ALIPAY_MEMO)) {
                        memo = gatValue(resultParam, ALIPAY_MEMO);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "resultStatus : " + resultStatus + ", result = " + result + ", memo = " + memo;
        }

        public String resultStatus() {
            return resultStatus;
        }

        public String resultCode() {
            return resultCode;
        }

        /**
         * Returns the text between "key={" and the segment's last "}". Example:
         * "resultStatus={9000}" with key resultStatus starts at index 14 and ends before index 18,
         * giving "9000".
         */
        public String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        }
    }

    /**
     * 支付进入类型
     */
    public final class PayType {
        /**
         * 门诊缴费
         */
        public static final int PAY_EXAM = 10;
        /**
         * 处方缴费
         */
        public static final int PAY_RECIPEL = 3;
        /**
         * 挂号缴费
         */
        public static final int PAY_REG = 1;
        /**
         * 体检缴费
         */
        public static final int CCR_PAY_REG = 9;
        /**
         * 住院缴费
         */
        public static final int PAY_INPATIENT = 2;
        /**
         * 普通支付类型
         */
        public static final int PAY_NORMAL = 0;
        /**
         * 单位包月（会员）
         */
        public static final int PAY_MED_CARD_RECHARGE = 6;
        /**
         * 线下支付
         */
        public static final int PAY_OFFLINE = 5;
    }

    /**
     * 支付服务类型
     */
    public final class SrvType {
        /**
         * 普通支付类型
         */
        public static final int Normal = 0;
        /**
         * 咨询
         */
        public static final int Consult = 1;
        /**
         * 存药
         */
        public static final int Store = 2;
    }

    /**
     * 支付处理类型
     */
    private final class PayResultActionType {
        /**
         * 支付成功
         */
        private static final int PAY_SUCCESS = 0;
        /**
         * 支付失败
         */
        private static final int PAY_FAIL = 1;
        /**
         * 支付取消
         */
        private static final int PAY_CANCEL = 2;
    }

}
