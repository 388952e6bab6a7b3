/*
 * Plain holder of four String fields describing one priced lesson slot. All four are null until
 * set, and the price stays text, so callers must parse it; unlike the other models this class is
 * not Serializable.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

public class TimeOrder {
	
	/**
	 * 课程类型
	 */
	private String lisenceType;
	/**
	 *科目
	 */
	private String subjectType;
	/**
	 * 单个课程价格
	 */
	private String price;
	
	private String timeSlock;
	
	public String getTimeSlock() {
		return timeSlock;
	}
	public void setTimeSlock(String timeSlock) {
		this.timeSlock = timeSlock;
	}
	
	public String getLisenceType() {
		return lisenceType;
	}
	public void setLisenceType(String lisenceType) {
		this.lisenceType = lisenceType;
	}
	public String getSubjectType() {
		return subjectType;
	}
	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	

}
