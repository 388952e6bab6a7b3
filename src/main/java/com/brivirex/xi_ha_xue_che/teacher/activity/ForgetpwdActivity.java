/*
 * Handles a password reset in two network steps. The phone field is prefilled from the "phone"
 * extra; "get code" checks that the number has 11 characters and sends a code request, and the
 * button stays disabled until the reply comes. If the code is sent, a 60-second TimeCount keeps
 * the button disabled and counts down on its label. Submit checks that all four fields are filled
 * and that the passwords match, then sends phone, new password and code. On success it opens
 * LoginActivity with the phone number. Both callbacks write the shared msgCode and msgData fields.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;

public class ForgetpwdActivity extends BaseActivity implements
		View.OnClickListener {

	private String msgData = null;
	private String msgCode = null;
	private EditText mUserPhoneEdit;
	private EditText mUserPwdEdit;
	private EditText mAgainPwdEdit;
	private EditText mCheckCodeEdit;
	private TextView mCheckButton;
	private TextView mForgetPwdButton;
	private Context mContext = ForgetpwdActivity.this;
	private String mUserPhone = null;
	/**
	 * Exists only after a successful code request; onDestroy cancels and clears it so that no
	 * further ticks write to this screen's views.
	 */
	private TimeCount mTimeCount;
	private ImageView mBackImageView;
	private TextView mTitleTextView;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		// initData must run first so that mUserPhone is available when initView prefills the phone
		// field.
		initData();
		initView();
	}

	/**
	 * 获取传递过来的登录号码
	 */
	private void initData() {
		mUserPhone = getIntent().getStringExtra("phone");
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
		mUserPhoneEdit = (EditText) findViewById(R.id.forgetpwd_username);
		mUserPwdEdit = (EditText) findViewById(R.id.forgetpwd_newpwd);
		mAgainPwdEdit = (EditText) findViewById(R.id.forgetpwd_againpwd);
		mCheckCodeEdit = (EditText) findViewById(R.id.forgetpwd_putcheck);
		mCheckButton = (TextView) findViewById(R.id.forgetpwd_getcheck);
		mForgetPwdButton = (TextView) findViewById(R.id.forgetpwd_submit);
		mBackImageView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("忘记密码");
		if (mUserPhone != null) {
			mUserPhoneEdit.setText(mUserPhone);
		}
		mBackImageView.setOnClickListener(this);
		mCheckButton.setOnClickListener(this);
		mForgetPwdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_getcheck:
			if ("".equals(mUserPhoneEdit.getText().toString())) {
				toast("请输入电话号码");
			} else if (mUserPhoneEdit.getText().toString().length() != 11) {
				toast("请输入正确的电话号码");
			} else {
				// 网络请求
				NetInterface netInterface = NetInterface.getInstance();
				networkutils.work(
						netInterface.getCheck(mUserPhoneEdit.getText()
								.toString()), getcheckCallBack);
				// Disabling the button blocks repeat requests until a callback or the countdown
				// enables it again.
				mCheckButton
						.setText("正在获取");
				mCheckButton.setEnabled(false);
			}
			break;
		case R.id.forgetpwd_submit:
			String telphone = mUserPhoneEdit.getText().toString();
			String checkcode = mCheckCodeEdit.getText().toString();
			String userpwd = mUserPwdEdit.getText().toString();
			mAgainPwdEdit.getText().toString();
			if ("".equals(mUserPhoneEdit.getText().toString())) {
				toast("电话号码不能为空");
			} else if ("".equals(mCheckCodeEdit.getText().toString())) {
				toast("验证码不能为空");
			} else if ("".equals(mUserPwdEdit.getText().toString())) {
				toast("密码不能为空");
			} else if ("".equals(mAgainPwdEdit.getText().toString())) {
				toast("请确认密码");
			} else if (!mUserPwdEdit.getText().toString().equals(mAgainPwdEdit.getText().toString()))
            {
				toast("两次输入密码不一致");
			}
			else {
				NetInterface netInterface = NetInterface.getInstance();
				networkutils.work(
								netInterface
										.identifyingCodeForgetPwd(telphone,
												userpwd, checkcode),
								forgetPwdCallBack);
				mForgetPwdButton
						.setText("正在处理。。。");
			}
			break;
		case R.id.titlebar_back:
			finish();
			break;
		}

	}

	/**
	 * 初始化网络接口回调----忘记密码
	 */
	private NetWorkCallBack<BaseResult> forgetPwdCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {
			// 结果
			String mjsonString = result.replace("\u00ef\u00bb\u00bf", "");
			msgCode = JsonUtils.parseResultCode(mjsonString);
			msgData = JsonUtils.parseResultData(mjsonString);
			if (msgCode != null) {
				// On success both button labels are reset and the login screen receives the
				// entered phone under "phone", the same key initData reads here.
				if (msgCode.equals("200")) {
					// 将状态字恢复
					mForgetPwdButton
							.setText("完成");
					mCheckButton.setText("获取验证码");
					mCheckButton.setEnabled(true);
					//跳转到登录界面
					Intent loginintent = new Intent(ForgetpwdActivity.this,
							LoginActivity.class);
					Bundle mbundle = new Bundle();
					mbundle.putString("phone", mUserPhoneEdit.getText()
							.toString());
					loginintent.putExtras(mbundle);
					startActivity(loginintent);
                    toast("成功获取密码");
                }else{
                    toast(msgData+",请重新获取新密码");
                    mForgetPwdButton
                            .setText("完成");
                    mCheckButton.setText("获取验证码");
                    mCheckButton.setEnabled(true);
                }
			} else {
                mCheckButton.setText("获取验证码");
                mCheckButton.setEnabled(true);
                mForgetPwdButton
                        .setText("完成");
			}
		}
	};
	/**
	 * 验证码获取网络回掉
	 */
	private NetWorkCallBack<BaseResult> getcheckCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String result) {
			// 数据结果
			String mjsonString = result.replace("\u00ef\u00bb\u00bf", "");
			msgCode = JsonUtils.parseResultCode(mjsonString);
			msgData = JsonUtils.parseResultData(mjsonString);
			if (msgCode != null) {
				// 获取成功
				if (msgCode.equals("200")) {
					// 60,000 ms in total with a tick every 1,000 ms, so the code button stays
					// locked for about a minute.
					mTimeCount = new TimeCount(60000, 1000);
					mTimeCount.start();
				} else {
					toast(msgData+"获取验证码失败，请重新获取");
					mCheckButton.setText("获取验证码");
					mCheckButton.setEnabled(true);
				}
			} else {
                mCheckButton.setText("获取验证码");
                mCheckButton.setEnabled(true);
			}
		}
	};

	/**
	 * Resolves the string resource and delegates to the String overload.
	 */
	public void toast(int resId) {
		toast(getString(resId));
	}

	public void toast(String message) {
		// Null or empty messages are skipped, so no blank toast appears.
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时结束
			// Restores both clickable and enabled so the code button works again after the
			// countdown.
			mCheckButton.setText("重新获取验证码");
			mCheckButton.setClickable(true);
			mCheckButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCheckButton.setClickable(false);
			// Integer division drops the remainder, e.g. 45,300 ms left shows "45秒后可重新发送".
			mCheckButton.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}
}
