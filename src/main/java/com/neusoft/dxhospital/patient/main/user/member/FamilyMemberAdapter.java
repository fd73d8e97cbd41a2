/*
 * Binds a list of PatientDto records to list rows, one row per patient showing a gender icon, an
 * avatar, the name, a masked ID number, an age and a masked phone number. Rows are recycled
 * through a ViewHolder that stores the row's current position, so the tap and long-press
 * listeners, attached once when a row is inflated, look up the patient when the event fires. A tap
 * opens NXPersonalInfoActivity with that patient. A long press confirms deletion and hands
 * TaskScheduler this adapter with the method name "removePatient"; on a zero status the hosting
 * NXFamilyMemberActivity reloads its list from the server. Avatars load asynchronously through
 * BitmapUtils, are drawn round, and fall back to a gender default.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.api1.tf.resp.RemovePatientResp;
import com.telralor.logic.net.NetServiceImplByThrift;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.NXCacheUtils;
import com.telralor.logic.utils.NXThriftUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户就诊人适配器
 *
 */
public class FamilyMemberAdapter extends BaseAdapter {

    private static final String TAG = "FamilyMemberAdapter";
    private static LogUtils logUtil = LogUtils.getLog();

    /**
     * One loader per adapter, used by loadImage for every row's avatar.
     */
    private BitmapUtils bitmapUtils;
    private Context cxt = null;
    private LayoutInflater inflater = null;
    /**
     * Holds the caller's list reference as given; getCount and getItem read it directly, and a
     * null list yields zero rows.
     */
    private List<PatientDto> patientDtoList = null;
    private long patientId = -1;

    public FamilyMemberAdapter(Context context, List<PatientDto> patientDtoList) {
        this.cxt = context;
        this.patientDtoList = patientDtoList;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        bitmapUtils = new BitmapUtils(context);
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getItem for a position.
        return patientDtoList != null ? patientDtoList.size() : 0;
    }

