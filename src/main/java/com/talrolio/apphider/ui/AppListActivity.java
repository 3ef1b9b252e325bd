/*
 * Shows the installed apps that are not yet locked, lets the user toggle rows by tapping, and
 * hides the toggled ones on save. onCreate wires the header save button and list taps, shows a
 * progress dialog, and starts LoadAppsTask. That task fills allApps and candidateApps in the
 * background and then builds the adapter on the UI thread. Taps are passed to the adapter's
 * toggleItem. Save walks candidateApps, hands each locked record to AppWatcher.hideApp and removes
 * it from the list the adapter shows.
 */
package com.talrolio.apphider.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.apphider.R;
import com.talrolio.apphider.lock.AppWatcher;
import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.view.AdHelper;
import com.talrolio.apphider.view.AppListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Kept so onDestroy can cancel the load if the screen closes before it finishes.
	 */
	private LoadAppsTask loadTask;
	private ViewGroup lockLayout = null;
	/**
	 * Full result of InstalledAppLoader, written by LoadAppsTask; null until that load has run.
	 */
	List<AppRecord> allApps = null;
	/**
	 * LoadAppsTask adds only records whose isLocked() is false. On save, entries whose
	 * isLocked() is true are hidden and dropped from this list.
	 */
	List<AppRecord> candidateApps = new ArrayList<AppRecord>();
	ProgressDialog progressDialog;
	ListView listView;
	AppListAdapter adapter;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_save: {
			if (candidateApps != null) {
				// An Iterator is used so records can be removed during the walk; removing through
				// the list inside a for-each loop would throw ConcurrentModificationException.
				Iterator<AppRecord> i = candidateApps.iterator();
				boolean changed = false;
				while (i.hasNext()) {
					AppRecord app = i.next();
					if (app != null && app.isLocked()) {
						i.remove();
						AppWatcher.getInstance().hideApp(app);
						changed = true;
					}
				}

				// Tells a save that hid at least one app apart from one where nothing was toggled,
				// and picks the success or failure toast.
				if (changed) {
					Toast.makeText(this,
							getString(R.string.app_list_save_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							getString(R.string.app_list_save_fail),
							Toast.LENGTH_SHORT).show();
				}

				// The adapter is created only in LoadAppsTask.onPostExecute, so it can still be
				// null here.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
			break;

		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row state lives in the adapter; before loading finishes there is no adapter, and taps
		// are ignored.
		if (adapter != null) {
			adapter.toggleItem(position);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lock_list);

		findViewById(R.id.main_top_more).setVisibility(View.GONE);
		findViewById(R.id.main_top_save).setVisibility(View.VISIBLE);
		findViewById(R.id.main_top_save).setOnClickListener(this);
		((TextView) findViewById(R.id.main_top_text))
				.setText(getString(R.string.app_addlock_list));

		listView = (ListView) findViewById(R.id.applist_content);
		if (listView != null) {
			listView.setOnItemClickListener(this);
		}

		lockLayout = (ViewGroup) findViewById(R.id.applock_layout);
		new AdHelper().attach(this, lockLayout);

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Cancelable, so the user can dismiss it during the load; otherwise onPostExecute
			// dismisses it.
			progressDialog.setCancelable(true);
			progressDialog.setMessage("loading..");
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		ViewGroup layout = (ViewGroup) findViewById(R.id.applist_layout);
		new AdHelper().attach(this, layout);
		// A new task each time, because an AsyncTask instance can be executed only once.
		loadTask = new LoadAppsTask(this);
		loadTask.execute(new Void[0]);
	}

	protected void onDestroy() {
		super.onDestroy();
		loadTask.cancel(true);
		progressDialog.dismiss();
	}

}
