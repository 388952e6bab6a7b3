package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;

import java.util.List;

/**
 * One car photo a row, loaded from its URL. A null URL list shows nothing.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> urlList;

	public HorizontalListViewAdapter(Context context, List<String> urls) {
		mContext = context;
		urlList = urls;
	}

	@Override
	public int getCount() {
		return urlList == null ? 0 : urlList.size();
	}

	@Override
	public Object getItem(int position) {
		return urlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, parent, false);
		}
		CustomNetWorkImageView imageView = (CustomNetWorkImageView) convertView.findViewById(R.id.img_list_item);
		imageView.setImageUrl(urlList.get(position), InitVolley.getInstance().getImageLoader());
		return convertView;
	}
}
