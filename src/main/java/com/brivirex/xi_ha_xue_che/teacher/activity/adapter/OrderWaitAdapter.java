/*
 * Binds a list of pending Order objects to rows of the order_list_item_wait layout, reusing each
 * inflated row through a ViewHolder kept in its tag. Each getView call rebinds the order's text
 * fields, its avatar, a remaining-time label that formatDuringBysecond builds from getCountdonw(),
 * and two listeners. Tapping the phone area dials the number shown. Tapping the cancel text calls
 * orderCancel, which starts OrderCancelCommentActivity with the order's id, number and user id in
 * a Bundle. The constructor also hands the adapter's context to the object returned by
 * NetWorkUtils.getInstance().
 */
package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.activity.OrderCancelCommentActivity;
import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.common.UIHelper;
import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkUtils;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;

import java.util.ArrayList;

public class OrderWaitAdapter extends BaseAdapter {
	
       public OrderWaitCallBack myfinWaitCallBack;
	   private ViewHolder viewHolder;
	   /**
	    * The caller's list, kept by reference and read again on each getCount and getView call.
	    */
	   private ArrayList<Order> orderList;
	   private NetWorkUtils netWorkUtils;
	   private Context context;
	   private LayoutInflater inflater;

	   private String msgCode = null, msgData = null;

	  public interface OrderWaitCallBack {
		
	  	  public abstract void onComplete(int code, String dataString);
	  }

	  public OrderWaitAdapter(Context context,ArrayList<Order> orders) {

		this.context = context;
		orderList = orders;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
		netWorkUtils = NetWorkUtils.getInstance();
		// Runs after getInstance and configures the returned NetWorkUtils object with this
		// adapter's context.
		netWorkUtils.setActivity(context);
	 }

