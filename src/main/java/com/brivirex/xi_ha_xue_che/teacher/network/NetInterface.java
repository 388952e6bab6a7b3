/*
 * Builds the URLs and request parameters for the coach app's HTTP API by appending script names to
 * the shared base IP. Static helpers return either a bare URL string or a Map of parameters for
 * callers that send the request themselves. Instance methods bundle both into a RestEntity in one
 * of two shapes: 1 with a String-valued parameter map, or 0 with the values written into the URL
 * as /key/value path segments. Nothing here touches the network; the class only assembles what to
 * send. IP is read at call time, so every URL follows its current value.
 */
package com.brivirex.xi_ha_xue_che.teacher.network;

import android.util.Log;

import com.brivirex.xi_ha_xue_che.teacher.common.Logging;

import java.util.HashMap;
import java.util.Map;

public class NetInterface {
	/**
	 * Base of every URL, read each time a URL is built. It ends with a slash so script names
	 * append directly, and getAboutUrl depends on it containing "/service/api/".
	 */
	public static String IP = "http://203.0.113.10:8001/service/api/";
	/**
	 * This public field shares its name with the getUpdateMessageFlag() method, which Java keeps
	 * apart. The method uses its own literal, so changing this field does not change that method's
	 * URL.
	 */
	public static String getUpdateMessageFlag = "read_message.php";
	public static String getMessageinfo = "get_member_message.php";
	// 登录的地址
	private static String login = "login.php";
	// 获取验证码
	private static String getCheck = "get_verification_code.php";
	// 忘记密码
	private static String forgetpassword = "forget_pass.php";
	// 修改密码
	private static String changepassword = "set_user_pass.php";
	// 获取订单列表
	public static String orderList = "get_coach_orders.php";
	// 获取教练详情
	private static String coachDetail = "get_coach_detail.php/id/";
	// 取消订单
	public static String orderCancel = "cancel_orders.php";
	// 教练评价学员
	public static String orderValute = "coach_comment_student.php";
	// 获取用户详情信息
	public static String getUserInfo = "get_member_info.php";
	// 教练个性签名
	public static String getCoachSign = "update_coach_info.php";
	// 教练获取学生列表
	public static String getStudentList = "get_coach_students.php/id/";
	// 车辆信息的地址
	private static String CarJilulist = "get_car_info.php/id/";
	private static String SaveCarxx = "set_coach_car_info.php";

	public static String postMyOrderlist() {
		return IP + "get_coach_student_orders.php";
	}

	/**
	 * Values go in as Integer objects, not as Strings like the RestEntity maps. For example, (7,
	 * 2, 1) yields id=7, status=2, page=1, with no ordering guaranteed by HashMap.
	 */
	public static Map<String, Object> postMyOrderlistMap(int cuid, int cstatus,
			int cpage) {
		Map<String, Object> LoginParams = new HashMap<String, Object>();
		LoginParams.put("id", cuid);
		LoginParams.put("status", cstatus);
		LoginParams.put("page", cpage);
		return LoginParams;
	}

	public RestEntity getMessagelist(String member_id, String member_type,
			String page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", member_id);
		params.put("member_type", member_type);
		params.put("page", page);
		// Sent with the parameter map to the message-list script; getMessageList and postMessage
		// build URLs for the same script without parameters.
		return new RestEntity(1, IP + getMessageinfo,
				params);
	}

	public static String getCancelOrder() {
		return IP + orderCancel;
	}

	/**
	 * The coach id is stored under the user_id key and corderstaus under type; sContent goes in as
	 * given, null included.
	 */
	public static Map<String, Object> getCancelOrderMap(int nOrderid,
			String sOrderNumber, int coachid, int corderstaus, String sContent) {
		Map<String, Object> LoginParams = new HashMap<String, Object>();
		LoginParams.put("order_id", nOrderid);
		LoginParams.put("order_no", sOrderNumber);
		LoginParams.put("user_id", coachid);
		LoginParams.put("type", corderstaus);
		LoginParams.put("content", sContent);
		return LoginParams;
	}
	public static String postNoticeMessage(){
		return IP + "/get_notice_message.php" ;
	}
	public static String postMessage() {
		return IP + "/" + getMessageinfo;
	}

	public static String postDeleteMessage() {
		return IP + "delete_message.php";
	}

	public static String getMessageList() {
		return IP + "get_member_message.php";
	}

	public static String getUpdateMessageFlag() {
		return IP + "read_message.php";
	}

	public static String getCoachTimeList = "get_coach_times_config.php";

	// 获取教练时间配置
	public static String getCoachTimeNew() {
		return IP + "get_coach_times_config.php";
	}

	// 保存教练时间配置
	public static String updateCoachTimeNew() {
		return IP + "set_coach_time_config.php";
	}

