/*
 * Drives the coach home screen. On creation it sizes the header, wires the tile clicks and
 * requests the coach profile, whose callback fills the name, sex icon and avatar. Every resume
 * re-registers the push alias and refetches the count of waiting students into the home message.
 * Push messages arrive as a broadcast handled by MessageReceiver, which posts a system
 * notification that opens HomeMessageActivity. Both network callbacks write the shared msgCode and
 * msgData fields, and the loaded coach record is later passed to MainMeActivity as intent extras.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.update.UmengUpdateAgent;
import com.brivirex.xi_ha_xue_che.teacher.app.AppManager;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.common.StringUtils;
import com.brivirex.xi_ha_xue_che.teacher.model.Coach;
import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JPushUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.ViewFinder;
import com.brivirex.xi_ha_xue_che.teacher.view.XCRoundImageView;

/**
 * 首页
 * 
 */
public class MainActivity extends BaseActivity {
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at zero
	 * makes the first press always show the hint.
	 */
	private long exitTime = 0;
	private ViewFinder viewFinder;
	/**
	 * 当前教练名字
	 */
	private TextView coachName;

	/**
	 * 当前教练头像
	 */
	private XCRoundImageView headerImageView;

	/**
	 * 当前教练性别图标
	 */
	private ImageView sexImageView;

	/**
	 * 当前教练首页提示信息
	 */
	private TextView homemessage;

	/**
	 * Stays null until the profile request succeeds; while it is null, the personal-centre click
	 * sends default extras.
	 */
	private Coach mCoachInfo;

	/**
	 * 通知管理
	 */
	private NotificationManager manager;

	NotificationCompat.Builder notifyBuilder;

	private LinearLayout headerLinerLayout;

	/**
	 * 等待您教学的学员数
	 */
	private int StudentCount;

	/**
	 * 返回码
	 */
	private String msgCode = null;
	/**
	 * 返回消息
	 */
	private String msgData = null;

	/**
	 * Set true in onResume and false in onPause, so it is true only while this screen is resumed.
	 */
	public static boolean isForeground = false;
	/**
	 * 极光推送接收实例
	 */
	private MessageReceiver mMessageReceiver;
	/**
	 * 极光推送消息广播
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.brivirex.xi_ha_xue_che.teacher.activity.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * 极光推送提示
	 */
	private String TAG = "JPush";

	/**
	 * 注册推送消息接收
	 */
	public void registerMessageReceiver() {
		// Each call creates a new receiver that matches only MESSAGE_RECEIVED_ACTION; onDestroy
		// unregisters the instance stored here.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.update(this);

		viewFinder = new ViewFinder(this);
		initView();

		initData();

		// The manager is obtained before the receiver is registered, so simNotification has it
		// whenever a broadcast is handled.
		this.manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		// 程序启动时，执行注册
		registerMessageReceiver();

	}

	/**
	 * Wraps an intent for HomeMessageActivity with request code 0; the flags argument goes
	 * straight to PendingIntent.getActivity.
	 */
	public PendingIntent getDefalutIntent(int flags) {
		Intent notificationIntent = new Intent(this, HomeMessageActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);
		return pendingIntent;
	}

	/**
	 * Builds a notification for the push text with default sound, vibration and lights; tapping it
	 * dismisses it and opens HomeMessageActivity.
	 */
	public void simNotification(String aSContent) {
		notifyBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				/** 设置标题 */
				.setContentTitle("嘻哈学车")
				/** 设置直接请求用户显示通知等操作，需要权限 <uses-permission
				 * android:name="android.permission.VIBRATE" /> */
				.setDefaults(Notification.DEFAULT_ALL)
				/** 点击后，自动关闭通知 */
				.setAutoCancel(true)
				/** 设置PendingIntent 以便后来在点击notification的时候执行该PendingInterntent定制的动作 */
				.setContentIntent(getDefalutIntent(4194304))
				/** 设置内容 */
				.setContentText(aSContent);

		// The fixed id 100 means each new push replaces the notification already shown rather than
		// adding another.
		manager.notify(100, notifyBuilder.build());
	}

