/*
 * Lets the user view and save the time settings for each day of a seven-day week. onCreate calls
 * initView, which binds the seven day tabs and the title bar and then calls loadData. loadData
 * posts the saved uid, and on a "200" answer it parses weekTimeInfo and calls showData. showData
 * builds a ViewPager of seven TimeFragments, labels the tabs with their dates and opens the day
 * given by the "position" intent extra. Tab clicks and swipes keep the highlight, the position
 * field and the shown page in step, and they empty timeConfigId. The save button posts
 * timeConfigId with the coach id and the shown day's date.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.BookTime;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkUtils;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PriceListActivity extends FragmentActivity implements
	View.OnClickListener {

	private TextView mMonday;
	private TextView mtuesday;
	private TextView mWednesday;
	private TextView mThursday;
	private TextView mFriday;
	private TextView mSaturday;
	private TextView mSunday;
	
	//显示星期的string
	private String mMondayString;
	private String mtuesdayString;
	private String mWednesdayString;
	private String mThursdayString;
	private String mFridayString;
	private String mSaturdayString;
	private String mSundayString;

	private TextView mTitleTextView;// 标题
	private ImageView mLeftImageView;
	private TextView mRightImageView;
	
	public  Context mContext = this;
	private static int tabWidth ; 
	private DisplayMetrics dm = new DisplayMetrics();
	public static final String ARG = "arg";
	private ViewPager pager;
	/**
	 * UpdateCoach expects a comma-terminated id list here, such as "3,5,", and sends it as "3,5".
	 * Every change of day resets it to empty.
	 */
	public String timeConfigId = "";
	public String timeStringTimeString = "";
	
	private SaveLocalUserInfo mLoadLocalUserInfo;
	private UserInfo userInfo;
	/**
	 * Set only when loadData finds a saved user with a non-empty phone and a positive uid. It is
	 * the coach_id in both requests.
	 */
	private int mCoachId;
	public String configTime;
	
	private String msgCode = null;
	private String msgData = null;
	/**
	 * Index of the shown day in weekTimeInfo, 0 to 6, kept equal to the pager's page by
	 * onPageSelected.
	 */
	private int position = 0;
	/**
	 * Stays null until loadData gets a "200" answer. showData, shownDate, UpdateCoach and the
	 * pager adapter all index it, so none of them may run before that.
	 */
	private ArrayList<BookTime> weekTimeInfo;
	private String tabLineString;
	protected NetWorkUtils networkutils = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_list);
		networkutils = new NetWorkUtils();
		networkutils.setActivity(this);
	
		position = 0;
		
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void UpdateCoach (){

		// Only the trimmed length is checked: "" or "," is rejected with a toast, while "3,"
		// passes and is sent as "3".
		if (timeConfigId.trim().length() < 2) {
			Toast.makeText(mContext,
					"请修改设置，才能保存", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Drops the trailing comma from the sent copy; the field keeps it for another save.
		String configIds = timeConfigId.substring(0,
				timeConfigId.length() - 1);

		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("coach_id", mCoachId);
		tempMap.put("time_config_id", configIds);
		// position follows the selected page, so the save applies to that day's date. This needs
		// weekTimeInfo to have been loaded.
		tempMap.put("date", weekTimeInfo.get(position).getDate());
		String timePathString = NetInterface.updateCoachTimeNew().toString();
		Logging.i(tempMap.toString()+"配置保存参数");
		
		HttpUtil.post(timePathString, tempMap, new HttpJsonCallBack() {
			@Override
			public void onComplete(int success,JSONObject json,String sError) {
				
				// A null json, meaning no usable response, leaves msgCode null, which falls
				// through to the network-error toast.
				msgCode = json != null ? JsonUtils.parseResultCode(json.toString()) : null;
				msgData = json != null ? JsonUtils.parseResultData(json.toString()) : null;
				Logging.i(msgData+"配置保存参数");
				if (msgCode != null){
					if (msgCode.equals("200")){
						Toast.makeText(mContext, "保存完成", Toast.LENGTH_SHORT).show();
					} else{
						Toast.makeText(mContext,
								msgData, Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(mContext,
							"网络异常，请重新操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// setCurrentItem calls onPageSelected only when the page changes, so each tab case also
		// empties timeConfigId itself for a click on the already-shown tab.
		switch (v.getId()){
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_right_text:
			UpdateCoach();
			break;
		case R.id.part_week_monday:
			pager.setCurrentItem(0);
			timeConfigId = "";
			break;
		case R.id.part_week_tuesday:
			pager.setCurrentItem(1);
			timeConfigId = "";
			break;
		case R.id.part_week_wednesday:
			pager.setCurrentItem(2);
			timeConfigId = "";
			break;
		case R.id.part_week_thursday:
			pager.setCurrentItem(3);
			timeConfigId = "";
			break;
		case R.id.part_week_friday:
			pager.setCurrentItem(4);
			timeConfigId = "";
			break;
		case R.id.part_week_saturday:
			pager.setCurrentItem(5);
			timeConfigId = "";
			break;
		case R.id.part_week_sunday:
			pager.setCurrentItem(6);
			timeConfigId = "";
			break;
		default:
			break;
		}
	}

	/** The shown day's date, as its TimeFragment and TimeAdapter hold it. */
	public String shownDate() {
		// Must only be called after weekTimeInfo is loaded; the trim matches the date string that
		// getItem passes to each TimeFragment.
		return weekTimeInfo.get(position).getDate().trim();
	}
	
	/**
	 * FragmentPagerAdapter keeps each created page in the FragmentManager and reuses it, so each
	 * TimeFragment keeps the date it was built with.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {  

		        public FragmentAdapter(FragmentManager fragmentManager) {  
		            super(fragmentManager); 
	
		        }

				@Override
				public int getCount() {
					// getItem indexes weekTimeInfo by page, so that list must hold at
					// least 7 entries.
					return 7;// 7份数据，对应一周七天
				}

				@Override
				public Fragment getItem(int position) {
					// Called once per page index 0 to 6, as getCount allows, with that day's
					// trimmed date.
					return new TimeFragment(mContext, position,
							weekTimeInfo.get(position).getDate().trim());
				}   
		    }
	
	public class PageListener implements 
		ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
	
		}
		
		/**
		 * All labels are reset first, then the selected one is highlighted. The outer position is
		 * updated because UpdateCoach reads it to pick the date. Pending ids are cleared, as a tab
		 * click clears them, so a swipe never saves one day's ids against another day's date.
		 */
		@Override
		public void onPageSelected(int position){
			timeConfigId = "";
			
			mMonday .setTextColor(getResources().getColor(R.color.black));
			mtuesday .setTextColor(getResources().getColor(R.color.black));
			mWednesday .setTextColor(getResources().getColor(R.color.black));
			mThursday .setTextColor(getResources().getColor(R.color.black));
			mFriday .setTextColor(getResources().getColor(R.color.black));
			mSaturday .setTextColor(getResources().getColor(R.color.black));
			mSunday .setTextColor(getResources().getColor(R.color.black));
			 
			// getCount limits pages to 0–6, so one of these cases always sets the outer position
			// and highlights the matching tab.
			switch (position){
			case 0: 
				mMonday .setTextColor(getResources().getColor(R.color.main_title_button));
				PriceListActivity.this.position = 0;
				break;
			case 1: 
				mtuesday .setTextColor(getResources().getColor(R.color.main_title_button));
				PriceListActivity.this.position = 1;
				break;
			case 2: 
				mWednesday .setTextColor(getResources().getColor(R.color.main_title_button));
				PriceListActivity.this.position = 2;
				break;
			case 3: 
				mThursday .setTextColor(getResources().getColor(R.color.main_title_button));
				PriceListActivity.this.position = 3;
				break;
			case 4: 
				mFriday .setTextColor(getResources().getColor(R.color.main_title_button));
				PriceListActivity.this.position = 4;
				break;
			case 5: 
				mSaturday .setTextColor(getResources().getColor(R.color.main_title_button));
				PriceListActivity.this.position = 5;
				break;
			case 6: 
				mSunday .setTextColor(getResources().getColor(R.color.main_title_button));
				PriceListActivity.this.position = 6;
				break;
			default:break;
			}
			
		}
	}
	
	/**
	 * Called only from loadData's "200" branch, after weekTimeInfo is set. It requires at least
	 * seven entries, because it reads indexes 0 to 6.
	 */
	public void showData(){	
		// 设置分页并显示每天的日期
		
		pager = (ViewPager) findViewById(R.id.price_pager);
		// The adapter and listener are attached here rather than in initView, because getItem
		// needs weekTimeInfo's dates.
		pager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new PageListener());
		
		mMonday .setText(weekTimeInfo.get(0).getDate());
		mtuesday .setText(weekTimeInfo.get(1).getDate());
		mWednesday .setText(weekTimeInfo.get(2).getDate());
		mThursday .setText(weekTimeInfo.get(3).getDate());
		mFriday .setText(weekTimeInfo.get(4).getDate());
		mSaturday .setText(weekTimeInfo.get(5).getDate());
		mSunday .setText(weekTimeInfo.get(6).getDate());
		
		// The intent extra defaults to 0. 0 triggers the highlight and the click below; another
		// day is shown through onPageSelected, which highlights its tab and sets position.
		position = Integer.valueOf(getIntent().getIntExtra("position",0));
		
		// For 0 the pager already sits on page 0, so no onPageSelected fires; the highlight is set
		// by hand, and performClick runs the Monday tab case, which empties timeConfigId.
		if (position == 0){
			mMonday .setTextColor(getResources().getColor(R.color.main_title_button));
			mMonday.performClick();
		} else {
			// For 1 to 6, the page change fires onPageSelected, which highlights that tab and
			// stores the position.
			pager.setCurrentItem(position);
		}
			
	}
	
	private void loadData() {
		mLoadLocalUserInfo = new SaveLocalUserInfo(mContext);
		userInfo = mLoadLocalUserInfo.getUerInfo();
		// A uid of -1 means no saved user, and a log-out stores an empty phone and uid 0. The method
		// then returns without a request, and the pager is never set up.
		if (!"".equals(userInfo.getPhone()) && userInfo.getUid() > 0 ){
			mCoachId = userInfo.getUid();
		} else{
			return;
		}
		// The request carries only coach_id; the answer is expected to describe the whole week
		// shown by the pager.
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("coach_id", mCoachId);
		String timePathString = NetInterface.getCoachTimeNew().toString();
		
		HttpUtil.post(timePathString, tempMap, new HttpJsonCallBack() {
			
			@Override
			public void onComplete(int success, JSONObject json,String sError) {
				msgCode = json != null ? JsonUtils.parseResultCode(json.toString()) : null;
				msgData = json != null ? JsonUtils.parseResultData(json.toString()) : null;
				if (msgCode != null){
					if (msgCode.equals("200")){
						// Only a "200" code builds the pages.
						weekTimeInfo = JsonUtils.parseInitTimeConfiglist(json.toString());
						showData();
					} else {
						// A non-200 code shows the server's message, and the pager stays unset, so
						// the tabs move no page.
						Toast.makeText(mContext, msgData, Toast.LENGTH_SHORT)
						.show();
					}
				} else {
					Toast.makeText(mContext,
							"网络异常，请重新操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView() {

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division: a 1080-pixel-wide screen gives 154 per tab.
		tabWidth = dm.widthPixels / 7;// 每个标签占屏幕宽度的七分之一

		mMonday = (TextView) findViewById(R.id.part_week_monday);
		mtuesday = (TextView) findViewById(R.id.part_week_tuesday);
		mWednesday = (TextView) findViewById(R.id.part_week_wednesday);
		mThursday = (TextView) findViewById(R.id.part_week_thursday);
		mFriday = (TextView) findViewById(R.id.part_week_friday);
		mSaturday = (TextView) findViewById(R.id.part_week_saturday);
		mSunday = (TextView) findViewById(R.id.part_week_sunday);
		
		mMonday.setOnClickListener(this);
		mtuesday.setOnClickListener(this);
		mWednesday.setOnClickListener(this);
		mThursday.setOnClickListener(this);
		mFriday.setOnClickListener(this);
		mSaturday.setOnClickListener(this);
		mSunday.setOnClickListener(this);
		

		mLeftImageView = (ImageView) findViewById(R.id.titlebar_back);
		mLeftImageView.setOnClickListener(this);

		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
		mTitleTextView.setText("课程安排");
		
		mRightImageView = (TextView) findViewById(R.id.titlebar_right_text);
		mRightImageView.setVisibility(View.VISIBLE);
		mRightImageView.setText("保存");
		mRightImageView.setOnClickListener(this);
		// loadData runs last, because its response handler calls showData, which writes to the tab
		// views bound above.
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the cache held by the NetWorkUtils singleton's mInitVolley when this screen is
		// destroyed.
		NetWorkUtils.getInstance().mInitVolley.clearCache();
	}
	
}