	public static String getAboutUrl() {
		// Swaps the API path for the admin about page: a base ending in /service/api/ becomes
		// .../service/sadmin/index.php?action=about. If IP lacks that segment, the replace changes
		// nothing and IP itself is returned.
		return IP.replace("/service/api/", "/service/sadmin/index.php?action=about");
	}

	private static NetInterface netService;

	/**
	 * Creates the shared instance on the first call and returns it afterwards; the class has no
	 * instance fields, so every instance behaves the same.
	 */
	public static NetInterface getInstance() {
		if (netService == null) {
			netService = new NetInterface();
		}
		return netService;
	}

	/**
	 * 车辆资料
	 */
	public RestEntity queryCarJilulist(int CarID) {
		Logging.i("测试地址汽车保险：" + IP + CarJilulist + CarID);
		// The id follows the path's trailing /id/, so CarID 12 gives get_car_info.php/id/12.
		return new RestEntity(0, IP + CarJilulist + CarID);
	}

	/**
	 * 学员信息(详情)
	 */
	private static String getCoachStudentUserInfo = "get_coach_user_info.php/id/";

	public RestEntity queryCoachStudentlist(int userid) {
		Logging.i("学员详情信息：" + IP + getCoachStudentUserInfo + userid);
		return new RestEntity(0, IP + getCoachStudentUserInfo
				+ userid);
	}

	// app教练获得学员接口
	public static String getStudentNumByCoach = "get_coach_user_num.php";

