/*
 * Shows a QR code for a share link and opens a share panel for the same link. init builds the link
 * once through getContent, and the QR image and the ShareSDK title URL and URL all use that stored
 * value; page holds the analytics name used in onResume and onPause.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.utils.ZXingCodeUtil;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

public class NXShareQRCodeActivity extends NXBaseActivity {
    @ViewInject(R.id.iv_qr_code)
    private ImageView ivQRCode;

    @ViewInject(R.id.ll_previous)
    private AutoScaleLinearLayout llPrevious;

    @ViewInject(R.id.ll_share)
    private AutoScaleLinearLayout llShare;

    private String page = null;
    private String qrCodeContent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qr_code);

        ViewUtils.inject(this);

        init();
    }

    private void init() {
        page = getString(R.string.nx_share_qr_code_activity);
        qrCodeContent = getContent();

        // If QR generation throws, the exception is dropped and the image view stays empty; the
        // share button still works.
        try{
            Bitmap bmp = ZXingCodeUtil.CreateTwoDCode(qrCodeContent);
            ivQRCode.setImageBitmap(bmp);
        }catch (Exception e){

        }

        initClick(llPrevious, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        initClick(llShare, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // initSDK runs on every share click, just before the panel is built.
                ShareSDK.initSDK(NXShareQRCodeActivity.this);
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(getString(R.string.share_title));
                oks.setText(getString(R.string.share_text));
                oks.setTitleUrl(qrCodeContent);
                oks.setImageUrl(getString(R.string.share_image_url));
                oks.setUrl(qrCodeContent);
                oks.show(NXShareQRCodeActivity.this);
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPause(){
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(page);
    }

    private String getContent(){
        String content = null;

        String url = getString(R.string.share_title_url);
        String userId = NXThriftPrefUtils.getUserId(this);
        String token = NXThriftPrefUtils.getToken(this);

        // With a non-empty token, the qr_code_format resource combines the base url and the user
        // id; with a null or empty token, the bare base url becomes the content.
        if (!TextUtils.isEmpty(token)) {
            content = getString(R.string.qr_code_format, url, userId);
        } else {
            content = url;
        }

        return content;
    }
}
