/*
 * Shows a doctor's patient evaluations as a list that loads one page at a time. onCreate reads the
 * doctor id, makes the back control finish the activity, and asks for the first page. getData
 * fetches a page on an IO thread and hands it to the main thread, bound to the activity lifecycle.
 * refreshUi builds the adapter and footer on the first good response and appends rows on later
 * ones. The adapter calls back when its last row is bound, and that callback calls getData again;
 * the shared fields isLoading, pageNo and totalNumber control when it does.
 */
package com.neusoft.dxhospital.patient.main.guide.patientEvaluate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.api1.tf.base.Page;
import com.telralor.api1.tf.req.GetDoctorEvaluationsReq;
import com.telralor.api1.tf.resp.DoctorEvaluationDto;
import com.telralor.api1.tf.resp.GetDoctorEvaluationsResp;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NXEvaluateOfPatientActivity extends NXBaseActivity {
    @ViewInject(R.id.lv_evaluate_of_patient)
    private ListView lvEvaluateOfPatient;
    NXEvaluateOfPatientAdapter adapter;
    @ViewInject(R.id.ll_previous)
    private AutoScaleLinearLayout llPrevious;
    List<DoctorEvaluationDto> evaluatesList = null;
    /**
     * 1-based page number used by the next request; onBottom recomputes it from the number of rows
     * already loaded.
     */
    int pageNo = 1;
    int pageSize = 10;
    long docId = 0;
    /**
     * Total row count reported by the server; it stays 0 until a response carries a page.
     */
    long totalNumber = 0;
    /**
     * True from the start of a request until it completes or fails; onBottom starts no request
     * while it is set.
     */
    boolean isLoading = false;
    View footerView;
    TextView tvFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_of_patient);
        ViewUtils.inject(this);
        // The caller must pass the doctor id as a numeric string extra named docId; a missing or
        // non-numeric value makes parseLong throw, and the activity does not finish starting.
        docId = Long.parseLong(getIntent().getStringExtra("docId"));

        initClick();
        getData();
    }

    private void initClick() {
        // throttleFirst lets the first tap through and drops further taps within one second;
        // bindToLifecycle ends the subscription with the activity.
        RxView.clicks(llPrevious).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    private void getData() {
        // Set before the request goes out so a scroll to the bottom during the call cannot start a
        // second request.
        isLoading = true;
        showWaitingDialog();
        GetDoctorEvaluationsReq req = new GetDoctorEvaluationsReq();
        Page page = new Page();
        page.setPageNo(pageNo);
        page.setPageSize(pageSize);
        req.setPage(page);
        req.setDoctorId(docId);

        Observable.create(new Observable.OnSubscribe<GetDoctorEvaluationsResp>() {
                              @Override
                              public void call(Subscriber<? super GetDoctorEvaluationsResp> subscriber) {
                                  // Skips the network call when the subscriber has already gone,
                                  // for example after the activity has ended.
                                  if (!subscriber.isUnsubscribed()) {
                                      try {
                                          // Runs on the IO thread chosen by subscribeOn and reads
                                          // pageNo at call time.
                                          GetDoctorEvaluationsResp getEvaluatesResp = nioxApi.getDoctorEvaluations(docId, pageNo, pageSize);
                                          subscriber.onNext(getEvaluatesResp);
                                          subscriber.onCompleted();
                                      } catch (Exception e) {
                                          subscriber.onError(e);
                                      }
                                  }
                              }
                          }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetDoctorEvaluationsResp>bindToLifecycle())
                .subscribe(new Subscriber<GetDoctorEvaluationsResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on failure too lets the next bottom event ask for the
                        // same page again.
                        hideWaitingDialog();
                        isLoading = false;
                    }

                    @Override
                    public void onNext(GetDoctorEvaluationsResp resp) {
                        if (resp!=null) {
                            if (resp.getPage()!=null) {
                                // Stored before refreshUi so the bottom check compares against the
                                // latest total.
                                totalNumber = resp.getPage().getTotal();
                            }
                            refreshUi(resp);
                        }
                    }
                });

    }

    private void refreshUi(GetDoctorEvaluationsResp resp) {
        // Only a header status of 0 counts as success; any other response leaves the list as it
        // is.
        if (resp!=null && resp.getHeader()!=null && resp.getHeader().getStatus() == 0) {
            if (adapter==null) {
                // The adapter keeps this same list instance, so the later addAll calls followed by
                // notifyDataSetChanged show the new rows.
                evaluatesList = new ArrayList<>();
                evaluatesList.addAll(resp.getEvaluations());
                adapter = new NXEvaluateOfPatientAdapter(this,evaluatesList);
                lvEvaluateOfPatient.setAdapter(adapter);
                // The footer is inflated and added once, with the first page, and tvFooter is only
                // set here.
                footerView = LayoutInflater.from(this).inflate(R.layout.activity_load_footer, null, false);
                tvFooter = (TextView) footerView.findViewById(R.id.load_more);
                lvEvaluateOfPatient.addFooterView(footerView);
            }else {
                evaluatesList.addAll(resp.getEvaluations());
                adapter.notifyDataSetChanged();
            }
        }
        // Before the first successful page there is no adapter to attach the bottom listener to.
        if (adapter == null) {
            return;
        }
        // Load the next page once the last row is shown
        adapter.setOnListViewBottom(new NXEvaluateOfPatientAdapter.OnListViewBottom() {
            @Override
            public void onBottom() {
                // Example: with a total of 25 and a pageSize of 10, sizes 10 and 20 request pages
                // 2 and 3. At size 25 the footer reads load_done. The page follows the rows loaded,
                // so a failed page is asked for again, and none is asked for while one is pending.
                if (!isLoading && totalNumber>evaluatesList.size() && evaluatesList!=null) {
                    pageNo = evaluatesList.size() / pageSize + 1;
                    getData();
                }
                // The footer reads load_done only when the loaded row count equals the reported
                // total; otherwise it reads load_more.
                if (totalNumber == evaluatesList.size()) {
                    tvFooter.setText(getString(R.string.load_done));
                }else {
                    tvFooter.setText(getString(R.string.load_more));
                }
            }
        });
    }

}
