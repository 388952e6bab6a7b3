/*
 * Loads the signed-in member's system notices and shows them as a list, or shows a "no messages"
 * panel when there are none. A load runs on create and again after every return from a screen
 * started here. Each load resets messageList, posts member_id, member_type 2 and page 1, and fills
 * the list from a "200" reply before redrawing. Tapping a row opens a detail screen, and the
 * title-bar right text opens a delete screen with type 2. Both screens use request code 1, and
 * onActivityResult reloads on any result.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.CommonAdapter;
import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.ViewHolder;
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
 * 系统通知页面
 */
public class HomeSystemMessageActivity extends BaseActivity {
	private ViewFinder viewFinder;
	private LinearLayout mNoDataLayout;
	private ListView dataListView;
	private TextView rightTextView;
	private ImageView backImageView;

	private MainMessage mainMessage;
	/**
	 * Hold the result code and data text of the latest reply; each load overwrites them.
	 */
	private String msgCode = null, msgData = null;
	/**
	 * Replaced on every load: first by an empty list, then by the parsed list when the reply is a
	 * success.
	 */
	private ArrayList<Message> messageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homesystem_message);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.umeng_common_download_notification);

		viewFinder = new ViewFinder(this);
		// Set before initViews because the network callback's toasts use mContext.
		mContext = this;
		initHeader();
		initViews();

	}

	/** 初始化导航栏 */
	private void initHeader() {
		viewFinder.setText(R.id.titlebar_tv, "系统通知");
		mNoDataLayout = (LinearLayout) findViewById(R.id.id_select_nodata);
		backImageView = (ImageView) findViewById(R.id.titlebar_back);
		backImageView.setVisibility(View.VISIBLE);
		viewFinder.onClick(R.id.titlebar_back, new android.view.View.OnClickListener() {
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
				Intent intent = new Intent(HomeSystemMessageActivity.this,
						HomeMessageDeleteActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("type", 2);
				intent.putExtras(bd);
				// Whatever the delete screen returns, onActivityResult reloads the list.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Runs only at the end of each load callback. It looks up the list view again and sets a new
	 * adapter, so the rows always match the current messageList.
	 */
	private void DisplayMessageData() {
		dataListView = (ListView) viewFinder.find(R.id.messagelst);
		if (messageList == null || messageList.isEmpty()) {
			mNoDataLayout.setVisibility(View.VISIBLE);
			TextView showdata_textview = (TextView) mNoDataLayout
					.findViewById(R.id.id_select_nodata_textview);
			showdata_textview.setText("没有消息");
			dataListView.setVisibility(View.GONE);
		} else {
			mNoDataLayout.setVisibility(View.GONE);
			dataListView.setVisibility(View.VISIBLE);
			dataListView
					.setAdapter(new CommonAdapter<Message>(this, messageList,
							R.layout.message_listitem) {
						@Override
						public void convert(ViewHolder holder,
								Message bean) {
							holder.setText(R.id.message_listitem_title, "系统通知");
							// Long content is cut to 25 characters plus "...". A 30-character text
							// shows its first 25 characters and "...", a 25-character text is also
							// cut, and a 24-character text shows whole.
							if (bean.getContent().length() >= 25) {
								holder.setText(
										R.id.message_listitem_content,
										bean.getContent().substring(0, 25)
												+ "...");
							} else {
								holder.setText(
										R.id.message_listitem_content,
										bean.getContent());
							}
							holder.setText(R.id.message_listitem_showdate, 
									bean.getFstime());
							// A read flag of "1", in any letter case, gets the message_readno
							// icon; any other value gets message_readyes.
							if (bean.getReadString().equalsIgnoreCase("1")) {
								holder.setImageResource(
										R.id.question_listitem_userface,
										R.drawable.message_readno);
							} else {
								holder.setImageResource(
										R.id.question_listitem_userface,
										R.drawable.message_readyes);
							}
							holder.setText(R.id.messager_id, bean.getId() + "");

						}

					});

			dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter returns the Message at this position of the messageList it was
					// built with.
					Message tempmessage = (Message) parent.getItemAtPosition(position);
					Intent intent = new Intent(getBaseContext(),
							MesageReminderActivity.class);
					intent.putExtra("datetime", tempmessage.getFstime());
					// The detail screen gets an empty title, the content as the alert text, and
					// the id as a string.
					intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE,
							"");
					intent.putExtra(JPushInterface.EXTRA_ALERT,
							tempmessage.getContent());
					intent.putExtra("messageid", tempmessage.getId() + "");
					startActivityForResult(intent, 1);

				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked, so coming back from either screen, even by the
		// back key, starts a fresh load.
		super.onActivityResult(requestCode, resultCode, data);
		// 返回后重新加载消息列表
		initViews();
		Logging.i("HomeSystemActity删除消息返回了。。。。");
	}

	private void initViews() {
		// Emptied before the request, so a failed or non-200 reply leaves an empty list and the
		// no-data panel appears.
		messageList = new ArrayList<Message>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("member_id", getUserId());
		map.put("member_type", 2);
		// Only the first page is requested; no later pages are fetched.
		map.put("page", 1);
		HttpUtil.post(NetInterface.postNoticeMessage(), map,
				new HttpJsonCallBack() {
					@Override
					public void onComplete(int actionId, JSONObject result,
							String msg) {
						// A null result means the request failed and shows a generic error toast.
						// A non-200 code shows the server's data text instead. A null code shows
						// nothing.
						if (result != null) {
							msgCode = JsonUtils.parseResultCode(result
									.toString());
							msgData = JsonUtils.parseResultData(result
									.toString());

							if (msgCode != null) {

								if (msgCode.equals("200")) {

									messageList = JsonUtils
											.getMessagedataList(result
													.toString());
									Logging.i("获取系统消息数量："
											+ messageList.size());

								} else {
									Toast.makeText(mContext, msgData,
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Logging.i("获取订单消息错误：" + msg);
							Toast.makeText(mContext,
									"获取订单消息出错,请重新操作", Toast.LENGTH_SHORT)
									.show();
						}
						// Called on every path, including errors, so the view always reflects the
						// latest load.
						DisplayMessageData();
					}
				});
	}

}
