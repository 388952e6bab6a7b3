/*
 * Shows the vehicle of the coach passed in the launching intent: the plate number, the name with
 * the type, and a horizontal strip of photos, all taken from the first car in the coach's list.
 * The id of that car is kept in CarID. When the insurance, inspection or refuelling section is
 * tapped, CarID is handed to CarDetailListActivity along with a title and a record type of 1, 2 or
 * 3. initView must run before loadData because showData writes into the views that initView looks
 * up.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.HorizontalListViewAdapter;
import com.brivirex.xi_ha_xue_che.teacher.model.CarInfo;
import com.brivirex.xi_ha_xue_che.teacher.model.Coach;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.view.HorizontalListView;

import java.util.ArrayList;

public class CarDetailActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView mBackImageView;
	private TextView mTitleTextView;

	private TextView mCoachCarNo; // 车牌号
	private TextView mCoachCarType; // 车型
	
	private HorizontalListView hListView;// 图片
	private HorizontalListViewAdapter hListViewAdapter;
	
	ArrayList<String> carUrlList;
	ArrayList<CarInfo> carInfoList;

	private Coach coachDetail;

	private RelativeLayout baoxianImageView;
	private RelativeLayout nianjianImageView;
	private RelativeLayout jiayouImageView;
	
	/**
	 * Id of the first car. It stays 0 when the coach has no car or its first entry is null, and
	 * that 0 is then passed on to the record list.
	 */
	private int CarID=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);

		
			

		initView();
		loadData();

	}
	
	
	
	
	public void showData()
	{
		// 车辆信息
		carInfoList = coachDetail.getCarInfo();
		// A coach without a car shows no plate, model or photos, and CarID stays 0.
		if (carInfoList == null || carInfoList.size() == 0)
		{
			return;
		}
		CarInfo mCarInfo=carInfoList.get(0);
		if (mCarInfo != null)
		{
			mCoachCarNo.setText(mCarInfo.getCarnumber());
			// Name and type are joined with no separator.
			mCoachCarType.setText(mCarInfo.getCarname() + mCarInfo.getCarType());
			CarID = mCarInfo.getId();
		}
		
		
		// 车辆图片
		carUrlList = (ArrayList<String>) carInfoList.get(0).getCarImgUrl();
		// Both branches install a fresh adapter over carUrlList in the same way, so the size check
		// does not change what is shown.
		if (carUrlList != null && carUrlList.size() > 0)
		{
			hListViewAdapter = new HorizontalListViewAdapter(
					getApplicationContext(), carUrlList);
			hListView.setAdapter(hListViewAdapter);
			hListViewAdapter.notifyDataSetChanged();
		}
		else
		{
			hListViewAdapter = new HorizontalListViewAdapter(
					getApplicationContext(), carUrlList);
			hListView.setAdapter(hListViewAdapter);
			hListViewAdapter.notifyDataSetChanged();
		}
	}

	public void loadData()
	{

		// Without a "Coach" extra nothing is filled in, the views keep their layout content and
		// CarID stays 0.
		coachDetail = (Coach) getIntent().getSerializableExtra("Coach");

		if (coachDetail != null)
		{
			showData();
		}
	}

	public void initView()
	{
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);

		mCoachCarNo = (TextView) findViewById(R.id.car_info_chepaihao);
		mCoachCarType = (TextView) findViewById(R.id.car_info_type);
		hListView = (HorizontalListView) findViewById(R.id.cardetail_horizon_listview);

		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(this);
		mTitleTextView.setText("车辆详情");
		
		baoxianImageView=(RelativeLayout)findViewById(R.id.part_car_insurance);
		nianjianImageView=(RelativeLayout)findViewById(R.id.part_car_inspection);
		jiayouImageView=(RelativeLayout)findViewById(R.id.part_car_oil);
		
		baoxianImageView.setOnClickListener(this);
		nianjianImageView.setOnClickListener(this);
		jiayouImageView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.part_car_insurance://保险
			Logging.i("保险记录.....");
			Intent mIntenbaoxian = new Intent(this,
					CarDetailListActivity.class);	
			Bundle mBundlebaoxian = new Bundle();
			mBundlebaoxian.putString("title", "保险记录");
			// The type number tells the next screen which record list to show: 1 is insurance, 2
			// is inspection and 3 is refuelling, matching the branches in CarDetailListActivity.
			mBundlebaoxian.putInt("type", 1);
			mBundlebaoxian.putInt("CarID", CarID);
			mIntenbaoxian.putExtras(mBundlebaoxian);
			startActivity(mIntenbaoxian);
			
			break;
		case R.id.part_car_inspection://年检
			
			Intent mIntennianjian = new Intent(this,
					CarDetailListActivity.class);	
			Bundle mBundlenianjian = new Bundle();
			mBundlenianjian.putString("title", "年检记录");
			mBundlenianjian.putInt("type", 2);
			mBundlenianjian.putInt("CarID", CarID);
			mIntennianjian.putExtras(mBundlenianjian);
			startActivity(mIntennianjian);
			
			break;
		case R.id.part_car_oil://加油
			Intent mInteJiaYou = new Intent(this,
					CarDetailListActivity.class);	
			Bundle mBundleJiaYou = new Bundle();
			mBundleJiaYou.putString("title", "加油记录");
			mBundleJiaYou.putInt("type", 3);
			mBundleJiaYou.putInt("CarID", CarID);
			mInteJiaYou.putExtras(mBundleJiaYou);
			startActivity(mInteJiaYou);
			
			break;	
		default:
			break;
		}

	}

}
