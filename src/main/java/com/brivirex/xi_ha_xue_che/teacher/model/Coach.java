/*
 * Serializable value object for one coach. It holds identity, contact, school, location, ratings,
 * service and student counts, and a coach's vehicles and student reviews, all through plain
 * getters and setters with no validation or derived values. The nested vehicle and review lists
 * hold CarInfo and CoachEvalution, which are both Serializable, so a Coach with those lists can be
 * serialized as a whole.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教练信息
 * 
 */
public class Coach implements Serializable {

	/**
	 * Fixed serialization id, also exposed through the static getSerialversionuid.
	 */
	private static final long serialVersionUID = 4972757294367764561L;
	/**
	 * id and coachId are separate ints with separate setters; nothing here ties one to the other.
	 */
	private int id;// 教练主键id
	private int coachId;// 教练ID
	private String name;// 教练名称
	private String sex;// 性别
	private String phone;// 教练手机号
	private String signContent;// 教练签名
	private String iconpath;// 教头像照片url
	private int praiseNum;// 学员对教练的评分总数
	private float praiseLevel;// 学员对教练的评分等级
	private int serviceCount;// 学员对教练的服务申请数
	private int serviceDoneCount;// 教练服务完成数
	private String schoolId;// 驾校ID
	private String schoolName;// 驾校名称
	/**
	 * Stored as a double but settable through two overloads, one taking int and one taking double.
	 */
	private double distance;// 与指定地点的距离
	private double per;
	private double lat;// 教练所在纬度坐标
	private double lng;// 教练所在经度坐标
	private String address;// 教练当前所在的获取到的街道地址
	private String type;// 培训车型
	private int teachYear;// 教龄
	private String cityName;// 教练授课城市
	private String cityid;// 教练授课城市
	/**
	 * Kept as the ArrayList passed in, not copied, so later changes to that list show through this
	 * getter.
	 */
	private ArrayList<CarInfo> carInfo;// 教练授课车型
	private int totalPraiseNum;// 教练被评论数
	private int studentNum;// 教练学员数
	/**
	 * studentPassRate and rate are two independent strings. Neither is computed from passcount or
	 * studentNum.
	 */
	private String studentPassRate;// 学员通过率
	private int passcount;// 学员通过数目

	private String rate;// 学员通过率

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getPasscount() {
		return passcount;
	}

	public void setPasscount(int passcount) {
		this.passcount = passcount;
	}

	public String getSignContent() {
		return signContent;
	}

	public void setSignContent(String signContent) {
		this.signContent = signContent;
	}

	public ArrayList<CarInfo> getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(ArrayList<CarInfo> carInfo) {
		this.carInfo = carInfo;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public String getStudentPassRate() {
		return studentPassRate;
	}

	public void setStudentPassRate(String studentPassRate) {
		this.studentPassRate = studentPassRate;
	}

	/**
	 * Declared among the accessors but is an ordinary field like the rest; null until set.
	 */
	private ArrayList<CoachEvalution> evaluteList;

	public ArrayList<CoachEvalution> getEvaluteList() {
		return evaluteList;
	}

	public void setEvaluteList(ArrayList<CoachEvalution> evaluteList) {
		this.evaluteList = evaluteList;
	}

	public int getTeachYear() {
		return teachYear;
	}

	public void setTeachYear(int teachYear) {
		this.teachYear = teachYear;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}

	public int getServiceDoneCount() {
		return serviceDoneCount;
	}

	public void setServiceDoneCount(int serviceDoneCount) {
		this.serviceDoneCount = serviceDoneCount;
	}

	public int getTotalPraiseNum() {
		return totalPraiseNum;
	}

	public void setTotalPraiseNum(int totalPraiseNum) {
		this.totalPraiseNum = totalPraiseNum;
	}

	public float getPraiseLevel() {
		return praiseLevel;
	}

	public void setPraiseLevel(float praiseLevel) {
		this.praiseLevel = praiseLevel;
	}

	public int getId() {
		return id;
	}

	public int getCoachId() {
		return coachId;
	}

	public double getDistance() {
		return distance;
	}

	public String getCityName() {
		return cityName;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public double getPer() {
		return per;
	}

	public String getPhone() {
		return phone;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * The int field widens to float on return, so 37 comes back as 37.0f. The setter takes int, so
	 * values stay whole.
	 */
	public float getPraiseNum() {
		return praiseNum;
	}

	public String getSex() {
		return sex;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCoachId(int coachId) {
		this.coachId = coachId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Java picks this overload for int arguments: setDistance(3) stores 3.0. A double argument
	 * goes to the overload further down instead.
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPer(double per) {
		this.per = per;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	/**
	 * Static accessor, so it needs no instance and returns the class's fixed serialization id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

}
