/*
 * Robolectric tests that start the older login and registration screens directly and walk them by
 * typing and clicking, relying on the AppDriver rule and the shansupport fakes. The phone test
 * reads the code the fake issued for the number and, at the end, checks the account
 * shansupportclient saved; the account test checks that an empty password stops the flow before
 * any screen opens or any user exists.
 */
package com.norlerio.splus.loginregister;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older login/registration screens (loginregister/), started at their first screen. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginFlowTest {
	@Rule
	public AppDriver app = new AppDriver();

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Clears recorded toasts first, so getTextOfLatestToast can only show one raised by this
	 * click.
	 */
	private static void click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
	}

	@Test
	public void registerWithPhoneCodeAndNicknameOpensTheMessengerAndClosesTheFlow() {
		Activity choice = app.start(new Intent(AppDriver.app(), ChoiceLoginRegisterActivity.class));
		click(choice, R.id.bt_choices_register);
		Activity phone = app.next();
		assertTrue(phone instanceof LoginRegisterActivity);
		type(phone, R.id.et_login_register_numbers, "13812345678");
		click(phone, R.id.bt_register);
		app.idle(100);
		Activity code = app.next();
		assertTrue(code instanceof VerificationCodeActivity);
		assertTrue(phone.isFinishing());
		// The last code issued for the number with 86 in front of it.
		type(code, R.id.et_verification_code_edittext, shansupport.lastAuthCode("8613812345678"));
		click(code, R.id.bt_verification_code_accomplish);
		app.idle(100);
		Activity finish = app.next();
		assertTrue(finish instanceof AccomplishRegisterActivity);
		type(finish, R.id.et_accomplish_name, "小明");
		// sex_man is saved as gender 1.
		click(finish, R.id.sex_man);
		click(finish, R.id.bt_accomplish_confirm);
		app.idle(100);
		assertTrue(app.next() instanceof TabPagerActivity);
		assertTrue(finish.isFinishing());
		// Finishing registration also closes the flow's first screen.
		assertTrue(choice.isFinishing());
		Contact me = shansupportclient.getInstance().getMyInfo();
		assertEquals("13812345678", me.getMobile());
		assertEquals("小明", me.getNickName());
		assertEquals(1, me.getGender());
	}

	@Test
	public void accountScreenRefusesAnEmptyFieldAndRegistersWhenBothAreFilled() {
		Activity shan = app.start(new Intent(AppDriver.app(), ShanAccontLoginRegistActivity.class)
				.putExtra("LoginRegisterIdentification", 2));
		type(shan, R.id.et_login_register_accont, "alice01");
		click(shan, R.id.bt_login_register_nextbt);
		assertEquals("帐号密码不能为空噢~", ShadowToast.getTextOfLatestToast());
		app.idle(100);
		// No screen opened and nobody logged in.
		assertNull(app.next());
		assertNull(shansupportclient.getInstance().getMyInfo());

		type(shan, R.id.et_login_register_accontpasswords, "secret88");
		click(shan, R.id.bt_login_register_nextbt);
		app.idle(100);
		assertTrue(app.next() instanceof AccomplishRegisterActivity);
		assertTrue(shan.isFinishing());
		assertEquals("alice01", shansupportclient.getInstance().getMyInfo().getHappyId());
	}
}
