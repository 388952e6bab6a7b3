/*
 * Fills rows of the mine_evalute_list_item layout from a list of MineEvalution records, one record
 * per row. getView inflates a row only when no recycled view is supplied and keeps its text views
 * in a ViewHolder set as the row's tag. It then copies seven fields of the record at that position
 * into those views.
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
import com.brivirex.xi_ha_xue_che.teacher.model.MineEvalution;

import java.util.ArrayList;

public class StudentEvaluateAdapter extends BaseAdapter {
	
	/**
	 * The caller's list, kept by reference; its size and contents are read on every getCount,
	 * getItem and getView call.
	 */
	private ArrayList<MineEvalution> evaluteList;
	private Context context;
    private ViewHolder viewHolder;
    
	public StudentEvaluateAdapter(Context cont, ArrayList<MineEvalution> al) {
		
		this.context = cont;
		this.evaluteList = al;
	}

	@Override
	public int getCount() {
		
		return evaluteList.size();
	}
	
	@Override
	public Object getItem(int item) {
		
		// Returns the record itself; an index outside the list throws IndexOutOfBoundsException
		// from ArrayList.get.
		return evaluteList.get(item);
	}
	
	@Override
	public long getItemId(int id) {
		
		return id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a fresh row has its seven text views looked up; a recycled row supplies them
		// through its tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.mine_evalute_list_item, null);
			viewHolder.zhifufangshi = (TextView) convertView.findViewById(R.id.mine_zhifufangshi);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.mine_subject_ev);
			viewHolder.time = (TextView) convertView.findViewById(R.id.mine_time_ev);
			viewHolder.coach = (TextView) convertView.findViewById(R.id.mine_coach_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.mine_tuition_item);
			viewHolder.evalution = (TextView) convertView.findViewById(R.id.mine_evalution);
			viewHolder.address = (TextView) convertView.findViewById(R.id.mine_coach_address);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		    
		final MineEvalution evaluation = evaluteList.get(position);
		viewHolder.zhifufangshi.setText(evaluation.getDealtype());
		viewHolder.subject.setText(evaluation.getSubject());
		viewHolder.time.setText(evaluation.getTime());
		viewHolder.coach.setText(evaluation.getCoach());
		// Concatenating with an empty string turns the price into a String whatever its numeric
		// type, so setText receives text.
		viewHolder.price.setText(""+evaluation.getPrice());
		viewHolder.evalution.setText(evaluation.getEvalutionInfo());
		viewHolder.address.setText(evaluation.getsAddress());
		
		return convertView;
	}

	class ViewHolder {
		TextView school;
		TextView time;
		TextView lisence;
		TextView subject;
		TextView coach;
		TextView price;
		TextView evalution;
		TextView address;
		TextView zhifufangshi;
		RatingBar rating;
	}
}
