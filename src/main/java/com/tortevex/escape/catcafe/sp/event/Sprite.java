/*
 * An image-backed, drawable hit area. Each setter that changes position, size, scale, flip mode,
 * padding or image recomputes HitArea's bounds, so the hit box follows the drawn rectangle.
 * Visibility reuses the enabled flag, so a hidden sprite also ignores touches. Press feedback
 * combines the cursor-tracking state kept by checkPressed with a five-frame countdown that paint
 * decrements, and paint draws pressImg while either one is active.
 */
package com.tortevex.escape.catcafe.sp.event;

import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;

public class Sprite extends HitArea implements Drawable {
	private Image img, pressImg;
	/**
	 * These shadow HitArea's private bounds. A w or h of 0 means the image's size is used.
	 */
	private int x, y, w, h;
	private int centerX, centerY;
	/**
	 * The number of frames left to show the press highlight. It is set to 5 on a new press and
	 * counted down once per paint.
	 */
	private int pressFrame;
	private boolean haveCursor;
	private boolean isPress;
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;
	private int angle;
	private int flipMode = 0;
	private int alpha = 0xff;
	private float scale = 1.0f;

	public Sprite(Image img) {
		this(img, null);
	}

	public Sprite(Image img, Image pressImg) {
		this.img = img;
		this.pressImg = pressImg;
	}

	public int getFlipMode() {
		return flipMode;
	}

	public void setFlipMode(int flipMode) {
		this.flipMode = flipMode;
		resetHitArea();
	}

	public boolean isVisible() {
		return isEnabled();
	}

	public void setVisible(boolean isVisible) {
		setEnabled(isVisible);
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		setLoc(x, y);
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		setLoc(x, y);
	}

	public int getWidth() {
		// Unset dimensions fall back to the image. For a 40x20 image at scale 1.5 this returns 60,
		// or 30 in a rotating flip mode, where the height is used instead.
		int w = this.w;
		int h = this.h;
		if (w == 0 && img != null) {
			w = img.getWidth();
		}
		if (h == 0 && img != null) {
			h = img.getHeight();
		}

		// flip modes 4 to 7 swap width and height
		return !(flipMode == Graphics.FLIP_ROTATE_LEFT || flipMode == Graphics.FLIP_ROTATE_RIGHT || flipMode == Graphics.FLIP_ROTATE_RIGHT_HORIZONTAL || flipMode == Graphics.FLIP_ROTATE_RIGHT_VERTICAL)
				? (int) (w * scale) : (int) (h * scale);
	}

	public void setWidth(int w) {
		setSize(w, h);
	}

	public int getHeight() {
		int w = this.w;
		int h = this.h;
		if (w == 0 && img != null) {
			w = img.getWidth();
		}
		if (h == 0 && img != null) {
			h = img.getHeight();
		}

		return !(flipMode == Graphics.FLIP_ROTATE_LEFT || flipMode == Graphics.FLIP_ROTATE_RIGHT || flipMode == Graphics.FLIP_ROTATE_RIGHT_HORIZONTAL || flipMode == Graphics.FLIP_ROTATE_RIGHT_VERTICAL)
				? (int) (h * scale) : (int) (w * scale);
	}

	public void setHeight(int h) {
		setSize(w, h);
	}

	public Image getImg() {
		return img;
	}

	public void setImg(Image img) {
		this.img = img;
		resetHitArea();
	}

	public void setImgAndBaseBottom(Image img) {
		// Keeps the bottom edge in place: going from a 100-pixel-tall image to an 80-pixel-tall
		// one at scale 1 moves y down by 20. A current image must already be set.
		setY(getY() + (int) ((this.img.getHeight() - img.getHeight()) * scale));
		setImg(img);
	}

	public boolean isHitCircle(TouchEvent event) {
		// The circle is centred on the unpadded sprite, and its radius comes from the width plus
		// the horizontal padding only.
		return super.isHitCircle(getX() + getWidth() / 2, getY() + getHeight() / 2,
				(getWidth() + paddingLeft + paddingRight) / 2, event);
	}

