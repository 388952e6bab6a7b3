/*
 * Receives a status code, a parsed JSON object and an error message.
 */
package com.brivirex.xi_ha_xue_che.teacher.networknew;

import org.json.JSONObject;

public abstract interface HttpJsonCallBack {
	   abstract public void onComplete(int statusCode, JSONObject response, String msg);
}
