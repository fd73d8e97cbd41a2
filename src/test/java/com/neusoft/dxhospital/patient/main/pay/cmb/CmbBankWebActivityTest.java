/*
 * Checks that the CMB bank web screen loads the Url extra, takes pay status messages from the page
 * through the JavaScript bridge, answers unknown handler names through their callback, and returns
 * the last reported status when the user goes back. Each open starts from status "0".
 */
package com.neusoft.dxhospital.patient.main.pay.cmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmbBankWebActivityTest {

    @Test
    public void pageReportsItsPayStatusThroughTheBridgeAndBackReturnsIt() {
        CmbBankWebActivity activity = open();
        BridgeWebView web = activity.findViewById(R.id.cmbView);
        assertEquals("http://127.0.0.1:9/cmb/pay", shadowOf(web).getLastLoadedUrl());
        // The bridge object registered under BridgeWebView.NATIVE is called directly, the same way
        // page script would call it.
        BridgeWebView.Native page = (BridgeWebView.Native) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE);

        // Arguments are handler name, JSON data and callback id; the status message carries no
        // callback id.
        page.send("initCmbSignNetPay", "{\"pay_status\":\"2\"}", "");
        page.send("unknown", "{}", "cb7");
        // Replies are posted to the main looper, so it is idled before the test checks the page
        // URL.
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown handler still gets an answer for its callback id, with empty data, sent as a
        // loaded javascript URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("_answer('cb7',\"\")"));

        activity.findViewById(R.id.ll_previous).performClick();
        // Going back returns result code 134 with the last pay_status reported by the page.
        assertEquals(134, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));
        assertTrue(activity.isFinishing());

        CmbBankWebActivity next = open(); // a later payment starts unpaid
        next.findViewById(R.id.ll_previous).performClick();
        assertEquals("0", shadowOf(next).getResultIntent().getStringExtra("pay_result"));
    }

    private CmbBankWebActivity open() {
        return Robolectric.buildActivity(CmbBankWebActivity.class,
                new Intent().putExtra("Url", "http://127.0.0.1:9/cmb/pay")).setup().get();
    }
}
