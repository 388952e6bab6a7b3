package com.brivirex.xi_ha_xue_che.teacher.model;

/**
 * 学员详情里的学车记录：StudentEvalution加上序号、支付方式、星级和地址
 */
public class MineEvalution extends StudentEvalution {
	private static final long serialVersionUID = 1L;
	private int iXh;// 序号
	private String dealtype;// 支付方式
	private float starLevel;// 星级
	private String sAddress;// 地址

	public void setIXh(int iXh) {
		this.iXh = iXh;
	}

	public String getDealtype() {
		return dealtype;
	}

	public void setDealtype(String dealtype) {
		this.dealtype = dealtype;
	}

	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}

	public String getsAddress() {
		return sAddress;
	}

	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}
}
