/*
 * Lets a patient type a chief complaint and attach pictures before paying a consult registration,
 * with a countdown to the payment deadline. initView reads the patient, registration and deadline
 * data from the Intent. It starts a background thread that calls updateRemainTime each second and
 * wires the text watcher and picture grid. The confirm button is enabled only while the text is
 * longer than 10 characters, and each tick disables it once the countdown shows 00:00. Pictures
 * from Matisse or the camera go into mSelected, which the grid adapter shows and clickItemView
 * reads. Confirm sends the complaint on an IO thread and, on status 0, opens the payment screen
 * and finishes.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.register;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.ui.MyGridView;
import com.neusoft.dxhospital.patient.ui.widget.ActionSheet;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.neusoft.dxhospital.patient.utils.NXStartCameraUtils;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.ComplaintResp;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.NXPermissionUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the adapter's click callback so taps on grid cells arrive in clickItemView.
 */
public class NXAddChiefComplaintActivity extends NXBaseActivity implements GridViewAddImgesAdpter.OnItemClickListener {
    private Context mContext;
    @ViewInject(R.id.btn_confirm_chief)
    private Button btnConfirmChief;
    private static LogUtils logUtil = LogUtils.getLog();
    private final static String TAG = "NXConfirmCCROrderActivity";
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_card_num)
    private TextView tv_card_num;
    @ViewInject(R.id.img_header)
    private ImageView img_header;
    @ViewInject(R.id.ed_complaint)
    private EditText ed_complaint;
    @ViewInject(R.id.gridview_pic)
    private MyGridView gridviewPic;
    @ViewInject(R.id.tv_add_chief_time_dead_line)
    private TextView tvAddChiefTip;
    private GridViewAddImgesAdpter mGridViewAddImgesAdpter;
    private String cardNo;
    private String patientName;
    private String patientId;
    private String gender;
    private String patientImg;
    private String regId, orderId;
    private String regFee;
    /**
     * Deadline in epoch milliseconds parsed from the outTime extra; stays 0 if parsing fails, and
     * is forwarded unchanged to the payment screen.
     */
    private long outTime;
    /**
     * Decremented by the countdown thread and read on the UI thread in updateRemainTime.
     */
    private long remainSeconds;         // 剩余时间(秒)
    /**
     * Picked picture Uris shared by onActivityResult, the grid adapter and clickItemView; Matisse
     * results replace the list, camera captures append to it.
     */
    private List<Uri> mSelected;
    /**
     * String copy of mSelected, rebuilt by getUriToString for the picture viewer.
     */
    private ArrayList<String> mSelectedImg;
    /**
     * Request code given to Matisse in startAlbum and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int REQUEST_CODE_SELECT_AVATAR = 0x1b;

    /**
     * Permission request codes from the action sheet; onRequestPermissionsResult maps CAMERA to
     * startCapture and READ to startAlbum.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_READ = 2;
    private static final int REQUEST_CODE_READ_PHONE_STATE = 3; // 获得读取手机状态的权限
    private static final int REQUEST_CODE_TREATMENT = 0x1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chief_complaint);
        ViewUtils.inject(this);
        mContext = this;
        initView();
    }

    private void initView() {
        cardNo = getIntent().getStringExtra("card_no");
        patientName = getIntent().getStringExtra("patientName");
        patientId = getIntent().getStringExtra("patientId");
        gender = getIntent().getStringExtra("gender");
        patientImg = getIntent().getStringExtra("patientImg");
        // Parsed below with the pattern yyyyMMddHHmmss.
        String exTime = getIntent().getStringExtra("outTime");
        // Appending an empty string turns a null extra into the text "null", so the parse is
        // always tried; any failure is swallowed and outTime stays 0.
        if (!TextUtils.isEmpty(exTime + "")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                        Locale.CHINA);
                outTime = sdf.parse(exTime).getTime();
            } catch (Exception e) {
            }
        }
        Date date = new Date();
        // 当前时间
        long downServerTime = date.getTime();
        // Example: a deadline 5 min 30 s ahead gives 330; an outTime of 0 gives a large negative
        // value, which updateRemainTime clamps to 00:00, showing the timeout text at once.
        remainSeconds = (outTime - downServerTime) / 1000;
        tvAddChiefTip.setVisibility(View.VISIBLE);
        // Called on the UI thread here, so runOnUiThread runs the update immediately and the tip
        // is filled before the first tick.
        updateRemainTime();

        // 启动剩余时间计时
        new Thread() {
            @Override
            public void run() {
                // A plain thread that ticks once a second until remainSeconds reaches 0 or the
                // screen finishes. It never starts looping if the time has already run out.
                while (remainSeconds > 0 && !isFinishing()) {
                    try {
                        sleep(1000);
                        // After the decrement from 1 to 0, this last update shows the timeout text
                        // before the loop condition ends the thread.
                        remainSeconds--;
                        updateRemainTime();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();


        regId = getIntent().getStringExtra("regId");
        orderId = getIntent().getStringExtra("orderId");
        regFee = getIntent().getStringExtra("ccr_reg_fee");
        tv_name.setText(patientName);
        // Prefixes the card number with the localized label.
        tv_card_num.setText(getString(R.string.card_no) + cardNo);

        // gridView 处理
        mSelected = new ArrayList<>();

        // 先设置按钮属性，再设置输入框属性
        btnConfirmChief.setEnabled(false);
        // Once attached, every edit re-checks the length rule in complaintTextWatcher.
        ed_complaint.addTextChangedListener(complaintTextWatcher);

        // Created with no data; setData fills it after the first picture result.
        mGridViewAddImgesAdpter = new GridViewAddImgesAdpter(
                null, mContext);

        gridviewPic.setAdapter(mGridViewAddImgesAdpter);
        //设置监听器
        mGridViewAddImgesAdpter.setmOnItemClickListener(this);

        // With an avatar URL, xUtils loads it and the bitmap is cropped round; on load failure the
        // gender fallback applies only when gender is non-empty.
        if (!TextUtils.isEmpty(patientImg)) {     //自定义头像
            BitmapUtils utils = new BitmapUtils(this);
            utils.display(img_header, patientImg, new BitmapLoadCallBack<ImageView>() {

                @Override
                public void onLoadCompleted(ImageView imageView, String s,
                                            Bitmap bitmap,
                                            BitmapDisplayConfig bitmapDisplayConfig,
                                            BitmapLoadFrom bitmapLoadFrom) {
                    imageView.setImageBitmap(NXBitmapUtils.toRoundBitmap(bitmap));
                }

                @Override
                public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                    if (!TextUtils.isEmpty(gender)) {
                        if (gender.equals("0")) {
                            img_header.setBackgroundResource(R.drawable.pic_female_me);
                        } else {
                            img_header.setBackgroundResource(R.drawable.pic_male_me);
                        }
                    }
                }
            });

        } else {       //默认头像
            // Without a URL, "0" picks the female picture and any other value, including null,
            // picks the male one.
            if ("0".equals(gender)) {
                img_header.setBackgroundResource(R.drawable.pic_female_me);
            } else {
                img_header.setBackgroundResource(R.drawable.pic_male_me);
            }
        }


    }

    /**
     * 触发条件更新剩余时间
     */
    private void updateRemainTime() {
        // Posts to the UI thread because the countdown thread calls this as well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 330 seconds give 5 and 30; negative counts are clamped to 0 in both
                // parts, which leads to the timeout branch below.
                long minute = remainSeconds / 60;
                long second = remainSeconds % 60;
                if (minute < 0) {
                    minute = 0;
                }
                if (second < 0) {
                    second = 0;
                }

                String tipStr = getResources().
                        getString(R.string.pay_time_dead_line);
                String tipOutTime = getResources().getString(R.string.pay_prompt);
                // The resource string takes minute and second as its two format arguments and is
                // rendered as HTML.
                String deadLineTime = String.format(tipStr, (int) minute, (int) second);
                try {
                    tvAddChiefTip.setText(Html.fromHtml(deadLineTime));
                    String complaint = ed_complaint.getText().toString();
                    // Same length rule as the text watcher, so each tick re-enables the button
                    // while the text is long enough and time remains.
                    if (complaint.length() > 10) {
                        btnConfirmChief.setEnabled(true);
                    } else {
                        btnConfirmChief.setEnabled(false);
                    }
                    // 时间为 00:00时,显示超时提示,按钮设置为不可点击
                    if (minute == 0 && second == 0) {
                        tvAddChiefTip.setVisibility(View.VISIBLE);
                        btnConfirmChief.setEnabled(false);
                        tvAddChiefTip.setText(tipOutTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Only afterTextChanged acts: more than 10 characters, i.e. 11 or more, enables the button.
     */
    private TextWatcher complaintTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String complaint = ed_complaint.getText().toString();
            if (complaint.length() > 10) {
                btnConfirmChief.setEnabled(true);
            } else {
                btnConfirmChief.setEnabled(false);
            }

        }
    };

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matisse results replace the whole list, so earlier camera captures drop out of the grid.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            mGridViewAddImgesAdpter.setData(mSelected);
        }

        // 8 is the request code startCapture passes to the camera helper; the captured Uri is
        // taken from NXStartCameraUtils and appended.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            mSelected.add(NXStartCameraUtils.getUri());
            mGridViewAddImgesAdpter.setData(mSelected);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted only when at least one result exists and every result is granted; a denial or an
        // empty result does nothing.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                startCapture();
            } else if (requestCode == REQUEST_CODE_READ) {
                startAlbum();
            }
        }
    }

    @OnClick({R.id.ll_previous, R.id.btn_confirm_chief})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_previous:
                finish();
                break;


            case R.id.btn_confirm_chief:
                callAddComplaintApi();
                break;

        }

    }

    private void showActionSheet() {
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle(getString(R.string.cancle));
        // Item 0 is the camera entry and item 1 the album entry; itemClickListener relies on this
        // order.
        menuView.addItems(getString(R.string.camera),
                getString(R.string.select_from_photo));
        menuView.setItemClickListener(itemClickListener);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    private ActionSheet.MenuItemClickListener itemClickListener = new ActionSheet.MenuItemClickListener() {

        @Override
        public void onItemClick(ActionSheet actionSheet, int itemPosition) {
            switch (itemPosition) {
                case 0:
                    // From Android M on, storage and camera permissions are requested first and
                    // the flow continues in onRequestPermissionsResult; older versions start at
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] PERMISSIONS_CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        NXPermissionUtil.requestPermission(NXAddChiefComplaintActivity.this, PERMISSIONS_CAMERA,
                                REQUEST_CODE_CAMERA);
                    } else {
                        startCapture();
                    }

                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        NXPermissionUtil.requestPermission(NXAddChiefComplaintActivity.this, PERMISSIONS_STORAGE,
                                REQUEST_CODE_READ);
                    } else {
                        startAlbum();
                    }

                    break;
            }


        }
    };


    private void startAlbum() {
        // Allows all media types and up to 9 items, with in-picker capture through a FileProvider;
        // results return under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.allOf())
                .theme(R.style.Matisse_Zhihu)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.neusoft.hsyk.patient.fileprovider"))
                .maxSelectable(9)
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);

    }

    /**
     * Request code 8 ties the capture result to the matching branch in onActivityResult.
     */
    private void startCapture() {
        // Each capture writes to its own file name, so earlier pictures stay.
        NXStartCameraUtils.startCameraByPath(this, 8,
                new File(Environment.getExternalStorageDirectory(), "clip_temp" + System.currentTimeMillis() + ".png"));
    }


    /**
     * @MethodName: callAddComplaintApi
     * @Description : 添加主诉的调用
     * @ReturnType void
     */
    public void callAddComplaintApi() {
        // The dialog is hidden in onCompleted, onNext or onError. A null response completes without
        // onNext, so no navigation happens.
        showWaitingDialog();
        // The request runs on an IO thread, with its callbacks on the main thread.
        Observable<ComplaintResp> observable
                = Observable.create(new Observable.OnSubscribe<ComplaintResp>() {

            @Override
            public void call(Subscriber<? super ComplaintResp> subscriber) {
                // getAddComplaint runs here on the IO thread, reading the complaint text and
                // parsing patientId and regId.
                ComplaintResp resp = getAddComplaint();
                if (resp != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(resp);
                    subscriber.onCompleted();
                } else if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ComplaintResp>() {
                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides the dialog; nothing is shown to the user.
                        hideWaitingDialog();
                    }

                    @Override
                    public void onNext(ComplaintResp resp) {

                        try {
                            hideWaitingDialog();
                            RespHeader header = resp.getHeader();
                            if (header != null) {
                                // Only status 0 leads to payment; any other status leaves the
                                // screen open with the text kept.
                                if (header.getStatus() == 0) {
                                    toPayAction();
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Called from onNext, already on the main thread, so runOnUiThread runs the body immediately.
     */
    void toPayAction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NXAddChiefComplaintActivity.this,
                        WXPayEntryActivity.class);
                intent.putExtra("patientName", patientName);
                intent.putExtra("patientId", patientId);
                // Passes the parsed deadline in milliseconds, and the registration fee as
                // totalFee.
                intent.putExtra("outTime", outTime);
                intent.putExtra("totalFee", regFee);
                intent.putExtra("orderId", orderId);
                // Same hospital id that getAddComplaint sends.
                intent.putExtra("hospId", "90000");
                intent.putExtra("payType", WXPayEntryActivity.PayType.CCR_PAY_REG);
                intent.putExtra("regId", regId);
                intent.putExtra("appointment_confirm", 1);      //预约的重置
                // The screen finishes right after, and onActivityResult has no branch for
                // REQUEST_CODE_TREATMENT.
                startActivityForResult(intent, REQUEST_CODE_TREATMENT);
                NXAddChiefComplaintActivity.this.finish();
            }
        });
    }

    /**
     * 添加主诉
     *
     * @return
     */
    public ComplaintResp getAddComplaint() {
        // patientId and regId come from Intent extras as strings; a null or non-numeric value
        // makes parseInt throw, and the request ends without navigation.
        return nioxApi.complaint(Integer.parseInt("90000"), Integer.parseInt(patientId),
                ed_complaint.getText().toString(), cardNo, patientName, Integer.parseInt(regId), null);
    }


    /**
     * Reuses one list and clears it first, so repeated taps don't duplicate entries; the order
     * matches mSelected, so the viewer position lines up.
     */
    private void getUriToString() {
        if (mSelectedImg == null) {
            mSelectedImg = new ArrayList<>();
        } else {
            mSelectedImg.clear();
        }

        // 将Uri类型集合转换成String类型
        for (int i = 0; i < mSelected.size(); i++) {
            mSelectedImg.add(mSelected.get(i).toString());
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // onPageStart in onResume pairs with onPageEnd here under the same page name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.add_chief_complaint_activity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.add_chief_complaint_activity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void clickItemView(int postion) {
        // With 9 pictures, the Matisse limit, every cell opens the viewer. Otherwise a tap on the
        // position equal to the count, one past the last picture, opens the action sheet. Example:
        // with 3 pictures, position 3 adds a picture and position 1 views the second.
        if (mSelected != null && mSelected.size() == 9) {   //当上传图片为9张时
            getUriToString();
            Intent intent = new Intent(mContext, NXPicViewerActivity.class);
            intent.putStringArrayListExtra("pic", mSelectedImg);
            intent.putExtra("pos", postion);
            startActivity(intent);
        } else if (mSelected != null && postion == mSelected.size()) {
            showActionSheet();
        } else if (mSelected == null) {
            showActionSheet();
        } else {
            getUriToString();
            Intent intent = new Intent(mContext, NXPicViewerActivity.class);
            intent.putStringArrayListExtra("pic", mSelectedImg);
            intent.putExtra("pos", postion);
            startActivity(intent);
        }
    }
}
