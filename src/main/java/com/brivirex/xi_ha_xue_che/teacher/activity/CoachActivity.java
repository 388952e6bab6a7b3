/*
 * Shows one coach's profile fields and the list of student evaluations, all taken from a Coach
 * object passed in the intent under "Coach". Every onResume re-reads the extra, looks up the views
 * again and refills them. The screen is therefore rebuilt from the intent each time it returns to
 * the foreground. The evaluation list receives an adapter only when it has entries. The back arrow
 * finishes the activity.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.CoachEvaluateAdapter;
import com.brivirex.xi_ha_xue_che.teacher.model.Coach;
import com.brivirex.xi_ha_xue_che.teacher.model.CoachEvalution;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class CoachActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Refers to this activity; it is handed to the evaluation adapter as its context.
	 */
	private Context mContext = CoachActivity.this;

	private String msgCode = null, msgData = null;
	private TextView mEditTextView;

	private TextView mName, mSex, type, mWorkYear, mPhone, mAddress;
	private ImageView mBackImageView;
	private CustomNetWorkImageView iconImg;

	private ListView mListView;
	private CoachEvaluateAdapter mAdapter;
	private ArrayList<CoachEvalution> evaluteList;
	private Coach mCoachInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// This empty list is replaced in showData by the coach's own list.
		evaluteList = new ArrayList<CoachEvalution>();
		initData();
		initView();
		showData();
	}

	private void initData(){
		// The "Coach" extra must be present, because showData calls methods on mCoachInfo without
		// a null check.
		mCoachInfo = (Coach) getIntent().getSerializableExtra("Coach");	
	}
	
	private void initView() {
		TextView title_tv = ((TextView) findViewById(R.id.titlebar_tv));
		title_tv.setText("学员评价");
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(this);
		
		iconImg = (CustomNetWorkImageView) findViewById(R.id.coach_img);
		mName = (TextView)findViewById(R.id.coach_Name);
		mSex= (TextView)findViewById(R.id.coach_sex);
		type = (TextView)findViewById(R.id.coach_type);
		mWorkYear = (TextView)findViewById(R.id.coach_workage);
		mPhone = (TextView)findViewById(R.id.coach_phone);
		mAddress = (TextView)findViewById(R.id.coach_address);
	}
	
	private void showData(){
		mName.setText(mCoachInfo.getName());
		mSex.setText(mCoachInfo.getSex());
		// Concatenating with "" turns whatever getType returns into text before it is displayed.
		type.setText(""+mCoachInfo.getType());
		mWorkYear.setText("教龄:"+mCoachInfo.getTeachYear());
		mPhone.setText(mCoachInfo.getPhone());
		mAddress.setText(mCoachInfo.getAddress());
		evaluteList = mCoachInfo.getEvaluteList();
		// When the list is null or empty, the ListView is not looked up and receives no adapter
		// here.
		if (evaluteList!=null&&evaluteList.size()>0) {
			mListView = (ListView) findViewById(R.id.coach_evaluate_list);
			mAdapter = new CoachEvaluateAdapter(mContext, evaluteList);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		}
	}
}
