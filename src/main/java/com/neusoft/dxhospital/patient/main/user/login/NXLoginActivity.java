/*
 * Login screen that signs the user in with a phone number and password, then reports the outcome
 * through its activity result. Two text watchers keep the login button enabled only while the
 * phone field holds exactly 11 characters and the password 6 to 20. callSigninApi copies both
 * fields and runs signIn through a TaskScheduler. On status 0, it saves the returned chat token,
 * opens the RongIM connection and finishes with result 2. The back arrow and the back key finish
 * with -1. A result code of 9 from a child activity, such as registration, also counts as success.
 */
package com.neusoft.dxhospital.patient.main.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.user.forget.NXForgetActivity;
import com.neusoft.dxhospital.patient.main.user.register.NXRegisterActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;
import com.neusoft.dxhospital.patient.utils.ValidateUiIput;
import com.telralor.api1.tf.resp.SignInResp;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class NXLoginActivity extends NXBaseActivity {
    private static final String TAG = "NXLoginActivity";

    @ViewInject(R.id.et_userName)
    private NXClearEditText et_userName;
    @ViewInject(R.id.et_password)
    private NXClearEditText et_password;
    @ViewInject(R.id.normal_action_bar_title)
    private TextView tvTitle;
    @ViewInject(R.id.login_btn)
    private Button btnLogin;

    /**
     * Filled by callSigninApi just before the task runs, and read later by signIn. They hold the
     * last values submitted, not the live field text.
     */
    private String userName; //登录用户名
    private String password; //密码
    private ValidateUiIput validateUiIput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        validateUiIput = new ValidateUiIput(this);

        // The saved phone number is filled in before the watchers are attached. The button stays
        // disabled until the password field changes and its watcher runs the length check.
        String phoneNo = NXThriftPrefUtils.getPhoneNo(getApplicationContext());
        if (!TextUtils.isEmpty(phoneNo)) {
            et_userName.setText(phoneNo);
        }
        tvTitle.setText(R.string.login_now);

        btnLogin.setEnabled(false);

        et_userName.addTextChangedListener(phoneTextWatcher);
        et_password.addTextChangedListener(pwdTextWatcher);
    }

    /**
     * 电话号码输入框
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            ;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Passes the field's whole current text to the field's own onTextChanged, together
            // with the positions this watcher received.
            et_userName.onTextChanged(et_userName.getText().toString(), start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String inputStr = s.toString();
                String comPwdInput = et_password.getText().toString();
                // The button is enabled only when the phone text is exactly 11 characters and the
                // password is 6 to 20. For example, an 11-digit number with a 5-character password
                // stays disabled.
                if (11 == inputStr.length()
                        && 6 <= comPwdInput.length()
                        && comPwdInput.length() <= 20) {
                    btnLogin.setEnabled(true);

                } else {
                    btnLogin.setEnabled(false);
                }

            }

        }
    };

    /**
     * 密码输入框
     */
    private TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            et_password.onTextChanged(et_password.getText().toString(), start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String inputStr = s.toString();
                String phoneInput = et_userName.getText().toString();
                // This is the same test as in the phone watcher, seen from the other field, so
                // whichever field changes last decides the button state. Typing a sixth password
                // character after an 11-digit number enables it.
                if (6 <= inputStr.length()
                        && inputStr.length() <= 20
                        && 11 == phoneInput.length()) {
                    btnLogin.setEnabled(true);

                } else {
                    btnLogin.setEnabled(false);
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_login_activity));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_login_activity));
    }


    /**
     * 页面返回事件
     *
     * @Param requestCode 请求页面代码
     * @Param resultCode 返回代码
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so code 9 from any child activity finishes this screen as a
        // successful login. Registration is started with request code 0.
        switch (resultCode) {
            case 9:
                loginSucceededAction();
                break;
        }
    }


    @OnClick({R.id.layout_previous, R.id.login_btn, R.id.btn_register, R.id.btn_forget_pwd})
    public void loginButtonOnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_previous:
                // The back arrow counts as a failed login.
                loginFailedAction();
                break;
            case R.id.login_btn: //登录
                callSigninApi();
                break;
            case R.id.btn_register://免费注册
                toRegisterAction();
                break;
            case R.id.btn_forget_pwd://忘记密码
                toForgetPwdAction();
                break;
        }
    }

    /**
     * 监听返回事件
     *
     * @Param keyCode 判断的键盘值
     * @Param event 按键事件
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // Only the first back key event finishes with the failure result. Repeated events from a
        // held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            loginFailedAction();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    void loginSucceededAction() {
        // Result 2 tells the caller the login succeeded.
        setResult(2);
        finish();
    }

    void loginFailedAction() {
        // -1 is the same value as Activity.RESULT_OK, so callers tell the outcomes apart by 2
        // versus -1, not by the usual OK constant.
        setResult(-1);
        finish();
    }

    /**
     * 调用登录API
     */
    public void callSigninApi() {
        userName = et_userName.getText().toString();
        password = et_password.getText().toString();
        // Both fields are checked again here because this public method can be called without
        // going through the button's length rule.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(NXLoginActivity.this, R.string.user_name_input_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(NXLoginActivity.this, R.string.input_password, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog shown here is hidden by the result listener once the task reports back.
            showWaitingDialog();
            TaskScheduler scheduler = new TaskScheduler();
            scheduler.setTarget(this);
            // The work is named by the string "signIn" with no arguments, so signIn must keep that
            // name, stay public and take no parameters.
            scheduler.setFunc("signIn");
            scheduler.setArgs((Object[]) null);
            scheduler.setOnResultListener(new TaskScheduler.OnResultListener() {
                @Override
                public void onResultCreated(TaskScheduler scheduler) {
                    // The dialog is hidden for every outcome. A null response or a non-zero status
                    // leaves the user on this screen with a message.
                    hideWaitingDialog();
                    SignInResp resp = (SignInResp) scheduler.getResult();
                    if (resp != null) {
                        int status = resp.getHeader().getStatus();
                        if (status == 0) {
                            // The chat token is stored and the connection started before the
                            // finish is posted. The connection does not have to succeed first.
                            connectRongIM(resp.getToken());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginSucceededAction();
                                }
                            });

                        } else {
                            Toast.makeText(NXLoginActivity.this, resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NXLoginActivity.this, R.string.neterr, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            scheduler.execute();

        }
    }

    /**
     * 跳转到注册页面
     **/
    void toRegisterAction() {
        Intent intent = new Intent(this, NXRegisterActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 跳转到忘记密码页面
     **/
    void toForgetPwdAction() {
        Intent intent = new Intent(this, NXForgetActivity.class);
        startActivity(intent);
    }

    /**
     * 登录校验
     **/
    public SignInResp signIn() {
        // Sends the user name and password last copied by callSigninApi. The other three arguments
        // are fixed values.
        return nioxApi.signIn(userName, password, 1, "", Integer.parseInt("90000"));

    }

    /**
     * @Description 连接融云的服务器
     **/
    private void connectRongIM(String token) {
        // An empty token is replaced with a fixed constant, so something is always stored and
        // passed to connect.
        if (TextUtils.isEmpty(token)) {
            token = "YOUR_RONG_IM_TOKEN";
        }
        NXThriftPrefUtils.putRongYunToken(NXLoginActivity.this, token);

        //进入应用后，让app与融云服务器建立长连接,token是应用服务器申请融云服务提供的用户令牌。
        String packageName = getApplicationInfo().packageName;
        String curProcessName = NioxApplication.getCurProcessName(getApplicationContext());
        // The connection is opened only when the current process name equals the package name,
        // meaning the app's main process. Any other process only stores the token.
        if (packageName.equals(curProcessName)) {
            // All three callbacks are empty, so neither a connection failure nor a bad token
            // changes the login flow.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userid) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }

}
