/*
 * Shows StudentInfo entries in rows of the student_list_item layout, with each row's views cached
 * in a ViewHolder stored as the row's tag. getView fills in the name, phone and learning status,
 * picks a sex icon, and passes the avatar to DisplayUserHeadImage. That method maps a numeric
 * photo id to one of sixteen bundled drawables. getItem returns the StudentInfo itself, so
 * getItemAtPosition on the list yields the student record.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.model.StudentInfo;

import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter {

	class ViewHolder {

		ImageView iconImg;
		TextView mName;
		TextView mPhone;
		TextView mkemuname;

		ImageView sexImage;
	}

	private Context mContext;
	/**
	 * Overwritten by each getView call; DisplayUserHeadImage receives the holder as a parameter
	 * rather than reading this field.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater layoutinflater;
		
	private ArrayList<StudentInfo> mStudentInfoList;

	public StudentAdapter(Context context,ArrayList<StudentInfo> studentList) {

		mStudentInfoList = studentList;
		mContext = context;

		// Created once here and reused for every new row.
		layoutinflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.mStudentInfoList.size();
	}

	public Object getItem(int position) {
		return this.mStudentInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated and its five views looked up only when no recycled view is offered;
		// later calls take the holder from the tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = layoutinflater.inflate(R.layout.student_list_item, null);
			viewHolder.sexImage = ((ImageView) convertView.findViewById(R.id.student_sex));
			viewHolder.iconImg = ((ImageView) convertView.findViewById(R.id.student_item_img));
			viewHolder.mName = ((TextView) convertView.findViewById(R.id.student_name));
			viewHolder.mPhone = ((TextView) convertView.findViewById(R.id.student_phone));
			viewHolder.mkemuname = ((TextView) convertView.findViewById(R.id.kemu));

			convertView.setTag(viewHolder);
			} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
			}

		StudentInfo mStudentInfo = mStudentInfoList.get(position);

		viewHolder.mName.setText(mStudentInfo.getUsername());
		
		// getSex() must not return null, since equalsIgnoreCase is called on it; only "1" selects
		// the male icon, and every other value selects the female one.
		if (mStudentInfo.getSex().equalsIgnoreCase("1")) {

			viewHolder.sexImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.man));
		} else{

			viewHolder.sexImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.woman));
		}

		viewHolder.mPhone.setText(mStudentInfo.getUserphone());
		viewHolder.mkemuname.setText(mStudentInfo.getLearncarstatus());

		// Called after the text fields so that every bound row also gets its avatar from the photo
		// id.
		DisplayUserHeadImage(viewHolder, mStudentInfo.getPhotoid());

		return convertView;
	}
		
		/**
		 * Each id from 1 to 16 sets the drawable with the same number, f1 to f16, so 7 gives f7;
		 * the checks are separate ifs, but at most one can match. Any other id leaves the image
		 * untouched, so a recycled row keeps the avatar it showed before.
		 */
		public void DisplayUserHeadImage(ViewHolder viewHolder, int aUserImageId) {
			
			if (aUserImageId == 1) {
				
				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f1));
			}
			
			if (aUserImageId == 2) {
				
				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f2));
			}
			
			if (aUserImageId == 3) {
				
				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f3));
			}
			
			if (aUserImageId == 4) {
				
				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f4));
			}
			
			if (aUserImageId == 5) {
				
				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f5));
			}
			
			if (aUserImageId == 6) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f6));
			}
			
			if (aUserImageId == 7) {
				
				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f7));
			}
			
			if (aUserImageId == 8) {
				
				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f8));
			}
			
			if (aUserImageId == 9) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f9));
			}
			
			if (aUserImageId == 10) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f10));
			}
			
			if (aUserImageId == 11) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f11));
			}
			
			if (aUserImageId == 12) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f12));
			}
			
			if (aUserImageId == 13) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f13));
			}
			
			if (aUserImageId == 14) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f14));
			}
			
			if (aUserImageId == 15) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f15));
			}
			
			if (aUserImageId == 16) {

				viewHolder.iconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.f16));
			}
		}
}
