/*
 * A text box that is positioned through its hit bounds. It is painted as a rectangle in the border
 * colour, then an inset background, then centred text, and both colours start fully transparent.
 */
package com.tortevex.escape.catcafe.sp.event;

import android.graphics.Color;

import com.tortevex.escape.catcafe.sp.core.Graphics;

public class TextSprite extends HitArea {
	private String text;
	private float fontSize;
	private int color;
	private int bgColor = Color.argb(0, 0, 0, 0);
	private int borderColor = bgColor;

	public TextSprite(String text, float fontSize, int color) {
		this.text = text;
		this.fontSize = fontSize;
		this.color = color;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setHitBounds(x, y, w, h);
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void paint(Graphics g) {
		g.setColor(borderColor);
		g.fillRect(getHitX(), getHitY(), getHitWidth(), getHitHeight());
		g.setColor(bgColor);
		// The background is inset 10 pixels on each side, which leaves a 10-pixel band of border
		// colour visible.
		g.fillRect(getHitX() + 10, getHitY() + 10, getHitWidth() - 20, getHitHeight() - 20);
		g.setFont(fontSize, 0.0f);
		g.setColor(color);
		// The text is anchored at the centre point of the box.
		g.drawString(text, getHitX() + getHitWidth() / 2, getHitY() + getHitHeight() / 2, 9);
	}
}
