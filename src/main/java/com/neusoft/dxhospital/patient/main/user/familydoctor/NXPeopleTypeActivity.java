/*
 * Lets the user pick disease types from a fixed resource array and returns the picks to the
 * caller. The bottom grid lists every name from R.array.disease_type as a Model with a chosen
 * flag; the top grid shows topList, the chosen names. Both click handlers update the flags and
 * topList together, then notify both adapters so the two grids stay in step. initData must run
 * before the two view setups, because they bind to bottomList and topList. Leaving by the back key
 * or the back button first stores topList as the result under "Result" with result code 503.
 */
package com.neusoft.dxhospital.patient.main.user.familydoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.commonAdapter.ComAdapter;
import com.neusoft.dxhospital.patient.ui.commonAdapter.ComRecyclerViewHolder;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 慢性病人群圈定
 */
public class NXPeopleTypeActivity extends NXBaseActivity {
    @ViewInject(R.id.rv_choose) private RecyclerView rvChoose;
    @ViewInject(R.id.rv_all) private RecyclerView rvAll;
    @ViewInject(R.id.layout_previous) private AutoScaleLinearLayout llPrevious;
    /**
     * One Model per resource name, in array order; bottom grid positions index into it.
     */
    List<Model> bottomList = new ArrayList<>();
    /**
     * Names currently chosen, in the order they were picked; it is the list returned to the
     * caller.
     */
    List<String> topList;
    ComAdapter<Model> bottomAdapter;
    ComAdapter<String> topAdapter;
    
