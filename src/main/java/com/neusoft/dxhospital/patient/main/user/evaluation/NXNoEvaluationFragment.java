/*
 * Loads the list of items still waiting for an evaluation and shows it, or an empty-state panel
 * when there are none. Each time the fragment resumes, callGetNoEvaluations fetches the list on an
 * IO thread, delivers it on the main thread, copies it into evaluationsList, then calls
 * getNoEvaList to switch visibility, report the count to the host activity and bind or refresh the
 * adapter. The fragment and the adapter share the same list object, so it is always updated in
 * place. Tapping a row opens the detail screen with that row's EvaluationDto.
 */
package com.neusoft.dxhospital.patient.main.user.evaluation;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseV4Fragment;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.EvaluationDto;
import com.telralor.api1.tf.resp.GetEvaluationsResp;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NXNoEvaluationFragment extends NXBaseV4Fragment {
    
    static final String TAG = "NXNoEvaluationFragment";
    @ViewInject(R.id.noEva_list) private NXRecyclerView recyclerView;
    @ViewInject(R.id.layout_no_content) private AutoScaleRelativeLayout layoutNoContent;
    @ViewInject(R.id.tv_no_data_message) private TextView tvNoDataMessage;
    
    /**
     * Stays null until the first getNoEvaList call, which decides between building the
     * RecyclerView setup and just notifying it.
     */
    private NXNoEvaluationAdapter adapter = null;
    private static final int NEED_TO_EVALUATE = 1;
    /**
     * Handed to the adapter by reference, so it is cleared and refilled rather than reassigned; a
     * new list here would leave the adapter showing stale rows.
     */
    private List<EvaluationDto> evaluationsList = new ArrayList<EvaluationDto>();
    /**
     * Intent extra key under which the tapped EvaluationDto reaches NXNoEvaluationDetailActivity.
     */
    public static final String KEY_EVALUATE_INFO = "evaluateDto";
    private static LogUtils logUtil = LogUtils.getLog();
    private NXEvaluationActivity mActivity;
    
    @Override
    protected View initView(View view, LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_no_evaluation, container, false);
        ViewUtils.inject(this, view);
        
        // The cast requires the fragment to be hosted by NXEvaluationActivity; another host throws
        // ClassCastException here.
        mActivity = (NXEvaluationActivity) getActivity();
        return view;
    }
    
    /**
     * 刷新待评价列表差异化显示
     *
     */
    private void getNoEvaList() {
        isListNone();
        if (mActivity != null) {
            // Passes the current row count, with 0 as the first argument, so the host can update
            // its own display; skipped if no host was captured.
            mActivity.refeshUI(0, evaluationsList.size());
        }
        if (adapter == null) {
            adapter = new NXNoEvaluationAdapter(getActivity(), evaluationsList);
            adapter.setOnRecyclerViewItemClickListener(new NXNoEvaluationAdapter.OnRecyclerViewItemClickListener() {
                
                @Override
                public void onItemClicked(NXNoEvaluationAdapter adapter, int position) {
                    // The position indexes the shared list, so it matches the adapter's row as
                    // long as the list was only changed in place before notifying.
                    EvaluationDto evaluationDto = evaluationsList.get(position);
                    Intent intent = new Intent(getActivity(),
                            NXNoEvaluationDetailActivity.class);
                    // Compiles only because EvaluationDto is Serializable or Parcelable; the
                    // receiver reads it back with the same key.
                    intent.putExtra(KEY_EVALUATE_INFO, evaluationDto);
                    startActivity(intent);
                }
            });
            
            // The layout manager, animator and fixed-size flag are set once, together with the
            // adapter; later refreshes reuse them.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    private void isListNone() {
        // 如果列表数量为0，显示空页面
        if (evaluationsList.size() == 0) {
            layoutNoContent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNoDataMessage.setText(getResources().getString(R.string.no_evalution));
            
        } else {
            layoutNoContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * 取待评价列表
     *
     */
    private void callGetNoEvaluations() {
        // Shown before the request starts; every outcome of the subscriber below hides it again.
        mActivity.showWaitingDialog();
        // Runs the blocking call on Schedulers.io(), moves results to the main thread for view
        // work, and bindToLifecycle drops delivery once the fragment's lifecycle ends.
        Observable.create(new Observable.OnSubscribe<GetEvaluationsResp>() {
            @Override
            public void call(Subscriber<? super GetEvaluationsResp> subscriber) {
                
                try {
                    // Skips the network call if the subscriber went away before the work started.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    
                    GetEvaluationsResp resp = getNoEvaluations();
                    subscriber.onNext(resp);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Errors are forwarded only while still subscribed, so a late failure after
                    // teardown is dropped.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(NXNoEvaluationFragment.this.<GetEvaluationsResp> bindToLifecycle())
                .subscribe(new Subscriber<GetEvaluationsResp>() {
                    @Override
                    public void onCompleted() {
                        mActivity.hideWaitingDialog();
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideWaitingDialog();
                        logUtil.e(TAG, "getEvaluations ERROR!!!", e);
                        Toast.makeText(mActivity, R.string.neterr, Toast.LENGTH_SHORT).show();
                        // Re-renders with whatever the list already holds, for example the
                        // previous result or an empty list that shows the no-content panel.
                        getNoEvaList();
                    }
                    
                    @Override
                    public void onNext(
                            GetEvaluationsResp getEvaluationsResp) {
                        mActivity.hideWaitingDialog();
                        RespHeader header = getEvaluationsResp.getHeader();
                        
                        logUtil.d(TAG, "in setObserver4Add(), GetNoEvaluations, subscribe thread= " + Thread.currentThread().getName()
                                + ", header=" + header);
                        
                        try {
                            // Only status 0 updates the view; any other status or a missing header
                            // leaves the list and screen unchanged.
                            if (header != null && header.getStatus() == 0) {
                                
                                List<EvaluationDto> list = getEvaluationsResp
                                        .getEvaluations();
                                // A null list keeps the previous entries instead of clearing them.
                                if (list != null) {
                                    evaluationsList.clear();
                                    evaluationsList.addAll(list);
                                }
                                getNoEvaList();
                            }
                        } catch (Exception e) {
                            // Failures while rebinding are logged here instead of propagating out
                            // of onNext.
                            logUtil.e(TAG, "addPatient ERROR!!!", e);
                        }
                        
                    }
                });
    }
    
    private GetEvaluationsResp getNoEvaluations() {
        // Arguments are passed to the API as written, with NEED_TO_EVALUATE as the last one.
        return nioxApi.getEvaluations(Integer.parseInt("90000"),
                -1, -1, -1, NEED_TO_EVALUATE);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.nx_no_eva_page));
        // Refetches on every resume, so coming back from the detail screen reloads the list.
        callGetNoEvaluations();
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.nx_no_eva_page));
    }
    
}
