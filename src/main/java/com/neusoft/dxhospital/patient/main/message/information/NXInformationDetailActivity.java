/*
 * Shows one information article in an embedded web view and lets the user share it. The URL,
 * title, summary and picture arrive as intent extras. init stores them in fields once, and the
 * share handler reads them again later. Back navigation, from both the on-screen back control and
 * the hardware Back key, first walks back through the web view's history and closes the activity
 * only when no history is left. Page views are reported to Umeng analytics between onResume and
 * onPause.
 */
package com.neusoft.dxhospital.patient.main.message.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.NeusoftWebView;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXInformationDetailActivity extends NXBaseActivity {
	private LogUtils logUtils = LogUtils.getLog();
	private static final String TAG = "NXInformationDetailActivity";
	@ViewInject(R.id.ui_frame_actionbar_home_text)
	private TextView tvTitle;
	@ViewInject(R.id.layout_pre)
	private AutoScaleLinearLayout pre;
	@ViewInject(R.id.wv_information)
	private NeusoftWebView wv;
	@ViewInject(R.id.iv_share)
	private ImageView ivShare;
	/**
	 * Any of these four fields can be null after init when the matching extra is absent. Every use
	 * guards with TextUtils.isEmpty, which treats null and empty alike.
	 */
	String url = "";
	String title = "";
	String summary = "";
	String picture = "";

	@OnClick({ R.id.layout_pre })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_pre:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		// Injection must run after setContentView and before init, because init dereferences the
		// injected views.
		ViewUtils.inject(this);

		init();
	}

	private void init() {
		// 接收web的参数
		Intent intent = getIntent();
		url = intent.getStringExtra("anymedurl");
		title = intent.getStringExtra("anymedtitle");
		summary = intent.getStringExtra("anymedsummary");
		picture = intent.getStringExtra("anymedpic");

		// Lets the web view fetch images from the network.
		wv.getSettings().setBlockNetworkImage(false);

		// Without a title extra, the action bar keeps the text from its layout.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		if (!TextUtils.isEmpty(url)) {
			logUtils.d(TAG, "web = " + url);
			wv.loadUrl(url);
		}

		// 监听返回按钮
		RxView.clicks(pre).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						// throttleFirst passes only the first click in each 500 ms window, so a
						// double tap steps back one page, not two.
						if (wv.canGoBack()) {
							wv.goBack();
						} else {
							finish();
						}
					}
				});

		// 监听分享按钮
		RxView.clicks(ivShare).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						// The share panel is rebuilt on every click from the fields read in init.
						// Any empty field is simply not set on it.
						ShareSDK.initSDK(NXInformationDetailActivity.this);
						OnekeyShare oks = new OnekeyShare();

						// 关闭sso授权
						oks.disableSSOWhenAuthorize();

						// title标题
						if (!TextUtils.isEmpty(title)) {
							oks.setTitle(title);
						}
						// text是分享文本
						if (!TextUtils.isEmpty(summary)) {
							oks.setText(summary);
						}
						// 分享的链接
						if (!TextUtils.isEmpty(url)) {
							oks.setTitleUrl(url);
							oks.setUrl(url);
						}
						// 没有图片地址时使用默认分享图标
						if (!TextUtils.isEmpty(picture)) {
							oks.setImageUrl(picture);
						} else {
							// With no picture extra, the bundled share icon is decoded and
							// attached as a bitmap instead of an image URL.
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.niox_share_icon);
							oks.setBitmap(bitmap);
						}
						// 启动分享GUI
						oks.show(NXInformationDetailActivity.this);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is handled here. Returning true consumes it, so the default
		// handling does not also finish the activity. Other keys fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 表示按返回键时的操作
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				finish();
			}
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onPause ends the page under the same string resource, so the start and end events pair
		// up.
		MobclickAgent.onPageStart(getString(R.string.information_detail));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.information_detail));
	}
}
