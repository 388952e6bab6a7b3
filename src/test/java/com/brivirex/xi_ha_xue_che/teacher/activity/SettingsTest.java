/*
 * Covers the settings screen and the change-password flow it opens, together with logging in again
 * and logging out. Each test saves the coach and opens UserSettingActivity; openModify then
 * follows the intent that settings started, so modify and the view helper can be used only after
 * it. Push state is read through JPushInterface and saved flags through SaveLocalUserInfo on the
 * Robolectric application, so the assertions check what the activities actually wrote.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Settings: version, push on and off, change password, about, log out. */
public class SettingsTest extends AppTest {

	private UserSettingActivity settings;
	private ModifypwdActivity modify;

	private SaveLocalUserInfo local() {
		return new SaveLocalUserInfo(RuntimeEnvironment.getApplication());
	}

	private boolean pushStopped() {
		return JPushInterface.isPushStopped(RuntimeEnvironment.getApplication());
	}

	private void openSettings() {
		saveCoach();
		settings = open(UserSettingActivity.class);
	}

	/** Opens the change-password screen from settings. */
	private void openModify() {
		openSettings();
		click(settings.findViewById(R.id.linelayout_modifypassword));
		modify = open(ModifypwdActivity.class, nextStarted(settings));
	}

	private TextView view(int id) {
		// Returned as TextView because the fields used are EditTexts and buttons, both of which
		// extend TextView.
		return (TextView) modify.findViewById(id);
	}

	private void requestCode(String phone) throws Exception {
		view(R.id.changepwd_username).setText(phone);
		click(view(R.id.changepwd_getcheck));
	}

