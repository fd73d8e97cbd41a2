/*
 * Lets the user pick a relationship for a patient from a grid of ten picture-and-label cells built
 * from three arrays matched by index. The spouse cell's picture follows the spouse gender passed
 * in the Intent. Opening the screen from anywhere but the personal info page first clears the
 * cached personal-info patient. When a child screen started with request code 10 returns
 * RESULT_OK, it sets result 16 and closes.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.NXCacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NXChooseRelationActivity extends NXBaseActivity {

    private static final String TAG = "NXChooseRelationActivity";
    private static LogUtils logUtil = LogUtils.getLog();

    /**
     * 传递配偶性别：1 男，其他 女
     */
    public static final String KEY_SPOUSE_GENDER = "keySpouseGender";

    @ViewInject(R.id.gv_choose_relation)
    private GridView gvChooseRelation;

    /**
     * Passed to ChooseRelationAdapter and used to decide whether the cached personal-info patient
     * is cleared.
     */
    private boolean isFromPatientInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_relation);
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause mark the visible span of this screen for
        // analytics.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_choose_relation_activity));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_choose_relation_activity));


    }


    private void init() {

        try {
            // 是否从个人信息页进入
            isFromPatientInfo = getIntent().getBooleanExtra(
                    "isFromPatientInfo", false);

            // Only the path from patient adding clears the cache; coming from the personal info
            // page keeps the cached patient.
            if (!isFromPatientInfo) {// 从“就诊人添加”进入，删除缓存
                NXCacheUtils
                        .remove("personalInfoCachePatientDto");
            }

            // Defaults to 0 when absent, which gives the spouse cell the female picture.
            int spouseGender = getIntent().getIntExtra(KEY_SPOUSE_GENDER, 0);


            List<ChooseRelationAdapter.Relation> relationLst = new ArrayList<ChooseRelationAdapter.Relation>();

            // The three arrays are read with the same index and have ten entries each. For
            // example, index 0 pairs pic_grandpa with relation_dad and relation id 3.
            int[] resPic = {
                    R.drawable.pic_grandpa, R.drawable.pic_grandma,
                    R.drawable.pic_male_me, R.drawable.pic_boy,
                    R.drawable.pic_girl, R.drawable.pic_male_me,
                    R.drawable.pic_female_me ,R.drawable.pic_male_me,
                    R.drawable.pic_male_me, R.drawable.pic_male_me
            };

            int[] resData = {
                    R.string.relation_dad, R.string.relation_mom,
                    R.string.relation_spouse, R.string.relation_son,
                    R.string.relation_daughter, R.string.relation_brother,
                    R.string.relation_sister, R.string.relation_rel,
                    R.string.reletion_friend, R.string.relation_other
            };

            // Each label is paired with the relation id at the same index.
            int[] relationId = {
                    3, 2,
                    11, 6,
                    7, 4,
                    5, 8,
                    9, 10
            };

            for (int i = 0; i < resData.length; i++) {
                ChooseRelationAdapter.Relation relation = new ChooseRelationAdapter.Relation();

                // Index 2 is the spouse entry; its picture is male only when spouseGender is 1.
                if (2 == i) {
                    if (1 == spouseGender) {// 男
                        relation.picResId = resPic[i];
                    } else {
                        relation.picResId = R.drawable.pic_female_me;
                    }
                } else {
                    relation.picResId = resPic[i];
                }

                relation.relDescResId = resData[i];

                relation.relationId = relationId[i];

                relationLst.add(relation);
            }

            // The adapter receives the entry flag along with the list.
            ChooseRelationAdapter chooseRelationAdapter = new ChooseRelationAdapter(
                    NXChooseRelationActivity.this, relationLst, isFromPatientInfo);
            gvChooseRelation.setAdapter(chooseRelationAdapter);

        } catch (Exception e) {
            logUtil.e(TAG, "", e);
        }

    }

    @OnClick(R.id.ll_previous)
    public void onClickPrevious(View view) {
        logUtil.d(TAG, "in onClickPrevious()");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 with RESULT_OK passes success on, as result 16; other results leave
        // this screen open.
        if (10 == requestCode
                && RESULT_OK == resultCode) {// 子页面操作成功后返回
            try {
                setResult(16);
                finish();
            } catch (Exception e) {
                logUtil.e(TAG, "", e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
