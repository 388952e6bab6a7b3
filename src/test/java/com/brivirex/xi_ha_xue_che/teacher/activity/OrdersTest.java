/*
 * Exercises the coach's order list under Robolectric: openOrders builds the activity with position
 * 3 and waits for the waiting tab to fill. The three pager pages are found through the tag that
 * the support FragmentPagerAdapter gives each page ("android:switcher:" plus pager id plus index).
 * tab and list look fragments up again on every call, so they keep working after a reload or a
 * recreation, which replaces the fragments. Loads finish asynchronously, so every check first
 * waits for an exact adapter row count. Cancel, evaluate and detail screens are built from the
 * intent the list itself started.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.model.Order;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Orders: the three tabs with refresh and paging, cancelling, evaluating and the detail. */
public class OrdersTest extends AppTest {
	/**
	 * Pager indices of the tabs; they are both the index in the fragment tag and the ViewPager's
	 * current item checked in showTab.
	 */
	private static final int FINISHED = 0, CANCELLED = 1, WAITING = 2;

	/**
	 * Kept so tests can pause and resume to make the tabs load again, or recreate the activity;
	 * after recreate, orders must be read from it again.
	 */
	private ActivityController<OrderListActivity> controller;
	private OrderListActivity orders;

	/** Opens the orders as the home screen does (position 3) and waits for the waiting tab's rows. */
	private void openOrders() throws Exception {
		saveCoach();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("position", 3);
		intent.putExtras(bundle);
		// setup() runs create, start and resume, so the pager and its first fragments exist before
		// waitForRows starts checking.
		controller = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
		orders = controller.get();
		// The fixture gives this coach four waiting orders, ten finished ones on the first page
		// (thirteen in all) and three cancelled; every count in these tests rests on that.
		waitForRows(WAITING, 4);
	}

	private Fragment tab(int index) {
		// Returns null until the pager has built that page, which is why waitForRows checks it
		// before anything else.
		return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	private ListView list(int index) {
		return (ListView) tab(index).getView().findViewById(R.id.order_fragment_list);
	}

	/** Switches to a tab by its title and waits until its list holds that many rows. */
	private ListView showTab(int titleId, int index, int rows) throws Exception {
		click(orders.findViewById(titleId));
		// A title click must both move the pager and give that title the main_title_button colour
		// that marks the selected tab.
		assertEquals(index, ((ViewPager) orders.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(orders.getResources().getColor(R.color.main_title_button),
				((TextView) orders.findViewById(titleId)).getCurrentTextColor());
		waitForRows(index, rows);
		return list(index);
	}

	private void waitForRows(final int index, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The fragment, its view and its adapter appear at different moments, so each is
				// checked in turn; the count must match exactly, so a late page or a reset list
				// keeps the wait going.
				return tab(index) != null && tab(index).getView() != null && list(index).getAdapter() != null
						&& list(index).getAdapter().getCount() == rows;
			}
		});
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so rows can be read whether or
		// not the ListView has drawn them.
		return list.getAdapter().getView(position, null, list);
	}