	/**
	 * Submit is disabled on the form until a code request succeeds, so the tests wait for it to
	 * become enabled after requestCode.
	 */
	private void waitForSubmitEnabled() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.changepwd_submit).isEnabled();
			}
		});
	}

	private void submit(String code, String pass, String again) {
		// Fails at once when submit is still disabled, rather than clicking a button that does
		// nothing.
		assertTrue(view(R.id.changepwd_submit).isEnabled());
		((EditText) view(R.id.changepwd_putcheck)).setText(code);
		((EditText) view(R.id.changepwd_newpwd)).setText(pass);
		((EditText) view(R.id.changepwd_againpwd)).setText(again);
		click(view(R.id.changepwd_submit));
	}

	@Test
	public void versionShowsManifestNameAndCode() {
		openSettings();
		assertEquals("设置", ((TextView) settings.findViewById(R.id.titlebar_tv)).getText().toString());
		// The version line shows the manifest's version name followed by its version code in
		// parentheses.
		assertEquals("1.0(1)", ((TextView) settings.findViewById(R.id.txtverisonname)).getText().toString());
	}

	@Test
	public void messagesOffAndOnSaveFlagAndStopOrStartPush() {
		// Push is stopped first so the test can see that opening settings with messages on starts
		// it again.
		JPushInterface.stopPush(RuntimeEnvironment.getApplication());
		openSettings();
		ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.txtMessageOff);
		assertTrue(toggle.isChecked());
		assertFalse(pushStopped());

		toggle.performClick();
		// Turning messages off saves flag 0 and stops push; turning them on saves 1 and resumes
		// it.
		assertEquals(0, local().GetMessageIFlag());
		assertTrue(pushStopped());

		// The screen is opened again to check that the toggle takes its state from the saved flag.
		settings = open(UserSettingActivity.class);
		toggle = (ToggleButton) settings.findViewById(R.id.txtMessageOff);
		assertFalse(toggle.isChecked());
		assertTrue(pushStopped());
		toggle.performClick();
		assertEquals(1, local().GetMessageIFlag());
		assertFalse(pushStopped());
	}

	@Test
	public void passwordChangedWithCodeThenLogsInWithNewOne() throws Exception {
		openModify();
		assertEquals("修改密码", view(R.id.titlebar_tv).getText().toString());
		assertFalse(view(R.id.changepwd_submit).isEnabled());
		requestCode(PHONE);
		waitForSubmitEnabled();
		// The code is the one the server last issued for this phone, so it is accepted.
		submit(server.lastCode(PHONE), "654321", "654321");
		waitForToast("密码修改成功");
		Intent intent = nextStarted(modify);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		final LoginActivity login = open(LoginActivity.class, intent);
		((EditText) login.findViewById(R.id.et_mobile)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_code)).setText("654321");
		click(login.findViewById(R.id.btn_login_phone));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void emptyOrDifferentPasswordsAreRefusedBeforeSending() throws Exception {
		openModify();
		requestCode(PHONE);
		waitForSubmitEnabled();
		// Both refusals happen before any request: an empty code, then a confirmation that differs
		// from the new password.
		submit("", "654321", "654321");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		submit(server.lastCode(PHONE), "654321", "111111");
		assertEquals("请重新确认密码", ShadowToast.getTextOfLatestToast());
		// The submit button keeps its text and stays enabled, so the form can be sent again.
		assertEquals("修改密码", view(R.id.changepwd_submit).getText().toString());
		assertTrue(view(R.id.changepwd_submit).isEnabled());
	}

	@Test
	public void wrongCodeIsRefusedByServerAndFormStaysUsable() throws Exception {
		openModify();
		requestCode(PHONE);
		waitForSubmitEnabled();
		// A code the server never issued.
		submit("0000000", "654321", "654321");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String toast = ShadowToast.getTextOfLatestToast();
				// Only the fixed ending of the server's message is checked, because what comes
				// before it may vary.
				return toast != null && toast.endsWith(",请重新提交申请");
			}
		});
		assertTrue(view(R.id.changepwd_submit).isEnabled());
		assertEquals("修改密码", view(R.id.changepwd_submit).getText().toString());
		// No screen was started, so the failed change does not move on to login.
		assertEquals(null, nextStarted(modify));
	}

	@Test
	public void codeRefusedForUnknownPhoneKeepsSubmitDisabled() throws Exception {
		openModify();
		// A seven-digit number is refused on the phone itself; an eleven-digit unregistered one
		// reaches the server and is refused there.
		requestCode("1380000");
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
		requestCode("13900000000");
		waitForToast("该手机号未注册获取验证码失败，请重新获取");
		// After the refusal the code button returns to its first label and stays enabled, while
		// submit stays disabled.
		assertEquals("获取验证码", view(R.id.changepwd_getcheck).getText().toString());
		assertTrue(view(R.id.changepwd_getcheck).isEnabled());
		assertFalse(view(R.id.changepwd_submit).isEnabled());
	}

	@Test
	public void aboutLoadsServerAboutPage() {
		openSettings();
		click(settings.findViewById(R.id.linelayout_about));
		HomeCouponActivity about = open(HomeCouponActivity.class, nextStarted(settings));
		assertEquals("关于嘻哈", ((TextView) about.findViewById(R.id.titlebar_tv)).getText().toString());
		WebView web = (WebView) about.findViewById(R.id.coupon_webview);
		// The address is built from the test server's port, so the about page loads from the same
		// server that NetInterface points at.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/service/sadmin/index.php?action=about",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void logOutBlanksUserStopsPushAndMeShowsDefaultName() {
		saveCoach();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMeActivity.class);
		intent.putExtra("sex", "男");
		// An empty image url, so the screen loads no coach picture.
		intent.putExtra("coachimgurl", "");
		ActivityController<MainMeActivity> me = Robolectric.buildActivity(MainMeActivity.class, intent).setup();
		TextView name = (TextView) me.get().findViewById(R.id.homecoachname);
		assertEquals("王教练", name.getText().toString());

		click(me.get().findViewById(R.id.layout_mysetting));
		Intent toSettings = nextStarted(me.get());
		assertEquals(UserSettingActivity.class.getName(), toSettings.getComponent().getClassName());
		// Me is paused and stopped as it would be behind settings, so restarting it later makes it
		// show the saved user again.
		me.pause().stop();
		settings = open(UserSettingActivity.class, toSettings);
		assertFalse(pushStopped());
		click(settings.findViewById(R.id.linelayout_unregister));
		// Logging out closes settings, stops push and saves a blank user: uid 0 and an empty
		// phone.
		assertTrue(settings.isFinishing());
		assertTrue(pushStopped());
		assertEquals(0, local().getUerInfo().getUid());
		assertEquals("", local().getUerInfo().getPhone());

		me.restart().resume();
		// With the blanked user, Me shows its default name in place of the coach's.
		assertEquals("嘻哈教练", name.getText().toString());
	}
}
