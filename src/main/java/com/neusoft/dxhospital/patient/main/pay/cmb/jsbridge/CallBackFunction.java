package com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge;

/**
 * Sends the app's answer back to the page's callback.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
