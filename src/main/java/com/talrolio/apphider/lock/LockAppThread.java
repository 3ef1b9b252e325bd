/*
 * Hides one package through AppApplication.setAppHidden on its own thread, so hideApp does not
 * wait; a failure is printed and not reported back.
 */
package com.talrolio.apphider.lock;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.store.AppRecord;

final class LockAppThread extends Thread {
	final AppWatcher watcher;
	private final AppRecord record;

	LockAppThread(AppWatcher appWatcher, AppRecord appRecord) {
		this.watcher = appWatcher;
		this.record = appRecord;
	}

	public final void run() {
		try {
			AppApplication.setAppHidden(this.record.getPackageName(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
