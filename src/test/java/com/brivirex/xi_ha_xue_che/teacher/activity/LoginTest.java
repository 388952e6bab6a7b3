/*
 * Checks the login screen and password recovery against the seeded server. A login is typed and
 * sent through typeLogin; a successful one is recognised by the login screen finishing and
 * starting MainActivity, and what was saved is read back through SaveLocalUserInfo. Phone checks
 * and password-match checks happen on the device, and each test shows that nothing was sent by an
 * unchanged button or label. The recovery tests build ForgetpwdActivity from the intent the login
 * screen starts, request a code, and read that code straight from the server.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.brivirex.xi_ha_xue_che.teacher.model.UserInfo;
import com.brivirex.xi_ha_xue_che.teacher.utils.SaveLocalUserInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and recovering a forgotten password. */
public class LoginTest extends AppTest {

	/**
	 * Set by typeLogin and openForgetFromLogin and read by waitForMain, so one of those must run
	 * first.
	 */
	private LoginActivity login;

	private void typeLogin(String phone, String pass) {
		// A fresh login screen on every call.
		login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
		((EditText) login.findViewById(R.id.et_code)).setText(pass);
		click(login.findViewById(R.id.btn_login_phone));
	}

	private UserInfo saved() {
		// Reads the user saved on the device, as the screens would.
		return new SaveLocalUserInfo(RuntimeEnvironment.getApplication()).getUerInfo();
	}

	private void waitForMain() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The login screen finishes only after a successful login answer has been handled.
				return login.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void rightPasswordSavesCoachAndOpensHome() throws Exception {
		typeLogin(PHONE, PASS);
		waitForMain();
		assertEquals(1, saved().getUid());
		assertEquals(PHONE, saved().getPhone());
		assertEquals("王教练", saved().getUserName());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndSavesNothing() throws Exception {
		typeLogin(PHONE, "wrong");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The button is disabled while the request is out and enabled again when the
				// refusal arrives, so that is the point to look at the toast.
				return login.findViewById(R.id.btn_login_phone).isEnabled();
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(",请重新登陆"));
		assertFalse(login.isFinishing());
		// A uid of -1 means no user was saved.
		assertEquals(-1, saved().getUid());
	}

	@Test
	public void badPhoneIsRefusedBeforeSending() {
		typeLogin("", PASS);
		// An empty phone is refused before any request.
		assertEquals("手机号码 不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_mobile)).setText("1380000");
		click(login.findViewById(R.id.btn_login_phone));
		// A seven-digit number is refused as well.
		assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
		// The button stays enabled, which shows no request was started.
		assertTrue(((Button) login.findViewById(R.id.btn_login_phone)).isEnabled());
	}

	private ForgetpwdActivity forget;

	private void openForgetFromLogin() {
		login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_mobile)).setText(PHONE);
		// The phone typed on the login screen is carried over to the recovery screen.
		click(login.findViewById(R.id.btn_forget));
		Intent intent = nextStarted(login);
		forget = open(ForgetpwdActivity.class, intent);
		assertEquals(PHONE, ((EditText) forget.findViewById(R.id.forgetpwd_username)).getText().toString());
	}

	private void submitForget(String code, String pass, String again) {
		((EditText) forget.findViewById(R.id.forgetpwd_putcheck)).setText(code);
		((EditText) forget.findViewById(R.id.forgetpwd_newpwd)).setText(pass);
		((EditText) forget.findViewById(R.id.forgetpwd_againpwd)).setText(again);
		click(forget.findViewById(R.id.forgetpwd_submit));
	}

	@Test
	public void forgottenPasswordIsResetWithCodeAndThenLogsIn() throws Exception {
		openForgetFromLogin();
		click(forget.findViewById(R.id.forgetpwd_getcheck));
		// The countdown text shows that the code request has been answered.
		waitForText((android.widget.TextView) forget.findViewById(R.id.forgetpwd_getcheck), "秒后可重新发送");
		// lastCode reads the code the server issued for this phone, standing in for the text
		// message.
		submitForget(server.lastCode(PHONE), "654321", "654321");
		waitForToast("成功获取密码");
		Intent back = nextStarted(forget);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

		// The login screen is built from the intent recovery started, so the phone is already
		// filled in.
		login = open(LoginActivity.class, back);
		assertEquals(PHONE, ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
		((EditText) login.findViewById(R.id.et_code)).setText("654321");
		click(login.findViewById(R.id.btn_login_phone));
		// Logging in with the new password proves the server stored it.
		waitForMain();
	}

	@Test
	public void wrongCodeIsRefusedAndDifferentPasswordsNeverSent() throws Exception {
		openForgetFromLogin();
		// No code was requested in this test, so the server must refuse this one.
		submitForget("0000000", "654321", "654321");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String toast = ShadowToast.getTextOfLatestToast();
				return toast != null && toast.endsWith(",请重新获取新密码");
			}
		});

		submitForget("0000000", "654321", "111111");
		// Different passwords are refused on the device.
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		// The submit label is unchanged, which shows no request was started for the mismatched
		// pair.
		assertEquals("完成", ((android.widget.TextView) forget.findViewById(R.id.forgetpwd_submit)).getText().toString());
	}
}
