/*
 * Callback that receives a success flag together with the raw response JSON text.
 */
package com.brivirex.xi_ha_xue_che.teacher.network;

public interface NetWorkStringCallBack {
	void onComplete(boolean success, String json);
}
