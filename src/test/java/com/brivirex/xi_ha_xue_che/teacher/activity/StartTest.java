/*
 * Launches the app as Android would: it resolves the manifest's launcher intent, builds that
 * activity, prints the visible texts of its view tree and checks that the login screen has its
 * phone and code fields.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: resolves the manifest's launcher intent as Android does, opens that activity and
 * prints what the screen shows. With -Dapp.server=URL it talks to that server (see README).
 */
public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginScreen() {
		// When the system property is set, the run talks to that server in place of the one
		// AppTest provides.
		if (System.getProperty("app.server") != null) {
			NetInterface.IP = System.getProperty("app.server");
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolved through Robolectric's package manager, which reads the manifest; a null result
		// means no launcher activity matches.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertNotNull(info);
		Activity screen = Robolectric.buildActivity(launchedClass(info), launch).setup().get();
		System.out.println("Started " + info.activityInfo.name + ":");
		print(screen.getWindow().getDecorView());

		assertEquals(LoginActivity.class, screen.getClass());
		assertNotNull((EditText) screen.findViewById(R.id.et_mobile));
		assertNotNull((EditText) screen.findViewById(R.id.et_code));
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> launchedClass(ResolveInfo info) {
		try {
			// activityInfo.name is the fully qualified class name, so it can be loaded directly.
			return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void print(View view) {
		// Invisible and gone views are skipped, and their children with them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in parentheses, so blank inputs still show what they
			// ask for.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
