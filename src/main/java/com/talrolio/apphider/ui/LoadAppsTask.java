/*
 * Background loader owned by AppListActivity. Instead of returning a result, it writes straight
 * into that activity's allApps, candidateApps, adapter and listView fields.
 */
package com.talrolio.apphider.ui;

import android.os.AsyncTask;
import android.view.View;

import com.talrolio.apphider.lock.InstalledAppLoader;
import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.view.AppListAdapter;

/**
 * Loads installed apps off the UI thread, keeps records whose isLocked() is false, and then
 * builds the list adapter on the UI thread.
 */
final class LoadAppsTask extends AsyncTask {
	final AppListActivity activity;

	LoadAppsTask(AppListActivity activity) {
		this.activity = activity;
	}

	private Void loadCandidates() {
		try {
			// Any exception is printed and swallowed, so a failed load ends with an empty
			// candidate list and an empty adapter instead of a crash.
			activity.allApps = InstalledAppLoader.getInstance().loadInstalledApps();

			if (activity.allApps != null) {
				for (int i = 0; i < activity.allApps.size(); i++) {
					AppRecord item = activity.allApps.get(i);
					if (item != null && !item.isLocked()) {
						activity.candidateApps.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected final Object doInBackground(Object[] params) {
		return loadCandidates();
	}

	protected final void onPostExecute(Object result) {

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		// Runs on the UI thread after doInBackground, so touching views here is allowed.
		activity.listView.setVisibility(View.VISIBLE);
		if (activity.candidateApps != null) {
			activity.adapter = new AppListAdapter(activity,
					activity.candidateApps);
			activity.listView.setAdapter(activity.adapter);
		}
	}
}
