/*
 * Shows the visit guide by loading a fixed web page into a WebView set up for JavaScript,
 * cache-first loading, zoom and a single-column wide-viewport layout. The back control walks back
 * through the WebView's own history and finishes the activity only when no earlier page remains.
 * callGetGuideApi fetches guide text from the API on an IO thread, tied to the activity lifecycle,
 * and writes it into tvTip on the main thread.
 */
package com.neusoft.dxhospital.patient.main.hospital.hospintroduce;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.GetGuideResp;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 就诊指南
 */
public class NXGuideActivity extends NXBaseActivity {
    @ViewInject(R.id.tv_tip)
    private TextView tvTip;
    @ViewInject(R.id.webview)
    private WebView webview;
    private String hospName;
    private int hospId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nxguide);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        WebSettings webSettings = webview.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否使用缓存
        webSettings.setAppCacheEnabled(true);
        // With LOAD_CACHE_ELSE_NETWORK, any cached copy is used, even a stale one, and the network
        // is used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置可以被显示的屏幕控制
        webSettings.setSupportZoom(true);
        // 设置默认自适应
        webSettings.setUseWideViewPort(true);

        // SINGLE_COLUMN asks the WebView to lay content out to fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);
        // 设置WebView视图
        webview.setWebViewClient(new WebViewClient());
        // 加载需要显示的网页
        webview.loadUrl("http://hospital-guide.example");
    }

    @OnClick(R.id.guide_previous)
    public void onClickPrevious(View view) {
        // Back first steps through pages visited inside the WebView, and leaves the screen only
        // when there is nothing to go back to.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * 获取就诊指南
     */
    private void callGetGuideApi() {
        // The waiting dialog is shown before subscribing. Both onCompleted and onError hide it, so
        // success and failure each close it.
        showWaitingDialog();
        Observable.create(new Observable.OnSubscribe<GetGuideResp>() {

            @Override
            public void call(Subscriber<? super GetGuideResp> subscriber) {
                // The unsubscribed check is made once, before the call. Any exception from the API
                // is passed on as onError instead of onCompleted.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        GetGuideResp resp = nioxApi.getGuide(Integer.valueOf("90000"));
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    } catch (Exception error) {
                        subscriber.onError(error);
                    }
                }
            }
        }).compose(this.<GetGuideResp>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetGuideResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onNext(GetGuideResp resp) {
                        // tvTip is replaced only when the header status is 0 and the guide text is
                        // non-empty; in every other case it keeps its current text.
                        if (resp != null) {
                            RespHeader header = resp.getHeader();
                            if (header != null) {
                                int status = header.getStatus();
                                if (status == 0) {
                                    String guide = resp.getGuide();
                                    if (!TextUtils.isEmpty(guide)) {
                                        tvTip.setText(guide);
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
