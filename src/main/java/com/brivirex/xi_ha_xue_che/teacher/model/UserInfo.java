package com.brivirex.xi_ha_xue_che.teacher.model;

/**
 * 登录用户信息，由SaveLocalUserInfo保存在本地
 */
public class UserInfo {
	private int uid;// 教练id
	private String phone;// 手机号
	private String password;// 密码
	private String userName;// 用户名
	private String userRealName;// 真实姓名
	private String sex;// 性别

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
