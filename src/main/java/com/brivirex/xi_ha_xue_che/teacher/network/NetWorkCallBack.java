/*
 * Abstract callback limited to BaseResult types; subclasses receive the raw JSON text in
 * onComplete.
 */
package com.brivirex.xi_ha_xue_che.teacher.network;

public abstract class NetWorkCallBack<T extends BaseResult> extends
		NetWorkCallBackFather<T> {
	public abstract void onComplete(String json);
}
