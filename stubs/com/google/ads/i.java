/*
 * Stand-in for the ad service's interstitial, which is not rebuilt here: no ad is ever ready, and
 * showing one does nothing.
 */
package com.google.ads;

public class i {

	/** Whether an ad is ready to show: never. */
	public boolean a() {
		return false;
	}

	/** Shows the ready ad: there is none. */
	public void b() {
	}
}
