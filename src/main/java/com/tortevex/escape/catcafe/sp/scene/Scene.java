/*
 * Base class for screens; it holds Main and keeps every image made through createImage so that
 * unload can close them all together. create must run first, because load and every helper reach
 * Main through getMain. Subclasses that override create or unload call super so that Main is set
 * and the images are released.
 */
package com.tortevex.escape.catcafe.sp.scene;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;

import java.util.ArrayList;

public abstract class Scene {
    private Main main;
    /**
     * Registry of the images this scene owns; unload closes and empties it.
     */
    private ArrayList<Image> imgs = new ArrayList<Image>();

    public Main getMain() {
        return main;
    }

    public void changeScene(Class<? extends Scene> scene) {
        getMain().changeScene(scene);
    }

    public int getWidth() {
        return getMain().getPaintWidth();
    }

    public int getHeight() {
        return getMain().getPaintHeight();
    }

    /**
     * Paint height less a fixed 140, so for example 900 gives 760.
     */
    public int getMainHeight() {
        return getMain().getPaintHeight() - 140;
    }

    public void create(Main main) {
        this.main = main;
    }

    public Image createImage(int id) {
        Image img = Image.createImage(getMain(), id, getMain().getScale());
        imgs.add(img);
        return  img;
    }

    public void destroyImage(Image img) {
        // Removed before closing, so a later unload does not close it again.
        imgs.remove(img);
        img.close();
    }

    public abstract void load();

    public void unload() {
        // Null entries are skipped. Clearing the list afterwards lets the next load start with an
        // empty registry.
        for (int i=0;i<imgs.size();i++) {
            Image img = imgs.get(i);
            if (img != null) {
                img.close();
            }
        }
        imgs.clear();
    }

    public void destroy() {
    }

    public abstract void mainLoop();
    public abstract void touch(TouchEvent e);
    public abstract void paint(Graphics g);
    public abstract void sceneChangeCompleted(Class<? extends Scene> oldScene);
    public abstract void sceneChangeing();

    public void closeDialog() {}
    public void backPressed() {}
    public void menuPressed() {}
}
