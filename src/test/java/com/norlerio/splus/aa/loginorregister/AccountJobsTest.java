/*
 * Robolectric tests drive the account screens from click to result: registering by phone number or
 * account id, logging in by phone, id, QQ or Weibo, recovering a password, and completing a
 * profile. Each test starts screens through the AppDriver rule, types into fields and clicks views
 * by resource id, and takes each newly started screen with app.next(). It then checks toasts,
 * finishing state and the global BaseApplication.alreadyLogin flag. Server accounts are seeded
 * through the shansupportclient singleton and then logged out, and SMS codes are read back with
 * shansupport.lastAuthCode, keyed by the number with an 86 prefix.
 */
package com.norlerio.splus.aa.loginorregister;

import static com.norlerio.splus.AppDriver.text;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.guide.GuideActivity;
import com.norlerio.splus.myselfinformation.MySelfInformationActivity;
import com.norlerio.splus.myselfinformation.ProvinceActivity;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.splus.tab.TabPagerActivity;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * A public JUnit rule is applied around every test method, so each test gets this driver for
	 * launching, idling, fetching the next started activity and driving lifecycles.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/** The launcher, past the splash (and the guide on a first launch), to the game-centre shell. */
	private Activity shell() {
		app.launch();
		// Idles the driver by 3000 before asking for the next activity, so whatever the splash
		// starts after a delay has already been started.
		app.idle(3000);
		Activity a = app.next();
		// A guide screen may come first; clicking its text_tioaguo view moves on, and the activity
		// that click starts is taken instead.
		if (a instanceof GuideActivity) {
			a.findViewById(R.id.text_tioaguo).performClick();
			a = app.next();
		}
		// The flow must end on the tab host, so callers can rely on its tabs and header views.
		assertTrue(a instanceof TabHostActivity);
		return a;
	}

	/** The screen comes back to the front after the ones above it closed. */
	private void backTo(Activity a) {
		app.destroyFinished();
		// Finished activities are destroyed first, and the target is driven through pause, stop,
		// restart, start and resume only if it survived, so any reload it does on returning to the
		// front runs as it would on a device.
		if (!a.isDestroyed()) app.controller(a).pause().stop().restart().start().resume();
	}

	/**
	 * The cast means id must name an EditText, or the test fails with ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		// Clearing earlier toasts means toast() afterwards reports only what this click caused.
		ShadowToast.reset();
		// Searching from the decor view also finds views outside the content area, such as
		// actionbar_right_imageView.
		a.getWindow().getDecorView().findViewById(id).performClick();
	}

	/** Accounts made on the server as another device would; this device is signed out afterwards. */
	private static void phoneAccount(String phone, String password) {
		shansupportclient ssc = shansupportclient.getInstance();
		// The number carries the 86 prefix, and the code issued to it is read back under that same
		// key and sent with the password; logout leaves the device signed out while the account
		// stays on the server.
		ssc.registerPhoneNo("86" + phone);
		ssc.postRegisterAuthCodeAndPassword(shansupport.lastAuthCode("86" + phone), password);
		ssc.logout();
	}

	private static void idAccount(String id, String password) {
		shansupportclient.getInstance().registerShanID(id, password);
		shansupportclient.getInstance().logout();
	}

	private Activity loginScreen() {
		// Opens the login-or-register screen directly, without going through the shell.
		return app.start(new Intent(AppDriver.app(), NewLoginOrRegisterDefaultActivity.class));
	}

	private void login(Activity a, String account, String password) {
		type(a, R.id.loginorregister_username, account);
		type(a, R.id.loginorregister_pwd, password);
		click(a, R.id.loginorregister_login);
		// Waits 2100 after the click, longer than the 100 used elsewhere, before the caller checks
		// toasts or finishing state.
		app.idle(2100);
	}

	/** Taps a row of a list or grid. */
	private static void pick(Activity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// The row view is built through the adapter and passed, with its position and item id, to
		// performItemClick, which calls the list's item-click listener; position must be below the
		// adapter count.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private static int row(Activity a, int listId, String text) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares String.valueOf of each item, so row(country, listView1, "中国") returns the
			// first index whose item prints as that text.
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
		}
		// A text that is not listed fails the test here instead of returning an index such as -1.
		throw new AssertionError(text + " not listed");
	}

	/** A finished child hands its result to the screen that started it, which comes back to the front. */
	private void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// The child's result code and result intent reach the parent's onActivityResult through
		// the shadow, matched by the intent that started the child; the parent is then brought
		// back to the front.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		backTo(parent);
	}

	@Test
	public void registerWithPhoneFromTheShellThenTheShellIsLoggedInAndOpensTheMessenger() {
		Activity shell = shell();
		// Tab 4 holds the personal header, which reads as the login/register prompt while signed
		// out.
		app.tab(shell, 4);
		assertEquals("登录/注册", text(shell, R.id.tv_me_name));
		click(shell, R.id.ll_me_header);
		Activity login = app.next();
		assertTrue(login instanceof NewLoginOrRegisterDefaultActivity);
		click(login, R.id.actionbar_right_imageView);
		Activity reg = app.next();
		assertTrue(reg instanceof RegisterByPhoneNumActivity);
		// The login screen finishes when it hands over to registration, so after registering it is
		// the shell that comes back, not login.
		assertTrue(login.isFinishing());

		type(reg, R.id.et_login_register_numbers, "13812345678");
		click(reg, R.id.tx_getverticode);
		app.idle(100);
		assertEquals("获取验证码成功！", toast());
		String code = shansupport.lastAuthCode("8613812345678");
		// The code the server issued for 8613812345678 is read back; it must be exactly six
		// characters.
		assertEquals(6, code.length());
		type(reg, R.id.et_login_register_verticode, code);
		type(reg, R.id.et_login_register_password, "secret88");
		click(reg, R.id.new_register_btn);
		app.idle(100);
		assertTrue(reg.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
		assertEquals("13812345678", shansupportclient.getInstance().getMyInfo().getMobile());

		backTo(shell);
		// The header now shows the nickname-not-set text instead of the login prompt, which shows
		// the shell picked up the login; the messenger entry then opens the tab pager.
		assertEquals("还未设置昵称", text(shell, R.id.tv_me_name));
		click(shell, R.id.ll_me_xin);
		assertTrue(app.next() instanceof TabPagerActivity);
	}

	@Test
	public void registerWithAnAccountIdLogsInAndOpensTheMessenger() {
		Activity phoneReg = app.start(new Intent(AppDriver.app(), RegisterByPhoneNumActivity.class));
		// Starts on phone registration and switches to the id form through tv_register_changeNum.
		click(phoneReg, R.id.tv_register_changeNum);
		Activity reg = app.next();
		assertTrue(reg instanceof RegisterByUserIdActivity);
		type(reg, R.id.et_login_register_zhanghao, "alice01");
		type(reg, R.id.et_login_register_zhanghao_pwd, "secret88");
		click(reg, R.id.new_register_btn_zhanghao);
		app.idle(100);
		assertTrue(reg.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
		assertEquals("alice01", shansupportclient.getInstance().getMyInfo().getHappyId());
		// The client's web token must also be saved under webViewToken in the phoneNumList
		// preferences.
		assertEquals(shansupportclient.getInstance().getWebToken(),
				reg.getSharedPreferences("phoneNumList", 0).getString("webViewToken", ""));
		assertTrue(app.next() instanceof TabPagerActivity);
	}

	@Test
	public void accountRegistrationRefusesBadNamesShortPasswordsAndTakenIds() {
		// alice01 is taken first, so the last attempt hits an existing id.
		idAccount("alice01", "secret88");
		app.idle(100);
		Activity reg = app.start(new Intent(AppDriver.app(), RegisterByUserIdActivity.class));
		type(reg, R.id.et_login_register_zhanghao, "1alice");
		type(reg, R.id.et_login_register_zhanghao_pwd, "secret88");
		click(reg, R.id.new_register_btn_zhanghao);
		// "1alice" starts with a digit; the toast is checked without idling, so this rule is
		// applied on the click itself.
		assertEquals("用户名须以字母开头，长度6到16位", toast());
		type(reg, R.id.et_login_register_zhanghao, "bobby01");
		// "abc" has 3 characters, under the 6-to-16 range.
		type(reg, R.id.et_login_register_zhanghao_pwd, "abc");
		click(reg, R.id.new_register_btn_zhanghao);
		assertEquals("密码长度6到16位", toast());
		type(reg, R.id.et_login_register_zhanghao, "alice01");
		type(reg, R.id.et_login_register_zhanghao_pwd, "other999");
		click(reg, R.id.new_register_btn_zhanghao);
		// The name and password are valid but the id exists; only this refusal needs idling, and
		// afterwards the screen stays open with no login.
		app.idle(100);
		assertEquals("账号已经存在!", toast());
		assertFalse(reg.isFinishing());
		assertFalse(BaseApplication.alreadyLogin);
	}

	@Test
	public void phoneRegistrationRefusesATakenNumberAndAWrongCode() {
		phoneAccount("13800000001", "secret88");
		app.idle(100);
		Activity reg = app.start(new Intent(AppDriver.app(), RegisterByPhoneNumActivity.class));
		type(reg, R.id.et_login_register_numbers, "13800000001");
		click(reg, R.id.tx_getverticode);
		app.idle(100);
		// 13800000001 was registered beforehand, so asking for its code gets the
		// already-registered toast instead.
		assertEquals("该手机已注册!", toast());
		type(reg, R.id.et_login_register_numbers, "13800000002");
		click(reg, R.id.tx_getverticode);
		app.idle(100);
		String code = shansupport.lastAuthCode("8613800000002");
		// Chooses a code certain to differ from the issued one: 222222 if the issued code happens
		// to be 111111, otherwise 111111.
		type(reg, R.id.et_login_register_verticode, code.equals("111111") ? "222222" : "111111");
		type(reg, R.id.et_login_register_password, "secret88");
		click(reg, R.id.new_register_btn);
		app.idle(100);
		assertEquals("手机注册失败，无效的验证码!", toast());
		assertFalse(reg.isFinishing());
		assertFalse(BaseApplication.alreadyLogin);
	}

	@Test
	public void aCodeAskedForOnAnEarlierVisitStillRegisters() {
		Activity first = app.start(new Intent(AppDriver.app(), RegisterByPhoneNumActivity.class));
		type(first, R.id.et_login_register_numbers, "13812345678");
		click(first, R.id.tx_getverticode);
		app.idle(100);
		// Leaves after requesting a code; the next screen reopens registration and enters that
		// earlier code without asking again.
		click(first, R.id.tx_backtologin);
		Activity login = app.next();
		click(login, R.id.actionbar_right_imageView);
		Activity reg = app.next();
		type(reg, R.id.et_login_register_numbers, "13812345678");
		type(reg, R.id.et_login_register_verticode, shansupport.lastAuthCode("8613812345678"));
		type(reg, R.id.et_login_register_password, "secret88");
		click(reg, R.id.new_register_btn);
		app.idle(100);
		assertTrue(reg.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
	}

	@Test
	public void logInWithPhoneAndPasswordAndWithAccountIdAndPassword() {
		phoneAccount("13800000001", "secret88");
		idAccount("alice01", "secret88");
		app.idle(100);
		Activity a = loginScreen();
		login(a, "13800000001", "secret88");
		assertTrue(a.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
		assertEquals("13800000001", shansupportclient.getInstance().getMyInfo().getMobile());
		// A phone login saves the number under phoneNum in phoneNumList.
		assertEquals("13800000001", a.getSharedPreferences("phoneNumList", 0).getString("phoneNum", ""));

		// The flag is cleared by hand so the second login can be seen setting it again.
		BaseApplication.alreadyLogin = false;
		Activity b = loginScreen();
		// The fresh login screen prefills the saved phone number.
		assertEquals("13800000001", text(b, R.id.loginorregister_username));
		login(b, "alice01", "secret88");
		assertTrue(b.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
		assertEquals("alice01", shansupportclient.getInstance().getMyInfo().getHappyId());
		assertEquals(shansupportclient.getInstance().getWebToken(),
				b.getSharedPreferences("phoneNumList", 0).getString("webViewToken", ""));
	}

	@Test
	public void loginRefusesEmptyFieldsBadFormatsWrongPasswordsAndUnknownAccounts() {
		phoneAccount("13800000001", "secret88");
		idAccount("alice01", "secret88");
		app.idle(100);
		Activity a = loginScreen();
		// Every failed attempt leaves the screen open, so one activity takes all seven cases in
		// turn.
		login(a, "", "secret88");
		assertEquals("账号密码不能为空!", toast());
		// "12345" is refused with the phone-format toast.
		login(a, "12345", "secret88");
		assertEquals("手机号格式错误!", toast());
		// A two-character password gets its own toast, while a wrong password, an unknown number,
		// a wrong id password and an unknown id all share the same generic failure toast.
		login(a, "13800000001", "ab");
		assertEquals("密码不正确！", toast());
		login(a, "13800000001", "wrong999");
		assertEquals("登录失败，请检查账号密码!", toast());
		login(a, "13800000009", "secret88");
		assertEquals("登录失败，请检查账号密码!", toast());
		login(a, "alice01", "wrong999");
		assertEquals("登录失败，请检查账号密码!", toast());
		login(a, "nobody01", "secret88");
		assertEquals("登录失败，请检查账号密码!", toast());
		assertFalse(a.isFinishing());
		assertFalse(BaseApplication.alreadyLogin);
		// After all the failures the login button must still be enabled.
		assertTrue(a.findViewById(R.id.loginorregister_login).isEnabled());
	}

	@Test
	public void accountLoginScreenLogsInAndOpensTheMessengerAndRefusesAWrongPassword() {
		idAccount("alice01", "secret88");
		app.idle(100);
		Activity start = loginScreen();
		// new_ssss opens the account-id login screen.
		click(start, R.id.new_ssss);
		Activity a = app.next();
		assertTrue(a instanceof LoginByUserIdActivity);
		type(a, R.id.et_login_login_zhanghao, "");
		type(a, R.id.et_login_register_zhanghao_pwd, "");
		// An empty account and then an empty password are each refused with their own prompt,
		// checked without idling.
		click(a, R.id.new_login_btn_zhanghao);
		assertEquals("请输入账号!", toast());
		type(a, R.id.et_login_login_zhanghao, "alice01");
		click(a, R.id.new_login_btn_zhanghao);
		assertEquals("请输入密码!", toast());
		type(a, R.id.et_login_register_zhanghao_pwd, "wrong999");
		click(a, R.id.new_login_btn_zhanghao);
		app.idle(100);
		assertEquals("登录失败，请检查用户名和密码!", toast());
		assertFalse(BaseApplication.alreadyLogin);
		type(a, R.id.et_login_register_zhanghao_pwd, "secret88");
		click(a, R.id.new_login_btn_zhanghao);
		app.idle(100);
		assertTrue(a.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
		assertTrue(app.next() instanceof TabPagerActivity);
		// An id login saves the name under user_name in loginUserIdList, alongside the web token
		// in phoneNumList.
		assertEquals("alice01", a.getSharedPreferences("loginUserIdList", 0).getString("user_name", ""));
		assertEquals(shansupportclient.getInstance().getWebToken(),
				a.getSharedPreferences("phoneNumList", 0).getString("webViewToken", ""));
	}

	@Test
	public void logInWithQqAndWithWeibo() {
		Activity a = loginScreen();
		// QQ login needs no typed input; the uid it gives is compared with the Weibo one below.
		click(a, R.id.app_auth_qq);
		app.idle(100);
		assertTrue(a.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
		String qq = shansupportclient.getInstance().getMyInfo().getUid();
		assertEquals(shansupportclient.getInstance().getWebToken(),
				a.getSharedPreferences("phoneNumList", 0).getString("webViewToken", ""));

		BaseApplication.alreadyLogin = false;
		Activity b = loginScreen();
		click(b, R.id.app_auth_sina);
		app.idle(100);
		assertTrue(b.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
		String weibo = shansupportclient.getInstance().getMyInfo().getUid();
		// The Weibo uid must be non-empty and differ from the QQ uid, so the two logins reach
		// different accounts.
		assertTrue(weibo.length() > 0 && !weibo.equals(qq));
	}

	@Test
	public void recoverAPasswordThenTheNewOneLogsInAndTheOldOneNoLonger() {
		phoneAccount("13800000001", "secret88");
		app.idle(100);
		Activity login = loginScreen();
		click(login, R.id.tx_forget_password);
		Activity find = app.next();
		assertTrue(find instanceof FindBackPasswordActivity);
		type(find, R.id.et_find_pwd, "13800000001");
		click(find, R.id.tx_getverticode_findpwd);
		app.idle(100);
		type(find, R.id.et_findpwd_verticode, shansupport.lastAuthCode("8613800000001"));
		// Submitting the code replaces the recovery screen with the new-password screen.
		click(find, R.id.loginorregister_lfindback_yes);
		Activity set = app.next();
		assertTrue(set instanceof SetNewPasswordActivity);
		assertTrue(find.isFinishing());
		type(set, R.id.et_setnewpassword, "fresh777");
		click(set, R.id.setnewpwd_findback_yes);
		app.idle(100);
		Activity done = app.next();
		assertTrue(done instanceof PwdFindSuccessActivity);
		assertTrue(set.isFinishing());
		// The success screen's login button only finishes it, leaving the login screen opened
		// earlier to come back.
		click(done, R.id.bt_pwdfind_success_login);
		assertTrue(done.isFinishing());
		backTo(login);

		// Once the password is reset, the old one fails and the new one logs in.
		login(login, "13800000001", "secret88");
		assertEquals("登录失败，请检查账号密码!", toast());
		assertFalse(BaseApplication.alreadyLogin);
		login(login, "13800000001", "fresh777");
		assertTrue(login.isFinishing());
		assertTrue(BaseApplication.alreadyLogin);
	}

	@Test
	public void recoveryRefusesAnUnknownNumberAWrongCodeAndABadPassword() {
		phoneAccount("13800000001", "secret88");
		app.idle(100);
		Activity find = app.start(new Intent(AppDriver.app(), FindBackPasswordActivity.class));
		type(find, R.id.et_find_pwd, "13800000009");
		click(find, R.id.tx_getverticode_findpwd);
		app.idle(100);
		// For an unknown number the code request fails, and the get-code button stays enabled so
		// the user can retry.
		assertEquals("获取验证码失败!", toast());
		assertTrue(find.findViewById(R.id.tx_getverticode_findpwd).isEnabled());

		type(find, R.id.et_find_pwd, "13800000001");
		click(find, R.id.tx_getverticode_findpwd);
		app.idle(100);
		String code = shansupport.lastAuthCode("8613800000001");
		type(find, R.id.et_findpwd_verticode, code.equals("111111") ? "222222" : "111111");
		// A wrong code still leads to the new-password screen; the refusal only comes when the new
		// password is set.
		click(find, R.id.loginorregister_lfindback_yes);
		Activity set = app.next();
		type(set, R.id.et_setnewpassword, "9fresh77");
		click(set, R.id.setnewpwd_findback_yes);
		// "9fresh77" starts with a digit and breaks the password rule, which is checked without
		// idling.
		assertEquals("请输入6-16位由首字母、数字或下划线组成的密码", toast());
		type(set, R.id.et_setnewpassword, "fresh777");
		click(set, R.id.setnewpwd_findback_yes);
		app.idle(100);
		assertEquals("设置新密码失败!", toast());
		// The server's refusal keeps the screen open and its confirm button enabled.
		assertFalse(set.isFinishing());
		assertTrue(set.findViewById(R.id.setnewpwd_findback_yes).isEnabled());
	}

	@Test
	public void completeTheProfileWithSchoolDepartmentGradeAndRegionThenTheProfileShowsThem() {
		// Registers without logging out, then sets the flag by hand because no login screen ran.
		shansupportclient.getInstance().registerShanID("alice01", "secret88");
		app.idle(100);
		BaseApplication.alreadyLogin = true;
		String uid = shansupportclient.getInstance().getMyInfo().getUid();
		// The profile opens for the client's own uid, and the same intent reopens it at the end to
		// show what was saved.
		Intent profileIntent = new Intent(AppDriver.app(), MySelfInformationActivity.class).putExtra("userId", uid);
		Activity profile = app.start(profileIntent);
		click(profile, R.id.rl_changemyselfinformation_school);
		Activity setting = app.next();
		assertTrue(setting instanceof MySelfInfoSettingActivity);
		type(setting, R.id.new_nichname_edittext, "小明");
		click(setting, R.id.iv_setting_info_sex_boy);
		click(setting, R.id.setting_school_info);
		Activity school = app.next();
		assertTrue(school instanceof SchoolChoosenActivity);
		pick(school, R.id.grid_item_school_info, 0); // 清华大学
		Activity depart = app.next();
		assertTrue(depart instanceof DepartChoosenActivity);
		pick(depart, R.id.listView_departs, 0);
		Activity grade = app.next();
		assertTrue(grade instanceof GradeChoosenActivity);
		click(grade, R.id.new_login_btn_zhanghao);
		// The grade confirmed by default is expected to be the current year, which is read just
		// after the click.
		String year = Calendar.getInstance().get(Calendar.YEAR) + "";
		// Results travel back up the chain innermost first: grade to department, department to
		// school, school to settings.
		returnTo(depart, grade);
		returnTo(school, depart);
		returnTo(setting, school);
		assertEquals("清华大学", text(setting, R.id.school_name_setting));
		assertEquals("计算机科学与技术学院", text(setting, R.id.yuanxi_name_setting));
		// The settings screen shows the year followed by the year character, while the reopened
		// profile shows the bare year.
		assertEquals(year + "年", text(setting, R.id.time_name_setting));
		assertEquals("大学生", text(setting, R.id.xuewei_name_setting));
		click(setting, R.id.bt_myseif_info_accomplish);
		app.idle(100);
		// The settings screen must have finished after the accomplish click before its result goes
		// to the profile.
		returnTo(profile, setting);

		click(profile, R.id.rl_changemyselfinformation_region);
		Activity country = app.next();
		// Rows are found by their text, so the test does not rely on list order.
		pick(country, R.id.listView1, row(country, R.id.listView1, "中国"));
		Activity province = app.next();
		assertTrue(province instanceof ProvinceActivity);
		pick(province, R.id.lv_province, row(province, R.id.lv_province, "湖北省"));
		// The city is picked from the same list after the province, so the list now shows that
		// province's cities.
		pick(province, R.id.lv_province, row(province, R.id.lv_province, "武汉市"));
		// The province screen finishes after the city pick, and its result goes to the country
		// screen and then to the profile.
		returnTo(country, province);
		returnTo(profile, country);
		app.idle(100);
		assertEquals("湖北省", text(profile, R.id.tv_changemyselfinformation_zone));
		assertEquals("武汉市", text(profile, R.id.tv_changemyselfinformation_city));

		// A new profile screen opened with the same intent must show the saved nickname, gender,
		// school, department, year, degree and province.
		Activity again = app.start(profileIntent);
		assertEquals("小明", text(again, R.id.tv_changemyselfinformation_nickname));
		assertEquals("男", text(again, R.id.tv_changemyselfinformation_gender));
		assertEquals("清华大学", text(again, R.id.tv_changemyselfinformation_school));
		assertEquals("计算机科学与技术学院", text(again, R.id.tv_changemyselfinformation_yuanxi));
		assertEquals(year, text(again, R.id.tv_changemyselfinformation_time));
		assertEquals("大学生", text(again, R.id.tv_changemyselfinformation_grade));
		assertEquals("湖北省", text(again, R.id.tv_changemyselfinformation_zone));
	}
}
