package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;

/**
 * 关于嘻哈：显示服务器上的关于页面
 */
public class HomeCouponActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		viewFinder.setText(R.id.titlebar_tv, "关于嘻哈");
		viewFinder.onClick(R.id.titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) viewFinder.find(R.id.coupon_webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(NetInterface.getAboutUrl());
	}
}
