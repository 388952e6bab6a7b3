/*
 * Binds order-notification messages to rows showing a title, shortened content, time, a read-state
 * icon and the message id. Each inflated row keeps its views in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.model.Message;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Message> messageList;
	/**
	 * A single shared holder slot, reassigned on every getView call.
	 */
	private ViewHolder viewHolder;

	public MessageAdapter(Context c, ArrayList<Message> m) {
		context = c;
		messageList = m;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_listitem, null);
			viewHolder.listitem_title = (TextView) convertView
					.findViewById(R.id.message_listitem_title);
			viewHolder.listitem_content = (TextView) convertView
					.findViewById(R.id.message_listitem_content);
			viewHolder.listitem_showdate = (TextView) convertView
					.findViewById(R.id.message_listitem_showdate);
			viewHolder.listitem_userface = (ImageView) convertView
					.findViewById(R.id.question_listitem_userface);
			viewHolder.listitem_messageid = (TextView) convertView
					.findViewById(R.id.messager_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Message bean = messageList.get(position);
		// Every row gets the same fixed order-notification title.
		viewHolder.listitem_title.setText("订单通知");
		// Content of 25 characters or more shows its first 25 characters plus "..."; shorter
		// content is shown in full.
		if (bean.getContent().length() >= 25) {
			viewHolder.listitem_content.setText(bean.getContent()
					.substring(0, 25) + "...");
		} else
			viewHolder.listitem_content.setText(bean.getContent());
		viewHolder.listitem_showdate.setText(bean.getFstime());
		// A read flag equal to "1", ignoring case, selects message_readno; anything else selects
		// message_readyes.
		if (bean.getReadString().equalsIgnoreCase("1"))
			viewHolder.listitem_userface
					.setImageResource(R.drawable.message_readno);
		else
			viewHolder.listitem_userface
					.setImageResource(R.drawable.message_readyes);
		// Joining the id to an empty string turns it into text before it is set on the view.
		viewHolder.listitem_messageid.setText("" + bean.getId());
		return convertView;
	}

	class ViewHolder {
		/** 消息标题 **/
		TextView listitem_title;
		/** 内容 **/
		TextView listitem_content;
		/** 显示时间 **/
		TextView listitem_showdate;
		/** 用户头像 **/
		ImageView listitem_userface;
		/** messageid **/
		TextView listitem_messageid;
	}
}
