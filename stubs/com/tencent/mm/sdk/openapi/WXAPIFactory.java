// Stand-in for the WeChat SDK's WXAPIFactory: billing stand-in; a payment sent to WeChat always comes back cancelled.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The app id is ignored here, while the WeChat SDK keeps it for its calls to WeChat.
        return new Api(context);
    }

    /**
     * WeChat answers a payment by starting the app's <package>.wxapi.WXPayEntryActivity; here the answer is
     * "cancelled" (errCode -2), carried in two extras that handleIntent reads back.
     */
    private static class Api implements IWXAPI {
        private static final String RESP_TYPE = "wx_resp_type";
        private static final String RESP_ERR_CODE = "wx_resp_err_code";
        private static final int TYPE_PAY = 5;
        private static final int ERR_USER_CANCEL = -2;

        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // No registration is made and the result is always true.
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(RESP_TYPE)) {
                return false;
            }
            BaseResp resp = new BaseResp(intent.getIntExtra(RESP_TYPE, 0));
            resp.errCode = intent.getIntExtra(RESP_ERR_CODE, ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Any installed WeChat counts as supported, while the SDK also checks the installed
            // WeChat's API level.
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Requests other than payments fail here, while the SDK sends them to WeChat.
            if (!(req instanceof PayReq) || !isWXAppInstalled()) {
                return false;
            }
            Intent answer = new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(RESP_TYPE, TYPE_PAY)
                    .putExtra(RESP_ERR_CODE, ERR_USER_CANCEL)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }
    }
}
