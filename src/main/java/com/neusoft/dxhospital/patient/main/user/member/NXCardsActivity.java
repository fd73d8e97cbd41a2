/*
 * Hosts NXFragmentStackedCards inside a scroll view. It forwards the patient, hospital, mode,
 * target and attached flag from its Intent to the fragment as arguments. It registers itself as
 * the fragment's stack listener so each stacking scrolls back to the top. Leaving by the back row
 * or by any key sets result code 4096 before finishing.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleScrollView;

public class NXCardsActivity extends NXBaseActivity implements NXFragmentStackedCards.OnStackListener {

	@ViewInject(R.id.scl_stacked_cards)
	private AutoScaleScrollView sclStackedCards;
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ip_calendar);
		ViewUtils.inject(this);
		//获取Fragment管理器  
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启Fragment事务  
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        NXFragmentStackedCards fragment = new NXFragmentStackedCards();
        Intent intent = getIntent();
        // 取值
        long patientId = intent.getLongExtra("patientId", -1);
        String hospId = intent.getStringExtra("hospId");
        int mode = intent.getIntExtra("mode", -1);
        int cardTarget = intent.getIntExtra("cardTarget", -1);
        String patientName = intent.getStringExtra("patientName");
        boolean attached = intent.getBooleanExtra("attached",false);
        // Mode 1 titles the screen as medical cards and mode 2 as inpatient cards; any other mode
        // keeps the layout's title.
        if (1 == mode){
        	tvTitle.setText(getString(R.string.med_cards));
        }else if (2 == mode){
        	tvTitle.setText(getString(R.string.inp_cards));
        }
        Bundle bundle = new Bundle();
        bundle.putLong("patientId", patientId);
        bundle.putInt("mode", mode);
        bundle.putInt("cardTarget", cardTarget);
        bundle.putString("patientName", patientName);
        bundle.putBoolean("attached", attached);
        bundle.putString("hospId", hospId);
        fragment.setArguments(bundle);       
        //向容器内加入Fragment  
        fragment.setOnStackListener(this);
        transaction.replace(R.id.scl_stacked_cards, fragment);
        //提交事务  
        transaction.commit();  
	}

	@OnClick({ R.id.ll_previous})
	public void cardsOnClick(View view) {
		switch (view.getId()) {
		case R.id.ll_previous:// 普通按钮点击事件
			// Both exits report result code 4096 to the caller.
			setResult(4096);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event){  
		// Every key, not only Back, lands here, closes the screen with 4096 and is reported as
		// handled.
		setResult(4096);
		finish();
	    return true;  
	}

	@Override
	public void onStack() {
		// Scrolls back to the top whenever the fragment reports a stacking change.
		sclStackedCards.smoothScrollTo(0, 0);
	}
}
