/*
 * Tests the keypad screens: setting a password on one screen and confirming it on a second,
 * logging in, and Back on the prompt raised for a hidden app. The screens are driven by clicking
 * keypad button ids. Where they go is read from the activities Robolectric records as started.
 * press and entry are shared with MainMenuTest.
 */
package com.talrolio.apphider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;


import com.talrolio.apphider.R;
import com.talrolio.apphider.lock.PasswordFile;
import com.talrolio.apphider.lock.PasswordManager;
import com.talrolio.apphider.util.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Presses the keypad buttons of the screen in turn. */
	static void press(Activity activity, int... buttons) {
		for (int id : buttons) {
			activity.findViewById(id).performClick();
		}
	}

	/**
	 * The digits typed so far, read from the screen's entry field.
	 */
	static String entry(Activity activity) {
		return ((EditText) activity.findViewById(R.id.number_pwd_editor)).getText().toString();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void setsThePasswordWhenTheSecondEntryMatches() {
		CheckInActivity first = Robolectric.setupActivity(CheckInActivity.class);
		// OK with nothing typed starts no screen.
		press(first, R.id.keypad_ok_button);
		assertNull(nextStarted());
		// Types 1, 2 and 3, deletes the 3 and types 9, giving 129: delete removes only the last
		// digit.
		press(first, R.id.keypad1_button, R.id.keypad2_button, R.id.keypad3_button,
				R.id.keypad_del_button, R.id.keypad9_button);
		assertEquals("129", entry(first));
		press(first, R.id.keypad_ok_button);
		Intent toTwice = nextStarted();
		assertEquals(CheckInTwiceActivity.class.getName(), toTwice.getComponent().getClassName());
		assertTrue(first.isFinishing());

		CheckInTwiceActivity twice = Robolectric.buildActivity(CheckInTwiceActivity.class, toTwice)
				.setup().get();
		// A different second entry (12) shows the mismatch toast, clears the field and saves
		// nothing.
		press(twice, R.id.keypad1_button, R.id.keypad2_button, R.id.keypad_ok_button);
		assertEquals(app.getString(R.string.number_enter_password_diferent),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", entry(twice));
		assertFalse(PasswordManager.hasPassword());

		// The matching entry opens the main screen, and the file holds the SHA-256 hex of 129, not
		// the digits.
		press(twice, R.id.keypad1_button, R.id.keypad2_button, R.id.keypad9_button,
				R.id.keypad_ok_button);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(PasswordManager.checkPassword("129"));
		assertEquals(PasswordEncoder.encode("129"), PasswordFile.getInstance().readContent());
	}

	@Test
	public void logsInWithTheRightPasswordOnly() {
		PasswordManager.savePassword("42");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// 41 against the saved 42 gives the error toast and a cleared entry, starts nothing and
		// leaves login open.
		press(login, R.id.keypad4_button, R.id.keypad1_button, R.id.keypad_ok_button);
		assertEquals(app.getString(R.string.number_enter_password_error),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", entry(login));
		assertNull(nextStarted());
		assertFalse(login.isFinishing());

		press(login, R.id.keypad4_button, R.id.keypad2_button, R.id.keypad_ok_button);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void backOnTheGuardPromptGoesHome() {
		// Built like the watcher's prompt, carrying the hidden package's name.
		Intent guard = new Intent(app, LoginActivity.class).putExtra("packageName", "com.example.secret");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, guard).setup().get();
		// Only the key-down is sent: the prompt must start the home screen at once and stay open
		// rather than finish.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = nextStarted();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(login.isFinishing());
	}
}
