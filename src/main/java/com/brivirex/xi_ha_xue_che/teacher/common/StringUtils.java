package com.brivirex.xi_ha_xue_che.teacher.common;

/**
 * 字符串工具
 */
public class StringUtils {
	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}
}
