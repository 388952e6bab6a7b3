/*
 * Shows the coach personal centre. The title bar back button closes it, and the detail, student
 * and setting rows open their screens when IsLogin() is true and the login screen otherwise.
 * initData fills the name, sex icon and avatar from the "sex" and "coachimgurl" extras sent by the
 * home screen, and onResume rewrites the name each time the screen returns.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.ViewFinder;
import com.brivirex.xi_ha_xue_che.teacher.view.XCRoundImageView;

/**
 * 教练个人中心
 * 
 * 
 */
public class MainMeActivity extends BaseActivity {

	private ViewFinder viewFinder;

	/**
	 * 当前教练头像
	 */
	private XCRoundImageView headerImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minenew);
		viewFinder = new ViewFinder(this);
		initView();
		initData();
	}

	private void initView() {
		viewFinder.setText(R.id.titlebar_tv, "我的");

		viewFinder.onClick(R.id.titlebar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewFinder.onClick(R.id.layout_mygrdetail, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					openActivity(CoachDetailActivity.class);
				} else {
					ShowLoginActivity();
				}

			}
		});

		viewFinder.onClick(R.id.layout_mystudent, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					openActivity(StudentListActivity.class);
				} else {
					ShowLoginActivity();
				}

			}
		});

		viewFinder.onClick(R.id.layout_mysetting, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					openActivity(UserSettingActivity.class);
				} else {
					ShowLoginActivity();
				}

			}
		});

		headerImageView = (XCRoundImageView) findViewById(R.id.homeheaderimage);
	}

	private void initData() {
		String sex = getIntent().getStringExtra("sex");
		String coachHeaderImg = getIntent().getStringExtra("coachimgurl");
		viewFinder.setText(R.id.homecoachname, getUserName());

		// The sex extra is compared with "男"; any other value selects the female icon.
		if (sex.equalsIgnoreCase("男")) {
			viewFinder.setDrawable(R.id.homeseximage, R.drawable.manbig);

		} else {
			viewFinder.setDrawable(R.id.homeseximage, R.drawable.womanbig);
		}
		// An empty URL is not null, so it is still passed to the image view.
		if (coachHeaderImg != null) {
			headerImageView.setImageUrl(coachHeaderImg, InitVolley.getInstance().getImageLoader());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when the stored user name is empty and IsLogin() is false does the screen show the
		// placeholder name and default avatar; every other case shows getUserName().
		if (getUserName().equalsIgnoreCase("")) {
			if (!IsLogin()) {
				viewFinder.setText(R.id.homecoachname, "嘻哈教练");
				headerImageView.setImageDrawable(getResources().getDrawable(R.drawable.coache_default));
			} else {
				viewFinder.setText(R.id.homecoachname, getUserName());
			}
		} else {
			viewFinder.setText(R.id.homecoachname, getUserName());
		}
	}
}
