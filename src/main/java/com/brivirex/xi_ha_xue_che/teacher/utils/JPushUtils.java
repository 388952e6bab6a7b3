/*
 * Resumes or stops push delivery through the JPush SDK. When the stored user has a phone longer
 * than two characters and a message flag of 1, it registers that phone as the push alias. The SDK
 * reports the outcome to one shared callback, which only logs it.
 */
package com.brivirex.xi_ha_xue_che.teacher.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brivirex.xi_ha_xue_che.teacher.common.Logging;

import java.util.Set;

public class JPushUtils {


	public static void JPushStartAliab(Context mContext) {
		// Push resumes before the alias checks, so it resumes even when no alias ends up being
		// set.
		JPushInterface.resumePush(mContext.getApplicationContext());
		SaveLocalUserInfo userInfo = new SaveLocalUserInfo(mContext);
		// Each getUerInfo call re-reads preferences and logs. The flag reads as 1 when it was
		// never saved.
		if (userInfo.getUerInfo() != null
				&& userInfo.getUerInfo().getPhone() != null
				&& userInfo.getUerInfo().getPhone().toString().length() > 2 &&userInfo.GetMessageIFlag()==1) {
			JPushInterface
					.setAlias(mContext, userInfo.getUerInfo().getPhone(),
							mAliasCallback);
		}
	}
	
	
	/**
	 * Code 0 and timeout code 6002 get their own log text; any other code is logged with its
	 * number.
	 */
	private static TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Logging.i("JPush", logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Logging.i("JPush", logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Logging.i("JPush", logs);
			}
		}
	};
	
	public static void JPushStopAliab(Context mContext) {
		JPushInterface.stopPush(mContext.getApplicationContext());
		
	}
	
}
