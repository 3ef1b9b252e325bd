/*
 * Feeds a grid from a Vector of hidden-app records plus one trailing tile. Positions below the
 * Vector's size map to records; the last position maps to null in getItem and to the add label in
 * getView. The Vector is held, not copied, so changes the owner makes show on the next redraw.
 */
package com.talrolio.apphider.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolio.apphider.R;
import com.talrolio.apphider.store.AppRecord;

import java.util.Vector;

/**
 * Tiles of MainActivity's grid: one a hidden app, showing its name, then one more tile that adds
 * apps (MainActivity opens the app picker for the position after the last app).
 */
public class AppGridAdapter extends BaseAdapter {

	private final Context context;
	private final Vector apps;

	public AppGridAdapter(Context context, Vector apps) {
		this.context = context;
		this.apps = apps;
	}

	public int getCount() {
		// With 3 apps the grid has 4 tiles, 0 to 2 for apps and 3 for adding; an empty Vector
		// still gives the single add tile.
		return apps.size() + 1;
	}

	public Object getItem(int position) {
		return position < apps.size() ? apps.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused tile is always a TextView made below, so the cast holds; only new tiles get
		// their gravity and height set.
		TextView tile = (TextView) convertView;
		if (tile == null) {
			tile = new TextView(context);
			tile.setGravity(Gravity.CENTER);
			// 64 dp in pixels: at density 2.0 the minimum height is 128 px.
			tile.setMinHeight((int) (64 * context.getResources().getDisplayMetrics().density));
		}
		if (position < apps.size()) {
			tile.setText(((AppRecord) apps.get(position)).getAppName());
		} else {
			tile.setText(R.string.app_add);
		}
		return tile;
	}
}
