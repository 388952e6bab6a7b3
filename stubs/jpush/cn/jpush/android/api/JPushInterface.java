package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for the JPush push SDK, which no package registry serves. There is no push service:
 * it keeps whether push is on and the alias, answers setAlias through the callback, and names the
 * intents and extras that the app's push receiver reads. A test sends those intents itself.
 */
public class JPushInterface {
	/** A custom message arrived; its text is in EXTRA_MESSAGE, its extras in EXTRA_EXTRA. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
	/** The user opened a push notification; title and text are in the extras below. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.api.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.api.ALERT";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.api.NOTIFICATION_TITLE";

	private static boolean stopped = false;
	private static String alias = "";

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/**
	 * Keeps the alias and answers 0 (success) through the callback at once.
	 */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, alias, Collections.<String>emptySet());
		}
	}

	public static void onPause(Context context) {
	}
}
