package com.brivirex.xi_ha_xue_che.teacher.model;

import java.util.ArrayList;

/**
 * 教练详情：Coach加上当前位置、可预约时间、支付方式和单价
 */
public class CoachDetail extends Coach {
	private static final long serialVersionUID = 1L;
	private String nowLocation;// 教练当前所在地址
	private ArrayList<BookTime> bookTime;// 可预约时间
	private String payType;// 支付方式
	private double perPrice;// 单价

	public void setNowLocation(String nowLocation) {
		this.nowLocation = nowLocation;
	}

	public void setBookTime(ArrayList<BookTime> bookTime) {
		this.bookTime = bookTime;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPerPrice(double perPrice) {
		this.perPrice = perPrice;
	}
}