	private void initView() {

		headerImageView = (XCRoundImageView) findViewById(R.id.homeheaderimage);
		sexImageView = (ImageView) viewFinder.find(R.id.homeseximage);
		homemessage = (TextView) viewFinder.find(R.id.homemessage);
		coachName = (TextView) viewFinder.find(R.id.homecoachname);
		viewFinder.find(R.id.titlebar_back).setVisibility(View.GONE);
		viewFinder.setText(R.id.titlebar_tv, "首页");
		headerLinerLayout = (LinearLayout) viewFinder.find(R.id.linelaout_headerimage);

		// Makes the header band as wide as the screen and half as tall, e.g. a 1080-pixel-wide
		// display gives a 1080 by 540 header.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		ViewGroup.LayoutParams lp = headerLinerLayout.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenWidth * 1 / 2;
		headerLinerLayout.setLayoutParams(lp);

		// The message, coach detail and order clicks act only when IsLogin() is true; the
		// personal-centre and price-list tiles open regardless.
		viewFinder.onClick(R.id.linelayou_homemessage, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(MainActivity.this, HomeMessageActivity.class);
					startActivity(intent);
				}

			}
		});

		/**
		 * 详细信息
		 */
		viewFinder.onClick(R.id.homeheaderimage, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(MainActivity.this, CoachDetailActivity.class);
					startActivity(intent);
				}

			}
		});

		/**
		 * 订单管理
		 */
		viewFinder.onClick(R.id.linelayou_homeorder, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
					Bundle bundle = new Bundle();
					// OrderListActivity receives the Integer 3 under "position"; the home message
					// text below sends the same extra, so both open the same view.
					bundle.putSerializable("position", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});

		/**
		 * 首页显示提示文字，效果同订单管理
		 */
		viewFinder.onClick(R.id.homemessage, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("position", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});

		/**
		 * 跳转到教练个人中心
		 */
		viewFinder.onClick(R.id.linelayou_homememine, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the avatar URL and sex to MainMeActivity; if the profile is not loaded or
				// its icon path is empty, it sends an empty URL and "男", so the male icon shows
				// there.
				Intent intent = new Intent(MainActivity.this, MainMeActivity.class);
				Bundle bundle = new Bundle();
				if (mCoachInfo != null) {
					if (mCoachInfo != null && !mCoachInfo.getIconpath().equalsIgnoreCase("")) {
						bundle.putString("coachimgurl", mCoachInfo.getIconpath());
						bundle.putString("sex", mCoachInfo.getSex());
					} else {
						bundle.putString("coachimgurl", "");
						bundle.putString("sex", "男");
					}
				} else {
					bundle.putString("coachimgurl", "");
					bundle.putString("sex", "男");
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		/**
		 * 驾校价格
		 */
		viewFinder.onClick(R.id.linelayou_hometime, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MainActivity.this, PriceListActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化当前用户信息
	 */
	private void initData() {
		// The reply is handled by userInfoCallBack, which fills the header views.
		networkutils
				.work(NetInterface.getInstance().queryUserInfo(1, getUserId()), userInfoCallBack);

	}

	private NetWorkCallBack<BaseResult> getStudentCountCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			response = response.replace("ï»¿", "");

			// A null code is ignored here with no message, while a code other than "200" shows the
			// returned data text as a toast.
			msgCode = JsonUtils.parseResultCode(response);
			msgData = JsonUtils.parseResultData(response);
			if (msgCode != null) {
				if (msgCode.equals("200")) {
					// For example, a count of 4 shows "4位学员正在等候您的教学".
					StudentCount = JsonUtils.GetStudentCountByCoach(response);
					homemessage.setText(StudentCount + "位学员正在等候您的教学");
				} else {
					ToastMessage(msgData);
				}

			}

		}
	};

	/**
	 * 教练用户信息
	 */
	private NetWorkCallBack<BaseResult> userInfoCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String response) {
			response = response.replace("ï»¿", "");
			msgCode = JsonUtils.parseResultCode(response);
			msgData = JsonUtils.parseResultData(response);
			if (msgCode != null) {
				if (msgCode.equals("200")) {
					// Replaces the coach record that the personal-centre click reads later.
					mCoachInfo = JsonUtils.parseCoachInfodetail(response);
					coachName.setText(mCoachInfo.getName());
					if (mCoachInfo != null) {
						// Any sex value other than "男", including null, shows the female icon.
						if ("男".equalsIgnoreCase(mCoachInfo.getSex())) {
							sexImageView.setImageDrawable(getResources().getDrawable(R.drawable.manbig));
						} else {
							sexImageView.setImageDrawable(getResources().getDrawable(R.drawable.womanbig));
						}
						// A null icon path leaves the avatar unchanged.
						if (mCoachInfo.getIconpath() != null) {
							headerImageView.setImageUrl(mCoachInfo.getIconpath(), InitVolley.getInstance().getImageLoader());
						}
					}

				} else {
					ToastMessage(msgData);
				}
			} else {
				// Only this callback reports a missing code; the student-count callback stays
				// silent.
				ShowErrorMessage();
			}

		}
	};

	/**
	 * 加载等候教学的学员数
	 */
	private void ShowNumber() {
		// No count request is sent for user ids of zero or below.
		if (getUserId() > 0) {
			networkutils.work(NetInterface.getInstance().queryStudentCountByCoach(getUserId(), 1),
					getStudentCountCallBack);
		}
	}

	@Override
	protected void onResume() {
		// The flag is set before super.onResume(). The count is refetched on every resume, so
		// returning from another screen refreshes the home message.
		isForeground = true;
		super.onResume();
		JPushUtils.JPushStartAliab(this);
		ShowNumber();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		// Reports the pause to the JPush SDK after the foreground flag is cleared.
		JPushInterface.onPause(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Consumes back key-down events. A press more than 2000 ms after the last hint shows the
		// hint and restarts the window, and a press inside it exits. With presses at 10000 and
		// 11500 ms, the first sees 10000 − 0 > 2000 and shows the toast, and the second sees 1500
		// and exits.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				// Finishes the current activity through AppManager, then System.exit(0) ends the
				// process.
				AppManager.getAppManager().finishActivity();
				System.exit(0);
			}

			return true;
		}
		// Other keys and back key-up events go through normal dispatch.
		return super.dispatchKeyEvent(event);

	}

	@Override
	public void onDestroy() {
		// 退出时，需执行销毁
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * 极光推送接收
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For the push action, the KEY_MESSAGE extra becomes the notification text through
			// simNotification.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!StringUtils.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				Logging.i("最小化也显示执行了");
				simNotification(messge);
			}
		}
	}
}
