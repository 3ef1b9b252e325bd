/*
 * Tests hiding and unhiding end to end. The picker stores and disables the chosen packages. A tile
 * of MainActivity's grid opens a popup that either unhides the app or launches it. The picker's
 * background load is dropped when the activity is gone. Enabling and disabling happen off the main
 * thread, so checks on the enabled state go through await, which also runs the main looper so that
 * posted results arrive.
 */
package com.talrolio.apphider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talrolio.apphider.R;
import com.talrolio.apphider.lock.AppWatcher;
import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.store.AppTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HideAppsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager pm = app.getPackageManager();

	/** Starts each test with no hidden app, as on a first run: the database outlives a test. */
	@Before
	public void forgetHiddenApps() {
		// Deletes row by row through AppTable, then reloads so the watcher's in-memory list
		// matches the now empty table.
		for (Object row : AppTable.loadApps()) {
			AppTable.deleteApp(((AppRecord) row).getPackageName());
		}
		AppWatcher.getInstance().reloadApps();
	}

	/** Waits for the hiding and unhiding threads, running the main looper meanwhile. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s; the final assert fails if the condition is still
		// false after that.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Each round runs the work posted to the main thread, such as updates sent from the
			// background threads.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The picker's rows show this label as the app name, which the "Notes" and "Maps" checks
		// rely on.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(info);
	}

	private boolean enabled(String packageName, boolean enabled) {
		// Compared to an exact state: an untouched package reports
		// COMPONENT_ENABLED_STATE_DEFAULT, which matches neither value.
		return pm.getApplicationEnabledSetting(packageName) == (enabled
				? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	private boolean stored(String packageName) {
		for (Object row : AppTable.loadApps()) {
			if (((AppRecord) row).getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/** Hides installed packages as the app picker's save does. */
	private void hide(String... packageNames) throws InterruptedException {
		for (String packageName : packageNames) {
			install(packageName, packageName);
			AppRecord record = new AppRecord();
			record.setPackageName(packageName);
			record.setAppName(packageName);
			record.setActivityName("");
			AppWatcher.getInstance().hideApp(record);
			// Waits for each package to be disabled before the next, so every later check finds
			// them all hidden.
			await(() -> enabled(packageName, false));
		}
	}

	/** Taps a tile of the grid and an item of the popup that it opens. */
	private static void unhide(MainActivity main, int tile, int item) {
		GridView grid = (GridView) main.findViewById(R.id.applock_grid);
		// A click on the tile's position opens a popup. The tests use its item 0 to unhide and
		// item 1 to open the app.
		grid.performItemClick(null, tile, tile);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void hidesTheChosenAppsFromThePicker() throws InterruptedException {
		install("com.example.notes", "Notes");
		install("com.example.maps", "Maps");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.app_add).performClick();
		Intent toList = shadowOf(app).getNextStartedActivity();
		assertEquals(AppListActivity.class.getName(), toList.getComponent().getClassName());

		AppListActivity list = Robolectric.buildActivity(AppListActivity.class, toList).setup().get();
		ListView rows = list.findViewById(R.id.applist_content);
		// The list is filled only when the background load ends; await keeps running the main
		// looper until the adapter is set.
		await(() -> rows.getAdapter() != null);
		// Exactly the two installed packages are offered.
		assertEquals(2, rows.getAdapter().getCount());
		// The row order isn't assumed: Notes is at 0 if the first row is Notes, and otherwise at
		// 1.
		int notes = ((AppRecord) rows.getAdapter().getItem(0)).getAppName().equals("Notes") ? 0 : 1;
		// Checks Notes only, through the same item click a user makes.
		rows.performItemClick(null, notes, notes);
		list.findViewById(R.id.main_top_save).performClick();

		// A successful save stores only the checked app, disables it in the background and removes
		// it from the list, leaving Maps.
		assertEquals(app.getString(R.string.app_list_save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(stored("com.example.notes"));
		assertFalse(stored("com.example.maps"));
		await(() -> enabled("com.example.notes", false));
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Maps", ((AppRecord) rows.getAdapter().getItem(0)).getAppName());

		// Saving again with nothing checked must report failure.
		list.findViewById(R.id.main_top_save).performClick();
		assertEquals(app.getString(R.string.app_list_save_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingThePickerWhileItLoadsDropsTheLoad() throws InterruptedException {
		install("com.example.notes", "Notes");
		// The load runs on AsyncTask's serial executor: hold it until the picker is gone.
		CountDownLatch gate = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time, so everything queued after this blocking task
		// waits until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// Creates, shows and tears down the picker while its load is still queued.
		AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup()
				.pause().stop().destroy().get();
		// The executor is shared with the tests that follow: free it before asserting.
		boolean dialogLeft = list.progressDialog.isShowing();
		gate.countDown();
		// The progress dialog must already be gone after teardown, without the load having run.
		assertFalse(dialogLeft);

		CountDownLatch loaded = new CountDownLatch(1);
		// This task is queued after the released load, so its latch opening means the load has
		// run. Idling the looper then delivers any result, which must not reach the destroyed
		// picker's list.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(list.listView.getAdapter());
	}

	@Test
	public void unhidesAppsTileByTile() throws InterruptedException {
		hide("com.example.a", "com.example.b");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Tiles follow the order of visibleApps, so tile 0 is this record; the order of hiding
		// isn't assumed.
		String first = ((AppRecord) main.visibleApps.get(0)).getPackageName();

		unhide(main, 0, 0);
		// The stored row goes at once, while enabling the package happens in the background and is
		// waited for.
		assertFalse(stored(first));
		await(() -> enabled(first, true));
		assertEquals(1, main.visibleApps.size());
		// With one app still hidden, the separate add view stays GONE; it comes back once the grid
		// is empty.
		assertEquals(View.GONE, main.findViewById(R.id.app_add).getVisibility());

		// Tile 0 again, because the remaining app has moved up into the first position.
		unhide(main, 0, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.app_add).getVisibility());
		assertTrue(AppTable.loadApps().isEmpty());
	}

	@Test
	public void opensTheAppOnceItIsEnabled() throws InterruptedException {
		hide("com.example.game");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Item 1 of the popup opens the app instead of unhiding it.
		unhide(main, 0, 1);

		// Peek, not get, so the wait doesn't consume the launch intent.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent launch = shadowOf(app).getNextStartedActivity();
		// The package must already be enabled by the time its launch intent is sent.
		assertTrue(enabled("com.example.game", true));
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals("com.example.game", launch.getPackage());
	}
}
