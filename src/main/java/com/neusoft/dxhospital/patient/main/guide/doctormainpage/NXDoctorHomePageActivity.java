/*
 * Shows a doctor's profile page. onCreate reads the doctor id from the intent, scales the heights
 * of the collapsible sections to the screen, wires the scroll and click handlers, and then fetches
 * the doctor on an io thread. Only after that fetch completes does callEvaluateApi load the first
 * page of patient evaluations, so both requests share the docId field, which refreshDrUi may
 * overwrite from the response. Name, department, level, gender, hospital id and image path saved
 * from the doctor response are later read by the booking, sharing and title-bar handlers. The
 * favourite toggle flips operType at once, and callFavorDrApi flips it back when the server does
 * not confirm.
 */
package com.neusoft.dxhospital.patient.main.guide.doctormainpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.guide.patientEvaluate.NXEvaluateOfPatientActivity;
import com.neusoft.dxhospital.patient.main.hospital.appointment.doctorTimePoint.NXDoctorTimePointActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXLableView;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.neusoft.dxhospital.patient.utils.NXNumberUtil;
import com.neusoft.dxhospital.patient.utils.UmengClickAgentUtil;
import com.telralor.api1.tf.base.Page;
import com.telralor.api1.tf.req.GetDrReq;
import com.telralor.api1.tf.req.GetEvaluatesReq;
import com.telralor.api1.tf.resp.FavorDrResp;
import com.telralor.api1.tf.resp.GetDrResp;
import com.telralor.api1.tf.resp.GetEvaluatesResp;
import com.telralor.logic.utils.LogUtils;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.telralor.ui.layout.AutoScaleScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Relies on NXBaseActivity for nioxApi, the waiting dialog, isLogin, toLoginAction and
 * bindToLifecycle, which ties each Rx subscription below to this activity's lifecycle.
 */
public class NXDoctorHomePageActivity extends NXBaseActivity {
	private static final String TAG = "NXDoctorHomePageActivity";
	private static final int TITLE_COLOR = 4095; // 标题背景初始颜色
	private static final int NUM = 2;
	private static final int VIDEO_CONSULT = 3;
	/**
	 * Baseline screen height in pixels. adapterHeight divides the real height by it, so a
	 * 1920-pixel screen gives a factor of 1.5.
	 */
	private static final float HEIGHT = 1280f; // 基准高度
	private static final int MARGIN = 15;
	private static final float MIN_ALPHA = 0;
	private static final float MAX_ALPHA = 255;
	/**
	 * Extra scroll distance, scaled by variableHeight, that the page must travel past the header
	 * before the title bar shows the doctor's name.
	 */
	private static final int TITLE_HEIGHT = 150;
	private static final int ONLINE_READING = 2;
	private static final int IMAGE_TEXT = 1;
	/**
	 * Intent extra key read into needShowTeamInfo; a caller that omits it gets true.
	 */
	public static final String SHOW_TEAM_INFO = "need_show_team";
	private static final String STATUS_OPEN = "1"; //开通状态
	private static final String STATUS_CLOSE = "0"; //未开通状态
	/**
	 * Window for throttleFirst: only the first click in each 1000 ms passes, so a double tap
	 * cannot open a screen twice or send two favourite requests.
	 */
	private static final int THROTTLE_TIME = 1000; // 间隔时间
	private static final String PROVE_STATUS = "1";
	@ViewInject(R.id.layout_introduction)
	private AutoScaleLinearLayout layoutIntroduction; // 擅长描述
	private List<String> diseaseList = new ArrayList<String>(); // 擅长的病
	@ViewInject(R.id.tv_title_doc_name)
	private TextView tvTitleDocName;
	@ViewInject(R.id.ll_introduction)
	private AutoScaleLinearLayout llIntroduction;
	@ViewInject(R.id.label_show)
	private NXLableView labelShow;
	@ViewInject(R.id.iv_collection)
	private ImageView ivCollection;
	@ViewInject(R.id.scroll_view)
	private AutoScaleScrollView scrollView;
	@ViewInject(R.id.iv_introduction)
	private ImageView ivIntroduction;
	@ViewInject(R.id.tv_introduction)
	private TextView tvIntroduction;
	@ViewInject(R.id.iv_main_direction)
	private ImageView ivMainDirection;
	@ViewInject(R.id.ll_main_direction)
	private AutoScaleLinearLayout llMainDirection;
	@ViewInject(R.id.ll_work_space)
	private AutoScaleLinearLayout llWorkSpace;
	@ViewInject(R.id.ll_work)
	private AutoScaleLinearLayout llWork;
	@ViewInject(R.id.iv_work_space)
	private ImageView ivWorkSpace;
	@ViewInject(R.id.tv_main_direction)
	private TextView tvMainDirection;
	@ViewInject(R.id.ll_good_disease)
	private AutoScaleLinearLayout llGoodDisease;
	@ViewInject(R.id.iv_good_disease)
	private ImageView ivGoodDisease;
	@ViewInject(R.id.ll_disease)
	private AutoScaleLinearLayout llDisease;
	@ViewInject(R.id.ll_good)
	private AutoScaleLinearLayout llGood;
	@ViewInject(R.id.ll_share)
	private AutoScaleLinearLayout llShare;
	@ViewInject(R.id.rl_evaluate_of_patient)
	private AutoScaleRelativeLayout rlEvaluateOfPatient;
	@ViewInject(R.id.ll_evaluate)
	private AutoScaleLinearLayout llEvaluate;
	@ViewInject(R.id.tv_video_consult)
	private TextView tvVideoConsult;
	@ViewInject(R.id.tv_image_text_consult)
	private TextView tvImageTextConsult;
	@ViewInject(R.id.tv_online_reading)
	private TextView tvOnlineReading;
	@ViewInject(R.id.ll_booking_register)
	private AutoScaleLinearLayout llBookingRegister;

