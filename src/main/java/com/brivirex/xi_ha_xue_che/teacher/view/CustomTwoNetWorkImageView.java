/*
 * A Volley NetworkImageView that shows the xueyuan_logo drawable while loading and on failure.
 * Both constructors apply it, and setDefaultImage replaces it with another resource.
 */
package com.brivirex.xi_ha_xue_che.teacher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.brivirex.xi_ha_xue_che.teacher.activity.R;

public class CustomTwoNetWorkImageView extends NetworkImageView {

	public CustomTwoNetWorkImageView(Context context) {
		super(context);
		initDefaultImage();
	}

	public CustomTwoNetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaultImage();
	}

	private void initDefaultImage() {

		setDefaultImageResId(R.drawable.xueyuan_logo);
		setErrorImageResId(R.drawable.xueyuan_logo);
	
	}


	public void setColorDefault() {
	}

	public void initAvatarDefaultImage() {
	}

	/**
	 * Setting both IDs keeps the placeholder and the error image the same.
	 */
	public void setDefaultImage(int resId) {
		setDefaultImageResId(resId);
		setErrorImageResId(resId);
	}

}
