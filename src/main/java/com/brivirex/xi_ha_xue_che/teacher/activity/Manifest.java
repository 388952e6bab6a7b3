/*
 * Holds the package's custom JPush message permission name as a single string constant.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.brivirex.xi_ha_xue_che.teacher.activity.permission.JPUSH_MESSAGE";
	}
}
