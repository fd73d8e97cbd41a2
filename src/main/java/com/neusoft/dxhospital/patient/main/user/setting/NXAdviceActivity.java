/*
 * Lets a logged-in user send free-text feedback. The send button checks the login state and that
 * the text is not empty, then callFeedbackApi shows a waiting dialog and builds a TaskScheduler.
 * The scheduler is given this activity as target and the method name "feedback", whose body calls
 * the API with the current text. On status 0 a success toast is shown and the screen closes;
 * otherwise the server message is shown.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.api1.tf.resp.FeedbackResp;
import com.telralor.logic.net.NetServiceImplByThrift;
import com.telralor.logic.utils.TaskScheduler;
import com.umeng.analytics.MobclickAgent;

public class NXAdviceActivity extends NXBaseActivity {

    @ViewInject(R.id.content)
    EditText content;

    @ViewInject(R.id.send)
    TextView send;

    /**
     * Read once when the activity object is constructed, before onCreate runs.
     */
    String userId = NetServiceImplByThrift.getUserid();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        ViewUtils.inject(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_advice_activity)); //统计页面

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_advice_activity));
    }

    @OnClick({R.id.back_advice, R.id.send})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.send:
                String feedbackStr = content.getText().toString();
                NioxApplication app = NioxApplication
                        .getInstance(this);
                if (app.isLogin()) {
                    // Only the exact empty string is rejected, so text made only of whitespace is
                    // still sent.
                    if (feedbackStr.equals("")) {
                        Toast.makeText(NXAdviceActivity.this, R.string.feedback,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        callFeedbackApi(feedbackStr);
                    }
                } else {
                    Toast.makeText(NXAdviceActivity.this, R.string.login,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            //Title栏 返回按钮
            case R.id.back_advice:
                finish();
                break;
            default:
                break;
        }
    }

    public void callFeedbackApi(String feedbackStr) {
        // The waiting dialog stays up until the result listener runs, and it is hidden there for
        // every result, null included.
        showWaitingDialog();

        TaskScheduler task = new TaskScheduler();
        task.setTarget(this);
        task.setFunc("feedback");
        task.setArgs(null);
        task.setOnResultListener(new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                hideWaitingDialog();
                // A null result only hides the dialog and shows no message.
                final FeedbackResp result = (FeedbackResp) scheduler.getResult();
                if (result != null) {
                    int status = result.getHeader().getStatus();
                    if (status == 0) {
                        // The success toast and finish are posted to the UI thread through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NXAdviceActivity.this, R.string.success_submit,
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    } else {
                        Toast.makeText(NXAdviceActivity.this, result.getHeader().getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Reads the text again when the task runs, so any edit made after pressing send is what gets
     * sent. The second API argument is always passed as null.
     */
    public FeedbackResp feedback() {
        String feedbackStr = content.getText().toString();
        return nioxApi.feedback(feedbackStr, null);
    }

}
