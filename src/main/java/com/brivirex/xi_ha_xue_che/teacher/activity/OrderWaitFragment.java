/*
 * Shows the order list that the server returns for the locally saved user in a ListView, and swaps
 * in an empty-state image when there is nothing to show. onResume sends the request each time the
 * fragment comes to the front. The adapter's callback sends it again after an action completes.
 * Each answer replaces listData, builds a fresh OrderWaitAdapter wired back to this fragment, and
 * picks which of the two views is visible. initView runs in onViewCreated, which comes before
 * onResume, so both views are looked up before any request is sent. Item clicks open the detail
 * screen for the order at the clicked index of the current listData.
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

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.OrderWaitAdapter;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The lint suppression covers the two-argument constructor; a fragment rebuilt by the system comes
 * back through the empty one, with mContext left null.
 */
@SuppressLint("ValidFragment")
public class OrderWaitFragment extends Fragment implements
		OrderWaitAdapter.OrderWaitCallBack{

	/**
	 * Each response replaces this list, and the same object is passed to the adapter, so list
	 * positions and click positions refer to the same entries.
	 */
	ArrayList<Order> listData = new ArrayList<Order>();
	ArrayList<Order> listDataCache = new ArrayList<Order>();
	private OrderWaitAdapter mAdapter;
	/**
	 * Sent as a request field on every fetch; nothing in this class changes it from 1.
	 */
	private int PageId = 1;

	private boolean flag_is_load = false;
	private boolean flag_is_refresh = false;
	private ListView dataListView;
	private ImageView nodaImageView;
	private String msgCode = null;
	private String msgData = null;

	public static final String ARG = "arg";
	public Context mContext;

	public OrderWaitFragment() {
	}

	public OrderWaitFragment(Context mContext, int position) {
		this.mContext = mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.activity_order_list_selectbywait, container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView();
		fillData();
	}

	private void initView() {
		dataListView = (ListView) getView().findViewById(R.id.order_fragment_list);
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes listData, which matches the adapter's rows because
				// both are replaced together in each response.
				OrderDetailActivity.start(getActivity(), listData.get(position));
			}
		});
		nodaImageView = (ImageView) getView().findViewById(R.id.nodataimage);
	}

	private void fillData() {

	}

	/**
	 * Called through myfinWaitCallBack, which each response assigns on the new adapter, so an
	 * action in any row triggers a fresh fetch.
	 */
	@Override
	public void onComplete(int type,String nameValuePair) {
		// 重新加载订单列表
		getListData(5004);
	}

	/**
	 * Reads the uid from the locally saved user info on every call, through the attached activity,
	 * since mContext is unset after a recreation.
	 */
	public int getUserid() {
		SaveLocalUserInfo mLoadLocalUserInfo = new SaveLocalUserInfo(getActivity());
		UserInfo userInfo = mLoadLocalUserInfo.getUerInfo();
		return userInfo.getUid();
	}

	/** 请求数据 */
	public void getListData(int tag) {
		Logging.i("订单请求地址参数:" + getUserid() +PageId );

		// The user id is read again from local storage here, and the request callback runs later,
		// after this method returns.
		HttpUtil.post(NetInterface.postMyOrderlist(), NetInterface.postMyOrderlistMap(getUserid(), 1 , PageId), new HttpJsonCallBack() {

			@Override
			public void onComplete(int success,JSONObject json,String sError) {
				// An answer that comes after the fragment left its activity has no screen to fill.
				if (getActivity() == null) {
					return;
				}
				if(json != null){
					listData = JsonUtils.parseOrderList(json.toString());
					Logging.i("接口get_student_orders数量" + listData.size());
				}else{
					// A failed request is treated as an empty list, so the no-data image is shown
					// rather than stale rows.
					listData = new ArrayList<Order>();
					Logging.i("接口get_student_orders错误",sError);
				}

				// 数据填充
				mAdapter = new OrderWaitAdapter(getActivity(), listData);
				// Wires the adapter back to this fragment so that its completion calls onComplete
				// and reloads the list.
				mAdapter.myfinWaitCallBack = OrderWaitFragment.this;
				dataListView.setAdapter(mAdapter);

				// This branch matters only if parseOrderList returns null; the image is shown, and
				// both conditions below are then false, so the views stay as set here.
				if (listData == null) {
					//不显示srlistview，显示noadata
					nodaImageView.setVisibility(View.VISIBLE);
					dataListView.setVisibility(View.GONE);
				}
				// Empty shows the image and hides the list; one or more orders, for example three,
				// hides the image and shows the list.
				if (listData != null && listData.size() == 0) {
					//不显示srlistview，显示noadata
					nodaImageView.setVisibility(View.VISIBLE);
					dataListView.setVisibility(View.GONE);
				} else if (listData != null) {
					nodaImageView.setVisibility(View.GONE);
					dataListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/** 每次回到前台时刷新列表 */
	@Override
    public void onResume() {

            super.onResume();
            // This is also the first load, since fillData is empty and no other shown code fetches
            // at startup.
            getListData(5004);
            Logging.i("OrderWaitFragment重新初始化了");
    }

	
}
