/*
 * Collects a typed comment for one order and submits it. The order comes from the "orderdetail"
 * extra in onCreate. A submit tap with non-empty text copies the text and calls loadData, which
 * sends it with the order's ids through the base class's networkutils. The callback parses the
 * reply code: "200" returns result 11 to the caller and closes the screen, another code shows a
 * toast, and a null code does nothing.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;

/**
 * 订单评价
 *
 */

public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private TextView mSaveTextView;
	
	private TextView mSubmitTextView;
	private EditText mCoachValute;
	
	private String coachValute = "" ;
	
	private Order orderDetail;
		
	private String msgCode = null;
	private String msgData = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_valuate);
		
		coachValute = "";
		
		initView();
		initData();
	}	
	
	private void loadData(){
		NetInterface netInterface = NetInterface.getInstance();
		
		// The score argument is fixed at 5 and only the text varies. The ids come from
		// orderDetail, so initData must have run before any submit.
		networkutils.work(netInterface.EvaluteOrder(orderDetail.getCoacheId(), orderDetail.getUserId(), orderDetail.getOrderNumber(), (float) 5, coachValute), orderValuteCallBack);
	}
	
	private void initData(){
		orderDetail = new Order();
		orderDetail = (Order) getIntent().getSerializableExtra("orderdetail");
	}
	
	private void initView(){
		mSubmitTextView = (TextView)findViewById(R.id.submitcomment);
		mBackImageView = (ImageView)findViewById(R.id.titlebar_back);
    	mTitleTextView = (TextView)findViewById(R.id.titlebar_tv);
    	mSaveTextView = (TextView)findViewById(R.id.titlebar_right_text);
    	mCoachValute = (EditText)findViewById(R.id.evaluate_coach);
    	
    	mBackImageView.setVisibility(View.VISIBLE);
    	mTitleTextView.setText("订单评价");
    	
    	mBackImageView.setOnClickListener(this);
    	mSubmitTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitcomment:
			// Only an exactly empty field is rejected, because the text is not trimmed, so a
			// comment of spaces is sent.
			if(mCoachValute.getText().toString().equals("")){
				ToastMessage("请您进行评价。。。");
			}else{
				coachValute = mCoachValute.getText().toString();
				loadData();
			}
			break;
		case R.id.titlebar_back:
			OrderEvaluateActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	private NetWorkCallBack<BaseResult> orderValuteCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			// Every occurrence of that character sequence is removed from the reply before the
			// JSON helpers parse it.
			String s = response.replace("ï»¿", "");
			msgCode = JsonUtils.parseResultCode(s);
        	msgData =  JsonUtils.parseResultData(s);
        	// When no code can be parsed, no toast appears and the screen stays open.
        	if(msgCode != null){
        		if(msgCode.equals("200")){
        			ToastMessage("订单评价成功");
        			// Result code 11 is the value OrderFinishedFragment.onActivityResult matches
        			// to reload its list, and the "success" extra is not read there.
        			Intent intent = new Intent();
                    //把返回数据存入Intent
                    intent.putExtra("success", 1);
                    //设置返回数据
                    OrderEvaluateActivity.this.setResult(11, intent);
                    //关闭Activity
        			finish();
        		}else{
        			// The failure notice starts with the reply's data text followed by a fixed
        			// suffix.
        			ToastMessage(msgData+",订单评价失败");
        		}
        	}

		}
	};		
}
