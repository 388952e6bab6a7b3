/*
 * A settings screen that shows the app version, restores and saves a message-notification switch,
 * and offers logout, about and change-password entries. onCreate inflates the layout, then
 * initHeader and initViews look up views by id and attach their listeners. The switch writes the
 * stored flag through SaveLocalUserInfo and starts or stops the push alias through JPushUtils in
 * the same step. Logout overwrites the stored user with blank values and stops the alias.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JPushUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;
import com.brivirex.xi_ha_xue_che.teacher.utils.ViewFinder;

public class UserSettingActivity extends BaseActivity {
	/**
	 * Built on this activity in onCreate; initHeader and initViews use it for their lookups and
	 * text updates, except the back button, which is found directly.
	 */
	private ViewFinder viewFinder;
	private ImageView mBackImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the init methods run, because both look up views in it by
		// id.
		setContentView(R.layout.activity_setup);
		viewFinder = new ViewFinder(this);
		initHeader();
		initViews();
	}

	/**
	 * Builds versionName(versionCode) from this package's own PackageInfo, so a name of 2.0 with
	 * code 3 gives 2.0(3).
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String versionText = "";
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			versionText = packInfo.versionName + "(" + packInfo.versionCode
					+ ")";
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the stack trace is printed and the empty string set
			// above is returned.
			e.printStackTrace();
		}
		return versionText;
	}

	private void initViews() {
		// Logout stores a user with uid 0 and empty phone and names, stops the push alias, and
		// closes the screen.
		viewFinder.find(R.id.linelayout_unregister).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SaveLocalUserInfo sl = new SaveLocalUserInfo(
								UserSettingActivity.this);
						UserInfo userinfor = new UserInfo();
						userinfor.setUid(0);
						userinfor.setPhone("");
						userinfor.setUserName("");
						userinfor.setUserRealName("");
						sl.setUserInfo(userinfor);
						JPushUtils.JPushStopAliab(UserSettingActivity.this);
						finish();
					}
				});

		viewFinder.find(R.id.linelayout_about).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastMessage("即将发布，敬请期待");
					}
				});

		viewFinder.find(R.id.linelayout_about).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent aboutxihaIntent = new Intent(
								UserSettingActivity.this,
								HomeCouponActivity.class);
						startActivity(aboutxihaIntent);
					}
				});

		viewFinder.find(R.id.linelayout_modifypassword).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent modifypassIntent = new Intent(
								UserSettingActivity.this,
								ModifypwdActivity.class);
						startActivity(modifypassIntent);
					}
				});

		// Checking the button stores flag 1 and starts the push alias; unchecking stores 0 and
		// stops it.
		ToggleButton messselect = (ToggleButton) viewFinder.find(R.id.txtMessageOff);
		messselect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							new SaveLocalUserInfo(UserSettingActivity.this)
									.SaveMessageIFlag(1);
							JPushUtils.JPushStartAliab(UserSettingActivity.this);
						} else {
							new SaveLocalUserInfo(UserSettingActivity.this)
									.SaveMessageIFlag(0);
							JPushUtils.JPushStopAliab(UserSettingActivity.this);
						}
					}
				});
		viewFinder.setText(R.id.txtverisonname, getVersionName());
		SaveLocalUserInfo local = new SaveLocalUserInfo(this);
		// The listener is already attached, so if the button starts unchecked this call runs it,
		// which stores 1 again and starts the push alias.
		if (local.GetMessageIFlag() == 1) {
			messselect.setChecked(true);
		}
	}

	/**
	 * Sets the title and shows the back image, which closes the screen when tapped.
	 */
	private void initHeader() {
		viewFinder.setText(R.id.titlebar_tv, "设置");
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
