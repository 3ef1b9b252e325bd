/*
 * Holds the in-memory list of hidden apps and the recent-unlock state, and starts the foreground
 * watcher thread when the single instance is built. hideApp and showApp update that list, persist
 * it through AppTable and toggle hiding on a background thread. Until reloadApps runs the list is
 * null, and both do nothing.
 */
package com.talrolio.apphider.lock;

import android.content.Context;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.store.AppTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class AppWatcher
{

	private AppWatcher() {
		this.context = null;
		this.topActivityWatcher = new TopActivityWatcher(this);
		this.apps = null;
		this.unlockTimes = new HashMap();
		this.unlockedPackages = new Vector();
		// The application context is read here, so AppApplication must already have an instance
		// when this class is first loaded.
		this.context = AppApplication.getInstance().getApplicationContext();
		// The watcher thread starts before reloadApps has run, so it sees a null list and locks
		// nothing until then.
		this.topActivityWatcher.start();
	}

	public static AppWatcher getInstance() {
		return INSTANCE;
	}

	public final void hideApp(AppRecord apprecord) {
		if (this.apps == null)
			return;
		String packageName = apprecord.getPackageName();
		if (packageName == null)
			return;
		// A package name already in the list counts as hidden, so nothing is saved or started a
		// second time.
		for (Iterator iterator = this.apps.iterator(); iterator.hasNext();) {
			AppRecord hidden = (AppRecord) iterator.next();
			if (hidden == null || !hidden.getPackageName().equals(packageName))
				continue;
			// already hidden
			return;
		}

		this.apps.add(apprecord);
		AppTable.saveApp(apprecord);
		new LockAppThread(this, apprecord).start();
	}

	/**
	 * Only the first record with the same package name is removed. Its row is deleted, and the
	 * package is unhidden on a background thread. Says whether a record was found and removed.
	 */
	public final boolean showApp(AppRecord appRecord, UnlockCallback callback) {
		if (this.apps == null)
			return false;

		for (int i = 0; i < this.apps.size(); ++i) {
			AppRecord hidden = (AppRecord) this.apps.get(i);
			if (hidden == null
					|| !(hidden.getPackageName().equals(appRecord
							.getPackageName())))
				continue;
				apps.remove(i);
				AppTable.deleteApp(appRecord.getPackageName());
				new UnlockAppThread(this, appRecord, callback).start();
				return true;

		}
		return false;
	}

	public final void reloadApps()
	{
		apps  = AppTable.loadApps();
	}
	
	public final Vector getApps() {
		return apps;
	}

	public final void markUnlocked(String packageName) {
		try {
			if (!(this.unlockedPackages.contains(packageName)))
				this.unlockedPackages.add(packageName);

			// TopActivityWatcher skips the login screen while this time is less than 5000 ms old.
			this.unlockTimes.put(packageName, Long.valueOf(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static AppWatcher INSTANCE = new AppWatcher();
	Context context;
	private TopActivityWatcher topActivityWatcher;
	Vector apps;
	HashMap unlockTimes;
	Vector unlockedPackages;

}
