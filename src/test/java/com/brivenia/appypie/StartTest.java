package com.brivenia.appypie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsHomeWithSplashThatClosesWhenThePageHasLoaded() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        Intent splash = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("false", splash.getStringExtra("notif"));
        ShadowWebView web = shadowOf(HomeActivity.cordovaWebView);
        assertEquals("file:///android_asset/www/index.html", web.getLastLoadedUrl());
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        web.getWebViewClient().onPageFinished(HomeActivity.cordovaWebView, web.getLastLoadedUrl());
        long end = System.currentTimeMillis() + 5000;
        while (!s.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(s.isFinishing());
    }
}
