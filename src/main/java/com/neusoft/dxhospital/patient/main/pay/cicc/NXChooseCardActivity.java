/*
 * Lists the banks the payment service offers and returns the one the user picks to the caller.
 * init reads the previously chosen card from the intent and requests the bank list on a new
 * thread. A response with header status 0 reaches refreshUi on the main thread, which builds one
 * model per bank and marks the earlier bank by name. Tapping a row selects only that row and
 * finishes with result code 25, carrying the chosen model.
 */
package com.neusoft.dxhospital.patient.main.pay.cicc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.emart.mall.tf.base.RespHeader;
import com.emart.mall.tf.resp.GetPayBanksResp;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.pay.cicc.model.NXChooseCardModel;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 中金PC 银行卡选择页
 * </p>
 *
 */
public class NXChooseCardActivity extends NXBaseActivity{
	
	/** 设置最小点击间隔时间为500毫秒，若500毫秒内，有两个点击事件，则认为后一条事件为无效点击事件 */
	private static final int THROTTLE_TIME = 500;
	public static final String TAG = "NXChooseCardActivity";
	public static final String CHOOSE_CARD = "chooseCard";
	public static final String CHOOSEN_CARD = "choosenCard";
	
	/**
	 * Payment type id passed to getPayBanks, fixed at 0.
	 */
	private static final int payTypeId = 0;
	
	private static LogUtils logUtil = LogUtils.getLog();
	
	@ViewInject(R.id.layout_previous)
	private AutoScaleLinearLayout llPre;
	@ViewInject(R.id.normal_action_bar_title)
	private TextView tvTitle;
	@ViewInject(R.id.lst_choose_card)
	private ListView lstChooseCard;
	@ViewInject(R.id.vw_no_data)
	private AutoScaleLinearLayout llNoDate;
	@ViewInject(R.id.tv_no_data)
	private TextView tvNoDate;
	
	private NXChooseCardAdapter adapter;
	private List<NXChooseCardModel> list = new ArrayList<NXChooseCardModel>();
	/**
	 * Card chosen earlier, read from the CHOOSEN_CARD extra. It is null when none was passed, and
	 * then no row starts selected.
	 */
	private NXChooseCardModel modelPre = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_card);
		ViewUtils.inject(this);
		logUtil.d(TAG, "onCreate");
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getResources().getString(R.string.nx_zhongjin_choose_card)); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.nx_zhongjin_choose_card)); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	private void init() {
		initRxClick(llPre, new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				finish();
			}
		});
		
		// 初始化UI
		tvTitle.setText(getResources().getString(R.string.card_owner_bank));
		modelPre = (NXChooseCardModel) getIntent().getSerializableExtra(CHOOSEN_CARD);

		callGetPayBanksApi();
	}

	/**
	 * 防重复点击处理
	 * 
	 */
	private void initRxClick(View view, Action1<Void> action) {
		// Clicks within 500 ms of an accepted click are dropped, and the subscription ends with
		// the activity lifecycle.
		RxView.clicks(view).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(action);
	}
	
	private void callGetPayBanksApi(){
		Observable.create(new Observable.OnSubscribe<GetPayBanksResp>() {
			@Override
			public void call(Subscriber<? super GetPayBanksResp> subscriber) {
				try {
					showWaitingDialog();
					// Only a non-null response with header status 0 is emitted. Otherwise
					// completion just hides the waiting dialog, and the list keeps its previous
					// state.
					GetPayBanksResp resp = emart.getPayBanks(payTypeId);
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
		.compose(bindToLifecycle())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<GetPayBanksResp>() {
			@Override
			public void onCompleted() {
				hideWaitingDialog();
			}

			@Override
			public void onError(Throwable e) {
				hideWaitingDialog();
			}

			@Override
			public void onNext(GetPayBanksResp resp) {
				hideWaitingDialog();
				refreshUi(resp);
			}
		});
	}
	
	private void refreshUi(GetPayBanksResp resp) {
		// Cleared first so a refresh does not append to earlier rows. This same list instance
		// backs the adapter and the click handler.
		list.clear();
		if (null != resp) {
			if(null == resp.getBanks() ||  0 == resp.getBanks().size()){
				
			} else {
				llNoDate.setVisibility(View.GONE);
				lstChooseCard.setVisibility(View.VISIBLE);
				for(int i = 0; i < resp.getBanks().size(); i++){
					NXChooseCardModel model = new NXChooseCardModel( resp.getBanks().get(i));
					if(null != modelPre){
						// A bank is marked selected when its name equals the bank name on the
						// earlier card. isSame returns false for empty names, so blank names never
						// match.
						model.setIsSelected(isSame(modelPre.getBankDto().getBankName() ,  resp.getBanks().get(i).getBankName() ));
					}
					list.add(model);
				}
			}
			
			if(null == list || 0 == list.size()){
				
			} else {
				// A new adapter and click listener are set on each refresh that has data.
				adapter = new NXChooseCardAdapter(this, list);
				lstChooseCard.setAdapter(adapter);
				lstChooseCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						NXChooseCardModel model = list.get(position);
						// Tapping an unselected row clears every other row's flag, so at most one
						// row stays selected. Tapping the already selected row leaves the flags as
						// they are.
						if(!model.isSelected()){
							for (int i = 0; i < list.size(); i++) {
					    		if(i == position){
					    			list.get(i).setIsSelected(true);
					    		} else {
					    			list.get(i).setIsSelected(false);
					    		}
								
							}
						}
			    		adapter.notifyDataSetChanged();
			    		
			    		Intent intent = new Intent();
			    		Bundle bundle = new Bundle();
			    		// The chosen model goes into a Bundle under CHOOSE_CARD, and that Bundle
			    		// goes into the intent under the same key. The caller must read the Bundle
			    		// extra first and then the Serializable inside it.
			    		bundle.putSerializable(CHOOSE_CARD , list.get(position));
			    		intent.putExtra(CHOOSE_CARD, bundle);
			    		setResult(25, intent);
						finish();
					}
				});
			}
		}
	}
	
	/**
	 * Equality check that returns true only when both names are non-empty and equal, and false for
	 * null or empty input.
	 */
	private boolean isSame(String m1 , String m2){
		if( TextUtils.isEmpty(m1)  || TextUtils.isEmpty(m2) ){
			return false;
		}
		return m1.equals(m2);
	}
}
