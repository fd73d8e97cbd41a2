/*
 * Screen that shows a fixed version text and title from string resources, records page views for
 * analytics and closes on the back button.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class NXUdateContentActivity extends NXBaseActivity{
    @ViewInject(R.id.update)  //版本号
    private TextView update;

    @ViewInject(R.id.back_update)//返回
    ImageView back_update;

    @ViewInject(R.id.actionbar_text1) //actionbar 标题
    private TextView actionbar_text1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatecontent);

        // Injection has to come before the setText calls below, which would otherwise run on null
        // fields.
        ViewUtils.inject(this);

        update.setText(R.string.update_content_refresh);
        actionbar_text1.setText(R.string.update_content);

    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // The same page name is passed to onPageEnd in onPause, so analytics can pair the start
        // and end for this screen.
        MobclickAgent.onPageStart(getString(R.string.nx_update_content_activity));
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_update_content_activity));
    }

    @OnClick({R.id.back_update})
    public void  onClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.back_update:
                finish();
                break;
        }

    }
}