	/**
	 * 教练登陆
	 * 
	 * @param phone
	 *            用户登陆账号
	 * @param pass
	 *            用户登陆密码
	 * @return
	 */
	public RestEntity identifyingCodeLogin(String phone, String pass) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("pass", pass);
		// The type value is always "1" for this login; the log line below shows the phone but
		// leaves out the password.
		params.put("type", "1");
		Log.e("ddd", "path:" + IP + login + ",phone:" + phone + ",type:1");
		return new RestEntity(1, IP + login, params);
	}

	/*
	 * 发起网络请求(获取验证码)
	 * 
	 * @param cPhoneNumner 电话号码
	 */
	public RestEntity getCheck(String cPhoneNumner) {
		String path = IP + getCheck + "/" + "phone" + "/" + cPhoneNumner;
		// The phone number goes in as a path segment: get_verification_code.php/phone/ followed by
		// the number as given.
		return new RestEntity(0, IP + getCheck + "/" + "phone"
				+ "/" + cPhoneNumner);
	}

	/**
	 * 忘记密码
	 * 
	 * @param NewPhone
	 *            用户登陆账号
	 * @param NewPassword
	 *            新密码
	 * @param NewCheck
	 *            验证码
	 * @return
	 */
	public RestEntity identifyingCodeForgetPwd(String NewPhone,
			String NewPassword, String NewCheck) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", NewPhone);
		params.put("code", NewCheck);
		params.put("pass", NewPassword);

		return new RestEntity(1, IP + forgetpassword,
				params);
	}

	/**
	 * 变更密码
	 * 
	 * @param Pohne
	 *            用户登陆账号
	 * @param Newpass
	 *            新密码
	 * @param NewCheck
	 *            验证码
	 * @return
	 */
	public RestEntity identifyingCodeModifyPwd(String Pohne, String Newpass,
			String NewCheck) {
		// The new password goes under r_pass here, whereas the forgot-password request sends it
		// under pass; both carry the verification code under code.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", Pohne);
		params.put("r_pass", Newpass);
		params.put("code", NewCheck);

		return new RestEntity(1, IP + changepassword,
				params);
	}

	/**
	 * 保存车辆信息
	 * 
	 * @param CarId
	 *            车辆id
	 * @param typeid
	 *            信息类型
	 * @param content
	 *            信息内容
	 * @return
	 */
	public RestEntity SaveCarInfoJiayou(String CarId, String typeid,
			String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("car_id", CarId);
		params.put("type_id", typeid);
		params.put("content", content);
		return new RestEntity(1, IP + SaveCarxx, params);
	}

	/*
	 * 查询教练详情
	 * 
	 * @param cUserId 用户id
	 */
	public RestEntity queryCoachDetail(int cUserId) {
		String path = IP + coachDetail + "id" + "/" + cUserId;
		// coachDetail already ends in /id/, so only the id is appended, giving
		// get_coach_detail.php/id/5 for an id of 5.
		return new RestEntity(0, IP + coachDetail + cUserId);
	}

	public RestEntity queryOrderList(int cUserId, int nStatus) {
		// Both values become path segments, so (5, 2) gives get_coach_orders.php/id/5/status/2.
		return new RestEntity(0, IP + orderList + "/" + "id" + "/"
				+ cUserId + "/" + "status" + "/" + nStatus);
	}

	private static String getCoachUserOrderinfo = "get_coach_user_orders.php";

	public RestEntity queryOrderListNew(int cUserId, int nStatus) {
		// Same layout as queryOrderList but on another script, with the page fixed at 1: (5, 2)
		// gives .../id/5/status/2/page/1.
		return new RestEntity(0, IP + getCoachUserOrderinfo + "/"
				+ "id" + "/" + cUserId + "/" + "status" + "/" + nStatus
				+ "/page" + "/" + 1);
	}

	/**
	 * 获取时间配置列表
	 * 
	 * @param coach_id
	 *            教练ID
	 * @param date
	 *            日期
	 * @return
	 */
	public RestEntity queryTimeConfigList(int coach_id, String date) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Adding "" turns the int into a String, since these maps hold only Strings.
		params.put("coach_id", coach_id + "");
		params.put("date", date);
		return new RestEntity(1, IP + getCoachTimeList,
				params);
	}

	/**
	 * 取消订单
	 * 
	 * @param orderId
	 *            订单id
	 * @param order_no
	 *            订单号
	 * @param user_id
	 *            用户id
	 * @param type
	 *            取消类型
	 * @return
	 */
	public RestEntity CancelOrder(int orderId, String order_no, int user_id,
			int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Each value is turned into a String by concatenation, so a null order_no is sent as the
		// text "null" rather than left out.
		params.put("order_id", orderId + "");
		params.put("order_no", order_no + "");
		params.put("user_id", user_id + "");
		params.put("type", type + "");
		Log.e("ddd", IP + orderCancel + ",order_id:" + orderId + ",order_no:"
				+ order_no + ",user_id:" + user_id);
		return new RestEntity(1, IP + orderCancel,
				params);
	}

	/**
	 * 订单评价
	 * 
	 * @param coachId
	 *            教练id
	 * @param usetId
	 *            用户id
	 * @param orderNo
	 *            订单号
	 * @param studentRating
	 *            评价数值
	 * @param studentEvalute
	 *            评价内容
	 * @return
	 */
	public RestEntity EvaluteOrder(int coachId, int usetId, String orderNo,
			float studentRating, String studentEvalute) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("no", orderNo + "");
		// The float rating becomes text by concatenation, so 4.5f is sent as 4.5 and 4f as 4.0.
		params.put("star", studentRating + "");
		params.put("content", studentEvalute + "");
		params.put("user_id", usetId + "");
		params.put("coach_id", coachId + "");
		Log.e("ddd", IP + orderValute + ", user_id:" + usetId + ", coach_id:"
				+ coachId + " ,no:" + orderNo + " ,star:" + studentRating
				+ " ,content:" + studentEvalute + "");
		return new RestEntity(1, IP + orderValute,
				params);
	}

	/**
	 * 获取用户详情
	 * 
	 * @param nType
	 *            查询类型
	 * @param nMemberId
	 *            会员id
	 * @return
	 */
	public RestEntity queryUserInfo(int nType, int nMemberId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", nType + "");
		params.put("member_id", nMemberId + "");
		return new RestEntity(1, IP + getUserInfo, params);
	}

	/**
	 * Posts coach_id and page as Strings to the same script whose URL getStudentListByCoach
	 * returns and whose Integer-valued map getStudentCoachMap builds.
	 */
	public RestEntity queryStudentCountByCoach(int coach_id, int aPageid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("coach_id", coach_id + "");
		params.put("page", aPageid + "");
		return new RestEntity(1, IP + getStudentNumByCoach,
				params);
	}

	public static Map<String, Object> getStudentCoachMap(int coach_id,
			int aPageid) {
		Map<String, Object> LoginParams = new HashMap<String, Object>();
		LoginParams.put("coach_id", coach_id);
		LoginParams.put("page", aPageid);
		return LoginParams;
	}

	public static String getStudentListByCoach() {
		return IP + getStudentNumByCoach;
	}

	/**
	 * 个性签名
	 * 
	 * @param coach_id
	 *            教练id
	 * @param content
	 *            签名内容
	 * @return
	 */
	public RestEntity queryCoachSign(int coach_id, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", content + "");
		params.put("coach_id", coach_id + "");
		return new RestEntity(1, IP + getCoachSign, params);
	}

	/**
	 * 教练获取学员列表
	 * 
	 * @param coachid
	 *            教练id
	 * @return
	 */
	public RestEntity queryStudentList(int coachid) {
		String path = IP + getStudentList + coachid;
		// coachid follows getStudentList's trailing /id/, giving get_coach_students.php/id/ plus
		// the id.
		return new RestEntity(0, IP + getStudentList + coachid);
	}

}
