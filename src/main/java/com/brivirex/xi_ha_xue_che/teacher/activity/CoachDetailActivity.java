/*
 * Shows the profile of the coach returned for getUserId() and lets the coach edit a personal
 * signature. onCreate binds the views, then loadData shows a progress indicator and sends a
 * user-info query. userInfoCallBack parses the reply, and on code "200" it stores a Coach that
 * showData copies into the views. Tapping the signature row opens a popup whose commit button
 * sends the new text, answered by coachSignCallBack. Tapping the car row or the avatar forwards
 * the loaded Coach to another screen, and both callbacks overwrite the shared msgCode and msgData
 * fields.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.HorizontalListViewAdapter;
import com.brivirex.xi_ha_xue_che.teacher.model.CarInfo;
import com.brivirex.xi_ha_xue_che.teacher.model.Coach;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;
import com.brivirex.xi_ha_xue_che.teacher.view.CustomNetWorkImageView;
import com.brivirex.xi_ha_xue_che.teacher.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 教练信息详情界面
 */
public class CoachDetailActivity extends BaseActivity implements
		View.OnClickListener {
	//成员变量
	private CustomNetWorkImageView mMineImg;
	private TextView mMineName;
	private ImageView mMineSex;
	private TextView mMineWorkyear;
	private TextView mMinePhone;
	private TextView mMineAddr;
	private TextView mMineSignEditText;
	private TextView mMineCarType;
	private TextView mXueyuanCoutnTextView;
	private TextView mTongguolvTextView;
	private RatingBar mCoachRating;
	private SaveLocalUserInfo mLoadLocalUserInfo;
	/**
	 * Stays null until the user-info reply succeeds; the car-row and avatar clicks pass whatever
	 * it holds at the moment of the tap.
	 */
	private Coach mCoachInfo;
	private PopupWindow mShowPopupWindow;
	/**
	 * Context used by coachSignCallBack for its toast, since inside the anonymous callback "this"
	 * is the callback, not the activity.
	 */
	private Context mContext = CoachDetailActivity.this;
	private RelativeLayout mMineCarMore, mMineSignImageView;
	/**
	 * Anchor view the signature popup is shown over in ShowPoupuWindow, so initView must run
	 * before the popup can open.
	 */
	private RelativeLayout mParentLinearLayout;
	// 横向ListView
	private HorizontalListView hListView;
	// 横向ListView的适配器
	private HorizontalListViewAdapter hListViewAdapter;
	// 车辆资料列表
	private ArrayList<CarInfo> carInfo;
	// 车辆URL
	ArrayList<String> carUrlList;
	private ImageView mBackImageView;
	private TextView mTitleTextView;
    private UserInfo userInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail);
		// Views are bound before the request is sent, so showData always has targets to write
		// into.
		initView();
		loadData();
	}

	// 网络请求数据
	private String msgCode = null;
	private String msgData = null;

	/**
	 * 加载数据
	 */
	private void loadData() {
		startProgress("正在加载数据....", 0);
		networkutils.work(
				NetInterface.getInstance().queryUserInfo(1, getUserId()),
				userInfoCallBack);
	}

	// 初始化网络接口回调----查询教练详情
	private NetWorkCallBack<BaseResult> userInfoCallBack =
			new NetWorkCallBack<BaseResult>() {

				@Override
				public void onComplete(String result) {
					// Removes every occurrence of a fixed three-character sequence from the raw
					// reply before it is handed to the JSON parsers.
					String mjsonString = result.replace("\u00ef\u00bb\u00bf", "");
					msgCode = JsonUtils.parseResultCode(mjsonString);
					msgData = JsonUtils.parseResultData(mjsonString);
					// A null code means the reply could not be parsed, which shows the generic
					// error; any code other than "200" shows the server's message instead.
					if (msgCode != null) {
						if (msgCode.equals("200")) {
							mCoachInfo = JsonUtils
									.parseCoachInfodetail(mjsonString);
							// 加载数据展示
							showData();
						} else {
							ToastMessage(msgData);
						}
					} else {
						ShowErrorMessage();
					}
					// Reached on the success, server-error and unparsable branches alike, so the
					// indicator started in loadData is closed in each of them.
					stopProgress();
				}
			};

	/**
	 * 展示数据
	 */
	private void showData() {
		if (mCoachInfo != null) {
			// 图片
			if (mCoachInfo.getIconpath() != null
					&& !mCoachInfo.getIconpath().equals("")) {
				mMineImg.setDefaultImageResId(R.drawable.coache_default);
				mMineImg.setErrorImageResId(R.drawable.coache_default);
				mMineImg.setImageUrl(mCoachInfo.getIconpath(), InitVolley
						.getInstance().getImageLoader());
			}
			// 姓名
			mMineName.setText(mCoachInfo.getName());
			// 性别
			if ("男".equalsIgnoreCase(mCoachInfo.getSex())) {
				mMineSex.setImageDrawable(getResources().getDrawable(
						R.drawable.manbig));
			} else {
				mMineSex.setImageDrawable(getResources().getDrawable(
						R.drawable.womanbig));
			}
			//评价级别
			mCoachRating.setRating(mCoachInfo.getPraiseLevel());
			// 教车年限
			mMineWorkyear.setText(String.valueOf(mCoachInfo.getTeachYear())
					+ "年");
			// 联系方式
			mMinePhone.setText(mCoachInfo.getPhone());
			// 地址
			mMineAddr.setText(mCoachInfo.getAddress());
			// 个人签名
			mMineSignEditText.setText(mCoachInfo.getSignContent());
			// 学员人数
			mXueyuanCoutnTextView.setText(String.valueOf(mCoachInfo
					.getPasscount()) + "人");
			// 比率
			mTongguolvTextView.setText(mCoachInfo.getRate());

			// 车辆列表
			carInfo = mCoachInfo.getCarInfo();
			// Only the first car is displayed; with a null or empty list the car type text and the
			// image strip are left untouched.
			if (carInfo != null && carInfo.size() > 0) {
				// 该教练第一辆车信息
				CarInfo loacalCarInfo = carInfo.get(0);
				// 车辆信息
				mMineCarType.setText(loacalCarInfo.getCarname()
						+ loacalCarInfo.getCarType());
				// 车辆URL列表
				carUrlList = (ArrayList<String>) loacalCarInfo.getCarImgUrl();
				if (carUrlList != null && carUrlList.size() > 0) {
					// A new adapter is built and attached on each call, so a repeated showData
					// replaces the strip's contents.
					hListViewAdapter = new HorizontalListViewAdapter(
							getApplicationContext(), carUrlList);
					hListView.setAdapter(hListViewAdapter);
					hListViewAdapter.notifyDataSetChanged();

				} else {
					hListViewAdapter = new HorizontalListViewAdapter(
							getApplicationContext(), carUrlList);
					hListView.setAdapter(hListViewAdapter);
					hListViewAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mBackImageView.setVisibility(View.INVISIBLE);
		mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
		mParentLinearLayout = (RelativeLayout) viewFinder
				.find(R.id.userinfoparent);
		mMineImg = (CustomNetWorkImageView) findViewById(R.id.imne_info_img);
		mMineName = (TextView) findViewById(R.id.mine_info_name);
		mMineSex = (ImageView) findViewById(R.id.mine_info_sex);
		mMineWorkyear = (TextView) findViewById(R.id.mine_info_work_year);
		mMinePhone = (TextView) findViewById(R.id.mine_info_phone);
		mCoachRating = (RatingBar) findViewById(R.id.mine_evalute_rating);
		mXueyuanCoutnTextView = (TextView) findViewById(R.id.xueyuanrenshu);
		mTongguolvTextView = (TextView) findViewById(R.id.high_opinion);
		mMineAddr = (TextView) findViewById(R.id.mine_info_addr_ev);
		mMineSignEditText = (TextView) findViewById(R.id.mine_info_sign_ev);
		mMineCarType = (TextView) findViewById(R.id.mine_info_cartype);
		mMineCarMore = (RelativeLayout) findViewById(R.id.part_car_info);
		mMineSignImageView = (RelativeLayout) findViewById(R.id.sign_info);
		hListView = (HorizontalListView) findViewById(R.id.mine_horizon_listview);
		mMineCarMore.setOnClickListener(this);
		mMineImg.setOnClickListener(this);
		mMineSignImageView.setOnClickListener(this);
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(this);
		mTitleTextView.setText("我的信息");
	}

	/**
	 * 弹出修改窗口
	 */
	public void ShowPoupuWindow(int type, String title, String content) {
		// 一个自定义的布局，作为显示的内容
		RelativeLayout popupLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_style_two, null);
		// Created non-focusable here; focus is switched on further down, before the popup is
		// shown.
		mShowPopupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);

		final EditText contentEditText = (EditText) popupLayout
				.findViewById(R.id.etMsg);
		contentEditText.setText(content);
		TextView titleView = (TextView) popupLayout.findViewById(R.id.tvTitle);
		titleView.setText(title);
		Button btncancel = (Button) popupLayout.findViewById(R.id.btnDismiss);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏窗口
				mShowPopupWindow.dismiss();
			}
		});
		Button btnsure = (Button) popupLayout.findViewById(R.id.btnCommit);
		btnsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty signature is rejected with a toast, and the popup stays open for
				// another try.
				if (contentEditText.getText().length() == 0) {
					ToastMessage("个人签名不能为空");
				} else {
					// The label is updated before the request is sent, so it shows the new text
					// even if the server rejects it; coachSignCallBack then only shows a toast.
					mMineSignEditText.setText(contentEditText.getText());
					mShowPopupWindow.dismiss();
					// 网络请求
					networkutils.work(NetInterface
							.getInstance().queryCoachSign(getUserId(),
									mMineSignEditText.getText().toString()),
							coachSignCallBack);
				}
			}
		});

		contentEditText.setFocusable(true);
		contentEditText.setFocusableInTouchMode(true);
		contentEditText.requestFocus();
		// 延迟弹出软键盘
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {
				InputMethodManager inputManager = (InputMethodManager) contentEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if it is hidden; if it is already up, the
				// same call hides it.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// One run only: ends the timer's thread.
				timer.cancel();

			}

		}, 100);

		// 必须设置BackgroudDrawable，后退键和点其他地方才起作用
		mShowPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Letting the popup take input and resize keeps the editor visible above the keyboard.
		mShowPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mShowPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置点击窗口外边窗口消失
		mShowPopupWindow.setFocusable(true);

		// Centered over the parent layout with no offset.
		mShowPopupWindow.showAtLocation(mParentLinearLayout,
				(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL), 0,
				0);
		mShowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 窗口消失
				mShowPopupWindow.dismiss();

			}
		});
	}

	/**
	 * 签名修改网络请求
	 */
	private NetWorkCallBack<BaseResult> coachSignCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {
			// 结果
			String mjsonString = result.replace("\u00ef\u00bb\u00bf", "");
			// Overwrites the values left by the detail query; no progress indicator is closed here
			// because none is started for this request.
			msgCode = JsonUtils.parseResultCode(mjsonString);
			msgData = JsonUtils.parseResultData(mjsonString);
			if (msgCode != null) {
				// Success is silent; a failed request or unparsable reply shows the network error.
				if (!msgCode.equals("200")) {
					Toast.makeText(mContext, msgData, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				ShowErrorMessage();
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_info:// 个性签名
			// The popup opens with the current label text as its starting content.
			ShowPoupuWindow(2, "请填写您的个性签名", mMineSignEditText.getText()
					.toString());
			break;
		case R.id.part_car_info:
			Intent intent = new Intent(CoachDetailActivity.this,
					CarDetailActivity.class);
			// 跳转传数值信息
			Bundle bundle = new Bundle();
			// Both targets receive the loaded Coach under the key "Coach", one through a Bundle of
			// extras and one through putExtra.
			bundle.putSerializable("Coach", mCoachInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.imne_info_img:// 教练名片
			Intent coachIntent = new Intent(CoachDetailActivity.this, CoachActivity.class);
			coachIntent.putExtra("Coach", mCoachInfo);
			startActivity(coachIntent);
			break;
		case R.id.titlebar_back:
			finish();
			break;
		}
	}

}
