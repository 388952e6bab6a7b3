/*
 * Lists one kind of record for a car (insurance, inspection or refuelling, chosen by the "type"
 * extra) and lets the user add a new one. On each resume it rereads the car id, type and title
 * from the intent, checks the saved login and queries the server for the car's records.
 * carJiluCallBack parses the reply, keeps the list matching the type and hands it to showData. The
 * title-bar "新增" button opens the add screen for the same type and car.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.model.CarInfo;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkStringCallBack;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkUtils;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarDetailListActivity extends BaseActivity implements
                                                        View.OnClickListener
{

	private ImageView mBackImageView;

	private TextView mEditTextView; // 新增

	private ArrayList<String> dataList;
	private ListView mListView;

	private SaveLocalUserInfo mLoadLocalUserInfo;

	private UserInfo userInfo;
	private CarInfo newCarInfo;
	
	private int CarID = 0;
	/**
	 * Record type from the intent. A value of 1, 2 or 3 chooses both the list shown and the add
	 * screen opened; any other value shows no list and makes the add button do nothing.
	 */
	private int IType = 0;
	private Context mContext = CarDetailListActivity.this;
	
	private String msgCode = null;
	private String msgData = null;
	private String msgTitle ="";
	
	ArrayList<String> baoxianList;
	ArrayList<String> nianjianList;
	ArrayList<String> jiayouList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardetaillist);

	}

	@Override
	public void onResume(){
		super.onResume();

		// Reading the extras and querying here rather than in onCreate reruns the query each time
		// the screen comes back to the front, so a record added on the next screen appears after
		// going back.
		CarID = getIntent().getIntExtra("CarID", 0);
		IType = getIntent().getIntExtra("type", 0);
		msgTitle = getIntent().getStringExtra("title");
		initView();
		loadData();
	}

	private void initView()
	{
		TextView mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
		mTitleTextView.setText(msgTitle);

		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(this);

		mEditTextView = (TextView) findViewById(R.id.titlebar_right_text);
		mEditTextView.setText("新增");
		mEditTextView.setVisibility(View.VISIBLE);
        mEditTextView.setOnClickListener(this);

	}

	// 加载用户数据
	public void loadData()
	{
		mLoadLocalUserInfo = new SaveLocalUserInfo(mContext);

		userInfo = mLoadLocalUserInfo.getUerInfo();

		// A missing user, an empty phone or a uid of 0 opens login and skips the query. This
		// screen closes, so leaving login does not bring it back to open login again.
		if (userInfo == null || "".equals(userInfo.getPhone()) || userInfo.getUid()==0)
		{
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(loginIntent);
			finish();
			
			return;
		}
		else
		{
			// 显示车辆记录
			DisplayCarJilvData();
		}
	}

	// 查询车辆记录
	public void DisplayCarJilvData()
	{
		NetWorkUtils mNetWorkUtils = NetWorkUtils.getInstance();
		mNetWorkUtils.setActivity(this);
		// The progress indicator is stopped only at the end of carJiluCallBack.
		startProgress("正在加载数据..", 0);
		mNetWorkUtils.work(NetInterface.getInstance().queryCarJilulist(CarID), carJiluCallBack);

	}
	
	// 查询车辆记录 网络回调
	private NetWorkStringCallBack carJiluCallBack = new NetWorkStringCallBack()
	{
		@Override
		public void onComplete(boolean isOK, String result)
		{
			String temp = result.replace("ï»¿", "");

			msgCode = JsonUtils.parseResultCode(temp);
			msgData = JsonUtils.parseResultData(temp);

			if (msgCode != null)
			{
				if (msgCode.equals("200"))
				{
					NetWorkUtils mNetWorkUtils = NetWorkUtils.getInstance();
					mNetWorkUtils.mInitVolley.clearCache();
					
					// One reply holds all three lists, and IType decides which one is kept. With
					// any other type dataList keeps its previous value, which is null on the first
					// load.
					newCarInfo = JsonUtils.parseCarJilu(temp);
					
					if(IType==1)
					{
						dataList=(ArrayList<String>) newCarInfo.getCarbaoxianList();
					}
					if(IType==2)
					{
						dataList=(ArrayList<String>) newCarInfo.getCarnianjianList();
					}
					if(IType==3)
					{
						dataList=(ArrayList<String>) newCarInfo.getCarjiayouList();
					}
					Logging.i("保险集合:"+String.valueOf(dataList));
					
					showData();
				}
				else
				{
					Toast.makeText(CarDetailListActivity.this, msgData,
							Toast.LENGTH_SHORT).show();
				}
			}

			// Closes the progress indicator for every reply, including one whose code could not be
			// parsed.
			stopProgress();
		}

	};

	// 显示数据
	private void showData()
	{
		// An empty or missing list leaves the ListView as it was, so an earlier list stays on
		// screen instead of being cleared.
		if (dataList != null && dataList.size() > 0)
		{
			List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			for (String person : dataList)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each record string becomes one row. The "content" key is bound to the
				// location_city_listview text view of the row layout.
				map.put("content", person);
				data.add(map);
			}

			mListView = (ListView) findViewById(R.id.cardetaillist);
			SimpleAdapter adapter = new SimpleAdapter(this, data,
					R.layout.location_city_list_item, new String[] { "content" },
					new int[] { R.id.location_city_listview });
			mListView.setAdapter(adapter);
		}
	}
	
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_right_text:
			// Each type opens its own add screen and passes the same type number and CarID. Only
			// one branch runs, since IType holds a single value.
			if(IType==1)
			{
				Intent intenbaoxian = new Intent(this,
						CarBaoxianActivity.class);	
				Bundle bnbaoxian = new Bundle();
				bnbaoxian.putInt("type", 1);			
				bnbaoxian.putInt("CarID", CarID);
				intenbaoxian.putExtras(bnbaoxian);
				startActivity(intenbaoxian);
				
			}
			if(IType==2)
			{
				Intent intennianjian = new Intent(this,
						CarNianshenActivity.class);	
				Bundle bnnianjian = new Bundle();
				bnnianjian.putInt("type", 2);			
				bnnianjian.putInt("CarID", CarID);
				intennianjian.putExtras(bnnianjian);
				startActivity(intennianjian);
				
			}
			if(IType==3)
			{
				Intent inteJiayou = new Intent(this,
						CarJJiayouActivity.class);	
				Bundle bnJiayou = new Bundle();
				bnJiayou.putInt("type", 3);			
				bnJiayou.putInt("CarID", CarID);
				inteJiayou.putExtras(bnJiayou);
				startActivity(inteJiayou);
				
			}
			break;
		}
	}
}
