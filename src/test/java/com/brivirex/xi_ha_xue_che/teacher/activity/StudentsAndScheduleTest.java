/*
 * Covers the students list with its paging, a student's details, and the weekly schedule of hour
 * slots that the coach opens and saves. Student tests open StudentListActivity and wait for the
 * first page of ten; schedule tests open PriceListActivity and find each day's page by the
 * FragmentPagerAdapter tag. A day page counts as loaded only once its list shows six rows, and the
 * pager builds the shown day together with its neighbours, so waits cover that range of days.
 * Saving sends the slots changed since loading, and the tests reopen the screen to read back what
 * the server stored.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivirex.xi_ha_xue_che.teacher.activity.adapter.TimeAdapter;
import com.brivirex.xi_ha_xue_che.teacher.model.BookTimeList;
import com.brivirex.xi_ha_xue_che.teacher.model.StudentInfo;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The students, a student's details, and the weekly schedule. */
public class StudentsAndScheduleTest extends AppTest {

	private void waitForCount(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may be missing until the first load finishes, so it is checked
				// before its count.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private static int drawableRes(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private StudentListActivity students;
	private ListView studentList;

	private void openStudents() throws Exception {
		saveCoach();
		students = open(StudentListActivity.class);
		studentList = (ListView) students.findViewById(R.id.student_list);
		waitForCount(studentList, 10);
	}

	@Test
	public void studentListShowsFirstPageAndPullUpAppendsTheSecond() throws Exception {
		openStudents();
		View row = studentList.getAdapter().getView(0, null, studentList);
		assertEquals("张伟", text(row, R.id.student_name));
		assertEquals("13910000101", text(row, R.id.student_phone));
		assertEquals("科目二学习中", text(row, R.id.kemu));
		// The picture and sex icons are compared by the resource ids they were made from.
		assertEquals(R.drawable.f3, drawableRes(row, R.id.student_item_img));
		assertEquals(R.drawable.man, drawableRes(row, R.id.student_sex));
		assertEquals(View.GONE, students.findViewById(R.id.nodataimage).getVisibility());

		final View pullView = students.findViewById(R.id.main_pull_refresh_view);
		// Scrolling to the last row lets an upward drag load the next page, which adds three rows:
		// 10 + 3 = 13.
		studentList.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, 500, 100);
		waitForCount(studentList, 13);
		assertEquals("朱婷", ((StudentInfo) studentList.getAdapter().getItem(12)).getUsername());

		// the empty third page keeps the rows shown, without duplicates
		studentList.setSelection(12);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, 500, 100);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Child 2 of the pull view is the footer label; once it is back to its resting
				// text the pull has ended, even though the row count stays the same.
				return "上拉加载更多".equals(((TextView) ((ViewGroup) pullView).getChildAt(2)).getText().toString());
			}
		});
		assertEquals(13, studentList.getAdapter().getCount());

		// pulling down starts again from the first page
		studentList.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, 100, 500);
		waitForCount(studentList, 10);
	}

	@Test
	public void failedPullUpAsksForTheSamePageAgain() throws Exception {
		openStudents();
		final View pullView = students.findViewById(R.id.main_pull_refresh_view);
		String ip = NetInterface.IP;
		// The next load goes to a different path and fails, and the footer must still reset.
		NetInterface.IP = ip.replace("/api/", "/none/");
		studentList.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, 500, 100);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "上拉加载更多".equals(((TextView) ((ViewGroup) pullView).getChildAt(2)).getText().toString());
			}
		});
		NetInterface.IP = ip;
		// With the address restored, the same upward pull must get the second page, so the failed
		// pull did not move the page number on.
		pull(pullView, 500, 100);
		waitForCount(studentList, 13);
	}

	private StudentDetailNewActivity openStudent(int position) throws Exception {
		openStudents();
		// A null view is enough here, since only the position picks the student.
		studentList.performItemClick(null, position, position);
		Intent intent = nextStarted(students);
		assertEquals(StudentDetailNewActivity.class.getName(), intent.getComponent().getClassName());
		StudentDetailNewActivity detail = open(StudentDetailNewActivity.class, intent);
		// The lesson count ends in this character once loaded, so its appearance shows that the
		// details have arrived.
		waitForText((TextView) detail.findViewById(R.id.id_xuechenumber), "次");
		return detail;
	}

	@Test
	public void studentDetailsShowRecordsAndFeeTotal() throws Exception {
		// 张伟 has two finished lessons with this coach: slots 1+2 (240) and slot 4 (150).
		StudentDetailNewActivity detail = openStudent(0);
		View v = detail.getWindow().getDecorView();
		assertEquals("张伟", text(v, R.id.mine_info_name));
		assertEquals("C1普通班", text(v, R.id.mine_info_banzhi));
		assertEquals("科目二学习中", text(v, R.id.id_xuechestatus));
		// The two lessons cover 2 + 1 = 3 hours and cost 240 + 150 = 390.
		assertEquals("2次", text(v, R.id.id_xuechenumber));
		assertEquals("3小时", text(v, R.id.id_xuechesumtime));
		assertEquals("¥390.0", text(v, R.id.id_xuechesummoney));
		ListView records = (ListView) detail.findViewById(R.id.mine_evaluate_list);
		assertEquals(2, records.getAdapter().getCount());
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("240", text(row, R.id.mine_tuition_item));
		assertEquals("线下支付", text(row, R.id.mine_zhifufangshi));
		assertEquals(View.GONE, detail.findViewById(R.id.nostudyimageview).getVisibility());

		click(detail.findViewById(R.id.infophone));
		Intent dial = nextStarted(detail);
		// The phone button starts a dial intent with the student's number as a tel: URI.
		assertEquals("tel:13910000101", dial.getDataString());
	}

	@Test
	public void studentWithoutLessonsShowsNoStudyImage() throws Exception {
		// 吴敏 (row 8) has no finished lessons
		StudentDetailNewActivity detail = openStudent(8);
		// With no lessons the count reads zero, and the no-study image replaces the records list.
		assertEquals("0次", text(detail.getWindow().getDecorView(), R.id.id_xuechenumber));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.nostudyimageview).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.mine_evaluate_list).getVisibility());
	}

	@Test
	public void coachWithoutStudentsSeesNoDataImage() throws Exception {
		UserInfo user = new UserInfo();
		user.setUid(2); // a coach the server does not know: its refusal carries no students
		user.setPhone("13800000002");
		new SaveLocalUserInfo(RuntimeEnvironment.getApplication()).setUserInfo(user);
		students = open(StudentListActivity.class);
		final View empty = students.findViewById(R.id.nodataimage);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		// With no students, the pull view is hidden and the no-data image is shown.
		assertEquals(View.GONE, students.findViewById(R.id.main_pull_refresh_view).getVisibility());
	}

	// ---------------------------------------------------------------- schedule

	private PriceListActivity schedule;

	private PriceListActivity openSchedule() throws Exception {
		saveCoach();
		schedule = open(PriceListActivity.class);
		// Opening shows day 0, and the pager also builds day 1 beside it.
		waitForDays(0, 1);
		return schedule;
	}

	/** Waits for those days' pages to show their six slots. */
	private void waitForDays(final int from, final int to) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each day has six hour slots, so six drawn rows mean that page has loaded.
				for (int d = from; d <= to; d++)
					if (dayList(d) == null || dayList(d).getChildCount() != 6)
						return false;
				return true;
			}
		});
	}

	private ListView dayList(int day) {
		Fragment f = schedule.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.price_pager + ":" + day);
		// Returns null until that day's fragment, view and adapter all exist, so waitForDays keeps
		// waiting through each stage.
		ListView list = f == null || f.getView() == null ? null
				: (ListView) f.getView().findViewById(R.id.time_fragment_list);
		return list == null || list.getAdapter() == null ? null : list;
	}

	/** Shows that day's page and waits for it and its neighbours, which load with it. */
	private ListView showDay(int day, int tab) throws Exception {
		click(schedule.findViewById(tab));
		// Neighbours load with the shown day, so day 3 waits for days 2 to 4.
		waitForDays(day - 1, day + 1);
		return dayList(day);
	}

	@Test
	public void openingASlotAndSavingShowsItOpenOnReload() throws Exception {
		openSchedule();
		String day3 = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("MM-dd"));
		// Each tab shows the date of its day as MM-dd, so the Thursday tab is labelled with today
		// plus three days.
		assertEquals(day3, ((TextView) schedule.findViewById(R.id.part_week_thursday)).getText().toString());
		ListView list = showDay(3, R.id.part_week_thursday);
		// day 3: slot 1 (08:00-09:00) closed, slots 5 and 6 booked
		View first = list.getChildAt(0);
		assertEquals("08:00-09:00", text(first, R.id.price_TimeSlok));
		assertEquals("不可预约", text(first, R.id.price_status));
		assertEquals("已被预约", text(list.getChildAt(4), R.id.price_status));
		// A booked slot has no toggle, so it cannot be opened or closed.
		assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.check_list_item).getVisibility());

		first.findViewById(R.id.check_list_item).performClick();
		click(schedule.findViewById(R.id.titlebar_right_text));
		waitForToast("保存完成");

		// Opening the screen again loads the saved slots from the server.
		openSchedule();
		list = showDay(3, R.id.part_week_thursday);
		assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.check_list_item)).isChecked());
		assertEquals("可预约", text(list.getChildAt(0), R.id.price_status));
		assertEquals("已被预约", text(list.getChildAt(5), R.id.price_status));
	}

	@Test
	public void savingWithNothingChangedIsRefused() throws Exception {
		openSchedule();
		// the shown day's tab again: its rows are not drawn anew, so nothing is pending
		click(schedule.findViewById(R.id.part_week_monday));
		click(schedule.findViewById(R.id.titlebar_right_text));
		assertEquals("请修改设置，才能保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingTwiceKeepsEverySlot() throws Exception {
		openSchedule();
		// today: slot 4 closed, slots 1-3, 5 and 6 open
		ListView list = dayList(0);
		list.getChildAt(3).findViewById(R.id.check_list_item).performClick();
		click(schedule.findViewById(R.id.titlebar_right_text));
		waitForToast("保存完成");
		// Cleared so the second wait sees only the toast from the second save.
		ShadowToast.reset();
		click(schedule.findViewById(R.id.titlebar_right_text));
		waitForToast("保存完成");

		openSchedule();
		// Slot 4 was opened and both saves went through, so all six slots are open.
		for (int i = 0; i < 6; i++)
			assertEquals("可预约", text(dayList(0).getChildAt(i), R.id.price_status));
	}

	@Test
	public void openingOnAGivenDayShowsAndSavesThatDay() throws Exception {
		saveCoach();
		// The position extra opens the schedule on day 3, which the tab's highlight colour
		// confirms.
		schedule = open(PriceListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PriceListActivity.class).putExtra("position", 3));
		waitForDays(2, 4);
		assertEquals(schedule.getResources().getColor(R.color.main_title_button),
				((TextView) schedule.findViewById(R.id.part_week_thursday)).getCurrentTextColor());
		// day 3: slot 1 closed; opening it is saved for day 3
		dayList(3).getChildAt(0).findViewById(R.id.check_list_item).performClick();
		click(schedule.findViewById(R.id.titlebar_right_text));
		waitForToast("保存完成");
		openSchedule();
		assertEquals("可预约", text(showDay(3, R.id.part_week_thursday).getChildAt(0), R.id.price_status));
	}

	@Test
	public void swipingToAnotherDayLeavesNothingPending() throws Exception {
		openSchedule();
		// a change on today, then a swipe to day 1, which builds day 2 unseen: neither is saved for day 1
		dayList(0).getChildAt(3).findViewById(R.id.check_list_item).performClick();
		((ViewPager) schedule.findViewById(R.id.price_pager)).setCurrentItem(1);
		waitForDays(0, 2);
		click(schedule.findViewById(R.id.titlebar_right_text));
		assertEquals("请修改设置，才能保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toggleKeepsOpenSlotsWhoseRowsAreNotBuiltYet() throws Exception {
		openSchedule();
		// today: slot 4 closed, the others open; only the first row is built
		List<BookTimeList> slots = new ArrayList<BookTimeList>();
		for (int i = 0; i < 6; i++)
			slots.add((BookTimeList) dayList(0).getAdapter().getItem(i));
		String today = ((TextView) schedule.findViewById(R.id.part_week_monday)).getText().toString().trim();
		// A separate adapter on today's slots builds only row 0; the toggle must still keep the
		// open slots whose rows were never built.
		View row = new TimeAdapter(schedule, slots, today).getView(0, null, dayList(0));
		row.findViewById(R.id.check_list_item).performClick();
		// Slot 1 is turned off and slot 4 was already closed, so the open ones remain, each
		// followed by a comma: 2,3,5,6,.
		assertEquals("2,3,5,6,", schedule.timeConfigId);
	}

	@Test
	public void refusedDayLoadClosesItsDialog() throws Exception {
		openSchedule();
		UserInfo user = new UserInfo();
		user.setUid(2); // a coach the server does not know: it refuses the days not loaded yet
		user.setPhone("13800000002");
		new SaveLocalUserInfo(RuntimeEnvironment.getApplication()).setUserInfo(user);
		// Cleared so that the count starts at zero for the three refused days.
		ShadowToast.reset();
		click(schedule.findViewById(R.id.part_week_thursday));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() == 3; // days 2, 3 and 4
			}
		});
		// Each refused load must close the dialog it opened.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
	}
}
