/*
 * Shows the user's physical-exam orders as a paged list and opens a detail screen for a tapped
 * row. Both onResume and pull-to-refresh reset paging with clearList and then call getData.
 * Reaching the list bottom calls onBottom, which requests the next page. getData makes the API
 * call on a new thread and emits only responses with status 0. On the main thread it appends their
 * records to mExamList, the list handed to the adapter, and switches between the list and the
 * empty-state layout.
 */
package com.neusoft.dxhospital.patient.main.hospital.examination.myExamOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.neusoft.dxhospital.patient.ui.widget.NXSwipeRefreshLayout;
import com.telralor.api1.tf.base.Page;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.GetMedInfosResp;
import com.telralor.api1.tf.resp.MedInfoDto;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  我的体检界面
 */
public class NXMyExamOrderListActivity extends NXBaseActivity
        implements View.OnClickListener, NXRecyclerView.OnBottomListener {
    /**
     * Number of records asked for per request; every Page built in getData carries it.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.my_exam_list)
    private NXRecyclerView examRecycleView;
    @ViewInject(R.id.my_exam_refresh)
    private NXSwipeRefreshLayout examRefresh;
    private NXMyExamOrderListAdapter myExamOrderListAdapter;
    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout layout_previous;
    @ViewInject(R.id.tv_no_data_message)
    private TextView noDate;
    @ViewInject(R.id.no_date_layout)
    private AutoScaleRelativeLayout noDateLayout;

    /**
     * Records gathered across all pages loaded so far, in display order, since item clicks index
     * it by adapter position.
     */
    private List<MedInfoDto> mExamList = new ArrayList<>();
    /**
     * Last page number confirmed by the server; it starts at 1, and clearList sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Total record count reported by the server. It starts at 1 so that onBottom on an empty list
     * still passes its size < total check (0 < 1).
     */
    private long total = 1;
    /**
     * Request code under which the detail screen is started for a result.
     */
    private static final int DETAIL_REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nxmy_exam_order);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        myExamOrderListAdapter = new NXMyExamOrderListAdapter(this, mExamList);
        examRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // 绑定数据源
        examRecycleView.setAdapter(myExamOrderListAdapter);
        myExamOrderListAdapter.setOnRecyclerViewItemClickListener(new NXMyExamOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(NXMyExamOrderListAdapter adapter, int position) {
                // The adapter position indexes mExamList directly, so the two must hold the same
                // rows in the same order.
                MedInfoDto medInfoDto = mExamList.get(position);
                // 点进详情Activity
                Intent intentDetail = new Intent(NXMyExamOrderListActivity.this, NXMyExamDetailActivity.class);
                // 将体检订单Id带入
                intentDetail.putExtra("physicalId", medInfoDto.getPhysicalDto().getPhysicalId());
                // The detail screen receives the ids and gender under these string keys.
                intentDetail.putExtra("orderId", medInfoDto.getOrderId());
                intentDetail.putExtra("gender",medInfoDto.getGender());
                startActivityForResult(intentDetail, DETAIL_REQUEST_CODE);
            }
        });
        noDate.setText(R.string.physical_exam_no_data_txt);
        examRecycleView.setOnBottomListener(this);
        // 刷新
        examRefresh.setOnRefreshListener(new NXSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onStart() {
                // Clearing first makes the reload start again at page 1 and replace the held rows
                // instead of appending to them.
                clearList();
                getData();
            }
        });
    }

    /**
     * 从服务端获取体检信息
     */
    private void getData() {
        // The Page is built and captured here on the calling thread, so onBottom's pageNo-- right
        // after this call does not change the page being requested.
        final Page page = new Page();
        page.setPageNo(pageNo);
        page.setPageSize(PAGE_SIZE);

        showWaitingDialog();
        Observable.create(new Observable.OnSubscribe<GetMedInfosResp>() {
            @Override
            public void call(Subscriber<? super GetMedInfosResp> subscriber) {
                try {
                    GetMedInfosResp resp = nioxApi.getMedInfos(page, -1, -1, Integer.parseInt("90000"), 4, null, null);
                    // A null header or a non-zero status emits nothing; only onCompleted follows,
                    // so the list stays as it was.
                    if (resp != null && resp.getHeader() != null) {
                        int status = resp.getHeader().getStatus();
                        if (status == 0) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(resp);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onCompleted is sent even after a caught exception. That is what hides the
                // waiting dialog and stops the refresh spinner when the request fails.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetMedInfosResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                        examRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitingDialog();
                        examRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(GetMedInfosResp resp) {
                        // The dialog is hidden as soon as data arrives, without waiting for
                        // onCompleted.
                        hideWaitingDialog();
                        if (resp != null && resp.getHeader() != null) {
                            int status = resp.getHeader().getStatus();
                            if (status == 0) {
                                // 加载更多
                                List<MedInfoDto> recordList = resp.getMedInfos();
                                if (recordList != null && recordList.size() != 0) {
                                    // Paging state comes from the server's page, not the requested
                                    // one. Example: a reply for page 2 with total 23 sets pageNo 2
                                    // and total 23, so with 20 rows held the next onBottom asks
                                    // for page 3. An empty page leaves both values untouched.
                                    pageNo = resp.getPage().getPageNo();
                                    total = resp.getPage().getTotal();
                                    if (mExamList != null) {
                                        mExamList.addAll(recordList);
                                    }
                                }
                                examRefresh.setRefreshing(false);
                                myExamOrderListAdapter.notifyDataSetChanged();
                                // Visibility follows whether any records are held, so an empty
                                // later page keeps the rows already shown.
                                if (mExamList.size() == 0) {
                                    examRecycleView.setVisibility(View.GONE);
                                    noDateLayout.setVisibility(View.VISIBLE);
                                } else {
                                    examRecycleView.setVisibility(View.VISIBLE);
                                    noDateLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Resets paging to page 1 with total 1 and empties both the held list and the adapter's list.
     * It redraws before any reload replies, so old rows vanish at once.
     */
    private void clearList() {
        pageNo = 1;
        total = 1;
        if (mExamList != null && mExamList.size() > 0) {
            mExamList.clear();
        }
        if (myExamOrderListAdapter != null) {
            myExamOrderListAdapter.clearList();
            myExamOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DETAIL_REQUEST_CODE:
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.layout_previous)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_previous:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBottom() {
        // Loads another page only while fewer items are held than the server total. The request
        // takes the next page number; pageNo itself advances only when that page arrives.
        if (mExamList.size() < total) {
            // Example: pageNo 1, 10 rows held, total 23. The request asks for page 2, pageNo is
            // back to 1 straight after, and it becomes 2 when onNext reads it from the reply.
            pageNo++;
            getData();
            pageNo--;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_my_exam_list_activity));
        // The list is fetched anew from page 1 each time the screen comes to the foreground,
        // including after the detail screen closes.
        clearList();
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_my_exam_list_activity));
    }
}
