/*
 * Hosts a bank payment page inside a bridge-enabled WebView, records the payment status that the
 * page's JavaScript reports, and hands that status back to the calling activity. init reads the
 * page URL from the "Url" intent extra and configures the WebView. It then installs URL
 * interception and page start/finish callbacks, loads the page with cookies cleared, and registers
 * the "initCmbSignNetPay" bridge handler that updates resultCode. Each path that finishes the
 * activity first calls setResult with code 134 and puts resultCode under "pay_result". These paths
 * are the title back button, the hardware back key, and the page navigating to the hospital host.
 */
package com.neusoft.dxhospital.patient.main.pay.cmb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge.BridgeHandler;
import com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge.BridgeWebView;
import com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge.CallBackFunction;
import com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge.DefaultHandler;

import org.json.JSONObject;

public class CmbBankWebActivity extends Activity {

    private ProgressDialog progressDialog;
    private Context mContext;
    private BridgeWebView web;
    //返回状态码
    public String resultCode = "0";

    public final static String RESULT_KEY    = "pay_status";
    public final static String RESULT_PAYING = "0";
    public final static String RESULT_FAILED  = "1";
    public final static String RESULT_SUCCESS = "2";
    /**
     * Passed as the result code to setResult, not as a request code, so the caller has to compare
     * the result code against 134.
     */
    private static final int    FROM_CMB_PAY  = 134;
    private static final String UNION_PAY_RESULT = "pay_result";

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    private String payUrl;
    private static final String URL = "Url";
    /**
     * When the keyboard helper claims exactly this URL, the payment page is reloaded instead of
     * the URL being consumed.
     */
    private static final String HTTP = "http://CMBNPRM/";
    /**
     * Any page that starts loading under this prefix ends the activity, so navigating to the
     * hospital host closes the payment screen with the current status.
     */
    private static final String DAXIANG_HTTP = "http://ts1.hospital.example";


    @OnClick({R.id.ll_previous})
    public void onClickPrevious(View view) {//点击返回键
        Intent intent = new Intent();
        intent.putExtra(UNION_PAY_RESULT, resultCode);
        setResult(FROM_CMB_PAY, intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmb_web);
        mContext = this;
        ViewUtils.inject(this);
        init();

    }

    /**
     * Clears every cookie before loading so no earlier session carries into the payment page.
     * Cookie-manager exceptions are swallowed so the page still loads. This method needs web and
     * payUrl, which init sets before calling it.
     */
    private void LoadUrl(){
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        web.requestFocus();
        web.loadUrl(payUrl);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history available, a succeeded payment closes the screen with its result, while any
        // other status steps back one page. Without history, the back key closes the screen. Both
        // branches return true so the default back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            if (RESULT_SUCCESS.equals(resultCode)){
                Intent intent = new Intent();
                intent.putExtra(UNION_PAY_RESULT, resultCode);
                setResult(FROM_CMB_PAY, intent);
                finish();
            } else {
                web.goBack();  //goBack()表示返回WebView的上一页面
            }
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){

            Intent intent = new Intent();
            intent.putExtra(UNION_PAY_RESULT, resultCode);
            setResult(FROM_CMB_PAY, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void init() {
        tvTitle.setText(R.string.cmd_pay);
        payUrl = getIntent().getStringExtra(URL);
        // Shown at once before the first load. onPageStarted shows it again for each page and
        // onPageFinished cancels it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.waiting));
        web = (BridgeWebView) findViewById(R.id.cmbView);
        WebSettings set = web.getSettings();
        set.setJavaScriptEnabled(true);
        set.setSaveFormData(false);//保存填写的表单数据
        set.setSavePassword(false);//保存密码
        set.setSupportZoom(false);
        web.setDefaultHandler(new DefaultHandler());
        web.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        web.setOnShouldOverrideUrlLoading(new BridgeWebView.OnShouldOverrideUrlLoading() {
            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                // Returns true only when CMBKeyboardFunc handles the URL and it is not the HTTP
                // marker. For the marker, payUrl is loaded again and false is returned. URLs the
                // helper does not handle also return false.
                boolean ret = false;
                CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(CmbBankWebActivity.this);
                if (kbFunc.HandleUrlCall(web,url)){
                    if (url.equals(HTTP)){
                        web.loadUrl(payUrl);
                    }else {
                        ret = true;
                    }
                }
                return ret;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                // Checked before the dialog is shown, and the early return keeps the dialog from
                // appearing on a screen that is finishing.
                if (url.startsWith(DAXIANG_HTTP)){
                    Intent intent = new Intent();
                    intent.putExtra(UNION_PAY_RESULT, resultCode);
                    setResult(FROM_CMB_PAY, intent);
                    finish();
                    return;
                }
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });

        LoadUrl();

        // Registered after the load has started. It parses data as JSON and copies pay_status into
        // resultCode, with a missing or empty value becoming "0". Malformed JSON leaves resultCode
        // unchanged. The callback function is never invoked, so the page gets no reply.
        web.registerHandler("initCmbSignNetPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    resultCode = new JSONObject(data).optString(RESULT_KEY);
                    if (TextUtils.isEmpty(resultCode)){
                        resultCode = RESULT_PAYING;
                    }
                } catch (Exception e) {
                }
            }
        });

    }



}
