/*
 * Opens a RongIM private chat with a doctor and, once the patient list arrives, sends a patient
 * card message into it. onCreate injects the views and calls initView. initView reads the
 * conversation target and a "name,status" title from the launching Intent's data URI, starts the
 * patient query, sets the doctor name and shows or hides the chat input bar by status. The query
 * runs on an IO thread; its main-thread callback picks a patient, sets patientId and mPatientDto,
 * then calls generateMessage, which needs both targetId and mPatientDto already set.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.GetPatientsResp;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationActivity extends NXBaseActivity {

    private Context mContext;
    //xutils 控件注解
    @ViewInject(R.id.title_conver_dr_name)
    private TextView title_conver_dr_name;
    @ViewInject(R.id.conversation_frgt)
    private FrameLayout conversation_frgt;

    private ConversationFragment mFragment;
    private String targetId;    //会话id
    private String docName;
    private String docId;
    private String cloudStatus;

    /**
     * Starts at -1 and is changed only in the query callback, which matches list entries against
     * its string form; a missing or unparsable id puts it back to -1.
     */
    private int patientId = -1; //用户id
    private PatientDto mPatientDto;
    /**
     * Looked up from the layout in initView rather than created here; its view is used to reach
     * the input extension.
     */
    private ConversationFragment conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        mContext = this;
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // The launching Intent must carry a data URI with both targetId and title query
        // parameters.
        targetId = getIntent().getData().getQueryParameter("targetId");  //获取会话ID
        String title = getIntent().getData().getQueryParameter("title");  //获取医生姓名 进入会诊状态

        //查询成员数据
        callQueryPatientsApi();

        // The title is split on a comma, e.g. "name,4" gives docName "name" and cloudStatus "4"; a
        // title with no comma leaves both null, and the input bar keeps its layout visibility.
        String[] arr = title.split(",");
        if (arr != null && arr.length > 1) {
            docName = arr[0];
            cloudStatus = arr[1];
        }
        //设置医生姓名
        title_conver_dr_name.setText(docName);

        //获取ConversationFragment
        conversation = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        RongExtension mRongExtension = (RongExtension) conversation.getView().findViewById(R.id.rc_extension);
        // Status "4" or "5" hides the RongExtension input area; any other non-empty status shows
        // it.
        if (!TextUtils.isEmpty(cloudStatus)) {
            if (cloudStatus.equals("4") || cloudStatus.equals("5")) {
                mRongExtension.setVisibility(View.GONE);
            } else {
                mRongExtension.setVisibility(View.VISIBLE);
            }
        }

    }


    private void generateMessage() {

        // Copies card number, name and gender from mPatientDto; the age is derived from the born
        // date by DateUtils.
        PatitentCardMessage mPatitentCardMessage = new PatitentCardMessage();
        mPatitentCardMessage.setCardNo(mPatientDto.getCardNo());
        mPatitentCardMessage.setPatientAge(DateUtils.getInstance(mContext).getAge4HealthCard(mPatientDto.getBornDate(), mContext));
        mPatitentCardMessage.setPatientName(mPatientDto.getName());
        mPatitentCardMessage.setPatientGender(mPatientDto.getGender());
        // Addressed to targetId as a PRIVATE conversation, the same target read from the Intent.
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, mPatitentCardMessage);

        // The callbacks only log, so a failed send is neither retried nor shown to the user.
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Log.e("fasdf", "-------");
            }

            @Override
            public void onSuccess(Message message) {
                Log.e("fasdf", "-------");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.e("fasdf+errorCode", "-------" + errorCode);
            }
        });
    }


    private void callQueryPatientsApi() {
        // queryPatients runs on an IO thread and the result is delivered on the main thread,
        // composed with the base activity's bindToLifecycle.
        Observable.create(new Observable.OnSubscribe<GetPatientsResp>() {
            @Override
            public void call(Subscriber<? super GetPatientsResp> subscriber) {

                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(nioxApi.queryPatients(-1L, null, null,
                                Integer.parseInt("90000")));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).compose(this.<GetPatientsResp>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPatientsResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are ignored, so no card message is sent and patientId keeps its
                    // value.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GetPatientsResp mGetPatientsResp) {
                        if (mGetPatientsResp != null) {
                            RespHeader header = mGetPatientsResp.getHeader();

                            if (header != null) {
                                int status = header.getStatus();
                                // Only a status of 0 with a non-empty list continues; any other
                                // response is dropped silently.
                                if (status == 0 && (mGetPatientsResp.getPatients() != null && mGetPatientsResp.getPatients().size() > 0)) {
                                    List<PatientDto> patients = mGetPatientsResp.getPatients();
                                    //根据patientId 过滤
                                    int index = 0;
                                    // Looks for the entry whose id equals patientId as a string;
                                    // if none matches, index stays 0. Example: ids "12" and "34"
                                    // with patientId -1 give index 0, so patientId becomes 12,
                                    // "12" is saved and the first patient's card is sent.
                                    for (int m = 0; m < mGetPatientsResp.getPatients().size(); m++) {
                                        PatientDto patient = patients.get(m);
                                        if (String.valueOf(patientId).equals(patient.getPatientId())) {
                                            index = m;
                                            break;
                                        } else {
                                            index = 0;
                                        }
                                    }
                                    // A non-numeric id makes parseInt throw; the catch leaves
                                    // patientId at -1, but the chosen entry is still used for the
                                    // card below.
                                    try {
                                        if (!TextUtils.isEmpty(patients.get(index).getPatientId())) {
                                            patientId = Integer.parseInt(patients.get(index).getPatientId());
                                            //记住选中成员的PatientId
                                            NXThriftPrefUtils.putPatientId(ConversationActivity.this, patientId + "");
                                        } else {
                                            patientId = -1;
                                        }
                                    } catch (Exception e) {
                                        patientId = -1;
                                    }

                                    mPatientDto = patients.get(index);
                                    generateMessage();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Bound by xUtils to the back button only, so the switch has a single case.
     */
    @OnClick(R.id.bt_go_back)
    public void OnClickListener(View v) {

        try {
            int id = v.getId();
            switch (id) {
                case R.id.bt_go_back:
                    /**返回键*/
                    onBackPressed();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
