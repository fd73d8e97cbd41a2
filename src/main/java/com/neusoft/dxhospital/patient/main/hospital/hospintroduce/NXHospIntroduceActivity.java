/*
 * Shows hospital details passed in through the launching Intent's extras: address, phone,
 * description, coordinates, hospital id and a list of phone entries. Taps are routed to a map,
 * in-hospital navigation, department selection or a dial flow. In the dial flow, the phone row
 * opens an ActionSheet listing phoneList. Picking an entry takes the text after its colon and,
 * after a confirm dialog, opens the dialer with it. The coordinates and hospId read in init are
 * forwarded as extras, with hospId sent as a string.
 */
package com.neusoft.dxhospital.patient.main.hospital.hospintroduce;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.hospital.navigation.NXHospNavigationActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXSelectAllDeptActivity;
import com.neusoft.dxhospital.patient.ui.widget.ActionSheet;
import com.telralor.api1.tf.resp.GetGuideResp;
import com.telralor.api1.tf.resp.PhoneNoDto;
import com.telralor.logic.utils.LogUtils;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 医院介绍
 */
public class NXHospIntroduceActivity extends NXBaseActivity implements ActionSheet.MenuItemClickListener,Serializable {
    @ViewInject(R.id.tv_phone_num)
    private TextView tvPhoneNum;
    @ViewInject(R.id.tv_guide)
    private TextView tvDesc;
    @ViewInject(R.id.address)
    private TextView tvAddress;
    @ViewInject(R.id.rl_department_introduce)
    private AutoScaleRelativeLayout rlDepartmentIntroduce;

    private String address;
    private String longitude;
    private String latitude;
    private String hospName;
    private String[] phoneList;

    /**
     * -1 when the launching Intent carries no hospId extra; it is forwarded as a string, so -1
     * becomes "-1".
     */
    private int hospId = -1;
    private static final String TAG = "NXHospIntroduceActivity";
    private LogUtils logUtils = LogUtils.getLog();

