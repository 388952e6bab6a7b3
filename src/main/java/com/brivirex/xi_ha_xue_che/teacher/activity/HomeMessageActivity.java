/*
 * Shows the teacher's order messages in a pull-to-refresh list, with a header row summarising
 * system notices and buttons that open the notice and delete screens. Each onResume and each
 * pull-to-refresh runs initData, which hides the header, resets messageList to an empty list and
 * sends the request. getMessageCallBack parses the reply into mainMessage and messageList and then
 * calls DisplayMessageData, which switches between the list and the no-data view and ends the
 * refresh animation. Child screens are opened for a result, and because onResume reloads,
 * returning from any of them refreshes the list; onActivityResult itself only logs.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.MessageAdapter;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.model.MainMessage;
import com.brivirex.xi_ha_xue_che.teacher.model.Message;
import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.ViewFinder;
import com.brivirex.xi_ha_xue_che.teacher.view.XListView;

import java.util.ArrayList;

public class HomeMessageActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Messages from the last load; initData replaces it with an empty list before each request, so
	 * while a reload is pending it is empty rather than stale.
	 */
	private ArrayList<Message> messageList;
	private ViewFinder viewFinder;

	private LinearLayout mNoDataLayout;
	private XListView dataListView;
	private MessageAdapter dataAdapter;
	/**
	 * Parsed reply of the last load with code 200; a failed reply leaves the old value, but the
	 * header code only reads it when messageList is non-empty.
	 */
	private MainMessage mainMessage;

	private LinearLayout mMessageHeaderLayout;
	private TextView rightTextView;

	/**
	 * Result code and message text of the last reply, written by getMessageCallBack.
	 */
	private String msgCode = null;
	private String msgData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_message);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.umeng_common_download_notification);
		viewFinder = new ViewFinder(this);
		mContext = this;
		initHeader();
	}

	private void initHeader() {
		viewFinder.setText(R.id.titlebar_tv, "嘻哈消息");
		dataListView = (XListView) viewFinder.find(R.id.messagelst);
		// Only pull-to-refresh is used: a single page is requested and onLoadMore does nothing.
		dataListView.setPullLoadEnable(false);
		dataListView.setXListViewListener(this);
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's message comes from the adapter the list shows (past its header row), not
				// from messageList, which a pending reload has already emptied.
				Message tempmessage = (Message) parent.getItemAtPosition(position);
				Intent intent = new Intent(getBaseContext(), MesageReminderActivity.class);
				intent.putExtra("datetime", tempmessage.getFstime());
				intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "");
				intent.putExtra(JPushInterface.EXTRA_ALERT, tempmessage.getContent());
				intent.putExtra("messageid", tempmessage.getId() + "");
				// All three child screens share request code 1; the result is not read, and the
				// reload comes from onResume.
				startActivityForResult(intent, 1);
			}
		});
		mNoDataLayout = (LinearLayout) findViewById(R.id.id_select_nodata);
		mMessageHeaderLayout = (LinearLayout) findViewById(R.id.messageHeaderLinearlayout);

		mMessageHeaderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeMessageActivity.this, HomeSystemMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
		viewFinder.onClick(R.id.titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightTextView = (TextView) viewFinder.find(R.id.titlebar_right_text);
		rightTextView.setText("删除");
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null list and an empty list give the same toast; an empty list is also the
				// state while a reload is pending, so deleting is refused until the reply arrives.
				if (messageList == null) {
					ToastMessage("没有可删除的消息");
				} else if (messageList != null && messageList.size() == 0) {
					ToastMessage("没有可删除的消息");
				} else {
					Intent intent = new Intent(HomeMessageActivity.this, HomeMessageDeleteActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);

				}
			}
		});
	}

	/**
	 * 数据结合梳理和显示
	 */
	private void DisplayMessageData() {
		// With an empty list the header stays hidden, as initData left it, and only the no-data
		// view shows.
		if (messageList == null || messageList.isEmpty()) {
			mNoDataLayout.setVisibility(View.VISIBLE);
			dataListView.setVisibility(View.GONE);
			onLoad();
		} else {
			mNoDataLayout.setVisibility(View.GONE);
			dataListView.setVisibility(View.VISIBLE);
			Logging.i("数据结合梳理:" + messageList.size());
			// A fresh adapter is built over the list just parsed on every load.
			dataAdapter = new MessageAdapter(mContext, messageList);
			dataListView.setAdapter(dataAdapter);

			/************* 修改头部的数据 *************/
			mMessageHeaderLayout.setVisibility(View.VISIBLE);
			// The header stays visible unless the reply reports zero unread and zero read notices;
			// a null mainMessage leaves it visible.
			if (mainMessage != null && (mainMessage.getUnread_notice_num() == 0) && (mainMessage.getRead_notice_num() == 0)) {
				mMessageHeaderLayout.setVisibility(View.GONE);
			}

			// The icon uses the unread variant as soon as one notice is unread.
			if (mainMessage != null && mainMessage.getUnread_notice_num() > 0) {
				viewFinder.setDrawable(R.id.systemmessageimageview, R.drawable.systemmessageyes);
			} else {
				viewFinder.setDrawable(R.id.systemmessageimageview, R.drawable.systemmessageno);
			}

			if (mainMessage != null && mainMessage.getNotice_content() != null) {
				// Notices of 25 characters or more are cut to their first 25 plus "...", e.g. a
				// 30-character notice shows 25 characters and the ellipsis; a notice of exactly 25
				// characters also gets the ellipsis.
				if (mainMessage.getNotice_content().length() >= 25) {
					viewFinder.setText(R.id.systemmessage_content, mainMessage.getNotice_content() == null ? "" : mainMessage.getNotice_content().substring(0, 25) + "...");
				} else {
					viewFinder.setText(R.id.systemmessage_content, mainMessage.getNotice_content() == null ? "" : mainMessage.getNotice_content());
				}
			}
			if (mainMessage != null && mainMessage.getNotice_time() != null) {
				viewFinder.setText(R.id.systemmessage_showdate, mainMessage.getNotice_time() == null ? "" : mainMessage.getNotice_time());
			}
			onLoad();
		}
	}

	/**
	 * 获取的消息数据 主要是订单消息
	 */
	private NetWorkCallBack<BaseResult> getMessageCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String result) {
			// Strips every occurrence of this escaped character sequence from the reply before it
			// is parsed as JSON.
			String s = result.replace("\u00ef\u00bb\u00bf", "");
			msgCode = JsonUtils.parseResultCode(s);
			msgData = JsonUtils.parseResultData(s);
			if (msgCode != null) {
				if (msgCode.equals("200")) {
					// If the message block cannot be parsed, messageList stays the empty list set
					// by initData and the no-data view shows.
					mainMessage = JsonUtils.getMessageList(s);
					if (mainMessage != null) {
						messageList = mainMessage.getMesslist();
					}
				} else {
					ToastMessage(msgData);
				}
			} else {
				ToastMessage("获取消息异常，请重新操作");
			}
			// Runs on every outcome, so onLoad always stops the refresh indicator, even after an
			// error toast.
			DisplayMessageData();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logging.i("HomeMessageActity删除消息返回了。。。。");
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * 获取消息列表数据
	 */
	private void initData() {
		// The header is hidden up front; DisplayMessageData shows it again only for a non-empty
		// list.
		mMessageHeaderLayout.setVisibility(View.GONE);
		messageList = new ArrayList<Message>();
		networkutils.work(NetInterface.getInstance().getMessagelist(getUserId() + "", "2", "1"), getMessageCallBack);

	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Ends both the refresh and the load-more animations and sets the refresh time label.
	 */
	private void onLoad() {
		dataListView.stopRefresh();
		dataListView.stopLoadMore();
		dataListView.setRefreshTime("刚刚");
	}
}
