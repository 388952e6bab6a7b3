package com.brivirex.xi_ha_xue_che.teacher.model;

import java.io.Serializable;

/**
 * 学员的一条学车记录
 * 
 * Serializable because StudentInfo serializes a list of these.
 */
public class StudentEvalution implements Serializable {
	private static final long serialVersionUID = 1L;
	private String evalutionInfo;// 评价内容
	private String school;// 驾校
	private String time;// 时间
	private String price;// 费用
	private String subject;// 科目
	private String coach;// 教练
	private String lisence;// 牌照

	public String getEvalutionInfo() {
		return evalutionInfo;
	}

	public void setEvalutionInfo(String evalutionInfo) {
		this.evalutionInfo = evalutionInfo;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCoach() {
		return coach;
	}

	public void setCoach(String coach) {
		this.coach = coach;
	}

	public void setLisence(String lisence) {
		this.lisence = lisence;
	}
}
