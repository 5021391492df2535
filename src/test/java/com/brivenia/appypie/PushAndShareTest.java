/*
 * Tests push handling, token registration and sharing through social apps. setUp reports the app's
 * own process as background to ActivityManager, so pushes become system notifications, and one
 * test raises it to foreground to get the pop-up screen instead. The badge is the
 * NotificationCount string in the NotifPref preferences, cleared before each test. A push's
 * settings hold parts separated by "#pushAttr#". The third part is a URL or "noUrl". The tap
 * intent's extraValues carries the fourth part, or the URL when the fourth part is empty.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.brivenia.appypie.customView.NotificationForeground;
import com.brivenia.appypie.pushNotification.GCMPushReceiverService;
import com.brivenia.appypie.pushNotification.GCMTokenRefreshListenerService;
import com.brivenia.appypie.utils.SharePreferenceAppypie;
import com.brivenia.appypie.utils.StaticData;
import com.google.android.gms.plus.PlusShare;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.AccessToken;
import com.linkedin.platform.LISessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushAndShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The single process entry reported to ActivityManager. Tests change its importance and report
     * it again.
     */
    private ActivityManager.RunningAppProcessInfo me;

    @Before
    public void setUp() {
        // FileProvider keeps its roots for the process; each test here has its own storage folder.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // The process name is the package name, so the app finds its own entry in the list.
        me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        app.getSharedPreferences("NotifPref", 0).edit().clear().commit();
    }

    /**
     * Builds the message the receiver service gets: "price" carries the text shown. settings is
     * left out when null. The service is created and given one start command directly.
     */
    private void push(String price, String settings) {
        Intent message = new Intent().putExtra("from", "sender").putExtra("price", price);
        if (settings != null) message.putExtra("settings", settings);
        Robolectric.buildService(GCMPushReceiverService.class, message).create().startCommand(0, 1);
    }

    /**
     * The count is stored as a string and read as 0 when it is absent.
     */
    private int badge() {
        return Integer.parseInt(app.getSharedPreferences("NotifPref", 0).getString("NotificationCount", "0"));
    }

    private java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushNotifiesInTheBackgroundAndPopsUpInTheForeground() {
        // In the background, a push posts a notification with the text and raises the badge to 1.
        // The tap intent carries "page4" as extraValues.
        push("Sale today", "default#pushAttr#noImage#pushAttr#noUrl#pushAttr#page4");
        assertEquals(1, badge());
        Notification n = notifications().get(0);
        assertEquals("Sale today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("page4", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("extraValues"));

        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        // In the foreground, a push with a URL opens NotificationForeground with the message and
        // posts nothing.
        push("Welcome back", "default#pushAttr#noImage#pushAttr#http://example.com/x#pushAttr#page5");
        Intent popUp = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationForeground.class.getName(), popUp.getComponent().getClassName());
        assertEquals("Welcome back", popUp.getStringExtra("Message"));
        // A "congratulate" push still posts a notification in the foreground. That makes two
        // notifications, and the badge counts all three pushes.
        push("You matched", "default#pushAttr#noImage#pushAttr#noUrl#pushAttr#congratulate");
        assertEquals(2, notifications().size());
        assertEquals(3, badge());
    }

    @Test
    public void aMalformedPushShowsNothingButCounts() {
        // A push with only two settings parts, and one with no settings, show nothing but both
        // still raise the badge.
        push("Broken", "default#pushAttr#noImage");
        push("No settings", null);
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, badge());
    }

    @Test
    public void aWebLinkPushWithNoInternalLinkNotifiesAndTheBadgeFallsWhenOneIsOpenedNotOnARotationNorBelowZeroAndClearsOnALaunch() throws Exception {
        push("Sale today", "default#pushAttr#noImage#pushAttr#noUrl#pushAttr#page4");
        // With empty first, second and fourth parts, the URL in the third part still posts a
        // notification and becomes the tap's extraValues.
        push("Read this", "#pushAttr##pushAttr#https://example.org/a#pushAttr#");
        waitFor(() -> notifications().size() == 2);
        assertEquals(2, badge());
        Intent opened = null, old = null;
        // Notification order is not relied on: each tap intent is sorted by its extraValues.
        for (Notification n : notifications()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            if ("https://example.org/a".equals(tap.getStringExtra("extraValues"))) opened = tap; else old = tap;
        }
        // Opening HomeActivity from the link notification lowers the badge from 2 to 1 and starts
        // one more activity, which the next line takes.
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, opened).setup();
        assertEquals(1, badge());
        nextStarted();
        android.content.res.Configuration turned = new android.content.res.Configuration(app.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        HomeActivity shown = home.get();
        // A rotation keeps the same activity instance, starts nothing and leaves the badge at 1.
        home.configurationChange(turned);
        assertSame(shown, home.get());
        assertNull(nextStarted());
        assertEquals(1, badge());
        // A plain launch clears the badge to 0. Opening the older notification afterwards leaves
        // it at 0, and the next push counts up from 0 to 1.
        start(HomeActivity.class, new Intent());
        assertEquals(0, badge());
        start(HomeActivity.class, old);
        assertEquals(0, badge());
        push("Next", "default#pushAttr#noImage#pushAttr#noUrl#pushAttr#page4");
        assertEquals(1, badge());
    }

    @Test
    public void theFirstStartStoresATokenWhereTheAppReadsItAndARefreshFetchesANewOne() throws Exception {
        // The preferences singleton outlives each test's app; this test's app opens it afresh.
        org.robolectric.util.ReflectionHelpers.setStaticField(SharePreferenceAppypie.class, "share", null);
        start(HomeActivity.class, new Intent());
        SharePreferenceAppypie prefs = SharePreferenceAppypie.getSharePreferenceAppypie(app);
        waitFor(() -> !prefs.getGCMDeviceAccessToken().isEmpty());
        String first = prefs.getGCMDeviceAccessToken();
        // The stored token begins with the gcm_sender_id string followed by ":GCM:".
        assertTrue(first, first.startsWith(app.getString(R.string.gcm_sender_id) + ":GCM:"));
        // Running the refresh service must store a token different from the first.
        Robolectric.buildService(GCMTokenRefreshListenerService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> !prefs.getGCMDeviceAccessToken().isEmpty() && !prefs.getGCMDeviceAccessToken().equals(first));
    }

    /**
     * Takes started activities until it finds the first SEND or VIEW intent, skipping any others.
     * It returns null once none are left.
     */
    private Intent shared() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_SEND.equals(next.getAction()) || Intent.ACTION_VIEW.equals(next.getAction())) return next;
        }
        return null;
    }

    @Test
    public void facebookSharesOnlyWhenItsAppIsInstalled() throws Exception {
        HomeActivity.AppyPieNative page = page();
        // With the Facebook app not installed, a share starts nothing.
        page.share("facebook", "text", "Hello", "", "", "");
        assertNull(shared());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        page.share("facebook", "text", "Hello", "", "", "");
        Intent text = shared();
        assertEquals("com.facebook.katana", text.getPackage());
        assertEquals("Hello", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", text.getType());
        File photo = new File(StaticData.getStorageDirectory(app), "photo.jpg");
        photo.createNewFile();
        page.share("facebook", "image", "Look", photo.getPath(), "", "");
        Intent image = shared();
        assertEquals("image/*", image.getType());
        assertEquals("content", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // A video path is passed as plain text.
        page.share("facebook", "video", "Watch", "/videos/trip.mp4", "", "");
        assertEquals("/videos/trip.mp4", shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void googleAndTwitterShareTextImagesAndLinks() throws Exception {
        HomeActivity.AppyPieNative page = page();
        // A Google share needs no installed app and passes the link as the PlusShare content URL
        // beside the text.
        page.share("google", "link", "Read this", "http://example.com/a", "", "");
        Intent google = shared();
        assertEquals("Read this", google.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://example.com/a", google.getStringExtra(PlusShare.EXTRA_CONTENT_URL));
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(twitter);
        page.share("twitter", "link", "Read this", "example.com/a", "", "");
        assertEquals("Read this http://example.com/a", shared().getStringExtra(Intent.EXTRA_TEXT));
        // A content URI is passed through unchanged as the stream.
        page.share("twitter", "image", "Look", "content://photos/1", "", "");
        assertEquals("content://photos/1", shared().getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void linkedInPostsOnlyAfterSignIn() throws Exception {
        HomeActivity.AppyPieNative page = page();
        // Before a LinkedIn session exists, nothing is posted. The last two arguments become the
        // post's description and image URL.
        page.share("linkedin", "link", "Big \"news\"", "http://example.com/n", "All about it", "http://example.com/n.png");
        assertNull(APIHelper.getInstance(app).getLastPost());
        // Opens a session with a token valid for one minute.
        LISessionManager.getInstance(app).init(new AccessToken("token", System.currentTimeMillis() + 60000));
        page.share("linkedin", "link", "Big \"news\"", "http://example.com/n", "All about it", "http://example.com/n.png");
        String post = APIHelper.getInstance(app).getLastPost();
        // The recorded post is the shares URL, a newline, then the JSON body. The quotes in the
        // title survive the JSON encoding.
        assertTrue(post.startsWith("https://api.linkedin.com/v1/people/~/shares\n"));
        JSONObject content = new JSONObject(post.substring(post.indexOf('\n') + 1)).getJSONObject("content");
        assertEquals("Big \"news\"", content.getString("title"));
        assertEquals("http://example.com/n", content.getString("submitted-url"));
    }
}
