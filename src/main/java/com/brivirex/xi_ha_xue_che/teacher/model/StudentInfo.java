/*
 * Serializable data holder for one student's profile as a coach sees it: identity, contact, chosen
 * class and subject, totals for orders, study time and fees, photo fields, school, and a list of
 * StudentEvalution entries. Unlike Order, no field has an initializer, so the Strings and
 * evaluteList are null and the numbers are 0 until set. The accessors only read or write single
 * fields.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学员信息
 */
public class StudentInfo implements Serializable {

	/**
	 * Fixed stream version id. Serializing a StudentInfo also serializes every element of
	 * evaluteList, which fails with NotSerializableException if those elements are not
	 * Serializable.
	 */
	private static final long serialVersionUID = 8792164414984655862L;
	
	/**
	 * The accessors for learncarstatus sit above its declaration, which Java allows because
	 * members can appear in any order.
	 */
	public String getLearncarstatus() {
		return learncarstatus;
	}
	public void setLearncarstatus(String learncarstatus) {
		this.learncarstatus = learncarstatus;
	}
	/**
	 * 头像
	 */
	private int photoid;
	
	public int getPhotoid() {
		return photoid;
	}
	public void setPhotoid(int photoid) {
		this.photoid = photoid;
	}
	/**
	 * 学员年龄
	 */
	private int age;
	/**
	 * 学员性别
	 */
	private String sex;
	/**
	 * 用户id
	 */
	private int Uid;
	/**
	 * 用户名
	 */
	private String username;

	//用户真实姓名
	private String userrealname;
	/**
	 * 用户电话
	 */
	private String userphone;
	/**
	 * 用户选择的班制
	 */
	private String userbanzhi;
	/**
	 * 选择的科目
	 */
	private String userkemu;
	/**
	 * 学员总的订单数
	 */

	private int sumorder;
	/**
	 * 学员总的学习时长
	 */
	private int sumstudytime;
	/**
	 * 学员学费总额
	 */
	private double sumxuefei;
	/**
	 * 学员的评价信息列表
	 */
	private ArrayList<StudentEvalution> evaluteList;
	/**
	 * 学员的头像
	 */
	private String iconPath;

	private String shtitle;
	
	private String schoolname;

	private String learncarstatus;
	
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public String getShtitle() {
		return shtitle;
	}
	public void setShtitle(String shtitle) {
		this.shtitle = shtitle;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public int getUid() {
		return Uid;
	}
	/**
	 * The parameter is lowercase uid while the field is Uid, so the plain assignment targets the
	 * field; naming the parameter Uid would turn this into a self-assignment.
	 */
	public void setUid(int uid) {
		Uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserrealname() {
		return userrealname;
	}
	public void setUserrealname(String userrealname) {
		this.userrealname = userrealname;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getUserbanzhi() {
		return userbanzhi;
	}
	public void setUserbanzhi(String userbanzhi) {
		this.userbanzhi = userbanzhi;
	}
	public String getUserkemu() {
		return userkemu;
	}
	public void setUserkemu(String userkemu) {
		this.userkemu = userkemu;
	}
	public int getSumorder() {
		return sumorder;
	}
	public void setSumorder(int sumorder) {
		this.sumorder = sumorder;
	}
	public int getSumstudytime() {
		return sumstudytime;
	}
	public void setSumstudytime(int sumstudytime) {
		this.sumstudytime = sumstudytime;
	}
	public double getSumxuefei() {
		return sumxuefei;
	}
	public void setSumxuefei(double sumxuefei) {
		this.sumxuefei = sumxuefei;
	}
	/**
	 * Returns the stored ArrayList itself, so caller edits change this object; null until
	 * setEvaluteList is called.
	 */
	public ArrayList<StudentEvalution> getEvaluteList() {
		return evaluteList;
	}
	public void setEvaluteList(ArrayList<StudentEvalution> evaluteList) {
		this.evaluteList = evaluteList;
	}
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
}
