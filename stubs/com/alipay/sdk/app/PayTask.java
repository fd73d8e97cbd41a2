// Stand-in for Alipay's PayTask: billing stand-in; no payment is made, every pay() ends as cancelled by the user.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result string has the form memo={...};result={...};resultStatus={...}; 6001 is "cancelled". */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
