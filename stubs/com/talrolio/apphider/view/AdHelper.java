/*
 * Stand-in for the ad service, which is not rebuilt here: attach places no ad and leaves the
 * container as it is.
 */
package com.talrolio.apphider.view;

import android.app.Activity;
import android.view.ViewGroup;

public class AdHelper {

	public void attach(Activity activity, ViewGroup container) {
	}
}
