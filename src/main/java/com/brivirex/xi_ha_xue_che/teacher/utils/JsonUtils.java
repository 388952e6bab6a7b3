/*
 * Turns JSON response text from the server into the app's model objects and lists, with one static
 * parser for each response shape. Each parser builds a fresh JSON tree from the given string,
 * usually steps into the top-level data member, and copies fields into a new model through its
 * setters. Each one catches JSONException itself and returns whatever it had built by then instead
 * of throwing: an object with only the fields set before the failure, or a list holding only the
 * items finished before it. Callers therefore cannot tell a partial result from a complete one.
 * Several numeric codes are turned into Chinese display labels along the way.
 */
package com.brivirex.xi_ha_xue_che.teacher.utils;

import android.util.Log;

import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.BookTime;
import com.brivirex.xi_ha_xue_che.teacher.model.BookTimeList;
import com.brivirex.xi_ha_xue_che.teacher.model.CarInfo;
import com.brivirex.xi_ha_xue_che.teacher.model.Coach;
import com.brivirex.xi_ha_xue_che.teacher.model.CoachDetail;
import com.brivirex.xi_ha_xue_che.teacher.model.CoachEvalution;
import com.brivirex.xi_ha_xue_che.teacher.model.MainMessage;
import com.brivirex.xi_ha_xue_che.teacher.model.Message;
import com.brivirex.xi_ha_xue_che.teacher.model.MineEvalution;
import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.model.StudentEvalution;
import com.brivirex.xi_ha_xue_che.teacher.model.StudentInfo;
import com.brivirex.xi_ha_xue_che.teacher.model.StudentMine;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 获取请求返回码
	 */
	public static String parseResultCode(String str) {
		// Stays null when the text is not a JSON object or has no code member. getString turns a
		// number into its text, so {"code":200} gives "200".
		String code = null;
		try {
			JSONObject obj = new JSONObject(str);
			code = obj.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 获取请求返回数据字段
	 */
	public static String parseResultData(String str) {
		// Stays null on any parse failure. If data is an object or an array, getString returns
		// that value's JSON text, which callers can hand to the other parsers here.
		String data = null;
		try {
			JSONObject obj = new JSONObject(str);
			data = obj.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取登录信息
	 */
	public static UserInfo parseLoginData(String str) {
		// Built before the try block, so a failed parse still returns a UserInfo rather than null;
		// only the fields set before the first missing key are filled.
		UserInfo user = new UserInfo();
		try {
			JSONObject obj = new JSONObject(str);
			obj = obj.getJSONObject("data");
			Logging.i("登录信息:" + obj.toString());
			// coach_id, s_phone, s_username and sex are all required; the first one absent ends
			// the parse and leaves the fields after it unset.
			user.setUid(obj.getInt("coach_id"));
			user.setPhone(obj.getString("s_phone"));
			user.setUserName(obj.getString("s_username"));
			user.setSex(obj.getString("sex"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * 获取车辆加油、保险、年检记录
	 */
	public static CarInfo parseCarJilu(String str) {
		// Returned even when parsing fails part way, so a caller may get a CarInfo with the id and
		// name set but no record lists.
		CarInfo car = new CarInfo();
		JSONObject obj;
		try {
			obj = new JSONObject(str);
			obj = obj.getJSONObject("data");

			car.setId(obj.getInt("id"));
			car.setCarname(obj.getString("name"));
			car.setCarnumber(obj.getString("car_no"));

			// Any car_type other than "1" or "2", including an empty string, gets the third label,
			// so unknown codes are never left blank.
			if (obj.getString("car_type").equals("1")) {
				car.setCarType("普通型");
			} else if (obj.getString("car_type").equals("2")) {
				car.setCarType("加强型");
			} else {
				car.setCarType("模拟型");
			}

			// car_info is read as text and parsed a second time as its own JSON object; it must
			// hold the three string arrays fuel_list, insure_list and annual_list.
			String carinfostring = obj.getString("car_info");
			JSONObject carinfojson = new JSONObject(carinfostring);
			// The three lists are filled in this order. A missing insure_list means the fuel list
			// is already set on the car but the insurance and annual lists are not.
			JSONArray array_m = carinfojson.getJSONArray("fuel_list");
			List<String> fuellist = new ArrayList<String>();
			for (int m = 0; m < array_m.length(); m++) {
				fuellist.add(array_m.getString(m));
			}
			car.setCarjiayouList(fuellist);

			array_m = carinfojson.getJSONArray("insure_list");
			List<String> insurlist = new ArrayList<String>();
			for (int m = 0; m < array_m.length(); m++) {
				insurlist.add(array_m.getString(m));
			}
			car.setCarbaoxianList(insurlist);

			array_m = carinfojson.getJSONArray("annual_list");
			List<String> nainjianlist = new ArrayList<String>();
			for (int m = 0; m < array_m.length(); m++) {
				nainjianlist.add(array_m.getString(m));
			}

			Logging.i("年检记录:" + nainjianlist.toString());

			// The annual list is set only after logging, so a failure in the loop above leaves it
			// unset on the car.
			car.setCarnianjianList(nainjianlist);
		} catch (JSONException e) {
			Logging.i("解析错误:" + e.getMessage());
		}
		return car;
	}

	/**
	 * Parses one day's bookable time slots from data.time_list into a list that keeps the server's
	 * order.
	 */
	public static ArrayList<BookTimeList> parseTimeConfiglist(String str) {
		JSONObject json;
		ArrayList<BookTimeList> list = new ArrayList<BookTimeList>();
		try {
			json = new JSONObject(str);
			json = json.getJSONObject("data");
			// isNull is true both for an absent key and for a JSON null, so either case yields an
			// empty list, not an error.
			if (!json.isNull("time_list")) {
				JSONArray jarray = json.getJSONArray("time_list");
				for (int m = 0; m < jarray.length(); m++) {
					BookTimeList timelist = new BookTimeList();
					JSONObject tempjson = jarray.getJSONObject(m);
					// Every slot field is required. A slot missing any of them stops the loop, and
					// the list keeps only the slots before it.
					timelist.setId(tempjson.getInt("id"));
					timelist.setStartTime(tempjson.getInt("start_time"));
					timelist.setEndTime(tempjson.getInt("end_time"));
					timelist.setLisence(tempjson.getString("license_no"));
					timelist.setSubject(tempjson.getString("subjects"));
					timelist.setPrice(tempjson.getDouble("price"));
					timelist.setSchoolId(tempjson.getInt("school_id"));
					timelist.setAddTime(tempjson.getString("addtime"));
					timelist.setFinalPrice(tempjson.getDouble("price"));
					timelist.setIsAppointed(tempjson.getString("is_appointed"));
					timelist.setIsSet(tempjson.getString("is_set"));
					Logging.i("接单标记:" + tempjson.getInt("start_time") + "-"
							+ tempjson.getString("is_set"));

					list.add(timelist);
				}
			}
		} catch (JSONException e) {
			Logging.i("获取时间配置错误:" + e.getMessage());
		}
		return list;
	}

	/**
	 * Collects the date_format text of each data.date_config entry. The BookTime objects carry
	 * only the date, with no slot list attached.
	 */
	public static ArrayList<BookTime> parseInitTimeConfiglist(String str) {
		JSONObject json;
		ArrayList<BookTime> list = new ArrayList<BookTime>();
		try {
			json = new JSONObject(str);
			json = json.getJSONObject("data");
			// A missing or null date_config gives an empty list.
			if (!json.isNull("date_config")) {
				JSONArray jarray = json.getJSONArray("date_config");
				for (int m = 0; m < jarray.length(); m++) {
					BookTime time = new BookTime();
					JSONObject tjson = jarray.getJSONObject(m);
					time.setDate(tjson.getString("date_format"));
					list.add(time);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取系统消息列表
	 */
	public static ArrayList<Message> getMessagedataList(String str) {
		JSONObject json;
		ArrayList<Message> list = new ArrayList<Message>();
		try {
			json = new JSONObject(str);
			// Here data must be an array itself; if it is an object, getJSONArray throws and the
			// method returns an empty list.
			JSONArray jarray = json.getJSONArray("data");
			for (int i = 0; i < jarray.length(); i++) {
				Message message = new Message();
				JSONObject tempjson = jarray.getJSONObject(i);
				// All five message fields are required. A message missing one ends the loop, and
				// the list keeps the messages before it.
				message.setId(tempjson.getInt("id"));
				message.setFstime(tempjson.getString("dt_sender"));
				message.setContent(tempjson.getString("s_content"));
				message.setFromstring(tempjson.getString("s_from"));
				message.setReadString(tempjson.getString("is_read"));
				list.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses the summary under data (notice text, read and unread counts, notice time) plus the
	 * system message list into one MainMessage.
	 */
	public static MainMessage getMessageList(String str) {
		JSONObject json;
		MainMessage mainmessage = new MainMessage();
		try {
			json = new JSONObject(str);
			json = json.getJSONObject("data");
			// The four summary fields are set before the list is read, so if the message array is
			// missing the counts still reach the caller but setMesslist is never called.
			mainmessage.setNotice_content(json.getString("notice_content")); // 提示信息
			mainmessage.setRead_notice_num(json.getInt("read_notice_num")); // 已读
			mainmessage.setUnread_notice_num(json.getInt("unread_notice_num")); // 未读

			mainmessage.setNotice_time(json.getString("notice_time"));

			ArrayList<Message> messlist = new ArrayList<Message>();
			// The key is read exactly as systemm_message; the same per-message fields as in
			// getMessagedataList are required.
			JSONArray jarray = json.getJSONArray("systemm_message");// 消息列表
			for (int i = 0; i < jarray.length(); i++) {
				Message message = new Message();
				JSONObject tempjson = jarray.getJSONObject(i);
				message.setId(tempjson.getInt("id"));
				message.setFstime(tempjson.getString("dt_sender"));
				message.setContent(tempjson.getString("s_content"));
				message.setFromstring(tempjson.getString("s_from"));
				message.setReadString(tempjson.getString("is_read"));
				messlist.add(message);
			}

			mainmessage.setMesslist(messlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainmessage;
	}

	/**
	 * Every field is guarded with isNull, so a student record with gaps still parses. A field that
	 * is absent or null simply stays at the model's default.
	 */
	public static StudentMine parseUserInfoStuentdetail(String str) {
		StudentMine user = new StudentMine();
		JSONObject obj;
		try {
			obj = new JSONObject(str);
			obj = obj.getJSONObject("data");

			if (!obj.isNull("s_imgurl"))
				user.setIconPath(obj.getString("s_imgurl"));
			if (!obj.isNull("photo_id"))
				user.setPhotoid(obj.getInt("photo_id"));
			if (!obj.isNull("learn_car_time"))
				user.setLearcartime(obj.getInt("learn_car_time"));
			if (!obj.isNull("all_learn_time"))
				user.setAlllearcartime(obj.getInt("all_learn_time"));
			if (!obj.isNull("learncar_status"))
				user.setLearncarstatus(obj.getString("learncar_status"));

			if (!obj.isNull("s_username"))
				user.setName(obj.getString("s_username"));
			if (!obj.isNull("s_real_name"))
				user.setRealname(obj.getString("s_real_name"));
			if (!obj.isNull("sex")) {
				// Only the text "1" maps to 男. Any other present value, such as "0", "2" or "",
				// maps to 女.
				if (obj.getString("sex").equals("1")) {
					user.setSex("男");
				} else
					user.setSex("女");
			}
			if (!obj.isNull("age"))
				user.setAge(obj.getInt("age"));
			if (!obj.isNull("license_num"))
				user.setUserPssNum(obj.getInt("license_num"));
			if (!obj.isNull("identity_id"))
				user.setUserIdNumber(obj.getString("identity_id"));
			if (!obj.isNull("s_phone"))
				user.setTelphone(obj.getString("s_phone"));
			if (!obj.isNull("address"))
				user.setAdress(obj.getString("address"));

			// Each learn_car_arr entry becomes one MineEvalution in array order, and setIXh stores
			// its zero-based position, so the third entry gets 2.
			if (!obj.isNull("learn_car_arr")) {
				JSONArray array_evaluate = obj.getJSONArray("learn_car_arr");
				ArrayList<MineEvalution> evalutelist = new ArrayList<MineEvalution>();
				for (int j = 0; j < array_evaluate.length(); j++) {
					JSONObject json_evalute = array_evaluate.getJSONObject(j);
					MineEvalution evalution = new MineEvalution();
					evalution.setIXh(j);

					if (!json_evalute.isNull("content"))
						evalution.setEvalutionInfo(json_evalute
								.getString("content"));

					if (!json_evalute.isNull("deal_type"))
						evalution.setDealtype(json_evalute
								.getString("deal_type"));

					if (!json_evalute.isNull("school_name"))
						evalution
								.setSchool(json_evalute.getString("school_name"));

					if (!json_evalute.isNull("star")) {
						// An empty star string such as "" gives level 0. A non-empty value goes
						// through getDouble, so "4.5" gives 4.5f, but a non-numeric string like
						// "abc" throws and ends the whole parse, leaving the list unset.
						if (json_evalute.get("star").toString().length() > 0) {
							evalution
									.setStarLevel((float) (json_evalute
											.getDouble("star")));
						} else {
							evalution.setStarLevel(0);
						}

					}

					if (!json_evalute.isNull("date_time"))
						evalution.setTime(json_evalute.getString("date_time"));

					if (!json_evalute.isNull("money"))
						evalution.setPrice(json_evalute.getString("money"));

					if (!json_evalute.isNull("lesson_name"))
						evalution.setSubject(json_evalute
								.getString("lesson_name"));

					if (!json_evalute.isNull("coach_name"))
						evalution.setCoach(json_evalute.getString("coach_name"));

					if (!json_evalute.isNull("lisence_name"))
						evalution.setLisence(json_evalute
								.getString("lisence_name"));

					if (!json_evalute.isNull("address"))
						evalution.setsAddress(json_evalute.getString("address"));

					evalutelist.add(evalution);
				}
				// The list is attached only after every entry has parsed, so a failure inside the
				// loop leaves the student with no evaluations at all.
				user.setEvaluteList(evalutelist);
			}

		} catch (JSONException e) {
			Logging.i("解析错误parseUserInfodetail:" + e.getMessage());
		}
		return user;
	}

	/**
	 * 获取教练信息
	 */
	public static CoachDetail parseCoachDetail(String str) {
		// Unlike the guarded parsers, nearly every coach field here is required. The first one
		// missing stops parsing, and all later fields, the car list and the schedule stay unset.
		CoachDetail coach = new CoachDetail();
		JSONObject obj;
		try {
			obj = new JSONObject(str);
			obj = obj.getJSONObject("data");
			coach.setCoachId(obj.getInt("l_coach_id")); // 教练id
			coach.setPhone(obj.getString("s_coach_phone")); // 教练电话
			coach.setName(obj.getString("s_coach_name")); // 教练姓名
			coach.setIconpath(obj.getString("s_coach_imgurl")); // 教练头像
			coach.setAddress(obj.getString("s_coach_address")); // 教练地址
			coach.setNowLocation(obj.getString("s_coach_place")); // 教练当前所在地址。
			coach.setPraiseLevel((float) (obj.getDouble("i_coach_star"))); // 教练评价星级
			coach.setPraiseNum(obj.getInt("good_coach_star")); // 好评多少
			coach.setTotalPraiseNum(obj.getInt("coach_star_count")); // 评论总条数

			// car_info must be present as an array. Within each car, id, name, car_no, addtime and
			// car_type are required, while imgurl is optional.
			JSONArray array = obj.getJSONArray("car_info");
			ArrayList<CarInfo> carList = new ArrayList<CarInfo>();
			for (int j = 0; j < array.length(); j++) {
				CarInfo car = new CarInfo();
				JSONObject objcar = array.getJSONObject(j);
				car.setId(objcar.getInt("id"));
				Log.e("ddd", "" + objcar.getInt("id"));
				car.setCarname(objcar.getString("name"));
				Log.e("ddd", objcar.getString("name"));
				car.setCarnumber(objcar.getString("car_no"));
				Log.e("ddd", objcar.getString("car_no"));
				car.setAddTime(objcar.getString("addtime"));
				Log.e("ddd", objcar.getString("addtime"));
				
				// Same code-to-label mapping as parseCarJilu: "1" and "2" get their own labels,
				// and every other value gets 模拟型.
				if(objcar.getString("car_type").equals("1"))
				{
					car.setCarType("普通型");
				}
				else if(objcar.getString("car_type").equals("2"))
				{
					car.setCarType("加强型");
				}
				else {
					car.setCarType("模拟型");
				}
				
				Log.e("ddd", car.getCarType());
				
				
				// When imgurl is absent or null, setCarImgUrl is never called, so the car keeps
				// whatever image list the model starts with.
				if (!objcar.isNull("imgurl")) {
					JSONArray arrayimg = objcar.getJSONArray("imgurl");
					List<String> imgList = new ArrayList<String>();
					for (int m = 0; m < arrayimg.length(); m++) {
						imgList.add(arrayimg.getString(m));
					}
					car.setCarImgUrl(imgList);
				}
				carList.add(car);
			}
			coach.setCarInfo(carList);

			// time_config_list holds one entry per date, and each entry may hold a time_list of
			// slots. A date whose time_list is null is still added, just without slots.
			array = obj.getJSONArray("time_config_list");
			ArrayList<BookTime> timelist = new ArrayList<BookTime>();
			for (int k = 0; k < array.length(); k++) {
				BookTime time = new BookTime();
				JSONObject objtime = array.getJSONObject(k);
				time.setDate(objtime.getString("date"));
				if (!objtime.isNull("time_list")) {
					List<BookTimeList> bookListTime = new ArrayList<BookTimeList>();
					JSONArray arraytime = objtime.getJSONArray("time_list");
					for (int m = 0; m < arraytime.length(); m++) {
						BookTimeList timelist_m = new BookTimeList();
						JSONObject tempjson = arraytime.getJSONObject(m);
						// Every slot field is required here, including final_price. One bad slot
						// abandons the rest of the schedule and the pay type and price read after
						// it.
						timelist_m.setId(tempjson.getInt("id"));
						timelist_m.setStartTime(tempjson.getInt("start_time"));
						timelist_m.setEndTime(tempjson.getInt("end_time"));
						timelist_m.setLisence(tempjson.getString("license_no"));
						timelist_m.setSubject(tempjson.getString("subjects"));
						timelist_m.setPrice(tempjson.getDouble("price"));
						timelist_m.setSchoolId(tempjson.getInt("school_id"));
						timelist_m.setAddTime(tempjson.getString("addtime"));
						timelist_m.setFinalPrice(tempjson
								.getDouble("final_price"));
						timelist_m.setIsAppointed(tempjson
								.getString("is_appointed"));
						bookListTime.add(timelist_m);
					}
					time.setBookTimeList(bookListTime);
				}
				timelist.add(time);
			}
			coach.setBookTime(timelist);
			// Pay type and per-unit price are read last, so they are set only when the car list
			// and the whole schedule parsed without error.
			coach.setPayType(obj.getString("i_type"));
			coach.setPerPrice(obj.getDouble("total_price"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coach;
	}

	// 获取订单列表
	public static ArrayList<Order> parseOrderList(String str) {
		JSONObject obj;
		ArrayList<Order> list = new ArrayList<Order>();
		try {
			obj = new JSONObject(str);
			// data must be an array of orders. Orders parsed before a bad one stay in the returned
			// list, and the ones after it are dropped.
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				Order order = new Order();
				JSONObject objtime = array.getJSONObject(i);
				// These seven fields, plus dc_money and order_time further down, are required for
				// each order. The rest are optional and are skipped when absent or null.
				order.setOrderId(objtime.getInt("l_study_order_id"));
				order.setOrderNumber(objtime.getString("s_order_no"));
				order.setUserId(objtime.getInt("l_user_id"));
				order.setCoacheId(objtime.getInt("l_coach_id"));
				order.setCoachName(objtime.getString("s_user_name"));
				order.setCoachPhone(objtime.getString("s_user_phone"));
				order.setOrderStatus(objtime.getInt("i_status"));

				if (!objtime.isNull("is_comment"))
					order.setIsstudentComment(objtime.getInt("is_comment"));

				if (!objtime.isNull("cancel_type"))
					order.setCanceltype(objtime.getInt("cancel_type"));

				if (!objtime.isNull("countdown"))
					order.setCountdonw(objtime.getInt("countdown"));

				if (!objtime.isNull("coach_comment"))
					order.setStudentcomment(objtime.getString("coach_comment"));

				if (!objtime.isNull("is_coach_comment"))
					order.setIscoachcomment(objtime.getInt("is_coach_comment"));

				if (!objtime.isNull("student_comment"))
					order.setCoachcomment(objtime.getString("student_comment"));

				if (!objtime.isNull("cancel_reason"))
					order.setCancelcomment(objtime.getString("cancel_reason"));

				if (!objtime.isNull("school_name"))
					order.setSchooleName(objtime.getString("school_name"));

				if (!objtime.isNull("s_lesson_name"))
					order.setLessonName(objtime.getString("s_lesson_name"));

				if (!objtime.isNull("s_lisence_name"))
					order.setLisenceName(objtime.getString("s_lisence_name"));

				if (!objtime.isNull("dt_order_time"))
					order.setOrdertime(objtime.getString("dt_order_time"));

				// deal_type "2" becomes the offline-payment label. Any other present value, such
				// as "1" or "", becomes the online label, and an absent deal_type leaves the pay
				// type unset.
				if (!objtime.isNull("deal_type")) {
					if (objtime.getString("deal_type") != null
							&& objtime.getString("deal_type").equals("2")) {
						order.setPaytype("线下支付");
					} else {
						order.setPaytype("线上支付");
					}
				}

				if (!objtime.isNull("s_coach_imgurl"))
					order.setIconpath(objtime.getString("s_coach_imgurl"));

				order.setTotalPrice(objtime.getDouble("dc_money"));
				order.setBookingTime(objtime.getString("order_time"));

				// time_config_arr is copied as plain strings. When it is absent or null, the
				// order's time list is never set.
				if (!objtime.isNull("time_config_arr")) {
					JSONArray arraytime = objtime
							.getJSONArray("time_config_arr");
					List<String> timeList = new ArrayList<String>();
					for (int j = 0; j < arraytime.length(); j++) {
						timeList.add(arraytime.getString(j));
					}
					order.setTimeList(timeList);
				}
				list.add(order);
			}
		} catch (JSONException e) {
			Logging.i("学员订单解析错误:" + e.getMessage());
		}
		return list;
	}

	// 获取教练训练的学员人数总数
	public static int GetStudentCountByCoach(String str) {
		// Returns 0 when the text does not parse, when data is missing, or when num is absent or
		// null. The exception is dropped without logging, so 0 also stands for every failure.
		JSONObject obj;
		int studentnum = 0;
		try {
			obj = new JSONObject(str);
			obj = obj.getJSONObject("data");
			if (!obj.isNull("num"))
				studentnum = obj.getInt("num");
		} catch (JSONException e) {
		}
		return studentnum;
	}

	/**
	 * 获取教练信息
	 */
	public static Coach parseCoachInfodetail(String str) {
		// The coach's profile fields are all optional, each set only when present and not null, so
		// a sparse response still yields a partly filled Coach.
		Coach coach = new Coach();
		JSONObject obj;
		try {
			obj = new JSONObject(str);
			obj = obj.getJSONObject("data");

			if (!obj.isNull("s_coach_imgurl"))
				coach.setIconpath(obj.getString("s_coach_imgurl"));
			if (!obj.isNull("s_coach_name"))
				coach.setName(obj.getString("s_coach_name"));
			if (!obj.isNull("s_coach_address"))
				coach.setAddress(obj.getString("s_coach_address"));
			if (!obj.isNull("s_coach_content"))
				coach.setSignContent(obj.getString("s_coach_content"));
			if (!obj.isNull("pass_count"))
				coach.setPasscount(obj.getInt("pass_count"));
			if (!obj.isNull("rate"))
				coach.setRate(obj.getString("rate"));
			if (!obj.isNull("i_coach_star"))
				coach.setPraiseLevel((float) (obj.getDouble("i_coach_star")));
			if (!obj.isNull("s_coach_sex")) {
				// s_coach_sex "1" gives 男, and any other present value gives 女.
				if (obj.getString("s_coach_sex").equals("1")) {

					coach.setSex("男");
				} else
					coach.setSex("女");
			}
			if (!obj.isNull("s_coach_phone"))
				coach.setPhone(obj.getString("s_coach_phone"));

			// Each rating entry is optional field by field, so an entry with no coach_star still
			// joins the list, keeping the model's default rating.
			if (!obj.isNull("learn_car_arr")) {
				JSONArray array_evaluate = obj.getJSONArray("learn_car_arr");
				ArrayList<CoachEvalution> evalutelist = new ArrayList<CoachEvalution>();
				for (int j = 0; j < array_evaluate.length(); j++) {
					JSONObject json_evalute = array_evaluate.getJSONObject(j);
					CoachEvalution evalution = new CoachEvalution();

					if (!json_evalute.isNull("coach_content"))
						evalution.setmStudentEvalute(json_evalute
								.getString("coach_content"));

					if (!json_evalute.isNull("s_username"))
						evalution.setmStudentName(json_evalute
								.getString("s_username"));

					if (!json_evalute.isNull("coach_star")) {
						Log.e("ddd", "" + json_evalute.getDouble("coach_star"));
						evalution.setmStudentRating((float) (json_evalute
								.getDouble("coach_star")));
					}
					evalutelist.add(evalution);
				}
				coach.setEvaluteList(evalutelist);
			}

			if (!obj.isNull("i_type")) {
				// i_type "1" gives the 金牌教练 label, and every other present value gives 普通教练.
				if (obj.getString("i_type").equals("1")) {
					coach.setType("金牌教练");
				} else {
					coach.setType("普通教练");
				}
			}

			if (!obj.isNull("car_info")) {
				JSONArray array = obj.getJSONArray("car_info");
				ArrayList<CarInfo> carList = new ArrayList<CarInfo>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject objcar = array.getJSONObject(j);
					CarInfo car = new CarInfo();
					// Within each car, name, addtime, id and car_no are required. A car missing
					// one aborts the car list and everything parsed after it: student count, rate
					// and teaching years.
					car.setCarname(objcar.getString("name"));
					car.setAddTime(objcar.getString("addtime"));
					car.setId(objcar.getInt("id"));
					car.setCarnumber(objcar.getString("car_no"));

					if (!objcar.isNull("car_type")) {
						// Here "1" maps to 基本型 rather than the label used by the other car
						// parsers. car_type is optional, and the type stays unset when it is
						// missing.
						if (objcar.getString("car_type").equals("1")) {
							car.setCarType("基本型");
						} else if (objcar.getString("car_type").equals("2")) {
							car.setCarType("加强型");
						} else {
							car.setCarType("模拟型");
						}
					}

					if (!objcar.isNull("imgurl")) {
						JSONArray arrayimg = objcar.getJSONArray("imgurl");
						List<String> imgList = new ArrayList<String>();
						for (int m = 0; m < arrayimg.length(); m++) {
							imgList.add(arrayimg.getString(m));
						}
						car.setCarImgUrl(imgList);
					}
					carList.add(car);
				}
				coach.setCarInfo(carList);
			}

			// These last three fields are reached only if every part above parsed without
			// throwing.
			if (!obj.isNull("student_num"))
				coach.setStudentNum(obj.getInt("student_num"));

			if (!obj.isNull("rate"))
				coach.setStudentPassRate(obj.getString("rate"));

			if (!obj.isNull("s_teach_age"))
				coach.setTeachYear(obj.getInt("s_teach_age"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coach;
	}

	/**
	 * 获取学员列表
	 */
	public static ArrayList<StudentInfo> parseStudentList(String str) {
		JSONObject obj;
		ArrayList<StudentInfo> list = new ArrayList<StudentInfo>();
		try {
			obj = new JSONObject(str);
			obj = obj.getJSONObject("data");
			// A missing or null user_list gives an empty list rather than an error.
			if (!obj.isNull("user_list")) {
				JSONArray array = obj.getJSONArray("user_list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					StudentInfo student = new StudentInfo();
					// Most student fields are required, including sh_title after the photo id. A
					// student missing one ends the loop, and only the students before it are
					// returned.
					student.setUid(json.getInt("l_user_id"));
					student.setUsername(json.getString("s_user_name"));
					student.setUserphone(json.getString("s_user_phone"));
					student.setIconPath(json.getString("user_photo"));
					// sex is stored as the raw server text here, not turned into a label as in the
					// detail parsers.
					student.setSex(json.getString("sex"));
					student.setLearncarstatus(json.getString("learncar_status"));
					student.setSchoolname(json.getString("school_name"));

					// A missing or null photo_id is stored as 0, so every returned student has a
					// photo id set.
					if (!json.isNull("photo_id")) {
						student.setPhotoid(json.getInt("photo_id"));
					} else {
						student.setPhotoid(0);
					}
					student.setShtitle(json.getString("sh_title"));
					list.add(student);
				}
			}

		} catch (JSONException e) {
			Logging.i("获取学员信息出错日志:" + e.getMessage());
		}
		return list;
	}

	/**
	 * Detail parser for one student, seen from the coach side. Every field is guarded with isNull,
	 * so an absent key leaves that field at the model's default.
	 */
	public static StudentInfo parseUserInfodetail(String str) {
		StudentInfo user = new StudentInfo();
		JSONObject obj;
		try {
			obj = new JSONObject(str);
			obj = obj.getJSONObject("data");

			if (!obj.isNull("s_imgurl"))
				user.setIconPath(obj.getString("s_imgurl"));
			if (!obj.isNull("s_username"))
				user.setUsername(obj.getString("s_username"));
			if (!obj.isNull("s_real_name"))
				user.setUserrealname(obj.getString("s_real_name"));
			if (!obj.isNull("lesson_name")) {
				// lesson_name holds a JSON array, and getString returns its JSON text. Removing
				// brackets and quotes turns ["A","B"] into A,B, while [] becomes an empty string.
				if (!obj.getString("lesson_name").toString()
						.equalsIgnoreCase("[]")) {
					user.setUserkemu(obj.getString("lesson_name")
							.replace("[", "").replace("]", "")
							.replace("\"", ""));
				} else {
					user.setUserkemu("");
				}
			}
			if (!obj.isNull("sex")) {
				if (obj.getString("sex").equals("1")) {

					user.setSex("男");
				} else
					user.setSex("女");
			}
			if (!obj.isNull("shifts_name")) {
				// shifts_name is flattened the same way as lesson_name: a JSON array of names
				// becomes one comma-joined string, and [] gives an empty string.
				if (!obj.getString("shifts_name").toString()
						.equalsIgnoreCase("[]")) {
					user.setUserbanzhi(obj.getString("shifts_name")
							.replace("[", "").replace("]", "")
							.replace("\"", ""));
				} else {
					user.setUserbanzhi("");
				}
			}
			// The order count, study time and money totals are each optional and keep the model's
			// default when absent or null.
			if (!obj.isNull("order_num"))
				user.setSumorder(obj.getInt("order_num"));
			if (!obj.isNull("learn_time"))
				user.setSumstudytime(obj.getInt("learn_time"));
			if (!obj.isNull("dc_money"))
				user.setSumxuefei(obj.getDouble("dc_money"));
			if (!obj.isNull("s_phone"))
				user.setUserphone(obj.getString("s_phone"));

			// Each learn_car_arr entry becomes one StudentEvalution with only the fields present
			// in that entry. The list is attached only after the whole array has parsed.
			if (!obj.isNull("learn_car_arr")) {
				JSONArray array_evaluate = obj.getJSONArray("learn_car_arr");
				ArrayList<StudentEvalution> evalutelist = new ArrayList<StudentEvalution>();
				for (int j = 0; j < array_evaluate.length(); j++) {
					JSONObject json_evalute = array_evaluate.getJSONObject(j);
					StudentEvalution evalution = new StudentEvalution();

					if (!json_evalute.isNull("content"))
						evalution.setEvalutionInfo(json_evalute
								.getString("content"));
					if (!json_evalute.isNull("school_name"))
						evalution
								.setSchool(json_evalute.getString("school_name"));
					if (!json_evalute.isNull("time_config"))
						evalution.setTime(json_evalute.getString("time_config"));
					if (!json_evalute.isNull("money"))
						evalution.setPrice(json_evalute.getString("money"));
					if (!json_evalute.isNull("lesson_name"))
						evalution.setSubject(json_evalute
								.getString("lesson_name"));
					if (!json_evalute.isNull("coach_name"))
						evalution.setCoach(json_evalute.getString("coach_name"));
					if (!json_evalute.isNull("lisence_name"))
						evalution.setLisence(json_evalute
								.getString("lisence_name"));
					evalutelist.add(evalution);
				}
				user.setEvaluteList(evalutelist);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
