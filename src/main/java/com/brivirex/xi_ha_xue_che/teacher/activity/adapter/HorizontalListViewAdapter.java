package com.brivirex.xi_ha_xue_che.teacher.activity.adapter;

import android.content.Context;

import com.brivirex.xi_ha_xue_che.teacher.activity.R;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;

import java.util.List;

/**
 * One car photo a row, loaded from its URL. A null URL list shows nothing.
 */
public class HorizontalListViewAdapter extends CommonAdapter<String> {

	public HorizontalListViewAdapter(Context context, List<String> urls) {
		super(context, urls, R.layout.horizontal_list_item);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public void convert(ViewHolder holder, String url) {
		CustomNetWorkImageView imageView =
				(CustomNetWorkImageView) holder.getConvertView().findViewById(R.id.img_list_item);
		imageView.setImageUrl(url, InitVolley.getInstance().getImageLoader());
	}
}
