package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;

import com.tortevex.escape.catcafe.sp.scene.Splash;
import com.tortevex.escape.catcafe.sp.scene.Title;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void splashThenTitleAfterThreeSeconds() {
        host.start();
        assertEquals(Splash.class, host.scene().getClass());
        host.waitMs(2500);
        assertEquals(Splash.class, host.scene().getClass());
        waitFor(Title.class);
    }
}
