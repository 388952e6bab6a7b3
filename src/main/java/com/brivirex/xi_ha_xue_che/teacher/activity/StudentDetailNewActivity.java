/*
 * Shows one student's details to a coach. loadData reads the student's name, phone, class, school,
 * sex and photo id from the launching Intent's extras and fills the header right away. It then
 * requests the student's info by id. userInfoCallBack parses the reply, and on code "200" showData
 * fills in the learning status, the lesson count, the hours, the evaluation list and the summed
 * price. The phone row hands the shown number to a tel: URI. onCreate must create viewFinder and
 * bind the views before loadData runs, because loadData and the callback both use them.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.StudentEvaluateAdapter;
import com.brivirex.xi_ha_xue_che.teacher.model.MineEvalution;
import com.brivirex.xi_ha_xue_che.teacher.model.StudentMine;
import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;
import com.brivirex.xi_ha_xue_che.teacher.utils.ViewFinder;

import java.util.ArrayList;

/***
 * 学员详情
 */
public class StudentDetailNewActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackImageView, userImageView;
	private ListView mListView;
	/**
	 * The activity is its own Context, used for toasts, drawable lookups and the evaluation
	 * adapter.
	 */
	private Context mContext = this;
	private TextView mXuecheStatus, mXuecheCishu, mSubcishu, mSumfeiyongView;
	private ImageView mNostuImageView;
	private ArrayList<MineEvalution> evaluteList;
	private StudentEvaluateAdapter mAdapter;
	/**
	 * msgCode and msgData keep the code and the data text of the latest reply; the failure toast
	 * shows msgData.
	 */
	private String msgCode = null;
	private String msgData = null;
	private StudentMine mUserInfo;
	/**
	 * Taken from the "userId" extra, which defaults to 0 when absent, and sent as the student id
	 * in the info query.
	 */
	private int StudentUserId;
	private String username, usermobile, usersex, userbanzhi, userschoolname;
	private int userphotoid;
	private TextView mUserPhoneteView;
	/**
	 * Handles the info reply. Code "200" parses a StudentMine and shows it. Any other non-null
	 * code shows a toast. A null code shows nothing, and in every case the progress started in
	 * loadData is stopped.
	 */
	private NetWorkCallBack<BaseResult> userInfoCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {
			// strip a UTF-8 byte order mark decoded as Latin-1
			result = result.replace("ï»¿", "");
			msgCode = JsonUtils.parseResultCode(result);
			msgData = JsonUtils.parseResultData(result);
			// A null code means the reply gave no code; both branches are skipped but stopProgress
			// below still runs.
			if (msgCode != null) {
				if (msgCode.equals("200")) {
					mUserInfo = JsonUtils.parseUserInfoStuentdetail(result);
					// showData reads mUserInfo, so it must run only after the parse on the line
					// above.
					showData();
				} else {
					Toast.makeText(mContext, msgData + ",获取学员信息失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
			stopProgress();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_detailnew);
		// loadData sets texts and finds views through viewFinder, so viewFinder must be created
		// before loadData runs.
		viewFinder = new ViewFinder(this);
		// initView binds the text views that showData writes into later, so it must run before the
		// request is sent.
		initView();
		loadData();
	}

	private void initView() {
		TextView mTextView = (TextView) findViewById(R.id.titlebar_tv);
		mTextView.setText("学员详情");
		mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
		mBackImageView.setVisibility(View.VISIBLE);
		mBackImageView.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.mine_evaluate_list);
		mNostuImageView = (ImageView) findViewById(R.id.nostudyimageview);
		mXuecheStatus = (TextView) findViewById(R.id.id_xuechestatus);
		mXuecheCishu = (TextView) findViewById(R.id.id_xuechenumber);
		mSubcishu = (TextView) findViewById(R.id.id_xuechesumtime);
		mSumfeiyongView = (TextView) findViewById(R.id.id_xuechesummoney);
		mUserPhoneteView = (TextView) findViewById(R.id.mine_info_phone);
		findViewById(R.id.infophone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The text view was filled from the "usermbolie" extra, so the tel: URI
						// carries whatever number the list screen passed in.
						Intent phoneIntent = new Intent("android.intent.action.VIEW",
								Uri.parse("tel:" + mUserPhoneteView.getText()
										.toString()));
						StudentDetailNewActivity.this.startActivity(phoneIntent);
					}
				});
	}

	public void loadData() {
		startProgress("正在加载数据....",0);
		// These keys must match the ones StudentListActivity.onItemClick puts, spelled
		// "usermbolie" and "shcoolname" as written there; the int extras fall back to 0.
		StudentUserId = getIntent().getIntExtra("userId", 0);
		username = getIntent().getStringExtra("username");
		usermobile = getIntent().getStringExtra("usermbolie");
		usersex = getIntent().getStringExtra("usersex");
		userbanzhi = getIntent().getStringExtra("banzhi");
		userschoolname = getIntent().getStringExtra("shcoolname");
		userphotoid = getIntent().getIntExtra("userphotoid", 0);
		viewFinder.setText(R.id.mine_info_name, username);
		viewFinder.setText(R.id.mine_info_phone, usermobile);
		viewFinder.setText(R.id.mine_info_banzhi, userbanzhi);
		viewFinder.setText(R.id.mine_info_jiaxiao, userschoolname);
		userImageView = (ImageView) viewFinder.find(R.id.imne_info_img);
		// Only the string "1" picks the man icon; any other value picks the woman icon.
		if (usersex.equalsIgnoreCase("1")) {
			((ImageView) viewFinder.find(R.id.mine_info_sex))
					.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.man));
		} else {
			((ImageView) viewFinder.find(R.id.mine_info_sex))
					.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.woman));
		}
		// Must run after userImageView is looked up two lines above, since DisplayUserHeadImage
		// draws into it.
		DisplayUserHeadImage(userphotoid);
		// The header is already filled from the extras, so it shows before the reply arrives; the
		// reply goes to userInfoCallBack.
		networkutils.work(
				NetInterface.getInstance().queryUserInfo(2, StudentUserId),
				userInfoCallBack);
	}

	/**
	 * Maps photo ids 1 to 16 onto drawables f1 to f16. Any other id, including the default 0,
	 * leaves the image the layout set.
	 */
	public void DisplayUserHeadImage(int userImageId) { // 头像
		if (userImageId == 1) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f1));
		}
		if (userImageId == 2) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f2));
		}
		if (userImageId == 3) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f3));
		}
		if (userImageId == 4) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f4));
		}
		if (userImageId == 5) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f5));
		}
		if (userImageId == 6) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f6));
		}
		if (userImageId == 7) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f7));
		}
		if (userImageId == 8) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f8));
		}
		if (userImageId == 9) {
			userImageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.f9));
		}
		if (userImageId == 10) {
			userImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.f10));
		}
		if (userImageId == 11) {
			userImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.f11));
		}
		if (userImageId == 12) {
			userImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.f12));
		}
		if (userImageId == 13) {
			userImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.f13));
		}
		if (userImageId == 14) {
			userImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.f14));
		}
		if (userImageId == 15) {
			userImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.f15));
		}
		if (userImageId == 16) {
			userImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.f16));
		}
	}

	private void showData() {
		// The lesson count gets the suffix "次" and the total time gets "小时", each concatenated
		// straight onto the returned value.
		mXuecheStatus.setText(mUserInfo.getLearncarstatus());
		mXuecheCishu.setText("" + mUserInfo.getLearcartime() + "次");
		mSubcishu.setText("" + mUserInfo.getAlllearcartime() + "小时");
		evaluteList = mUserInfo.getEvaluteList();
		// A null or empty list hides the list and shows the no-study image; the fee total text is
		// then left as the layout set it.
		if (evaluteList != null && evaluteList.size() > 0) {
			mAdapter = new StudentEvaluateAdapter(mContext, evaluteList);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// Sums the price strings of all evaluations as doubles. For example, prices "80", ""
			// and "120" give 200.0, which is shown as "¥200.0".
			double sumheje = 0;
			for (MineEvalution evalute : evaluteList) {
				// An empty price string is skipped instead of being parsed.
				if (evalute.getPrice().length() > 0) {
					sumheje = sumheje
							+ Double.parseDouble(evalute.getPrice());
				}
			}
			mSumfeiyongView.setText("¥" + sumheje);
		} else {
			mNostuImageView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back button is handled, and it closes the screen.
		switch (v.getId()) {
			case R.id.titlebar_back:
				finish();
			break;
			default:
			break;
		}
	}

}
