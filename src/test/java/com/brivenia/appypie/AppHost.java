/*
 * Runs the app inside Robolectric as if on a device, reporting what it shows on standard output
 * with "[host]" lines. First it fakes media playback, audio decoders and the binders of the
 * declared services. Then it starts the first activity and advances the main looper in 100 ms
 * steps until the time runs out. Each step launches the activities and services the app asked for,
 * tells the web view its newest page has loaded, and prints only the toasts and notifications not
 * printed yet. The two lists and the counters are shared by run, start and report for the whole
 * run.
 */
package com.brivenia.appypie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import org.robolectric.android.controller.ActivityController;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The start command's host: plays Android for the app. It starts the launcher activity (or
 * -Dactivity=.pkg.Class with -Dextras='{"key": value}'), runs the app for -Dseconds, starts each
 * activity the running ones start, finishes the web view's page loads, and prints what each screen
 * shows, with a screenshot in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Every activity created, in start order, finished ones included, for the closing report.
     */
    private final List<Activity> shown = new ArrayList<>();
    /**
     * Kept so that a single-top start can reach an instance that is already running.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * URL that onPageFinished was last sent for, so each load is finished once.
     */
    private String pageLoaded;
    /**
     * How many toasts and notifications have been printed already, so each report prints only new
     * ones.
     */
    private int toasts, notifications;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // A name that starts with "." gets the app's package name put in front; any other name
            // is used as a full class name.
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        String extras = System.getProperty("extras", "");
        if (!extras.isEmpty()) {
            JSONObject json = new JSONObject(extras);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                // Whole numbers that fit an int become int extras. Other numbers, such as 2.5 or a
                // long, become doubles, booleans stay booleans, and anything else, nested JSON
                // included, becomes a string. For example {"count": 3, "ratio": 0.5} gives an int
                // and a double.
                if (value instanceof Integer) intent.putExtra(key, (Integer) value);
                else if (value instanceof Number) intent.putExtra(key, ((Number) value).doubleValue());
                else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
                else intent.putExtra(key, String.valueOf(value));
            }
        }
        // The device's part: media plays (three minutes a source) with the usual audio decoders, and
        // the app's services can be bound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 500));
        for (String mime : new String[]{"audio/mpeg", "audio/mp4a-latm", "audio/vorbis", "audio/opus", "audio/raw", "audio/flac"}) {
            // Each MIME type gets a decoder named after it, with 44100 Hz stereo capabilities.
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(mime + ".decoder").setIsEncoder(false)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(android.media.MediaFormat.createAudioFormat(mime, 44100, 2)).build()).build());
        }
        // Each declared service is created once here, before any activity, only to get its binder.
        // Only non-null binders are registered, so a bind to those components gets that binder.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent(app, type));
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
        }
        start(intent);
        // Runs six seconds unless -Dseconds says otherwise.
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("seconds", "6"));
        while (System.currentTimeMillis() < end) {
            // Looper time and wall-clock time both advance by 100 ms, so posted work and real
            // background threads both move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            finishPageLoad();
            Intent next;
            // Starting an activity can start more, so the queue is drained until it is empty.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("[host] service started: " + next.getComponent().getClassName());
                // Each start gets a new service instance, created and sent one start command.
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1);
            }
            // With no activity given, only new toasts and notifications are printed.
            report(null);
        }
        for (Activity activity : shown) {
            List<String> texts = new ArrayList<>();
            texts(activity.getWindow().getDecorView(), texts);
            System.out.println("[host] " + activity.getClass().getName() + (activity.isFinishing() ? " (closed)" : " (showing) texts now: " + texts));
        }
        if (HomeActivity.cordovaWebView != null) {
            System.out.println("[host] last URL in the web view: " + shadowOf(HomeActivity.cordovaWebView).getLastLoadedUrl());
        }
    }

    private void start(Intent intent) throws Exception {
        // Intents without a component cannot be mapped to a class here, so they are only logged.
        if (intent.getComponent() == null) {
            System.out.println("[host] implicit intent, not started: " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // Single top applies through the manifest launch mode or through the SINGLE_TOP or
        // CLEAR_TOP flags.
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0;
        for (ActivityController<? extends Activity> running : controllers) {
            // The first running, unfinished instance of the same class gets the intent through
            // pause, newIntent and resume instead of a second instance.
            if (singleTop && running.get().getClass() == type && !running.get().isFinishing()) {
                System.out.println("[host] new intent for " + type.getName());
                running.pause().newIntent(intent).resume();
                return;
            }
        }
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        Activity activity = controller.get();
        shown.add(activity);
        // Lets work posted during startup run before the page load is finished and the screen is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        finishPageLoad();
        report(activity);
    }

    /** A browser engine's part: a page that was asked for has loaded. */
    private void finishPageLoad() {
        if (HomeActivity.cordovaWebView == null) return;
        ShadowWebView web = shadowOf(HomeActivity.cordovaWebView);
        String url = web.getLastLoadedUrl();
        // javascript: URLs and URLs already finished are skipped, and nothing happens until the
        // page has a WebViewClient to call.
        if (url != null && !url.startsWith("javascript:") && !url.equals(pageLoaded) && web.getWebViewClient() != null) {
            pageLoaded = url;
            web.getWebViewClient().onPageFinished(HomeActivity.cordovaWebView, url);
        }
    }

    private void report(Activity activity) throws Exception {
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("[host] shown: " + activity.getClass().getName() + " texts: " + texts);
            if (HomeActivity.cordovaWebView != null) {
                System.out.println("[host] web view URL: " + shadowOf(HomeActivity.cordovaWebView).getLastLoadedUrl());
            }
            screenshot(activity.getClass().getSimpleName(), root);
        }
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The counter advances up to the number of toasts shown so far, printing one line for each
        // new toast.
        for (; toasts < shownToasts.size(); toasts++) {
            System.out.println("[host] toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Only notifications past the counter are printed, in the order they were posted.
        for (; notifications < all.size(); notifications++) {
            Notification n = all.get(notifications);
            System.out.println("[host] notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void texts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped. Empty texts are skipped too, and the walk is depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(String name, View root) throws Exception {
        // The root is measured and laid out at a fixed 720x1280 before drawing, so every
        // screenshot has the same size whatever the layout did before.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the activity's simple class name, so a second screen of the same
        // class overwrites it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screenshot: target/screens/" + name + ".png");
    }
}
