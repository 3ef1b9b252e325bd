/*
 * Call order matters: onCreate must run first, since every method here except the constructor,
 * setContentView and findViewById uses slidingMenu directly. The open state survives re-creation
 * as one boolean under KEY_OPEN, which onSaveInstanceState writes and onPostCreate reads.
 */
package com.talrolio.apphider.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an activity to a SlidingMenu: the activity hands over its content and its menu panel,
 * and after onCreate the menu holding both becomes the window's content.
 */
public class SlidingMenuHelper {

	private static final String KEY_OPEN = "SlidingMenuHelper.open";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View content;

	public SlidingMenuHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate() {
		slidingMenu = new SlidingMenu(activity);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public void setContentView(View view) {
		content = view;
	}

	/**
	 * Moves the content from the window into the menu, puts the menu in the window, and opens
	 * it again if it was open before a re-creation.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		if (content != null) {
			// A view that already has a parent can't be added to a second one, so the content is
			// detached from the window first.
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			slidingMenu.setContent(content);
		}
		// Replaces the window's content with the menu, which now holds the activity's content.
		activity.getWindow().setContentView(slidingMenu);
		// h() is checked first because e() toggles: only a shut menu is opened.
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)
				&& !slidingMenu.h()) {
			slidingMenu.e();
		}
	}

	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	/** Back shuts an open menu and uses the key; any other case leaves the key alone. */
	public boolean onKeyUp(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.h()) {
			slidingMenu.i();
			return true;
		}
		// False leaves Back to the activity, for example when the menu is already shut.
		return false;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu.h());
	}
}
