/*
 * Builds one row per time slot in a single day's slot list, for a PriceListActivity that the
 * context must be. Each row shows the hours, price, licence, subject and a status text. Booked
 * slots show a done icon in place of a toggle. Per-row checked flags and status texts live in two
 * lists that run parallel to the slot list, and each row view is built once and then cached by
 * position. Toggling a row updates both lists and the slot's isSet flag. When this day is the
 * shown one, it also rebuilds the activity's comma-separated timeConfigId from every checked slot,
 * then redraws the list.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivirex.xi_ha_xue_che.teacher.activity.PriceListActivity;
import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.BookTimeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeAdapter extends BaseAdapter {

	private Context mContext;
	private List<BookTimeList> mTimeOrderlist;
	/**
	 * Same object as mContext, cast once. The constructor writes its configTime, and getView and
	 * the toggle listener both write its timeConfigId.
	 */
	private PriceListActivity mPrcelistActivity;

	/**
	 * Row views keyed by position. getView returns these and never uses convertView, so each row
	 * keeps its own view, listener and text colour.
	 */
	private Map<Integer, View> recordMap;
	private String starttime, endtime, timesummary;

	private LayoutInflater layoutinflater;

	/**
	 * Per-position checked flags; each toggle rebuilds timeConfigId from these.
	 */
	private ArrayList<Boolean> isChecked;

	/**
	 * Per-position status text drawn into each row, kept in step with isChecked.
	 */
	private ArrayList<String> statuslist;
	private String msdate;

	public TimeAdapter(Context mContext, List<BookTimeList> mTimeOrderlist,
			String msdate) {
		super();
		this.mContext = mContext;
		if (this.mContext != null) {
			// Throws ClassCastException if the context is not a PriceListActivity.
			this.mPrcelistActivity = (PriceListActivity) this.mContext;
			this.mTimeOrderlist = mTimeOrderlist;
			this.msdate = msdate;
			mPrcelistActivity.configTime = msdate;

			layoutinflater = LayoutInflater.from(mContext);
			this.isChecked = new ArrayList<Boolean>();
			// Both parallel lists are sized once, here. The slot list must keep this length for
			// the adapter's lifetime. An open, unbooked slot starts checked, so rows not built yet
			// still count when a toggle rebuilds timeConfigId.
			for (int i = 0; i < mTimeOrderlist.size(); i++) {
				this.isChecked.add("1".equals(mTimeOrderlist.get(i).getIsSet())
						&& !"1".equals(mTimeOrderlist.get(i).getIsAppointed()));
			}
			this.statuslist = new ArrayList<String>();
			for (int i = 0; i < mTimeOrderlist.size(); i++) {
				this.statuslist.add("可预约");
			}
			this.recordMap = new HashMap<Integer, View>();

			// Cleared here and refilled by getView as rows are first built, on the shown day only.
			if (shown()) {
				mPrcelistActivity.timeConfigId = "";
			}
		}
	}

	/** The pager also builds the neighbouring days unseen; only the shown day writes timeConfigId. */
	private boolean shown() {
		return msdate.equals(mPrcelistActivity.shownDate());
	}

	@Override
	public int getCount() {
		return mTimeOrderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mTimeOrderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int finalP = position;
		BookTimeList mTimeOrder = mTimeOrderlist.get(position);
		// Each row view is built once and cached by position
		if (recordMap.get(position) == null) {
			convertView = layoutinflater.inflate(
					R.layout.price_list_item, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.mTimeSlok = (TextView) convertView
					.findViewById(R.id.price_TimeSlok);
			viewHolder.mLisence = (TextView) convertView
					.findViewById(R.id.price_licenseno);
			viewHolder.mSubject = (TextView) convertView
					.findViewById(R.id.price_subjectname);
			viewHolder.mAMony = (TextView) convertView
					.findViewById(R.id.price_jiage);
			viewHolder.mStatus = (TextView) convertView
					.findViewById(R.id.price_status);
			viewHolder.mCheckBox = (ToggleButton) convertView
					.findViewById(R.id.check_list_item);
			viewHolder.mcheckSelect = (ImageView) convertView
					.findViewById(R.id.check_list_item_done);

			convertView.setTag(viewHolder);

			// A booked slot gets no usable toggle, so its isChecked entry keeps the value the
			// constructor gave it. Unlike the constructor's checks, getIsAppointed and getIsSet
			// are dereferenced here, so they must not be null.
			if (mTimeOrder.getIsAppointed().equalsIgnoreCase("1")) {
				viewHolder.mCheckBox.setEnabled(false);
				viewHolder.mCheckBox.setVisibility(View.GONE);
				viewHolder.mcheckSelect.setVisibility(View.VISIBLE);
				viewHolder.mStatus.setText("已被预约");

			} else {
				viewHolder.mCheckBox.setEnabled(true);
				viewHolder.mCheckBox.setVisibility(View.VISIBLE);
				viewHolder.mcheckSelect.setVisibility(View.GONE);

				// On the shown day each open slot that is set appends its id as it is first built;
				// ids 12 then 15 give "12,15,".
				if (mTimeOrder.getIsSet().equalsIgnoreCase("1")) {
					isChecked.set(finalP, true);
					statuslist.set(finalP, "可预约");
					if (shown()) {
						mPrcelistActivity.timeConfigId = mPrcelistActivity.timeConfigId
								+ mTimeOrder.getId() + ",";
					}

				} else {
					isChecked.set(finalP, false);
					statuslist.set(finalP, "不可预约");
				}

			}

			recordMap.put(position, convertView);

			 // The listener captures finalP, so it always acts on the position this view was built
			 // for.
			 viewHolder.mCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton bt,
								boolean checked) {

							isChecked.set(finalP, checked);
							if (checked) {
								statuslist.set(finalP, "可预约");

							} else {
								statuslist.set(finalP, "不可预约");
							}
							// 时间配置标示
							if (shown()) {
								mPrcelistActivity.timeConfigId = "";
							}
							// timeConfigId is rebuilt from every checked entry, not edited in
							// place. It keeps the trailing comma. A day not shown leaves it alone.
							for (int i = 0; i < isChecked.size() && shown(); i++) {
								if (isChecked.get(i)) {
									BookTimeList mTimeOrdertt = mTimeOrderlist
											.get(i);
									mPrcelistActivity.timeConfigId = mPrcelistActivity.timeConfigId
											+ mTimeOrdertt.getId()
											+ ",";
									Logging.i("TimeAdapter",
											"时间安减少:"
													+ mPrcelistActivity.timeConfigId);
								}

							}
							BookTimeList mTimeOrder2 = mTimeOrderlist
									.get(position);
							// Writes the choice back as "1" or "0" into every slot object with the
							// toggled slot's id, in the list the adapter was given.
							for (BookTimeList timeOrder : mTimeOrderlist) { // 设置时间段的状态
								if (timeOrder.getId() == mTimeOrder2.getId()) {
									if (checked) {
										timeOrder.setIsSet("1");
									} else {
										timeOrder.setIsSet("0");
									}
								}
							}

							// Redraw calls getView again; cached rows then reapply their flag and
							// status from the two lists.
							TimeAdapter.this.notifyDataSetChanged();

						}
					});

			convertView.setTag(viewHolder);
		} else {
			convertView = recordMap.get(position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// The listener is already attached, so if this changes the toggle's state, as on the first
		// draw of a checked row, it fires and rebuilds timeConfigId.
		holder.mCheckBox.setChecked(isChecked.get(position));
		holder.mStatus.setText(statuslist.get(position));
		// Booked rows always show the booked text in red, whatever statuslist holds.
		if ("1".equals(mTimeOrder.getIsAppointed())) {
			holder.mStatus.setText("已被预约");
			holder.mStatus.setTextColor(mContext.getResources().getColor(
					R.color.redtime));
		}

		// Hours below 10 get a leading zero: start 8 and end 10 give "08:00-10:00".
		starttime = String.valueOf(mTimeOrder.getStartTime());
		if (mTimeOrder.getStartTime() < 10) {
			starttime = '0' + starttime;
		}
		endtime = String.valueOf(mTimeOrder.getEndTime());
		if (mTimeOrder.getEndTime() < 10) {
			endtime = '0' + endtime;
		}
		timesummary = starttime + ":00-" + endtime + ":00";

		holder.mTimeSlok.setText(starttime + ":00-" + endtime + ":00");
		// Concatenating with "" turns each value into text, and a null becomes "null".
		holder.mAMony.setText("" + mTimeOrder.getPrice());
		holder.mLisence.setText("" + mTimeOrder.getLisence());
		holder.mSubject.setText("" + mTimeOrder.getSubject());

		return convertView;
	}

	/**
	 * Holds the row's child views so the cached view's tag can reach them without new lookups.
	 */
	class ViewHolder {
		TextView mTimeSlok;
		TextView mLisence;
		TextView mSubject;
		TextView mAMony;
		TextView mStatus;
		ToggleButton mCheckBox;
		ImageView mcheckSelect;

	}

}
