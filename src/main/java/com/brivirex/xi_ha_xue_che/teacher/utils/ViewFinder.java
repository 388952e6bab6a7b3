package com.brivirex.xi_ha_xue_che.teacher.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 在Activity的布局中查找控件，每次调用时查找
 */
public class ViewFinder {
	private Activity activity;

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	public View find(int id) {
		return activity.findViewById(id);
	}

	public void setText(int id, CharSequence text) {
		((TextView) find(id)).setText(text);
	}

	public void onClick(int id, View.OnClickListener listener) {
		find(id).setOnClickListener(listener);
	}

	public void setDrawable(int id, int drawableId) {
		((ImageView) find(id)).setImageResource(drawableId);
	}
}
