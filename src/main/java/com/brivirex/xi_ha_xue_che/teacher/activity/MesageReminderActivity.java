/*
 * Opens from a tapped push notification and shows its alert text and a time, taken from a
 * "datetime" extra or, if that is absent, from the current clock. It then posts the user id and
 * the "messageid" extra to the message-flag address from NetInterface. The callback body is empty,
 * so the screen shows nothing on success or failure. The title bar shows "消息详情" and a visible back
 * button that finishes the activity.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.ViewFinder;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息通知界面
 * 
 * 
 */
public class MesageReminderActivity extends BaseActivity {

	private ImageView mBackImageView;

	/**
	 * 返回码
	 */
	private String msgCode = null;
	/**
	 * 返回消息
	 */
	private String msgData = null;
	private ViewFinder viewFinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_messager_show);

		// 添加自定义标题栏
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.umeng_common_download_notification);
		viewFinder = new ViewFinder(this);
		initHeader();
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		/**
		 * <pre>
		 * * 接收被点击的消息通知
		 * * 分别获取notification的title和内容
		 * </pre>
		 */
		Intent intent = getIntent();
		// The notification title is only logged, while the alert text fills the title view.
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			String title = bundle
					.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String getdate;
			if (bundle.containsKey("datetime")) {
				getdate = bundle.getString("datetime");
			} else {
				// Without a "datetime" extra, the clock time is formatted as year-month-day and
				// 24-hour hours:minutes:seconds. java.sql.Date extends java.util.Date, so
				// SimpleDateFormat accepts it.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				getdate = formatter.format(curDate);
			}

			Logging.i("JPush", "Title : " + title + "  Content : " + content
					+ "-" + getdate);

			viewFinder.setText(R.id.message_listitem_showtitle, content);
			viewFinder.setText(R.id.message_listitem_showfrom, getdate);
			String MessageId = bundle.getString("messageid");
			// "member_id" and "id" are the posted fields; a missing "messageid" extra puts null
			// under "id".
			Map<String, Object> tempMap = new HashMap<String, Object>();

			tempMap.put("member_id", getUserId());
			tempMap.put("id", MessageId);
			Logging.i("信息ID"+ MessageId );

			
			String updatePathString = NetInterface.getUpdateMessageFlag().toString();
			
			
			// The server's reply is not read.
			HttpUtil.post(updatePathString, tempMap, new HttpJsonCallBack() {
				
				@Override
				public void onComplete(int success, JSONObject json, String error) {
					
				}
			});

		}

	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {
		viewFinder.setText(R.id.titlebar_tv, "消息详情");
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
