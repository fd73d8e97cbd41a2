/*
 * Confirms a card payment with an SMS code. The user taps the verification area to request a
 * pre-payment; on success that starts a 60-second countdown thread and an SMS receiver. The user
 * then taps pay to submit the order with the typed or auto-filled code. Both server calls run on a
 * new thread through Observable.create, report back on the main thread, and count a response as
 * good only when its header status is 0. The pre-payment must succeed first, since it enables the
 * pay button and may replace orderNo with the number the server returns. The countdown thread and
 * the receiver share recLen and the handler with the UI, and onDestroy stops both.
 */
package com.neusoft.dxhospital.patient.main.pay.cicc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.emart.mall.tf.base.RespHeader;
import com.emart.mall.tf.resp.PayMtOrderResp;
import com.emart.mall.tf.resp.PrePayMtOrderResp;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.pay.NXPaySuccessActivity;
import com.neusoft.dxhospital.patient.main.pay.cicc.model.NXChooseCardModel;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;
import com.neusoft.dxhospital.patient.utils.NXShowFeeUtils;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 中金PC 支付验证页
 * </p>
 *
 */
public class NXCICCPayVerification extends NXBaseActivity {

	/**
	 * 设置最小点击间隔时间为500毫秒，若500毫秒内，有两个点击事件，则认为
	 * 后一条事件为无效点击事件
	 */
	private static final int THROTTLE_TIME = 500;
	public static final String TAG = "NXCICCPayVerification";
	public static final String BINDING_CARD = "bindingCard";

	private static LogUtils logUtil = LogUtils.getLog();

	@ViewInject(R.id.layout_previous)
	private AutoScaleLinearLayout llPre;
	@ViewInject(R.id.normal_action_bar_title)
	private TextView tvTitle;
	@ViewInject(R.id.btn_pay)
	private Button btnPay;
	@ViewInject(R.id.ll_verification)
	private AutoScaleLinearLayout llVerification;
	@ViewInject(R.id.tv_verification)
	private TextView tvVerification;
	@ViewInject(R.id.et_verification)
	private NXClearEditText etVerification;
	@ViewInject(R.id.tv_phone)
	private TextView tvPhone;
	@ViewInject(R.id.tv_pay_count)
	private TextView tvPayCount;
	@ViewInject(R.id.iv_re_send)
	private ImageView ivReSend;

	private int srvType;
	private int isMall;
	private String orderNo;
	private String merchantNo;
	// 当前绑定卡
	private NXChooseCardModel bindingCardDto;
	private String account;

	/**
	 * Seconds left in the resend countdown. It is volatile because the countdown thread decrements
	 * it while the click handler and onDestroy write it from the main thread. The countdown loop
	 * ends once it reaches 0.
	 */
	private volatile int recLen = 60;

	/**
	 * Matches exactly six digits that are not part of a longer digit run. In "code 123456." it
	 * finds 123456, but in a seven-digit run the lookbehind and lookahead reject every six-digit
	 * window.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongjin_pay_verification);
		ViewUtils.inject(this);
		logUtil.d(TAG, "onCreate");
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 27 from the result page is passed on to this page's caller and this page
		// closes, so the pay flow unwinds together.
		if (27 == resultCode) {
			setResult(27);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getResources().getString(R.string.nx_zhongjin_pay_verification)); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.nx_zhongjin_pay_verification)); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * 防重复点击处理
	 * 
	 */
	private void initRxClick(View view, Action1<Void> action) {
		// throttleFirst lets the first click through and drops any further click within 500 ms;
		// bindToLifecycle ends the subscription with the activity.
		RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
				.subscribe(action);
	}

