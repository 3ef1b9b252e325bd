/*
 * Home screen that lists hidden apps in a grid, with a sliding settings panel behind it. onCreate
 * builds the panel and its about, reset-password and rating entries. It fills the grid from
 * AppWatcher.getApps, or shows an add button when there is nothing, and counts calls in
 * SharedPrefs to show a first-use tip. onResume reloads the grid through loadApps. Tapping an app
 * opens a dialog whose choices show the app again, optionally launching it once unlocked.
 * popupClickListener then drops the app from the grid and falls back to the add button when the
 * grid becomes empty.
 */
package com.talrolio.apphider.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.R;
import com.talrolio.apphider.util.SharedPrefs;
import com.talrolio.apphider.lock.AppWatcher;
import com.talrolio.apphider.lock.UnlockCallback;
import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.view.AdHelper;
import com.talrolio.apphider.view.AppGridAdapter;
import com.talrolio.apphider.view.SlidingMenu;

import java.util.Vector;

public class MainActivity extends SlidingMenuBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private SlidingMenu slidingMenu;
	private View addButton;
	private GridView appGrid;
	private AppGridAdapter gridAdapter;

	/**
	 * Vector returned by AppWatcher.getApps; kept so the empty-grid branch in popupClickListener
	 * can refill visibleApps from it.
	 */
	private Vector allApps;
	/**
	 * Backing list of gridAdapter. loadApps clears and refills it in place, so the adapter keeps
	 * pointing at the same object.
	 */
	Vector visibleApps = new Vector();
	/**
	 * Grid position of the last tap, read by popupClickListener; -1 until the first tap.
	 */
	int selectedPosition = -1;

	private AlertDialog popupDialog;

	/**
	 * The first back press on the main panel shows a hint toast, and any later one finishes.
	 * Nothing in this class resets it, so after the hint every back press exits.
	 */
	private int exitTapCount = 0;

	com.google.ads.i clickAd = null;
	com.google.ads.i exitAd = null;

	final void loadApps() {
		allApps = AppWatcher.getInstance().getApps();

		if (allApps != null) {
			// Index of the system package installer in allApps, or -1. The installer is left out
			// of the grid: with the installer at index 2 of 5 records, the grid shows 4.
			int installerIndex = -1;
			for (int i = 0; i < allApps.size(); i++) {
				AppRecord app = (AppRecord) allApps.get(i);
				if (app != null)
					if (app.getPackageName().equals(
							"com.android.packageinstaller")) {
						installerIndex = i;
						break;
					}
			}

			// Refilled in place because the adapter built in onCreate, or below, holds this same
			// Vector.
			visibleApps.clear();
			visibleApps.addAll(allApps);
			if (installerIndex != -1) {
				visibleApps.remove(installerIndex);
			}

		}

		// A null adapter means the add button was showing, either from onCreate with no apps or
		// after the last app was shown again, so the grid is rebuilt here.
		if (gridAdapter == null) {
			addButton.setVisibility(View.GONE);
			appGrid.setVisibility(View.VISIBLE);

			gridAdapter = new AppGridAdapter(this, visibleApps);
			appGrid.setAdapter(gridAdapter);
			appGrid.setOnItemClickListener(this);
		}
		gridAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_more:
			slidingMenu.e();
			break;
		case R.id.app_add:
			startActivity(new Intent(this, AppListActivity.class));
			break;
		case R.id.menu_about: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_about));
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.app_about_content));
			builder.setPositiveButton(getString(R.string.app_ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
			break;
		case R.id.menu_resetpassword: {
			Intent intent = new Intent(this, CheckInActivity.class);
			intent.putExtra("isResetpassword", true);
			startActivity(intent);
		}
			break;
		case R.id.menu_score:
			Intent intentMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.talrolio.apphider"));
			startActivity(intentMarket);
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The panel is inflated with a null parent and handed to the sliding helper as the view
		// behind the content.
		setBehindContentView(getLayoutInflater().inflate(
				R.layout.right_slidingmenu, null));
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		// The behind offset is three twentieths of the screen width, for example 3 * 1440 / 20 =
		// 216 pixels on a 1440-pixel-wide display.
		int behindOffset = 3 * dm.widthPixels / 20;

		slidingMenu = getSlidingMenu();
		slidingMenu.i();
		slidingMenu.b(behindOffset);
		slidingMenu.c(1);
		slidingMenu.d(R.drawable.right_shadow);
		slidingMenu.a(0.0f);
		slidingMenu.a(1);
		((TextView) slidingMenu.findViewById(R.id.main_top_text))
				.setText(getString(R.string.app_setting));
		slidingMenu.findViewById(R.id.main_top_more).setVisibility(View.GONE);
		slidingMenu.findViewById(R.id.menu_about).setOnClickListener(this);
		slidingMenu.findViewById(R.id.menu_resetpassword).setOnClickListener(
				this);
		slidingMenu.findViewById(R.id.menu_score).setOnClickListener(this);

		// From here on, findViewById searches the main content first; ids it lacks fall through to
		// the sliding helper in SlidingMenuBaseActivity.
		setContentView(R.layout.app_lock_main);

		findViewById(R.id.main_top_more).setVisibility(View.VISIBLE);
		findViewById(R.id.main_top_more).setOnClickListener(this);

		addButton = findViewById(R.id.app_add);
		addButton.setOnClickListener(this);
		appGrid = (GridView) findViewById(R.id.applock_grid);

		allApps = AppWatcher.getInstance().getApps();
		if (allApps != null && allApps.size() > 0) {
			visibleApps.addAll(allApps);
			addButton.setVisibility(View.GONE);
			appGrid.setVisibility(View.VISIBLE);
			gridAdapter = new AppGridAdapter(this, visibleApps);
			appGrid.setAdapter(gridAdapter);
			appGrid.setOnItemClickListener(this);
		} else {
			addButton.setVisibility(View.VISIBLE);
			appGrid.setVisibility(View.GONE);
		}

		ViewGroup lockLayout = (ViewGroup) findViewById(R.id.applock_layout);
		new AdHelper().attach(this, lockLayout);

		// Counted per onCreate. Stored values 0 to 10 show the tip, so it appears eleven times;
		// from 11 on, AppApplication.setCodePath is called instead.
		int openCount = SharedPrefs.getInt(this, "db_open_time", 0);
		if (openCount <= 10) {
			findViewById(R.id.app_first_tips).setVisibility(View.VISIBLE);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.first_tips_title));
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.first_tips_content));
			builder.setPositiveButton(getString(R.string.app_ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		} else {
			AppApplication.setCodePath(getPackageCodePath());
		}
		openCount++;
		SharedPrefs.putInt(this, "db_open_time", openCount);

		handler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 100);

		handler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 3000);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		if (visibleApps != null) {
			// A position equal to the list size is one past the last app and opens
			// AppListActivity; any other position opens the choice dialog.
			if (position == visibleApps.size()) {
				startActivity(new Intent(this, AppListActivity.class));
			} else if (popupDialog == null) {
				popupDialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.popup_title))
						.setItems(
								new String[] {
										getString(R.string.popup_unhide),
										getString(R.string.popup_unhideandopen) },
								popupClickListener).show();
			} else {
				popupDialog.show();
			}

			if (clickAd != null && clickAd.a()) {
				clickAd.b();
			}
		}
	}

	public DialogInterface.OnClickListener popupClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			if (selectedPosition != -1 && visibleApps != null) {
				Object item = visibleApps.get(selectedPosition);
				if (item instanceof AppRecord) {
					AppRecord app = (AppRecord) item;
					switch (which) {
					case -1:
						// do nothing
						break;
					// Choice 0 shows the app again without launching it; the record leaves the
					// grid only if showApp reports success.
					case 0:
						if (AppWatcher.getInstance().showApp(app, null)) {
							visibleApps.remove(selectedPosition);
							gridAdapter.notifyDataSetChanged();

							// Once the grid is empty, visibleApps is refilled from allApps and
							// gridAdapter is dropped, so loadApps on the next resume builds a new
							// adapter; the add button shows in the meantime.
							if (visibleApps.size() == 0) {
								visibleApps.addAll(allApps);
								addButton.setVisibility(View.VISIBLE);
								appGrid.setVisibility(View.GONE);
								gridAdapter = null;
							}
						}
						break;
					case 1:
						// The app is launched once UnlockAppThread has enabled its package.
						if (AppWatcher.getInstance().showApp(app, new UnlockCallback() {
							public void onUnlocked() {
								Intent launchIntent = new Intent(Intent.ACTION_MAIN);
								launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								// setPackage limits resolution to the unlocked app, and
								// FLAG_ACTIVITY_NEW_TASK starts its launcher activity in its own
								// task.
								launchIntent.setPackage(app.getPackageName());
								launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(launchIntent);
							}
						})) {
							visibleApps.remove(selectedPosition);
							gridAdapter.notifyDataSetChanged();

							if (visibleApps.size() == 0) {
								visibleApps.addAll(allApps);
								addButton.setVisibility(View.VISIBLE);
								appGrid.setVisibility(View.GONE);
								gridAdapter = null;
							}
						}
						break;
					}
				}
			}
		}
	};

	public Handler handler = new Handler();

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When slidingMenu.h() is true, the key goes to super.onKeyUp, where the sliding
			// helper can handle it first.
			if (!slidingMenu.h()) {
				if (exitTapCount == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.app_exit_tips),
							Toast.LENGTH_SHORT).show();
					exitTapCount++;

				} else {
					finish();

					if (exitAd != null && exitAd.a()) {
						exitAd.b();
					}
				}
				return true;
			}

		}

		return super.onKeyUp(keyCode, event);
	}

	protected void onResume() {
		super.onResume();

		// Reloads every time the screen returns, for example after AppListActivity has hidden more
		// apps, so the grid matches AppWatcher's current list.
		loadApps();
	}

}
