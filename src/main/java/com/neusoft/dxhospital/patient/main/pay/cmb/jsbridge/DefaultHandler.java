package com.neusoft.dxhospital.patient.main.pay.cmb.jsbridge;

/**
 * Takes the page's messages that name no registered handler: answers with an empty string so the
 * page's callback is not left waiting.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