    /**
     * Extra key, set to true on the department-selection Intent to mark that it was started from
     * this screen.
     */
    public static final String IS_FROM_HOSP_INTRODUCE="isFromHospIntroduce";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosp_info);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_hosp_introduce_activity));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_hosp_introduce_activity));
    }

    private void init() {
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        hospName = intent.getStringExtra("hospName");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        // GetPhoneList calls size() on this list, so the launching screen must supply the telList
        // extra.
        List<PhoneNoDto> phoneNos = (List<PhoneNoDto>) getIntent().getSerializableExtra("telList");
        phoneList = GetPhoneList(phoneNos);
        tvAddress.setText(address);
        String tel = intent.getStringExtra("tel");
        // An empty tel shows the noneaddr placeholder. onClick compares the shown text against
        // that same string, so the placeholder never opens the phone sheet.
        if (TextUtils.isEmpty(tel)){
            tvPhoneNum.setText(getString(R.string.noneaddr));
        }else {
            tvPhoneNum.setText(tel);
        }
        hospId = intent.getIntExtra("hospId",-1);
        logUtils.d(TAG, hospId + " : hospId in NXHospIntroduceActivity init");
        tvDesc.setText(intent.getStringExtra("desc"));
    }

    /**
     * Copies each entry's phone number, in order, into an array. The ActionSheet shows this array
     * as its items, so onItemClick can index it by itemPosition. An empty list gives a zero-length
     * array.
     */
    public String[] GetPhoneList(List<PhoneNoDto> phoneList){
        List<String> phoList = new ArrayList<>();
        for (int i = 0;i < phoneList.size(); i ++){
            PhoneNoDto mPhoneNoDto = phoneList.get(i);
            phoList.add(mPhoneNoDto.getPhoneNo());
        }
        return phoList.toArray(new String[phoList.size()]);
    }

    @OnClick({R.id.layout_previous, R.id.layout_in_hosp_map,
            R.id.layout_phone, R.id.layout_in_hosp_navi,
            R.id.rl_department_introduce})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.layout_previous:
                finish();
                break;
            //跳到用户地图
            case R.id.layout_in_hosp_navi:
                // The map opens only when both coordinates are non-empty; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    Intent intent = new Intent(this, NXHospMapActivity.class);
                    logUtils.d(TAG, hospId + " : hospId in layout_in_hosp_map");
                    intent.putExtra("hospName", hospName);
                    intent.putExtra("address", address);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    startActivity(intent);
                }
                break;
            //拨打客户电话
            case R.id.layout_phone:
                // The shown phone text only decides whether the sheet opens; the sheet itself
                // lists phoneList.
                String phone = "";
                if (tvPhoneNum != null) {
                    phone = tvPhoneNum.getText().toString();
                }
                //医院电话不为空时弹窗提醒
                if (!TextUtils.isEmpty(phone) && !phone.equals(getString(R.string.noneaddr))) {
                    showActionSheet(phone);
                }
                break;
            //跳转到院内导航
            case R.id.layout_in_hosp_map:
                Intent intent = new Intent(this, NXHospNavigationActivity.class);
                logUtils.d(TAG, hospId + " : hospId in layout_in_hosp_map");
                intent.putExtra("hospId", hospId+"");
                startActivity(intent);
                break;
            //跳转到科室选择页面
            case R.id.rl_department_introduce:
                Intent deptIntent = new Intent(this,NXSelectAllDeptActivity.class);
                deptIntent.putExtra("hospId",hospId +"");
                deptIntent.putExtra("hospName",hospName);
                deptIntent.putExtra("latitude",latitude);
                deptIntent.putExtra("longitude",longitude);
                deptIntent.putExtra(IS_FROM_HOSP_INTRODUCE,true);
                startActivity(deptIntent);
                break;

            default:
                break;
        }
    }

    private void showActionSheet(String phone) {
        // The ActionSheet style is applied before the sheet is constructed, so the sheet's views
        // are created under that theme.
        setTheme(R.style.ActionSheet);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle(getString(R.string.cancle));
        menuView.addItems(phoneList);

        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }


    private String[] getPhoneList(String phone) {
        return phone.split(",");
    }


    /**
     * 取冒号（半角或全角）之后的号码部分
     */
    private String getPhoneNum(String pString){
        // The half-width colon is checked before the full-width one, and the first one found is
        // used. Example: "A:B" gives "B". With no colon, end stays -1, so substring(0) returns the
        // whole string. "A:" gives an empty string, which onItemClick ignores.
        int  end = -1;
        if (pString.contains(":")){
            end = pString.indexOf(":");
        } else if (pString.contains("：")){
            end = pString.indexOf("：");
        }
        int last = pString.length();
        return pString.substring(end+1,last);
    }
    private void callGetGuideApi() {
        showWaitingDialog();
        Observable.create(new Observable.OnSubscribe<GetGuideResp>() {

            @Override
            public void call(Subscriber<? super GetGuideResp> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        GetGuideResp resp = nioxApi.getGuide(hospId);
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    } catch (Exception error) {
                        subscriber.onError(error);
                    }
                }
            }
        }).compose(this.<GetGuideResp>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetGuideResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onNext(GetGuideResp resp) {
                    }
                });
    }

    //弹窗点击实现
    @Override
    public void onItemClick(ActionSheet actionsheet, int itemPosition) {
        // itemPosition indexes phoneList, the same array passed to addItems in showActionSheet.
        final String pString = phoneList[itemPosition];
        if (!TextUtils.isEmpty(pString)){
            final String pNum = getPhoneNum(pString);
            if (!TextUtils.isEmpty(pNum)){
                // Dialing happens only through the positive button; cancel just dismisses the
                // dialog.
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.certify), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves the
                        // call to the user.
                        Intent phoneIntent = new Intent(
                                Intent.ACTION_DIAL, Uri.parse("tel:" + pNum));
                        startActivity(phoneIntent);
                    }
                }).setTitle(getString(R.string.custom_tel_tip))
                        .setMessage(pNum).show();
            }
        }

    }
}
