/*
 * Shows one hospital's home page. It reads the hospital id from stored preferences, fetches the
 * hospital details on a background thread and fills the header, counts, star rating and service
 * tiles from the reply. Each tile's selected state records whether the hospital supports that
 * service, and the click handlers use it to decide whether to open the matching screen, sending
 * users without a stored token to login first. Name, address and coordinates are cached from the
 * last successful reply and passed on as intent extras. A successful return from the hospital
 * picker reloads the page for the newly stored id.
 */
package com.neusoft.dxhospital.patient.main.hospital;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseFragment;
import com.neusoft.dxhospital.patient.main.hospital.evaluate.NXEvaluateActivity;
import com.neusoft.dxhospital.patient.main.hospital.hospintroduce.NXHospIntroduceActivity;
import com.neusoft.dxhospital.patient.main.hospital.inhospitals.NXInHospitalsActivity;
import com.neusoft.dxhospital.patient.main.hospital.notice.NXNoticeAcyivity;
import com.neusoft.dxhospital.patient.main.hospital.paylist.NXPaylistActivity;
import com.neusoft.dxhospital.patient.main.hospital.queue.NXQueueActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXSelectAllDeptActivity;
import com.neusoft.dxhospital.patient.main.hospital.report.NXReportListActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.neusoft.dxhospital.patient.main.user.medicalcard.NXMedicalCardActivity;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.GetHospResp;
import com.telralor.api1.tf.resp.PhoneNoDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NXFragmentHospital extends NXBaseFragment implements View.OnClickListener {

	@Retention(RetentionPolicy.SOURCE)
	private @interface FavorHospitalOption {}

	/**
	 * Request code matched in onActivityResult; only a RESULT_OK reply with this code triggers a
	 * reload.
	 */
	private static final int REQUEST_SELECTED_FROM_HOSPITALS = 5;

	private static final String ADD_TO_FAVOURITE = "1";
	private static final String REMOVE_FROM_FAVOURITE = "0";

	/**
	 * Argument key; when true the fragment sits inside the home screen, so the back control is
	 * hidden and the navigation bar padding is shown.
	 */
	public static final String ATTACHED_TO_HOME = "attachedToHome";
	
	@ViewInject(R.id.vw_open)
	private View vwOpen;
	@ViewInject(R.id.ll_previous)
	private AutoScaleLinearLayout llPrevious;
	@ViewInject(R.id.ll_title)
	private AutoScaleLinearLayout llTitle;
	@ViewInject(R.id.ll_favourite)
	private AutoScaleLinearLayout llFavourite;
	@ViewInject(R.id.vw_nav_bar_padding)
	private View vwNavBarPadding;
	@ViewInject(R.id.iv_hosp_image)
	private ImageView ivHospImage;
	@ViewInject(R.id.tv_level)
	private TextView tvLevel;
	@ViewInject(R.id.tv_type)
	private TextView tvType;
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.ll_stars)
	private AutoScaleLinearLayout llStars;
	@ViewInject(R.id.tv_address)
	private TextView tvAddress;
	@ViewInject(R.id.ll_notification)
	private AutoScaleLinearLayout llNotification;
	@ViewInject(R.id.tv_assigned)
	private TextView tvAssigned;
	@ViewInject(R.id.tv_notification)
	private TextView tvNotification;
	@ViewInject(R.id.tv_announcement)
	private TextView tvAnnouncement;
	@ViewInject(R.id.ll_evaluation)
	private AutoScaleLinearLayout llEvaluation;
	@ViewInject(R.id.ll_med_cards)
	private AutoScaleLinearLayout llMedCards;
	@ViewInject(R.id.tv_introduction)
	private TextView tvIntroduction;
	@ViewInject(R.id.tv_daily_count)
	private TextView tvDailyCount;
	@ViewInject(R.id.tv_open)
	private TextView tvOpen;
	@ViewInject(R.id.tv_total_count)
	private TextView tvTotalCount;
	@ViewInject(R.id.ll_appointment)
	private AutoScaleLinearLayout llAppointment;
	@ViewInject(R.id.tv_appointment_description)
	private TextView tvAppointmentDescription;
	@ViewInject(R.id.ll_queue)
	private AutoScaleLinearLayout llQueue;
	@ViewInject(R.id.tv_queue_description)
	private TextView tvQueueDescription;
	@ViewInject(R.id.ll_pay)
	private AutoScaleLinearLayout llPay;
	@ViewInject(R.id.tv_pay_description)
	private TextView tvPayDescription;
	@ViewInject(R.id.ll_report)
	private AutoScaleLinearLayout llReport;
	@ViewInject(R.id.tv_report_description)
	private TextView tvReportDescription;
	@ViewInject(R.id.ll_hospitalization)
	private AutoScaleLinearLayout llHospitalization;
	@ViewInject(R.id.tv_hospitalization_description)
	private TextView tvHospitalizationDescription;
	@ViewInject(R.id.ll_physical_examination)
	private AutoScaleLinearLayout llPhysicalExamination;
	@ViewInject(R.id.tv_pe_description)
	private TextView tvPeDescription;

	/**
	 * Id of the displayed hospital; -1 means the stored id was missing or not a number, and
	 * callGetHospApi then makes no request.
	 */
	private int hospId = -1;
	/**
	 * Cached by refreshUI from the last reply with status 0 and sent as extras by the navigation
	 * methods; these stay null until such a reply arrives.
	 */
	private String hospName = null;
	private String address = null;
	private String latitude = null;
	private String longitude = null;
	private String hospDesc = null;
	private String phoneNo = null;
	/**
	 * Replaced by the reply's phone list in refreshUI and passed to the introduction screen cast
	 * to Serializable.
	 */
	private List<PhoneNoDto> phoneList = new ArrayList<>();

	@Override
	public View initView(View view, LayoutInflater inflater, ViewGroup container) {

		// The passed-in view is ignored; a new layout is inflated and returned.
		view = inflater.inflate(R.layout.fragment_hospital, container, false);

		// Injection must run before init, which uses the injected views.
		ViewUtils.inject(this, view);

		init();
		
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SELECTED_FROM_HOSPITALS:
			switch (resultCode) {
			case Activity.RESULT_OK:
				try {
					// Re-reads the id the picker stored; a missing or malformed value leaves -1 so
					// callGetHospApi skips the request.
					hospId = Integer.parseInt(NXThriftPrefUtils.getHospId(getActivity(), ""));
				}
				catch (NullPointerException | NumberFormatException exception) {
					// Just ignore
					hospId = -1;
				}
				
				callGetHospApi();
				break;
				
			case Activity.RESULT_CANCELED:
			default:
				break;
			}
			break;
			
			
		default:
			break;
		}
		
	}

	private void init() {

		try {
			// Read before callGetHospApi at the end of init, which sends this id.
			hospId = Integer.parseInt(NXThriftPrefUtils.getHospId(getActivity(), ""));
		}
		catch (NullPointerException | NumberFormatException exception) {
			// Just ignore
			hospId = -1;
		}

		boolean attachedHome = false;
		// getArguments returns null when the fragment was created without a bundle; the caught
		// NullPointerException leaves attachedHome false.
		try {
			attachedHome = getArguments().getBoolean(ATTACHED_TO_HOME, false);
		}
		catch (NullPointerException exception) {
			// Just ignore
		}

		if (attachedHome) {
			vwNavBarPadding.setVisibility(View.VISIBLE);

			// INVISIBLE rather than GONE keeps the back control's space so the title stays in
			// place, and disabling clicks keeps onClick from finishing the host activity.
			llPrevious.setVisibility(View.INVISIBLE);
			llPrevious.setClickable(false);
		}
		else {
			vwNavBarPadding.setVisibility(View.GONE);

			llPrevious.setVisibility(View.VISIBLE);
			llPrevious.setClickable(true);
		}

		// A marquee only scrolls when the text is single-line and the view can take focus, so
		// these four settings work together.
		tvNotification.setSingleLine(true);
		tvNotification.setFocusable(true);
		tvNotification.setFocusableInTouchMode(true);
		tvNotification.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		llPrevious.setOnClickListener(this);
		llTitle.setOnClickListener(this);
		llFavourite.setOnClickListener(this);
		llNotification.setOnClickListener(this);
		tvAnnouncement.setOnClickListener(this);
		tvIntroduction.setOnClickListener(this);
		llEvaluation.setOnClickListener(this);
		llMedCards.setOnClickListener(this);
		llAppointment.setOnClickListener(this);
		llQueue.setOnClickListener(this);
		llPay.setOnClickListener(this);
		llReport.setOnClickListener(this);
		llHospitalization.setOnClickListener(this);
		llPhysicalExamination.setOnClickListener(this);
		
		callGetHospApi();
	}

	private void refreshUI(GetHospResp resp) {
		latitude = resp.getLat();
		longitude = resp.getLng();
		hospDesc = resp.getDesc();
		phoneNo = resp.getContactNo();
		phoneList = resp.getPhoneNos();
		// Service bits come from NXHospServiceCode checked against hospId, not from the reply;
		// each supported code ORs its bit into the mask that configureServices reads.
		long services = 0;
		for (NXHospServiceCode code : NXHospServiceCode.values()) {
			services |= code.isSupport(hospId) ? code.getCode() : 0;
		}
		configureServices(services);
		
		hospName = resp.getName();
		if (!TextUtils.isEmpty(hospName)) {
			tvTitle.setText(hospName);
		}
		else {
			tvTitle.setText(R.string.hosppage);
		}

		String hospImg = resp.getHospImg();
		if (!TextUtils.isEmpty(hospImg)) {
			RequestManager requestManager = Glide.with(this);
			// An image URL lacking a .png suffix gets one appended, so "img/a" becomes
			// "img/a.png"; the default drawable is shown on load failure or when no image is
			// given.
			if (!hospImg.endsWith(".png")) {
				hospImg += ".png";
			}

			requestManager.load(hospImg).error(R.drawable.hospital_homepage_an).into(ivHospImage);
		}
		else {
			ivHospImage.setImageResource(R.drawable.hospital_homepage_an);
		}

		String level = resp.getLevel();
		if (!TextUtils.isEmpty(level)) {
			tvLevel.setVisibility(View.VISIBLE);
			tvLevel.setText(level);
		}
		else {
			tvLevel.setVisibility(View.GONE);
		}

		String type = resp.getHospType();
		if (!TextUtils.isEmpty(type)) {
			tvType.setVisibility(View.VISIBLE);
			tvType.setText(type);
		}
		else {
			tvType.setVisibility(View.GONE);
		}

		// Also cached for viewIntroduction; an empty address puts the none-till-now text into the
		// same address template.
		address = resp.getAddress();
		if (!TextUtils.isEmpty(address)) {
			tvAddress.setText(getString(R.string.hospital_address_xxx, address));
		}
		else {
			tvAddress.setText(getString(R.string.hospital_address_xxx, getString(R.string.none_till_now)));
		}

		tvDailyCount.setText(getFormattedNumber(resp.getDailyVisitCount()));

		tvTotalCount.setText(getFormattedNumber(resp.getPatientCount()));

		// A missing or non-numeric evaluation shows zero stars.
		try {
			setStars(Double.parseDouble(resp.getEvaluation()));
		}
		catch (NullPointerException | NumberFormatException exception) {
			setStars(0.0);
		}
	}

	/**
	 * Sets each tile's selected state from the mask; appointment, viewQueues, payForRecipes,
	 * viewReports and viewHospitalizations do nothing while their tile is unselected. The physical
	 * examination tile is not set here.
	 */
	private void configureServices(long services) {
		if (0 != (NXHospServiceCode.REG.getCode() & services)) {
			llAppointment.setSelected(true);
			tvAppointmentDescription.setText(R.string.appointment_description);
		}
		else {
			llAppointment.setSelected(false);
			tvAppointmentDescription.setText(R.string.service_not_available);
		}

		if (0 != (NXHospServiceCode.WAITING.getCode() & services)) {
			llQueue.setSelected(true);
			tvQueueDescription.setText(R.string.queue_description);
		}
		else {
			llQueue.setSelected(false);
			tvQueueDescription.setText(R.string.service_not_available);
		}

		// The pay tile is enabled when either the recipe-pay bit or the recipe bit is present.
		if ((0 != (NXHospServiceCode.RECIPE_PAY.getCode() & services))
				|| (0 != (NXHospServiceCode.RECIPE.getCode() & services))) {
			llPay.setSelected(true);
			tvPayDescription.setText(R.string.pay_description);
		}
		else {
			llPay.setSelected(false);
			tvPayDescription.setText(R.string.service_not_available);
		}

		if (0 != (NXHospServiceCode.REPORT.getCode() & services)) {
			llReport.setSelected(true);
			tvReportDescription.setText(R.string.report_description);
		}
		else {
			llReport.setSelected(false);
			tvReportDescription.setText(R.string.service_not_available);
		}

		if (0 != (NXHospServiceCode.IN_PATIENT.getCode() & services)) {
			llHospitalization.setSelected(true);
			tvHospitalizationDescription.setText(R.string.hospitalization_description);
		}
		else {
			llHospitalization.setSelected(false);
			tvHospitalizationDescription.setText(R.string.service_not_available);
		}
	}

	/**
	 * Values below one million use the number_zero pattern; larger ones are divided by ten
	 * thousand, formatted with the one-decimal pattern and put into the ten-thousand template, so
	 * 2500000 becomes 250 in that template. Null or unparseable input returns the number_zero
	 * resource text itself.
	 */
	private String getFormattedNumber(String number) {

		String formattedNumber = "";

		try {
			double dNumber = Double.parseDouble(number);
			if (1.0E6 > dNumber) {
				formattedNumber = new DecimalFormat(getString(R.string.number_zero)).format(dNumber);
			}
			else {
				formattedNumber = getString(R.string.number_ten_thousand,
						new DecimalFormat(getString(R.string.number_one_decimal)).format(dNumber / 1.0E4));
			}
		}
		catch (NullPointerException | NumberFormatException exception) {
			formattedNumber = getString(R.string.number_zero);
		}

		return formattedNumber;
	}

	/**
	 * Maps an evaluation of 0..10 onto full, half and empty stars.
	 */
	private void setStars(double evaluation) {

		// Clamping keeps the computed star count within 0..5 for ratings outside 0..10.
		if (0.0 > evaluation) {
			evaluation = 0.0;
		}

		if (10.0 < evaluation) {
			evaluation = 10.0;
		}

		// The rating is halved to a 0..5 star count and truncated to hundredths. For example, 7.0
		// gives 3.5 and hundredths 350, so children 0-2 get a full star, child 3 a half star and the
		// rest are off. Any leftover fraction, even 0.01 star, yields a half star.
		evaluation = evaluation / 2.0;
		int hundredths = (int)(evaluation * 100);
		int index = 0;
		// Assumes llStars has at least as many children as full stars, which is five for a rating
		// of 10.
		for (index = 0; index < hundredths / 100; index++) {
			llStars.getChildAt(index).setBackgroundResource(R.drawable.star);
		}

		int childCount = llStars.getChildCount();
		// The bound check covers a rating of 10: hundredths is 500, so index 5 is past five
		// children and no half or off star is set. For 0.0, child 0 is set off here.
		if (0 < hundredths % 100 && hundredths / 100 < childCount) {
			llStars.getChildAt(hundredths / 100).setBackgroundResource(R.drawable.star_2);
		}
		else if (hundredths / 100 < childCount) {
			llStars.getChildAt(hundredths / 100).setBackgroundResource(R.drawable.star_off);
		}

		// Starts after the partial-star slot so that slot keeps its half or off state.
		for (index = hundredths / 100 + 1; index < childCount; index++) {
			llStars.getChildAt(index).setBackgroundResource(R.drawable.star_off);
		}
	}

	private void callGetHospApi() {
		// A negative id means none is stored; no dialog is shown and no request is made.
		if (0 <= hospId) {
			showWaitingDialog();

			// The getHosp call runs on an io thread and the reply is delivered on the main thread,
			// where the views can be updated; the stream is composed with bindToLifecycle from the
			// base fragment.
			Observable.create(new Observable.OnSubscribe<GetHospResp>() {
				@Override
				public void call(Subscriber<? super GetHospResp> subscriber) {
					// Skips the blocking getHosp call when the subscriber has already
					// unsubscribed.
					if (!subscriber.isUnsubscribed()) {
						try {
							subscriber.onNext(nioxApi.getHosp(hospId));
							subscriber.onCompleted();
						}
						catch (Exception exception) {
							subscriber.onError(exception);
						}
					}
				}
			}).compose(this.<GetHospResp>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
					new Subscriber<GetHospResp>() {
						@Override
						public void onCompleted() {
							System.out.println();
						}

						@Override
						public void onError(Throwable throwable) {
							// Errors only close the waiting dialog; the page keeps whatever it
							// showed before.
							hideWaitingDialog();
						}

						@Override
						public void onNext(GetHospResp resp) {
							hideWaitingDialog();

							// Only a non-null reply whose header status is 0 updates the page;
							// statuses 1 to 5, other values and a missing header leave the UI
							// unchanged.
							if (null != resp) {
								RespHeader header = resp.getHeader();
								if (null != header) {
									int status = header.getStatus();
									switch (status) {
										case 0:
											refreshUI(resp);
											break;

										case 1:
										case 2:
										case 3:
										case 4:
										case 5:
											break;

										default:
											break;
									}
								}
							}
						}
					});
		}
	}

	private void login() {
		Intent intent = new Intent(getActivity(), NXLoginActivity.class);
		startActivity(intent);
	}

	private void selectFromHospitals() {
	}

	private void viewAnnouncement() {
		// The announcement screen gets the id as a String under "hospid", while the queue, pay,
		// report and introduction screens get it as an int under "hospId"; each receiver has to
		// read the matching type.
		Intent intent = new Intent(getActivity(), NXNoticeAcyivity.class).putExtra("hospid", String.valueOf(hospId));
		startActivity(intent);
	}

	private void viewIntroduction() {
		Intent intent = new Intent(getActivity(), NXHospIntroduceActivity.class).putExtra("hospId", hospId).putExtra("hospName", hospName)
				.putExtra("address", address).putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("desc", hospDesc)
				.putExtra("tel", phoneNo).putExtra("hospDescIsShow", true).putExtra("telList", (Serializable) phoneList);

		startActivity(intent);
	}

	private void evaluate() {

		Intent intent = new Intent(getActivity(), NXEvaluateActivity.class);
		startActivity(intent);
	}

	private void viewMedCards() {
		// Medical cards need a stored token but are not gated by any service tile.
		if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
			login();
		}
		else {
			Intent intent = new Intent(getActivity(), NXMedicalCardActivity.class)
					.putExtra("is_from", 0)
					.putExtra("mode",1)
					.putExtra("hospId", String.valueOf(hospId))
					.putExtra("fromH", true);
			startActivity(intent);
		}
	}

	private void appointment() {
		// configureServices selects this tile only when the registration bit is set; no login
		// check is made here.
		if (llAppointment.isSelected()) {
			Intent intent = new Intent(getActivity(), NXSelectAllDeptActivity.class).putExtra("hospId", String.valueOf(hospId))
					.putExtra("hospName", hospName).putExtra("fromHosp",true);
			startActivity(intent);
		}
	}

	private void viewQueues() {
		if (llQueue.isSelected()) {
			// Unlike appointments, queues require a stored token; an empty token opens the login
			// screen instead.
			if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
				login();
			}
			else {
				Intent intent = new Intent(getActivity(), NXQueueActivity.class).putExtra("hospId", hospId);
				intent.putExtra("hospName",hospName);
				startActivity(intent);
			}
		}
	}

	private void payForRecipes() {
		if (llPay.isSelected()) {
			if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
				login();
			}
			else {
				Intent intent = new Intent(getActivity(), NXPaylistActivity.class).putExtra("hospId", hospId).putExtra("hospName",hospName);
				startActivity(intent);
			}
		}
	}

	private void viewReports() {
		if (llReport.isSelected()) {
			if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
				login();
			}
			else {
				Intent intent = new Intent(getActivity(), NXReportListActivity.class).putExtra("hospId", hospId).putExtra("hospName",hospName);
			
				startActivity(intent);
			}
		}
	}

	private void viewHospitalizations() {
		if (llHospitalization.isSelected()) {
			if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(getActivity(), ""))) {
				login();
			}
			else {
				Intent intent = new Intent(getActivity(), NXInHospitalsActivity.class).putExtra("hospId", String.valueOf(hospId)).putExtra("hospName",hospName);
				startActivity(intent);
			}
		}
	}

	private void viewPeReports() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_introduction:
			viewIntroduction();
			break;
			
		case R.id.ll_previous:
			// When attached to home, llPrevious is not clickable, so this only runs on the
			// standalone page.
			getActivity().finish();
			break;

		case R.id.ll_title:
			selectFromHospitals();
			break;

		case R.id.ll_pay:
			payForRecipes();
			break;

		case R.id.ll_appointment:
			appointment();
			break;

		case R.id.ll_notification:
			// The dialog shows the current marquee text; showAnnouncementDialog does nothing when
			// that text is empty.
			showAnnouncementDialog(String.valueOf(tvNotification.getText()));
			break;

		case R.id.tv_announcement:
			viewAnnouncement();
			break;

		case R.id.ll_evaluation:
			evaluate();
			break;

		case R.id.ll_med_cards:
			viewMedCards();
			break;

		case R.id.ll_queue:
			viewQueues();
			break;

		case R.id.ll_report:
			viewReports();
			break;

		case R.id.ll_hospitalization:
			viewHospitalizations();
			break;

		case R.id.ll_physical_examination:
			viewPeReports();
			break;

		default:
			break;
		}
	}

	private void showAnnouncementDialog(String announcement) {
		if (!TextUtils.isEmpty(announcement)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle(R.string.announcement);
			dialog.setMessage(announcement);
			// The confirm button only dismisses the dialog.
			dialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog.create().show();
		}
	}
}
