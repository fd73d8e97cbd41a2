/*
 * Shows the amount to pay and the bank cards bound to the current merchant number, lets the user
 * pick one card, and opens a verification screen carrying that card, the order number, the service
 * type and the amount. The card list is fetched on a background thread through getMtBindings, then
 * refreshUi rebuilds payList, preselects the first card and sizes the list view to show every row.
 * Adding a card first queries the patients and looks for the one whose id matches the stored owner
 * patient id. If that patient has a name, the add-card screen opens directly; otherwise a dialog
 * collects name and ID number, saves them through modifyPatient, and then opens the add-card
 * screen. Result codes 26 and 27 from child screens reload the card list, and leaving this screen
 * sets result 28.
 */
package com.neusoft.dxhospital.patient.main.pay.cicc;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.emart.mall.tf.base.RespHeader;
import com.emart.mall.tf.resp.BindingDto;
import com.emart.mall.tf.resp.GetMtBindingsResp;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.pay.cicc.model.NXChooseCardModel;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;
import com.neusoft.dxhospital.patient.utils.NXShowFeeUtils;
import com.telralor.api1.tf.resp.GetPatientsResp;
import com.telralor.api1.tf.resp.ModifyPatientResp;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.JPushUtil;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.ValidateIdentification;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NXCICCPayDetailActivity extends NXBaseActivity {
	public static final String TAG = "NXCICCPayDetailActivity";

	/**
	 * Intent extra keys shared with the screens this activity starts; MERCHANT_NO is also read
	 * back from data returned with result code 26.
	 */
	public static final String MARK_ID = "markId";
	public static final String MERCHANT_NO = "merchantNo";
	public static final String SRV_TYPE = "srvType";

	private static LogUtils logUtil = LogUtils.getLog();

	@ViewInject(R.id.layout_previous)
	private AutoScaleLinearLayout llPre;
	@ViewInject(R.id.normal_action_bar_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_pay_count)
	private TextView tvPayCount;
	@ViewInject(R.id.rl_add_card)
	private AutoScaleRelativeLayout rlAddCard;
	@ViewInject(R.id.lst_pay_ways)
	private ListView lstPayWays;
	@ViewInject(R.id.btn_pay)
	private Button btnPay;

	/**
	 * Card models behind the list. refreshUi clears and refills it after each successful fetch,
	 * and the pay button forwards the entry whose selected flag is set.
	 */
	private List<NXChooseCardModel> payList = new ArrayList<NXChooseCardModel>();

	private NXCICCDetailAdapter adapter = null;

	/**
	 * Starts from the value stored in preferences (see init) and is replaced by the merchant
	 * number returned with result code 26; it is sent to getMtBindings and forwarded to the pay
	 * and add-card screens.
	 */
	private String merchantNo;
	private String hospId;
	private String orderNo;
	private String account;
	private int srvType;

	// 查询就诊人信息
	private String ownerPatientId = "";
	private AlertDialog infoDialog;

	// 修改就诊人信息
	private long modifyPatientId;
	/**
	 * The modify fields are filled when the info dialog is confirmed and read later by
	 * callModifyPatientApi. They persist across dialogs, so a value the dialog does not overwrite,
	 * such as the phone when the patient has none, keeps whatever an earlier confirmation stored.
	 */
	private String modifyName = "";
	private String modifyPhone = "";
	private int modifyRelationId;
	private String modifyId = "";
	private int modifyIsChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongjin_pay_detail);
		ViewUtils.inject(this);
		logUtil.d(TAG, "onCreate");
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on resultCode, not requestCode, so any child screen that returns 26 or 27
		// triggers a reload. Code 26 also takes the merchant number from the returned data before
		// fetching.
		switch (resultCode) {
		case 26:
			this.merchantNo = data.getStringExtra(MERCHANT_NO);
			callGetMtBindingsApi();
			break;
		case 27:
			callGetMtBindingsApi();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getResources().getString(R.string.nx_zhongjin_pay_detail));
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getResources().getString(R.string.nx_zhongjin_pay_detail));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing so the caller receives 28; the back arrow in the
		// action bar does the same.
		setResult(28);
		super.onBackPressed();
		finish();
	}

	private static final int THROTTLE_TIME = 500;

	/**
	 * throttleFirst keeps only the first click in each 500 ms window, so a double tap does not
	 * start two screens or two requests. bindToLifecycle ties the subscription to this activity's
	 * lifecycle.
	 */
	private void initRxClick(View view, Action1<Void> action) {
		RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void> bindToLifecycle())
				.subscribe(action);
	}

	private void init() {
		initRxClick(llPre, new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				setResult(28);
				finish();
			}
		});

		initRxClick(btnPay, new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				try {
					// With no cards loaded the pay button does nothing. The loop puts every
					// selected card under the same key, so the last selected one wins; if none is
					// selected, the bindingCard extra is absent.
					if (payList != null && payList.size() > 0) {
						Intent intent = new Intent(NXCICCPayDetailActivity.this, NXCICCPayVerification.class);
						if (!TextUtils.isEmpty(merchantNo)) {
							intent.putExtra(MERCHANT_NO, merchantNo);
						}
						if (!TextUtils.isEmpty(account)) {
							intent.putExtra("totalFee", account);
						}
						intent.putExtra(SRV_TYPE, srvType);
						intent.putExtra("orderNo", orderNo);
						Bundle bundle = new Bundle();
						for (int i = 0; i < payList.size(); i++) {
							if (payList.get(i).isSelected()) {
								bundle.putSerializable("bindingCard", payList.get(i));
							}
						}
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				} catch (Exception e) {
					logUtil.e(TAG, "btnPay clicks, ERROR !!", e);
				}
			}
		});

		initRxClick(rlAddCard, new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				callQueryPatientsApi();
			}
		});

		tvTitle.setText(getResources().getString(R.string.pay_detail));
		// srvType defaults to 0 when the extra is missing. The amount label is only filled when
		// totalFee is non-empty, prefixed with the yuan sign.
		srvType = getIntent().getIntExtra(SRV_TYPE, 0);
		account = getIntent().getStringExtra("totalFee");
		this.merchantNo = NXThriftPrefUtils.getMerchantNo(this);

		if (!TextUtils.isEmpty(account)) {
			SpannableString sStr = NXShowFeeUtils.format(account, this.tvPayCount);
			this.tvPayCount.setText(TextUtils.concat("￥ ", sStr));
		}

		hospId = getIntent().getStringExtra("hospId");
		orderNo = getIntent().getStringExtra("orderNo");

		// Runs after every field used by the request is set, because the fetch reads merchantNo.
		callGetMtBindingsApi();
	}

	/**
	 * 获取用户银行卡
	 */
	private void callGetMtBindingsApi() {
		// A network call for the merchant's bound cards runs on a new thread and delivers to the
		// main thread. Only a response whose header status is 0 reaches onNext. A null response or
		// another status completes without a value, so the list keeps its previous contents and
		// only the waiting dialog is hidden.
		Observable
				.create(new Observable.OnSubscribe<GetMtBindingsResp>() {
					@Override
					public void call(final Subscriber<? super GetMtBindingsResp> subscriber) {
						try {
							showWaitingDialog();

							final GetMtBindingsResp resp = emart.getMtBindings(merchantNo);
							if (resp != null) {
								RespHeader respHeader = resp.getHeader();
								if (respHeader != null && 0 == respHeader.getStatus()) {
									if (!subscriber.isUnsubscribed()) {
										subscriber.onNext(resp);
										subscriber.onCompleted();
										return;
									}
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
				.subscribeOn(Schedulers.newThread()).compose(this.<GetMtBindingsResp> bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetMtBindingsResp>() {
					@Override
					public void onCompleted() {
						hideWaitingDialog();
					}

					@Override
					public void onError(Throwable e) {
						hideWaitingDialog();
					}

					@Override
					public void onNext(GetMtBindingsResp resp) {
						hideWaitingDialog();
						refreshUi(resp);
					}
				});
	}

	/**
	 * A null response leaves the list untouched. Otherwise the cards are rebuilt from the
	 * bindings, and an empty or missing bindings list yields an empty list.
	 */
	private void refreshUi(GetMtBindingsResp resp) {
		if (resp != null) {
			payList.clear();
			if (resp.getBindings() != null && resp.getBindings().size() > 0) {
				for (BindingDto dto : resp.getBindings()) {
					NXChooseCardModel model = new NXChooseCardModel(dto);
					payList.add(model);
				}
			}

			// The first card is preselected and pay is enabled. With no cards, the pay button
			// keeps whatever enabled state it had.
			if (payList != null && payList.size() > 0) {
				NXChooseCardModel payDataModel = payList.get(0);
				payDataModel.setIsSelected(true);
				btnPay.setEnabled(true);
			}

			adapter = new NXCICCDetailAdapter(this, payList);
			lstPayWays.setAdapter(adapter);

			// Each row is built and measured with unspecified specs, and the heights are summed so
			// the list view is exactly as tall as its rows. For example, three rows of 120 px give
			// a height of 360 px, so every row shows without the list scrolling on its own.
			int size = adapter.getCount();
			int totalHeight = 0;

			for (int m = 0; m < size; m++) {
				View item = adapter.getView(m, null, lstPayWays);

				// Rows that come back without layout params get placeholder params before they are
				// measured.
				if (item.getLayoutParams() == null) {
					item.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
				}
				item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += item.getMeasuredHeight();
			}
			lstPayWays.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					totalHeight));

			lstPayWays.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The click guards against positions past payList and always enables pay.
					// Tapping the already selected card changes nothing. Any other card clears
					// every flag first, so only the tapped card ends up selected, and then the
					// list is redrawn.
					if (position < payList.size()) {
						NXChooseCardModel payDataModel = payList.get(position);
						if (payDataModel != null) {
							btnPay.setEnabled(true);

							if (!payDataModel.isSelected()) {
								for (NXChooseCardModel model : payList) {
									model.setIsSelected(false);
								}

								payDataModel.setIsSelected(true);

								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 查询就诊人信息
	 */
	private void callQueryPatientsApi() {
		Observable
				.create(new Observable.OnSubscribe<GetPatientsResp>() {
					@Override
					public void call(final Subscriber<? super GetPatientsResp> subscriber) {
						try {
							showWaitingDialog();

							// An empty hospital id is replaced by "-1" and kept in the field, so
							// this and later queries parse it to the int -1.
							if (TextUtils.isEmpty(hospId)) {
								hospId = "-1";
							}

							// A header status of 0 passes the patient list to onNext; any other
							// outcome only hides the waiting dialog.
							final GetPatientsResp resp = nioxApi.queryPatients(-1L, "", "", Integer.parseInt(hospId));
							if (resp != null) {
								com.telralor.api1.tf.base.RespHeader respHeader = resp.getHeader();
								if (respHeader != null && 0 == respHeader.getStatus()) {
									if (!subscriber.isUnsubscribed()) {
										subscriber.onNext(resp);
										subscriber.onCompleted();
										return;
									}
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
				}).subscribeOn(Schedulers.newThread()).compose(this.<GetPatientsResp> bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetPatientsResp>() {
					@Override
					public void onCompleted() {
						hideWaitingDialog();
					}

					@Override
					public void onError(Throwable e) {
						hideWaitingDialog();
					}

					@Override
					public void onNext(GetPatientsResp resp) {
						hideWaitingDialog();

						List<PatientDto> patients = resp.getPatients();
						// The owner id is read from preferences on each response and compared with
						// each patient id. The first match is handled and the loop stops; with no
						// match, nothing further happens.
						ownerPatientId = NXThriftPrefUtils.getOwnerPatientId(getApplicationContext());
						for (PatientDto dto : patients) {
							if (dto.isSetPatientId()) {
								if (dto.getPatientId().equals(ownerPatientId)) {
									toCompletePersonInfoAction(dto);
									break;
								}
							}
						}
					}
				});
	}

	/**
	 * An empty name routes to the completion dialog; otherwise the add-card screen opens directly
	 * with the stored details.
	 */
	private void toCompletePersonInfoAction(PatientDto tempDto) {
		// 用户姓名为空时，需要完成资料填写
		if (tempDto != null) {
			if (isNeedCompletePersonInfo(tempDto)) {
				showInfoCompleteDialog(tempDto);
			} else {
				toAddCard(tempDto);
			}
		}
	}

	private boolean isNeedCompletePersonInfo(PatientDto tempDto) {
		return TextUtils.isEmpty(tempDto.getName());
	}

	/**
	 * 信息填写补全
	 */
	private void showInfoCompleteDialog(final PatientDto tempDto) {
		// The dialog prefills the name and ID from the patient and can be closed by touching
		// outside it or by the cancel row. Confirm checks, in order: name not empty, name at most
		// 20 characters, ID not empty, then ValidateIdentification, where a thrown exception
		// counts as failure. Each failure shows a toast and leaves the dialog open; a 21-character
		// name, for example, shows invalid_name_long.
		View view = getLayoutInflater().inflate(R.layout.dialog_complete_info, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.create();
		infoDialog = builder.show();
		infoDialog.setCanceledOnTouchOutside(true);

		AutoScaleRelativeLayout rlCancel = (AutoScaleRelativeLayout) view.findViewById(R.id.rl_cancel);
		final NXClearEditText etName = (NXClearEditText) view.findViewById(R.id.et_card_name);
		final NXClearEditText etId = (NXClearEditText) view.findViewById(R.id.et_card_id);
		final Button btnSure = (Button) view.findViewById(R.id.btn_next);

		if (!TextUtils.isEmpty(tempDto.getName())) {
			etName.setText(tempDto.getName());
		}

		if (!TextUtils.isEmpty(tempDto.getPapersNo())) {
			etId.setText(tempDto.getPapersNo());
		}

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String name = etName.getText().toString();
					if (TextUtils.isEmpty(name)) {
						JPushUtil.showToast(getString(R.string.name_none), NXCICCPayDetailActivity.this);
					} else if (20 < name.length()) {
						JPushUtil.showToast(getString(R.string.invalid_name_long), NXCICCPayDetailActivity.this);
					} else if (TextUtils.isEmpty(etId.getText().toString())) {
						JPushUtil.showToast(getString(R.string.card_none), NXCICCPayDetailActivity.this);
					} else {
						boolean isVerified = false;
						try {
							isVerified = ValidateIdentification.validate(etId.getText().toString());
						} catch (Exception e) {
						}
						if (!isVerified) {
							JPushUtil.showToast(getString(R.string.card_not_validate), NXCICCPayDetailActivity.this);
						} else {
							// On success the dialog closes and the entered values are copied into
							// the modify fields. Patient id and isChild are parsed from strings,
							// and a parse failure is only logged, leaving the previous value in
							// place.
							infoDialog.dismiss();

							if (tempDto.isSetPatientId()) {
								try {
									modifyPatientId = Long.parseLong(tempDto.getPatientId());
								} catch (NumberFormatException e) {
									logUtil.d(TAG, "error in patientId from String to int");
								}
							}

							modifyName = name;
							if (!TextUtils.isEmpty(tempDto.getPhoneNo())) {
								modifyPhone = tempDto.getPhoneNo();
							}

							modifyId = etId.getText().toString();
							if (!TextUtils.isEmpty(tempDto.getIsChild())) {
								try {
									modifyIsChild = Integer.parseInt(tempDto.getIsChild());
								} catch (NumberFormatException e) {
									logUtil.d(TAG, "error in isChild from String to int");
								}
							}

							// The save runs last so the background call reads fields that are
							// already filled.
							callModifyPatientApi();
						}
					}
				} catch (Exception e) {
				}
			}
		});

		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});
	}

	/**
	 * Opens the add-card screen with request code 16. The ID and the merchant number are only
	 * added when non-empty, while the name is always passed.
	 */
	private void toAddCard(PatientDto dto) {
		try {
			Intent intent = new Intent(NXCICCPayDetailActivity.this, NXCICCAddCardActivity.class);
			intent.putExtra("addCardName", dto.getName());

			if (!TextUtils.isEmpty(dto.getPapersNo())) {
				intent.putExtra("addCardId", dto.getPapersNo());
			}
			if (!TextUtils.isEmpty(merchantNo)) {
				intent.putExtra(MERCHANT_NO, merchantNo);
			}
			startActivityForResult(intent, 16);
		} catch (Exception e) {
			logUtil.e(TAG, "tvAddCard clicks, ERROR !!", e);
		}
	}

	/**
	 * 修改修改就诊人 信息
	 * 
	 */
	private void callModifyPatientApi() {
		// Saves the modify fields through modifyPatient on a new thread. Only a header status of 0
		// reaches onNext, which opens the add-card screen with the name and ID typed into the
		// dialog, without a merchant number extra. Any other outcome only hides the waiting
		// dialog, and the user stays on this screen.
		Observable
				.create(new Observable.OnSubscribe<ModifyPatientResp>() {
					@Override
					public void call(final Subscriber<? super ModifyPatientResp> subscriber) {
						try {
							showWaitingDialog();

							final ModifyPatientResp resp = nioxApi.modifyPatient(modifyPatientId, modifyName, -1,
									modifyPhone, null, -1, null, null, modifyIsChild);

							if (resp != null) {
								com.telralor.api1.tf.base.RespHeader respHeader = resp.getHeader();
								if (respHeader != null && 0 == respHeader.getStatus()) {
									if (!subscriber.isUnsubscribed()) {
										subscriber.onNext(resp);
										subscriber.onCompleted();
										return;
									}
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
				}).subscribeOn(Schedulers.newThread()).compose(this.<ModifyPatientResp> bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ModifyPatientResp>() {
					@Override
					public void onCompleted() {
						hideWaitingDialog();
					}

					@Override
					public void onError(Throwable e) {
						hideWaitingDialog();
					}

					@Override
					public void onNext(ModifyPatientResp resp) {
						hideWaitingDialog();
						Intent intent = new Intent(NXCICCPayDetailActivity.this, NXCICCAddCardActivity.class);
						intent.putExtra("addCardName", modifyName);
						intent.putExtra("addCardId", modifyId);
						startActivityForResult(intent, 16);
					}
				});
	}
}
