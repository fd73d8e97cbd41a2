/*
 * Shows one card's detail screen. It copies the hospital id, patient id, patient name, card id,
 * default flag and hospital name from the launching Intent into fields. The back row is the only
 * click it acts on: it closes the screen.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXClearEditText;

public class NXCardDetailActivity extends NXBaseActivity{
	
	@ViewInject(R.id.tv_somebody)
	private TextView tvSomebody;
	@ViewInject(R.id.tv_somewhere)
	private TextView tvSomewhere;
	@ViewInject(R.id.et_card_number)
	private NXClearEditText etCardNumber;
	
	private long cardId;
	private String patientName;
	private long patientId;
	private int isDefault;
	private int hospId;
	private String hospName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_details);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		try {
			// hospId and patientId arrive as strings; a missing or non-numeric value falls back to
			// -1.
			hospId = Integer.parseInt(intent.getStringExtra("hospId"));
		} catch (Exception e) {
			hospId = -1;
		}
		try {
			patientId = Long.parseLong(intent.getStringExtra("patientId"));
		} catch (Exception e) {
			patientId = -1;
		}
		patientName = intent.getStringExtra("patientName");
		// cardId and isDefault arrive as primitives and default to -1 when absent.
		cardId = intent.getLongExtra("cardId", -1);
		isDefault = intent.getIntExtra("isDefault", -1);
		hospName = intent.getStringExtra("hospName");
	}

	@OnClick({ R.id.ll_previous, R.id.tv_somebody, R.id.tv_somewhere})
	public void cardDetailOnClick(View view) {
		switch (view.getId()) {
		case R.id.ll_previous:// 普通按钮点击事件
			finish();
			break;
		// Taps on the two text views are bound but do nothing.
		default:
			break;
		}
	}
}
