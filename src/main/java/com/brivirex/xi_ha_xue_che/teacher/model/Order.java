/*
 * Serializable data holder for one order as the coach side handles it: identity, booked time
 * slots, school and coach details, price, payment, status, cancellation and the comments exchanged
 * between student and coach. Every String field starts as "" so its getter returns non-null text
 * until a setter is given null. timeList has no initializer and stays null until setTimeList is
 * called, and the numeric fields start at 0. Each getter and setter reads or writes one field with
 * no checks or derived values, so any value rules live with the callers.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

	/**
	 * Fixed stream version id, so serialized Order objects stay readable across compatible field
	 * changes; changing this value makes reading older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7485348209215763121L;
	/**
	 * 订单逻辑id
	 */
	private int orderId;

	/**
	 * 订单详情
	 */
	private List<String> timeList;
	/**
	 * 订单号
	 */
	private String orderNumber = "";

	/**
	 * 订单覆盖的时间
	 */
	private String bookingTime = "";
	/**
	 * 驾校名称
	 */
	private String schooleName = "";
	/**
	 * 教练名称
	 */
	private String coachName = "";
	// 头像
	private String iconpath = "";
	/**
	 * 订单总价
	 */
	private double totalPrice;
	/**
	 * 支付方式
	 */
	private String paytype = "";
	/**
	 * 订单状态
	 */
	private int orderStatus;
	/**
	 * 教练的手机号
	 */
	private String coachPhone = "";

	private int userId;

	/**
	 * Spelled coacheId, and its accessors are getCoacheId and setCoacheId, so renaming only the
	 * field leaves the bean property name unchanged.
	 */
	private int coacheId;
	//取消类型
	private int canceltype = 0;
	
	private String lisenceName = "";
	
	private String lessonName = "";
	
	public int getCanceltype() {
		return canceltype;
	}

	public void setCanceltype(int canceltype) {
		this.canceltype = canceltype;
	}

	public String getLisenceName() {
		return lisenceName;
	}

	public void setLisenceName(String lisenceName) {
		this.lisenceName = lisenceName;
	}
	
	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	/**
	 * 下单时间
	 */
	private String ordertime = "";
	
	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	/**
	 * 订单的取消理由
	 */
	private String cancelcomment = "";

	public String getCancelcomment() {
		return cancelcomment;
	}

	public void setCancelcomment(String cancelcomment) {
		this.cancelcomment = cancelcomment;
	}

	/**
	 * 订单的倒计时
	 */
	private int countdonw = 0;

	/**
	 * 学员评价状态
	 */
	private int isstudentComment;


	/**
	 * countdonw starts at 0, and its only writer is setCountdonw further down the class.
	 */
	public int getCountdonw() {
		return countdonw;
	}

	public int getIsstudentComment() {
		return isstudentComment;
	}

	public void setIsstudentComment(int isstudentComment) {
		this.isstudentComment = isstudentComment;
	}

	/**
	 * 学员给教练的评论
	 */
	private String studentcomment = "";

	public String getStudentcomment() {
		return studentcomment;
	}


	public void setStudentcomment(String studentcomment) {
		this.studentcomment = studentcomment;
	}

	/**
	 * 教练评价状态
	 */
	private int iscoachcomment;


	public int getIscoachcomment() {
		return iscoachcomment;
	}

	public void setIscoachcomment(int iscoachcomment) {
		this.iscoachcomment = iscoachcomment;
	}

	/**
	 * 教练给学员的评论
	 */
	private String coachcomment = "";


	public String getCoachcomment() {
		return coachcomment;
	}

	public void setCoachcomment(String coachcomment) {
		this.coachcomment = coachcomment;
	}

	public void setCountdonw(int countdonw) {
		this.countdonw = countdonw;
	}


	public int getCoacheId() {
		return coacheId;
	}

	public void setCoacheId(int coacheId) {
		this.coacheId = coacheId;
	}

	public String getCoachPhone() {
		return coachPhone;
	}

	public void setCoachPhone(String coachPhone) {
		this.coachPhone = coachPhone;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Returns the stored list itself rather than a copy, so edits by the caller change this order;
	 * null if setTimeList was never called.
	 */
	public List<String> getTimeList() {
		return timeList;
	}

	/**
	 * Keeps the caller's list reference as given, including null.
	 */
	public void setTimeList(List<String> timeList) {
		this.timeList = timeList;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getSchooleName() {
		return schooleName;
	}

	public void setSchooleName(String schooleName) {
		this.schooleName = schooleName;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	/**
	 * 0.0 until set; the value is kept exactly as passed, with no rounding or currency handling
	 * here.
	 */
	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Any int is accepted; what each status value means is decided by the callers.
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}


	/**
	 * Because it is static, bean tools do not treat it as an instance property; it only exposes
	 * the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
