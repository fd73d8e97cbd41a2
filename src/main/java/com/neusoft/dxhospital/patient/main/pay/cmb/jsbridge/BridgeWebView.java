/*
 * Connects page scripts to app code: after every page load the WebView injects PAGE_SIDE, whose
 * callHandler passes a handler name, data and callback id to Native.send. Native.send moves to the
 * main thread, picks the handler registered under that name or else defaultHandler, and the
 * CallBackFunction it passes lets the handler answer. The answer goes back as a script call to
 * _answer with the same id. Link loads and page start and finish events also go to the optional
 * listener.
 */
package com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page can call the app's handlers by name:
 * WebViewJavascriptBridge.callHandler(name, data, callback), set up on every loaded page. The page's
 * calls reach NATIVE.send, and the handlers run on the main thread.
 */
public class BridgeWebView extends WebView {
    public static final String NATIVE = "NativeBridge";
    /**
     * The page object keeps a counter and a map of waiting callbacks: a call with a callback gets
     * the next id, so the first is 'cb1', while a call without one sends an empty id and gets no
     * answer. Non-string data is JSON-stringified. The || keeps an existing object, so injecting
     * again on the same page does not reset pending callbacks.
     */
    private static final String PAGE_SIDE = "window.WebViewJavascriptBridge=window.WebViewJavascriptBridge||{n:0,cbs:{},"
            + "callHandler:function(h,d,cb){var id='';if(cb){id='cb'+(++this.n);this.cbs[id]=cb;}"
            + NATIVE + ".send(h||'',typeof d=='string'?d:JSON.stringify(d),id);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_answer:function(id,d){var f=this.cbs[id];delete this.cbs[id];if(f)f(d);}};";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private OnShouldOverrideUrlLoading listener;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor, before the first page loads, since that is when an added
        // interface becomes visible to scripts.
        addJavascriptInterface(new Native(), NATIVE);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener this returns false, so the WebView loads the url itself.
                return listener != null && listener.onShouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Injected again on each finished page because a new page starts without the
                // bridge object; the listener is told only after injection.
                view.loadUrl("javascript:" + PAGE_SIDE);
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setOnShouldOverrideUrlLoading(OnShouldOverrideUrlLoading listener) {
        this.listener = listener;
    }

    public interface OnShouldOverrideUrlLoading {
        boolean onShouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap bitmap);

        void onPageFinished(WebView view, String url);
    }

    /** The object the page calls; it runs on the WebView's own thread, so it hands over to the main thread. */
    public class Native {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    // A name with no entry, including the empty name used by the page's send,
                    // falls to defaultHandler; if that is unset too, the message is dropped and
                    // the page's callback never fires.
                    BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                // Only calls that passed a callback carry an id; JSONObject.quote
                                // turns the answer into a quoted script string literal for
                                // _answer.
                                if (!TextUtils.isEmpty(callbackId)) {
                                    loadUrl("javascript:WebViewJavascriptBridge._answer('" + callbackId + "',"
                                            + JSONObject.quote(answer) + ")");
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