	private ViewGroup.LayoutParams vglpWorkSpace;
	/** 背景色 */
	@ViewInject(R.id.ll_title)
	private AutoScaleLinearLayout llTitle;
	@ViewInject(R.id.regist_lyout)
	private AutoScaleLinearLayout regist_lyout;

	@ViewInject(R.id.ll_image_text_consult)
	private AutoScaleLinearLayout llImageTextConsult;
	@ViewInject(R.id.ll_video_consult)
	private AutoScaleLinearLayout llVideoConsult;
	@ViewInject(R.id.ll_previous)
	private AutoScaleLinearLayout llPrevious;
	@ViewInject(R.id.tv_accepts_num)
	private TextView tv_accepts_num;// 接诊次数/访问量
	@ViewInject(R.id.tv_evaluate_num)
	private TextView tv_evaluate_num;// 好评率
	@ViewInject(R.id.tv_visits_num)
	private TextView tv_visits_num;
	@ViewInject(R.id.tv_doctor_name)
	private TextView tv_doctor_name;// 医生名字
	@ViewInject(R.id.tv_department_name)
	private TextView tv_department_name;
	@ViewInject(R.id.iv_doctor_head)
	private ImageView ivDoctorHead;// 医生头像信息
	@ViewInject(R.id.iv_doctor_head_status)
	private ImageView iv_doctor_head_status;
	@ViewInject(R.id.rb_level)
	private AppCompatRatingBar tv_rating_bar;
	@ViewInject(R.id.rb_good)
	private AppCompatRatingBar rbGood;// 评分
	@ViewInject(R.id.iv_status)
	private ImageView iv_status;
	@ViewInject(R.id.ll_main)
	private AutoScaleLinearLayout ll_main;
	@ViewInject(R.id.ll_job_place)
	private AutoScaleLinearLayout lljobplace;// 执业地点父布局
	// 列表中有几个医院
	private int jobPlaceSize = 0;
	private ViewGroup.LayoutParams vglpGoodDisease;

	@ViewInject(R.id.ll_no_data_display)
	AutoScaleLinearLayout ll_no_data_display; // 展现是否有数据的区域


	/**
	 * Number of evaluation rows to draw. It starts at 5 and refreshEvaluateUi only ever lowers it
	 * to the returned count.
	 */
	private int size = 5;

	/** 管理团队 */
	@ViewInject(R.id.ll_doctor_team)
	private AutoScaleLinearLayout llDoctorTeam;
	@ViewInject(R.id.ll_doctor_team_container)
	private AutoScaleLinearLayout llDoctorTeamContainer;
	@ViewInject(R.id.ll_collection)
	private AutoScaleLinearLayout llCollection;
	@ViewInject(R.id.ll_open_services)
	private AutoScaleLinearLayout llOpenServices; // 开通的服务条目
	@ViewInject(R.id.ll_online_reading)
	private AutoScaleLinearLayout llOnlineReading;
	@ViewInject(R.id.ll_more)
	private AutoScaleLinearLayout llMore;

