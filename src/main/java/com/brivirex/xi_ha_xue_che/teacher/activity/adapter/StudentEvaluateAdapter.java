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

/**
 * Adapter for evaluation entries. Each row shows payment type, subject, time, coach, price, the
 * evaluation text and the address.
 */
public class StudentEvaluateAdapter extends BaseAdapter {
	
	private ArrayList<MineEvalution> evaluteList;
	private Context context;
    private ViewHolder localViewHolder;
    
	public StudentEvaluateAdapter(Context cont, ArrayList<MineEvalution> al) {
		
		this.context = cont;
		// Kept by reference, so changes show after notifyDataSetChanged().
		this.evaluteList = al;
	}

	@Override
	public int getCount() {
		
		return evaluteList.size();
	}
	
	@Override
	public Object getItem(int item) {
		
		// Returns the MineEvalution itself.
		return evaluteList.get(item);
	}
	
	@Override
	public long getItemId(int id) {
		
		return id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Child views are looked up only on inflate. Recycled rows reuse the holder stored in the
		// tag.
		if (convertView == null) {

			localViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.mine_evalute_list_item, null);
			localViewHolder.zhifufangshi = (TextView) convertView.findViewById(R.id.mine_zhifufangshi);
			localViewHolder.subject = (TextView) convertView.findViewById(R.id.mine_subject_ev);
			localViewHolder.time = (TextView) convertView.findViewById(R.id.mine_time_ev);
			localViewHolder.coach = (TextView) convertView.findViewById(R.id.mine_coach_name);
			localViewHolder.price = (TextView) convertView.findViewById(R.id.mine_tuition_item);
			localViewHolder.evalution = (TextView) convertView.findViewById(R.id.mine_evalution);
			localViewHolder.address = (TextView) convertView.findViewById(R.id.mine_coach_address);

			convertView.setTag(localViewHolder);
		} else {

			localViewHolder = (ViewHolder) convertView.getTag();
		}
		    
		final MineEvalution evaluation = evaluteList.get(position);
		localViewHolder.zhifufangshi.setText(evaluation.getDealtype());
		localViewHolder.subject.setText(evaluation.getSubject());
		localViewHolder.time.setText(evaluation.getTime());
		localViewHolder.coach.setText(evaluation.getCoach());
		// Concatenating with "" turns the price into text. An int passed straight to setText would
		// be read as a string resource id.
		localViewHolder.price.setText(""+evaluation.getPrice());
		localViewHolder.evalution.setText(evaluation.getEvalutionInfo());
		localViewHolder.address.setText(evaluation.getsAddress());
		
		return convertView;
	}

	/**
	 * The school, lisence and rating fields are never assigned in getView and stay null.
	 */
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
