/*
 * Checks start-up: the splash is still showing after 2.5 s and the title follows, and a launch
 * whose intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT leaves Main finishing right after create.
 */
package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tortevex.escape.catcafe.sp.scene.Splash;
import com.tortevex.escape.catcafe.sp.scene.Title;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends GameTestBase {
    @Test
    public void splashThenTitleAfterThreeSeconds() {
        host.start();
        assertEquals(Splash.class, host.scene().getClass());
        host.waitMs(2500);
        assertEquals(Splash.class, host.scene().getClass());
        waitFor(Title.class);
    }

    @Test
    public void launcherBringingTheTaskToFrontClosesTheNewInstance() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent).create();
        // Only create is run, so isFinishing being true shows that the finish happens during
        // onCreate.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