	private static int drawableOf(android.app.Activity a, int id) {
		// The shadow records the resource id a drawable was made from, so the result compares
		// directly with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Opens the cancel screen from the first waiting row's cancel. */
	private OrderCancelCommentActivity openCancel() {
		// The row is built fresh for position 0, so the order cancelled is whichever one is first
		// in the waiting list at that moment.
		click(row(list(WAITING), 0).findViewById(R.id.item_order_cancel));
		return open(OrderCancelCommentActivity.class, nextStarted(orders));
	}

	@Test
	public void eachTabListsItsStatus() throws Exception {
		openOrders();
		assertEquals("我的订单", ((TextView) orders.findViewById(R.id.titlebar_tv)).getText().toString());
		View waiting = row(list(WAITING), 0);
		// The waiting row shows a remaining time with a day separator and a lesson time holding an
		// hour range such as 8:00-9:00.
		assertTrue(text(waiting, R.id.orderwaittime).contains(" 天 "));
		assertEquals("取消订单", text(waiting, R.id.item_order_cancel));
		assertTrue(text(waiting, R.id.item_order_kechengtime).contains(":00-"));

		ListView finished = showTab(R.id.orderlist_finished_order, FINISHED, 10);
		// Every finished order has status 2 and every cancelled one status 3; a filtering fault in
		// either tab would fail here.
		for (Order o : ((OrderFinishedFragment) tab(FINISHED)).listData)
			assertEquals(2, o.getOrderStatus());
		// The first finished order is not yet evaluated, so its evaluate area is visible; the
		// evaluating test hides it.
		assertEquals(View.VISIBLE, row(finished, 0).findViewById(R.id.order_caozuoitem).getVisibility());

		ListView cancelled = showTab(R.id.orderlist_canceled_order, CANCELLED, 3);
		for (Order o : ((OrderCancelFragment) tab(CANCELLED)).listData)
			assertEquals(3, o.getOrderStatus());
		// The first two cancelled rows differ in who cancelled, and only the coach's row carries a
		// reason text.
		assertEquals("教练", text(row(cancelled, 0), R.id.item_order_cancelfrom));
		assertEquals("教学计划变更", text(row(cancelled, 0), R.id.item_order_cancelcomment));
		assertEquals("学员", text(row(cancelled, 1), R.id.item_order_cancelfrom));
		assertEquals(View.GONE, tab(CANCELLED).getView().findViewById(R.id.nodataimage).getVisibility());
	}

	@Test
	public void pullingUpOnFinishedAddsSecondPageAndPullingDownGoesBackToFirst() throws Exception {
		openOrders();
		ListView finished = showTab(R.id.orderlist_finished_order, FINISHED, 10);
		String first = ((OrderFinishedFragment) tab(FINISHED)).listData.get(0).getOrderNumber();
		View pullView = tab(FINISHED).getView().findViewById(R.id.main_pull_refresh_view);
		// Selecting the tenth row brings the list to its bottom, which the pull view needs before
		// an upward drag loads more; idling lets the selection settle first.
		finished.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, 500, 100);
		// The second page adds the remaining three orders: 10 + 3 = 13.
		waitForRows(FINISHED, 13);
		// The first row is unchanged, so the page was appended rather than shown in place of the
		// first.
		assertEquals(first, ((OrderFinishedFragment) tab(FINISHED)).listData.get(0).getOrderNumber());

		finished.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, 100, 500);
		// Pulling down from the top reloads only the first page, back to ten rows.
		waitForRows(FINISHED, 10);
	}

	@Test
	public void cancellingWithChosenReasonMovesOrderToCancelledTab() throws Exception {
		openOrders();
		// Read before cancelling so the order can be traced into the cancelled tab.
		Order order = ((OrderWaitFragment) tab(WAITING)).listData.get(0);
		OrderCancelCommentActivity cancel = openCancel();
		click(cancel.findViewById(R.id.relatvielayout_four));
		// Choosing the fourth reason checks its icon and unchecks the others, so only one reason
		// is picked.
		assertEquals(R.drawable.check_on, drawableOf(cancel, R.id.checkfour));
		assertEquals(R.drawable.check_off, drawableOf(cancel, R.id.checkone));
		click(cancel.findViewById(R.id.item_order_finished));
		waitForToast("取消订单成功");
		assertTrue(cancel.isFinishing());

		// The waiting tab does not refresh on its own; pause and resume make it load again, now
		// with 4 − 1 = 3 rows.
		controller.pause().resume();
		waitForRows(WAITING, 3);
		for (Order o : ((OrderWaitFragment) tab(WAITING)).listData)
			assertFalse(o.getOrderNumber().equals(order.getOrderNumber()));

		ListView cancelled = showTab(R.id.orderlist_canceled_order, CANCELLED, 3);
		// The cancelled tab still holds its earlier three rows until a downward pull reloads it,
		// which gives four.
		pull(tab(CANCELLED).getView().findViewById(R.id.main_pull_refresh_view), 100, 500);
		waitForRows(CANCELLED, 4);
		int i = 0;
		// The new row's position is not fixed, so it is found by order number.
		while (!text(row(cancelled, i), R.id.item_order_bh).equals(order.getOrderNumber()))
			i++;
		assertEquals("教练", text(row(cancelled, i), R.id.item_order_cancelfrom));
		// The text of the fourth reason is what the server stored as the cancel comment.
		assertEquals("联系不上学员", text(row(cancelled, i), R.id.item_order_cancelcomment));
	}

	@Test
	public void evaluatingHidesEvaluateAreaAndEmptyCommentIsRefused() throws Exception {
		openOrders();
		ListView finished = showTab(R.id.orderlist_finished_order, FINISHED, 10);
		click(row(finished, 0).findViewById(R.id.order_caozuoitem));
		Intent started = nextStarted(orders);
		OrderEvaluateActivity evaluate = open(OrderEvaluateActivity.class, started);

		// An empty comment is refused before sending: a toast appears and the screen stays open.
		click(evaluate.findViewById(R.id.submitcomment));
		assertEquals("请您进行评价。。。", ShadowToast.getTextOfLatestToast());
		assertFalse(evaluate.isFinishing());

		((EditText) evaluate.findViewById(R.id.evaluate_coach)).setText("方向盘掌握得很好");
		click(evaluate.findViewById(R.id.submitcomment));
		waitForToast("订单评价成功");
		assertTrue(evaluate.isFinishing());
		assertEquals(11, shadowOf(evaluate).getResultCode());

		// The evaluate screen was built separately, so its result is handed to the list by hand
		// with the intent that started it.
		shadowOf(orders).receiveResult(started, 11, shadowOf(evaluate).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The result makes the finished tab mark its first order as evaluated
				// (iscoachcomment 1), which the row then reflects.
				return ((OrderFinishedFragment) tab(FINISHED)).listData.get(0).getIscoachcomment() == 1;
			}
		});
		View row = row(list(FINISHED), 0);
		assertEquals(View.GONE, row.findViewById(R.id.order_caozuoitem).getVisibility());
		assertEquals("方向盘掌握得很好", text(row, R.id.item_order_studentcomment));
	}

	@Test
	public void rowTapOpensDetailOfThatRowsOrder() throws Exception {
		openOrders();
		Order order = ((OrderWaitFragment) tab(WAITING)).listData.get(0);
		OrderDetailActivity detail = open(OrderDetailActivity.class, tapRow(list(WAITING), 0));
		assertEquals(order.getCoachName(), text(detail.getWindow().getDecorView(), R.id.orderdetail_Name));
		assertEquals(order.getCoachPhone(), text(detail.getWindow().getDecorView(), R.id.orderdetail_phone));
		assertEquals("线下支付", text(detail.getWindow().getDecorView(), R.id.orderdetail_type));
		// 240.0 is the price of two hour slots, matching the two ranges checked in the date below.
		assertEquals("240.0", text(detail.getWindow().getDecorView(), R.id.orderdetail_price));
		String date = text(detail.getWindow().getDecorView(), R.id.orderdetail_date);
		assertTrue(date, date.contains(" 8:00-9:00") && date.contains(" 9:00-10:00"));

		ListView finished = showTab(R.id.orderlist_finished_order, FINISHED, 10);
		Order done = ((OrderFinishedFragment) tab(FINISHED)).listData.get(2);
		// The detail intent carries the tapped row's Order as the "orderdetail" extra; row 2 shows
		// the lookup uses the position and not just the first row.
		assertEquals(done.getOrderId(), ((Order) tapRow(finished, 2).getSerializableExtra("orderdetail")).getOrderId());
	}

	/** Taps the drawn row and returns the intent it started. */
	private Intent tapRow(ListView list, int position) {
		// getChildAt takes the drawn child, which matches the position only while the list is
		// scrolled to the top; performItemClick returns true only when an item click listener ran.
		assertTrue(list.performItemClick(list.getChildAt(position), position, position));
		Intent intent = nextStarted(orders);
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void waitingTabShowsListAgainWhenOrdersComeAfterFailedLoad() throws Exception {
		openOrders();
		String ip = NetInterface.IP;
		// Swapping the path segment sends the next load to a different path, so it fails.
		NetInterface.IP = ip.replace("/api/", "/none/");
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(WAITING).getVisibility() == View.GONE;
			}
		});
		// NetInterface.IP is static, so it is put back before the next reload and before other
		// tests run.
		NetInterface.IP = ip;
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(WAITING).getVisibility() == View.VISIBLE;
			}
		});
		// After the failed load hid the list, a successful one must show it again with all four
		// rows and hide the no-data image.
		assertEquals(View.GONE, tab(WAITING).getView().findViewById(R.id.nodataimage).getVisibility());
		assertEquals(4, list(WAITING).getAdapter().getCount());
	}

	@Test
	public void cancellingAnOrderNoLongerWaitingShowsServerRefusal() throws Exception {
		openOrders();
		OrderCancelCommentActivity first = openCancel();
		// Both screens target the same first waiting order, opened before either one submits.
		OrderCancelCommentActivity stale = openCancel();
		click(first.findViewById(R.id.item_order_finished));
		waitForToast("取消订单成功");
		click(stale.findViewById(R.id.item_order_finished));
		// The second submit reaches the server after the order was already cancelled, so the
		// server refuses it and the screen stays open.
		waitForToast("该订单不是待完成订单，不能取消");
		assertFalse(stale.isFinishing());
		// With every answer now a 500 error, the third submit shows the failure toast instead of
		// the refusal.
		answerAll(500, "{\"code\":500,\"data\":\"服务器内部错误\"}");
		click(stale.findViewById(R.id.item_order_finished));
		waitForToast("取消订单失败");
	}

	@Test
	public void cancellingEveryWaitingOrderShowsNoDataImage() throws Exception {
		openOrders();
		// Each round cancels the first waiting order and then expects one fewer row: 3, 2, 1 and
		// finally 0.
		for (int left = 3; left >= 0; left--) {
			final OrderCancelCommentActivity cancel = openCancel();
			click(cancel.findViewById(R.id.item_order_finished));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return cancel.isFinishing();
				}
			});
			controller.pause().resume();
			waitForRows(WAITING, left);
		}
		// With no orders left, the no-data image replaces the list.
		assertEquals(View.VISIBLE, tab(WAITING).getView().findViewById(R.id.nodataimage).getVisibility());
		assertEquals(View.GONE, list(WAITING).getVisibility());
	}

	/** Rotation: the system rebuilds all three tabs, while the old waiting tab's answer is on its way. */
	@Test
	public void recreatedTabsStillLoadTheirOrders() throws Exception {
		openOrders();
		showTab(R.id.orderlist_finished_order, FINISHED, 10);
		showTab(R.id.orderlist_waited_order, WAITING, 4);
		synchronized (server) { // the server answers after the recreation
			controller.pause().resume();
			controller.recreate();
		}
		// recreate built a new activity instance, so the field is read again before any lookup.
		orders = controller.get();
		waitForRows(WAITING, 4);
		showTab(R.id.orderlist_finished_order, FINISHED, 10);
		showTab(R.id.orderlist_canceled_order, CANCELLED, 3);
	}

	@Test
	public void recycledWaitingRowWithoutPictureDropsPreviousPicture() throws Exception {
		openOrders();
		ListView waiting = list(WAITING);
		// The drawn first row is reused as convertView for position 1, just as the ListView does
		// when it recycles rows.
		View row = waiting.getChildAt(0);
		ImageView icon = (ImageView) row.findViewById(R.id.order_item_img);
		// stands for the picture of the row's first order
		icon.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		((OrderWaitFragment) tab(WAITING)).listData.get(1).setIconpath("");
		waiting.getAdapter().getView(1, row, waiting);
		// An order with an empty icon path must get the default xueyuan_logo instead of keeping
		// the recycled row's bitmap.
		assertEquals(R.drawable.xueyuan_logo, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
