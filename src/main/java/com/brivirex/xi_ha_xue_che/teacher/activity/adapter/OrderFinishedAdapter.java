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

/**
 * Adapter for finished orders. Each row shows the order details, taps to dial the coach, and an
 * evaluate area that is hidden once getIscoachcomment() is 1.
 */
@SuppressWarnings("deprecation")
public class OrderFinishedAdapter extends BaseAdapter {
	
	/**
	 * Set by the owner. While it is null, tapping the evaluate area does nothing.
	 */
	public  OrderFinishedEvaluate myorderevaluate;
	private Context context;
	private ViewHolder localViewHolder;
	protected LayoutInflater inflater;

	private String msgCode = null, msgData = null;
	private ArrayList<Order> orderList;

	public OrderFinishedAdapter(Context context, ArrayList<Order> mylist) {
		this.context = context;
		// The list is kept by reference, so changes to it show after notifyDataSetChanged().
		this.orderList = mylist;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Order. Callers that need the order must index the list
		// they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Final so the click listeners below capture this row's order.
		final Order order = orderList.get(position);

		// View holder pattern: child views are looked up only when a row is inflated. Recycled
		// rows take them from the tag.
		if (convertView == null) {
			
			localViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.order_list_item_finished, null);
      
			localViewHolder.caozuolayout = (RelativeLayout)convertView.findViewById(R.id.order_caozuoitem);
			
			localViewHolder.orderflagimage = (ImageView)convertView.findViewById(R.id.orderflagimage);
			
			localViewHolder.dateTxt = (TextView) convertView.findViewById(R.id.item_order_time);
			localViewHolder.orderbhTxt = (TextView) convertView.findViewById(R.id.item_order_bh);
			localViewHolder.iconImg = (CustomNetWorkImageView) convertView.findViewById(R.id.order_item_img);
			localViewHolder.HeaernameTxt = (TextView) convertView.findViewById(R.id.order_item_title);
			localViewHolder.nameTxt = (TextView) convertView.findViewById(R.id.order_item_xueyuanname);
			localViewHolder.phoneTxt = (TextView) convertView.findViewById(R.id.item_order_coachphone);
			localViewHolder.priceTxt = (TextView) convertView.findViewById(R.id.item_order_price);
			localViewHolder.orderTimeTxt = (TextView) convertView.findViewById(R.id.item_order_kechengtime);
			localViewHolder.payTypeTxt = (TextView) convertView.findViewById(R.id.item_order_zhifutype);
			localViewHolder.StudentCommentTxt=(TextView) convertView.findViewById(R.id.item_order_studentcomment);
			localViewHolder.coachCommentText = (TextView) convertView.findViewById(R.id.item_order_coachcomment);
			localViewHolder.phoneLayout = (RelativeLayout) convertView.findViewById(R.id.mobilephonerealtvielayout);

			convertView.setTag(localViewHolder);
		} else {
			
			localViewHolder = (ViewHolder) convertView.getTag();
		}

		// Rebound on every bind, because a recycled row would otherwise report the order it showed
		// before.
		localViewHolder.caozuolayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				if(myorderevaluate!=null){
			        
					myorderevaluate.onStudentEvaluateFinshed(order);
				}
				
			}
			
		});

		// holder of this row, so the click dials this row's phone number
		final ViewHolder holder = localViewHolder;
		localViewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				   // The number is read from the row's text at click time. An empty number shows a
				   // toast instead of firing an intent with a bare "tel:".
				   if(holder.phoneTxt.getText().length()<1){
					   
					   UIHelper.ToastMessage(context, "手机号码为空");
				   }else{
					   
						// A VIEW intent on a tel: URI opens the dialer with the number filled in.
						// It does not place the call.
						Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse("tel:"+holder.phoneTxt.getText()));
						context.startActivity(phoneIntent);
				   }
				
			 }

		});

		// The image is loaded only when the path has more than one non-blank character. Otherwise
		// the default image replaces what a recycled row showed.
		if (order.getIconpath() != null&& order.getIconpath().trim().length() > 1) {
			
			//加载头像出现错误显示资源
			localViewHolder.iconImg.setDefaultImageResId(R.drawable.xueyuan_logo);
			// Shown if the download fails.
			localViewHolder.iconImg.setErrorImageResId(R.drawable.xueyuan_logo);
			localViewHolder.iconImg.setImageUrl(order.getIconpath(),InitVolley.getInstance().getImageLoader());
		} else {
			localViewHolder.iconImg.setImageUrl(null, InitVolley.getInstance().getImageLoader());
		}

		localViewHolder.payTypeTxt.setText(order.getPaytype());
		localViewHolder.dateTxt.setText(order.getOrdertime());
		localViewHolder.orderbhTxt.setText(order.getOrderNumber());
		localViewHolder.HeaernameTxt.setText(order.getSchooleName());
		localViewHolder.nameTxt.setText(order.getCoachName()+"-"+order.getLessonName());
		localViewHolder.phoneTxt.setText(order.getCoachPhone());
		localViewHolder.priceTxt.setText("¥"+order.getTotalPrice());
		// Commas become semicolons and dots become colons, so "8.00-9.00,9.00-10.00" shows as
		// "8:00-9:00;9:00-10:00". A null booking time throws here.
		localViewHolder.orderTimeTxt.setText(order.getBookingTime().replace(",",";").replace(".", ":"));
		localViewHolder.coachCommentText.setText(order.getCoachcomment());
		localViewHolder.StudentCommentTxt.setText(order.getStudentcomment());
		
		// Both branches set visibility, since a recycled row keeps whatever state it last had.
		if(order.getIscoachcomment()==1){
			
			localViewHolder.caozuolayout.setVisibility(View.GONE);
		}else{
			
			localViewHolder.caozuolayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public interface OrderFinishCallBack{
		
		public abstract void onComplete(int code, String dataString) ;
	}
	
	/**
	 * Receives the order of the row whose evaluate area was tapped.
	 */
	public interface OrderFinishedEvaluate{
		
		public abstract void onStudentEvaluateFinshed(Order order) ;
	}

	/**
	 * Holds the looked-up child views of one row. Fields not assigned in getView stay null.
	 */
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
