/*
 * Robolectric tests of start-up: which screen FirstActivity routes to, the launch counter that
 * decides the first-run tips, and that hidden apps come back from storage when start-up runs
 * again. Routing and the tips are read from started intents, views and the latest dialog.
 */
package com.talrolio.apphider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.talrolio.apphider.lock.AppWatcher;
import com.talrolio.apphider.lock.PasswordManager;
import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.ui.CheckInActivity;
import com.talrolio.apphider.ui.FirstActivity;
import com.talrolio.apphider.ui.LoginActivity;
import com.talrolio.apphider.ui.MainActivity;
import com.talrolio.apphider.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

	/**
	 * Starts FirstActivity, which must finish at once, and returns the class it launched; each
	 * call consumes one started intent.
	 */
	private String routedTo() {
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		assertTrue(first.isFinishing());
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void routesToSetUpWithoutPasswordAndToLoginWithOne() {
		// With no password saved, the set-up screen comes first; after savePassword, the same
		// start goes to login.
		assertEquals(CheckInActivity.class.getName(), routedTo());
		PasswordManager.savePassword("5");
		assertEquals(LoginActivity.class.getName(), routedTo());
	}

	@Test
	public void showsTipsOnTheFirstElevenLaunchesOnly() {
		// Ten launches are already counted, so the next MainActivity is the eleventh, which still
		// shows the tips and dialog and leaves codePath unset. The twelfth hides them, hands over
		// its code path and leaves the count at 12, one per launch.
		SharedPrefs.putInt(app, "db_open_time", 10);
		MainActivity eleventh = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE, eleventh.findViewById(R.id.app_first_tips).getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(AppApplication.codePath);
		// Cleared so that the twelfth launch's null check sees only dialogs it opened.
		ShadowAlertDialog.reset();

		MainActivity twelfth = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.GONE, twelfth.findViewById(R.id.app_first_tips).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(twelfth.getPackageCodePath(), AppApplication.codePath);
		assertEquals(12, SharedPrefs.getInt(app, "db_open_time", 0));
	}

	@Test
	public void hiddenAppsComeBackFromTheDatabaseAfterARestart() {
		AppRecord record = new AppRecord();
		record.setPackageName("com.example.kept");
		record.setActivityName("");
		AppWatcher.getInstance().hideApp(record);
		// The process ends: what was held in memory is gone.
		AppWatcher.getInstance().getApps().clear();

		// Start-up runs again and must refill the just-cleared list from storage.
		app.onCreate();
		AppRecord reloaded = (AppRecord) AppWatcher.getInstance().getApps().get(0);
		assertEquals("com.example.kept", reloaded.getPackageName());
	}
}
