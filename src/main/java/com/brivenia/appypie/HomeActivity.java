/*
 * Hosts the app's bundled web page in a WebView and answers its JavaScript calls through
 * AppyPieNative, which opens players, native pages and a browser, and handles shares, payments,
 * reminders and permission requests. loadConfiguration runs from the application's onCreate,
 * before this activity, and fills the static fields the rest of the app reads; these statics are
 * process-wide and outlive any one activity. Each launch and each new intent starts SplashActivity
 * over the page with that launch's extras. Permission-gated openings go through PermissionManager
 * under a request code, and onRequestPermissionsResult resumes the matching call by that code.
 */
package com.brivenia.appypie;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivenia.appypie.advertisement.Ads_req_type;
import com.brivenia.appypie.countDown.CountDownReciever;
import com.brivenia.appypie.exoplayer.ExoAudioPlayerActivity;
import com.brivenia.appypie.libs.ShareOpt.FacebookShare;
import com.brivenia.appypie.libs.ShareOpt.GooglePlusShare;
import com.brivenia.appypie.libs.ShareOpt.LinkedInShare;
import com.brivenia.appypie.libs.ShareOpt.TwitterShare;
import com.brivenia.appypie.payment.StripePaymentAsync;
import com.brivenia.appypie.pushNotification.GCMRegister;
import com.brivenia.appypie.pushNotification.NotificationCount;
import com.brivenia.appypie.radioStream.AudioPlayerActivity;
import com.brivenia.appypie.radioStream.data.SongsManager;
import com.brivenia.appypie.utils.SharePreferenceAppypie;
import com.brivenia.appypie.utils.StaticData;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The launcher: hosts the app's web page, shows the splash over it and holds the app-wide values
 * read from the configuration.
 */
public class HomeActivity extends Activity {

    /**
     * Request codes that onRequestPermissionsResult uses to choose which PermissionManager call to
     * resume, so the three must stay distinct.
     */
    public static final int PERMISSIONS_REQUEST_ACTION = 2101;
    public static final int PERMISSIONS_REQUEST_PAGES = 2102;
    public static final int PERMISSIONS_JS_REQUEST = 2103;

    /**
     * Set anew in each onCreate, so it refers to the page of the latest HomeActivity.
     */
    public static WebView cordovaWebView;
    /**
     * Set by loadConfiguration; stays null if loading fails before reaching that step, for example
     * when the asset is missing.
     */
    public static SharePreferenceAppypie share;
    /**
     * Filled by loadConfiguration; optString returns "" for an absent key, so each stays "" when
     * its key is missing.
     */
    public static String baseUrl = "", staticAppName = "", plan = "";
    /**
     * The page a player was opened for, set by readExtras and also written to the preferences.
     */
    public static String pageIdentify = "", pageIdentifyId = "";
    /** The playlist AudioPlayerActivity plays: records joined with "@@--@@". */
    public static String AudioPlayerValue = "";
    /** The song URLs ExoAudioPlayerActivity plays, in playlist order, and their shuffled copy. */
    public static ArrayList<String> Audiolist = new ArrayList<>(), SuffledAudiolist = new ArrayList<>();
    public static int audioposition;
    public static boolean isM3uPls, isAudioPlayerAlive, ExoRadioPlayerActivityisExists;
    /**
     * NOADS stays when the configuration can't be read or its "adStatus" names no constant.
     */
    public static Ads_req_type AdvtStatus = Ads_req_type.NOADS;
    public static String ADMOB_AD_BANNER_ID = "", ADMOB_AD_INTERSTITIAL = "";
    public static String apphorizotalAcc = "", applatitude = "", applongititude = "";
    public static boolean isExoPlayerVideoEnabled;

    private PermissionManager permissionManager;
    /**
     * The success function of the last JavaScript permission request, kept so the result callback
     * can hand it back to PermissionManager.
     */
    private String jsSuccessFunction;
    /**
     * True once the page has finished loading; tells showSplash whether it has to set the splash
     * timer itself.
     */
    private boolean pageLoaded;

