package com.brivirex.xi_ha_xue_che.teacher.model;

import java.util.List;

/**
 * 一天的可预约时间
 */
public class BookTime {
	private String date;// 日期
	private List<BookTimeList> bookTimeList;// 当天的时间段

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setBookTimeList(List<BookTimeList> bookTimeList) {
		this.bookTimeList = bookTimeList;
	}
}