    public static final String DISEASE_ARRAY = "disease_array";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_type);
        ViewUtils.inject(this);
        initData();
        initBottomView();
        initTopView();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.people_type));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.people_type));
    }
    
    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes, because Android ignores a result set
        // afterwards.
        callSaveApi();
        super.onBackPressed();
    }
    
    private void initData() {
        try {
            initClick(llPrevious, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    callSaveApi();
                    finish();
                }
            });
            // Must fill bottomList before the preselection loop below compares names against it.
            getListFromArray(getResources().getStringArray(R.array.disease_type));
            List<String> chosenNames = getIntent().getStringArrayListExtra(DISEASE_ARRAY);//获得从上一层传的参数，勾选的内容的list
            // Example: array {A, B, C} and extra [B] mark bottomList index 1 as chosen; a passed
            // name missing from the array stays in topList but marks nothing.
            if (chosenNames != null && chosenNames.size() > 0) {
                // The caller's list becomes topList itself, so later picks modify that same
                // object.
                topList = chosenNames;
                for (int i = 0; i < chosenNames.size(); i++) {
                    for (int j = 0; j < bottomList.size(); j++) {
                        if (chosenNames.get(i).equals(bottomList.get(j).getDiseaseName())) {
                            bottomList.get(j).setChose(true);
                        }
                    }
                }
            } else {
                topList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 带回勾选结果
     */
    private void callSaveApi() {
        Intent intent = new Intent();
        // The cast holds because topList is either the ArrayList read from the intent or a new
        // ArrayList.
        intent.putStringArrayListExtra(
                "Result",
                (ArrayList<String>) topList);//topList为勾选的list内容
        setResult(503, intent);
    }
    
    private void initTopView() {
        topAdapter = new ComAdapter<String>(this);
        topAdapter.setData(topList).setItemView(R.layout.label_text)
                .setShowItem(new ComAdapter.ShowItem() {
                    @Override
                    public void show(ComRecyclerViewHolder viewHolder, Object object) {
                        TextView tv = (TextView) viewHolder.getView(R.id.tv_label_content);
                        tv.setText((String) object);
                        viewHolder.getView(R.id.ll_item).setBackgroundResource(R.drawable.label_up_background);
                        tv.setTextColor(ContextCompat.getColor(NXPeopleTypeActivity.this, R.color.primary_color));
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.getView(R.id.ll_item).getLayoutParams();
                        // Margins are in pixels: 20 above and 20 below each label.
                        params.setMargins(0, 20, 0, 20);
                        viewHolder.getView(R.id.ll_item).setLayoutParams(params);
                    }
                }).setOnItemClickListener(new ComAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // Removes by position first, then clears the flag on every bottom entry whose name
                // equals the removed one, so the label also loses its highlight in the full grid.
                topList.remove(position);
                for (int i = 0; i < bottomList.size(); i++) {
                    if (bottomList.get(i).getDiseaseName().equals(object)) {
                        bottomList.get(i).setChose(false);
                    }
                }
                bottomAdapter.notifyDataSetChanged();
                topAdapter.notifyDataSetChanged();
            }
        }).loadGridVertical(rvChoose, 4);
    }
    
    private void initBottomView() {
        bottomAdapter = new ComAdapter<Model>(this);
        bottomAdapter.setData(bottomList).setItemView(R.layout.label_text)
                .setShowItem(new ComAdapter.ShowItem() {
                    @Override
                    public void show(ComRecyclerViewHolder viewHolder, Object object) {
                        Model model = (Model) object;
                        TextView tv = (TextView) viewHolder.getView(R.id.tv_label_content);
                        tv.setText(model.getDiseaseName());
                        // Unchosen names use the plain background and gray text; chosen names
                        // reuse the top grid's highlighted look.
                        if (!model.isChose()) {
                            viewHolder.getView(R.id.ll_item).setBackgroundResource(R.drawable.label_background);
                            tv.setTextColor(ContextCompat.getColor(NXPeopleTypeActivity.this, R.color.text_gray_color));
                        } else {
                            viewHolder.getView(R.id.ll_item).setBackgroundResource(R.drawable.label_up_background);
                            tv.setTextColor(ContextCompat.getColor(NXPeopleTypeActivity.this, R.color.primary_color));
                        }
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.getView(R.id.ll_item).getLayoutParams();
                        params.setMargins(0, 20, 0, 20);
                        viewHolder.getView(R.id.ll_item).setLayoutParams(params);
                    }
                }).setOnItemClickListener(new ComAdapter.OnItemClickListener() {//item点击事件
            @Override
            public void onItemClick(int position, Object object) {
                String diseaseName = ((Model) object).getDiseaseName();
                // Toggles the tapped entry; the contains checks keep topList free of new
                // duplicates, and remove(Object) drops only the first match.
                if (bottomList.get(position).isChose()) {
                    bottomList.get(position).setChose(false);
                    if (topList.contains(diseaseName)) {
                        topList.remove(diseaseName);
                    }
                } else {
                    bottomList.get(position).setChose(true);
                    if (!topList.contains(diseaseName)) {
                        topList.add(diseaseName);
                    }
                }
                // Both grids are notified because one tap changes the bottom highlight and the top
                // list together.
                bottomAdapter.notifyDataSetChanged();
                topAdapter.notifyDataSetChanged();
            }
        }).loadGridVertical(rvAll, 4);
        
    }
    
    /**
     * 将string数组放入bottomList
     *
     * @param stringArray
     */
    private void getListFromArray(String[] stringArray) {
        // Every name starts unchosen; the preselection in initData sets the flags afterwards.
        for (int i = 0; i < stringArray.length; i++) {
            bottomList.add(new Model(stringArray[i], false));
        }
    }
    
    /**
     * Pairs a disease name with whether it is currently chosen; isChose drives the bottom grid's
     * styling and toggling.
     */
    class Model {
        String diseaseName;
        boolean isChose;
        
        public Model(String diseaseName, boolean isChose) {
            this.diseaseName = diseaseName;
            this.isChose = isChose;
        }
        
        public String getDiseaseName() {
            return diseaseName;
        }
        
        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }
        
        public boolean isChose() {
            return isChose;
        }
        
        public void setChose(boolean chose) {
            isChose = chose;
        }
    }
}
