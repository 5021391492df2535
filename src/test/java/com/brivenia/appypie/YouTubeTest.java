/*
 * Robolectric tests for YouTubeActivity: each test opens the screen with a video id, a JSON list
 * of videos, a header title and an autoplay flag, then waits until the private player field is
 * set. The player is read by reflection so the tests can check its video id and paused state
 * directly, and the title, date and video strip are read from views.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivenia.appypie.utils.HorizontalListView;
import com.brivenia.appypie.utils.StaticData;
import com.brivenia.appypie.videoStream.YouTubeActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {
    /**
     * Three items covering the id shapes the screen must read: id.videoId,
     * snippet.resourceId.videoId, and no id at all, where v3 is expected to come from the
     * thumbnail URL path; thumbnails use either medium or default.
     */
    private static final String VIDEOS = "{\"items\":["
            + "{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"title\":\"First\",\"description\":\"d1\",\"publishedAt\":\"2016-01-01\",\"thumbnails\":{\"medium\":{\"url\":\"http://127.0.0.1:9/1.jpg\"}}}},"
            + "{\"snippet\":{\"title\":\"Second\",\"description\":\"d2\",\"publishedAt\":\"2016-02-02\",\"resourceId\":{\"videoId\":\"v2\"},\"thumbnails\":{\"default\":{\"url\":\"http://127.0.0.1:9/2.jpg\"}}}},"
            + "{\"snippet\":{\"title\":\"Third\",\"description\":\"d3\",\"publishedAt\":\"2016-03-03\",\"thumbnails\":{\"medium\":{\"url\":\"http://127.0.0.1:9/vi/v3/mq.jpg\"}}}}]}";

    private YouTubeActivity open(String videoId, String autoPlay) throws Exception {
        YouTubeActivity screen = start(YouTubeActivity.class, new Intent().putExtra("myoutubeWatchUrl", videoId)
                .putExtra("jsonDataOfVideo", VIDEOS).putExtra("headerTitle", "Videos").putExtra("videoenableAutoPlay", autoPlay));
        // The player may not be set right after start, so every test that reads it waits here
        // first.
        waitFor(() -> player(screen) != null);
        return screen;
    }

    private static YouTubePlayerView.Player player(YouTubeActivity screen) {
        return ReflectionHelpers.getField(screen, "player");
    }

    private static String text(YouTubeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheVideoShowsItsTitleAndDateAndListsTheVideos() throws Exception {
        // Changes the shared app config so the toolbar colour parsed from the rgb() string can be
        // checked; this static data stays changed for later tests.
        StaticData.jsonObject.getJSONObject("appData").put("headerBarBackgroundColor", "rgb(10, 20, 30)");
        // v2 is only found through resourceId, so the title and date must come from the second
        // item.
        YouTubeActivity screen = open("v2", "1");
        assertEquals(android.graphics.Color.rgb(10, 20, 30), ((android.graphics.drawable.ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals("v2", player(screen).getVideoId());
        assertFalse(player(screen).isPaused());
        assertEquals("Second", text(screen, R.id.tv_videoTitle));
        assertEquals("2016-02-02", text(screen, R.id.tv_date));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_videoTitle).getVisibility());
        HorizontalListView strip = (HorizontalListView) screen.findViewById(R.id.hlv_videoList);
        // All three items are listed, including the one without an id field.
        assertEquals(3, strip.getAdapter().getCount());
        assertEquals("v3", ((com.brivenia.appypie.utils.VideoItem) strip.getAdapter().getItem(2)).getVidoeId());
    }

    @Test
    public void aTapOnTheStripLoadsThatVideo() throws Exception {
        YouTubeActivity screen = open("v1", "1");
        HorizontalListView strip = (HorizontalListView) screen.findViewById(R.id.hlv_videoList);
        // Position 2 selects the third item, whose id comes from its thumbnail.
        strip.performItemClick(null, 2, 2);
        assertEquals("v3", player(screen).getVideoId());
        assertEquals("Third", text(screen, R.id.tv_videoTitle));
    }

    @Test
    public void autoPlayOffPausesTheVideo() throws Exception {
        // An autoplay value of "0" leaves the player paused, while "1" plays.
        assertTrue(player(open("v1", "0")).isPaused());
    }

    @Test
    public void withoutAVideoIdTheAlertShows() {
        // Without a video id extra the screen shows the install alert instead of a player.
        start(YouTubeActivity.class, new Intent().putExtra("headerTitle", "Videos"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please install Youtube app from play store.", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void backResetsThePageAndCloses() throws Exception {
        // A fresh WebView set as HomeActivity.cordovaWebView receives the reset script, which
        // lastUrl reads back after the back button is clicked.
        HomeActivity.cordovaWebView = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        YouTubeActivity screen = open("v1", "1");
        screen.findViewById(R.id.icon1_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("javascript:Appyscript.resetCSS();", lastUrl());
    }
}
