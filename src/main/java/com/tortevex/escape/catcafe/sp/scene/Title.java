/*
 * Main menu with six stacked buttons whose labels and colours come from resources. A touch plays
 * the click sound on press and acts on release: start a new game, load a saved one, show help,
 * show settings, open the ranking screen or ask to quit. The Back key also asks to quit. Icon ads
 * are shown again after a scene change or a closed dialog, and an interstitial is shown only on
 * arrival from Splash.
 */
package com.tortevex.escape.catcafe.sp.scene;

import android.content.pm.PackageInfo;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;

public class Title extends Scene {
    private Image bg, logo;
    private Image[] menuImg, pressImg;
    private Sprite[] menuBt;
    private String copyright, version;
    private String [] menuLabel;
    private int [][] menuColor;

    /**
     * Shared by closeDialog and sceneChangeCompleted, so the icon ads return whether a dialog
     * closes or this scene becomes current again.
     */
    private void showAd() {
        getMain().showNendIcon();
    }

    @Override
    public void closeDialog() {
        showAd();
    }

    @Override
    public void backPressed() {
        getMain().showFinishDialog();
    }

    @Override
    public void create(Main main) {
        super.create(main);

        // menuLabel and menuColor are indexed by button, so both arrays need at least six entries,
        // one per button.
        menuLabel = main.getResources().getStringArray(R.array.title_label);
        // each entry is "r,g,b"
        String [] colors = main.getResources().getStringArray(R.array.title_color);
        menuColor = new int[colors.length][3];
        for (int i=0;i<colors.length;i++) {
            String [] color = colors[i].split(",");
            menuColor[i][0] = Integer.parseInt(color[0]);
            menuColor[i][1] = Integer.parseInt(color[1]);
            menuColor[i][2] = Integer.parseInt(color[2]);
        }
        copyright = main.getString(R.string.oruoalls);
        // Any failure to read the package info leaves version empty, so paint still draws without
        // an error.
        try {
            PackageInfo pi = main.getPackageManager().getPackageInfo(main.getPackageName(), 0);
            version = "Ver. " + pi.versionName;
        } catch (Exception e) {
            version = "";
        }


        getMain().clearTmpData();
    }

    @Override
    public void load() {
        bg = createImage(R.drawable.title_bg);
        logo = createImage(R.drawable.logo);
        // Six separate images from one drawable. Each is registered through createImage, so
        // super.unload closes all of them.
        menuImg = new Image[] {
                createImage(R.drawable.title_bt_up),
                createImage(R.drawable.title_bt_up),
                createImage(R.drawable.title_bt_up),
                createImage(R.drawable.title_bt_up),
                createImage(R.drawable.title_bt_up),
                createImage(R.drawable.title_bt_up),
        };
        pressImg = new Image[] {
                createImage(R.drawable.title_bt_down),
                createImage(R.drawable.title_bt_down),
                createImage(R.drawable.title_bt_down),
                createImage(R.drawable.title_bt_down),
                createImage(R.drawable.title_bt_down),
                createImage(R.drawable.title_bt_down),
        };
        menuBt = new Sprite[menuImg.length];
        for (int i=0;i<menuBt.length;i++) {
            menuBt[i] = new Sprite(menuImg[i], pressImg[i]);
            // Buttons are placed 140 apart at x = 1100, from y = 69 down to y = 769.
            menuBt[i].setLoc(1100, 69+i*140);
        }
    }

    @Override
    public void unload() {
        super.unload();

        bg = null;
        logo = null;
        menuImg = null;
        pressImg = null;
        menuBt = null;
    }

    @Override
    public void sceneChangeing() {}

    @Override
    public void sceneChangeCompleted(Class<? extends Scene> oldScene) {
        // The interstitial appears only when the previous scene was Splash; every arrival shows
        // the icon ads.
        if (Splash.class.equals(oldScene)) {
            getMain().showInterstitialAd();
        }
        showAd();
    }

    @Override
    public void mainLoop() {}

    @Override
    public void touch(TouchEvent e) {
        // On press the loop keeps running after playing the sound. On release it returns after the
        // first button that claims the event.
        for (int i=0;i<menuBt.length;i++) {
            if (menuBt[i].checkPressed(e)) {

                // The click sound plays on press, while actions wait for release.
                if (e.isPressed()) {
                    getMain().playSe(R.raw.button);
                }
                if (e.isReleased()) {
                    if (i==0) {
                        getMain().setLoadGame(false);
                        changeScene(Opening.class);
                    }
                    if (i==1) {
                        // Continuing depends on the saved "save" flag; when it is false or
                        // missing, an error message is shown and the scene stays.
                        if (getMain().getSp().getBoolean("save", false)) {
                            getMain().setLoadGame(true);
                            changeScene(Game.class);
                        } else {
                            getMain().showMsg(R.string.error_can_not_load);
                        }
                    }
                    if (i==2) {
                        // Icon ads are hidden before help and before the ranking screen; the
                        // ranking screen shows its own once its change completes.
                        getMain().hideIconAd();
                        getMain().showHelp();
                    }
                    if (i==3) {
                        getMain().showSetting();
                    }
                    if (i==4) {
                        getMain().hideIconAd();
                        changeScene(Ranking.class);
                    }
                    if (i==5) {
                        getMain().showFinishDialog();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(bg, 0, 0);
        g.drawImage(logo, 19, 65);
        g.setColor(255,255,255);
        g.setFont(40, 3);
        g.drawString(copyright, logo.getWidth()+19, logo.getHeight()+75,20);
        g.drawString(version, 20, logo.getHeight()+70,18);

        for (int i=0;i<menuBt.length;i++) {
            menuBt[i].paint(g);
            int x = menuBt[i].getX() + menuBt[i].getWidth()/2;
            int y = menuBt[i].getY() + menuBt[i].getHeight()/2 - 5;
            // Shifts the label down 10 while pressed, the same offset Ranking.paintBt uses.
            if (menuBt[i].isPressed()) y += 10;

            g.setColor(menuColor[i][0], menuColor[i][1], menuColor[i][2]);
            g.setFont(40, 7.5f);
            g.drawString(menuLabel[i], x, y, 9);

            g.setColor(255, 255, 255);
            g.setFont(40, 1);
            g.drawString(menuLabel[i], x, y, 9);
        }
    }
}
