/*
 * Notification settings screen with three switches for receiving messages, sound and vibration.
 * Each is stored as a boolean in the "set_message" preferences and defaults to true. At creation
 * and on every sound or vibration change, the current pair of flags is turned into the default
 * JPush notification builder, and the receive switch stops or resumes JPush. The isVoice and
 * isShock fields mirror the stored values so setSoundAndVibrate can read both flags without going
 * back to preferences.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * 设置消息界面
 */
public class NXSettingMessageActivity extends NXBaseActivity {
    /**
     * These are the preference file name and keys; if one is renamed, earlier stored choices are
     * no longer found and read back as the default true.
     */
    private static String SET_MESSAGE = "set_message";
    private static String IS_Rece_Msg = "isReceMsg";
    private static String IS_Voice = "isVoice";
    private static String IS_Shock = "isShock";
    private boolean isReceMsg;
    private boolean isVoice;
    private boolean isShock;
    private Context mContext;

    @ViewInject(R.id.tv_close)
    private TextView tvClose;

    @ViewInject(R.id.sbtn_voice)
    private SwitchButton sBtnVoice;

    @ViewInject(R.id.sbtn_shock)
    private SwitchButton sBtnShock;

    @ViewInject(R.id.tv_receive_new_message_notice)
    private TextView tvRecNewMsgnotice;

    @ViewInject(R.id.sbtn_receive_new_msg)
    private SwitchButton sBtnReceNewmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_message);
        ViewUtils.inject(this);
        // mContext has to be set before init, because setSoundAndVibrate uses it to create the
        // notification builder.
        mContext = this;
        init();
    }

    /**
     * 初始化，开关的设置从SharePreference 存储值
     */
    private void init() {
        tvRecNewMsgnotice.setVisibility(View.GONE);
        sBtnReceNewmsg.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.GONE);

        // Mode 0 is MODE_PRIVATE. Missing keys default to true, so with no stored values every
        // switch starts on.
        SharedPreferences sp = getSharedPreferences(SET_MESSAGE, 0);
        isReceMsg = sp.getBoolean(IS_Rece_Msg, true);
        isVoice = sp.getBoolean(IS_Voice, true);
        isShock = sp.getBoolean(IS_Shock, true);
        // Checked states are restored before the listeners are attached below, so restoring them
        // does not write preferences or run the handlers.
        sBtnVoice.setChecked(isVoice);
        sBtnShock.setChecked(isShock);
        sBtnReceNewmsg.setChecked(isReceMsg);

        // The stored choices are applied to JPush every time this screen opens, not only when a
        // switch changes.
        setSoundAndVibrate();

        if (isReceMsg) {
            openJPush();
        } else {
            closeJPush();
        }

        //是否有声音的 开关监听
        if (sBtnVoice != null) {
            sBtnVoice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences sp = getSharedPreferences(SET_MESSAGE, 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(IS_Voice, isChecked);
                    // commit writes synchronously, and the field is updated after it so that
                    // setSoundAndVibrate sees the new value.
                    editor.commit();

                    isVoice = isChecked;
                    setSoundAndVibrate();
                }
            });
        }

        //是否有震动的 开关监听
        if (sBtnShock != null) {
            sBtnShock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences sp = getSharedPreferences(SET_MESSAGE, 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(IS_Shock, isChecked);
                    editor.commit();

                    isShock = isChecked;
                    setSoundAndVibrate();
                }
            });
        }

        //是否接受新消息的 开关监听
        if (sBtnReceNewmsg != null) {
            sBtnReceNewmsg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences sp = getSharedPreferences(SET_MESSAGE, 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(IS_Rece_Msg, isChecked);
                    editor.commit();

                    // Only the push service changes here; isReceMsg keeps the value loaded in
                    // init.
                    if (isChecked) {
                        openJPush();
                    } else {
                        closeJPush();
                    }
                }
            });
        }
    }


    private void setSoundAndVibrate() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
        // The two flags give four cases. For example, sound on with vibration off gives
        // DEFAULT_SOUND, and both off falls through to DEFAULT_LIGHTS, so the notification still
        // uses the default light.
        if (isShock && !isVoice) {
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;

        } else if (isVoice && !isShock) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;

        } else if (isVoice && isShock) {
            builder.notificationDefaults = Notification.DEFAULT_ALL;

        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        // The new builder replaces the default one for notifications shown after this call.
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 关闭 jpush ，如果jpush 关闭，将接受不了新消息和其他推送消息.
     */
    public void closeJPush() {
        JPushInterface.stopPush(getApplicationContext());
    }


    /**
     * 打开 jpush ,可以接收消息推送
     */
    public void openJPush() {
        JPushInterface.resumePush(getApplicationContext());
    }

    @OnClick({R.id.layout_pre})
    public void OnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_pre:    //返回
                finish();
                break;
        }
    }

}
