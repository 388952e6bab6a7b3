/*
 * Signs a teacher in with phone number and password. The inputs are checked, sent through the
 * shared network helper, and a "200" reply has its parsed user info stored before the main screen
 * opens and this one closes. On create it also starts an automatic update check. The
 * forgot-password link passes along any phone number already typed.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JPushUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mUserPhoneEdit, mUserPWEdit;
	private Button mLoginButton;
	private TextView mForgetPwdButton;
	private UserInfo userInfo;
	private SaveLocalUserInfo mLoadLocalUserInfo;

	/**
	 * Used by the callback, which runs outside onClick, to start activities and build the user
	 * store.
	 */
	private Context mContext = this;
	private String msgCode = null, msgData = null;

	/**
	 * The login button is re-enabled whenever the reply is handled. A reply whose code cannot be
	 * parsed is treated as a network error.
	 */
	private NetWorkCallBack<BaseResult> loginCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String body) {
			// 去掉被按单字节解码的 UTF-8 BOM
			final String result = body.replace("\u00ef\u00bb\u00bf", "");

			msgCode = JsonUtils.parseResultCode(result);
			msgData = JsonUtils.parseResultData(result);
			if (msgCode != null) {
				mLoginButton.setEnabled(true);

				if (msgCode.equals("200")) {
					mLoadLocalUserInfo = new SaveLocalUserInfo(mContext);
					userInfo = mLoadLocalUserInfo.getUerInfo();
					// The user info parsed from the login reply replaces the one just read from
					// the store, and that parsed info is what gets saved.
					userInfo = JsonUtils.parseLoginData(result);
					mLoadLocalUserInfo.setUserInfo(userInfo);
					startActivity(new Intent(mContext, MainActivity.class));
					finish();
					// finish only schedules the close, so this still runs with the activity as its
					// context.
					JPushUtils.JPushStartAliab(LoginActivity.this);
				} else {
					// Shows the server's message followed by a prompt to log in again.
					ToastMessage(msgData+",请重新登陆");
				}
			}else {
				mLoginButton.setEnabled(true);
				ToastMessage("网络异常，请重新操作");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 友盟自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.update(this);

		
		initView();
	}

	private void initView() {
		mUserPhoneEdit = (EditText) findViewById(R.id.et_mobile);
		mUserPWEdit = (EditText) findViewById(R.id.et_code);
		mLoginButton = (Button) findViewById(R.id.btn_login_phone);
		mForgetPwdButton = (TextView) findViewById(R.id.btn_forget);

		// ForgetpwdActivity and ModifypwdActivity hand the phone back under "phone".
		if (getIntent().getStringExtra("phone") != null) {
			mUserPhoneEdit.setText(getIntent().getStringExtra("phone"));
		}
		mLoginButton.setOnClickListener(this);
		mForgetPwdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_phone:
			// The checks run in order: empty phone, then length other than 11, then empty
			// password. A 10-character phone shows the 11-digit prompt even if the password is
			// empty.
			if ("".equals(mUserPhoneEdit.getText().toString()))
				ToastMessage("手机号码 不能为空");
			else if (mUserPhoneEdit.getText().toString().length() != 11) {
				ToastMessage("请输入正确的11位手机号码");
			} else if ("".equals(mUserPWEdit.getText().toString()))
				ToastMessage("密码不能为空");
			else {
				networkutils.work(NetInterface.getInstance()
						.identifyingCodeLogin(
								mUserPhoneEdit.getText().toString(),
								mUserPWEdit.getText().toString()),
						loginCallBack);
				// Disabled until the callback re-enables it, so repeated taps cannot send a second
				// login while one is pending.
				mLoginButton.setEnabled(false);
			}
			break;
		case R.id.btn_forget:
			// With an empty phone field the screen opens plainly; otherwise the typed number goes
			// under "phone", the key that initView reads back.
			if ("".equals(mUserPhoneEdit.getText().toString())) {
				startActivity(new Intent(mContext, ForgetpwdActivity.class));
			} else {
				Intent intent = new Intent(LoginActivity.this, ForgetpwdActivity.class);
				Bundle bd = new Bundle();
				bd.putString("phone", mUserPhoneEdit.getText().toString());
				intent.putExtras(bd);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
