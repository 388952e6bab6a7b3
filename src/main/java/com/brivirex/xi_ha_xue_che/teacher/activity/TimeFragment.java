/*
 * Shows a coach's time settings for one date in a list. The constructor takes a context, a
 * position and the date. onViewCreated binds the list and then calls loadData. loadData opens a
 * loading dialog, reads the stored user and, if one is logged in, posts coach_id and date. A "200"
 * reply is parsed into timeList and shown through a TimeAdapter that also gets the date. Every
 * path closes the dialog.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.TimeAdapter;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.common.UIHelper;
import com.brivirex.xi_ha_xue_che.teacher.model.BookTimeList;
import com.brivirex.xi_ha_xue_che.teacher.model.TimeOrder;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lint flags fragments that take constructor arguments, since the system re-creates fragments
 * through a no-argument constructor; this annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class TimeFragment extends Fragment {

	private TimeAdapter mTimeAdapter;
	private ListView pulldownListView;
	private ArrayList<TimeOrder> mTimeOrderlist;
	private ArrayList<BookTimeList> timeList;
	public static final String ARG = "arg";
	private Dialog progressdialog;
	private UserInfo userInfo;
	private int mCoachId;
	private SaveLocalUserInfo mLoadLocalUserInfo;
	private String msgCode = null;
	private String msgData = null;
	private String msdate = "";
	private int position;
	/**
	 * The constructor's context is used for the stored-user lookup and the toasts, while the
	 * dialog and adapter use getActivity().
	 */
	public Context mContext;

	public TimeFragment(Context mContext ,int position,String date) {
		this.position = position;
		this.mContext = mContext;
		this.msdate = date;
	}

	private void initView() {
		// getView returns the root only after onCreateView has run, which is why initView is
		// called from onViewCreated.
		pulldownListView = (ListView) getView()
				.findViewById(R.id.time_fragment_list);
	}

	private void loadData() {
		progressdialog = UIHelper.createLoadingDialog(getActivity(),
				"正在加载时间配置...");
		progressdialog.show();
		mLoadLocalUserInfo = new SaveLocalUserInfo(mContext);
		userInfo = mLoadLocalUserInfo.getUerInfo();
		// The request is sent only when a stored user with a phone and a uid above 0 exists (a
		// log-out stores an empty phone and uid 0). The uid becomes coach_id.
		if (!"".equals(userInfo.getPhone()) && userInfo.getUid() > 0) {
			mCoachId = userInfo.getUid();
			Map<String, Object> tempMap = new HashMap<String, Object>();
			tempMap.put("coach_id", mCoachId);
			tempMap.put("date", msdate);
			Logging.i("时间设置传递参数:" + msdate + "-" + mCoachId);
			String timePathString = NetInterface.getCoachTimeNew().toString();
			HttpUtil.post(timePathString, tempMap, new HttpJsonCallBack() {
				@Override
				public void onComplete(int success, JSONObject json,
						String sError) {
					// A null response shows no toast. Every answer closes the dialog.
					if (json != null) {
						// The JSON object is turned back into a string because the JsonUtils
						// parsers take text.
						msgCode = JsonUtils.parseResultCode(json.toString());
						msgData = JsonUtils.parseResultData(json.toString());
						if (msgCode != null) {
							if (msgCode.equals("200")) {
								timeList = JsonUtils
										.parseTimeConfiglist(json.toString());
								// showData closes the dialog itself when it is showing, so on
								// success the dialog is already closed before the dismiss below.
								showData();
							} else {
								// A non-200 code shows the server's data text; a missing code
								// shows a fixed retry message instead.
								Toast.makeText(mContext, msgData,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "获取时间设置异常，请重新操作",
									Toast.LENGTH_SHORT).show();
						}
					}
					progressdialog.dismiss();
				}
			});
		} else {
			// With no stored user, the dialog closes at once and the list stays without an
			// adapter.
			progressdialog.dismiss();
		}
	}

	private void showData() {
		// A new adapter is built on each load instead of refreshing an existing one.
		mTimeAdapter = new TimeAdapter(getActivity(), timeList, msdate);
		pulldownListView.setAdapter(mTimeAdapter);
		if (progressdialog != null && progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to the container, because the fragment manager adds the returned view
		// itself.
		View rootView = inflater.inflate(R.layout.activity_time_list_select,
				container, false);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must bind pulldownListView before loadData, since showData sets the adapter on
		// it.
		initView();
		loadData();
	}
}