	/**
	 * Holds the TaskScheduler builder from the latest callFavorDrApi call.
	 */
	private TaskScheduler.Builder builder;
	/**
	 * Expanded flags for the work-space, main-direction, disease and introduction sections; each
	 * click on a section flips its flag and picks the arrow icon from it.
	 */
	private boolean workSpaceBool = false;
	private boolean mainDirectionBool = false;
	private boolean diseaseBool = false;
	private boolean introductionBool = false;
	/**
	 * Row heights in baseline pixels for a work place and a disease line. adapterHeight scales
	 * them once, so 135 becomes 203 on a 1920-pixel screen.
	 */
	private int workHeight = 135;
	private int diseaseHeight = 75;
	/**
	 * Screen height divided by HEIGHT; it scales the row heights and the title threshold.
	 */
	private float variableHeight; // 变化高度

    /**
     * Zero means the intent carried no id. When the extra is not a number, docId gets a fixed
     * negative value and the raw text goes to dcId, and callDrApi then queries by dcId.
     */
    private long docId = 0;
	private String dcId = null;
	private String levelName = null;
	private String hospName = null;
	private String deptName = null; // 挂号科室名称
	private String docImg; // 图片路径
	private String docName = ""; // 指定医生的名字
	private String gender = null; // 性别
	/**
	 * "1" when the doctor is marked as favourite, "0" when not. It decides the collection icon and
	 * is sent with favorDr.
	 */
	private String operType = "0";
	/**
	 * Sent to the booking screen; it stays "0" here because nothing in this class assigns it.
	 */
	private String deptId = "0"; // 科室id
	private String totalVisited; // 被就诊的人数
	private int targetType = 1; // 挂号对象的类型
	private int hospId;
	private int payType = 0;
	/**
	 * Sent to the booking screen so that screen knows it was opened from a doctor page.
	 */
	private boolean isFromDocMainPage = true; // 是否是从医生的首页跳转到挂号界面上的，默认是true
	/**
	 * When true, the booking button closes this page rather than opening another time-point
	 * screen.
	 */
	private boolean isFromTimePoint = false; // 是否是从时间点界面进来的,默认是false
	private boolean needShowTeamInfo = true; // 团队管理是否显示
	/**
	 * The evaluations request asks for page 1 with 5 items, which matches the row cap held in
	 * size.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	//付费视频
	private String videoConsultTotalFee = null;
	//付费图文
	private String imageTextTotalFee = null;
	//付费在线阅片
	private String onlineReadingTotalFee = null;

	public LogUtils logUtils = LogUtils.getLog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_home_page);
		// Must run after setContentView and before any view field is read, because it fills the
		// @ViewInject fields from the inflated layout.
		ViewUtils.inject(this);

		Intent intent = getIntent();
		if (!TextUtils.isEmpty(intent.getStringExtra("docId"))) {
			try {
				// A numeric id is used directly; for example "123" gives docId 123 and leaves dcId
				// null.
				docId = Long.parseLong(intent.getStringExtra("docId"));
			} catch (NumberFormatException e) {
				// This negative value makes the docId > 0 test in callDrApi fail, which sends the
				// request through dcId.
				docId = -18488L;
				dcId = intent.getStringExtra("docId");
			}
			logUtils.d(TAG, "patientUrl in mainpage = " + String.valueOf(docId));
		}

		isFromTimePoint = intent.getBooleanExtra("isFromTimePoint", false);
		needShowTeamInfo = intent.getBooleanExtra(SHOW_TEAM_INFO, true);
		// The content area stays hidden until a doctor with a non-empty name arrives in
		// callDrApi's onNext.
		ll_no_data_display.setVisibility(View.GONE); // 开始隐藏，加载到数据后显示

		// Runs before the listeners are set, because the scroll listener and the section toggles
		// read the scaled heights and variableHeight.
		adapterHeight();
		setGestureListener();
		initClick();
		// Starts the two-request chain; the evaluations request is only made from this request's
		// onCompleted.
		callDrApi();
	}

	/**
	 * 界面高度的适配
	 */
	private void adapterHeight() {
		// Scales the baseline heights once. Each extra call would scale them again. Example:
		// 1280-pixel screen gives factor 1.0 and leaves 135 and 75 unchanged; 1920 gives 1.5, so
		// workHeight is Math.round(202.5) = 203 and diseaseHeight is Math.round(112.5) = 113.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		variableHeight = screenHeight / HEIGHT;
		workHeight = Math.round(workHeight * variableHeight);
		diseaseHeight = Math.round(diseaseHeight * variableHeight);
	}

