/*
 * All layout is worked out again in update, which every setter and size change calls, from the
 * open flag, side, behind offset, shadow width and fade degree, so the setters may be called in
 * any order. The children keep a fixed order: content at index 0, then the menu panel, then the
 * shadow last. FrameLayout draws later children on top, so the shadow is drawn above the panel and
 * the panel above the content.
 */
package com.talrolio.apphider.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity's content and a menu panel beside it. While the menu is open, the content
 * slides aside so that only the behind offset of it stays in view, and the panel fills the rest;
 * while it is shut, the content fills the view and the panel is hidden. The short member names
 * are the ones that the callers use.
 */
public class SlidingMenu extends FrameLayout {

	/** The side value for a menu on the right. */
	public static final int RIGHT = 1;

	/**
	 * Content and menu are null until set; update skips whichever is missing.
	 */
	private View content;
	private View menu;
	private final View shadow;
	/**
	 * Starts shut.
	 */
	private boolean open;
	private int behindOffset;
	private int side;
	private int shadowWidth;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		shadow = new View(context);
		// Added first; setMenu and setContent insert before it, so it always stays the last child.
		addView(shadow);
	}

	/** Puts the menu panel in, behind the content's place. */
	void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		// Inserting at the shadow's index keeps the shadow after the panel.
		addView(view, indexOfChild(shadow));
		update();
	}

	/** Puts the activity's content in, first, so that its views are found before the panel's. */
	void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		// Index 0 puts the content beneath the panel and the shadow.
		addView(view, 0);
		update();
	}

	/** Toggles the menu open or shut. */
	public void e() {
		open = !open;
		update();
	}

	/** Whether the menu is open. */
	public boolean h() {
		return open;
	}

	/** Shows the content: shuts the menu. */
	public void i() {
		open = false;
		update();
	}

	/** The width in pixels of content that stays in view while the menu is open. */
	public void b(int offset) {
		behindOffset = offset;
		update();
	}

	/** The side of the menu: RIGHT, or else the left. */
	public void c(int mode) {
		side = mode;
		update();
	}

	/** The drawable shown along the content's edge next to the menu. */
	public void d(int resId) {
		// No update is needed: only the drawable changes, not the layout.
		shadow.setBackgroundResource(resId);
	}

	/** The shadow's width in pixels. */
	public void a(int width) {
		shadowWidth = width;
		update();
	}

	/** How far the menu panel fades while shut: 0 not at all, 1 fully. */
	public void a(float degree) {
		fadeDegree = degree;
		update();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// At construction the width is still 0, so the slide is computed again once the real size
		// is known.
		update();
	}

	private void update() {
		boolean right = side == RIGHT;
		// Example: width 1080, offset 200, open gives a slide of 880. An offset larger than the
		// width gives 0 rather than a negative slide.
		int slide = open ? Math.max(getWidth() - behindOffset, 0) : 0;
		if (content != null) {
			// Negative for a right-side menu, so the content moves left and uncovers the panel on
			// the right.
			content.setTranslationX(right ? -slide : slide);
		}
		// The panel fills all but the behind offset; the shadow starts at the same edge, the
		// content's edge while the menu is open.
		int leftMargin = right ? behindOffset : 0;
		int rightMargin = right ? 0 : behindOffset;
		if (menu != null) {
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, right ? Gravity.RIGHT : Gravity.LEFT);
			params.setMargins(leftMargin, 0, rightMargin, 0);
			menu.setLayoutParams(params);
			menu.setVisibility(open ? VISIBLE : INVISIBLE);
			menu.setAlpha(open ? 1f : 1f - fadeDegree);
		}
		// The gravity is opposite the menu's side, and the margins are the same as the panel's,
		// which puts the shadow against the panel's inner edge. For a left menu with width 1080
		// and offset 200, the shadow's right edge is at 880, where the slid content begins.
		LayoutParams params = new LayoutParams(shadowWidth, ViewGroup.LayoutParams.MATCH_PARENT,
				right ? Gravity.LEFT : Gravity.RIGHT);
		params.setMargins(leftMargin, 0, rightMargin, 0);
		shadow.setLayoutParams(params);
		shadow.setVisibility(open ? VISIBLE : INVISIBLE);
	}
}
