/*
 * Called by UnlockAppThread, on its background thread, once a package has been unhidden.
 */
package com.talrolio.apphider.lock;

public interface UnlockCallback {
	public void onUnlocked();
}
