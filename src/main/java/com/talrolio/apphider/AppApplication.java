/*
 * Keeps the running Application in a static field at onCreate so that static helpers can reach a
 * Context without one being passed, then readies the password file's path and loads the hidden-app
 * list. Because setAppHidden goes through getInstance, calling it before onCreate has run fails
 * with a NullPointerException. codePath is a plain static field that only setCodePath writes.
 */
package com.talrolio.apphider;

import android.app.Application;
import android.content.pm.PackageManager;

import com.talrolio.apphider.lock.AppWatcher;
import com.talrolio.apphider.lock.PasswordFile;

/**
 * The running application, named in the manifest. It joins the password file and the hidden-app
 * list at start, and hides or shows other packages through the PackageManager.
 */
public class AppApplication extends Application {

	/** The SQLite file that AppDatabaseHelper opens. */
	public static final String DB_NAME = "apphider.db";

	private static AppApplication instance;

	/** The path that MainActivity hands over once the first-run tips are done. */
	static String codePath;

	/**
	 * Null until onCreate has run.
	 */
	public static AppApplication getInstance() {
		return instance;
	}

	/**
	 * Disables the package when hidden, enables it when shown. Without the permission to change
	 * another package's enabled state this throws, and the calling thread prints it.
	 */
	public static void setAppHidden(String packageName, boolean hidden) {
		// The final 0 is the flags argument, so no extra flags are passed with the new state.
		getInstance().getPackageManager().setApplicationEnabledSetting(packageName,
				hidden ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
						: PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
	}

	public static void setCodePath(String path) {
		codePath = path;
	}

	public void onCreate() {
		super.onCreate();
		instance = this;
		PasswordFile.getInstance().initPath();
		AppWatcher.getInstance().reloadApps();
	}
}
