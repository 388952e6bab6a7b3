/*
 * Hosts three order lists in a ViewPager under a three-label tab bar with a sliding indicator bar.
 * onCreate first reads the integer extra "position", then builds the fragments, the pager and the
 * tab views. A label click only moves the pager, and PageListener.onPageSelected then highlights
 * the matching label and shifts the bar by whole tab widths. A "position" of 3 opens on the third
 * page, and any other value opens on the first.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class OrderListActivity extends FragmentActivity implements
		View.OnClickListener {
	/** 传进来一个argument */
	public static final String ARG = "arg";
	public Context mContext = this;

	/**
	 * The field is static, so every instance shares it. initView sets it to a third of the screen
	 * width in pixels, and the bar offsets are multiples of it.
	 */
	private static int tabWidth;// TabIndicator栏的宽度

	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	private TextView mTitleTextView;

	private TextView finishedOrderTxt;
	private TextView canceledOrderTxt;
	private TextView waitedOrderTxt;

	// TabIndicator栏
	private ImageView tabLine;
	// 供ViewPager使用的Fragment的list
	private ArrayList<Fragment> fragmentList;
	private ViewPager pager;

	private DisplayMetrics dm = new DisplayMetrics();// 用于计算TabIndicator栏的平分宽度

	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_list);

		// This value is overwritten at once by initData.
		position = 0;

		//先获取数据
		initData();
		initView();
	}

	private void initData() {
		// The extra must be present, because a missing one comes back null and unboxing it into
		// the int field throws NullPointerException.
		position = (Integer) getIntent().getSerializableExtra("position");
	}

	private void initView() {
		fragmentList = new ArrayList<Fragment>();
		// Each fragment gets the index of the pager page it fills: 0 for finished, 1 for canceled,
		// 2 for waiting.
		Fragment fragment1 = new OrderFinishedFragment(mContext, 0);		
		Fragment fragment2 = new OrderCancelFragment(mContext, 1);		
		Fragment fragment3 = new OrderWaitFragment(mContext, 2);

		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division drops the remainder, so a 1080-pixel screen gives 360 and a 1081-pixel
		// screen also gives 360.
		tabWidth = dm.widthPixels / 3;

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
				fragmentList));
		pager.setOnPageChangeListener(new PageListener());

		tabLine = (ImageView) findViewById(R.id.tabLine);
		// 设置TabIndicator栏下的横条宽度
		Bitmap bitmap = Bitmap
				.createBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.tab_line), 0, 0, tabWidth, 8);
		// The bar is a crop of tab_line starting at its top-left corner, tabWidth wide and 8
		// pixels high. Bitmap.createBitmap throws IllegalArgumentException if the drawable is
		// smaller than that.
		tabLine.setImageBitmap(bitmap);

		finishedOrderTxt = (TextView) findViewById(R.id.orderlist_finished_order);
		finishedOrderTxt.setOnClickListener(this);
		canceledOrderTxt = (TextView) findViewById(R.id.orderlist_canceled_order);
		canceledOrderTxt.setOnClickListener(this);
		waitedOrderTxt = (TextView) findViewById(R.id.orderlist_waited_order);
		waitedOrderTxt.setOnClickListener(this);
		mLeftImageView = (ImageView) findViewById(R.id.titlebar_back);
		mLeftImageView.setOnClickListener(this);
		mLeftImageView.setVisibility(View.VISIBLE);
		
		mTitleTextView = (TextView)findViewById(R.id.titlebar_tv);
		mTitleTextView.setText("我的订单");

		// All three labels start black, and exactly one is then highlighted by the branch below or
		// by onPageSelected.
		waitedOrderTxt.setTextColor(getResources().getColor(R.color.black));
		canceledOrderTxt.setTextColor(getResources().getColor(R.color.black));
		finishedOrderTxt.setTextColor(getResources().getColor(R.color.black));

		// Moving from page 0 to page 2 changes the page, so onPageSelected runs and highlights the
		// third label and moves the bar.
		if (position == 3) {
			pager.setCurrentItem(2);
			position = 0;
		} else {
			pager.setCurrentItem(0);
			// The pager is already at 0, so onPageSelected does not run; its label is lit here.
			finishedOrderTxt.setTextColor(getResources().getColor(R.color.main_title_button));
		}
	}

	public class FragmentAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The same prebuilt fragment instances are handed out by index from the list built in
			// initView.
			return list.get(position);
		}
	}

	public class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			finishedOrderTxt.setTextColor(getResources().getColor(
					R.color.black));
			canceledOrderTxt.setTextColor(getResources().getColor(
					R.color.black));
			waitedOrderTxt.setTextColor(getResources().getColor(R.color.black));

			// The bar is shifted by page index times tabWidth, so with tabWidth 360 the offsets
			// are 0, 360 and 720 pixels.
			switch (position) {
			case 0:
				finishedOrderTxt.setTextColor(getResources().getColor(
						R.color.main_title_button));
				Matrix matrix1 = new Matrix();
				matrix1.setTranslate(0, 0);
				tabLine.setImageMatrix(matrix1);// 设置横条的位置
				break;
			case 1:
				canceledOrderTxt.setTextColor(getResources().getColor(
						R.color.main_title_button));
				Matrix matrix2 = new Matrix();
				matrix2.setTranslate(tabWidth, 0);
				tabLine.setImageMatrix(matrix2);
				break;
			case 2:
				waitedOrderTxt.setTextColor(getResources().getColor(
						R.color.main_title_button));
				Matrix matrix3 = new Matrix();
				matrix3.setTranslate(2 * tabWidth, 0);
				tabLine.setImageMatrix(matrix3);// 移动横条
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The label cases only set the page, and the highlight and bar movement follow from
		// onPageSelected.
		switch (v.getId()) {
		case R.id.orderlist_finished_order:
			pager.setCurrentItem(0);
			break;
		case R.id.orderlist_canceled_order:
			pager.setCurrentItem(1);
			break;
		case R.id.orderlist_waited_order:
			pager.setCurrentItem(2);
			break;
		case R.id.titlebar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
