package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;

import com.tortevex.escape.catcafe.sp.scene.Splash;
import com.tortevex.escape.catcafe.sp.scene.Title;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1600dp-h960dp-land-mdpi", shadows = GameHost.BitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final GameHost host = new GameHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void splashThenTitleAfterThreeSeconds() {
        host.start();
        assertEquals(Splash.class, host.scene().getClass());
        host.waitMs(2500);
        assertEquals(Splash.class, host.scene().getClass());
        host.waitMs(1500);
        assertEquals(Title.class, host.scene().getClass());
    }
}