	@Override
	public int getCount() {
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

  /**
   * Starts the cancel screen for one order from the adapter's context; the Bundle carries orderId
   * and userid as ints and orderNo as a string, under exactly these keys.
   */
  public void orderCancel(Order order){

	    Intent intent = new  Intent(context,OrderCancelCommentActivity.class);
		
		Bundle bundle = new Bundle();
		
		bundle.putInt("orderId", order.getOrderId());
		bundle.putString("orderNo", order.getOrderNumber());
		bundle.putInt("userid", order.getUserId());

		intent.putExtras(bundle);

		context.startActivity(intent);
   }
	  
  /**
   * Splits a count of seconds into days, hours and minutes and drops the leftover seconds. For
   * example, 90061 gives days 1, hours (90061 % 86400 = 3661) / 3600 = 1 and minutes (90061 % 3600
   * = 61) / 60 = 1, which yields "1 天 1 时 1 分 ".
   */
  public static String formatDuringBysecond(long seconds) {
	  
	    long days = seconds / 86400L;
		long hours = (seconds % 86400L) / 3600L;
		long secondsPerHour = 3600L;
		// Taking the remainder by 3600 directly gives the same minutes as first removing whole
		// days, since a day is a whole number of hours; Java integer division truncates toward
		// zero, so a negative count yields negative parts.
		long minutes = (seconds % secondsPerHour) / 60L;
		return days + " 天 " + hours + " 时 " + minutes + " 分 ";
	}

  @Override
  public View getView(final int position, View convertView,ViewGroup parent) {

		// Final so the cancel listener below captures the order for this position.
		final Order order = orderList.get(position);
		
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.order_list_item_wait, null);
			viewHolder.downtimeTxt = ((TextView) convertView.findViewById(R.id.orderwaittime));
			viewHolder.orderbhTxt = ((TextView) convertView.findViewById(R.id.item_order_bh));
			viewHolder.dateTxt = ((TextView) convertView.findViewById(R.id.item_order_time));
			viewHolder.iconImg = ((CustomNetWorkImageView) convertView.findViewById(R.id.order_item_img));
			viewHolder.HeaernameTxt = ((TextView) convertView.findViewById(R.id.order_item_title));
			viewHolder.nameTxt = ((TextView) convertView.findViewById(R.id.order_item_xueyuanname));
			viewHolder.phoneTxt = ((TextView) convertView.findViewById(R.id.item_order_coachphone));
			viewHolder.priceTxt = ((TextView) convertView.findViewById(R.id.item_order_price));
			viewHolder.orderTimeTxt = ((TextView)convertView.findViewById(R.id.item_order_kechengtime));
			viewHolder.payTypeTxt = ((TextView) convertView.findViewById(R.id.item_order_zhifutype));
			viewHolder.orderCancelTxt = ((TextView) convertView.findViewById(R.id.item_order_cancel));
			viewHolder.phoneLayout = ((RelativeLayout) convertView.findViewById(R.id.mobilephonerealtvielayout));
			convertView.setTag(viewHolder);
		} else{
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// holder of this row, so the click dials this row's phone number
		final ViewHolder holder = viewHolder;
		viewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

				// Reads the text at tap time; an empty number shows a toast rather than launching
				// the dialer.
				if(holder.phoneTxt.getText().length()<1){
					
						UIHelper.ToastMessage(context, "手机号码为空");
				}else{
					
						Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse("tel:"+holder.phoneTxt.getText()));
						context.startActivity(phoneIntent);
				}
			}
		});
		
        // Rebound on every call so a recycled row cancels the order it now shows, not the one it
        // showed before.
        viewHolder.orderCancelTxt.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View vie) {
		
					orderCancel(order);
				}

		});

		// The image is loaded only for a path with more than one non-blank character. Otherwise
		// the default image replaces what a recycled row showed.
		if (order.getIconpath() != null && order.getIconpath().trim().length() > 1) {
			
			viewHolder.iconImg.setDefaultImageResId(R.drawable.xueyuan_logo);
			viewHolder.iconImg.setErrorImageResId(R.drawable.xueyuan_logo);
			viewHolder.iconImg.setImageUrl(order.getIconpath(),InitVolley.getInstance().getImageLoader());
		} else {
			viewHolder.iconImg.setImageUrl(null, InitVolley.getInstance().getImageLoader());
		}

		viewHolder.payTypeTxt.setText(order.getPaytype());
		viewHolder.orderbhTxt.setText(order.getOrderNumber());
		viewHolder.dateTxt.setText(order.getOrdertime());
		viewHolder.HeaernameTxt.setText(order.getSchooleName());
		viewHolder.nameTxt.setText(order.getCoachName()+"-"+order.getLessonName());
		viewHolder.phoneTxt.setText(order.getCoachPhone());
		viewHolder.priceTxt.setText("¥"+order.getTotalPrice());
		// Same rewrite as the finished list, with commas changed to semicolons and dots to colons,
		// so 8.00-9.00 becomes 8:00-9:00.
		viewHolder.orderTimeTxt.setText(order.getBookingTime().replace(",",";").replace(".",":"));
		// The countdown value is treated as seconds, so 3600 shows as "0 天 1 时 0 分 ".
		viewHolder.downtimeTxt.setText(formatDuringBysecond(order.getCountdonw()));
		return convertView;
	}

	class ViewHolder {
		
		TextView HeaernameTxt;
		TextView dateTxt;
		TextView orderbhTxt;
		CustomNetWorkImageView iconImg;
		TextView nameTxt;
		TextView phoneTxt;
		TextView priceTxt;
		TextView downtimeTxt;
		TextView payTypeTxt;
		TextView orderTimeTxt;
		TextView StudentCommentTxt;
		TextView coachCommentText;
		TextView myorderpijiaTxt;
		TextView orderCancelTxt;
		TextView orderpijiatitle;
		RelativeLayout pjiaLayout;
		RelativeLayout phoneLayout;
		RelativeLayout caozuolayout;
		ImageView deleteImageView;
		ImageView orderflagimage;
	  }
}
