/*
 * Keeps the user's phone, password, uid and name, plus a message flag, in one named
 * SharedPreferences file opened at construction. Getters read that file afresh on every call.
 * Setters commit synchronously, so a later read from a new instance sees the write.
 */
package com.brivirex.xi_ha_xue_che.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;

/**
 * 保存本地用户信息
 *
 */
public class SaveLocalUserInfo {
    private Context mContext;
    private SharedPreferences share = null;

    public SaveLocalUserInfo(Context context) {
        mContext = context;
        share = mContext.getSharedPreferences("xihaxuechecoachuserinfo",
                32768);

    }

    /**
     * Never returns null: missing keys give empty strings, uid -1 and sex "1". Each call also logs
     * phone, name and uid.
     */
    public UserInfo getUerInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(share.getString("phone", ""));
        userInfo.setPassword(share.getString("passWord", ""));
        userInfo.setUid(share.getInt("uid", -1));
        userInfo.setUserName(share.getString("username", ""));
        userInfo.setSex(share.getString("sex", "1"));
        Logging.i("登录用户信息:" + userInfo.getPhone() + "-" + userInfo.getUserName() + "-" + userInfo.getUid());

        return userInfo;
    }

    /**
     * Keys must match those read in getUerInfo; commit blocks the calling thread until the write
     * finishes.
     */
    public void setUserInfo(UserInfo userInfo) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString("phone", userInfo.getPhone());
        editor.putString("passWord", userInfo.getPassword());
        editor.putInt("uid", userInfo.getUid());
        editor.putString("username", userInfo.getUserName());
        editor.commit();

    }

    public void SaveMessageIFlag(int aMessageIflag) {

        SharedPreferences.Editor editor = share.edit();
        editor.putInt("message", aMessageIflag);
        editor.commit();

    }

    public int GetMessageIFlag() {


        // Defaults to 1 when nothing was saved, which JPushStartAliab accepts as leave to set the
        // alias.
        return share.getInt("message", 1);
    }

}
