/*
 * Polls the foreground task every 300 ms and opens LoginActivity when a hidden app's package, or
 * its recorded activity, comes to the front. AppWatcher's markUnlocked and the time map decide
 * whether the prompt is skipped. An unlock less than 5 seconds old suppresses it, and while the
 * package stays in unlockedPackages each poll renews that time. The thread never leaves its loop.
 */
package com.talrolio.apphider.lock;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.ui.LoginActivity;

import java.util.Iterator;
import java.util.List;

final class TopActivityWatcher extends Thread {
	final AppWatcher watcher;

	TopActivityWatcher(AppWatcher appWatcher) {
		this.watcher = appWatcher;
	}

	public final void run() {
		boolean needsUnlock = false;
		while (true) {
			boolean lock = false;
			List list = ((ActivityManager) watcher.context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1);
			ComponentName topActivity = ((ActivityManager.RunningTaskInfo) list
					.get(0)).topActivity;
			if (watcher.apps != null) {
				for (Iterator iterator = watcher.apps.iterator(); iterator
						.hasNext();) {
					AppRecord apprecord = (AppRecord) iterator.next();
					if (topActivity == null
							|| !topActivity.getPackageName().equals(
									apprecord.getPackageName()))
						continue;
					// A record with a null or blank activity name locks the whole package;
					// otherwise only that activity class triggers the lock.
					lock = apprecord.getActivityName() == null
							|| apprecord.getActivityName().trim().equals("")
							|| apprecord.getActivityName().trim()
									.equals(topActivity.getClassName());
					break;

				}

			}
			if (lock) {
				// 是否近期使用查询
				if (watcher.unlockTimes.containsKey(topActivity
						.getPackageName())) {
					long lastTime = ((Long) watcher.unlockTimes
							.get(topActivity.getPackageName()))
							.longValue();
					// Example: with an unlock at t, a poll at t+4000 ms skips the prompt, and a
					// poll at t+5000 ms shows it.
					if (System.currentTimeMillis() - lastTime < 5000L)
						needsUnlock = false;
					else
						needsUnlock = true;

				} else {
					needsUnlock = true;
				}

				// 如果允许弹出解锁界面
				if (needsUnlock) {
					Intent intent = new Intent(watcher.context, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("packageName", topActivity.getPackageName());
					watcher.context.startActivity(intent);
					// Removing the package here stops the time renewal below until markUnlocked
					// adds it again.
					watcher.unlockedPackages.remove(topActivity.getPackageName());

				}
				// 锁定后再锁 则延长时间
				if (watcher.unlockedPackages.contains(topActivity
						.getPackageName())) {
					watcher.unlockTimes.put(topActivity.getPackageName(), System
							.currentTimeMillis());
				}
			}
			try {
				Thread.sleep(300L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}

	}
}
