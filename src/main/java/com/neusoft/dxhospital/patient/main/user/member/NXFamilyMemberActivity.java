/*
 * Lists the user's patients in a ListView, loading them from the server when the screen opens. The
 * list object is shared with FamilyMemberAdapter, and a successful reply replaces its contents in
 * place and refreshes the view. The query runs on an io thread, its reply is handled on the main
 * thread, and the subscription is tied to the activity's lifecycle. A waiting dialog is shown for
 * the call and hidden when it completes or fails.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.api1.tf.resp.GetPatientsResp;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.logic.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 就诊人管理: the user's patients.
 */
public class NXFamilyMemberActivity extends NXBaseActivity {

    private static final String TAG = "NXFamilyMemberActivity";
    private static LogUtils logUtil = LogUtils.getLog();

    @ViewInject(R.id.lv_family_member)
    private ListView lvFamilyMember;

    /**
     * Shared by reference with the adapter, so it is always cleared and refilled, never
     * reassigned.
     */
    private List<PatientDto> patientDtoList = new ArrayList<PatientDto>();
    private FamilyMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member);
        ViewUtils.inject(this);
        adapter = new FamilyMemberAdapter(this, patientDtoList);
        lvFamilyMember.setAdapter(adapter);
        // While the list is empty, including before the first reply, tv_no_patient is shown
        // instead of the list.
        lvFamilyMember.setEmptyView(findViewById(R.id.tv_no_patient));
        // Called after the adapter is set because the reply refreshes that adapter.
        getPatientsFromSrv();
    }

    /**
     * 从服务器重新获取就诊人列表
     */
    public void getPatientsFromSrv() {
        showWaitingDialog();
        Observable.fromCallable(new Callable<GetPatientsResp>() {
            @Override
            public GetPatientsResp call() {
                // Runs on the io scheduler set below, so the network call stays off the main
                // thread.
                return nioxApi.queryPatients(-1, "", "", 90000);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetPatientsResp>bindToLifecycle())
                .subscribe(new Subscriber<GetPatientsResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the current list is left as it was and only the error is
                        // logged.
                        hideWaitingDialog();
                        logUtil.e(TAG, "queryPatients ERROR!!!", e);
                    }

                    @Override
                    public void onNext(GetPatientsResp resp) {
                        // Only a reply with a header status of 0 is used; any other reply leaves
                        // the list unchanged.
                        if (resp != null && resp.getHeader() != null && resp.getHeader().getStatus() == 0) {
                            patientDtoList.clear();
                            // A successful reply without patients leaves the list empty, so the
                            // empty view appears.
                            if (resp.getPatients() != null) {
                                patientDtoList.addAll(resp.getPatients());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @OnClick(R.id.ll_previous)
    public void onClickPrevious(View view) {
        finish();
    }
}
