package com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge;

/**
 * Handles a message the page sends to the app; function answers the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
