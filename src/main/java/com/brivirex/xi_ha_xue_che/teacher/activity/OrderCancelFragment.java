/*
 * Fetches the current user's orders from the order-list endpoint, passing a fixed 3 as the second
 * argument, and shows them in a pull-to-refresh ListView; tapping a row opens its details.
 * getListData sends one request per page in three modes: initial load, pull-down refresh and
 * pull-up next page. Its callback hands the parsed rows to showData, which replaces or appends
 * rows in listData, the list the adapter wraps, and then ends both pull indicators. Two flags drop
 * new requests while a refresh or next-page request is outstanding.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.OrderCancelAdapter;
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
 * Lint's fragment-constructor check is suppressed because of the two-argument constructor; when
 * the framework re-creates the fragment through the no-argument one, mContext stays null and
 * position 0.
 */
@SuppressLint("ValidFragment")
public class OrderCancelFragment extends Fragment implements
		OrderFinishedAdapter.OrderFinishCallBack,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	
	private OrderCancelAdapter mAdapter;
	/**
	 * Rows the adapter shows; only showData and the empty-reply branch in getListData change it.
	 */
	ArrayList<Order> listData = new ArrayList<Order>();
	/**
	 * Rows from the latest reply only; cleared before each request.
	 */
	ArrayList<Order> listDataCache = new ArrayList<Order>();
	public static  final String ARG = "arg";
	private int position;
	private ListView dataListView;
	/**
	 * Page numbers start at 1. Load and refresh reset it to 1, and next-page increments it before
	 * the request; showData steps it back when that page brings no rows.
	 */
	private int PageId=1;   //当前页
	/**
	 * Set while a next-page request is outstanding; showData clears it.
	 */
	private boolean  flag_is_load=false;
	private boolean  flag_is_refresh=false;
	private PullToRefreshView mPullToRefreshView;
	private ImageView nodaImageView;
	private String msgCode = null;
	private String msgData = null;
	public Context mContext;
	
	public OrderCancelFragment(Context context, int i) {
		this.position = i;
		this.mContext = context;
	}
	public OrderCancelFragment() {
	}
	private void initView() {
		dataListView = (ListView) getView().findViewById(R.id.order_fragment_list);
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used as an index into listData, the list the adapter was
				// built on.
				OrderDetailActivity.start(getActivity(), listData.get(position));
			}
		});
		mPullToRefreshView=(PullToRefreshView)getView().findViewById(R.id.main_pull_refresh_view);
		nodaImageView=(ImageView)getView().findViewById(R.id.nodataimage);
	}
	private void fillData() {
		// The adapter is built on listData itself, so later changes appear after
		// notifyDataSetChanged.
		mAdapter = new OrderCancelAdapter(getActivity(),listData);
		dataListView.setAdapter(mAdapter);
	}
	private void setLinstener() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	public View onCreateView(android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_order_list_select, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		setLinstener();
		fillData();
		// Runs last because the reply path uses the views and mAdapter set up above.
		getListData(5004);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getListData(5006);
		Logging.i("加载最新的数据....");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getListData(5005);
	}

	@Override
	public void onComplete(int aIType, String aString) {
		
	}
	
	/**
	 * 获取userId 
	 * 
	 */
	public int getUserid(){
		// Stored user info is read from local storage on every call.
		SaveLocalUserInfo mLoadLocalUserInfo=new SaveLocalUserInfo(getActivity());
		UserInfo userInfo=mLoadLocalUserInfo.getUerInfo();
		return userInfo.getUid();
		
	}
	public void  getListData(final int tag){
		//ON_LOAD = 5004; ON_REFRESH = 5005; ON_LOAD_NEXT_PAGE = 5006
		if(flag_is_load==false&&flag_is_refresh==false){ //第一次进来是false
			listDataCache.clear();
			
			if(tag==5004 ){
				Logging.i("OrderCancelFragement 初始化");
				PageId=1;
			}else if(tag==5006){
				flag_is_load=true;
				// The page advances before the request, so from page 2 a pull-up asks for page 3.
				PageId++;
				Logging.i("OrderCancelFragement 加载新数据");
			}else if(tag==5005){ //刷新
				flag_is_refresh=true;
				Logging.i("OrderCancelFragement 刷新数据");
				PageId=1;
			}
			Logging.i("订单请求地址:" +NetInterface.postMyOrderlist());
			HttpUtil.post(NetInterface.postMyOrderlist(),
					NetInterface.postMyOrderlistMap(getUserid(), 3, PageId), new HttpJsonCallBack() {
						
						@Override
						public void onComplete(int ret, JSONObject jsonString, String errmsg) {
							// When the request fails, listDataCache stays the empty list cleared
							// above, so showData takes its no-data path.
							if (jsonString != null) {
								listDataCache = JsonUtils.parseOrderList(jsonString.toString());
								// An empty answer to a load or refresh means the old rows are gone.
								if (tag != 5006 && listDataCache.size() == 0) {
									listData.clear();
									mAdapter.notifyDataSetChanged();
								}
							} else {
								Logging.i("接口get_student_orders错误", errmsg);
							}
							// Runs after every reply, failed or not, so the flags and pull
							// indicators are always reset.
							showData(listDataCache, tag);
						}
					});
			
		}
		
	}
	
	
	private void showData(ArrayList<Order> itemsCache, int tag) {
		//ON_LOAD = 5004; ON_REFRESH = 5005; ON_LOAD_NEXT_PAGE = 5006
		if (itemsCache != null&&itemsCache.size()>0) {
			Logging.i("OrderCancelFragement itemsCache != null && itemsCache.size() > 0");
			Logging.i("OrderCancelFragement tag= "+tag);
			if(tag==5004){
				Logging.i("OrderCancelFragement  showData==ON_LOAD");
				listData.clear();
				listData.addAll(itemsCache);
			}else if(tag==5005){
				Logging.i("OrderCancelFragement  showData==ON_REFRESH");
				listData.clear();
				listData.addAll(itemsCache);
			}else if(tag==5006){
				Logging.i("OrderCancelFragement  showData==ON_LOAD");
				// A next page is appended after the rows already shown.
				listData.addAll(itemsCache);
			}
			mAdapter.notifyDataSetChanged();
		}else{
			Logging.i("OrderCancelFragement No Data");
			// A next page that failed or came back empty is asked for again on the next pull.
			if(tag==5006){
				PageId--;
			}
		}
		// Both flags and both indicators are reset whatever the tag, which lets getListData accept
		// the next pull.
		flag_is_refresh=false;
		flag_is_load=false;
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
		Logging.i("执行了嘛");
		// The empty-state image is toggled only after an initial load; the inner condition amounts
		// to listData being non-empty, so a load with no rows hides the list and shows the image.
		if(tag==5004){
			if(listData!=null&&!(listData!=null&&listData.size()==0)){
				nodaImageView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}else{
				nodaImageView.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
			}
		}
	}}
