package com.tortevex.escape.catcafe.sp.scene;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;

/**
 * First scene. It shows the logo on black while Main initializes for 3 seconds, then Main
 * changes to Title or Game.
 */
public class Splash extends Scene {
    private Image logo;

    @Override
    public void load() {
        logo = createImage(R.drawable.logo);
    }

    @Override
    public void mainLoop() {}

    @Override
    public void touch(TouchEvent e) {}

    @Override
    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(logo, (getWidth() - logo.getWidth()) / 2, (getHeight() - logo.getHeight()) / 2);
    }

    @Override
    public void sceneChangeCompleted(Class<? extends Scene> oldScene) {}

    @Override
    public void sceneChangeing() {}
}
