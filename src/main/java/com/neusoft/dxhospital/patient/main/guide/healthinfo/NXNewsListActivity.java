/*
 * Shows a paged list of health news, filtered by a horizontal row of category tabs, and opens a
 * web page for a tapped item. onCreate injects the views, then builds both lists and asks the
 * server for categories. When the categories arrive, the first one becomes the selected category
 * and its first page of news is requested. Each request runs on an IO thread, delivers on the main
 * thread and is bound to the activity lifecycle. The scroll-to-bottom listener, the
 * category-change listeners and callGetNewsApi share pageNo, total, isLoading, dto and the
 * newsDtos list.
 */
package com.neusoft.dxhospital.patient.main.guide.healthinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.guide.healthinfo.adapter.NXNewsAdapter;
import com.neusoft.dxhospital.patient.main.guide.healthinfo.adapter.NXNewsTypeAdapter;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.api1.tf.base.Page;
import com.telralor.api1.tf.req.GetInfoClassifyReq;
import com.telralor.api1.tf.req.GetNewsReq;
import com.telralor.api1.tf.resp.GetInfoClassifyResp;
import com.telralor.api1.tf.resp.GetNewsResp;
import com.telralor.api1.tf.resp.InfoClassifyDto;
import com.telralor.api1.tf.resp.NewsDto;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@ContentView(R.layout.activity_news_list)
public class NXNewsListActivity extends NXBaseActivity {

    /**
     * 左上角后退部分头部
     */
    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout previous;

    @ViewInject(R.id.rv_news_list)
    private NXRecyclerView rvNewsList;

    @ViewInject(R.id.rv_type)
    private NXRecyclerView rvType;

    /**
     * The same list instance is given to nxNewsAdapter and is only cleared or appended in place,
     * so notifyDataSetChanged shows its current contents.
     */
    private List<NewsDto> newsDtos;

    private NXNewsAdapter nxNewsAdapter;

    private NXNewsTypeAdapter newsTypeAdapter;

    /**
     * One-based number of the next page to request; reset to 1 on a category change.
     */
    private int pageNo = 1;

    /**
     * Selected category; null until the category response arrives, and while null the news request
     * carries no news type.
     */
    private InfoClassifyDto dto;

    /**
     * Keeps callGetNewsApi to one request in flight; cleared in each of its three callbacks.
     */
    private boolean isLoading = false;

    /**
     * Total row count reported by the server for the current category; it stays 0 until the first
     * good page, so the first bottom event passes the check (0 >= 0).
     */
    private long total;

    @ViewInject(R.id.normal_action_bar_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because init and initClick use the injected views.
        ViewUtils.inject(this);
        init();
        initClick();
    }

