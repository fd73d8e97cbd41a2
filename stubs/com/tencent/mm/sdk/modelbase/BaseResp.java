// Stand-in for the WeChat SDK's BaseResp: WeChat's answer; type 5 is a payment, errCode 0 paid, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