	// 收藏和取消收藏
	public FavorDrResp favorDr() {
		// callFavorDrApi passes the string "favorDr" to TaskScheduler as the name of this method,
		// so the name and that string must stay the same.
		return nioxApi.favorDr(docId, operType);
	}

	/**
	 * 设置手势监听
	 */
	private void setGestureListener() {
		scrollView.setOnScrollListener(new AutoScaleScrollView.OnScrollListener() {
			@Override
			public void onScrollChangedListener(View view, int x, int y, //当前滑动的x，y值
												int oldX, int oldY) { //前一次滑动的x，y值
				// Scale is scroll offset over threshold, capped at 1. The threshold is header
				// image height minus title height plus variableHeight * 150. With a 600 header,
				// 100 title and factor 1.5, the threshold is 725: y = 362 gives about 0.5 and no
				// name, and y of 725 or more gives 1 and shows the name. The else binds to the
				// inner if, so y <= 0 keeps 0.
				float scale = MIN_ALPHA;
				if (y > 0)
					if (y < ivDoctorHead.getHeight() - llTitle.getHeight() + variableHeight * TITLE_HEIGHT) {
						scale = (float) y / (ivDoctorHead.getHeight() - llTitle.getHeight() + variableHeight * TITLE_HEIGHT);
					}
					else scale = 1;

				// 滑过头部后才在标题栏显示医生名字
				if (scale < 1) tvTitleDocName.setText("");
				else tvTitleDocName.setText(docName);
			}
		});
	}
	/**
	 * 初始化组件监听事件.
	 */
	private void initClick()
	{

		//点击布局出现评价界面
		RxView.clicks(llMore).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle()).subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						try {
							// Both the "more" row and regist_lyout open the full evaluation list,
							// sending docId as a string.
							Intent intent = new Intent(NXDoctorHomePageActivity.this, NXEvaluateOfPatientActivity.class);
							intent.putExtra("docId", String.valueOf(docId));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}


					}
				}
		);
		RxView.clicks(regist_lyout).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						try {
							Intent intent = new Intent(NXDoctorHomePageActivity.this, NXEvaluateOfPatientActivity.class);
							intent.putExtra("docId", String.valueOf(docId));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		RxView.clicks(llVideoConsult)
				.throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
				.compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
					}
				});

		RxView.clicks(llTitle)
				.throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
				.compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
					}
				});
		RxView.clicks(llBookingRegister).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						try {
							// Opened from the time-point screen, so finishing returns there rather
							// than stacking a second copy of it.
							if (isFromTimePoint) {
								finish();
							} else {
								// All ids go as strings. docId here may already be the value
								// refreshDrUi read from the response.
								Intent intent = new Intent(NXDoctorHomePageActivity.this, NXDoctorTimePointActivity.class);
								intent.putExtra("deptId", deptId);
								intent.putExtra("targetType", String.valueOf(targetType));
								intent.putExtra("targetId", String.valueOf(docId));
								intent.putExtra("docName", docName);
								intent.putExtra("hospName", hospName);
								intent.putExtra("docId", String.valueOf(docId));
								intent.putExtra("hospId", String.valueOf(hospId));
								intent.putExtra("docImg", docImg);
								intent.putExtra("gender", gender);
								intent.putExtra("isFromDocMainPage", isFromDocMainPage);
								intent.putExtra("deptName", deptName);
								intent.putExtra("regLevelName", levelName);
								intent.putExtra("total_visited", totalVisited);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		 // 点击进入收藏或取消收藏
        RxView.clicks(llCollection).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        // The analytics event fires before the login check, so clicks by
                        // logged-out users are counted too.
                        UmengClickAgentUtil.onEvent(NXDoctorHomePageActivity.this, R.string.like_doc);
                        if (isLogin()) {
                            // Icon and operType flip before the request; callFavorDrApi flips them
                            // back if the server does not confirm, e.g. "0" becomes "1" on click
                            // and returns to "0" on failure.
                            if ("0".equals(operType)) {
                                operType = "1";
                                ivCollection.setImageResource(R.drawable.collection_checked);
                            } else {
                                operType = "0";
                                ivCollection.setImageResource(R.drawable.collection_normal);
                            }
                            callFavorDrApi();
                        } else {
                            toLoginAction();
                        }
                    }
                });

		//分享医生
        RxView.clicks(llShare)
                .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        try {
							// 在使用SDK各组件之前初始化context信息
							ShareSDK.initSDK(NXDoctorHomePageActivity.this);
							// Title is formatted from name and level, text is hospital-department,
							// and both links are the share URL resource with docId appended.
							OnekeyShare oks = new OnekeyShare();
							//关闭sso授权
							oks.disableSSOWhenAuthorize();
							// title标题，微信、QQ和QQ空间等平台使用
							oks.setTitle(String.format(getString(R.string.doctor_format), docName, levelName));
							// text是分享文本，所有平台都需要这个字段
							oks.setText(hospName + "-" + deptName);
							// titleUrl QQ和QQ空间跳转链接
							oks.setTitleUrl(getString(R.string.share_doctor_url) + docId);
							// 有头像地址时分享头像，否则分享白底的默认头像
							if (!TextUtils.isEmpty(docImg)) oks.setImageUrl(docImg);
							else {
								int img;
								// Gender "0" picks the female head; any other value, including
								// null, picks the male one.
								if ("0".equals(gender))
									img = R.drawable.doctor_woman;
								else
									img = R.drawable.doctor_man;
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);
								// getBitmapWhite puts the bundled head on white so transparent
								// areas do not show dark on share targets.
								oks.setBitmap(getBitmapWhite(bitmap));
							}
							// url在微信、Facebook等平台中使用
							oks.setUrl(getString(R.string.share_doctor_url) + docId);
							// 启动分享GUI
							oks.show(NXDoctorHomePageActivity.this);
						} catch (Exception e){
                        }
                    }
                });

		//点击拓展擅长部分
		RxView.clicks(llIntroduction).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Collapsed, the introduction shows 3 lines; expanded, it has no line
						// limit.
						if (!introductionBool) {
							tvIntroduction.setMaxLines(Integer.MAX_VALUE);
							introductionBool = !introductionBool;
							ivIntroduction.setImageResource(R.drawable.arrow_up_med);
						} else {
							tvIntroduction.setMaxLines(3);
							introductionBool = !introductionBool;
							ivIntroduction.setImageResource(R.drawable.arrow_down_med);
						}
					}
				});

		RxView.clicks(llMainDirection).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Same toggle as the introduction, but the collapsed main direction shows
						// 2 lines.
						if (!mainDirectionBool) {
							tvMainDirection.setMaxLines(Integer.MAX_VALUE);
							mainDirectionBool = !mainDirectionBool;
							ivMainDirection.setImageResource(R.drawable.arrow_up_med);
						} else {
							tvMainDirection.setMaxLines(2);
							mainDirectionBool = !mainDirectionBool;
							ivMainDirection.setImageResource(R.drawable.arrow_down_med);
						}
					}
				});
		RxView.clicks(llWorkSpace).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						try {
							// Collapsing sets two rows when there is more than one place,
							// otherwise one. Expanding sets one row per place, and only when
							// llWork has children. With workHeight 203 and 3 places, expanding
							// gives 609 and collapsing gives 406.
							if (workSpaceBool) {
								if (jobPlaceSize > 1) {
									vglpWorkSpace.height = workHeight * 2; // 如果大于1家就是2家执业地点
									llWork.setLayoutParams(vglpWorkSpace);
									ivWorkSpace.setImageResource(R.drawable.arrow_down_med);
									workSpaceBool = !workSpaceBool;
								} else {
									vglpWorkSpace.height = workHeight;
									llWork.setLayoutParams(vglpWorkSpace);
									ivWorkSpace.setImageResource(R.drawable.arrow_down_med);
									workSpaceBool = !workSpaceBool;
								}

							} else {
								if (llWork.getChildCount() >= 1) {
									vglpWorkSpace.height = workHeight * jobPlaceSize;
									llWork.setLayoutParams(vglpWorkSpace);
									ivWorkSpace.setImageResource(R.drawable.arrow_up_med);
									workSpaceBool = !workSpaceBool;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		//擅长疾病扩展
		RxView.clicks(llGoodDisease).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS).compose(this.<Void>bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						try {
							// A one-line label only flips the arrow and flag. A longer label
							// collapses to one line of diseaseHeight or expands to one height per
							// line, e.g. 113 * 3 = 339 for three lines.
							if (diseaseBool) {
								if (labelShow.getLineCount() == 1) {
									diseaseBool = !diseaseBool;
									ivGoodDisease.setImageResource(R.drawable.arrow_down_med);
								}else{
									vglpGoodDisease.height = diseaseHeight;
									labelShow.setLayoutParams(vglpGoodDisease);
									ivGoodDisease.setImageResource(R.drawable.arrow_down_med);
									diseaseBool = !diseaseBool;
								}
							} else {
								if (labelShow.getLineCount() == 1) {
									diseaseBool = !diseaseBool;
									ivGoodDisease.setImageResource(R.drawable.arrow_up_med);
								} else {
									vglpGoodDisease.height = diseaseHeight * labelShow.getLineCount(); // 如果大于两行
									labelShow.setLayoutParams(vglpGoodDisease);
									ivGoodDisease.setImageResource(R.drawable.arrow_up_med);
									diseaseBool = !diseaseBool;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		//点击回退事件
        RxView.clicks(llPrevious)
                .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        NXDoctorHomePageActivity.this.finish();
                    }
                });

	}

    /**
     * 网络请求显示界面UI
     */
    private void callDrApi() {
		// The dialog is hidden in onNext or onError, and callEvaluateApi shows it again for the
		// second request.
		showWaitingDialog();
		final GetDrReq req = new GetDrReq();
		req.setDrId(docId);
		Observable.create(new Observable.OnSubscribe<GetDrResp>() {
			@Override
			public void call(Subscriber<? super GetDrResp> subscriber) {
				if (!subscriber.isUnsubscribed()) {
					try {
						GetDrResp getDrResp;
						// A positive docId is the parsed intent value. Otherwise dcId is parsed
						// here, and a null or non-numeric dcId throws, which goes to onError and
						// skips the evaluations request.
						if (docId > 0) {
							getDrResp = nioxApi.getDr(docId, -1, null);
							logUtils.d(TAG, "getDr with docId");
						} else {
							getDrResp = nioxApi.getDr(Long.parseLong(dcId), -1, null);
							logUtils.d(TAG, "getDr with dcId");
						}

						subscriber.onNext(getDrResp);
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<GetDrResp>bindToLifecycle())
				.subscribe(new Subscriber<GetDrResp>() {
					@Override
					public void onCompleted() {
						// onCompleted follows onNext, so the evaluations request uses the docId
						// that refreshDrUi just read from the response.
						callEvaluateApi();
					}

					@Override
					public void onError(Throwable e) {
						hideWaitingDialog();
					}

					@Override
					public void onNext(GetDrResp resp) {
						hideWaitingDialog();
						if (resp != null) {
							try {
								refreshDrUi(resp);
								// The content area appears only for a response that names the
								// doctor; an empty name keeps the page blank.
								if (!TextUtils.isEmpty(resp.getName())) {
									ll_no_data_display.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
    }

    /**
     * 返回医生详细信息刷新界面，显示在界面上
     */

    private void refreshDrUi(GetDrResp resp) {

		// A missing header or non-zero status leaves every view and field unchanged.
		if (resp == null
				|| resp.getHeader() == null
				|| resp.getHeader().getStatus() != 0) return;
		ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(this);

		totalVisited = resp.getTotalVisits();
		try {
			// Overwrites the id from the intent with the server's id; a non-numeric value falls
			// back to the same negative value onCreate uses.
			docId = Long.parseLong(resp.getDocId());
		} catch (Exception e) {
			docId = -18488L;
		}
		try {
			// The favourite state comes from the server only when the field is set; otherwise the
			// default "0" and normal icon remain.
			if (resp.isSetIsFavor()) {
                if ("1".equals(resp.getIsFavor())) {
                    ivCollection.setImageResource(R.drawable.collection_checked);
                    operType = "1";
                } else {
                    ivCollection.setImageResource(R.drawable.collection_normal);
                    operType = "0";
                }
            }
			// 设置图片
			if (!TextUtils.isEmpty(resp.getGender())) {
				if ("0".equals(resp.getGender())) {
					ivDoctorHead.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.doctor_woman));
				} else {
					ivDoctorHead.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.doctor_man));
				}
			}
			if (!TextUtils.isEmpty(resp.getHeadImg())) {
				// docImg always ends in ".png", e.g. a path "a/b" is loaded and shared as
				// "a/b.png".
				if (resp.getHeadImg().endsWith(".png")) {
					docImg = resp.getHeadImg();
					loadImage(ivDoctorHead, resp.getHeadImg(), resp);
				} else {
					docImg = resp.getHeadImg() + ".png"; // 存一份有后缀的（分享时使用的路径）
					loadImage(ivDoctorHead, docImg, resp); // 请求加载图片
				}
			}

			if (resp.isSetHospId()) hospId = resp.getHospId();
			if (!TextUtils.isEmpty(resp.getLevelName())) levelName = resp.getLevelName();// 医生级别
			if (!TextUtils.isEmpty(resp.getGender())) gender = resp.getGender();
			// The score is halved for the rating bar, e.g. "9" gives 4.5. A non-numeric score
			// throws NumberFormatException, which the catch at the end takes, so name, department
			// and the later fields are left unset.
			if (!TextUtils.isEmpty(resp.getEvalScores()))
				rbGood.setRating(Float.valueOf(resp.getEvalScores()) / 2);

			// 获取到数据，显示在界面上
			if (!TextUtils.isEmpty(resp.getName())) {
				tv_doctor_name.setText(resp.getName());
				docName = resp.getName();
			}
			if (!TextUtils.isEmpty(resp.getDeptName())) {
				tv_department_name.setText(resp.getDeptName());
				deptName = resp.getDeptName();
			}
			if (!TextUtils.isEmpty(resp.getTotalVisits())) {
				// Visits are formatted by NXNumberUtil with a "0.0" pattern; a missing value shows
				// "0".
				tv_accepts_num.setText(NXNumberUtil.format(this, resp.getTotalVisits(), "0.0"));
			} else {
				tv_accepts_num.setText("0");
			}
			if(!TextUtils.isEmpty(resp.getDesc())){
				tvIntroduction.setText(resp.getDesc());
			}else{
				layoutIntroduction.setVisibility(View.GONE);
			}
			//擅长疾病，隐藏
			llDisease.setVisibility(View.GONE);

			// Booking is hidden only when the server sets the flag to false; an unset flag keeps
			// the button.
			if(resp.isSetIsRegisted() && !resp.isIsRegisted()){
				llBookingRegister.setVisibility(View.GONE);
			}
			//开通服务，隐藏
			llOpenServices.setVisibility(View.GONE);
			//执业地点和管理团队，隐藏
			lljobplace.setVisibility(View.GONE);
			llDoctorTeam.setVisibility(View.GONE);
			llDoctorTeamContainer.setVisibility(View.GONE);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
}


	/**
	 * 加载医生头像，失败时按性别显示默认头像
	 */
	public void loadImage(ImageView mImageView, String url, final GetDrResp resp) {
		// Loaded bitmaps are cropped round by NXBitmapUtils. On failure the gender head is used,
		// and an empty gender leaves the current image in place.
		BitmapUtils bitmapUtils = new BitmapUtils(NXDoctorHomePageActivity.this);
		bitmapUtils.display(mImageView, url, new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadForm) {
				imageView.setImageBitmap(NXBitmapUtils.toRoundBitmap(bitmap));
			}

			@Override
			public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
				if (!TextUtils.isEmpty(resp.getGender())) {
					if ("0".equals(resp.getGender())) {
						ivDoctorHead.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.doctor_woman));
					} else {
						ivDoctorHead.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.doctor_man));
					}
				}
			}
		});
	}

    /**
     * 网络请求医生评价
     */

    private void callEvaluateApi() {
		// Shown again because callDrApi hid its dialog in onNext; onCompleted or onError here
		// hides it.
		showWaitingDialog();
		final GetEvaluatesReq req = new GetEvaluatesReq();
		Page page = new Page();
		page.setPageNo(pageNo);
		page.setPageSize(pageSize);
		req.setPage(page);
		req.setDocId(docId);
		Observable.create(new Observable.OnSubscribe<GetEvaluatesResp>() {
			@Override
			public void call(Subscriber<? super GetEvaluatesResp> subscriber) {
				if (!subscriber.isUnsubscribed()) {
					try {
						// Asks for the first page of five evaluations for the current docId.
						GetEvaluatesResp getEvaluatesResp = nioxApi.getEvaluatesResp(docId, pageNo, pageSize, 0, null);
						subscriber.onNext(getEvaluatesResp);
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<GetEvaluatesResp>bindToLifecycle())
				.subscribe(new Subscriber<GetEvaluatesResp>() {
					@Override
					public void onCompleted() {
						hideWaitingDialog();
					}

					@Override
					public void onError(Throwable e) {
						hideWaitingDialog();
					}

					@Override
					public void onNext(GetEvaluatesResp resp) {
						// A null response skips the UI update but still completes, so the dialog
						// still closes.
						if (resp != null) {
							try {
								refreshEvaluateUi(resp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
    }

    // 获取医生评价列表信息
    private void refreshEvaluateUi(GetEvaluatesResp resp) {
		if (resp != null && resp.getHeader() != null && resp.getHeader().getStatus() == 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (resp.getEvaluatesSize() > 0 && resp.getEvaluates() != null) {
				// Rows drawn are the returned count capped at 5: three evaluations give three rows
				// and eight give five.
				if (resp.getEvaluatesSize() < 5) {
					size = resp.getEvaluatesSize();
				}
				for (int i = 0; i < size; i++) {
					View view = inflater.inflate(R.layout.item_patient_evaluate, null, false);
					TextView tvEvaluate = (TextView) view.findViewById(R.id.tv_evaluate);
					TextView tvName = (TextView) view.findViewById(R.id.tv_name);
					TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
					AppCompatRatingBar rbGood = (AppCompatRatingBar) view.findViewById(R.id.rb_good);
					if (!TextUtils.isEmpty(resp.getEvaluates().get(i).getMessage())) {
						tvEvaluate.setText(resp.getEvaluates().get(i).getMessage());
					}
					if (!TextUtils.isEmpty(resp.getEvaluates().get(i).getPatientName())) {
						// Shows only the first character followed by "**", e.g. a three-character
						// name becomes its first character plus "**".
						String name = resp.getEvaluates().get(i).getPatientName().substring(0, 1) + "**";
						tvName.setText(name);
					}
					if (!TextUtils.isEmpty(resp.getEvaluates().get(i).getEvalDate())) {
                        try {
                            // The stored 14-digit timestamp is shown as yy-MM-dd; a value that
                            // does not parse leaves the date blank.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
                            Date date;
                            date = sdf1.parse(resp.getEvaluates().get(i).getEvalDate());
                            String dateFormat = sdf2.format(date);
                            tvDate.setText(dateFormat);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
					if (!TextUtils.isEmpty(resp.getEvaluates().get(i).getGeneral())) {
						// Halved like the doctor score. A non-numeric value throws, and onNext's
						// catch then stops the remaining rows.
						float general = Float.parseFloat(resp.getEvaluates().get(i).getGeneral());
						rbGood.setRating(general / 2);
					}
					// Rows are appended, not replaced, so each call adds to the rows already
					// present.
					llEvaluate.addView(view, marginLayoutParams);
				}
			} else rlEvaluateOfPatient.setVisibility(View.GONE);
		}
    }


	/**分享图片*/
	private Bitmap getBitmapWhite(Bitmap bitmap) {
		// Draws the source at the origin of a same-size white ARGB_8888 bitmap, so transparent
		// pixels come out white.
		Bitmap whiteBitmap = Bitmap.createBitmap(
				bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(whiteBitmap);
		canvas.drawColor(android.graphics.Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return whiteBitmap;
	}

	/**
	 * 收藏和取消收藏
	 */
	public void callFavorDrApi() {
		showWaitingDialog();
		// "favorDr" 为本类中执行请求的方法名
		builder = new TaskScheduler.Builder(this, "favorDr", new TaskScheduler.OnResultListener() {
			@Override
			public void onResultCreated(TaskScheduler es) {
				Object object = es.getResult();
				// A failed request turns the icon and operType back to the state the server keeps.
				if (!(object instanceof FavorDrResp) || ((FavorDrResp) object).getHeader() == null
						|| ((FavorDrResp) object).getHeader().getStatus() != 0) {
					// Reverts the optimistic flip, also when the result is not a FavorDrResp at
					// all, e.g. "1" goes back to "0" with the normal icon.
					operType = "1".equals(operType) ? "0" : "1";
					ivCollection.setImageResource("1".equals(operType) ? R.drawable.collection_checked : R.drawable.collection_normal);
				}
				if (object instanceof FavorDrResp) {
					FavorDrResp result = (FavorDrResp) object;
					if (result.getHeader() != null && result.getHeader().getStatus() == 0) {
						// The toast is posted to the main thread, and only a successful add shows
						// it; removing a favourite shows nothing.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 收藏
								if ("1".equals(operType)) {
									Toast.makeText(NXDoctorHomePageActivity.this, getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
				// Runs on success and on failure, so the dialog from the start of this method
				// always closes.
				hideWaitingDialog();
			}
		});
		builder.execute();
    }
	public void setText(TextView tv, String s) {
		// Null or empty text clears the view instead of keeping old text.
		if (!TextUtils.isEmpty(s)) tv.setText(s);
		else tv.setText("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics page name here must match the one passed to onPageStart in onResume so
		// start and end pair up.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.nx_doctor_main_page_activity)); // 统计页面
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.nx_doctor_main_page_activity)); // 统计页面
	}
}
