package com.brivirex.xi_ha_xue_che.teacher.model;

import java.util.ArrayList;

/**
 * 学员详情
 */
public class StudentMine {
	private String iconPath;// 头像
	private int photoid;// 头像编号
	private int learcartime;// 学车次数
	private int alllearcartime;// 学车总时长
	private String learncarstatus;// 学车状态
	private String name;// 用户名
	private String realname;// 真实姓名
	private String sex;// 性别
	private int age;// 年龄
	private int userPssNum;// 驾照号
	private String userIdNumber;// 身份证号
	private String telphone;// 电话
	private String adress;// 地址
	private ArrayList<MineEvalution> evaluteList;// 学车记录

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setPhotoid(int photoid) {
		this.photoid = photoid;
	}

	public int getLearcartime() {
		return learcartime;
	}

	public void setLearcartime(int learcartime) {
		this.learcartime = learcartime;
	}

	public int getAlllearcartime() {
		return alllearcartime;
	}

	public void setAlllearcartime(int alllearcartime) {
		this.alllearcartime = alllearcartime;
	}

	public String getLearncarstatus() {
		return learncarstatus;
	}

	public void setLearncarstatus(String learncarstatus) {
		this.learncarstatus = learncarstatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setUserPssNum(int userPssNum) {
		this.userPssNum = userPssNum;
	}

	public void setUserIdNumber(String userIdNumber) {
		this.userIdNumber = userIdNumber;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public ArrayList<MineEvalution> getEvaluteList() {
		return evaluteList;
	}

	public void setEvaluteList(ArrayList<MineEvalution> evaluteList) {
		this.evaluteList = evaluteList;
	}
}
