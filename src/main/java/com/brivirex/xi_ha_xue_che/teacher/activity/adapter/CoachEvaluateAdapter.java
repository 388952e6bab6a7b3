/*
 * Binds a list of coach evaluations to rows that show the student photo, name, star rating and
 * review text. The adapter keeps the list passed in and reads it directly, so its count, items and
 * rows follow that list's current contents. Item ids are simply positions.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.model.CoachEvalution;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class CoachEvaluateAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CoachEvalution> evaluteList;

	public CoachEvaluateAdapter(Context c, ArrayList<CoachEvalution> e) {
		context = c;
		evaluteList = e;
	}

	@Override
	public int getCount() {
		return evaluteList.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is filled on every call and never stored as a tag, so all four views are
		// looked up again on each bind, whether the row is new or recycled.
		ViewHolder viewHolder = new ViewHolder();
		// A row is inflated only when no recycled view is passed in; otherwise the recycled row is
		// rebound with this position's data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coach_evalute_list_item, null);
		}
		viewHolder.iconImg = (CustomNetWorkImageView) convertView
				.findViewById(R.id.student_img);
		viewHolder.nameTxt = (TextView) convertView
				.findViewById(R.id.student_Name);
		viewHolder.scoreRating = (RatingBar) convertView
				.findViewById(R.id.coach_rating);
		viewHolder.evaluteContent = (TextView) convertView
				.findViewById(R.id.coach_student_evalute);

		CoachEvalution evaluation = evaluteList.get(position);
		// The photo is loaded only when a URL is present. The default and error images are set
		// first, so the placeholder shows while loading, on failure or with no URL.
		if (evaluation.getmStudentImg() != null) {
			viewHolder.iconImg.setDefaultImageResId(R.drawable.coach_detail_img);
			viewHolder.iconImg.setErrorImageResId(R.drawable.coach_detail_img);
			viewHolder.iconImg.setImageUrl(evaluation.getmStudentImg(),InitVolley.getInstance().getImageLoader());
		} else {
			// Without a URL a recycled row drops the previous student's photo for the placeholder.
			viewHolder.iconImg.setDefaultImageResId(R.drawable.coach_detail_img);
			viewHolder.iconImg.setImageUrl(null,InitVolley.getInstance().getImageLoader());
		}
		if (evaluation.getmStudentName() == null)
			viewHolder.nameTxt.setText(evaluation.getmStudentName());
		else
			viewHolder.nameTxt.setText(evaluation.getmStudentName());

		// The star rating is taken directly from the evaluation's stored rating value.
		viewHolder.scoreRating
				.setRating(evaluation.getmStudentRating());
		// The review text is always shown after a fixed label, so an empty review still shows the
		// label.
		viewHolder.evaluteContent.setText("学员评价:"+evaluation.getmStudentEvalute());
		return convertView;
	}

	/**
	 * Holds the row views for a single bind only; a new one is made on each getView call.
	 */
	class ViewHolder {
		CustomNetWorkImageView iconImg;
		TextView nameTxt;
		RatingBar scoreRating;
		TextView evaluteContent;
	}
}
