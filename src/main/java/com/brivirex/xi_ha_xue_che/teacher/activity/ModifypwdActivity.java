/*
 * Lets a user set a new password using a verification code requested for their phone number.
 * Tapping the code button checks the number and requests a code. Only after a successful reply
 * does the submit button become enabled and a 60-second countdown start on the code button.
 * Submitting checks all four fields, requires the two password entries to match, and sends phone,
 * new password and code to the server. Both replies arrive in callback fields that share msgCode
 * and msgData, parse the result code and put the buttons back into a usable state.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;

public class ModifypwdActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext=this;

	private ImageView mBackImageView;
	private TextView mTitleTextView;
	
	//更改密码
	private EditText mUserPhoneEdit; //用户电话
	/**
	 * Holds the first new-password entry (bound to changepwd_newpwd); its text is what gets sent
	 * as the new password.
	 */
	private EditText mOldPwdEdit;   //新密码
	private EditText mNewPwdEdit;   //再次输入的新密码
	private EditText mCheckCodeEdit; //验证码
	private Button mCheckButton;
	private TextView mModifypwdButton; //确认提交按钮
	/**
	 * Created only after a successful code request; null before that and again after onDestroy.
	 */
	private TimeCount mTimeCount;

	/**
	 * Last result code and message parsed by either callback; every reply overwrites both.
	 */
	private String msgCode = null;
	private String msgData=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initView();
	}
	
	private void initView() {
		mBackImageView=(ImageView)findViewById(R.id.titlebar_back);
		mTitleTextView=(TextView) findViewById(R.id.titlebar_tv);
		
		mUserPhoneEdit=(EditText)findViewById(R.id.changepwd_username);
		mOldPwdEdit=(EditText)findViewById(R.id.changepwd_newpwd);
		mNewPwdEdit=(EditText)findViewById(R.id.changepwd_againpwd);
		mCheckCodeEdit=(EditText)findViewById(R.id.changepwd_putcheck);
		mCheckButton=(Button) findViewById(R.id.changepwd_getcheck);
		mModifypwdButton=(TextView)findViewById(R.id.changepwd_submit);
		
		mBackImageView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("修改密码");
		// On entry, submit stays disabled until getcheckCallBack sees code "200", so a password
		// change can only follow a successful code request.
		mModifypwdButton.setEnabled(false);
		mBackImageView.setOnClickListener(this);
		mCheckButton.setOnClickListener(this);
		mModifypwdButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.changepwd_getcheck:
			//获取验证码
			if("".equals(mUserPhoneEdit.getText().toString())){
				toast("请输入电话号码");
			} else if (mUserPhoneEdit.getText().toString().length()!=11) {
				toast("请输入正确的电话号码");
			} else {
				//发送请求验证码
				NetInterface netInterface = NetInterface.getInstance();
				networkutils.work(netInterface.getCheck(mUserPhoneEdit.getText().toString()), getcheckCallBack);
				
				// Disabled while the request is pending so repeated taps send no extra requests;
				// getcheckCallBack re-enables it.
				mCheckButton.setText("正在获取");
				mCheckButton.setEnabled(false);
			}
			break;
		case R.id.changepwd_submit:
			String telphone = mUserPhoneEdit.getText().toString();
			String checkcode=mCheckCodeEdit.getText().toString();
			String newpwd = mOldPwdEdit.getText().toString();
			String rnewpwd=mNewPwdEdit.getText().toString();
			
			// Checks run in this order and stop at the first failure, so only one toast appears;
			// the last check needs the confirmation to equal the first entry exactly, with no
			// trimming.
			if ("".equals(mUserPhoneEdit.getText().toString())) {
				toast("电话号码不能为空");
			} else if ("".equals(mCheckCodeEdit.getText().toString())) {
				toast("验证码不能为空");
			} else if ("".equals(mOldPwdEdit.getText().toString())) {
				toast("密码不能为空");
			}else if ("".equals(mNewPwdEdit.getText().toString())) {
				toast("请确认密码");
			} else if(!mNewPwdEdit.getText().toString().equals(mOldPwdEdit.getText().toString()) ){
				toast("请重新确认密码");
			}else {
				NetInterface netInterface = NetInterface.getInstance();
				// Arguments go in the order phone, new password, verification code.
				networkutils.work(netInterface.identifyingCodeModifyPwd(telphone, newpwd, checkcode), modifyPwdCallBack);
				
				mModifypwdButton.setText("正在提交申请。。。");
				mModifypwdButton.setEnabled(false);
				
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
		// to this screen's button after it is destroyed.
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCheckButton.setClickable(false);
			// Integer division truncates, so with 45300 ms left the button reads 45.
			mCheckButton.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			mCheckButton.setText("重新获取验证码");
			mCheckButton.setClickable(true);
		}
	}
	
	/**
	 * 修改密码成功回调
	 */
	private NetWorkCallBack<BaseResult> modifyPwdCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String aJsonString) {
			// A fixed character sequence is removed from the whole reply before its code and
			// message are parsed.
			String response = aJsonString.replace("ï»¿", "");
			msgCode=JsonUtils.parseResultCode(response);
			msgData=JsonUtils.parseResultData(response);
			if (msgCode != null) {
				if (msgCode.equals("200")) {
						toast("密码修改成功");
						// Opens the login screen with the entered phone under the key "phone";
						// this screen itself is not finished here.
						Intent intent = new Intent(ModifypwdActivity.this, LoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone", mUserPhoneEdit.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						toast(msgData+",请重新提交申请");
					}
				}
				// Runs after every reply, including one with no parsable code, so the user can
				// submit or request a code again.
				mModifypwdButton.setText("修改密码");
				mModifypwdButton.setEnabled(true);
				mCheckButton.setText("获取验证码");
				mCheckButton.setEnabled(true);
		}
	};
	
	private NetWorkCallBack<BaseResult> getcheckCallBack = new NetWorkCallBack<BaseResult>() {
		
		@Override
		public void onComplete(String aJsonString) {
			String response = aJsonString.replace("ï»¿", "");
			msgCode = JsonUtils.parseResultCode(response);
			msgData = JsonUtils.parseResultData(response);

			if (msgCode != null) {
				if (msgCode.equals("200")) {
					// The countdown's first onTick makes the button unclickable until onFinish, so
					// a new code can be asked for only after the 60 s run out.
					mCheckButton.setEnabled(true);
					mModifypwdButton.setEnabled(true);
					// 60000 ms in total with a tick every 1000 ms gives roughly one label update
					// per second.
					mTimeCount = new TimeCount(60000, 1000);
					mTimeCount.start();

				} else {
					toast(msgData+"获取验证码失败，请重新获取");
					mCheckButton.setText("获取验证码");
					mCheckButton.setEnabled(true);
				}
			} else {
				// A failed request or an unparsable reply lets a new code be requested.
				mCheckButton.setText("获取验证码");
				mCheckButton.setEnabled(true);
			}
			
		}
	};

	public void toast(int i) {
		toast(getString(i));
	}

	public void toast(String text) {
		 // Null or empty text shows nothing.
		 if (!TextUtils.isEmpty(text)) {
			 Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		 }
	}	
}
