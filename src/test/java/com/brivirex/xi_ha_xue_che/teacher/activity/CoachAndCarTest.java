/*
 * Drives the coach's home, "me", profile, car and coach-card screens against the seeded server and
 * checks what they show and which screens they start. Most tests save the coach, open a screen,
 * wait for text that only appears after the server answers, click, then build the next screen from
 * the intent the previous one started. Pictures are checked by waiting until an ImageView holds a
 * bitmap not created from a resource. The insurance test keeps the record list's controller so
 * that it can stop the list while the form is in front and restart it afterwards, the way a real
 * return would.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.model.CarInfo;
import com.brivirex.xi_ha_xue_che.teacher.model.Coach;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home, me, the coach's profile and signature, the car and its records, the coach card. */
public class CoachAndCarTest extends AppTest {

	private static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static String rowText(ListView list, int position) {
		// getView with a null convertView makes a fresh row from the adapter; the row itself is
		// expected to be a TextView.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the load sets it, and the count must match exactly, so
				// extra rows also keep the wait going.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private <T extends Activity> T openNext(Activity from, Class<T> cls) {
		Intent intent = nextStarted(from);
		// The class is checked before building, so a wrong start fails here and not with a cast
		// error.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/** The profile, loaded from the server. */
	private CoachDetailActivity openProfile() throws Exception {
		CoachDetailActivity detail = open(CoachDetailActivity.class);
		// The coach's name appears only once the profile answer arrives, so waiting for it means
		// the load has finished.
		waitForText(text(detail, R.id.mine_info_name), "王教练");
		return detail;
	}

	@Test
	public void homeShowsCoachAndWaitingStudentsCountedByServer() throws Exception {
		saveCoach();
		MainActivity home = open(MainActivity.class);
		waitForText(text(home, R.id.homecoachname), "王教练");
		// four waiting orders, from three students
		waitForText(text(home, R.id.homemessage), "3位学员正在等候您的教学");
		ImageView sex = (ImageView) home.findViewById(R.id.homeseximage);
		// getCreatedFromResId tells which drawable resource the sex icon was made from.
		assertEquals(R.drawable.manbig, shadowOf(sex.getDrawable()).getCreatedFromResId());

		click(home.findViewById(R.id.homemessage));
		Intent orders = nextStarted(home);
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(3, orders.getSerializableExtra("position"));
		click(home.findViewById(R.id.homeheaderimage));
		assertEquals(CoachDetailActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		click(home.findViewById(R.id.linelayou_homememine));
		// The "me" screen is handed the coach's sex as a string extra.
		assertEquals("男", nextStarted(home).getStringExtra("sex"));

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the exit hint and leaves the home screen open.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void homeAndProfileShowCoachWhoseSexIsNotSet() throws Exception {
		saveCoach();
		// Every request now gets this one answer with a null sex, so the test passes if both
		// screens still show the name without failing.
		answerAll(200, "{\"code\":200,\"data\":{\"s_coach_name\":\"王教练\",\"s_coach_sex\":null}}");
		waitForText(text(open(MainActivity.class), R.id.homecoachname), "王教练");
		openProfile();
	}

	@Test
	public void meSendsLoggedOutUserToLogin() throws Exception {
		MainActivity home = open(MainActivity.class);
		click(home.findViewById(R.id.linelayou_homememine));
		MainMeActivity me = openNext(home, MainMeActivity.class);
		assertEquals("嘻哈教练", text(me, R.id.homecoachname).getText().toString());
		click(me.findViewById(R.id.layout_mygrdetail));
		assertEquals(LoginActivity.class.getName(), nextStarted(me).getComponent().getClassName());
	}

	/** Waits until the view shows a bitmap loaded from the server, not a resource; its first pixel. */
	private int waitForPicture(final ImageView view) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// ImageLoader hands a loaded bitmap over 100 ms late, on the main looper's clock
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				// A bitmap whose resource id is zero or below did not come from a resource, which
				// separates a picture from the server from a placeholder.
				return view.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) view.getDrawable()).getBitmap() != null
						&& shadowOf(view.getDrawable()).getCreatedFromResId() <= 0;
			}
		});
		// The first pixel is returned so the caller can tell two loaded pictures apart.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void coachPictureAndCarPhotosAreLoadedFromServer() throws Exception {
		saveCoach();
		MainActivity home = open(MainActivity.class);
		waitForPicture((ImageView) home.findViewById(R.id.homeheaderimage));
		CoachDetailActivity detail = openProfile();
		click(detail.findViewById(R.id.part_car_info));
		CarDetailActivity car = openNext(detail, CarDetailActivity.class);
		// the strip's one child is the row that holds the item views
		ViewGroup photos = (ViewGroup) ((ViewGroup) car.findViewById(R.id.cardetail_horizon_listview)).getChildAt(0);
		// Two photos are expected for the seeded car.
		assertEquals(2, photos.getChildCount());
		int first = waitForPicture((ImageView) photos.getChildAt(0).findViewById(R.id.img_list_item));
		int second = waitForPicture((ImageView) photos.getChildAt(1).findViewById(R.id.img_list_item));
		// Different first pixels show that each row loaded its own picture rather than sharing
		// one.
		assertFalse("each photo its own picture", first == second);
	}

	@Test
	public void carScreenOpensForCoachWithoutCar() throws Exception {
		saveCoach();
		CoachDetailActivity detail = openProfile();
		click(detail.findViewById(R.id.part_car_info));
		Intent intent = nextStarted(detail);
		// the seeded coach has a car: the extra the profile builds, for a coach with an empty or no car list
		Coach coach = (Coach) intent.getSerializableExtra("Coach");
		// Arrays.asList accepts a null element, so the loop runs twice: once with an empty car
		// list and once with none.
		for (ArrayList<CarInfo> cars : Arrays.asList(new ArrayList<CarInfo>(), null)) {
			coach.setCarInfo(cars);
			// The changed coach is put back into the same intent, replacing the earlier extra
			// before the screen is built.
			intent.putExtra("Coach", coach);
			CarDetailActivity car = open(CarDetailActivity.class, intent);
			// In both cases the plate field is left blank.
			assertEquals("", text(car, R.id.car_info_chepaihao).getText().toString());
		}
	}

	@Test
	public void signatureIsSavedAndEmptyOneRefused() throws Exception {
		saveCoach();
		CoachDetailActivity detail = openProfile();
		// The profile shows the signature stored on the server.
		assertEquals("用心教学，安全第一", text(detail, R.id.mine_info_sign_ev).getText().toString());
		click(detail.findViewById(R.id.sign_info));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		EditText msg = (EditText) popup.getContentView().findViewById(R.id.etMsg);
		// The popup is filled in with the current signature.
		assertEquals("用心教学，安全第一", msg.getText().toString());

		msg.setText("");
		click(popup.getContentView().findViewById(R.id.btnCommit));
		assertEquals("个人签名不能为空", ShadowToast.getTextOfLatestToast());
		// An empty signature gives a toast and leaves the popup open.
		assertTrue(popup.isShowing());

		msg.setText("耐心细致，包教包会");
		click(popup.getContentView().findViewById(R.id.btnCommit));
		// A valid signature closes the popup straight away, before the save has been answered.
		assertFalse(popup.isShowing());

		// the next load shows what the server stored (once the save has reached it)
		for (int i = 0; !"耐心细致，包教包会".equals(text(openProfile(), R.id.mine_info_sign_ev).getText().toString()); i++) {
			// At most 50 passes; each opens a fresh profile and waits for its load, then sleeps 20
			// ms.
			assertTrue("signature not stored", i < 50);
			Thread.sleep(20);
		}
	}

	@Test
	public void insuranceRecordIsAddedAndBadDateRefused() throws Exception {
		saveCoach();
		CoachDetailActivity detail = openProfile();
		click(detail.findViewById(R.id.part_car_info));
		CarDetailActivity car = openNext(detail, CarDetailActivity.class);
		assertEquals("苏A12345", text(car, R.id.car_info_chepaihao).getText().toString());
		assertEquals("大众捷达基本型", text(car, R.id.car_info_type).getText().toString());

		click(car.findViewById(R.id.part_car_insurance));
		// The controller is kept so the list's lifecycle can be driven by hand around the form.
		ActivityController<CarDetailListActivity> listScreen =
				Robolectric.buildActivity(CarDetailListActivity.class, nextStarted(car)).setup();
		CarDetailListActivity records = listScreen.get();
		assertEquals("保险记录", text(records, R.id.titlebar_tv).getText().toString());
		ListView list = (ListView) records.findViewById(R.id.cardetaillist);
		// One seeded insurance record is expected before anything is added.
		waitForRows(list, 1);
		assertTrue(rowText(list, 0).startsWith("保险公司:平安保险 保险金额:3500元"));

		click(records.findViewById(R.id.titlebar_right_text));
		CarBaoxianActivity form = openNext(records, CarBaoxianActivity.class);
		// The list goes to the background while the form is in front, as it would on a device.
		listScreen.pause().stop();
		((EditText) form.findViewById(R.id.baoxiancompany)).setText("人保");
		((EditText) form.findViewById(R.id.baoxianje)).setText("4000");
		((EditText) form.findViewById(R.id.baoxianriqi)).setText("2025-1-1");
		((EditText) form.findViewById(R.id.baoxianjsrq)).setText("20260101");
		TextView submit = text(form, R.id.btnsubmitbybaoxian);
		click(submit);
		// A purchase date written with dashes and no zero padding is refused on the device: a
		// format toast, the button still enabled and the form still open.
		assertEquals("投保日期格式有误(20150101)", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isEnabled());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.baoxianriqi)).setText("20250101");
		click(submit);
		waitForToast("提交完成");
		// The form finishes only after the server confirms with the completion toast.
		assertTrue(form.isFinishing());

		// Bringing the list back makes it load again, which is how the new record appears.
		listScreen.restart().resume();
		// the refused form was never sent: only the seeded record and the new one
		waitForRows(list, 2);
		// The new row joins company, amount, and both dates rewritten from eight digits into year,
		// month and day form.
		assertEquals("保险公司:人保 保险金额:4000元 投保日期:2025年01月01日 保险到期:2026年01月01日", rowText(list, 1));
	}

	@Test
	public void pictureOnProfileOpensCoachCardWithEvaluations() throws Exception {
		saveCoach();
		CoachDetailActivity detail = openProfile();
		click(detail.findViewById(R.id.imne_info_img));
		CoachActivity card = openNext(detail, CoachActivity.class);
		assertEquals("王教练", text(card, R.id.coach_Name).getText().toString());
		// The coach's type and years of teaching come from the server.
		assertEquals("金牌教练", text(card, R.id.coach_type).getText().toString());
		assertEquals("教龄:8", text(card, R.id.coach_workage).getText().toString());
		ListView list = (ListView) card.findViewById(R.id.coach_evaluate_list);
		// nine of the thirteen finished orders carry a student's comment
		assertEquals(9, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		// The first row shows a student's name and, with a prefix, that student's comment.
		assertEquals("张伟", ((TextView) row.findViewById(R.id.student_Name)).getText().toString());
		assertEquals("学员评价:教练很耐心，讲解很细致",
				((TextView) row.findViewById(R.id.coach_student_evalute)).getText().toString());
	}
}
