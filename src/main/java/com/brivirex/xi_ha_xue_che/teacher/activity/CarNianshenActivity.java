/*
 * Collects an inspection date and an expiry date, each as eight digits, for the car ID passed in
 * the intent, and submits them as one text line. Submitxx validates both dates and stops at the
 * first failure. When both dates pass, it sends the record with type code "3" and locks the
 * button. SavxxCallBack handles the reply, finishing on "200" and otherwise showing the server's
 * message, and then unlocks the button. The last reply's code and message stay in msgCode and
 * msgData.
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

public class CarNianshenActivity extends BaseActivity implements
		View.OnClickListener {
	private java.lang.String msgCode = null, msgData = null;
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private EditText bxstartEditText;
	private EditText bxendEditText;
	/**
	 * Defaults to 0 when the launching intent carries no "CarID" extra.
	 */
	private int CarID = 0;
	private Button btnSumbit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_nianjian);
		initView();
	}

	/**
	 * Takes focus off the tapped view and closes the soft keyboard attached to its window.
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
		mTitleTextView.setText("添加年检记录");
		bxstartEditText = (EditText) findViewById(R.id.nianjianriqi);
		bxendEditText = (EditText) findViewById(R.id.nianjiandqrq);
		btnSumbit = (Button) findViewById(R.id.btnsubmitbynianjian);
		btnSumbit.setOnClickListener(this);
		// 获得传递过来的信息
		Intent intent = getIntent();
		CarID = intent.getIntExtra("CarID", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnsubmitbynianjian:
			Submitxx();
			// Runs after Submitxx returns, so the keyboard closes even when a date was rejected.
			hiddenInputMethod(v);
			break;
		case R.id.titlebar_back:
			finish();
			break;
		}
	}

	/**
	 * Both dates are trimmed, then checked for emptiness, then for length, then for a real
	 * calendar date. The start date is checked before the end date at each stage, so for two bad
	 * dates only the start-date message appears.
	 */
	private void Submitxx() {
		String startrq = this.bxstartEditText.getText().toString().trim();
		String endrq = this.bxendEditText.getText().toString().trim();

		if (startrq.equals("")) {
			toast("年检日期不能为空");
		} else if (endrq.equals("")) {
			toast("到期日期不能为空");
		} else if (startrq.trim().length() != 8) {
			toast("年检日期格式有误(20150101)");
		} else if (endrq.trim().length() != 8) {
			toast("到期日期格式有误(20150101)");
		} else if (isDate(startrq) == 0) {
			toast("年检日期格式有误(20150101)");
		} else if (isDate(endrq) == 0) {
			toast("到期日期格式有误(20150101)");
		} else {
			// 提交数据
			NetWorkUtils networkUtils = NetWorkUtils.getInstance();
			networkUtils.setActivity(this);
			NetInterface netInterface = NetInterface.getInstance();

			// Splits each date into year, month and day. For startrq "20150101" the first part
			// reads "年检日期:2015年01月01日", and the expiry date is written the same way.
			String content = "年检日期:" + startrq.substring(0, 4) + "年" + startrq.substring(4, 6)
					+ "月" + startrq.substring(6, 8) + "日" + " 年检到期:"
					+ endrq.substring(0, 4) + "年" + endrq.substring(4, 6) + "月"
					+ endrq.substring(6, 8) + "日";

			Logging.i("bbbbb:" + content);
			Logging.i("CARid" + CarID);
			// Passes the car ID, type code "3" and the composed text; the reply comes back through
			// SavxxCallBack.
			networkUtils.work(netInterface.SaveCarInfoJiayou(
					String.valueOf(CarID), "3", content), SavxxCallBack);
			// Disabling here blocks repeat taps until onComplete re-enables the button.
			this.btnSumbit.setText("正在提交。。。");
			this.btnSumbit.setEnabled(false);
		}
	}

	private NetWorkCallBack<BaseResult> SavxxCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			// Strips that three-character sequence from the reply before the code and data are
			// parsed.
			response = response.replace("\u00ef\u00bb\u00bf", "");
			msgCode = JsonUtils.parseResultCode(response);
			msgData = JsonUtils.parseResultData(response);
			if (msgCode != null) {
				if (msgCode.equals("200")) {
					NetWorkUtils networkUtils = NetWorkUtils.getInstance();
					// Clears the network helper's cache before the screen closes.
					networkUtils.mInitVolley.clearCache();
					toast("提交完成");
					CarNianshenActivity.this.finish();
				} else {
					// A null or empty message is dropped by toast.
					toast(msgData);
				}
			}
			// Runs after every reply, including after finish() on success.
			CarNianshenActivity.this.btnSumbit.setText("提交");
			CarNianshenActivity.this.btnSumbit.setEnabled(true);
		}
	};

	/**
	 * Non-lenient parsing makes impossible dates fail; "20150230" returns 0 because February has
	 * no 30th.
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
	 * Empty or null messages are ignored.
	 */
	public void toast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
