/*
 * Shows a hospital map image in a WebView. The URL from the "hospAddressUrl" extra, with ".png"
 * appended, is first requested on a background thread and loaded into the WebView only when that
 * request answers HTTP 200. The waiting dialog covers the check and is hidden on each failure path
 * or once loading starts. Both back controls close the activity.
 */
package com.neusoft.dxhospital.patient.main.hospital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class NXShowHospAddressActivity extends NXBaseActivity {
    @ViewInject(R.id.wv_hospmap)
    WebView wvHospMap;

    /**
     * Holds the URL without the .png suffix; init and showHospMap each append it.
     */
    private String HospUrl = "";

    @OnClick({R.id.tv_back, R.id.iv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
            case R.id.iv_back:
                finish();
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hosp_address);
        ViewUtils.inject(this);
        init();
    }

    void init() {
        HospUrl = getIntent().getStringExtra("hospAddressUrl");


        // An empty or absent extra skips the check, so the WebView stays blank.
        if (!TextUtils.isEmpty(HospUrl)) {
            Thread netThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The connection is made off the main thread because Android rejects network
                    // access on it.
                    try {

                        URL testUrl = new URL(HospUrl + ".png");

                        HttpURLConnection urlConn = (HttpURLConnection) testUrl.openConnection();
                        showWaitingDialog();

                        urlConn.setRequestMethod("GET");

                        // Five-second read and connect timeouts bound how long the waiting dialog
                        // stays up; a timeout arrives as an IOException.
                        urlConn.setReadTimeout(5000);

                        urlConn.setConnectTimeout(5000);

                        urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0)" +
                                " Gecko/20100101 Firefox/27.0");


                        // Any other status code hides the dialog without loading anything.
                        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            //连接成功
                            showHospMap();

                        } else {
                            hideWaitingDialog();
                        }
                    } catch (MalformedURLException e) {
                        hideWaitingDialog();
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                        hideWaitingDialog();
                    } catch (IOException e) {
                        e.printStackTrace();
                        hideWaitingDialog();
                    }
                }
            });
            netThread.start();
        }
    }

    private void showHospMap() {
        // WebView methods must run on the UI thread, so the loading is posted there from the
        // network thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                WebSettings websettings = wvHospMap.getSettings();
                //设置此属性，可任意比例缩放
                websettings.setSupportZoom(true);
                websettings.setBuiltInZoomControls(true);
                //设置此属性，页面可以进行双击缩放
                websettings.setUseWideViewPort(true);
                hideWaitingDialog();
                //和setUseWideViewPort(true)一起解决网页自适应问题
                websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                //参考setUseWideViewPort方法的说明
                websettings.setLoadWithOverviewMode(true);
                // Loads the same URL that answered 200, so the image is fetched a second time by
                // the WebView.
                wvHospMap.loadUrl(HospUrl + ".png");
            }
        });
    }
}
