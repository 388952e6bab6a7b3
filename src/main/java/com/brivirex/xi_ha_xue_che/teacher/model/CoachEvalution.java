/*
 * Serializable value object for one student review of a coach: the student's image, name, a float
 * rating and the review text. The plain getters and setters keep the m-prefixed names as they
 * stand.
 */
package com.brivirex.xi_ha_xue_che.teacher.model;

import java.io.Serializable;

public class CoachEvalution implements Serializable {
	/**
	 * Fixed serialization id; needed because Coach serializes lists of these.
	 */
	private static final long serialVersionUID = -2736478657160104485L;
	private String mStudentImg;// 学员头像
	private String mStudentName;// 学员姓名
	/**
	 * Float, so fractional ratings such as 4.5 are kept as given; no range is enforced here.
	 */
	private float mStudentRating;// 学员评级
	private String mStudentEvalute;// 学员评价

	public String getmStudentImg() {
		return mStudentImg;
	}

	public void setmStudentImg(String mStudentImg) {
		this.mStudentImg = mStudentImg;
	}

	public String getmStudentName() {
		return mStudentName;
	}

	public void setmStudentName(String mStudentName) {
		this.mStudentName = mStudentName;
	}

	public float getmStudentRating() {
		return mStudentRating;
	}

	public void setmStudentRating(float mStudentRating) {
		this.mStudentRating = mStudentRating;
	}

	public String getmStudentEvalute() {
		return mStudentEvalute;
	}

	public void setmStudentEvalute(String mStudentEvalute) {
		this.mStudentEvalute = mStudentEvalute;
	}
}
