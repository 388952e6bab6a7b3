/*
 * Lists the user's orders page by page inside a pull-to-refresh list, and sends rows to the detail
 * and evaluate screens. onViewCreated binds the views, listeners and adapter, then starts the
 * first load. Every fetch goes through getListData: tag 5004 is the first load, 5005 a pull-down
 * refresh and 5006 a load-more. Each reply is parsed into listDataCache and handed to showData,
 * which merges it into the listData the adapter shows, then clears the busy flags. An evaluation
 * started from a row returns result 11, which reloads from page 1.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.OrderFinishedAdapter;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;
import com.brivirex.xi_ha_xue_che.teacher.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lint is suppressed for the two-argument constructor. When the system recreates the fragment it
 * uses the no-argument one, so position and mContext stay unset. getUserid passes the attached
 * activity to SaveLocalUserInfo.
 */
@SuppressLint("ValidFragment") 
public class OrderFinishedFragment extends Fragment implements OrderFinishedAdapter.OrderFinishCallBack,
		 PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		 OrderFinishedAdapter.OrderFinishedEvaluate{	

	/**
	 * 传进来一个argument
	 */
	public static final String ARG = "arg";
	private int position;
	private ListView dataListView;
	private OrderFinishedAdapter mAdapter;
	private PullToRefreshView mPullToRefreshView;
	private ImageView nodaImageView;
	
	/** 以下数据为数据存储所需要 */

	ArrayList<Order> listData = new ArrayList<Order>();

	/**
	 * listDataCache holds only the last parsed page. listData is the list the adapter was built
	 * on, so changing it and then calling notifyDataSetChanged updates the rows.
	 */
	ArrayList<Order> listDataCache = new ArrayList<Order>();

	/**
	 * Holds the page to request, counting from 1. Tags 5004 and 5005 reset it to 1, and 5006
	 * advances it.
	 */
	private int PageId = 1;

	private boolean flag_is_load = false; //刷新用，一个标志位，防止同时多次加载
	private boolean flag_is_refresh = false; //一个标志位，防止同时多次刷新
	
	private String msgCode = null;
	private String msgData = null;
	/** 以上数据为数据存储所需要 */
	
	// 每个页面持有自身context引用
	public Context mContext;

	public OrderFinishedFragment() {
		super();
	}

	public OrderFinishedFragment(Context context, int i) {
		super();
		position = i;
		mContext = context;
	}	

	private void initView() {
		dataListView = (ListView) getView().findViewById(R.id.order_fragment_list);
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the row index, which lines up with listData because the adapter
				// shows that same list. It hides the field of the same name.
				OrderDetailActivity.start(getActivity(), listData.get(position));
			}
		});
		mPullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.main_pull_refresh_view);			
		nodaImageView = (ImageView) getView().findViewById(R.id.nodataimage);
	}

	private void fillData() {
		mAdapter = new OrderFinishedAdapter(getActivity(), listData);
		mAdapter.myorderevaluate = this; // 以期在后面的回调中可以使用startActivity
		dataListView.setAdapter(mAdapter);		
	}

	/**
	 * 信息响应事件
	 */
	private void setLinstener() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_order_list_select, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		setLinstener();
		fillData();		
		// The first load runs after fillData, because showData calls notifyDataSetChanged on
		// mAdapter.
		getListData(5004);
		
	}

	@Override
	public void onComplete(int resultCode, String response) {
	}
	


	public void onFooterRefresh(PullToRefreshView view) {
        getListData(5006);  
        Logging.i("加载最新的数据....");
	}

	public void onHeaderRefresh(PullToRefreshView view) {
		getListData(5005);
		Logging.i("显示初始化数据");
	}
	/**
	 * Reads the saved user again on every request, so each fetch uses the id stored at that
	 * moment.
	 */
	public int getUserid(){
		SaveLocalUserInfo mLoadLocalUserInfo = new SaveLocalUserInfo(getActivity());
		UserInfo userInfo = mLoadLocalUserInfo.getUerInfo();
		return  userInfo.getUid();
	}
	public void getListData(final int tag) {
		//tag: 5004 初始化，5005 刷新，都从第1页开始；5006 加载下一页
		if(!flag_is_load&&!flag_is_refresh){
			listDataCache.clear();
			if(tag == 5004){
				Logging.i("OrderFinishedFragement 初始化");
				PageId = 1;
				
			}else if(tag == 5006){
				flag_is_load = true;
				// showData steps PageId back when the page comes back empty or fails, so the
				// next load-more asks for the same page again.
				PageId++;
				Logging.i("OrderFinishedFragement 加载新数据");
			}else if(tag == 5005){
				flag_is_refresh = true;
				Logging.i("OrderFinishedFragement 刷新数据");
				PageId = 1;
			}
			// After two load-mores the request carries the user id, 2 and PageId 3.
			HttpUtil.post(NetInterface.postMyOrderlist(), NetInterface.postMyOrderlistMap(getUserid(), 2, PageId), new HttpJsonCallBack(){
				@Override
				public void onComplete(int errcode, JSONObject json, String errmsg) {
					// When json is null, listDataCache stays as the list emptied before the
					// request, so showData takes its no-data branch.
					if (json != null) {
						//解析数据
						listDataCache = JsonUtils.parseOrderList(json.toString());
						// An empty answer to a load or refresh means the old rows are gone.
						if (tag != 5006 && listDataCache.size() == 0) {
							listData.clear();
							mAdapter.notifyDataSetChanged();
						}
					} else {
						Logging.i("接口get_student_orders错误", errmsg);
					}
					// showData runs on success and on failure alike, because it is the only place
					// the flags are cleared and the pull indicators are stopped.
					showData(listDataCache,tag);
				}
			});
		}		
	}

	private void showData(ArrayList<Order> itemsCache,final int tag){
		//flag位说明：表面本次执行本次主动刷新动作或者本次加载动作，不可同时存在
		if((itemsCache!=null)&&(itemsCache.size()>0)){
			Logging.i("OrderFinishedFragement itemsCache != null && itemsCache.size() > 0");
			Logging.i("OrderFinishedFragement tag= "+tag);
			// Tags 5004 and 5005 replace the rows, and 5006 appends the page after the existing
			// ones.
			if(tag == 5004){
				Logging.i("OrderFinishedFragement  showData==ON_LOAD");
				listData.clear();
				listData.addAll(itemsCache);
			}else if(tag == 5005){
				Logging.i("OrderFinishedFragement  showData==ON_REFRESH");
				listData.clear();
				listData.addAll(itemsCache);
			}else if(tag == 5006){
				Logging.i("OrderFinishedFragement  showData==ON_LOAD");
				listData.addAll(itemsCache);
			}
			mAdapter.notifyDataSetChanged();
		}else{
			Logging.i("OrderFinishedFragement No Data");
			// A next page that failed or came back empty is asked for again on the next pull.
			if(tag == 5006){
				// For example, PageId goes from 2 to 3 at the request, and an empty reply sets it
				// back to 2.
				PageId--;
			}
		}
		// Both flags are cleared whichever tag ran, because only one of them can have been set.
		flag_is_refresh = false;
		flag_is_load = false;
		//消除下拉页面效果		
		mPullToRefreshView.onFooterRefreshComplete();
		// Both indicators are stopped whichever tag ran.
		mPullToRefreshView.onHeaderRefreshComplete();
		Logging.i("执行了嘛");
		// The empty-state image is toggled only after an initial load, so a refresh that empties
		// the list leaves the list view visible.
		if(tag == 5004){
			if((listData == null) || (listData.size() == 0)){//没有数据，显示noData图片
				nodaImageView.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
			}else{
				nodaImageView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}
		}		
		
	}
	
	@Override
	public void onStudentEvaluateFinshed(Order evaluateOrder) {
		// The adapter calls this through its myorderevaluate field. Starting from the fragment
		// sends the result back to this fragment's onActivityResult.
		Intent intent = new Intent(getActivity(), OrderEvaluateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderdetail", evaluateOrder);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	    // The switch tests resultCode, not the request code 1. Only 11, set by
	    // OrderEvaluateActivity on success, triggers a reload from page 1, and any other result is
	    // ignored.
	    switch(resultCode){   
	        case 11:
	            getListData(5004);
                Logging.i("OrderFinishded执行了更新");
	            break;
	    }
	}
	
	public void StudentEvaluate() {
		
	}
}
