package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivenia.appypie.advertisement.Ads_req_type;
import com.brivenia.appypie.advertisement.appyjump.AdserveView2;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.geofences.GeofencesActivity;
import com.brivenia.appypie.imageviewer.ExtendedViewPager;
import com.brivenia.appypie.imageviewer.ImageGalleryActivity;
import com.brivenia.appypie.utils.StaticData;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * RecordingWebView shadows every WebView, so its static loading list lets the ad test find web
 * views a screen created but never exposed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class InnerScreensTest {

    @Before
    public void setUp() {
        // The list is static and outlives a test, so it is emptied before each one.
        RecordingWebView.loading.clear();
        // Ads are off unless a test turns them on after this, so screens add no ad views by
        // default.
        HomeActivity.AdvtStatus = Ads_req_type.NOADS;
    }

    /**
     * Edits go straight into the shared StaticData object that screens read when they build their
     * header.
     */
    private JSONObject appData() throws Exception {
        return StaticData.jsonObject.getJSONObject("appData");
    }

    /**
     * The in-app browser reads its page from the "url" extra and its title from "headerName".
     */
    private WebsiteViewActivity browser(String url, String title) {
        return start(WebsiteViewActivity.class, new Intent().putExtra("url", url).putExtra("headerName", title));
    }

    @Test
    public void colourRulesOfTheHeader() {
        // Expected results: with alpha 0.5 the rgb part is kept and the alpha dropped;
        // rgba(255,255,255,0) and an unparseable string both give black; a three-digit hex such as
        // #abc doubles each digit to #aabbcc.
        assertEquals(Color.rgb(10, 20, 30), AppCompactView.getObjColor("rgba(10, 20, 30, 0.5)"));
        assertEquals(Color.BLACK, AppCompactView.getObjColor("rgba(255,255,255,0)"));
        assertEquals(Color.rgb(1, 2, 3), AppCompactView.getObjColor("rgb(1,2,3)"));
        assertEquals(Color.parseColor("#aabbcc"), AppCompactView.getObjColor("#abc"));
        assertEquals(Color.parseColor("#123456"), AppCompactView.getObjColor("#123456"));
        assertEquals(Color.BLACK, AppCompactView.getObjColor("not a colour"));
    }

    @Test
    public void innerScreenHeaderFollowsTheAppData() throws Exception {
        // The header image setting is removed so the bar shows the title text in the given colours
        // and size.
        appData().put("headerBarBackgroundColor", "rgb(200,0,0)").put("headerBarTextColor", "#0f0").put("headerBarSize", "xlargeHeaderBar").remove("innerNavbarImage");
        WebsiteViewActivity screen = browser("http://example.com", "Shop");
        TextView title = (TextView) screen.findViewById(R.id.text_Tittle);
        assertEquals("Shop", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(Color.GREEN, title.getCurrentTextColor());
        // getTextSize is in pixels, so xlargeHeaderBar must mean 31 sp, that is 31 ×
        // scaledDensity.
        assertEquals(31 * screen.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        assertEquals(Color.rgb(200, 0, 0), ((ColorDrawable) ((Toolbar) screen.findViewById(R.id.toolbar)).getBackground()).getColor());
        ImageView back = (ImageView) screen.findViewById(R.id.icon1_button);
        // With no back-icon URL in the app data the back button uses the bundled white left arrow.
        assertEquals(R.drawable.ic_arrow_left_white, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    /** Lays the screen out at 480x800 and draws it, as the device shows it. */
    private static Bitmap draw(android.app.Activity screen) {
        // Without an exact measure and layout the views keep zero size, leaving nothing to draw or
        // locate.
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap shown = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shown));
        return shown;
    }

    /**
     * NATIVE graphics are needed both to encode the served PNG and to draw real pixels for the
     * checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageHeaderOfInnerAndYouTubeScreensFillsTheBarWithTheImageAndShowsTheBackIconFromTheirUrls() throws Exception {
        try (LocalServer server = new LocalServer().serve("/header.png", png(Color.MAGENTA))) {
            // innerNavbarText 1 hides the title text; /back.png is never served, so it gets a 404,
            // but the request is still recorded.
            appData().put("headerBarType", "image").put("innerNavbarText", 1).put("headerBackNav", server.url("/back.png"));
            HomeActivity.share.setHeaderPortImgURl(server.url("/header.png"));
            WebsiteViewActivity screen = browser("http://example.com", "Shop");
            assertEquals(View.GONE, screen.findViewById(R.id.text_Tittle).getVisibility());
            ImageView header = (ImageView) screen.findViewById(R.id.ActionbarImg);
            assertEquals(View.VISIBLE, header.getVisibility());
            // The two image requests may arrive in either order, so both are joined and each path
            // is looked for in the joined text.
            String a = server.requests.poll(10, TimeUnit.SECONDS), b = server.requests.poll(10, TimeUnit.SECONDS);
            assertTrue(a + b, (a + b).contains("GET /header.png") && (a + b).contains("GET /back.png"));
            fillsTheBar(screen);
            // The YouTube screen, given an empty item list, must fill its bar with the same header
            // image.
            fillsTheBar(start(com.brivenia.appypie.videoStream.YouTubeActivity.class, new Intent().putExtra("myoutubeWatchUrl", "v1")
                    .putExtra("jsonDataOfVideo", "{\"items\":[]}").putExtra("headerTitle", "Videos")));
        }
    }

    /** The header image shows across the whole bar, from its left edge. */
    private static void fillsTheBar(android.app.Activity screen) throws Exception {
        ImageView header = (ImageView) screen.findViewById(R.id.ActionbarImg);
        // The image arrives on another thread; waitFor keeps the main looper running until it is
        // set.
        waitFor(() -> header.getDrawable() != null);
        View toolbar = screen.findViewById(R.id.toolbar);
        int[] at = new int[2];
        Bitmap shown = draw(screen);
        toolbar.getLocationInWindow(at);
        // A magenta pixel at the middle and at one pixel from the left edge shows the image
        // stretches over the full width, starting at the left.
        assertEquals(Color.MAGENTA, shown.getPixel(at[0] + toolbar.getWidth() / 2, at[1] + toolbar.getHeight() / 2));
        assertEquals(Color.MAGENTA, shown.getPixel(at[0] + 1, at[1] + toolbar.getHeight() / 2));
    }

    @Test
    public void titleFontIsDownloadedOnceAndApplied() throws Exception {
        // The font is cached under the app's files directory; an empty file stands for an earlier
        // download that failed.
        File cached = new File("/data/data/com.brivenia.appypie/files/files/Brand.ttf");
        cached.getParentFile().mkdirs();
        cached.delete();
        // createNewFile returns false if the file was not removed, which would make the setup
        // unclear.
        assertTrue("the empty file an offline first try leaves", cached.createNewFile());
        try (LocalServer server = new LocalServer().serve("/fonts/Brand.ttf", new byte[]{0, 1, 0, 0})) {
            // Only Brand.ttf from the list is fetched, from fontUrl plus the file name.
            appData().put("headerBarFont", "Brand").put("fontList", "[\"Other.ttf\",\"Brand.ttf\"]").put("fontUrl", server.url("/fonts/"));
            WebsiteViewActivity screen = browser("http://example.com", "Shop");
            // The trailing space is the empty body that LocalServer appends to a GET record.
            assertEquals("GET /fonts/Brand.ttf ", server.requests.poll(10, TimeUnit.SECONDS));
            // The empty cached file must be replaced by the 4 served bytes, so a zero-length cache
            // does not count as downloaded.
            waitFor(() -> cached.length() == 4);
            TextView title = (TextView) screen.findViewById(R.id.text_Tittle);
            waitFor(() -> title.getTypeface() != null && title.getTypeface() != android.graphics.Typeface.DEFAULT);
            server.requests.clear();
            browser("http://example.com", "Shop");
            // A second screen gets time to ask for the font; poll() then returns at once, and null
            // proves no new request.
            Thread.sleep(300);
            assertNull(server.requests.poll());
        } finally {
            // The cached file is removed even after a failure, so the next run starts from the
            // empty-file state again.
            cached.delete();
        }
    }

    @Test
    public void admobBannerShowsInTheBottomSpace() throws Exception {
        HomeActivity.AdvtStatus = Ads_req_type.ADMOB;
        HomeActivity.ADMOB_AD_BANNER_ID = "banner-1";
        WebsiteViewActivity screen = browser("http://example.com", "Shop");
        // The condition holds at once, so this only idles the main looper once, letting posted ad
        // setup run.
        waitFor(() -> true);
        FrameLayout bottom = (FrameLayout) screen.findViewById(R.id.bottom_space);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The banner is the first child of the ad container inside the bottom space.
        AdView ad = (AdView) ((android.view.ViewGroup) bottom.findViewById(R.id.appyjumpAdView)).getChildAt(0);
        assertEquals("banner-1", ad.getAdUnitId());
    }

    @Test
    public void appyjumpRequestsAnAdWithTheAppsValuesUnlessAdsAreOff() throws Exception {
        // The publisher id and country are set in the app data so they can be found in the ad
        // request URL.
        StaticData.jsonObject.getJSONObject("appyjump").put("appId", "pub7").put("country", "IN");
        HomeActivity.AdvtStatus = Ads_req_type.APPYJUMPVISIBLE;
        browser("http://example.com", "Shop");
        AdserveView2 ad = null;
        // The ad view is not reachable through the layout, so the last AdserveView2 among the
        // recorded web views is taken.
        for (WebView w : RecordingWebView.loading) if (w instanceof AdserveView2) ad = (AdserveView2) w;
        String url = shadowOf(ad).getLastLoadedUrl();
        // The request must be HTTPS and carry reftag, country, appType=Other and, last,
        // ads_type=banner.
        assertTrue(url, url.startsWith("https://") && url.contains("reftag=pub7&") && url.contains("country=IN&") && url.contains("&appType=Other&") && url.endsWith("&ads_type=banner"));

        RecordingWebView.loading.clear();
        start(GeofencesActivity.class, new Intent().putExtra("Extras", "GeofenceMsg@@==@@Hi@@==@@p1@@==@@ @@==@@ "));
        HomeActivity.AdvtStatus = Ads_req_type.NOADS;
        WebsiteViewActivity none = browser("http://example.com", "Shop");
        // With NOADS no ad web view is created and nothing is added to the bottom space.
        for (WebView w : RecordingWebView.loading) assertFalse(w instanceof AdserveView2);
        assertEquals(0, ((FrameLayout) none.findViewById(R.id.bottom_space)).getChildCount());
    }

    @Test
    public void browserShowsTheUrlAndThePageOpensIt() throws Exception {
        WebsiteViewActivity screen = browser("http://example.com/help", "Help");
        assertEquals("http://example.com/help", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Help", ((TextView) screen.findViewById(R.id.text_Tittle)).getText().toString());

        // nextStarted drops the splash that HomeActivity asks for, so the next intent read is the
        // one the page call starts.
        HomeActivity home = start(HomeActivity.class, new Intent());
        nextStarted();
        home.new AppyPieNative().openWebView("http://example.com/news", "News", "", "false");
        Intent opened = nextStarted();
        assertEquals(WebsiteViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com/news", opened.getStringExtra("url"));
        assertEquals("News", opened.getStringExtra("headerName"));
    }

    /**
     * The Extras string joins fields with "@@==@@": message type, header, internal link, image URL
     * and external link; a single space stands for an absent value.
     */
    private GeofencesActivity geofence(String internal, String image, String external) {
        return start(GeofencesActivity.class, new Intent().putExtra("Extras",
                "GeofenceMsg@@==@@Welcome in@@==@@" + internal + "@@==@@" + image + "@@==@@" + external));
    }

    @Test
    public void geofenceMessageShowsTheHeaderAndImageAndOpensTheGallery() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // /shop.png is not served, so it returns 404, but the request still shows the screen
            // fetched the image.
            GeofencesActivity screen = geofence("page3", server.url("/shop.png"), "http://example.com");
            assertEquals("Welcome in", ((TextView) screen.findViewById(R.id.text_header)).getText().toString());
            assertEquals("GET /shop.png ", server.requests.poll(10, TimeUnit.SECONDS));
            screen.findViewById(R.id.imageView).performClick();
            Intent gallery = nextStarted();
            assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
            // Tapping the image passes its URL to the gallery as its one image.
            assertEquals(server.url("/shop.png"), gallery.getStringExtra("bigImageUrls"));
        }
    }

    @Test
    public void geofenceViewLinkOpensTheInternalOrExternalLinkOrIsHidden() throws Exception {
        // A fresh static web view gives lastUrl a clean target for the internal link call.
        HomeActivity.cordovaWebView = new WebView(RuntimeEnvironment.getApplication());
        // The apostrophe in it's must come out escaped inside the JavaScript string, and the
        // screen closes after the call.
        GeofencesActivity internal = geofence("it's", " ", "http://example.com/x");
        TextView link = (TextView) internal.findViewById(R.id.viewButton);
        assertEquals("View Link", link.getText().toString());
        link.performClick();
        assertEquals("javascript:internallink('it\\'s');", lastUrl());
        assertTrue(internal.isFinishing());

        // With a blank internal link the external one opens in the in-app browser titled
        // "Appypie".
        GeofencesActivity external = geofence(" ", " ", "http://example.com/x");
        external.findViewById(R.id.viewButton).performClick();
        Intent opened = nextStarted();
        assertEquals(WebsiteViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com/x", opened.getStringExtra("url"));
        assertEquals("Appypie", opened.getStringExtra("headerName"));

        // With no link of either kind the View Link button is hidden.
        assertEquals(View.GONE, geofence(" ", " ", " ").findViewById(R.id.viewButton).getVisibility());
    }

    /**
     * Captions split on "--------" and likes and comments on commas, all indexed by the "position"
     * extra, here 1.
     */
    private ImageGalleryActivity gallery(String urls, String photoShare) {
        return start(ImageGalleryActivity.class, new Intent().putExtra("position", "1").putExtra("bigImageUrls", urls)
                .putExtra("pictext", "First--------Second").putExtra("piclikes", "0,5").putExtra("piccomments", "1,0")
                .putExtra("photoShare", photoShare).putExtra("picsTitle", "Album"));
    }

    @Test
    public void galleryShowsEachImageWithItsLikesCommentsAndCaption() {
        // The image URLs are never served; only the text parts of each page are checked.
        ImageGalleryActivity screen = gallery("http://127.0.0.1:9/a.png,http://127.0.0.1:9/b.png", "Off");
        ExtendedViewPager pager = (ExtendedViewPager) screen.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = pager.getChildAt(0);
        // The pager may hold the pages in either child order, so the one captioned Second is
        // chosen.
        if (!"Second".equals(((TextView) page.findViewById(R.id.pictext)).getText().toString())) page = pager.getChildAt(1);
        // At position 1 the likes list "0,5" gives 5, shown as "5 Likes", and the comments list
        // "1,0" gives 0, shown as plain "Comment".
        assertEquals("5 Likes", ((TextView) page.findViewById(R.id.picTextlikeView)).getText().toString());
        assertEquals("Comment", ((TextView) page.findViewById(R.id.picTextcommentsView)).getText().toString());
        assertEquals("Second", ((TextView) page.findViewById(R.id.pictext)).getText().toString());
        assertEquals("Album", ((TextView) screen.findViewById(R.id.text_Tittle)).getText().toString());
        // photoShare "Off" hides the options button.
        assertEquals(View.GONE, screen.findViewById(R.id.btn2).getVisibility());
    }

    private Dialog openSheet(ImageGalleryActivity screen) {
        ((ImageButton) screen.findViewById(R.id.btn2)).performClick();
        // The options sheet is taken as the most recent dialog, which holds only while nothing
        // else opens one in between.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void galleryOptionsShareTheImageUrlOrCancel() {
        ImageGalleryActivity screen = gallery("http://127.0.0.1:9/a.png,http://127.0.0.1:9/b.png", "On");
        Dialog sheet = openSheet(screen);
        assertEquals("Save", ((TextView) sheet.findViewById(R.id.tvButtonExample)).getText().toString());
        sheet.findViewById(R.id.shareButtonExample).performClick();
        // Share goes through a chooser whose wrapped ACTION_SEND intent carries the URL of the
        // current image, b.png at position 1.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://127.0.0.1:9/b.png", share.getStringExtra(Intent.EXTRA_TEXT));
        Dialog again = openSheet(screen);
        again.findViewById(R.id.tvCancel).performClick();
        assertFalse(again.isShowing());

        // The screen is drawn first so the back icon has a size and a place in the window to
        // touch.
        draw(screen);
        View back = screen.findViewById(R.id.icon1_button);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A real down/up pair through the decor view exercises the touch path, not just the click
        // listener.
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The click may be posted, so the looper runs before the finishing check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gallerySaveAsksForStorageThenDownloadsTheImage() throws Exception {
        try (LocalServer server = new LocalServer().serve("/b.png", "IMAGE".getBytes())) {
            ImageGalleryActivity screen = gallery(server.url("/a.png") + "," + server.url("/b.png"), "On");
            openSheet(screen).findViewById(R.id.tvButtonExample).performClick();
            // The save request must ask for storage permission with request code 1410.
            assertEquals(1410, shadowOf(screen).getLastRequestedPermission().requestCode);
            shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Robolectric does not call back after a permission request, so the granted result is
            // delivered by hand.
            screen.onRequestPermissionsResult(1410, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Image Saved ", ShadowToast.getTextOfLatestToast());
            File saved = new File(Environment.getExternalStorageDirectory(), "Appypie/Image/b.png");
            // The saved file must hold the 5 bytes of "IMAGE", under the image's own file name.
            assertEquals(5, saved.length());

            // The toast record is reset so the next wait sees only the new toast.
            ShadowToast.reset();
            // /gone.png is not served, so the download gets a 404 and must end in the failure
            // toast.
            ImageGalleryActivity missing = gallery(server.url("/a.png") + "," + server.url("/gone.png"), "On");
            openSheet(missing).findViewById(R.id.tvButtonExample).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Image saving failed ", ShadowToast.getTextOfLatestToast());
        }
    }
}
