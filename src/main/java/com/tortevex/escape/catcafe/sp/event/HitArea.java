/*
 * Holds a rectangle and an enabled flag, and tests touch points against them. Subclasses override
 * isHit to react to presses, and override load and unload, which do nothing here, to manage their
 * resources. The triangle and circle tests delegate to Util and ignore both the stored rectangle
 * and the enabled flag.
 */
package com.tortevex.escape.catcafe.sp.event;

import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;

public class HitArea {
	private boolean isEnabled;
	private int x, y;
	private int w, h;

	public HitArea() {
		isEnabled = true;
	}

	public HitArea(int x, int y, int w, int h) {
		isEnabled = true;
		setHitBounds(x, y, w, h);
	}

	public int getHitX() {
		return x;
	}

	public int getHitY() {
		return y;
	}

	public int getHitWidth() {
		return w;
	}

	public int getHitHeight() {
		return h;
	}

	public void setHitBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isHit(TouchEvent e) {
		int ex = e.getX();
		int ey = e.getY();

		if (isEnabled) {
			int x1 = x;
			int x2 = x + w;
			int y1 = y;
			int y2 = y + h;

			// Edges are inclusive, so a box at x=10 with w=20 accepts x from 10 to 30, which is
			// one pixel more than w.
			if ((ex >= x1) && (ex <= x2) && (ey >= y1) && (ey <= y2)) {
				return true;
			}
		}
		return false;
	}

	public boolean isHitTriangle(int x1, int y1, int x2, int y2, int x3, int y3, TouchEvent event) {
		return Util.isHitTriangle(x1, y1, x2, y2, x3, y3, event.getX(), event.getY());
	}

	public boolean isHitCircle(int cx, int cy, int r, TouchEvent event) {
		return Util.isHitCircle(cx, cy, r, event.getX(), event.getY());
	}

	public void load() {
	}

	public void unload() {
	}
}
