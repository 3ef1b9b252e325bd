/*
 * Drives the watcher end to end. It puts a fake task in front through the ActivityManager shadow,
 * hides an installed package, and polls the started activities for LoginActivity. No prompt may
 * appear while the launcher is in front. One carrying the package name must appear once the hidden
 * app comes to front, and none once the right password has been entered.
 */
package com.talrolio.apphider.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.R;
import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

/**
 * The watcher thread starts with AppWatcher, once a JVM, with the context of the first
 * application: this class runs in a JVM of its own (surefire does not reuse forks), and its
 * application puts a task in front before the app starts, as a device always has one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LockGuardTest.DeviceApp.class)
public class LockGuardTest {

	public static class DeviceApp extends AppApplication {
		public void onCreate() {
			// Set before super.onCreate, which reaches AppWatcher, so the watcher never sees an
			// empty task list.
			putInFront(this, "com.android.launcher");
			super.onCreate();
		}
	}

	static void putInFront(AppApplication app, String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		// setTasks replaces the whole task list with this single task, whose top activity is all
		// that is filled in.
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	/** The next LoginActivity that the watcher started within the time, or null. */
	private static Intent nextPrompt(ShadowApplication shadow, long millis) throws InterruptedException {
		// Polls every 20 ms until the deadline. Any other started activity is consumed and
		// skipped, since getNextStartedActivity removes what it returns.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Intent intent = shadow.getNextStartedActivity();
			if (intent != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void hiddenAppInFrontAsksForThePasswordUntilUnlocked() throws InterruptedException {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		ShadowApplication shadow = shadowOf(app);
		PasswordManager.savePassword("7");
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.secret";
		shadowOf(app.getPackageManager()).installPackage(info);
		AppRecord record = new AppRecord();
		record.setPackageName("com.example.secret");
		record.setActivityName("");
		AppWatcher.getInstance().hideApp(record);

		// 700 ms with the launcher in front: no prompt may come.
		assertNull(nextPrompt(shadow, 700));
		putInFront(app, "com.example.secret");
		// Up to 3 s for the watcher to notice the switch; a null here fails on the next line.
		Intent prompt = nextPrompt(shadow, 3000);
		assertEquals("com.example.secret", prompt.getStringExtra("packageName"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, prompt).setup().get();
		// Types the saved password on the prompt's keypad and confirms; the prompt must then
		// finish.
		login.findViewById(R.id.keypad7_button).performClick();
		login.findViewById(R.id.keypad_ok_button).performClick();
		assertTrue(login.isFinishing());
		// Gives the watcher time to see the unlock, then drops anything started meanwhile. With
		// the hidden app still in front, no new prompt may come for 1.5 s.
		Thread.sleep(400);
		shadow.clearNextStartedActivities();
		assertNull(nextPrompt(shadow, 1500));
	}
}
