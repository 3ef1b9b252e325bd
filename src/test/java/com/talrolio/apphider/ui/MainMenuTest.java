/*
 * Tests MainActivity's sliding menu and its items. The top "more" button toggles the menu. Back
 * first shuts an open menu, then shows a warning, then exits. About shows a dialog and Rate opens
 * a market intent, and an open menu outlives re-creation. Reset runs both set-up screens under the
 * reset title and replaces the saved password.
 */
package com.talrolio.apphider.ui;

import static com.talrolio.apphider.ui.PasswordTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talrolio.apphider.R;
import com.talrolio.apphider.lock.PasswordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends both halves of a press; SlidingMenuHelper.onKeyUp acts only on the release.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void menuOpensAndShutsAndBackTwiceExits() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Shut at start: the panel is INVISIBLE, so its items aren't shown.
		assertFalse(main.findViewById(R.id.menu_about).isShown());
		main.findViewById(R.id.main_top_more).performClick();
		assertTrue(main.getSlidingMenu().h());
		assertTrue(main.findViewById(R.id.menu_about).isShown());
		main.findViewById(R.id.main_top_more).performClick();
		assertFalse(main.getSlidingMenu().h());

		main.findViewById(R.id.main_top_more).performClick();
		// Back with the menu open only shuts it: no exit toast yet.
		back(main);
		assertFalse(main.getSlidingMenu().h());
		assertNull(ShadowToast.getLatestToast());
		// The second Back shows the warning and stays; the third finishes the activity.
		back(main);
		assertEquals(app.getString(R.string.app_exit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuItemsShowAboutAndRate() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.menu_about).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_about_content),
				shadowOf(about).getMessage().toString());

		main.findViewById(R.id.menu_score).performClick();
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market page is for this app's own package.
		assertEquals(Uri.parse("market://details?id=com.talrolio.apphider"), market.getData());
	}

	@Test
	public void openMenuSurvivesRecreation() {
		// setup() runs create through resume, so the menu and its button exist before the click.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		controller.get().findViewById(R.id.main_top_more).performClick();
		Bundle saved = new Bundle();
		// Records the open flag as a re-creation would.
		controller.saveInstanceState(saved);
		// setup(saved) hands the Bundle to onCreate and onPostCreate, where the helper reopens the
		// menu.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertTrue(again.getSlidingMenu().h());
	}

	@Test
	public void resetReplacesThePassword() {
		// An existing password, which the reset must overwrite.
		PasswordManager.savePassword("11");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.menu_resetpassword).performClick();

		Intent toFirst = nextStarted();
		CheckInActivity first = Robolectric.buildActivity(CheckInActivity.class, toFirst).setup().get();
		String resetTitle = app.getString(R.string.app_resetpassword);
		// Reached from the menu, both set-up screens carry the reset title.
		assertEquals(resetTitle, ((TextView) first.findViewById(R.id.main_top_text)).getText());
		press(first, R.id.keypad2_button, R.id.keypad_ok_button);

		CheckInTwiceActivity twice = Robolectric.buildActivity(CheckInTwiceActivity.class,
				nextStarted()).setup().get();
		assertEquals(resetTitle, ((TextView) twice.findViewById(R.id.main_top_text)).getText());
		press(twice, R.id.keypad2_button, R.id.keypad_ok_button);
		// A matching second entry saves it: the new password passes and the old one no longer
		// does.
		assertTrue(PasswordManager.checkPassword("2"));
		assertFalse(PasswordManager.checkPassword("11"));
	}
}