    @Override
    public PatientDto getItem(int position) {
        return patientDtoList != null ? patientDtoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not patient ids, so they shift whenever the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 用户信息(就诊人列表)数据汇集器
        try {
            PatientDto patientDto = getItem(position);

            logUtil.d(TAG, "in getView(), position=" + position
                    + ", patientDto=" + patientDto);

            ViewHolder holder;
            // Inflation and listener setup happen only for a fresh view; a recycled view keeps its
            // listeners, which is why they read holder.position instead of capturing this call's
            // position.
            if (convertView == null) {
                // 没有View进行实例化
                convertView = this.inflater.inflate(R.layout.list_client_item,
                        null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = null;
                        try {
                            // The tag is the ViewHolder set further down, whose position is
                            // refreshed on every bind, so a reused row opens the patient it
                            // currently shows.
                            holder = (ViewHolder) v.getTag();
                            PatientDto patientDto = getItem(holder.position);
                            logUtil.d(TAG, "in View.OnClickListener(), pos="
                                    + holder.position + ", patientDto"
                                    + patientDto);
                            Intent intent = new Intent(cxt,
                                    NXPersonalInfoActivity.class);
                            // Clears any cached personal-info patient before the page is opened
                            // with this row's patient.
                            NXCacheUtils
                                    .remove("personalInfoCachePatientDto");
                            intent.putExtra("keyPatientDto",
                                    patientDto);
                            // The isChild extra is added only when the DTO's flag is "1";
                            // otherwise it is absent.
                            if ("1".equals(patientDto.getIsChild())) {
                                intent.putExtra("isChild",
                                        true);
                            }
                            cxt.startActivity(intent);
                        } catch (Exception e) {
                            logUtil.e(TAG, "", e);
                        }
                    }
                });
                // 长按删除
                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(final View v) {
                        final ViewHolder holder = (ViewHolder) v.getTag();
                        PatientDto patientDto = getItem(holder.position);

                        try {
                            // The id is parsed before the dialog is built, so a non-numeric id is
                            // logged and no dialog appears, though the long press is still
                            // consumed.
                            final long currentPatientId = Long.parseLong(patientDto.getPatientId());

                            new AlertDialog.Builder(
                                    v.getContext())
                                    .setTitle(R.string.health_card_delete)
                                    .setMessage(R.string.delete_tip)
                                    .setNegativeButton(R.string.delete_cancel,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        int which) {
                                                    // Cancel only closes the dialog; nothing is sent.
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setPositiveButton(R.string.delete_confirm,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        int which) {
                                                    // 删除就诊人的任务完成回调的监听器接口
                                                    TaskScheduler.OnResultListener listener = new TaskScheduler.OnResultListener() {

                                                        @Override
                                                        public void onResultCreated(
                                                                TaskScheduler taskScheduler) {
                                                            // The task result is cast to the return type of
                                                            // removePatient below; UI work is posted to the row
                                                            // view rather than done here.
                                                            RemovePatientResp removePatientResp = (RemovePatientResp) taskScheduler
                                                                    .getResult();
                                                            try {
                                                                // Status 0 means success and triggers the posted
                                                                // refresh; any other status is only logged, and a
                                                                // null response or header lands in the catch.
                                                                if (removePatientResp
                                                                        .getHeader()
                                                                        .getStatus() != 0) {
                                                                    logUtil.d(TAG,
                                                                            "status ERROR !!!");
                                                                } else {
                                                                    // 刷新(重新从服务器获取)就诊人列表
                                                                    v.post(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            dialog.dismiss();
                                                                            // The list is reloaded only when the adapter's
                                                                            // context is NXFamilyMemberActivity; with any other
                                                                            // context a successful delete refreshes nothing.
                                                                            if (cxt instanceof NXFamilyMemberActivity) {
                                                                                NXFamilyMemberActivity act = (NXFamilyMemberActivity) cxt;
                                                                                act.getPatientsFromSrv();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            } catch (Exception e) {
                                                                logUtil.e(TAG,
                                                                        "delete member ERROR!!!",
                                                                        e);
                                                            }
                                                        }
                                                    };
                                                    // 删除就诊人的入参
                                                    Object[] params = {currentPatientId};
                                                    // The method name and the one-element params array
                                                    // must match removePatient(long) below;
                                                    // currentPatientId is boxed to a Long in the array.
                                                    TaskScheduler.Builder builder = new TaskScheduler.Builder(
                                                            FamilyMemberAdapter.this,
                                                            "removePatient", params, listener);
                                                    builder.execute();// 执行任务
                                                }
                                            }).show();
                        } catch (Exception e) {
                            logUtil.e(TAG, "patientId ERROR!!!", e);
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });

                holder = new ViewHolder();
                // ViewUtils fills the holder's @ViewInject fields by looking up their ids in
                // convertView.
                ViewUtils.inject(holder, convertView);// 为了引用控件
                convertView.setTag(holder);
                
            } else {// 已经加载过View
                // A recycled view's tag is the holder created when that view was first inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            // When getItem returns null, the view is returned without being rebound.
            if (holder != null && patientDto != null) {
                // 就诊人信息及控件关联
                holder.position = position;

                // 校验就诊人Id
                if (patientDto.isSetPatientId()) {
                    try {
                        // Parsed only to log a non-numeric id; binding goes on either way.
                        Long.parseLong(patientDto.getPatientId());
                    } catch (Exception e) {
                        logUtil.e(TAG,
                                "patientDto.getPatientId() ERROR!!!", e);
                    }
                }
                // 头像背景、头像
                int gender = -1;
                // 性别
                // Reused views keep the previous row's images, so both are cleared first.
                holder.ivSex.setImageDrawable(null);
                holder.ivPic.setImageDrawable(null);
                // An empty gender string counts as "1", so it shows the man icon; 0 shows the
                // woman icon and any other number the man icon. A non-numeric value throws and the
                // outer catch leaves the rest of the row unbound. An unset gender stays -1.
                if (patientDto.isSetGender()) {
                    String genderStr = patientDto.getGender();
                    if (TextUtils.isEmpty(genderStr)) {
                        genderStr = "1";
                    }
                    gender = Integer.parseInt(genderStr);
                    if (gender == 0) {
                        holder.ivSex.setImageResource(R.drawable.woman);
                    } else {
                        holder.ivSex.setImageResource(R.drawable.man);
                    }
                }
                // The gender default is set first and is replaced only if a head image URL loads.
                setHeadBack(holder.ivPic, position, gender);
                if (!TextUtils.isEmpty(patientDto.getPatientHead())) {
                    loadImage(patientDto.getPatientHead(), holder.ivPic, position, gender);
                }
                // 姓名
                holder.tvName.setText("");
                if (patientDto.isSetName()) {
                    String name = patientDto.getName();
                    holder.tvName.setText(name);
                }
                // 身份证号、年龄
                holder.tvId.setText("");
                holder.tvAge.setText("");
                // Only papers type "1" gets a masked number and an age from the number; other
                // types leave the ID text blank unless the empty-number check below sets it.
                if (patientDto.isSetPapersTypeId()) {
                    String papersTypeId = patientDto.getPapersTypeId();
                    /*
                     * 证件类型为身份证，从证件号中解析年龄
                     */
                    if ("1".equals(papersTypeId)) {// 身份证
                        if (patientDto.isSetPapersNo()) {
                            String papersNo = patientDto.getPapersNo();
                            // 身份证号隐藏出生日期
                            holder.tvId.setText(maskIdBirth(papersNo));
                            // 从身份证号中获取生日
                            Date birth = getBirth(papersNo);
                            // The parsed birth is formatted back to yyyyMMdd because
                            // getAge4HealthCard takes a date string and builds the age text.
                            if (birth != null) {
                                DateUtils utils = DateUtils.getInstance(cxt);
                                String birthStr = utils
                                        .getStringFromeDateByFormat(birth,
                                                "yyyyMMdd");
                                birthStr = utils.getAge4HealthCard(birthStr,
                                        cxt);
                                holder.tvAge.setText(birthStr);
                            }
                        }
                    }
                }
                // An empty papers number always shows the none_till_now text, whatever the papers
                // type.
                if (TextUtils.isEmpty(patientDto.getPapersNo())){
                	holder.tvId.setText(cxt.getString(R.string.none_till_now));
                }
                // bornDate is used only when the ID number gave no age. Born 2020-06-15 and today
                // 2024-06-01 gives getAge 4 - 1 = 3, which is formatted into the age string. A
                // result of 0 or -1 (under a year, a future date, or an unparsed date) falls back
                // to getAge4HealthCard.
                String bornDateStr = NXThriftUtils.getTypedValue(patientDto, "bornDate", "");
                if (!TextUtils.isEmpty(bornDateStr)){
	                if (TextUtils.isEmpty(holder.tvAge.getText().toString())){
	                	DateUtils utils = DateUtils.getInstance(cxt);
	                	int currentAge = getAge(utils.getDateByYYYYMMDDString(bornDateStr));
	                	if (currentAge > 0){
		                	holder.tvAge.setText(String.format(cxt.getString(R.string.age), String.valueOf(currentAge)));
	                	}else{
		                   	String birthStr = utils.getAge4HealthCard(bornDateStr,cxt);                            
		                   	holder.tvAge.setText(birthStr);
	                	}
                    }
                }
                // 电话(隐藏中间四位)
                holder.tvTel.setText("");
                // For example, "13812345678" shows as "138****5678". Any other length makes
                // maskPhoneNo return null, which leaves the field blank.
                if (patientDto.isSetPhoneNo()) {
                    String phoneNo = patientDto.getPhoneNo();
                    if (phoneNo != null) {
                        holder.tvTel.setText(maskPhoneNo(phoneNo));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while binding is logged, and the partly bound view is still returned
            // so the list keeps working.
            logUtil.e(TAG, "", e);
        }
        return convertView;
    }

    /**
     * 头像设置
     * @param personPic
     * @param i
     * @param gender
     */
	private void setHeadBack(ImageView personPic, int i, int gender) {
        	// Only 0 and 1 set an image; -1 (gender unset) leaves the view as it was, which
        	// getView has just cleared.
        	if(gender == 0){//女
                personPic.setImageResource(R.drawable.pic_female_me);
                
            }else if(1 == gender){//男
            	personPic.setImageResource(R.drawable.pic_male_me);
            }
	}
	
	/**
	 * Display starts the asynchronous load into img_header. Success swaps in a round copy of the
	 * bitmap; failure restores the gender default.
	 */
	private void loadImage(String url, final ImageView img_header, final int i, final int gender) {
        bitmapUtils.display(img_header, url, new BitmapLoadCallBack<ImageView>() {

            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                // A null bitmap leaves the default avatar set earlier by getView.
                if (bitmap != null) {
                    container.setImageBitmap(NXBitmapUtils.toRoundBitmap(bitmap));
                }
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                setHeadBack(img_header, i, gender);
            }
        });
    }

    /**
     * Holds the row's views, injected by id, plus the position last bound to them, which the
     * listeners read when the row is tapped or long-pressed.
     */
    static class ViewHolder {
        @ViewInject(R.id.client_container)
        AutoScaleRelativeLayout clientContainer;
        @ViewInject(R.id.iv_pic)
        ImageView ivPic;
        @ViewInject(R.id.iv_pic_v)
        ImageView ivPicV;
        @ViewInject(R.id.tv_name)
        TextView tvName;
        @ViewInject(R.id.tv_id)
        TextView tvId;
        @ViewInject(R.id.tv_tel)
        TextView tvTel;
        @ViewInject(R.id.iv_default)
        ImageView ivDefault;
        @ViewInject(R.id.iv_sex)
        ImageView ivSex;
        @ViewInject(R.id.tv_age)
        TextView tvAge;
        int position = 0;
    }

    /**
     * Reached through TaskScheduler with the Long from the params array built in the long-press
     * dialog; it delegates to the shared Thrift network service.
     */
    public RemovePatientResp removePatient(long currentPatientId) {
        return NetServiceImplByThrift.getInstance(cxt).removePatient(currentPatientId);
    }

    /**
     * 从身份证中解析生日
     *
     * @param id
     * @return
     */
    private static Date getBirth(String id) {
        Date date = null;
        // Only 15- and 18-character numbers are parsed; any other length, or a null id, returns
        // null.
        if (id != null) {
            try {
                String birthday = null;
                if (15 == id.length()) {// 15位身份号码
                    // A 15-character number's yyMMdd is always in the 1900s, so "900102" reads as
                    // 1990. The default lenient parsing rolls an out-of-range month or day over
                    // instead of failing.
                    birthday = "19" + id.substring(6, 12);
                    date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                            .parse(birthday);
                } else if (18 == id.length()) {// 18位身份号码
                    // For example, "110101199003071234" gives "19900307", read as 7 March 1990.
                    birthday = id.substring(6, 14);
                    date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                            .parse(birthday);
                }
            } catch (Exception e) {
                logUtil.e(TAG, "in getBirth() ERROR !!", e);
            }
        }
        return date;
    }

    /**
     * 通过date-of-birth 计算年龄
     *
     * @param dateOfBirth
     * @return
     */
    private static int getAge(Date dateOfBirth) {

        // Returns 0 for a null date and -1 for a future one. The age drops by one when today's month
        // and day are before the birthday's, e.g. born 31 Dec 2000, today 1 Jun 2024 gives 24 - 1 =
        // 23.
        int age = 0;

        try {
            Calendar born = Calendar.getInstance();
            Calendar now = Calendar.getInstance();

            if (dateOfBirth != null) {
                now.setTime(new Date());
                born.setTime(dateOfBirth);
                if (born.after(now)) {
                    return -1;
                }
                age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                // Month is compared first; the day matters only when both dates fall in the same
                // month.
                if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                        || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
                    age -= 1;
                }
            }
        } catch (Exception e) {
            logUtil.e(TAG, "", e);
        }

        return age;
    }

    /**
     * 隐藏手机号中间四位
     *
     * @param phoneNo
     * @return
     */
    private static String maskPhoneNo(String phoneNo) {
        String maskStr = null;
        if (phoneNo != null) {
            try {
                // Keeps the first three and last four characters, so only 11-character numbers are
                // masked; anything else returns null.
                if (11 == phoneNo.length()) {
                    maskStr = phoneNo.substring(0, 3) + "****"
                            + phoneNo.substring(7, phoneNo.length());
                }
            } catch (Exception e) {
                logUtil.e(TAG, "", e);
            }
        }
        return maskStr;
    }

    /**
     * 隐藏身份证中的出生日期
     *
     * @return
     */
    private static String maskIdBirth(String id) {
        String maskStr = null;
        if (id != null) {
            try {
                // Replaces the yyMMdd or yyyyMMdd part after the six-character prefix with the
                // same number of stars, e.g. "110101199003071234" becomes "110101********1234";
                // other lengths return null.
                if (15 == id.length()) {
                    maskStr = id.substring(0, 6) + "******"
                            + id.substring(12);
                } else if (18 == id.length()) {
                    maskStr = id.substring(0, 6) + "********"
                            + id.substring(14);
                }
            } catch (Exception e) {
                logUtil.e(TAG, "", e);
            }
        }

        return maskStr;
    }

}
