/*
 * Lets the user enter a refuel record (amount, type and an eight-digit date) for the car whose ID
 * came in the launching intent, and sends it to the server as one text line. A tap on the submit
 * button runs Submitxx. Submitxx either toasts the first input problem, or builds the text, starts
 * the request and disables the button. SavxxCallBack then parses the reply, closes the screen on
 * code "200" or toasts the server message, and re-enables the button.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkUtils;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;

import java.text.SimpleDateFormat;

public class CarJJiayouActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the code and message parsed from the latest server reply; only SavxxCallBack writes
	 * them.
	 */
	private java.lang.String msgCode = null, msgData = null;
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private EditText bxshuliangEditText;
	private EditText bxjytypeEditText;
	private EditText bxriqiEditText;
	/**
	 * Read from the intent's "CarID" extra; stays 0 when the extra is absent, and is sent as a
	 * string with the record.
	 */
	private int CarID = 0;
	private Button btnSumbit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_jiayou);
		initView();
	}

	/**
	 * Clears focus from the given view and hides the soft keyboard for its window.
	 */
	private void hiddenInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		v.clearFocus();
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void initView() {
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(this);
		mTitleTextView.setText("添加加油记录");
		bxshuliangEditText = (EditText) findViewById(R.id.jiayoushuliang);
		bxjytypeEditText = (EditText) findViewById(R.id.jiayouleixing);
		bxriqiEditText = (EditText) findViewById(R.id.jiayouriqi);
		btnSumbit = (Button) findViewById(R.id.btnsubmitbyjiayou);
		btnSumbit.setOnClickListener(this);
		// 获得传递过来的信息
		Intent intent = getIntent();
		CarID = intent.getIntExtra("CarID", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnsubmitbyjiayou:
			Submitxx();
			// The keyboard is hidden whether or not validation passed.
			hiddenInputMethod(v);
			break;
		case R.id.titlebar_back:
			finish();
			break;
		}
	}

	/**
	 * Fields are checked in order and only the first failure is toasted; amount and type are
	 * compared as typed, without trimming, while the date is trimmed first.
	 */
	private void Submitxx() {
		String amountString = bxshuliangEditText.getText().toString();
		String typeString = bxjytypeEditText.getText().toString();
		String dateString = bxriqiEditText.getText().toString().trim();

		if (amountString.equals("")) {
			toast("加油数量不能为空");
		} else if (typeString.equals("")) {
			toast("加油类型不能为空");
		} else if (dateString.equals("")) {
			toast("加油日期不能为空");
		} else if (dateString.trim().length() != 8) {
			toast("加油日期格式有误(20150101)");
		} else if (isDate(dateString) == 0) {
			toast("加油日期格式有误(20150101)");
		} else {
			// 提交数据
			NetWorkUtils networkUtils = NetWorkUtils.getInstance();
			networkUtils.setActivity(this);
			NetInterface netInterface = NetInterface.getInstance();

			// For the date "20150101" this builds "加油日期:2015年01月01日 加油量:" followed by the amount and
			// type exactly as typed.
			String xxinfo = "加油日期:" + dateString.substring(0, 4) + "年"
					+ dateString.substring(4, 6) + "月" + dateString.substring(6, 8) + "日"
					+ " 加油量:" + amountString + " 加油类型" + typeString;
			Logging.i("cccc:" + xxinfo + "教练ID：" + CarID);
			// Sends the car ID, the fixed type code "1" and the built text; the reply arrives in
			// SavxxCallBack.
			networkUtils.work(netInterface.SaveCarInfoJiayou(
					String.valueOf(CarID), "1", xxinfo), SavxxCallBack);
			// The button stays disabled until the callback runs, so further taps cannot send
			// another request while this one is pending.
			this.btnSumbit.setText("正在提交。。。");
			this.btnSumbit.setEnabled(false);
		}
	}

	private NetWorkCallBack<BaseResult> SavxxCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			// Removes that three-character sequence wherever it occurs, before the reply is
			// parsed.
			response = response.replace("\u00ef\u00bb\u00bf", "");
			msgCode = JsonUtils.parseResultCode(response);
			msgData = JsonUtils.parseResultData(response);
			// A null code shows no toast, but the button is still reset below.
			if (msgCode != null) {
				if (msgCode.equals("200")) {
					NetWorkUtils networkUtils = NetWorkUtils.getInstance();
					networkUtils.mInitVolley.clearCache();
					toast("提交完成");
					CarJJiayouActivity.this.finish();
				} else {
					// toast skips a null or empty msgData, so in that case the user sees no
					// message.
					toast(msgData);
				}
			}
			CarJJiayouActivity.this.btnSumbit.setText("提交");
			CarJJiayouActivity.this.btnSumbit.setEnabled(true);
		}
	};

	/**
	 * Returns 1 when the text parses with the non-lenient "yyyyMMdd" pattern and 0 when it does
	 * not; "20151301" gives 0 because month 13 is rejected rather than rolled into the next year.
	 */
	public int isDate(String date) { // 指定日期格式为四位年/两位月份/两位日期，格式化日期文本
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		sdf.setLenient(false);
		try {
			sdf.parse(date);
			return 1;
		} catch (Exception pe) {
			return 0;
		}
	}

	/**
	 * Shows a short toast, and does nothing for null or empty text.
	 */
	public void toast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
