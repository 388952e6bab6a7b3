package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK, which no package registry serves. There is no update
 * service, so update() never finds a new version.
 */
public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;
	private static boolean deltaUpdate = false;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void update(Context context) {
	}
}
