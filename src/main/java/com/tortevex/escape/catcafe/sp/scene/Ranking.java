/*
 * Shows the stored best result (time, touch count and score) inside a window, with two buttons
 * that open the online ranking and record screens, a sign-in toggle and a button back to Title.
 * create reads all strings and saved values once, and load builds the images and sprites that
 * touch and paint rely on, so load must run before either. touch turns button releases into calls
 * on Main, and paint redraws everything each frame.
 */
package com.tortevex.escape.catcafe.sp.scene;

import com.tortevex.escape.catcafe.sp.Const;
import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.ResultListener;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.Sprite;

/**
 * Passed to signInGoogle(this), but both callbacks are empty, so a sign-in change only shows up
 * through isSignInGoogle() on the next paint.
 */
public class Ranking extends Scene implements ResultListener, Const {
    private Sprite[] bt;
    private Sprite titleBt;

    private Image windowImg, titleImg, titlePressImg, bg;
    private Image[] btImg, btPressImg, signinImg;

    private String title, hiscore, backTitle, msg, login, logoff;

    private int[][] menuColor;

    private String[] btLabel, label, value;

    private Sprite signIn;

    @Override
    public void resultSucceeded() {}

    @Override
    public void resultFailed() {}

    @Override
    public void backPressed() {
        changeScene(Title.class);
    }

    @Override
    public void create(Main main) {
        super.create(main);

        // Index 4 of title_label is also the Title menu label of the button that opens this scene,
        // so both screens show the same heading.
        title = getMain().getResources().getStringArray(R.array.title_label)[4];

        backTitle = getMain().getResources().getStringArray(R.array.menu_label)[3];

        login = getMain().getString(R.string.signin_login);
        logoff = getMain().getString(R.string.signin_logoff);
        msg = getMain().getString(R.string.need_signin);

        hiscore = getMain().getString(R.string.label_hiscore);
        // Picks result_item entries 0, 1 and 3, skipping 2. paint walks label and reads value at
        // the same index, so value must be at least as long as label.
        label = new String[] {
                getMain().getResources().getStringArray(R.array.result_item)[0],
                getMain().getResources().getStringArray(R.array.result_item)[1],
                getMain().getResources().getStringArray(R.array.result_item)[3],
        };
        // Read from preferences here in create rather than in paint, so the rows show what was
        // stored at that moment. A missing key yields 0, and the time goes through Util.cnvTime.
        value = new String[] {
                Util.cnvTime(getMain().getSp().getLong(SP_HISCORE_TIME, 0)),
                String.valueOf(getMain().getSp().getInt(SP_HISCORE_TOUCH, 0)),
                String.valueOf(getMain().getSp().getInt(SP_HISCORE_SCORE, 0))
        };

        btLabel = new String[] {
                getMain().getString(R.string.label_ranking),
                getMain().getString(R.string.label_record)
        };

        // each entry is "r,g,b"
        String [] colors = main.getResources().getStringArray(R.array.title_color);
        // paintBt uses rows 3 and 4 for the two online buttons and row 0 for the back button, so
        // title_color needs at least five entries. An entry with fewer than three comma parts
        // throws here.
        menuColor = new int[colors.length][3];
        for (int i=0;i<colors.length;i++) {
            String [] color = colors[i].split(",");
            menuColor[i][0] = Integer.parseInt(color[0]);
            menuColor[i][1] = Integer.parseInt(color[1]);
            menuColor[i][2] = Integer.parseInt(color[2]);
        }
    }

    @Override
    public void load() {
        bg = createImage(R.drawable.title_bg);
        titleImg = createImage(R.drawable.title_bt_up);
        titlePressImg = createImage(R.drawable.title_bt_down);
        // Index 0 is the normal image and index 1 the pressed one, matching the Sprite constructor
        // order used for every button.
        signinImg = new Image[] {
                createImage(R.drawable.signin_google),
                createImage(R.drawable.signin_google_press)
        };
        // One up and one down image per online button; both arrays must have at least bt.length
        // (2) entries.
        btImg = new Image [] {
                createImage(R.drawable.title_bt_up),
                createImage(R.drawable.title_bt_up),
        };
        btPressImg = new Image [] {
                createImage(R.drawable.title_bt_down),
                createImage(R.drawable.title_bt_down),
        };
        windowImg = createImage(R.drawable.ranking_window);

        signIn = new Sprite(signinImg[0], signinImg[1]);
        signIn.setLoc(1300, 280);

        titleBt = new Sprite(titleImg, titlePressImg);
        titleBt.setLoc(575,810);

        bt = new Sprite[2];
        for (int i=0;i<bt.length;i++) {
            bt[i] = new Sprite(btImg[i], btPressImg[i]);
            // Stacks the two buttons 150 apart, at y = 450 and y = 600.
            bt[i].setLoc(1000, 150*i + 450);
        }
    }

