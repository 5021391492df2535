/*
 * Checks the app shell. This covers HomeActivity starting the splash, SplashActivity routing
 * push-notification launches into JavaScript URLs on the web view, the pop-up and posted
 * notifications, FileDownloader success, failure and cancellation, the permission requests made by
 * the page, and the handler that posts crash reports. Results are read from the last loaded URL
 * and the next started activity through the Host helpers. Network calls go to local servers. The
 * crash test installs a default uncaught-exception handler and removes it in a finally block so
 * later tests start without it.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivenia.appypie.customView.NotificationForeground;
import com.brivenia.appypie.customView.NotificationView;
import com.brivenia.appypie.utils.FileDownloader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsHomeWithTheSplashThatClosesOnceThePageHasLoaded() throws Exception {
        // Home starts the splash with notif "false" and plan "Basic" and loads the bundled index
        // page.
        HomeActivity home = start(HomeActivity.class, new Intent());
        Intent splashIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertEquals("false", splashIntent.getStringExtra("notif"));
        assertEquals("Basic", splashIntent.getStringExtra("plan"));
        assertEquals("file:///android_asset/www/index.html", lastUrl());
        final SplashActivity splash = start(SplashActivity.class, splashIntent);
        // Even after 2.1 s the splash must still be open. Only onPageFinished from the web view
        // client, called by hand below, lets it finish.
        Thread.sleep(2100);
        assertFalse("the splash waits for the page", splash.isFinishing());
        shadowOf(HomeActivity.cordovaWebView).getWebViewClient().onPageFinished(HomeActivity.cordovaWebView, lastUrl());
        waitFor(splash::isFinishing);
    }

    /**
     * Builds the extras a notification tap carries; extraValues selects the route the splash
     * takes.
     */
    private Intent push(String extraValues) {
        return new Intent().putExtra("frompushnotification", "true").putExtra("message", "Hi there").putExtra("extraValues", extraValues);
    }

    @Test
    public void splashRoutesANotificationLaunchToThePage() throws Exception {
        // A page id becomes an internallink call.
        launch(push("page7"));
        assertEquals("javascript:internallink(\"page7\");", lastUrl());
        // An http value opens through openWebView, with the URL quoted by JSONObject.quote.
        launch(push("http://example.com/a"));
        assertEquals("javascript:AppyPieNative.openWebView(" + JSONObject.quote("http://example.com/a") + ",'Notification','','false');", lastUrl());
        // The value "congratulate" maps to datingnotification(0).
        launch(push("congratulate"));
        assertEquals("javascript:Appyscript.datingnotification(0);", lastUrl());
        // This launch has notif "true" but no push extras. After the static timer_count is set to
        // 2, the splash is expected to finish without any page event.
        SplashActivity bare = start(SplashActivity.class, new Intent().putExtra("notif", "true").putExtra("plan", "Basic"));
        SplashActivity.timer_count = 2;
        waitFor(bare::isFinishing);
    }

    @Test
    public void splashShowsAMessageWithoutAPageInThePopUp() throws Exception {
        // The value "noPageid" calls notificationPage and also opens NotificationForeground
        // showing the message.
        launch(push("noPageid"));
        assertEquals("javascript:Appyscript.notificationPage()", lastUrl());
        Activity popUp = startNext();
        assertTrue(popUp instanceof NotificationForeground);
        assertEquals("Hi there", ((TextView) popUp.findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void splashOpensTheAlarmPageOnceAfterAnAlarmNotification() throws Exception {
        // The saved pageIdentify and radiostreamAudioIndex are passed to openalarmNotificatonPage.
        // NotifAudio is then reset to "false" so the alarm page opens only once.
        app.getSharedPreferences("MyPrefs", 0).edit().putString("NotifAudio", "true")
                .putString("pageIdentify", "radio1").putString("radiostreamAudioIndex", "2").commit();
        launch(new Intent().putExtra("frompushnotification", "true"));
        assertEquals("javascript:openalarmNotificatonPage(\"radio1\", \"2\");", lastUrl());
        assertEquals("false", app.getSharedPreferences("MyPrefs", 0).getString("NotifAudio", ""));
    }

    @Test
    public void notificationForegroundShowsTheAppNameAndMessageUntilOk() {
        NotificationForeground popUp = start(NotificationForeground.class, new Intent().putExtra("Message", "Sale today"));
        assertEquals("Appypie", ((TextView) popUp.findViewById(R.id.textappname)).getText().toString());
        assertEquals("Sale today", ((TextView) popUp.findViewById(R.id.textViewMessage)).getText().toString());
        popUp.findViewById(R.id.okbutton).performClick();
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void notificationViewPostsANotificationThatOpensHome() throws Exception {
        // The first notification has the "default" sound and no link. The second has a custom
        // sound, a URL and no page id.
        new NotificationView(app, "default", "noUrl", "page9", "noImage", "New offer");
        new NotificationView(app, "chime.mp3", "http://example.com/x", "", "noImage", "See this");
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        // The posting order is not fixed, so each notification is picked by its contentView: the
        // page one has none, and the link one uses custom_notication.
        Notification page = posted.get(posted.get(0).contentView == null ? 0 : 1);
        Notification link = posted.get(posted.get(0).contentView == null ? 1 : 0);
        assertEquals("New offer", page.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(page.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("true", open.getStringExtra("frompushnotification"));
        assertEquals("New offer", open.getStringExtra("message"));
        assertNull(page.contentView);
        assertEquals(R.layout.custom_notication, link.contentView.getLayoutId());
        // The sound name "chime.mp3" resolves to the raw resource chime, so its URI ends with that
        // resource id.
        assertTrue(link.sound.toString().endsWith("/" + R.raw.chime));
        assertEquals("http://example.com/x", shadowOf(link.contentIntent).getSavedIntent().getStringExtra("extraValues"));
    }

    /**
     * The listener reports "true" or "false" as a string. The one-element array lets the lambda
     * store it, and the helper waits until it is set.
     */
    private String download(String url, File target) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        FileDownloader downloader = new FileDownloader(activity, false);
        downloader.Listener = r -> result[0] = r;
        downloader.execute(url, target.getPath());
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void fileDownloaderSavesTheFileOrReportsFailureAndLeavesNone() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        // The server serves only /book.pdf, so /missing.pdf must fail.
        try (LocalServer server = new LocalServer().serve("/book.pdf", "PDF DATA".getBytes())) {
            File ok = new File(dir, "book.pdf");
            assertEquals("true", download(server.url("/book.pdf"), ok));
            assertEquals("PDF DATA", new String(Files.readAllBytes(ok.toPath())));
            File bad = new File(dir, "missing.pdf");
            assertEquals("false", download(server.url("/missing.pdf"), bad));
            // A failed download must not leave a partial file at the target.
            assertFalse(bad.exists());
        }
    }

    @Test
    public void destroyingADownloadInProgressStopsItWithoutReportingSuccess() throws Exception {
        File target = new File(Files.createTempDirectory("dl").toFile(), "book.pdf");
        java.util.concurrent.CountDownLatch rest = new java.util.concurrent.CountDownLatch(1);
        // Port 0 picks a free port on loopback. A raw socket is used so the body can be held back
        // part way through.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    for (int i = 0; i < 2; i++) {
                        java.net.Socket client = server.accept();
                        java.io.OutputStream out = client.getOutputStream();
                        // The headers promise 8 bytes but only "PDF " is sent at first. On the
                        // second connection the remaining "DATA" waits for the latch, so the
                        // download stalls mid-body.
                        out.write("HTTP/1.0 200 OK\r\nContent-Length: 8\r\n\r\nPDF ".getBytes());
                        out.flush();
                        if (i == 1) rest.await();
                        out.write("DATA".getBytes());
                        client.close();
                    }
                } catch (Exception ignored) {
                }
            }).start();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final String[] result = new String[1];
            FileDownloader downloader = new FileDownloader(activity, true);
            downloader.Listener = r -> result[0] = r;
            downloader.execute("http://127.0.0.1:" + server.getLocalPort() + "/book.pdf", target.getPath());
            // The file appearing shows the download has started writing before Destroy is called.
            waitFor(target::exists);
            downloader.Destroy();
            // Releasing the latch lets the blocked read return, so the task can reach FINISHED. It
            // must never call the listener, and it must delete the partial file.
            rest.countDown();
            waitFor(() -> downloader.getStatus() == android.os.AsyncTask.Status.FINISHED);
            assertNull(result[0]);
            assertFalse(target.exists());
        }
    }

    @Test
    public void pageAsksForPermissionsThenRunsItsCallbackOrOpensTheScreen() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // The splash intent is consumed so later reads see only what the page starts.
        shadowOf(home).getNextStartedActivity();
        HomeActivity.AppyPieNative page = home.new AppyPieNative();
        // A JavaScript permission request uses PERMISSIONS_JS_REQUEST. Once the result is granted,
        // the callback name is run as javascript:cameraReady().
        page.requestPermission(permission.CAMERA, "cameraReady");
        waitFor(() -> true);
        assertArrayEquals(new String[]{permission.CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(HomeActivity.PERMISSIONS_JS_REQUEST, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home.getApplication()).grantPermissions(permission.CAMERA);
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_JS_REQUEST, new String[]{permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("javascript:cameraReady()", lastUrl());

        home = start(HomeActivity.class, new Intent());
        nextStarted();
        page = home.new AppyPieNative();
        // With a permission attached, openNativePage starts nothing until the
        // PERMISSIONS_REQUEST_PAGES result is granted. Then WebsiteViewActivity opens with
        // headerName taken from the JSON.
        page.openNativePage("WebsiteViewActivity", "{\"url\":\"http://example.com\",\"headerName\":\"Shop\"}", permission.RECORD_AUDIO);
        waitFor(() -> true);
        assertNull(nextStarted());
        shadowOf(home.getApplication()).grantPermissions(permission.RECORD_AUDIO);
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_REQUEST_PAGES, new String[]{permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent opened = nextStarted();
        assertEquals(WebsiteViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Shop", opened.getStringExtra("headerName"));
    }

    @Test
    public void aDeniedPermissionShowsTheSnackbar() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_JS_REQUEST, new String[]{permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> true);
        // The denial message is looked for anywhere under the content view, where the snackbar is
        // attached.
        assertTrue(hasText(home.findViewById(android.R.id.content), app.getString(R.string.permission_denied)));
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given text
     * exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void anUncaughtExceptionPostsTheCrashReport() throws Exception {
        final Throwable[] handedOn = new Throwable[1];
        // This handler is installed before HomeActivity starts, so the ReportHandler it installs
        // can be checked to pass the same throwable on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try (LocalServer server = new LocalServer()) {
            // Pointing baseUrl at the local server makes the crash report post arrive there.
            HomeActivity.baseUrl = server.url("");
            start(HomeActivity.class, new Intent());
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof ReportHandler);
            RuntimeException crash = new RuntimeException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            String request = server.requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("POST /webservices/Appypie.php "));
            // The JSON body is parsed from the first '{' in the recorded request, past the request
            // line and headers.
            JSONObject report = new JSONObject(request.substring(request.indexOf('{')));
            assertEquals("crashReport", report.getString("method"));
            assertTrue(report.getString("crashReason").contains("Reason: boom"));
            assertTrue(report.has("deviceInfo") && report.has("appInfo"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
