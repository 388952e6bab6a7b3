/*
 * Binds cancelled orders to rows showing the time, order number, school, coach and lesson, coach
 * phone, price, booked slots, cancel reason and who cancelled. A row is inflated once and its
 * views are cached in a ViewHolder tag. Each bind replaces the phone click listener and resets the
 * image, so recycled rows match the new order. Tapping the phone area opens a tel: link for the
 * number shown in that row.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.common.UIHelper;
import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class OrderCancelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Order> orderList;
	private LayoutInflater inflater;
	private ViewHolder viewHolder;

	/**
	 * Keeps the given context and list; rows are later inflated from this context.
	 */
	public OrderCancelAdapter(Context c, ArrayList<Order> o) {
		context = c;
		orderList = o;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count follows the current size of the list passed in, which the adapter shares with
		// its caller.
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Order order = orderList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_item_cancel, null);
			viewHolder.dateTxt = (TextView) convertView
					.findViewById(R.id.item_order_time);
			viewHolder.orderbhTxt = (TextView) convertView
					.findViewById(R.id.item_order_bh);
			viewHolder.iconImg = (CustomNetWorkImageView) convertView
					.findViewById(R.id.order_item_img);
			viewHolder.HeaernameTxt = (TextView) convertView
					.findViewById(R.id.order_item_title);
			viewHolder.nameTxt = (TextView) convertView
					.findViewById(R.id.order_item_xueyuanname);
			viewHolder.phoneTxt = (TextView) convertView
					.findViewById(R.id.item_order_coachphone);
			viewHolder.priceTxt = (TextView) convertView
					.findViewById(R.id.item_order_price);
			viewHolder.orderTimeTxt = (TextView) convertView
					.findViewById(R.id.item_order_kechengtime);
			viewHolder.cancelCommentTxt = (TextView) convertView
					.findViewById(R.id.item_order_cancelcomment);
			viewHolder.cancelFromTxt = (TextView) convertView
					.findViewById(R.id.item_order_cancelfrom);
			viewHolder.phoneLayout = (RelativeLayout) convertView
					.findViewById(R.id.mobilephonerealtvielayout);
				convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 点击时使用本行的holder，而不是最后绑定的那一行
		final ViewHolder rowHolder = viewHolder;
		// The number is read from the row's phone text at tap time, so it is whatever this row
		// last showed. Empty text shows a toast instead of opening a link.
		viewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rowHolder.phoneTxt.getText().length() < 1) {
					UIHelper.ToastMessage(context, "手机号码为空");
				} else {
					// ACTION_VIEW with a tel: URI hands the number to a dialer instead of placing
					// the call.
					Intent phoneIntent = new Intent("android.intent.action.VIEW",
							Uri.parse("tel:" + rowHolder.phoneTxt.getText()));
					context.startActivity(phoneIntent);
				}
			}
		});
		
		// Paths of one character or fewer after trimming are not loaded; the default image replaces
		// what a recycled row showed. The default and error images are set first, so the
		// placeholder shows while loading or on failure.
		if (order.getIconpath() != null
				&& order.getIconpath().trim().length() > 1) {
			viewHolder.iconImg.setDefaultImageResId(R.drawable.xueyuan_logo);
			viewHolder.iconImg
					.setErrorImageResId(R.drawable.xueyuan_logo);
			viewHolder.iconImg.setImageUrl(order.getIconpath(),
					InitVolley.getInstance().getImageLoader());
		} else {
			viewHolder.iconImg.setImageUrl(null, InitVolley.getInstance().getImageLoader());
		}
		
		viewHolder.dateTxt.setText(order.getOrdertime());
		viewHolder.orderbhTxt.setText(order.getOrderNumber());
		viewHolder.HeaernameTxt.setText(order.getSchooleName());
		// The coach name and lesson name are joined by a hyphen on one line.
		viewHolder.nameTxt.setText(order.getCoachName() + "-"
				+ order.getLessonName());
		viewHolder.phoneTxt.setText(order.getCoachPhone());
		// The total price is shown after a yuan sign.
		viewHolder.priceTxt.setText("¥" + order.getTotalPrice());
		// Commas between booked slots become semicolons and dots in times become colons, so
		// 8.00-9.00,10.00-11.00 shows as 8:00-9:00;10:00-11:00.
		viewHolder.orderTimeTxt.setText(order
				.getBookingTime().replace(",", ";").replace(".", ":"));
		viewHolder.cancelCommentTxt.setText(order.getCancelcomment());
		// Cancel type 1 marks the student as the canceller and 2 marks the coach; any other value
		// leaves this text as it was.
		if (order.getCanceltype() == 1) {
			viewHolder.cancelFromTxt.setText("学员");
		}
		if (order.getCanceltype() == 2) {
			viewHolder.cancelFromTxt.setText("教练");
		}
		return convertView;
	}

	class ViewHolder {
		/** 时间 **/
		TextView dateTxt;
		/** 订单编号 **/
		TextView orderbhTxt;
		RelativeLayout phoneLayout;
		/**学校名称**/
		TextView HeaernameTxt;
		/**教练姓名**/
		TextView nameTxt;
		/**手机号码**/
		TextView phoneTxt;
		/**价格**/
		TextView priceTxt;
		/**课程时间**/
		TextView orderTimeTxt;
		/**方式**/
		TextView payTypeTxt;
		/**头像**/
		CustomNetWorkImageView iconImg;
		/**订单删除**/
		ImageView deleteImageView;
		/**取消订单**/
		TextView  orderCancelTxt;
		/**评价**/
		TextView  coachCommentText;
		/**订单处理**/
		TextView orderHanderTxt;
		/**评价**/
		TextView myorderpijiaTxt;
		/**订单标题**/
		TextView orderpijiatitle;
		RelativeLayout pjiaLayout;
		RelativeLayout caozuolayout;
		/**订单取消者**/
		TextView cancelFromTxt;
		/**订单赛选标示**/
		ImageView orderflagimage;
		/**订单取消意见**/
		TextView  cancelCommentTxt;
	}
}
