/*
 * Tests ExoAudioPlayerActivity, opened the way the web page opens it: through
 * AppyPieNative.openExoPlayer on a started HomeActivity. setUp resets the static player state and
 * registers an mp3 decoder and a 3000 ms duration for every URL. It also builds a playlist whose
 * entries hold a title and a description separated by a newline. Each song change relaunches the
 * activity with a new intent, which relaunch() hands over through the controller kept in screen.
 * tearDown destroys that controller so no player outlives its test.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenia.appypie.exoplayer.ExoAudioPlayerActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Loopback port 9 is never contacted for these URLs; the shadows answer for them.
     */
    private final String[] urls = {"http://127.0.0.1:9/a.mp3", "http://127.0.0.1:9/b.mp3", "http://127.0.0.1:9/c.mp3"};
    private String playlist = "";
    private ActivityController<ExoAudioPlayerActivity> screen;

    @Before
    public void setUp() {
        ExoAudioPlayerActivity.player = null;
        ExoAudioPlayerActivity.ExoAudiosourceIndex = 0;
        HomeActivity.Audiolist.clear();
        // Only audio/mpeg gets a decoder, so the mp3 songs can reach STATE_READY. The error test
        // depends on a FLAC source having no decoder.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 44100, 2)).build()).build());
        for (int i = 0; i < 3; i++) {
            // Each song lasts 3000 ms, so the 4 s idle in the first test runs past the end of a
            // song.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(urls[i]), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            playlist += "@@--@@Song " + (char) ('A' + i) + "\nAbout " + (char) ('A' + i) + "#####" + urls[i] + "#####";
        }
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** The page opens the player at the given song; the host starts it. */
    private ExoAudioPlayerActivity open(int index, String autoPlay) throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // Drops the splash that home starts, so the next started intent is the player's.
        nextStarted();
        home.new AppyPieNative().openExoPlayer(playlist, index, "Music", autoPlay);
        screen = Robolectric.buildActivity(ExoAudioPlayerActivity.class, nextStarted()).setup();
        return screen.get();
    }

    /** The activity relaunches itself (singleTop): the host hands it the new intent. */
    private void relaunch() {
        Intent next = nextStarted();
        assertEquals(ExoAudioPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Pause, newIntent and resume follow the order in which a singleTop activity receives its
        // relaunch.
        screen.pause().newIntent(next).resume();
    }

    private void showsSong(ExoAudioPlayerActivity player, char song) throws Exception {
        waitFor(() -> ("Song " + song).equals(text(player, R.id.songDescLabel)) && ExoAudioPlayerActivity.player != null
                && ExoAudioPlayerActivity.player.getPlaybackState() == ExoPlayer.STATE_READY);
        assertEquals("About " + song, text(player, R.id.more_desc));
    }

    private static String text(ExoAudioPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private String shared(ExoAudioPlayerActivity player) {
        player.findViewById(R.id.bt_share).performClick();
        // The shared text is the whole title field, newline included, inside the chooser's wrapped
        // intent.
        return ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void playsThePlaylistFromTheGivenSongAndStepsThroughIt() throws Exception {
        ExoAudioPlayerActivity player = open(1, "1");
        showsSong(player, 'B');
        assertTrue(ExoAudioPlayerActivity.player.getPlayWhenReady());
        assertEquals("Music", text(player, R.id.text_Tittle));
        // Next moves from B to C and Prev returns to B, and each step relaunches the activity.
        player.findViewById(R.id.nexti).performClick();
        relaunch();
        showsSong(player, 'C');
        assertEquals("Listening To Song C\nAbout C on Appypie App", shared(player));
        player.findViewById(R.id.prev).performClick();
        relaunch();
        showsSong(player, 'B');

        // Four seconds is past B's 3000 ms end, so playback moves on to C by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        relaunch();
        showsSong(player, 'C');

        ((TextView) player.findViewById(R.id.title_list)).setText("Song A");
        ListView list = (ListView) player.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        relaunch();
        showsSong(player, 'A');
    }

    @Test
    public void waitsForPlayWhenAutoPlayIsOff() throws Exception {
        ExoAudioPlayerActivity player = open(0, "0");
        showsSong(player, 'A');
        assertFalse(ExoAudioPlayerActivity.player.getPlayWhenReady());
        android.view.ViewGroup view = (android.view.ViewGroup) player.findViewById(R.id.player_view);
        long t = android.os.SystemClock.uptimeMillis();
        // A down-up tap on the player view shows its controls. The child at index 1 is the Play
        // button, and pressing it sets playWhenReady.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        android.widget.Button play = (android.widget.Button) view.getChildAt(1);
        assertEquals(android.view.View.VISIBLE, play.getVisibility());
        assertEquals("Play", play.getText().toString());
        play.performClick();
        assertTrue(ExoAudioPlayerActivity.player.getPlayWhenReady());
    }

    @Test
    public void buildsTheSourceForTheKindOfUrl() throws Exception {
        ExoAudioPlayerActivity player = open(0, "1");
        String[][] cases = {{"http://h/live.mpd", null}, {"http://h/a.ism", null}, {"http://h/list.m3u8", null}, {"http://h/a.mp3", null}, {"http://h/x", ".m3u8"}};
        Class<?>[] kinds = {DashMediaSource.class, SsMediaSource.class, HlsMediaSource.class, ExtractorMediaSource.class, HlsMediaSource.class};
        for (int i = 0; i < cases.length; i++) {
            Object source = ReflectionHelpers.callInstanceMethod(player, "buildMediaSource",
                    ClassParameter.from(Uri.class, Uri.parse(cases[i][0])), ClassParameter.from(String.class, cases[i][1]));
            assertEquals(cases[i][0], kinds[i], source.getClass());
        }
    }

    @Test
    public void aPlsLinkIsResolvedAndItsStreamPlayed() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The .pls link is posted to baseUrl's pls.php as the username parameter. The server
            // answers with c.mp3's URL, and the relaunched player plays that URL as videoURL.
            server.serve("/mobile_api/pls.php", (urls[2] + "\n").getBytes());
            HomeActivity.baseUrl = server.url("");
            playlist = "@@--@@Jazz\nLive#####http://example.com/jazz.pls#####";
            ExoAudioPlayerActivity player = open(0, "1");
            assertEquals("POST /mobile_api/pls.php?username=http://example.com/jazz.pls ", server.requests.poll(5, TimeUnit.SECONDS));
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            relaunch();
            waitFor(() -> ExoAudioPlayerActivity.player != null && ExoAudioPlayerActivity.player.getPlaybackState() == ExoPlayer.STATE_READY);
            assertEquals(urls[2], player.getIntent().getStringExtra("videoURL"));
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void muteShuffleAndShare() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A known level of 5 lets the test check what unmuting restores.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ExoAudioPlayerActivity player = open(0, "1");
        showsSong(player, 'A');
        player.findViewById(R.id.bt_mute).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.bt_mute).performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.findViewById(R.id.bt_shuffle).performClick();
        // Shuffle fills SuffledAudiolist with the same three URLs, in some order.
        assertEquals(3, HomeActivity.SuffledAudiolist.size());
        assertTrue(HomeActivity.SuffledAudiolist.containsAll(HomeActivity.Audiolist));
        // As if the shuffle moved every song, so that no place in the two lists holds the same one.
        HomeActivity.SuffledAudiolist.clear();
        HomeActivity.SuffledAudiolist.addAll(java.util.Arrays.asList(urls[2], urls[0], urls[1]));
        player.findViewById(R.id.nexti).performClick();
        relaunch();
        // The song is read from the relaunch's videoURL: c.mp3 is index 2, which gives 'C'.
        char playing = (char) ('A' + java.util.Arrays.asList(urls).indexOf(player.getIntent().getStringExtra("videoURL")));
        showsSong(player, playing);
        // Shuffle is turned off again before sharing, and the shared text must still name the song
        // that is playing.
        player.findViewById(R.id.bt_shuffle).performClick();

        assertEquals("Listening To Song " + playing + "\nAbout " + playing + " on Appypie App", shared(player));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void wordButtonsShowTheirWholeWordsAtEveryDensity() throws Exception {
        for (String density : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi"}) {
            RuntimeEnvironment.setQualifiers(density);
            wordButtonsShowWholeWords(open(0, "1").getWindow().getDecorView());
            // Each density destroys its screen before the next one opens. Setting screen to null
            // stops tearDown from destroying it a second time.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @Test
    public void playerErrorsShowTheToastForTheirKind() throws Exception {
        // The .flac URL has no registered decoder, so the toast names audio/flac; the .xyz URL
        // gets the unsupported-audio message.
        playlist = "@@--@@Lossless\nFLAC#####http://127.0.0.1:9/a.flac#####@@--@@Odd\nXYZ#####http://127.0.0.1:9/a.xyz#####";
        open(0, "1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This device does not provide a decoder for audio/flac", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();

        ShadowToast.reset();
        open(1, "1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_unsupported_audio), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();

        ShadowToast.reset();
        HomeActivity.Audiolist.clear();
        HomeActivity.Audiolist.add(urls[0]);
        // Building the activity directly with ACTION_VIEW and a DRM scheme extra must raise the
        // unsupported-DRM-scheme toast.
        screen = Robolectric.buildActivity(ExoAudioPlayerActivity.class, new Intent(ExoAudioPlayerActivity.ACTION_VIEW, Uri.parse(urls[0]))
                .putExtra("videoURL", urls[0]).putExtra("videoJsonData", playlist)
                .putExtra(ExoAudioPlayerActivity.DRM_SCHEME_UUID_EXTRA, "00000000-1111-2222-3333-444444444444")).setup();
        assertEquals(app.getString(R.string.error_drm_unsupported_scheme), ShadowToast.getTextOfLatestToast());
    }
}