    private void init() {

        newsDtos = new ArrayList<>();
        rvNewsList.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false));
        rvType.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.HORIZONTAL , false));
        title.setText(R.string.health_news_str);

        setNoDataBackgroundView(rvNewsList, "暂无咨询");
        nxNewsAdapter = new NXNewsAdapter(this , newsDtos);
        // Placeholder with no data that is never attached to rvType. It lets initClick register a
        // listener and lets callGetNewsApi call setLoading before the categories arrive.
        // callTypeApi replaces it.
        newsTypeAdapter = new NXNewsTypeAdapter(null , getApplication());
        rvNewsList.setAdapter(nxNewsAdapter);
        // Asynchronous; news is first requested only after the categories come back.
        callTypeApi();

        nxNewsAdapter.setOnItemClickListener(new NXNewsAdapter.OnItemClickListener() {
            @Override
            public void onClick(NewsDto dto) {
                Intent intent = new Intent(NXNewsListActivity.this , NXNeusoftWebActivity.class);
                //带去词条信息类
                intent.putExtra("newdto" , dto);
                startActivity(intent);
            }
        });
    }

    private void initClick() {
        initClick(previous, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        rvNewsList.setOnBottomListener(new NXRecyclerView.OnBottomListener() {
            @Override
            public void onBottom() {
                // pageNo points at the next page to load, so (pageNo - 1) * 10 is the number of
                // rows loaded so far. With total 25, after pages 1–3 pageNo is 4 and 25 >= 30
                // fails, so no request is made.
                if (total >= (pageNo - 1) * 10) {
                    callGetNewsApi();
                }
            }
        });

        // This listener sits on the placeholder adapter. Once callTypeApi installs its own
        // adapter, that adapter's listener handles the tabs instead.
        newsTypeAdapter.setOnChangeListener(new NXNewsTypeAdapter.OnChangeListener() {
            @Override
            public void change(InfoClassifyDto dto) {
                NXNewsListActivity.this.dto = dto;
                newsDtos.clear();
                pageNo = 1;
                // While a request is in flight, only the list and page number are reset here and
                // no new request starts.
                if (!isLoading) {
                    callGetNewsApi();
                }
            }
        });
    }

    /**
     * Fetches the category list, shows it as tabs, selects the first category and loads its news.
     */
    private void callTypeApi() {
        showWaitingDialog();
        Observable.create(new Observable.OnSubscribe<GetInfoClassifyResp>() {
            @Override
            public void call(Subscriber<? super GetInfoClassifyResp> subscriber) {
                if(subscriber.isUnsubscribed()){
                    return;
                }
                GetInfoClassifyReq req = new GetInfoClassifyReq();
                req.setHospId(Integer.parseInt("90000"));
                subscriber.onNext(nioxApi.getInfoClassify(req));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetInfoClassifyResp>bindToLifecycle())
                .subscribe(new Subscriber<GetInfoClassifyResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        hideWaitingDialog();
                    }
                    @Override
                    public void onNext(GetInfoClassifyResp getInfoClassifyResp) {
                        hideWaitingDialog();
                        // Goes on only for status 0 with at least one category; otherwise the tab
                        // row stays empty and no news is requested from here.
                        if (getInfoClassifyResp != null
                                && getInfoClassifyResp.getHeader() != null
                                && getInfoClassifyResp.getHeader().getStatus() == 0
                                && getInfoClassifyResp.getInfoClassifys() != null
                                && getInfoClassifyResp.getInfoClassifys().size() > 0) {
                            newsTypeAdapter = new NXNewsTypeAdapter(getInfoClassifyResp.getInfoClassifys() ,
                                    getApplication());
                            rvType.setAdapter(newsTypeAdapter);
                            dto = getInfoClassifyResp.getInfoClassifys().get(0);
                            newsTypeAdapter.setOnChangeListener(new NXNewsTypeAdapter.OnChangeListener() {
                                @Override
                                public void change(InfoClassifyDto dto) {
                                    NXNewsListActivity.this.dto = dto;
                                    newsDtos.clear();
                                    // Notifying right after clear removes the old rows at once,
                                    // instead of when the next page arrives.
                                    nxNewsAdapter.notifyDataSetChanged();
                                    pageNo = 1;
                                    if (!isLoading) {
                                        callGetNewsApi();
                                    }
                                }
                            });
                            // Loads page 1 of the first category. It goes through the isLoading
                            // guard like every other call.
                            callGetNewsApi();
                        }
                    }
                });
    }

    /**
     * Requests page pageNo of the selected category, 10 rows per page, and appends the result; it
     * returns at once if a request is already running.
     */
    private void callGetNewsApi() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Tells the tab adapter a load is in progress; each callback below sets it back to false.
        newsTypeAdapter.setLoading(true);
        showWaitingDialog();
        Observable.create(new Observable.OnSubscribe<GetNewsResp>() {
            @Override
            public void call(Subscriber<? super GetNewsResp> subscriber) {
                if(subscriber.isUnsubscribed()){
                    return;
                }
                Page page = new Page();
                // pageNo advances only when the page arrives (onNext), so a failed page is asked
                // for again at the next bottom.
                page.setPageNo(pageNo);
                page.setPageSize(10);
                GetNewsReq req = new GetNewsReq();
                req.setPage(page);
                req.setHospId(Integer.parseInt("90000"));
                if (dto != null) {
                    // The category id goes into the request as a string.
                    req.setNewsType(dto.getInfoClassifyId() + "");
                }
                subscriber.onNext(nioxApi.getNews(req));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetNewsResp>bindToLifecycle())
                .subscribe(new Subscriber<GetNewsResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                        isLoading = false;
                        newsTypeAdapter.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitingDialog();
                        // A failed request never reaches onNext, so the flag and dialog must also
                        // be reset here.
                        isLoading = false;
                        newsTypeAdapter.setLoading(false);
                    }

                    @Override
                    public void onNext(GetNewsResp getNewsResp) {
                        hideWaitingDialog();
                        isLoading = false;
                        newsTypeAdapter.setLoading(false);
                        if (getNewsResp != null && getNewsResp.getHeader() != null && getNewsResp.getHeader().getStatus() == 0) {
                            // Pages build up in the list; only a category change clears it.
                            newsDtos.addAll(getNewsResp.getNewsDtos());
                            nxNewsAdapter.notifyDataSetChanged();
                            // Advances only on a good status, so a page with an error status is
                            // requested again next time.
                            pageNo++;
                            // Refreshed on each good page, so the bottom check uses the server's
                            // latest count.
                            total = getNewsResp.getPage().getTotal();
                        }
                    }
                });
    }
}
