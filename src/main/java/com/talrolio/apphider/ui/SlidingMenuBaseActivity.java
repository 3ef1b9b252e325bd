/*
 * Activity base that routes the screen through a SlidingMenuHelper. onCreate creates the helper,
 * and the lifecycle, key and setContentView calls are passed on to it after the framework's own
 * handling. Subclasses must call super.onCreate before using getSlidingMenu, findViewById or
 * setBehindContentView, because the helper is null until then.
 */
package com.talrolio.apphider.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.apphider.view.SlidingMenu;
import com.talrolio.apphider.view.SlidingMenuHelper;

public class SlidingMenuBaseActivity extends Activity {
	private SlidingMenuHelper slidingHelper;

	public final SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	/**
	 * Searches the normal content first and asks the helper only for ids not found there, so views
	 * in the behind panel can be found too.
	 */
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		return slidingHelper.findViewById(id);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.slidingHelper = new SlidingMenuHelper(this);
		this.slidingHelper.onCreate();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A key the helper consumes never reaches the default Activity handling.
		if (this.slidingHelper.onKeyUp(keyCode)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.slidingHelper.onPostCreate(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.slidingHelper.onSaveInstanceState(outState);
	}

	public void setBehindContentView(View view) {
		this.slidingHelper.setBehindContentView(view);
	}

	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Every setContentView overload ends here, so the helper always receives the content view.
	 */
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		this.slidingHelper.setContentView(view);
	}
}
