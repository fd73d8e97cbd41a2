/*
 * Lists every department of one hospital and opens the doctor schedule for the one tapped. init
 * reads the hospital id, name and flags from the intent, binds the adapter to deptList, starts
 * callGetDeptRespApis and wires the back and search buttons. The request runs on an io thread and
 * its result is handled on the main thread. deptList is the one list the adapter also holds, so
 * results are put into it in place and the adapter is notified, and onItemClicked reads from it by
 * position.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.hospital.appointment.doctorSchedule.NXDoctorScheduleActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.api1.tf.resp.DeptDto;
import com.telralor.api1.tf.resp.GetDeptsResp;
import com.telralor.logic.utils.LogUtils;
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

public class NXDeptmentListActivity extends NXBaseActivity implements
		NXDeptmentListAdapter.OnRecyclerViewItemClickListener {
	private LogUtils logUtils = LogUtils.getLog();
	private static final String TAG = "NXDeptmentListActivity";
	public static final String TITLE = "Title";
	public static final String DESC = "desc";
	public static final int TYPE = 0;
	private Context mContext;
	@ViewInject(R.id.rl_no_data)
	AutoScaleRelativeLayout rlNoData;
	@ViewInject(R.id.layout_previous)
	AutoScaleRelativeLayout layoutPrevious;
	@ViewInject(R.id.rlist_dept)
	NXRecyclerView rlistDept;
	@ViewInject(R.id.tv_dept)
	TextView tvDept;

	@ViewInject(R.id.ll_multi)
	AutoScaleLinearLayout llMulti;
	@ViewInject(R.id.et_search_dept)
	TextView etSearchDept;
	@ViewInject(R.id.ll_search)
	AutoScaleLinearLayout llSearch;
	private List<DeptDto> deptList;
	private String hospId;
	private String latitude = null;
	private String longitude = null;
	private NXDeptmentListAdapter mNXDeptmentListAdapter;
	private static final String HISDEPTID = "hisDeptId";
	private boolean isNetAppoint = false;
	private String hospName;
	public static final String KEY_ISNETAPPOINT = "isNetAppoint";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deptment_list);
		ViewUtils.inject(this);
		mContext = this;
		init();
	}

	private void init() {
		// Any exception while setting up is only logged, and the page stays open with whatever was
		// set up before it.
		try {
			deptList = new ArrayList<DeptDto>();

			Intent intent = getIntent();
			hospId = intent.getStringExtra("hospId");
			hospName = intent.getStringExtra("hospName");
			latitude = intent.getStringExtra("latitude");
			longitude = intent.getStringExtra("longitude");
			isNetAppoint = intent.getBooleanExtra(KEY_ISNETAPPOINT, false);
			tvDept.setText(getString(R.string.deptlist));
			llSearch.setVisibility(View.VISIBLE);
			rlistDept.setLayoutManager(new LinearLayoutManager(mContext));
			// The adapter keeps this same list object; replacing deptList instead of refilling it
			// would leave the adapter showing the old list.
			mNXDeptmentListAdapter = new NXDeptmentListAdapter(mContext, deptList);
			rlistDept.setAdapter(mNXDeptmentListAdapter);
			mNXDeptmentListAdapter.setOnRecyclerViewItemClickListener(this);

			// 获取医院下面所有的科室
			callGetDeptRespApis();

			// throttleFirst passes the first tap and drops further taps for the next 500 ms, so a
			// double tap does not close twice or open two search pages.
			RxView.clicks(layoutPrevious)
					.throttleFirst(500, TimeUnit.MILLISECONDS)
					.compose(this.<Void> bindToLifecycle())
					.subscribe(new Action1<Void>() {

						@Override
						public void call(Void aVoid) {
							finish();
						}
					});
			RxView.clicks(llSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
					.compose(this.<Void> bindToLifecycle())
					.subscribe(new Action1<Void>() {

						@Override
						public void call(Void aVoid) {
							/* 进入搜索页面 */
							Intent intent = new Intent();
							intent.setClass(NXDeptmentListActivity.this,
									NXDocSearchActivity.class);
							NXDeptmentListActivity.this.startActivity(intent);
						}
					});
		} catch (Exception e) {
			logUtils.e(TAG, "init of Activity, Error", e);
		}
	}

	/**
	 * 获取该医院下的所有科室api
	 */
	public void callGetDeptRespApis() {
		showWaitingDialog();
		Observable
				.create(new Observable.OnSubscribe<GetDeptsResp>() {
					@Override
					public void call(Subscriber<? super GetDeptsResp> subscriber) {
						try {
							if (!subscriber.isUnsubscribed()) {
								// hospId is parsed here, on the io thread, so a missing or
								// non-numeric id throws into the catch and reaches onError, which
								// shows the no-data view. The unsubscribed checks skip emitting
								// once the subscriber has gone.
								subscriber.onNext(nioxApi.getDepts(Integer.parseInt(hospId)));
								subscriber.onCompleted();
							}
						} catch (Exception e) {
							if (!subscriber.isUnsubscribed()) {
								subscriber.onError(e);
							}
						}
					}
				})
				// 执行请求且请求在子线程中执行，事件在主线程中响应。
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<GetDeptsResp> bindToLifecycle())
				.subscribe(new Subscriber<GetDeptsResp>() {
					@Override
					public void onCompleted() {
						// The dialog is hidden here and in onError; onNext leaves it up until
						// completion follows.
						hideWaitingDialog();
					}

					// A failed request is logged and shows the no-data view, as a refused one does.
					@Override
					public void onError(Throwable e) {
						hideWaitingDialog();
						logUtils.e(TAG, "callGetDeptRespApis, Error", e);
						rlNoData.setVisibility(View.VISIBLE);
						llMulti.setVisibility(View.GONE);
					}

					@Override
					public void onNext(GetDeptsResp getDeptsResp) {
						try {
							// Only a header with status 0 and a non-null list shows the list;
							// every other case shows the no-data view. An empty but non-null list
							// still shows the list area, with no rows.
							if (getDeptsResp.getHeader() != null) {
								if (getDeptsResp.getHeader().getStatus() == 0) {
									if (getDeptsResp.getDepts() != null) {
										rlNoData.setVisibility(View.GONE);
										llMulti.setVisibility(View.VISIBLE);
										// Clearing first makes a repeated call replace the rows
										// rather than append to them.
										if (deptList.size() > 0) {
											deptList.clear();
										}
										deptList.addAll(getDeptsResp.getDepts());
										mNXDeptmentListAdapter
												.notifyDataSetChanged();
									} else {
										rlNoData.setVisibility(View.VISIBLE);
										llMulti.setVisibility(View.GONE);
									}
								} else {
									rlNoData.setVisibility(View.VISIBLE);
									llMulti.setVisibility(View.GONE);
								}

							} else {
								rlNoData.setVisibility(View.VISIBLE);
								llMulti.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							logUtils.e(TAG, "onNext, Error", e);
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onItemClicked(NXDeptmentListAdapter adapter, int position) {
		// position comes from the row's click, so it indexes the same deptList the adapter
		// displays.
		DeptDto item = deptList.get(position);
		Intent intent = new Intent(mContext, NXDoctorScheduleActivity.class);
		intent.putExtra("deptName", item.getDeptName());
		// Ids are sent as strings built by concatenation; the hospital id sent is the department's
		// own, not the one this page received, while hospName is passed through from this page's
		// intent.
		intent.putExtra("deptId", "" + item.getDeptId());
		intent.putExtra("hospId", "" + item.getHospId());
		intent.putExtra(HISDEPTID, "" + item.getHisDeptId());
		intent.putExtra(KEY_ISNETAPPOINT, isNetAppoint);
		intent.putExtra("hospName", hospName);
		// 页面两种来源
		intent.putExtra(
				"fromHosp",
				getIntent().getBooleanExtra("fromHosp", false));
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pairs with onPageStart in onResume under the same name.
		MobclickAgent.onPageEnd(getString(R.string.nx_select_all_dept_activity));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.nx_select_all_dept_activity));
	}
}
