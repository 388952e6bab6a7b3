/*
 * Serializable value object for one vehicle: id, name, plate number, type, image URL list and add
 * time, plus three more string lists. Each is held through plain getters and setters that keep the
 * very list passed in.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

import java.io.Serializable;
import java.util.List;

public class CarInfo implements Serializable {
	/**
	 * Fixed serialization id. Changing it makes CarInfo objects serialized before the change fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -5118352300581067494L;

	private int id;// 车辆id

	private String carname;// 车辆名称

	private String carnumber;// 车牌号

	private String carType;// 车辆类型

	private List<String> carImgUrl;// 车辆图片的url列表

	private String addTime;// 添加时间

	/**
	 * Nothing in this class reads or checks these three lists. They stay null until set and are
	 * returned exactly as stored.
	 */
	private List<String> carnianjianList;

	private List<String> carbaoxianList;

	private List<String> carjiayouList;

	public List<String> getCarbaoxianList() {
		return carbaoxianList;
	}

	public void setCarbaoxianList(List<String> carbaoxianList) {
		this.carbaoxianList = carbaoxianList;
	}

	public List<String> getCarnianjianList() {
		return carnianjianList;
	}

	public void setCarnianjianList(List<String> carnianjianList) {
		this.carnianjianList = carnianjianList;
	}

	public List<String> getCarjiayouList() {
		return carjiayouList;
	}

	public void setCarjiayouList(List<String> carjiayouList) {
		this.carjiayouList = carjiayouList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public List<String> getCarImgUrl() {
		return carImgUrl;
	}

	public void setCarImgUrl(List<String> carImgUrl) {
		this.carImgUrl = carImgUrl;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
