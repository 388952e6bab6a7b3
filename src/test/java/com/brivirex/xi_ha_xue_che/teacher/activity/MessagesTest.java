/*
 * Checks the order-message list, the system notices, the delete screen, the single-message screen
 * and pushed messages. Each check compares what a screen shows with what the server itself
 * returns: serverList posts the same query the app would send, straight to NetInterface.IP, so the
 * tests can also change data behind the app's back and see whether a refresh picks it up.
 * XListView counts a header and a footer among its adapter rows, so row and rows shift and
 * subtract those to get at the real messages. Push tests send JPush-style broadcasts to the app
 * and read the resulting notification or started activity from Robolectric's shadows.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.view.XListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Order messages, system notices, deleting them, one message, and pushed messages. */
public class MessagesTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Asks the server itself (not through the app) for the coach's order messages or notices. */
	private JSONArray serverList(boolean notices) throws Exception {
		// member_id 1 and member_type 2 match the coach that saveCoach stores, so this is the list
		// the screens see.
		JSONObject json = new JSONObject(post(notices ? "get_notice_message.php" : "get_member_message.php",
				"member_id=1&member_type=2&page=1"));
		// Notices come back as a plain data array; order messages sit in data under
		// systemm_message.
		return notices ? json.getJSONArray("data") : json.getJSONObject("data").getJSONArray("systemm_message");
	}

	private String post(String file, String body) throws Exception {
		// The URL is built from NetInterface.IP, so it reaches whichever server the test currently
		// points at.
		HttpURLConnection c = (HttpURLConnection) new URL(NetInterface.IP + file).openConnection();
		// setDoOutput makes HttpURLConnection send a POST carrying the form body.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes Scanner return the whole response as one token.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private ActivityController<HomeMessageActivity> openMessages() throws Exception {
		saveCoach();
		ActivityController<HomeMessageActivity> c = Robolectric.buildActivity(HomeMessageActivity.class).setup();
		final XListView list = (XListView) c.get().findViewById(R.id.messagelst);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes the header and footer, so more than two means at least one
				// message row has loaded.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		return c;
	}

	/** Row i (from 0) of a list, made by the app's adapter; an XListView's rows start after its header. */
	private View row(ListView list, int i) {
		// For a plain ListView the header count is zero, so i is used as is.
		int pos = i + list.getHeaderViewsCount();
		return list.getAdapter().getView(pos, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int icon(View v, int id) {
		// Gives the drawable resource behind the icon, to compare with the read and unread images.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int rows(ListView list) {
		// Only the message rows, without the header and footer.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void messageListShowsOrderMessagesAndNoticeHeaderAndRefreshes() throws Exception {
		HomeMessageActivity a = openMessages().get();
		XListView list = (XListView) a.findViewById(R.id.messagelst);
		JSONArray seeded = serverList(false);
		// Six order messages are seeded.
		assertEquals(6, rows(list));
		int unread = 0;
		for (int i = 0; i < 6; i++) {
			View r = row(list, i);
			JSONObject m = seeded.getJSONObject(i);
			assertEquals("订单通知", text(r, R.id.message_listitem_title));
			// Content longer than 25 characters is cut to its first 25 plus "...".
			assertEquals(m.getString("s_content").substring(0, 25) + "...", text(r, R.id.message_listitem_content));
			assertEquals(m.getString("dt_sender"), text(r, R.id.message_listitem_showdate));
			boolean isUnread = icon(r, R.id.question_listitem_userface) == R.drawable.message_readno;
			// An is_read of "1" is shown with the unread icon, and every other value with the read
			// one.
			assertEquals("1".equals(m.getString("is_read")), isUnread);
			unread += isUnread ? 1 : 0;
		}
		// Four of the six seeded messages are unread.
		assertEquals(4, unread);

		// Header: the newest notice cut to 25 characters, its time, and the unread icon (2 unread).
		JSONObject newest = serverList(true).getJSONObject(0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.messageHeaderLinearlayout).getVisibility());
		assertEquals(newest.getString("s_content").substring(0, 25) + "...", text(a.getWindow().getDecorView(), R.id.systemmessage_content));
		assertEquals(newest.getString("dt_sender"), text(a.getWindow().getDecorView(), R.id.systemmessage_showdate));
		assertEquals(R.drawable.systemmessageyes, icon(a.getWindow().getDecorView(), R.id.systemmessageimageview));
		click(a.findViewById(R.id.messageHeaderLinearlayout));
		assertEquals(HomeSystemMessageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		click(a.findViewById(R.id.titlebar_right_text));
		Intent del = nextStarted(a);
		assertEquals(HomeMessageDeleteActivity.class.getName(), del.getComponent().getClassName());
		// The delete screen is told type 1 for order messages; the notices screen sends 2.
		assertEquals(1, del.getIntExtra("type", 0));

		// Pull down: the list is asked for again and shows what the server now holds.
		post("delete_message.php", "ids=" + seeded.getJSONObject(0).getInt("id") + ",");
		final XListView l = list;
		// Pulling down from 100 to 500 asks for the list again.
		pull(list, 100, 500);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes the header and footer, so 5 means one message is gone.
				return l.getAdapter().getCount() - 2 == 5;
			}
		});
		// The former second message now heads the list.
		assertEquals(seeded.getJSONObject(1).getInt("id") + "", text(row(list, 0), R.id.messager_id));
	}

	@Test
	public void noMessagesShowsNoDataAndNothingToDelete() throws Exception {
		// All six seeded order messages are deleted first, so the screen loads an empty list.
		post("delete_message.php", "ids=1,2,3,4,5,6,");
		saveCoach();
		final HomeMessageActivity a = open(HomeMessageActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.id_select_nodata).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, a.findViewById(R.id.messagelst).getVisibility());
		click(a.findViewById(R.id.titlebar_right_text));
		assertEquals("没有可删除的消息", ShadowToast.getTextOfLatestToast());
		// Null means the delete button started nothing.
		assertNull(nextStarted(a));
	}

	@Test
	public void readingOneShowsItAndMarksItRead() throws Exception {
		ActivityController<HomeMessageActivity> c = openMessages();
		HomeMessageActivity a = c.get();
		final XListView list = (XListView) a.findViewById(R.id.messagelst);
		final JSONObject m = serverList(false).getJSONObject(0);
		// The first message starts out unread.
		assertEquals("1", m.getString("is_read"));
		View r = row(list, 0);
		// Position 1 because position 0 is the list's header.
		list.performItemClick(r, 1, 0);
		Intent open = nextStarted(a);
		assertEquals(MesageReminderActivity.class.getName(), open.getComponent().getClassName());

		MesageReminderActivity show = open(MesageReminderActivity.class, open);
		assertEquals(m.getString("s_content"), text(show.getWindow().getDecorView(), R.id.message_listitem_showtitle));
		assertEquals(m.getString("dt_sender"), text(show.getWindow().getDecorView(), R.id.message_listitem_showfrom));
		// Opening the message marks it read on the server; polling waits for that request to land.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !"1".equals(serverList(false).getJSONObject(0).getString("is_read"));
			}
		});

		// Back on the list, it reloads and the row shows read.
		c.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon(row(list, 0), R.id.question_listitem_userface) == R.drawable.message_readyes;
			}
		});
	}

	@Test
	public void tappingRowWhileReloadIsPendingOpensThatMessage() throws Exception {
		HomeMessageActivity a = openMessages().get();
		XListView list = (XListView) a.findViewById(R.id.messagelst);
		pull(list, 100, 500);
		// The tap comes while the pull's reload is still out, and it must open the row that is
		// showing.
		list.performItemClick(row(list, 1), 2, 0);
		Intent open = nextStarted(a);
		// The message's content travels in JPush's alert extra.
		assertEquals(serverList(false).getJSONObject(1).getString("s_content"), open.getStringExtra(JPushInterface.EXTRA_ALERT));
	}

	@Test
	public void deleteAndSelectAllWithNoListLoadedDoNothing() throws Exception {
		// Requests go to a path where the load fails, so the delete screen never gets a list.
		NetInterface.IP = NetInterface.IP.replace("/api/", "/none/");
		HomeMessageDeleteActivity d = open(HomeMessageDeleteActivity.class);
		waitForToast("获取订单消息出错,请重新操作");
		click(d.findViewById(R.id.btnDelete));
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		TextView all = (TextView) d.findViewById(R.id.btnSelectAll);
		click(all);
		// With nothing loaded, select all leaves its label unchanged.
		assertEquals("全选", all.getText().toString());
	}

	private HomeMessageDeleteActivity openDelete(int type) throws Exception {
		saveCoach();
		// The type extra picks which list the delete screen loads.
		Intent i = new Intent(app, HomeMessageDeleteActivity.class).putExtra("type", type);
		final HomeMessageDeleteActivity d = open(HomeMessageDeleteActivity.class, i);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) d.findViewById(R.id.lvListView);
				// The adapter appears once the list has loaded.
				return lv.getAdapter() != null;
			}
		});
		return d;
	}

	@Test
	public void deletingSelectedMessagesRemovesThemHereAndOnServer() throws Exception {
		HomeMessageDeleteActivity d = openDelete(1);
		ListView lv = (ListView) d.findViewById(R.id.lvListView);
		assertEquals("订单通知", text(d.getWindow().getDecorView(), R.id.systemmessagetitle));
		JSONArray before = serverList(false);
		assertEquals(6, rows(lv));
		((CheckBox) row(lv, 1).findViewById(R.id.cbCheckBox)).setChecked(true);
		lv.performItemClick(row(lv, 3), 3, 0);
		click(d.findViewById(R.id.btnDelete));
		// The rows leave the screen at once, before the server confirms with the toast.
		assertEquals(4, rows(lv));
		waitForToast("消息删除完成");

		JSONArray after = serverList(false);
		assertEquals(4, after.length());
		// Removing positions 1 and 3 from 0 to 5 leaves 0, 2, 4 and 5, in order.
		int[] kept = { 0, 2, 4, 5 };
		for (int i = 0; i < 4; i++) {
			int id = before.getJSONObject(kept[i]).getInt("id");
			assertEquals(id, after.getJSONObject(i).getInt("id"));
			assertEquals(before.getJSONObject(kept[i]).getString("dt_sender"), text(row(lv, i), R.id.message_listitem_showdate));
		}
	}

	@Test
	public void deletingWithNothingSelectedSaysChooseAndSendsNothing() throws Exception {
		HomeMessageDeleteActivity d = openDelete(1);
		ListView lv = (ListView) d.findViewById(R.id.lvListView);
		click(d.findViewById(R.id.btnDelete));
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		assertEquals(6, rows(lv));
		assertEquals(6, serverList(false).length());
	}

	@Test
	public void noticesListAndSelectAllDeletesThem() throws Exception {
		saveCoach();
		final HomeSystemMessageActivity s = open(HomeSystemMessageActivity.class);
		final ListView list = (ListView) s.findViewById(R.id.messagelst);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		JSONArray notices = serverList(true);
		assertEquals(4, rows(list));
		for (int i = 0; i < 4; i++) {
			View r = row(list, i);
			assertEquals("系统通知", text(r, R.id.message_listitem_title));
			assertEquals(notices.getJSONObject(i).getString("dt_sender"), text(r, R.id.message_listitem_showdate));
			assertEquals(notices.getJSONObject(i).getInt("id") + "", text(r, R.id.messager_id));
			// The first two notices are unread and the rest read.
			assertEquals(i < 2 ? R.drawable.message_readno : R.drawable.message_readyes, icon(r, R.id.question_listitem_userface));
		}
		list.performItemClick(row(list, 2), 2, 0);
		Intent open = nextStarted(s);
		assertEquals(MesageReminderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(notices.getJSONObject(2).getString("s_content"), open.getStringExtra(JPushInterface.EXTRA_ALERT));

		click(s.findViewById(R.id.titlebar_right_text));
		Intent del = nextStarted(s);
		// Type 2 means notices.
		assertEquals(2, del.getIntExtra("type", 0));
		HomeMessageDeleteActivity d = openDelete(2);
		assertEquals("系统通知", text(d.getWindow().getDecorView(), R.id.systemmessagetitle));
		TextView all = (TextView) d.findViewById(R.id.btnSelectAll);
		click(all);
		assertEquals("全不选", all.getText().toString());
		click(d.findViewById(R.id.btnDelete));
		waitForToast("消息删除完成");
		assertEquals(0, rows((ListView) d.findViewById(R.id.lvListView)));
		assertEquals(0, serverList(true).length());
		// Deleting notices leaves the six order messages alone.
		assertEquals(6, serverList(false).length());

		// Back on the notices, they are loaded again: none left.
		shadowOf(s).receiveResult(del, 0, null);
		// A row tapped while that reload is pending opens the notice it shows.
		list.performItemClick(row(list, 2), 2, 0);
		// The adapter still holds the old notices until the reload answers, so row 2 still opens
		// the third notice.
		assertEquals(notices.getJSONObject(2).getString("s_content"), nextStarted(s).getStringExtra(JPushInterface.EXTRA_ALERT));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.findViewById(R.id.id_select_nodata).getVisibility() == View.VISIBLE;
			}
		});
		// Once the reload brings back no notices, the empty view replaces the list.
		assertEquals("没有消息", text(s.getWindow().getDecorView(), R.id.id_select_nodata_textview));
	}

	private Intent push(String action) {
		Intent i = new Intent(action);
		// The category and package match the app's own receiver, and setPackage keeps the
		// broadcast inside the app.
		i.addCategory(app.getPackageName());
		i.setPackage(app.getPackageName());
		return i;
	}

	private Notification shownNotification() {
		// Reads the notification posted under id 100, or null when none was posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
	}

	@Test
	public void pushedMessageWhileHomeInFrontPostsNotificationOpeningMessages() throws Exception {
		saveCoach();
		open(MainActivity.class);
		// The home screen is open and in front when the message arrives.
		app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "学员李明预约了您明天的课程"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownNotification() != null;
			}
		});
		Notification n = shownNotification();
		assertEquals("嘻哈学车", shadowOf(n).getContentTitle().toString());
		assertEquals("学员李明预约了您明天的课程", shadowOf(n).getContentText().toString());
		// The notification's intent opens the order-message list.
		Intent target = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HomeMessageActivity.class.getName(), target.getComponent().getClassName());
	}

	@Test
	public void pushedMessageWithHomeNotInFrontPostsNothing() throws Exception {
		saveCoach();
		// Pausing puts the home screen out of front before the message arrives.
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "x"));
		// Idling delivers the broadcast before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shownNotification());
	}

	@Test
	public void openedPushNotificationShowsMessageWithCurrentTime() throws Exception {
		saveCoach();
		long now = System.currentTimeMillis();
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "嘻哈学车")
				.putExtra(JPushInterface.EXTRA_ALERT, "明天上午的课程已改到下午"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The activity is started from the application, not from an activity.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(MesageReminderActivity.class.getName(), started.getComponent().getClassName());
		// A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		MesageReminderActivity show = open(MesageReminderActivity.class, started);
		View v = show.getWindow().getDecorView();
		assertEquals("明天上午的课程已改到下午", text(v, R.id.message_listitem_showtitle));
		long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(v, R.id.message_listitem_showfrom)).getTime();
		// A pushed message has no send time, so the screen shows the time it opened, which must be
		// within a minute of now.
		assertTrue(Math.abs(shown - now) < 60000);
	}
}
