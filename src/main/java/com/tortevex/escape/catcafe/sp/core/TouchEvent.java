package com.tortevex.escape.catcafe.sp.core;

/**
 * One queued touch in virtual coordinates. Type 0 is press, 1 is release, 2 is move.
 */
public class TouchEvent {
    private int type;
    private int x;
    private int y;

    public TouchEvent(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getType() {
        return type;
    }

    public boolean isPressed() {
        return type == 0;
    }

    public boolean isReleased() {
        return type == 1;
    }

    public boolean isMoved() {
        return type == 2;
    }
}