    @Override
    public void unload() {
        // Closes every image made through createImage, the sign-in and online button images
        // included; the fields below then drop references to closed images.
        super.unload();

        bg = null;
        titleImg = null;
        titlePressImg = null;
        windowImg = null;
        titleBt = null;
    }

    @Override
    public void sceneChangeing() {}

    @Override
    public void sceneChangeCompleted(Class<? extends Scene> oldScene) {
        // Four icon ads in one row at y = 800, two at each side. Title hides icon ads before
        // switching here, so this scene shows its own.
        getMain().showIconAd(0, 10, 800);
        getMain().showIconAd(1, 170, 800);
        getMain().showIconAd(2, 1280, 800);
        getMain().showIconAd(3, 1440, 800);
    }

    @Override
    public void mainLoop() {}

    @Override
    public void touch(TouchEvent e) {
        // The back button is tested first; when it claims the event, the other buttons are not
        // checked at all.
        if (!titleBt.checkPressed(e)) {
            for (int i=0;i<bt.length;i++) {
                if (bt[i].checkPressed(e)) {
                    if (e.isReleased()) {
                        if (getMain().isSignInGoogle()) {
                            if(i == 0) getMain().showGoogleRanking();
                            if(i == 1) getMain().showGoogleRecord();
                        } else {
                            getMain().showMsg(R.string.error_not_signin);
                        }
                    }
                    // Returns on a press or a release once a button claims the event, so the
                    // sign-in button is never checked in the same call.
                    return;
                }
            }
            // Acts only on release and toggles, signing out when signed in and signing in
            // otherwise.
            if (signIn.checkPressed(e) && e.isReleased()) {
                if (getMain().isSignInGoogle()) {
                    getMain().signOutGoogle();
                } else {
                    getMain().signInGoogle(this);
                }
            }
        } else {
            if (e.isReleased()) {
                backPressed();
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        int windowX = 130;
        g.drawImage(bg, 0, 0);

        // The title is drawn twice at one anchor, first in dark brown with font second argument 10
        // and then in white with 2 on top. paintBt repeats this two-pass pattern.
        g.setColor(40,10,0);
        g.setFont(80, 10);
        g.drawString(title, getWidth()/2, 30, 17);

        g.setColor(255,255,255);
        g.setFont(80, 2);
        g.drawString(title, getWidth()/2, 30, 17);

        g.drawImage(windowImg, windowX, 160);

        g.setColor(80, 20, 0);
        g.setFont(60, 3);
        g.drawString(hiscore, windowImg.getWidth()/2+windowX, 210, 17);

        // One row per label, with the rule at y = 390, 530 and 670. The label and value sit 10
        // above their rule.
        for (int i=0;i<label.length;i++) {
            int y = i * 140 + 390;
            g.setWeight(5);
            // The rule is inset 70 from each side of the window.
            g.drawLine(windowX + 70, y, windowImg.getWidth()+windowX - 70, y);

            g.setFont(40, 2);
            g.drawString(label[i], windowX+90, y - 10, 34);

            g.setFont(40, 1);
            // The value ends 20 left of the rule's right end.
            g.drawString(value[i], windowImg.getWidth()+windowX - 70 - 20, y - 10, 36);
        }
        g.setColor(255, 230, 200);
        g.setFont(30, 0);
        g.drawText(msg, 900, 190, 630, 55, 18);

        signIn.paint(g);
        g.setColor(255, 255, 255);
        g.setFont(24, 1);
        // centre the label in the part of the button right of the icon
        int signX = signIn.getX() + 80 + (signIn.getWidth()-80)/2;
        int signY = signIn.getY() + signIn.getHeight()/2;
        // Checked every frame, because the empty ResultListener callbacks never update any field.
        if (getMain().isSignInGoogle()) {
            g.drawString(logoff, signX, signY, 9);
        } else {
            g.drawString(login, signX, signY, 9);
        }
        for (int i=0;i<bt.length;i++) {
            // Colour rows 3 and 4, the same rows the Title menu uses for its fourth and fifth
            // buttons.
            paintBt(g, bt[i], i+3, btLabel[i]);
        }

        paintBt(g, titleBt, 0, backTitle);
    }

    /**
     * Centres label on the button, 5 above the middle, and moves it down 10 while the button is
     * pressed. It draws a colour-row pass and then a white pass at the same point.
     */
    private void paintBt(Graphics g, Sprite bt, int colorNum, String label) {
        bt.paint(g);
        int x = bt.getX() + bt.getWidth()/2;
        int y = bt.getY() + bt.getHeight()/2 - 5;
        if (bt.isPressed()) y += 10;

        g.setColor(menuColor[colorNum][0], menuColor[colorNum][1], menuColor[colorNum][2]);
        g.setFont(40, 7.5f);
        g.drawString(label, x, y, 9);

        g.setColor(255, 255, 255);
        g.setFont(40, 1);
        g.drawString(label, x, y, 9);
    }
}
