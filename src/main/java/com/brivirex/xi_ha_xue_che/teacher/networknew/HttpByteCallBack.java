/*
 * Receives a binary result: status code, body bytes and a message.
 */
package com.brivirex.xi_ha_xue_che.teacher.networknew;

public  interface HttpByteCallBack {
	   abstract public void onComplete(int statusCode, byte[] binaryData, String msg);
}
