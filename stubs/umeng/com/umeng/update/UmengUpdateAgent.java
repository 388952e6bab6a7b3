/*
 * Every method here returns at once and ignores its argument.
 */
package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK, which no package registry serves. There is no update
 * service, so the settings change nothing and update() never finds a new version.
 */
public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void update(Context context) {
	}
}
