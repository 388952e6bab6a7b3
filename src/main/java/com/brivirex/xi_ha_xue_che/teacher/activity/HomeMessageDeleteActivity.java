/*
 * Lets the user tick messages of one kind, order messages when the intent's type is 1 and system
 * notices when it is 2, and delete them on the server. In onCreate, initViews reads the type and
 * wires the buttons, and then DisplayMessageData posts the list request. Its callback builds a
 * DeleteMessageAdapter over the parsed messages, and that adapter holds the check state the
 * buttons read. The delete button removes checked rows from the adapter, passes their ids joined
 * by commas to DeleteMessage and redraws the list, while select-all checks or clears every row at
 * once.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.DeleteMessageAdapter;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.MainMessage;
import com.brivirex.xi_ha_xue_che.teacher.model.Message;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpJsonCallBack;
import com.brivirex.xi_ha_xue_che.teacher.networknew.HttpUtil;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单消息删除
 */
public class HomeMessageDeleteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView backTextView;
	private TextView rightTextView;
	private ViewFinder viewFinder;
	/**
	 * 1 means order messages and 2 system notices; it picks the title, the request URL and how the
	 * reply is parsed, and defaults to 1 when the intent has no extra.
	 */
	private int type = 1;

	private ListView lvListView;
	private ArrayList<Message> messageList;
	/**
	 * Null until a list reply with code 200 has been parsed; both button handlers check this
	 * before touching the check map.
	 */
	private DeleteMessageAdapter adpAdapter = null;
	private MainMessage mainMessage;
	private TextView allcheckView;

	private String msgCode = null;
	private String msgData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homedelete_message);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.umeng_common_download_notification);
		viewFinder = new ViewFinder(this);
		mContext = this;
		initViews();
		DisplayMessageData();
	}

	/******************** 初始化控件 ********************/
	private void initViews() {
		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			viewFinder.setText(R.id.systemmessagetitle, "订单通知");
		} else {
			viewFinder.setText(R.id.systemmessagetitle, "系统通知");
		}
		lvListView = (ListView) viewFinder.find(R.id.lvListView);
		lvListView.setOnItemClickListener(this);
		backTextView = (TextView) viewFinder.find(R.id.btnbackup);
		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightTextView = (TextView) viewFinder.find(R.id.btnDelete);
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No list loaded yet (or the load failed): nothing can be checked.
				if (adpAdapter == null) {
					ToastMessage("请选择");
					return;
				}
				// Check states are keyed by each row's index in the list as it was before this
				// pass began.
				Map<Integer, Boolean> map = adpAdapter.getCheckMap();
				int count = adpAdapter.getCount();
				boolean blmessage = false;
				String idsString = "";
				for (int i = 0; i < count; i++) {
					// Each removal shrinks the adapter, so the original index is shifted back by
					// the number already removed: with 3 rows and rows 0 and 2 checked, i=0
					// removes position 0, then i=2 maps to 2-(3-2)=1, which is the old row 2.
					int position = i - (count - adpAdapter.getCount());
					// A missing key counts as unchecked.
					if (map.get(i) != null && map.get(i) == true) {
						blmessage = true;
						Message bean = (Message) adpAdapter.getItem(position);
						// Builds a comma-terminated id list, e.g. ids 7 and 9 give "7,9,".
						idsString = idsString + bean.getId() + ",";
						adpAdapter.getCheckMap().remove(Integer.valueOf(i));
						adpAdapter.remove(position);
					}
				}
				if (!blmessage) {
					ToastMessage("请选择");
					return;
				}
				// Rows leave the adapter before the request is sent; a failed delete only shows a
				// toast and the rows are not put back.
				DeleteMessage(idsString);
				adpAdapter.notifyDataSetChanged();
			}
		});

		allcheckView = (TextView) viewFinder.find(R.id.btnSelectAll);
		allcheckView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own label holds the select-all state. With no list loaded there is
				// nothing to select.
				if (adpAdapter == null) {
					return;
				}
				if (allcheckView.getText().toString().trim().equals("全选")) {
					adpAdapter.configCheckMap(true);
					adpAdapter.notifyDataSetChanged();
					allcheckView.setText("全不选");
				} else {
					adpAdapter.configCheckMap(false);
					adpAdapter.notifyDataSetChanged();
					allcheckView.setText("全选");
				}
			}
		});
	}

	/**
	 * 删除消息
	 */
	private void DeleteMessage(String deleteid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", deleteid);
		// The reply is only reported through toasts; a reply whose code cannot be parsed shows
		// nothing.
		HttpUtil.post(NetInterface.postDeleteMessage(), params, new HttpJsonCallBack() {
			@Override
			public void onComplete(int success, JSONObject json, String sError) {
				if (json != null) {
					msgCode = JsonUtils.parseResultCode(json.toString());
					msgData = JsonUtils.parseResultData(json.toString());
					if (msgCode != null) {
						if (msgCode.equals("200")) {
							Toast.makeText(mContext, "消息删除完成", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, msgData, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Logging.i("订单信息删除错误：" + sError);
					Toast.makeText(mContext, "订单消息删除出错,请重新操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/******************** 获取数据 显示数据 ********************/
	private void DisplayMessageData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("member_id", getUserId());
		params.put("member_type", 2);
		params.put("page", 1);
		String postmessageurl;
		// Logs the order-message URL whatever the type.
		Logging.i("订单消息地址:" + NetInterface.postMessage());
		// 1，消息 2，通知
		if (type == 1) {
			postmessageurl = NetInterface.postMessage();
		} else {
			postmessageurl = NetInterface.postNoticeMessage();
		}
		HttpUtil.post(postmessageurl, params, new HttpJsonCallBack() {
			@Override
			public void onComplete(int success, JSONObject json, String sError) {
				if (json != null) {
					msgCode = JsonUtils.parseResultCode(json.toString());
					msgData = JsonUtils.parseResultData(json.toString());
					if (msgCode != null) {
						if (msgCode.equals("200")) {
							// Type 1 replies are a wrapper object whose message list is taken,
							// while type 2 replies are parsed straight into a list; any other type
							// leaves the adapter null.
							if (type == 1) {
								mainMessage = JsonUtils.getMessageList(json.toString());
								if (mainMessage != null) {
									messageList = mainMessage.getMesslist();
									Logging.i("获取订单消息数量：" + messageList.size());
									adpAdapter = new DeleteMessageAdapter(HomeMessageDeleteActivity.this, messageList, type);
									lvListView.setAdapter(adpAdapter);
								}

							}
							if (type == 2) {
								messageList = JsonUtils.getMessagedataList(json.toString());
								Logging.i("获取系统消息数量：" + messageList.size());
								adpAdapter = new DeleteMessageAdapter(HomeMessageDeleteActivity.this, messageList, type);
								lvListView.setAdapter(adpAdapter);
							}
						} else {
							Toast.makeText(mContext, msgData, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Logging.i("获取订单消息错误：" + sError);
					Toast.makeText(mContext, "获取订单消息出错,请重新操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
		// A tap anywhere on a row toggles its checkbox, just as tapping the box would; rows
		// without a ViewHolder tag are ignored.
		if (itemLayout.getTag() instanceof DeleteMessageAdapter.ViewHolder) {
			DeleteMessageAdapter.ViewHolder holder = (DeleteMessageAdapter.ViewHolder) itemLayout.getTag();
			holder.cbCheck.toggle();
		}
	}
}
