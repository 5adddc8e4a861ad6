/*
 * Contract for objects that render themselves onto the shared Graphics surface.
 */
package com.tortevex.escape.catcafe.sp.event;

import com.tortevex.escape.catcafe.sp.core.Graphics;

public interface Drawable {
	public void paint(Graphics g);
}
