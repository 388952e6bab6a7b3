package com.brivirex.xi_ha_xue_che.teacher.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivirex.xi_ha_xue_che.teacher.activity.LoginActivity;
import com.brivirex.xi_ha_xue_che.teacher.app.AppManager;
import com.brivirex.xi_ha_xue_che.teacher.common.UIHelper;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkUtils;

/**
 * 页面基类：网络请求、控件查找、提示、登录用户和加载对话框
 */
public class BaseActivity extends Activity {
	protected Context mContext;
	protected NetWorkUtils networkutils;
	protected ViewFinder viewFinder;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		networkutils = new NetWorkUtils();
		networkutils.setActivity(this);
		viewFinder = new ViewFinder(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		stopProgress();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public void ToastMessage(String msg) {
		UIHelper.ToastMessage(this, msg);
	}

	private UserInfo getUserInfo() {
		return new SaveLocalUserInfo(this).getUerInfo();
	}

	/**
	 * A saved user with a phone and a uid above 0.
	 */
	public boolean IsLogin() {
		UserInfo userInfo = getUserInfo();
		return !"".equals(userInfo.getPhone()) && userInfo.getUid() > 0;
	}

	public int getUserId() {
		return getUserInfo().getUid();
	}

	public String getUserName() {
		return getUserInfo().getUserName();
	}

	public void ShowLoginActivity() {
		openActivity(LoginActivity.class);
	}

	public void ShowErrorMessage() {
		ToastMessage("网络异常，请重新操作");
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * Shows UIHelper's loading dialog with msg; type is not used.
	 */
	public void startProgress(String msg, int type) {
		stopProgress();
		progressDialog = UIHelper.createLoadingDialog(this, msg);
		progressDialog.show();
	}

	public void stopProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