    /** Reads assets/appConfig.json into StaticData.jsonObject and sets the values taken from it. */
    public static void loadConfiguration(Context context) {
        try {
            InputStream in = context.getAssets().open("appConfig.json");
            // The \A delimiter makes the whole stream a single token, so next() returns the full
            // file; an empty file makes next() throw, and the catch logs it.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            JSONObject config = new JSONObject(text);
            StaticData.jsonObject = config;
            baseUrl = config.optString("baseUrl");
            staticAppName = config.optString("appName");
            plan = config.optString("plan");
            share = SharePreferenceAppypie.getSharePreferenceAppypie(context);
            // getJSONObject throws when "appData" is missing; because the fields are set in order,
            // that leaves share set but the header images, ad mode and ad IDs at their earlier
            // values.
            String headerImage = config.getJSONObject("appData").optString("nav_header_image_name");
            share.setHeaderPortImgURl(headerImage);
            share.setHeaderLandImgURL(headerImage);
            // valueOf needs a constant's exact name, such as "ADMOB"; any other text, "admob"
            // included, throws and leaves both ad IDs unset.
            AdvtStatus = Ads_req_type.valueOf(config.optString("adStatus", "NOADS"));
            ADMOB_AD_BANNER_ID = config.optString("admobBannerId");
            ADMOB_AD_INTERSTITIAL = config.optString("admobInterstitialId");
        } catch (Exception e) {
            Log.e("HomeActivity", "Cannot read the configuration " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the report handler only when the default handler isn't one already, so a
        // recreated activity keeps the handler set the first time.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ReportHandler)) {
            ReportHandler.install(this);
            Thread.setDefaultUncaughtExceptionHandler(new ReportHandler(this, getDeviceInfo(), getAppInfo()));
        }
        permissionManager = new PermissionManager(this);

        cordovaWebView = new WebView(this);
        cordovaWebView.getSettings().setJavaScriptEnabled(true);
        // The page's JavaScript reaches the AppyPieNative methods under the name AppyPieNative.
        cordovaWebView.addJavascriptInterface(new AppyPieNative(), "AppyPieNative");
        // Each finished page load marks the page loaded and sets the splash's timer_count to 2.
        cordovaWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                SplashActivity.timer_count = 2;
            }
        });
        setContentView(cordovaWebView);
        // Loading starts before the splash opens, so the page loads behind it.
        cordovaWebView.loadUrl("file:///android_asset/www/index.html");
        showSplash(getIntent());
        new GCMRegister(this).execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest launch before the splash is shown again
        // for it.
        setIntent(intent);
        showSplash(intent);
    }

    /**
     * Starts the splash over the page with the launch's extras, as SplashActivity reads them. A
     * launch from a push notification takes one off the badge; any other launch clears it.
     */
    private void showSplash(Intent launch) {
        if ("true".equals(launch.getStringExtra("frompushnotification"))) {
            new NotificationCount(this).decNotificationCount();
        } else {
            new NotificationCount(this).clearNotificationCount();
        }
        Intent splash = new Intent(this, SplashActivity.class);
        splash.putExtra("plan", plan);
        // Missing extras get the defaults "false", "noPageid" and "", so SplashActivity never gets
        // null for these three; the two page extras pass through as given, possibly null.
        splash.putExtra("notif", valueOr(launch.getStringExtra("frompushnotification"), "false"));
        splash.putExtra("extraValues", valueOr(launch.getStringExtra("extraValues"), "noPageid"));
        splash.putExtra("message", valueOr(launch.getStringExtra("message"), ""));
        splash.putExtra("pageIndetify", launch.getStringExtra("pageIndetify"));
        splash.putExtra("pageIId", launch.getStringExtra("pageIId"));
        startActivity(splash);
        // onPageFinished has already run for a loaded page and doesn't run again for a new intent,
        // so the timer value is set here instead.
        if (pageLoaded) {
            SplashActivity.timer_count = 2;
        }
    }

    private static String valueOr(String value, String otherwise) {
        return value == null ? otherwise : value;
    }

    private String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    private String getAppInfo() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return getPackageName() + " " + pi.versionName;
        } catch (Exception e) {
            // If the package can't be looked up, only its name is reported.
            return getPackageName();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return; // the request was interrupted
        } else if (!permissionManager.hasAllPermissionsGranted(grantResults)) {
            // When any permission is refused, the pending opening isn't resumed; askPermission is
            // called instead.
            permissionManager.askPermission();
        } else if (requestCode == PERMISSIONS_REQUEST_ACTION) {
            permissionManager.executeAction();
        } else if (requestCode == PERMISSIONS_REQUEST_PAGES) {
            permissionManager.executePage();
        } else if (requestCode == PERMISSIONS_JS_REQUEST) {
            // All granted: the permissions and the stored success function go back to
            // PermissionManager under the same code.
            permissionManager.requestPermission(permissions, PERMISSIONS_JS_REQUEST, jsSuccessFunction);
        }
    }

    /**
     * Reads the page's extras; a player opened with "pageIndetify"/"pageIId" remembers that page,
     * here and in the "MyPrefs" preferences that the alarm service and the splash read.
     */
    private List<Map<String, String>> readExtras(String extrasJson) throws Exception {
        List<Map<String, String>> extras = new ArrayList<>();
        // Null or empty text counts as {}, giving an empty list; malformed JSON throws
        // JSONException to the caller, which logs it.
        JSONObject json = new JSONObject(extrasJson == null || extrasJson.isEmpty() ? "{}" : extrasJson);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Map<String, String> entry = new HashMap<>();
            // Each key becomes its own one-entry map, and getString turns non-string values into
            // text, so {"id":5} yields a map of id to "5".
            entry.put(key, json.getString(key));
            extras.add(entry);
        }
        if (json.has("pageIndetify")) {
            pageIdentify = json.getString("pageIndetify");
            // optString gives "" when "pageIId" is absent.
            pageIdentifyId = json.optString("pageIId");
            // commit writes synchronously, so the preferences hold the page before the caller
            // starts the activity.
            getSharedPreferences(SplashActivity.MyPREFERENCES, MODE_PRIVATE).edit()
                    .putString("pageIdentify", pageIdentify).putString("pageIdentifyId", pageIdentifyId).commit();
        }
        return extras;
    }

    /**
     * Puts the playlist's songs ("@@--@@"-joined "title\ndescription#####url#####image" records)
     * in Audiolist and gives the ExoAudioPlayerActivity intent that plays it from the given song.
     */
    public static Intent exoPlayerIntent(Context context, String playlist, int index) {
        // Clearing first replaces any earlier playlist, since the player reads this same shared
        // list.
        Audiolist.clear();
        for (HashMap<String, String> song : new SongsManager().getPlayList(playlist.split("@@--@@"))) {
            Audiolist.add(song.get("songPath"));
        }
        // index has to lie within the playlist, or get throws IndexOutOfBoundsException.
        String url = Audiolist.get(index);
        // The extension extra is everything from the URL's last dot, so a URL ending in
        // "/song.mp3" gives ".mp3".
        return new Intent(context, ExoAudioPlayerActivity.class)
                .setAction(ExoAudioPlayerActivity.ACTION_VIEW).setData(Uri.parse(url))
                .putExtra(ExoAudioPlayerActivity.EXTENSION_EXTRA, url.substring(url.lastIndexOf(".")))
                .putExtra("videoJsonData", playlist).putExtra("videoURL", url);
    }

    /**
     * Trims the text and the spaces around each comma: " a, b ,c " gives a, b and c; null or blank
     * text gives an empty array, and "a,,b" keeps an empty middle item.
     */
    private static String[] split(String commaSeparated) {
        if (commaSeparated == null || commaSeparated.trim().isEmpty()) {
            return new String[0];
        }
        return commaSeparated.trim().split("\\s*,\\s*");
    }

    /** The calls the app's page makes into the native side. */
    public class AppyPieNative {

        /**
         * Shares on a network ("facebook", "google", "twitter" or "linkedin") as the given kind
         * ("text", "image", "video" or "link"): the text, with the target (an image or video path,
         * or a link) and, for LinkedIn, a description and an image URL.
         */
        @JavascriptInterface
        public void share(final String network, final String kind, final String text, final String target,
                          final String description, final String image) {
            // JavaScript calls arrive on a WebView thread rather than the main one, so the share
            // runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = HomeActivity.this;
                    // The network matches in any letter case but the kind must match exactly, and
                    // an unknown kind shares plain text; Facebook is used only when isAvailability
                    // allows, and a network outside the four does nothing.
                    if (network.equalsIgnoreCase("facebook") && FacebookShare.isAvailability(activity)) {
                        FacebookShare facebook = new FacebookShare(activity);
                        if (kind.equals("image")) facebook.ShareImage(text, target);
                        else if (kind.equals("video")) facebook.ShareVideos(text, target);
                        else facebook.Share(text);
                    } else if (network.equalsIgnoreCase("google")) {
                        if (kind.equals("link")) new GooglePlusShare(activity).ShareLink(text, target);
                        else new GooglePlusShare(activity).Share(text);
                    } else if (network.equalsIgnoreCase("twitter")) {
                        TwitterShare twitter = new TwitterShare(activity);
                        // Config runs before every Twitter share.
                        twitter.Config();
                        if (kind.equals("image")) twitter.ShareImage(text, target);
                        else if (kind.equals("link")) twitter.ShareLink(text, target);
                        else twitter.ShareText(text);
                    } else if (network.equalsIgnoreCase("linkedin")) {
                        new LinkedInShare(activity).SharePost(text, description, target, image);
                    }
                }
            });
        }

        /**
         * Shows the countdown message at the given time (milliseconds since the epoch), through
         * CountDownReciever. Each reminder has its own request code (its second), so each stays set.
         */
        @JavascriptInterface
        public void scheduleCountDown(String message, long atMillis) {
            // RTC_WAKEUP fires at wall-clock time even when the device sleeps. Reminders in the
            // same second share a request code (5000 and 5900 ms both give 5), so the later
            // PendingIntent matches the earlier one and replaces that alarm and its extras.
            Intent reminder = new Intent(HomeActivity.this, CountDownReciever.class)
                    .putExtra("textNotifyBefore", message).putExtra("APPNAME", staticAppName);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, atMillis,
                    PendingIntent.getBroadcast(HomeActivity.this, (int) (atMillis / 1000), reminder, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        /** Charges a card token with Stripe; the page's function for its page type gets the outcome. */
        @JavascriptInterface
        public void payWithStripe(String token, String key, String amount, String currency, String extra, String description, String pageType) {
            new StripePaymentAsync().execute(token, key, amount, currency, extra, description, pageType);
        }

        /** Plays the playlist in ExoAudioPlayerActivity, starting at the given song. */
        @JavascriptInterface
        public void openExoPlayer(final String playlist, final int index, final String pageName, final String autoPlay) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page name and auto-play flag are added to the intent that
                    // exoPlayerIntent builds.
                    startActivity(exoPlayerIntent(HomeActivity.this, playlist, index)
                            .putExtra("pageName", pageName).putExtra("videoenableAutoPlay", autoPlay));
                }
            });
        }

        /** Plays the playlist ("@@--@@"-joined records) in AudioPlayerActivity with the page's extras. */
        @JavascriptInterface
        public void openAudioPlayer(final String playlist, final String extrasJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The playlist is stored before the extras are read, so it stays set even
                        // when readExtras throws and the player doesn't open.
                        AudioPlayerValue = playlist;
                        // No permissions are asked for the audio player; PERMISSIONS_REQUEST_PAGES
                        // lets the result callback resume it with executePage.
                        permissionManager.startActivity(new String[0], PERMISSIONS_REQUEST_PAGES, AudioPlayerActivity.class, readExtras(extrasJson));
                    } catch (Exception e) {
                        Log.e("HomeActivity", "Cannot open the player " + e);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openWebView(String url, String title, String unused, String unusedFlag) {
            // Only the URL and title reach the browser; the last two arguments are not read.
            startActivity(new Intent(HomeActivity.this, WebsiteViewActivity.class)
                    .putExtra("url", url).putExtra("headerName", title));
        }

        @JavascriptInterface
        public void requestPermission(final String permissionsCommaSeparated, final String successFunction) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored before the request so that onRequestPermissionsResult can pass it on
                    // once everything is granted.
                    jsSuccessFunction = successFunction;
                    permissionManager.requestPermission(split(permissionsCommaSeparated), PERMISSIONS_JS_REQUEST, successFunction);
                }
            });
        }

        @JavascriptInterface
        public void openNativePage(final String className, final String extrasJson, final String permissionsCommaSeparated) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // className is relative to this package, so "eReader.EPUBViewActivity"
                        // resolves to com.brivenia.appypie.eReader.EPUBViewActivity; an unknown
                        // name throws ClassNotFoundException, which is logged.
                        Class<?> page = Class.forName(HomeActivity.class.getPackage().getName() + "." + className);
                        permissionManager.startActivity(split(permissionsCommaSeparated), PERMISSIONS_REQUEST_PAGES, page, readExtras(extrasJson));
                    } catch (Exception e) {
                        Log.e("HomeActivity", "Cannot open " + className + " " + e);
                    }
                }
            });
        }
    }
}
