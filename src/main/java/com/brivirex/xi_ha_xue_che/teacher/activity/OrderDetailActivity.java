/*
 * Shows one order read from the intent extra "orderdetail" and closes when the back arrow is
 * tapped. start packs the order under that key, and onCreate then binds the views and fills them
 * from it. The date row shows every slot of the order's time list, and falls back to the booking
 * time when that list is null or empty.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;

/**
 * 订单详情
 *
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext;
	
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private CustomNetWorkImageView mOrderImageView;
	private TextView mOrderNmaeTv;
	private TextView mOrderPhoneTv;
	private TextView mOrderTypeTv;
	private TextView mOrderPriceTv;
	private TextView mOrderDateTv;
	
	private Order orderDetail;
	
	private String msgCode = null;
	private String msgData = null;
	private Dialog progressDialog = null;
	
	/** Opens the order's detail; the three order tabs call it when a row is tapped. */
	public static void start(Context context, Order order) {
		// The key "orderdetail" must match the one initData reads back, and the Order travels as a
		// Serializable copy inside the intent's bundle.
		Intent intent = new Intent(context, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderdetail", order);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		mContext = this;
		
		// initView has to run before initData, because showData writes straight into the views
		// that initView looks up.
		initView();
		initData();
	}

	private void initView(){
		mBackImageView = (ImageView)findViewById(R.id.titlebar_back);
		mTitleTextView = (TextView)findViewById(R.id.titlebar_tv);
		mOrderImageView = (CustomNetWorkImageView)findViewById(R.id.orderdetail_img);
		mOrderNmaeTv = (TextView)findViewById(R.id.orderdetail_Name);
		mOrderPhoneTv = (TextView)findViewById(R.id.orderdetail_phone);
		mOrderTypeTv = (TextView)findViewById(R.id.orderdetail_type);
		mOrderPriceTv = (TextView)findViewById(R.id.orderdetail_price);
		mOrderDateTv = (TextView)findViewById(R.id.orderdetail_date);
		
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(this);
		mTitleTextView.setText("订单详情");
	}
	
	private void initData(){
		orderDetail = new Order();
		// The order put under "orderdetail" replaces the empty one above, and showData calls its
		// getters directly, so every caller must supply this extra.
		orderDetail = (Order) getIntent().getSerializableExtra("orderdetail");
		showData(orderDetail);
	}
	
	private void showData(Order orderDetail){
		//教练头像		
    	mOrderImageView.setDefaultImageResId(R.drawable.coach_detail_img);
    	mOrderImageView.setErrorImageResId(R.drawable.coach_detail_img);
    	// The same drawable is used while the image loads and when the URL fails, and the fetch
    	// goes through the ImageLoader held by the shared InitVolley instance.
    	mOrderImageView.setImageUrl(orderDetail.getIconpath(),InitVolley.getInstance().getImageLoader());
    	//教练姓名
    	mOrderNmaeTv.setText(orderDetail.getCoachName());
    	//联系方式
    	mOrderPhoneTv.setText(orderDetail.getCoachPhone());
    	//支付方式
    	mOrderTypeTv.setText(orderDetail.getPaytype());
    	//订单金额
    	mOrderPriceTv.setText(orderDetail.getTotalPrice()+"");
		
    	//预约时间：    		
		if((orderDetail.getTimeList()!=null)&&(orderDetail.getTimeList().size()>0)){
			//有time_list
			String learnTime = "";
			// Each slot is prefixed with two spaces, so a list ["a", "b"] becomes "  a  b",
			// leading gap included.
			for(int i=0;i<orderDetail.getTimeList().size();i++){
				learnTime = learnTime + "  " +orderDetail.getTimeList().get(i);
			}
			mOrderDateTv.setText(learnTime);
		}else{
			//没有time_list, 显示book_time
			mOrderDateTv.setText(orderDetail.getBookingTime());
		}   
	}
	
	@Override
	public void onClick(View v) {
		// Only the back arrow has this listener, so any other id falls through to default and
		// nothing happens.
		switch (v.getId()) {
		case R.id.titlebar_back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
