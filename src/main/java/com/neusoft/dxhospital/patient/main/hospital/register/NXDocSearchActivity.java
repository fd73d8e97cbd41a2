/*
 * Shows a search screen for doctors: a text field plus a list of past searches read from a
 * comma-separated preference string, newest first and capped at ten. Submitting from the keyboard
 * or tapping a history row opens NXDocResultActivity with the chosen text in the "searchName"
 * extra. onResume rebuilds the history list and its adapter on each return to the screen, so
 * changes to stored history show up without recreating the activity. The text watcher only toggles
 * the visibility of tvSearch, and the search itself runs from the editor action listener installed
 * by search() in onCreate.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NXDocSearchActivity extends NXBaseActivity {
    private static final String TAG = "NXDocSearchActivity";
    private static LogUtils logUtil = LogUtils.getLog();

    @ViewInject(R.id.et_search)
    private NXClearEditText etSearch;
    @ViewInject(R.id.tv_search)
    private TextView tvSearch;
    @ViewInject(R.id.lst_search_history)
    private RecyclerView lstSearchAll;

    /**
     * Replaced with a new adapter on each onResume that finds a non-empty history.
     */
    private NXDocSearchAdapter adapter;
    /**
     * Holds the latest field text, updated both by the text watcher and when a search is
     * submitted.
     */
    private String searchName;

    /**
     * Rows of the history list, each a map with a single "history" key; cleared and refilled in
     * onResume.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this screen, and
     * cleared when that instance is destroyed.
     */
    public static NXDocSearchActivity nxDocSearchActivity;


    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_search);
        ViewUtils.inject(this);

        nxDocSearchActivity = NXDocSearchActivity.this;

        etSearch.addTextChangedListener(textWatcher);
        search();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so destroying an
        // older screen does not null out a newer one.
        if (nxDocSearchActivity == this) {
            nxDocSearchActivity = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        //弹出输入法
        Timer timer = new Timer();
        // The keyboard request is delayed by 499 ms so the search field is on screen before
        // showSoftInput is called. The task runs on the Timer's thread, which then ends.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
                timer.cancel();
            }
        }, 499);


        // Entries are stored oldest first, so the loop below walks the array backwards; for
        // "a,b,c" the list becomes c, b, a.
        String[] searches = NXThriftPrefUtils.getDocSearch(getApplicationContext()).split(",");
        list.clear();
        // A single entry is added as it is, including an empty string when nothing has been
        // stored, which is then kept off screen by the visibility checks below.
        if (searches.length == 0) {

        } else if (searches.length == 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("history", searches[0]);
            list.add(map);
        } else {
            //每次搜索历史记录最多允许显示10条，总条数超过10条，则只显示10条
            int lengthSize = searches.length;
            // With 12 stored entries only the newest ten are shown, array indices 11 down to 2.
            if (lengthSize > 10) {
                lengthSize = 10;
            }
            for (int i = 0; i < lengthSize; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("history", searches[searches.length - 1 - i]);
                list.add(map);
            }
        }

        // The list is hidden whenever the stored history string is empty, regardless of what the
        // split produced.
        if (TextUtils.isEmpty(NXThriftPrefUtils.getDocSearch(getApplicationContext()))) {
            lstSearchAll.setVisibility(View.GONE);
        } else {
            lstSearchAll.setVisibility(View.VISIBLE);
        }
        if (list.size() != 0 && !TextUtils.isEmpty(NXThriftPrefUtils.getDocSearch(getApplicationContext()))) {
            //创建适配器
            adapter = new NXDocSearchAdapter(this, list);
            lstSearchAll.setHasFixedSize(true);
            lstSearchAll.setAdapter(adapter);
            //设置布局方式
            lstSearchAll.setLayoutManager(new LinearLayoutManager(this));
            //设置默认的动画
            lstSearchAll.setItemAnimator(new DefaultItemAnimator());

            //设置监听事件
            adapter.setOnRecyclerViewItemClickListener(new NXDocSearchAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClicked(NXDocSearchAdapter adapter, int position) {

                    // The clicked position is taken as one-based against list, so position 1 maps
                    // to list index 0.
                    HashMap<String, String> dto = list.get(position - 1);
                    if (dto != null) {
                        Intent intent = new Intent(NXDocSearchActivity.this, NXDocResultActivity.class);
                        intent.putExtra("searchName", dto.get("history").toString());
                        startActivity(intent);
                    }
                }
            });

        }
    }


    //搜索框监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Forwards each change to the field itself so its own onTextChanged logic runs
            // alongside this watcher.
            etSearch.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            searchName = s.toString();

            // tvSearch is hidden while the field holds text and shown again when it is emptied.
            if (!TextUtils.isEmpty(s)) {
                tvSearch.setVisibility(View.GONE);
                logUtil.d(TAG, "tvSearch is GONE");
            } else {
                tvSearch.setVisibility(View.VISIBLE);
                logUtil.d(TAG, "tvSearch is VISIBLE");
            }
        }
    };


    //点击查询按钮
    private void search() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts both to the keyboard's search action and to a hardware Enter key; other
                // actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Empty input still consumes the event but starts no search.
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        searchName = etSearch.getText().toString();

                        //收起软键盘
                        hintKbTwo();

                        Intent intent = new Intent(NXDocSearchActivity.this, NXDocResultActivity.class);
                        intent.putExtra("searchName", searchName);
                        // The waiting dialog is shown before the result screen starts, and nothing
                        // in this class dismisses it.
                        showWaitingDialog();
                        startActivity(intent);
                    }
                    // Returning true marks the action as handled for both the empty and the
                    // non-empty case.
                    return true;
                }
                return false;
            }
        });
    }


    // 获取InputMethodManager，隐藏软键盘
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists, avoiding a null token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


}
