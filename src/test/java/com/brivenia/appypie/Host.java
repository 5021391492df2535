package com.brivenia.appypie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/** Test helpers that do the host's part: start activities, run the main looper, load pages. */
public class Host {

    /** Runs the main looper, with real time for other threads, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. The condition is checked before each
        // step, so one that already holds costs only the final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The main looper's clock is paused in Robolectric. Advancing it 20 ms runs
            // main-thread work posted with a delay, while the sleep gives background threads real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Runs whatever was posted to the main thread by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity of this app that was asked for, skipping the host's own (permission) screens; null if none. */
    public static Intent nextStarted() {
        Intent next;
        // Drains the started-activity queue. Intents for components outside com.brivenia are taken
        // off and dropped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.brivenia")) return next;
        }
        return null;
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist on return.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An 8x8 PNG of one colour, as a server would send an image (needs GraphicsMode NATIVE). */
    public static byte[] png(int color) {
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Starts HomeActivity, passes over its splash and gives the calls its page makes. */
    public static HomeActivity.AppyPieNative page() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // Consumes the splash's intent, so the next nextStarted() sees only what the page itself
        // opens.
        nextStarted();
        return home.new AppyPieNative();
    }

    /** Starts the next activity the app asked for. */
    public static Activity startNext() throws Exception {
        Intent next = nextStarted();
        // Fails with a NullPointerException if the app asked for no activity.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Launches HomeActivity with the intent, lets its page load and runs the splash until it closes. */
    public static HomeActivity launch(Intent launch) throws Exception {
        HomeActivity home = start(HomeActivity.class, launch.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class));
        final Activity splash = startNext();
        ShadowWebView web = shadowOf(HomeActivity.cordovaWebView);
        // The shadow WebView never finishes a page by itself. The client is told the last loaded
        // URL finished, and that is what lets the splash close.
        web.getWebViewClient().onPageFinished(HomeActivity.cordovaWebView, web.getLastLoadedUrl());
        waitFor(splash::isFinishing);
        return home;
    }

    /** A quick horizontal swipe across the view, to the left or to the right. */
    public static void swipe(android.view.View view, boolean toLeft) {
        long t = android.os.SystemClock.uptimeMillis();
        // Swipes 500 px horizontally at y 300, from 600 to 100 for left and 100 to 600 for right,
        // in 40 ms.
        float from = toLeft ? 600 : 100, to = toLeft ? 100 : 600;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, 300, 0));
        // A move at the midpoint comes between down and up, so the gesture is seen as a drag
        // rather than a tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, to, 300, 0));
    }

    public static String lastUrl() {
        return shadowOf(HomeActivity.cordovaWebView).getLastLoadedUrl();
    }

    /** Each shown Button with a word shows the whole word on one line, inside its face. */
    public static void wordButtonsShowWholeWords(android.view.View view) {
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) wordButtonsShowWholeWords(((android.view.ViewGroup) view).getChildAt(i));
        } else if (view instanceof android.widget.Button && ((android.widget.Button) view).getText().length() > 0 && view.isShown()) {
            android.widget.Button button = (android.widget.Button) view;
            android.text.Layout word = button.getLayout();
            String where = button.getText() + " at " + button.getResources().getDisplayMetrics().densityDpi + " dpi";
            // One line means the word was not wrapped. The next two checks keep it within the face
            // minus padding.
            org.junit.Assert.assertEquals(where, 1, word.getLineCount());
            org.junit.Assert.assertTrue(where, word.getLineWidth(0) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
            org.junit.Assert.assertTrue(where, word.getHeight() <= button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom());
        }
    }
}
