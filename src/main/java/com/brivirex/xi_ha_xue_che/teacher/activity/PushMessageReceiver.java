package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收：自定义消息在首页显示时交给首页的通知，点开的通知打开消息详情
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// Only while MainActivity is in front; its receiver turns the message into a notification.
			if (MainActivity.isForeground) {
				Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
				msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
				msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
				context.sendBroadcast(msgIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent showIntent = new Intent(context, MesageReminderActivity.class);
			showIntent.putExtras(intent.getExtras());
			showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(showIntent);
		}
	}
}
