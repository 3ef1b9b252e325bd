/*
 * Shows AppRecord rows as checkable items whose checked state is read straight from each record's
 * locked flag. toggleItem flips that flag in the list and redraws, so the selection lives in the
 * records themselves. Anyone holding the same list reads the choice from there.
 */
package com.talrolio.apphider.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talrolio.apphider.store.AppRecord;
import com.talrolio.apphider.ui.AppListActivity;

import java.util.List;

/**
 * Rows of AppListActivity's candidate apps: the app's name, checked when it is chosen. A record
 * is chosen when its locked flag is set, which is what the save button hides.
 */
public class AppListAdapter extends BaseAdapter {

	private final AppListActivity activity;
	/**
	 * Held, not copied: a flag flipped here is seen by whoever passed the list in.
	 */
	private final List<AppRecord> apps;

	public AppListAdapter(AppListActivity activity, List<AppRecord> apps) {
		this.activity = activity;
		this.apps = apps;
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null) {
			row = (CheckedTextView) LayoutInflater.from(activity).inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		AppRecord app = apps.get(position);
		row.setText(app.getAppName());
		// Set on every bind, because a reused row would otherwise keep the check of the record it
		// last showed.
		row.setChecked(app.isLocked());
		return row;
	}

	public void toggleItem(int position) {
		AppRecord app = apps.get(position);
		app.setLocked(!app.isLocked());
		// Redraws the visible rows so the flipped check shows.
		notifyDataSetChanged();
	}
}
