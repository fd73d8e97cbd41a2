/*
 * Supplies one row view per calendar day for a horizontal date picker used in appointment booking,
 * backed by the list passed to the constructor. Rows are inflated once and then recycled through a
 * ViewHolder kept in each view's tag. Each bind shows the weekday and the day of month, and marks
 * the selected day with the primary color and a visible circle.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.horzontalCalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.List;

/**
 * 挂号预约日历adapter
 */
public class NXHorizontalCalendarAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Holds the holder for the row currently being bound; it is reassigned on every getView call,
	 * so it is not tied to any one position.
	 */
	private ViewHolder viewholder;

	private Context context;
	/** 日历数组 */
	private List<NXHorizontalCalendarData> calendarList;
	/** 挂号日列表 */
	private List<String> regDateList;

	public NXHorizontalCalendarAdapter(Context context, List<NXHorizontalCalendarData> calendarList) {
		super();
		this.context = context;
		this.calendarList = calendarList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the calendar shows no days instead of failing.
		return calendarList == null ? 0 : calendarList.size();
	}

	@Override
	public NXHorizontalCalendarData getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is past its end;
		// getView treats a null item as a blank row.
		return (calendarList == null || position >= calendarList.size()) ? null : calendarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_horizontal_calendar, null);
			viewholder = new ViewHolder();
			// The holder is stored in the tag so that a recycled view skips the injection; inject
			// fills the holder's fields from their @ViewInject ids.
			convertView.setTag(viewholder);
			ViewUtils.inject(viewholder, convertView);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Cleared first so that a recycled row never keeps another day's text when its item is
		// null.
		viewholder.tvWeekday.setText("");
		viewholder.tvDate.setText("");

		NXHorizontalCalendarData calendarData = getItem(position);
		if (calendarData != null) {
			viewholder.tvWeekday.setText(calendarData.getWeekdayString(context));
			viewholder.tvDate.setText(calendarData.getDayOfMonth());
			// Exactly one of the two looks is applied on each bind, so a recycled row that showed
			// the selected day loses its color and circle once it is bound to an unselected day.
			if (calendarData.isSelected()) {
				viewholder.tvDate.setTextColor(context.getResources().getColor(R.color.primary_color));
				viewholder.imgDateSelectedCircle.setVisibility(View.VISIBLE);
			} else {
				viewholder.tvDate.setTextColor(context.getResources().getColor(R.color.text_dark_color));
				viewholder.imgDateSelectedCircle.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/** ViewHolder */
	private class ViewHolder {

		/** 星期 */
		@ViewInject(R.id.tv_weekday)
		public TextView tvWeekday;
		/** 星期的背景 */
		@ViewInject(R.id.ll_weekday)
		public AutoScaleLinearLayout llWeekday;
		/** 日期 */
		@ViewInject(R.id.tv_date)
		public TextView tvDate;
		// 日期被选中时的圆圈
		@ViewInject(R.id.img_date_selected_circle)
		public ImageView imgDateSelectedCircle;

	}

}
