package com.brivirex.xi_ha_xue_che.teacher.model;

/**
 * 教练的一个时间段
 */
public class BookTimeList {
	private int id;// 时间配置id
	private int startTime;// 开始时间(小时)
	private int endTime;// 结束时间(小时)
	private String lisence;// 牌照
	private String subject;// 科目
	private double price;// 价格
	private int schoolId;// 驾校id
	private String addTime;// 添加时间
	private double finalPrice;// 最终价格
	private String isAppointed;// "1" 已被预约
	private String isSet;// "1" 已开放

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getLisence() {
		return lisence;
	}

	public void setLisence(String lisence) {
		this.lisence = lisence;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setFinalPrice(double finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getIsAppointed() {
		return isAppointed;
	}

	public void setIsAppointed(String isAppointed) {
		this.isAppointed = isAppointed;
	}

	public String getIsSet() {
		return isSet;
	}

	public void setIsSet(String isSet) {
		this.isSet = isSet;
	}
}