	private void init() {
		initRxClick(llPre, new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				finish();
			}
		});
		initRxClick(llVerification, new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// tvVerification is enabled before the first request, after a failed request, and
				// once the countdown reaches 0. It is disabled during a pending request or a
				// running countdown, so no second code request can start then.
				if (tvVerification.isEnabled()) {
					// 重置时间
					recLen = 60;
					callPrePayMtOrderApi();
				}
			}
		});
		initRxClick(btnPay, new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// btnPay is set enabled only after a successful pre-payment. An empty code field
				// shows a toast and sends nothing.
				if (btnPay.isEnabled()) {
					if (TextUtils.isEmpty(etVerification.getText().toString())) {
						Toast.makeText(NXCICCPayVerification.this, getResources().getString(R.string.please_enter_sms),
								Toast.LENGTH_LONG).show();
					} else {
						callPayMtOrderApi();
					}
				}
			}
		});

		// 初始化UI
		tvTitle.setText(getResources().getString(R.string.pay_verification));

		srvType = getIntent().getIntExtra("srvType", 0);

		// srvType 2 maps to isMall 0, and every other value maps to isMall 1, including the
		// default 0 when the extra is missing. isMall is sent with both server calls and decides
		// the isPayFrom extra.
		if (2 == srvType) {
			isMall = 0;
		} else {
			isMall = 1;
		}
		orderNo = getIntent().getStringExtra("orderNo");
		merchantNo = getIntent().getStringExtra("merchantNo");
		bindingCardDto = (NXChooseCardModel) getIntent().getSerializableExtra(BINDING_CARD);
		if (null != bindingCardDto && !TextUtils.isEmpty(bindingCardDto.getBingDto().getTelephone())) {
			String phone = bindingCardDto.getBingDto().getTelephone();
			// Masks the middle of numbers longer than 7 characters: characters from index 3 up to
			// the last 4 become "****". An 11-character number therefore keeps its first 3 and
			// last 4 with 4 stars between. Shorter numbers leave tvPhone as the layout sets it.
			if (7 < phone.length()) {
				try {
					// 隐藏手机号中间位
					StringBuilder builder = new StringBuilder(phone);
					builder.replace(3, phone.length() - 4, "****");
					tvPhone.setText(builder.toString());
				} catch (IndexOutOfBoundsException e) {

				}

			}
		}
		// totalFee is shown after a yuan sign, formatted by NXShowFeeUtils. An empty or missing
		// extra leaves the amount view untouched.
		account = getIntent().getStringExtra("totalFee");
		if (!TextUtils.isEmpty(account)) {
			SpannableString sStr = NXShowFeeUtils.format(account, tvPayCount);
			tvPayCount.setText(TextUtils.concat("￥ ", sStr));
		}
	}

	private void callPrePayMtOrderApi() {
		// Disabled before the request so repeated taps cannot start parallel pre-payments. The
		// failure paths below re-enable it and swap in the resend icon.
		tvVerification.setEnabled(false);
		showWaitingDialog();
		Observable.create(new Observable.OnSubscribe<PrePayMtOrderResp>() {
			@Override
			public void call(Subscriber<? super PrePayMtOrderResp> subscriber) {
				try {
					// Sends the literal 10 together with the binding serial of the chosen card.
					// bindingCardDto must be non-null here, or the call throws and onError runs.
					PrePayMtOrderResp resp = emart.prePayMtOrder(orderNo, isMall, 10,
							bindingCardDto.getBingDto().getTxSnBinding(), merchantNo);
					if (null != resp) {
						RespHeader respHeader = resp.getHeader();
						if (null != respHeader && respHeader.getStatus() == 0) {
							if (!subscriber.isUnsubscribed()) {
								subscriber.onNext(resp);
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
					// Reached when the response is null or its status is non-zero. Completing
					// without onNext only hides the dialog, so the pay button stays as it was.
					if (!subscriber.isUnsubscribed()) {
						subscriber.onCompleted();
					}
				} catch (Exception e) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onError(e);
					}
				}
			}
		}).subscribeOn(Schedulers.newThread()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<PrePayMtOrderResp>() {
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
					public void onNext(PrePayMtOrderResp resp) {
						hideWaitingDialog();
						// The SMS receiver is registered only after the server accepts the
						// pre-payment, which is when the code message is expected.
						registAutoSMS();
						recLen = 60;
						// Each successful request starts its own countdown thread. About once a
						// second it lowers recLen and refreshes the label, and it ends when recLen
						// hits 0: after 60 ticks, or when onDestroy sets it to 0.
						new Thread() {
							@Override
							public void run() {
								while (recLen > 0) {
									try {
										sleep(1000); // 休眠1秒
										recLen--;
										updateTime();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}.start();
						if (null != resp) {
							btnPay.setEnabled(true);
							if (!TextUtils.isEmpty(resp.getOrderNo())) {
								// The server may return a new order number, which later payMtOrder
								// calls use; an empty value keeps the one from the intent.
								orderNo = resp.getOrderNo();
							}
						}
					}
				});
	}

	private void callPayMtOrderApi() {
		showWaitingDialog();
		Observable.create(new Observable.OnSubscribe<PayMtOrderResp>() {
			@Override
			public void call(Subscriber<? super PayMtOrderResp> subscriber) {
				try {
					// Sends whatever code is in etVerification, whether the user typed it or the
					// handler filled it in from an SMS.
					PayMtOrderResp resp = emart.payMtOrder(orderNo, isMall, etVerification.getText().toString());
					if (null != resp) {
						RespHeader respHeader = resp.getHeader();
						if (null != respHeader && respHeader.getStatus() == 0) {
							if (!subscriber.isUnsubscribed()) {
								subscriber.onNext(resp);
								subscriber.onCompleted();
								return;
							}
						}
					}
					// A null response or non-zero status ends here with no onNext, so neither
					// paySuccess nor payFailed runs. Only a thrown exception leads to the failure
					// page.
					if (!subscriber.isUnsubscribed()) {
						subscriber.onCompleted();
					}
				} catch (Exception e) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onError(e);
					}
				}
			}
		}).subscribeOn(Schedulers.newThread()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<PayMtOrderResp>() {
					@Override
					public void onCompleted() {
						hideWaitingDialog();
					}

					@Override
					public void onError(Throwable e) {
						hideWaitingDialog();
						payFailed();
					}

					@Override
					public void onNext(PayMtOrderResp resp) {
						hideWaitingDialog();
						paySuccess();
					}
				});
	}

	private void updateTime() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on the UI thread for each tick: it shows the remaining seconds, such as
					// "42(s)", and hides the resend icon. At 0 it restores the clickable state so
					// a new code can be requested.
					tvVerification.setEnabled(false);
					tvVerification.setVisibility(View.VISIBLE);
					tvVerification.setText(String.valueOf(recLen) + "(s)");
					tvVerification.setBackgroundResource(R.color.white);
					ivReSend.setVisibility(View.GONE);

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

	private void registAutoSMS() {
		// Unregisters any earlier receiver first, so repeated requests leave only one receiver
		// registered.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority, so this receiver gets the SMS broadcast ahead of lower-priority
		// receivers.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each PDU in the broadcast is parsed into its own message. A message with an
				// empty sender, or with no six-digit code in its body, is skipped.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信内容
					String message = sms.getMessageBody();
					logUtil.d(TAG, "SMS received");
					String from = sms.getOriginatingAddress();
					logUtil.d(TAG, "SMS phone number:from ：" + from);
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							Message msg = new Message();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("messagecode", code);
							msg.setData(bundle);
							// The code goes to the main thread through the handler as message type
							// 1 under the key "messagecode", and handleMessage writes it into the
							// code field.
							handler.sendMessage(msg);
						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, filter);
	}

	/**
	 * 从短信内容中提取6位验证码
	 * 
	 * @param patternContent 短信内容
	 * @return 验证码，未找到时为null
	 */
	private String patternCode(String patternContent) {
		String code = null;
		if (!TextUtils.isEmpty(patternContent)) {
			// Returns only the first match. It returns null when the content is empty or holds no
			// isolated six-digit run, which onReceive treats as no code.
			Pattern p = Pattern.compile(patternCoder);
			Matcher m = p.matcher(patternContent);
			if (m.find()) {
				code = m.group();
			}
		}
		return code;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting recLen to 0 makes the countdown loop exit after its current sleep. The receiver
		// is unregistered and cleared so it is not unregistered twice.
		recLen = 0; // 结束倒计时线程
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String codeMsg = msg.getData().getString("messagecode");
				logUtil.d(TAG, "codeMsg received");
				etVerification.setText(codeMsg);
				break;
			default:
				break;
			}
		}
	};

	private void paySuccess() {
		// Disables paying before opening the result page with payStatus 0; payFailed does the same
		// with payStatus 1. isPayFrom 7 is added only when isMall is 1, and isSupportStIns is
		// copied from this page's intent, defaulting to 0.
		btnPay.setEnabled(false);
		Intent intent = new Intent(this, NXPaySuccessActivity.class);
		if (1 == isMall) {
			intent.putExtra("isPayFrom", 7);
		}
		intent.putExtra("isSupportStIns", getIntent().getLongExtra("isSupportStIns", 0L));
		intent.putExtra("payStatus", 0);
		startActivityForResult(intent, 0);
	}

	private void payFailed() {
		btnPay.setEnabled(false);
		Intent intent = new Intent(this, NXPaySuccessActivity.class);
		if (1 == isMall) {
			intent.putExtra("isPayFrom", 7);
		}
		intent.putExtra("isSupportStIns", getIntent().getLongExtra("isSupportStIns", 0L));
		intent.putExtra("payStatus", 1);
		startActivityForResult(intent, 0);
	}
}
