package com.neusoft.dxhospital.patient.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebView that opens links in itself, so back steps through its own history. */
public class NeusoftWebView extends WebView {

    public NeusoftWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
