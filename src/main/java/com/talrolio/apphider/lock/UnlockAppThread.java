/*
 * Unhides one package through AppApplication.setAppHidden on its own thread, then calls the
 * optional callback on that same thread, not the UI thread. If unhiding throws, the callback is
 * skipped and the error is only printed.
 */
package com.talrolio.apphider.lock;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.store.AppRecord;

final class UnlockAppThread extends Thread {
	final AppWatcher watcher;
	private final AppRecord record;
	private final UnlockCallback callback;

	UnlockAppThread(AppWatcher appWatcher, AppRecord appRecord, UnlockCallback unLockCallback) {
		this.watcher = appWatcher;
		this.record = appRecord;
		this.callback = unLockCallback;
	}

	public final void run() {
		try {
			AppApplication.setAppHidden(this.record.getPackageName(), false);
			if(this.callback!=null)
				callback.onUnlocked();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
