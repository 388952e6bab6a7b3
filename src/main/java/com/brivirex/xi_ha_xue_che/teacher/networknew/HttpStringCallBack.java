/*
 * Receives a status code and either the body or an error message.
 */
package com.brivirex.xi_ha_xue_che.teacher.networknew;

public abstract interface HttpStringCallBack {
   abstract public void onComplete(int statusCode, String content);
}
