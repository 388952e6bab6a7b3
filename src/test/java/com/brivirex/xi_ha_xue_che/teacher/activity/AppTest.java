/*
 * Base class for the Robolectric screen tests. Before each test it starts an ApiServer on a free
 * port and rewrites the static NetInterface.IP so every request the app builds goes to that
 * server. After each test it cancels Volley's pending requests, lets the main looper catch up, and
 * stops the servers. Volley answers come back on other threads and are posted to the main looper,
 * so waitFor keeps idling that looper and polling a condition until it holds or ten seconds pass.
 * The remaining helpers open screens, click, pull lists and read the next started intent.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.ApiServer;


import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.network.InitVolley;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: a fresh replacement server on 127.0.0.1 for each test, the app pointed
 * at it, and waiting for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The seeded coach's login; LoginTest expects the server to accept this pair, so both must
	 * match what ApiServer seeds.
	 */
	protected static final String PHONE = "13800000000";
	protected static final String PASS = "123456";
	protected ApiServer server;
	/**
	 * Set only by answerAll. JUnit builds a new instance for each test method, so a server from
	 * one test is never seen by the next.
	 */
	private HttpServer other;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and getPort then reports the one actually
		// bound.
		server = new ApiServer(0);
		server.start();
		// NetInterface.IP is static and shared by all screens, so it is reset before every test;
		// file names such as get_member_message.php are appended to it.
		NetInterface.IP = "http://127.0.0.1:" + server.getPort() + "/service/api/";
	}

	@After
	public void stopServer() {
		// Volley's queue and image loader outlive a test, but the main looper's queue does not: drop
		// what is still loading and let the loader's late hand-over run, or it never hands over again.
		RequestQueue queue = InitVolley.getInstance().getHttpQueue();
		if (queue != null) {
			// Matches every request, whatever its tag, so no answer from this test is delivered
			// into the next one.
			queue.cancelAll(new RequestQueue.RequestFilter() {
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
		// The 100 ms lets the image loader's delayed hand-over run while the servers still exist,
		// before they are stopped below.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		server.stop();
		if (other != null) {
			other.stop(0);
		}
	}

	/** Points the app at a server that gives every request this HTTP status and body. */
	protected void answerAll(final int status, final String body) throws Exception {
		// Binds to a free loopback port with the default backlog.
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context "/" matches every path, so every API file gets the same status and body.
		other.createContext("/", ex -> {
			byte[] b = body.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// The length is the UTF-8 byte count, not body.length(): each Chinese character takes
			// three bytes, so a character count would truncate the body.
			ex.sendResponseHeaders(status, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		other.start();
		// From here on the app talks only to this server; the ApiServer keeps running unused until
		// stopServer.
		NetInterface.IP = "http://127.0.0.1:" + other.getAddress().getPort() + "/service/api/";
	}

	/** Saves the seeded coach as the logged-in user, as LoginActivity does after a login. */
	protected void saveCoach() {
		UserInfo user = new UserInfo();
		// Uid 1 is the member_id MessagesTest sends when it queries the server directly, so the
		// screens and those queries see the same coach.
		user.setUid(1);
		user.setPhone(PHONE);
		user.setPassword(PASS);
		user.setUserName("王教练");
		new SaveLocalUserInfo(RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and makes it visible, so the
		// first loads have already been sent on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Idles the main looper until the condition holds, at most ten seconds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline uses wall-clock time because Volley's network threads run in real time, not
		// on the paused looper clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything already due on the main looper, which is where Volley delivers its
			// answers.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so one that becomes true on the last
			// pass still passes.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// Gives the network threads time to answer before the next pass.
			Thread.sleep(20);
		}
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Calling equals on the expected text makes a null latest toast simply count as
				// not yet.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().contains(text);
			}
		});
	}

	protected void click(View view) {
		// performClick returns false when the view has no click listener, so this also fails on a
		// view that does nothing; the idle then runs whatever the click posted.
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down at y1, moved to y2 and lifted: 100->500 pulls down, 500->100 pulls up. */
	protected static void pull(View view, int y1, int y2) {
		// All three events share the same down time, with the move and lift 10 ms and 20 ms after
		// it, at a fixed x of 50.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y2, 0));
	}

	protected Intent nextStarted(Activity activity) {
		// Robolectric removes the intent it returns, so each call yields the next start, or null
		// when there is none.
		return shadowOf(activity).getNextStartedActivity();
	}
}
