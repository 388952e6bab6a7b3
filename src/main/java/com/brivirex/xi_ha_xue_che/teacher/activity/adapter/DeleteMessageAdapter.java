/*
 * Binds notification messages to rows with checkboxes so several can be selected for deletion.
 * Checkbox states live in a map keyed by row position, kept apart from the views, so a recycled
 * row shows the state of its new position. getCheckMap and getDatas hand out the map and the list
 * so callers can read the selections and remove items. The type passed in picks the row title: 1
 * gives order notifications and any other value gives system notifications.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteMessageAdapter extends BaseAdapter {
	private Context context = null;
	private List<Message> datas = null;
	/**
	 * A single shared holder slot, reassigned on every getView call from the newly inflated view
	 * or from the recycled view's tag.
	 */
	private ViewHolder viewHolder;
	private int type;

	// 用来控制CheckBox的选中状况
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public DeleteMessageAdapter(Context context, List<Message> d, int atype) {
		this.datas = d;
		this.context = context;
		this.type = atype;
		/*
		 * 默认所有CheckBox不选中
		 */
		configCheckMap(false);
	}

	/*
	 * 功能描述: 把所有的CheckBox选中状态设置为选中或者不选中 返回值: void
	 */
	public void configCheckMap(boolean bool) {
		// Writes one entry for each index from 0 to size minus 1, so three messages give keys 0, 1
		// and 2. Existing entries are overwritten. The list must be non-null here.
		for (int i = 0; i < datas.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();

	}

	public Object getItem(int pos) {
		return datas.get(pos);
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		/*
		 * 这个判断是用来判断当前的View是新生成的还是需要重用的
		 */
		if (convertView == null) {
			/*
			 * 下面把相应的组件都加入到viewHolder中
			 */
			convertView = LayoutInflater.from(context).inflate(
					R.layout.systemmessage_listitem, null);

			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.message_listitem_title);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.message_listitem_content);
			viewHolder.tvtime = (TextView) convertView
					.findViewById(R.id.message_listitem_showdate);
			viewHolder.tvHeader = (ImageView) convertView
					.findViewById(R.id.question_listitem_userface);
			viewHolder.cbCheck = (CheckBox) convertView
					.findViewById(R.id.cbCheckBox);
			/*
			 * 使用Tag这套框架的时候，一定要注意这个setTag
			 * 方法的调用，它把控制权交给了ViewHolder，从而使用findViewyId()这个耗时方法的调用只需要一次
			 */
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Message bean = datas.get(position);

		boolean canRemove = true;

		if (type == 1) {
			viewHolder.tvTitle.setText("订单通知");
		} else {
			viewHolder.tvTitle.setText("系统通知");
		}
		viewHolder.tvtime.setText(bean.getFstime());
		viewHolder.tvContent.setText("");
		// Content of 25 characters or more is cut to its first 25 characters plus "...", so a
		// 30-character message shows 25 characters and the ellipsis.
		if (bean.getContent().length() >= 25) {
			viewHolder.tvContent.setText(bean.getContent().substring(0, 25)
					+ "...");
		} else
			viewHolder.tvContent.setText(bean.getContent());
		// A read flag of "1", in any case, selects the message_readno icon; any other value
		// selects message_readyes.
		if (bean.getReadString().equalsIgnoreCase("1"))
			viewHolder.tvHeader.setImageResource(R.drawable.message_readno);
		else
			viewHolder.tvHeader.setImageResource(R.drawable.message_readyes);

		/*
		 * 这里对cb进行操作，实现是否选中
		 */
		CheckBox cbCheck = (CheckBox) convertView
				.findViewById(R.id.cbCheckBox);
		// The listener is replaced before setChecked below, so the change event that call fires is
		// recorded for this position rather than for the row's previous position.
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		if (!canRemove) {
			cbCheck.setVisibility(View.GONE);
			cbCheck.setChecked(false);
		} else {
			cbCheck.setVisibility(View.VISIBLE);
			if (isCheckMap.get(position) == null) {
				/*
				 * 程序执行到这里，如果发现MAP里面没有该复选框的数据，指定没有将它Check
				 */
				isCheckMap.put(position, false);
			}
			/* 获取当前checkbox的选择状态并且复选框进行赋值 */
			cbCheck.setChecked(isCheckMap.get(position));
		}
		return convertView;
	}

	/*
	 * 功能描述: 删除指定位置的数据
	 */
	public void remove(int position) {
		// Removes the item from the list the adapter shares with its caller; this method leaves
		// the check map unchanged.
		datas.remove(position);
	}

	/**
	 * 内部类
	 */
	public static class ViewHolder {
		public TextView tvTitle = null;
		public CheckBox cbCheck = null;
		public TextView tvContent = null;
		public TextView tvtime = null;
		public ImageView tvHeader = null;
		public Object data = null;

	}

	/**
	 * Returns the adapter's own map rather than a copy, so callers see, and can change, the
	 * selections the rows display.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * Returns the same list the adapter binds from, not a copy.
	 */
	public List<Message> getDatas() {
		return datas;
	}

}
