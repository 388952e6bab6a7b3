/*
 * Shows five fixed cancellation reasons as rows with check images and keeps the text of the
 * selected one. On confirmation it posts that reason with the order id, order number, user id and
 * a fixed type to the cancel-order endpoint. The order fields come from the launching intent's
 * extras. A reply with code "200" notifies the optional OrderWaitCancelCallBack listener and
 * closes the screen. Any other outcome leaves the screen open so the request can be sent again.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;

import org.json.JSONObject;

public class OrderCancelCommentActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private RelativeLayout reasonLayoutOne;
	private RelativeLayout reasonLayoutTwo;
	private RelativeLayout reasonLayoutThree;
	private RelativeLayout reasonLayoutFour;
	private RelativeLayout reasonLayoutFive;
	private TextView finishedTextView;
	private TextView cancelTextView;
	/**
	 * Reason text sent to the server; onCreate sets it to the first row's text, so confirming
	 * without tapping a row still sends a reason.
	 */
	private String cancelReason;
	private String msgCode = null;
	private String msgData = null;
	public int orderId = 0;
	public String orderNo = "";
	public int userid = 0;
	/**
	 * Sent unchanged as the type argument of every cancel request; nothing in this class changes
	 * it.
	 */
	public int type = 2;
	private ImageView ImageViewOne;
	private ImageView ImageViewTwo;
	private ImageView ImageViewThree;
	private ImageView ImageViewFour;
	private ImageView ImageViewFive;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cancel);
		initView();
		initData();
		cancelReason = "教学计划变更";
		
	}
	private void initData() {
		// Missing int extras fall back to 0; a missing orderNo makes the field null, replacing its
		// "" default.
		orderId = getIntent().getIntExtra("orderId", 0);
		orderNo = getIntent().getStringExtra("orderNo");
		userid = getIntent().getIntExtra("userid", 0);
	}
	/**
	 * Clears every check image so the branch that calls it leaves exactly one row marked.
	 */
	private void checkoff() {
		ImageViewOne.setImageResource(R.drawable.check_off);
		ImageViewTwo.setImageResource(R.drawable.check_off);
		ImageViewThree.setImageResource(R.drawable.check_off);
		ImageViewFour.setImageResource(R.drawable.check_off);
		ImageViewFive.setImageResource(R.drawable.check_off);
	}
	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
		reasonLayoutOne = (RelativeLayout) findViewById(R.id.relatvielayout_one);
		reasonLayoutTwo = (RelativeLayout) findViewById(R.id.relatvielayout_two);
		reasonLayoutThree = (RelativeLayout) findViewById(R.id.relatvielayout_three);
		reasonLayoutFour = (RelativeLayout) findViewById(R.id.relatvielayout_four);
		reasonLayoutFive = (RelativeLayout) findViewById(R.id.relatvielayout_five);
		finishedTextView = (TextView) findViewById(R.id.item_order_finished);
		cancelTextView = (TextView) findViewById(R.id.item_order_cancel);
		ImageViewOne = (ImageView) findViewById(R.id.checkone);
		ImageViewTwo = (ImageView) findViewById(R.id.checktwo);
		ImageViewThree = (ImageView) findViewById(R.id.checkthree);
		ImageViewFour = (ImageView) findViewById(R.id.checkfour);
		ImageViewFive = (ImageView) findViewById(R.id.checkfive);
		
		reasonLayoutOne.setOnClickListener(this);
		reasonLayoutTwo.setOnClickListener(this);
		reasonLayoutThree.setOnClickListener(this);
		reasonLayoutFour.setOnClickListener(this);
		reasonLayoutFive.setOnClickListener(this);
		finishedTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		
		mBackImageView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("订单取消原因");
		mBackImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relatvielayout_one:
			cancelReason = "教学计划变更";
			checkoff();
			ImageViewOne.setImageResource(R.drawable.check_on);
			break;
		case R.id.relatvielayout_two:
			cancelReason = "临时有事";
			checkoff();
			ImageViewTwo.setImageResource(R.drawable.check_on);
			break;
		case R.id.relatvielayout_three:
			cancelReason = "协商一致取消";
			checkoff();
			ImageViewThree.setImageResource(R.drawable.check_on);
			break;
		case R.id.relatvielayout_four:
			cancelReason = "联系不上学员";
			checkoff();
			ImageViewFour.setImageResource(R.drawable.check_on);
			break;
		case R.id.relatvielayout_five:
			cancelReason = "其他原因";
			checkoff();
			ImageViewFive.setImageResource(R.drawable.check_on);
			break;
		case R.id.item_order_finished:
			// Sends the reason last selected, or the default set in onCreate.
			CancelOrder(cancelReason);
			break;
		case R.id.item_order_cancel:
			finish();
			break;
		case R.id.titlebar_back:
			finish();
			break;
		}
	}
	
	// 取消订单请求理由
	public void CancelOrder(String aCancelReason) {
		startProgress("正在取消订单", 0);
		HttpUtil.post(NetInterface.getCancelOrder(),
				NetInterface.getCancelOrderMap(orderId, orderNo, userid, type, aCancelReason),
				new HttpJsonCallBack() {

					@Override
					public void onComplete(int ret, JSONObject json, String errmsg) {
						// No JSON means the request failed; the error text only goes to the log,
						// not to the user.
						if (json == null) {
							ToastMessage("取消订单失败");
							if (errmsg != null) {
								Logging.i(errmsg);
							}
						} else {
							msgCode = JsonUtils.parseResultCode(json.toString());
							msgData = JsonUtils.parseResultData(json.toString());
							// A reply without a parsable code shows no message and keeps the
							// screen open.
							if (msgCode != null) {
								if (msgCode.equals("200")) {
									ToastMessage("取消订单成功");
									// The listener is a public field that may be left null, so it
									// is called only when set, and always before finish.
									if (myfinOrderCancelCallBack != null) {
										myfinOrderCancelCallBack.onCancelComplete();
									}
									finish();
								} else {
									ToastMessage(msgData);
								}
							}
						}
						// Reached on every path, so the progress started in CancelOrder is always
						// stopped.
						stopProgress();
					}

				});
	}
	
	

	// 取消请求成功回调
	public interface OrderWaitCancelCallBack {
		/**
		 * Invoked after the server answers a cancellation with code "200", just before this
		 * activity finishes.
		 */
		public void onCancelComplete();
	}

	public OrderWaitCancelCallBack myfinOrderCancelCallBack;

}
