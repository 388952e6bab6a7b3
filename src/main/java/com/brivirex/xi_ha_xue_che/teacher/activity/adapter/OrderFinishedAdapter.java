/*
 * Binds a list of finished Order objects to rows of the order_list_item_finished layout for an
 * Android list. getView inflates a row only once, keeps its views in a ViewHolder stored as the
 * row's tag, and on each call rebinds the text, the avatar and two click listeners for the order
 * at that position. Tapping the operation area passes that order to the OrderFinishedEvaluate held
 * in myorderevaluate. Tapping the phone area dials the number shown in the row. The operation area
 * is hidden for orders whose getIscoachcomment() is 1.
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

@SuppressWarnings("deprecation")
public class OrderFinishedAdapter extends BaseAdapter {
	
	/**
	 * Set by the owner after construction; while it is null, taps on a row's operation area do
	 * nothing.
	 */
	public  OrderFinishedEvaluate myorderevaluate;
	private Context context;
	/**
	 * Holds the holder of the row most recently bound by getView, and each call overwrites it, so
	 * any listener that needs a row's holder must capture its own copy.
	 */
	private ViewHolder viewHolder;
	protected LayoutInflater inflater;

	private String msgCode = null, msgData = null;
	/**
	 * The caller's list, kept by reference: getCount and getView read it on every call, so items
	 * the owner adds or removes are seen the next time the adapter is asked for its count and
	 * rows.
	 */
	private ArrayList<Order> orderList;

	public OrderFinishedAdapter(Context context, ArrayList<Order> mylist) {
		this.context = context;
		this.orderList = mylist;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Order stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Declared final so the click listener created below for this row can refer to it.
		final Order order = orderList.get(position);

		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			// Inflated without a parent, and only when no recycled row is offered; the views below
			// are looked up once per row and reused through the tag.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.order_list_item_finished, null);
      
			viewHolder.caozuolayout = (RelativeLayout)convertView.findViewById(R.id.order_caozuoitem);
			
			viewHolder.orderflagimage = (ImageView)convertView.findViewById(R.id.orderflagimage);
			
			viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.item_order_time);
			viewHolder.orderbhTxt = (TextView) convertView.findViewById(R.id.item_order_bh);
			viewHolder.iconImg = (CustomNetWorkImageView) convertView.findViewById(R.id.order_item_img);
			viewHolder.HeaernameTxt = (TextView) convertView.findViewById(R.id.order_item_title);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.order_item_xueyuanname);
			viewHolder.phoneTxt = (TextView) convertView.findViewById(R.id.item_order_coachphone);
			viewHolder.priceTxt = (TextView) convertView.findViewById(R.id.item_order_price);
			viewHolder.orderTimeTxt = (TextView) convertView.findViewById(R.id.item_order_kechengtime);
			viewHolder.payTypeTxt = (TextView) convertView.findViewById(R.id.item_order_zhifutype);
			viewHolder.StudentCommentTxt=(TextView) convertView.findViewById(R.id.item_order_studentcomment);
			viewHolder.coachCommentText = (TextView) convertView.findViewById(R.id.item_order_coachcomment);
			viewHolder.phoneLayout = (RelativeLayout) convertView.findViewById(R.id.mobilephonerealtvielayout);

			convertView.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is attached on every bind, replacing the one a recycled row carried, so a
		// tap always reports the order this row now shows.
		viewHolder.caozuolayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				if(myorderevaluate!=null){
			        
					myorderevaluate.onStudentEvaluateFinshed(order);
				}
				
			}
			
		});

		// holder of this row, so the click dials this row's phone number
		final ViewHolder holder = viewHolder;
		viewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				   // The number is read from the TextView at tap time, and it holds what
				   // getCoachPhone() returned at the last bind; empty text shows a toast instead
				   // of dialing.
				   if(holder.phoneTxt.getText().length()<1){
					   
					   UIHelper.ToastMessage(context, "手机号码为空");
				   }else{
					   
						// A VIEW intent with a tel: URI opens the dialer with the number filled
						// in, so text 12345 becomes tel:12345.
						Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse("tel:"+holder.phoneTxt.getText()));
						context.startActivity(phoneIntent);
				   }
				
			 }

		});

		// The image is loaded only when the path has more than one non-blank character. Otherwise
		// the default image replaces what a recycled row showed.
		if (order.getIconpath() != null&& order.getIconpath().trim().length() > 1) {
			
			//加载头像出现错误显示资源
			viewHolder.iconImg.setDefaultImageResId(R.drawable.xueyuan_logo);
			viewHolder.iconImg.setErrorImageResId(R.drawable.xueyuan_logo);
			viewHolder.iconImg.setImageUrl(order.getIconpath(),InitVolley.getInstance().getImageLoader());
		} else {
			viewHolder.iconImg.setImageUrl(null, InitVolley.getInstance().getImageLoader());
		}

		viewHolder.payTypeTxt.setText(order.getPaytype());
		viewHolder.dateTxt.setText(order.getOrdertime());
		viewHolder.orderbhTxt.setText(order.getOrderNumber());
		viewHolder.HeaernameTxt.setText(order.getSchooleName());
		viewHolder.nameTxt.setText(order.getCoachName()+"-"+order.getLessonName());
		viewHolder.phoneTxt.setText(order.getCoachPhone());
		viewHolder.priceTxt.setText("¥"+order.getTotalPrice());
		// Commas become semicolons and dots become colons, so a booking time of
		// 8.00-9.00,10.00-11.00 shows as 8:00-9:00;10:00-11:00; getBookingTime() must not return
		// null.
		viewHolder.orderTimeTxt.setText(order.getBookingTime().replace(",",";").replace(".", ":"));
		viewHolder.coachCommentText.setText(order.getCoachcomment());
		viewHolder.StudentCommentTxt.setText(order.getStudentcomment());
		
		// Both branches are needed because rows are recycled: a row that was hidden for an order
		// with value 1 must be shown again when it is bound to an order with any other value.
		if(order.getIscoachcomment()==1){
			
			viewHolder.caozuolayout.setVisibility(View.GONE);
		}else{
			
			viewHolder.caozuolayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public interface OrderFinishCallBack{
		
		public abstract void onComplete(int code, String dataString) ;
	}
	
	/**
	 * Implemented by the owner to learn which order's operation area was tapped; it receives the
	 * Order object taken from the list at that row's position.
	 */
	public interface OrderFinishedEvaluate{
		
		public abstract void onStudentEvaluateFinshed(Order order) ;
	}

	class ViewHolder {
		RelativeLayout caozuolayout;
		TextView HeaernameTxt;
		TextView dateTxt;
		TextView orderbhTxt;
		CustomNetWorkImageView iconImg;
		TextView nameTxt;
		TextView phoneTxt;
		TextView priceTxt;
		TextView payTypeTxt;
		TextView orderTimeTxt;
		TextView StudentCommentTxt;
		TextView coachCommentText;
		TextView myorderpijiaTxt;
		TextView orderHanderTxt;
		TextView orderCancelTxt;
		TextView orderpijiatitle;
		RelativeLayout pjiaLayout;
		RelativeLayout phoneLayout;
		ImageView deleteImageView;
		ImageView orderflagimage;
	} 
}
