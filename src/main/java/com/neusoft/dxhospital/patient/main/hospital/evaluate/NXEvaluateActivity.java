/*
 * Lets a patient rate hospital service with a star bar and submits the rating as an evaluation.
 * onCreate reads the hospital id, patient id and patient name from stored preferences and starts
 * the bar at five stars, and onResume wires throttled back and submit clicks. Submit opens the
 * login screen when the user is not logged in. Otherwise it shows a waiting dialog and runs a
 * background task named addEvaluate; when the result's header status is 0, a toast is shown and
 * the page closes.
 */
package com.neusoft.dxhospital.patient.main.hospital.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXRatingBar;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.AddEvaluateResp;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 医院评价的页面
 */
public class NXEvaluateActivity extends NXBaseActivity {

	private static final String TAG = "NXEvaluateActivity";
	/**
	 * Milliseconds. With throttleFirst, only the first click in each window is handled, so a
	 * double tap does not submit twice.
	 */
	private static final int THROTTLE_TIME = 500;
	private static LogUtils logUtil = LogUtils.getLog();

	@ViewInject(R.id.layout_previous)
	private AutoScaleLinearLayout llPrevious;
	@ViewInject(R.id.btn_sumbit)
	private TextView btnSubmit;
	@ViewInject(R.id.ratingbar_attitude)
	NXRatingBar ratingBarAttitude;
	/**
	 * Score sent to the server. addEvaluate overwrites it with the star count times two, so the
	 * default of 10 matches five stars.
	 */
	private int hospSrv = 10;
	private String hospId;
	private String patientId;
	private String patientName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosp_evaluate);
		ViewUtils.inject(this);
		hospId = NXThriftPrefUtils.getHospId(getApplicationContext());
		patientId = NXThriftPrefUtils.getPatientId(getApplicationContext());
		patientName = NXThriftPrefUtils.getPatientName(getApplicationContext());
		ratingBarAttitude.setStars(5);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the click subscriptions are created again each time the page
		// comes back to the front.
		clickEvent();
	}

	private void clickEvent() {
		// 左上角 返回上一级
		RxView.clicks(llPrevious).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						finish();
					}
				});

		//提交评价
		RxView.clicks(btnSubmit).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						NioxApplication nioxApplication = NioxApplication.getInstance(NXEvaluateActivity.this);
						if (nioxApplication.isLogin()) {
							callAddEvaluateApi();
						} else {
							toLoginAction();
						}
					}
				});

	}


	/**
	 * 跳转到登录页面
	 */
	@Override
	protected void toLoginAction() {
		Intent intent = new Intent(this, NXLoginActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing login activity in the task instead
		// of stacking a new copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);//保证只有一个activity
		startActivityForResult(intent, 0);
		logUtil.d(TAG, "toLoginAction");
	}


	/**
	 * 调用医院评价服务
	 */
	private void callAddEvaluateApi() {
		showWaitingDialog();
		TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "addEvaluate", null, new TaskScheduler.OnResultListener() {
			@Override
			public void onResultCreated(TaskScheduler taskScheduler) {
				// The dialog is hidden for every result, including null, a different type or a
				// non-zero status. In those cases nothing else is shown and the page stays open.
				hideWaitingDialog();
				Object object = taskScheduler.getResult();
				if (object != null) {
					if (object instanceof AddEvaluateResp) {
						AddEvaluateResp addEvaluateResp = (AddEvaluateResp) object;
						RespHeader header = addEvaluateResp.getHeader();
						if (header != null && header.getStatus() == 0) {
							// The toast and finish are posted to the main thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(NXEvaluateActivity.this, getResources().getString(R.string.is_evaluated), Toast.LENGTH_SHORT).show();
									finish();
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
	 * 医院评价
	 */
	public AddEvaluateResp addEvaluate() {
		// Example: 4 stars give hospSrv 8.
		hospSrv = ratingBarAttitude.getStars() * 2;
		logUtil.d(TAG, "ratingBarAttitude.getRating() = " + ratingBarAttitude.getRating());
		// hospId must be numeric text; a null or non-numeric value makes parseInt throw
		// NumberFormatException.
		AddEvaluateResp resp = nioxApi.addEvaluate(2, "2", "", "", "", hospSrv, -1, -1, -1, Integer.parseInt(hospId),
				-1, -1, -1L, patientName);
		return resp;
	}
}