	public boolean checkPressed(TouchEvent e) {
		final boolean isHit = super.isHit(e);
		// A new press is accepted only after the previous highlight countdown has reached 0.
		if (e.isPressed() && isHit && pressFrame == 0) {
			haveCursor = true;
			isPress = true;
			pressFrame = 5;
		}
		// While dragging, the pressed state follows whether the touch is still inside the hit box.
		if (e.isMoved() && haveCursor) {
			isPress = isHit;
		}
		// The value is captured before a release clears it, so the release event itself still
		// reports the pressed state.
		boolean isRet = isPress;
		if (e.isReleased()) {
			haveCursor = false;
			isPress = false;
		}
		return isRet;
	}

	public boolean isPressed() {
		// Stays true for the remaining highlight frames even after release.
		return isPress || pressFrame != 0;
	}

	public void setLoc(int x, int y) {
		this.x = x;
		this.y = y;
		resetHitArea();
	}

	public void setSize(int w, int h) {
		this.w = w;
		this.h = h;
		resetHitArea();
	}

	public void setScale(float s) {
		this.scale = s;
		resetHitArea();
	}

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		resetHitArea();
	}

	public void setPadding(int padding) {
		this.paddingLeft = padding;
		this.paddingTop = padding;
		this.paddingRight = padding;
		this.paddingBottom = padding;
		resetHitArea();
	}

	public void setPadding(int l, int t, int r, int b) {
		this.paddingLeft = l;
		this.paddingTop = t;
		this.paddingRight = r;
		this.paddingBottom = b;
		resetHitArea();
	}

	public void setCenter(int x, int y) {
		this.centerX = x;
		this.centerY = y;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int degree) {
		this.angle = degree;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void paint(Graphics g) {
		// The countdown runs even when the sprite is hidden or has no image.
		if (pressFrame > 0) {
			pressFrame--;
		}

		if (isVisible() && img != null) {
			// The drawing position ignores padding, because padding only enlarges the hit box.
			int x = this.x, y = this.y;
			int w = this.w, h = this.h;

			if (w == 0) {
				w = img.getWidth();
			}
			if (h == 0) {
				h = img.getHeight();
			}
			// The flip mode is set on the shared Graphics only for this draw and is cleared
			// afterwards.
			if (flipMode != Graphics.FLIP_NONE) {
				g.setFlipMode(flipMode);
			}

			if (isPressed() && pressImg != null) {
				// Alpha is applied to the shared image only for this draw and is set back to 255
				// afterwards.
				if (alpha != 255) {
					pressImg.setAlpha(alpha);
				}
				g.drawImage(pressImg, x, y, (int) (w * scale), (int) (h * scale));
				if (alpha != 255) {
					pressImg.setAlpha(255);
				}
			} else {
				if (alpha != 255) {
					img.setAlpha(alpha);
				}
				if (angle != 0) {
					g.drawImageRotation(img, x, y, (int) (w * scale), (int) (h * scale), centerX, centerY, angle);
				} else {
					g.drawImage(img, x, y, (int) (w * scale), (int) (h * scale));
				}
				if (alpha != 255) {
					img.setAlpha(255);
				}
			}

			if (flipMode != Graphics.FLIP_NONE) {
				g.setFlipMode(Graphics.FLIP_NONE);
			}
		}
	}

	private void resetHitArea() {
		// Example: x=50, padding 5 on each side and width 40 give a hit box that starts at x=45
		// and is 50 wide.
		super.setHitBounds(x - paddingLeft, y - paddingTop, getWidth() + paddingLeft + paddingRight,
				getHeight() + paddingTop + paddingBottom);
		if (img != null) {
			// The rotation pivot is reset to the source image centre, which overwrites any
			// setCenter value whenever the bounds change.
			setCenter(img.getSrcWidth() / 2, img.getSrcHeight() / 2);
		}
	}
}
