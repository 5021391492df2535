/*
 * Drives the playlist audio screen under Robolectric, with every song URL registered on
 * ShadowMediaPlayer so playback runs on fake media. setUp clears the static player fields and
 * builds the playlist string that the screen reads from HomeActivity.AudioPlayerValue. Each test
 * then opens the screen through player(), which waits until mp is playing, and clicks its buttons
 * or sends broadcasts. The tests check play and pause, stepping with wrap-around, pausing on
 * calls, progress, search, shuffle, mute, share, the picker round trip and the notification
 * actions. The setUp reset has to run first, because mp and audioSignal are static and would
 * otherwise carry over between tests.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenia.appypie.radioStream.AudioPlayerActivity;
import com.brivenia.appypie.radioStream.PlayListActivity;
import com.brivenia.appypie.radioStream.RadioPlayerActivity;
import com.brivenia.appypie.radioStream.RemoteControlReciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Kept in playlist order, so TITLES[i] is the label expected while song i plays; playsSong
     * relies on this.
     */
    private static final String[] TITLES = {"Song A", "Song B", "Song C"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this starts empty every time and setUp appends
     * exactly three entries.
     */
    private String playlist = "";

    @Before
    public void setUp() {
        // mp and audioSignal are static and outlive a test, so they are cleared before the next
        // screen is opened.
        AudioPlayerActivity.mp = null;
        RadioPlayerActivity.audioSignal = null;
        HomeActivity.cordovaWebView = new android.webkit.WebView(app);
        for (int i = 0; i < 3; i++) {
            // The URLs only serve as keys for ShadowMediaPlayer's registered media info, so
            // nothing is fetched from loopback port 9.
            String url = "http://127.0.0.1:9/song" + i + ".ogg";
            // MediaInfo(200000, 10) gives each song a duration of 200000 ms and a preparation
            // delay of 10 ms; the seek test's numbers are based on that duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 10));
            playlist += (i == 0 ? "" : "@@--@@") + TITLES[i] + "#####" + url + "#####";
        }
        HomeActivity.AudioPlayerValue = playlist;
    }

    private AudioPlayerActivity player() throws Exception {
        // An enableAutoPlay of "1" makes the screen start playing on its own, which the wait below
        // depends on; pageName "Songs" is read back from text_Tittle.
        AudioPlayerActivity player = start(AudioPlayerActivity.class, new Intent().putExtra("enableAutoPlay", "1").putExtra("pageName", "Songs"));
        waitFor(() -> AudioPlayerActivity.mp.isPlaying());
        return player;
    }

    private static String title(AudioPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.songDescLabel)).getText().toString();
    }

    /**
     * Waits for both the label and playback, because a song change shows the new title before its
     * source has been prepared and started.
     */
    private void playsSong(AudioPlayerActivity player, int index) throws Exception {
        waitFor(() -> title(player).equals(TITLES[index]) && AudioPlayerActivity.mp.isPlaying());
    }

    @Test
    public void playlistPlaysPausesAndStepsWithWrapAround() throws Exception {
        AudioPlayerActivity player = player();
        assertEquals("Song A", title(player));
        assertEquals("Songs", ((TextView) player.findViewById(R.id.text_Tittle)).getText().toString());
        // btnPlay toggles playback: this first click pauses and the second resumes.
        player.findViewById(R.id.btnPlay).performClick();
        assertFalse(AudioPlayerActivity.mp.isPlaying());
        player.findViewById(R.id.btnPlay).performClick();
        assertTrue(AudioPlayerActivity.mp.isPlaying());

        player.findViewById(R.id.btnPrevious).performClick();
        playsSong(player, 2);
        player.findViewById(R.id.btnNext).performClick();
        playsSong(player, 0);
        player.findViewById(R.id.btnNext).performClick();
        playsSong(player, 1);
    }

    /**
     * Idling the main looper lets receivers registered for PHONE_STATE handle the broadcast before
     * the caller asserts.
     */
    private void phone(String state) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCallPausesThePlayingSongAndOnlyThatSongPlaysOnAfterIt() throws Exception {
        AudioPlayerActivity player = player();
        phone(android.telephony.TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(AudioPlayerActivity.mp.isPlaying());
        phone(android.telephony.TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(AudioPlayerActivity.mp.isPlaying());
        // The user pauses here, so when the call ends the song must stay paused; only a pause
        // caused by the call is undone by IDLE.
        player.findViewById(R.id.btnPlay).performClick();
        phone(android.telephony.TelephonyManager.EXTRA_STATE_RINGING);
        phone(android.telephony.TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(AudioPlayerActivity.mp.isPlaying());
    }

    @Test
    public void anEmptyPlaylistOpens() {
        HomeActivity.AudioPlayerValue = "";
        // With an empty playlist and autoplay off there is nothing to wait for, so the test only
        // checks that the screen opens with its title.
        AudioPlayerActivity player = start(AudioPlayerActivity.class, new Intent().putExtra("enableAutoPlay", "0").putExtra("pageName", "Songs"));
        assertEquals("Songs", ((TextView) player.findViewById(R.id.text_Tittle)).getText().toString());
    }

    @Test
    public void seekBarAndTimeFollowThePlayback() throws Exception {
        AudioPlayerActivity player = player();
        // After 20.5 s of looper time the clock reads "0:20". 20.5 s of the 200 s duration is
        // 10.25 %, which matches an expected progress of 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20500));
        assertEquals("0:20", ((TextView) player.findViewById(R.id.tv_start)).getText().toString());
        assertEquals(10, ((android.widget.SeekBar) player.findViewById(R.id.audio_seekBar)).getProgress());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void searchShuffleMuteShareAndClose() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set before opening so that unmuting can be checked against a known level
        // of 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        AudioPlayerActivity player = player();
        ((TextView) player.findViewById(R.id.title_list)).setText("C");
        ListView list = (ListView) player.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("3 Song C", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        playsSong(player, 2);

        // Shuffle order is random, so after Next the test only checks that some other song is
        // playing.
        player.findViewById(R.id.bt_shuffal).performClick();
        player.findViewById(R.id.btnNext).performClick();
        waitFor(() -> !title(player).equals("Song C") && AudioPlayerActivity.mp.isPlaying());

        player.findViewById(R.id.bt_mute).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.bt_mute).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Share starts a chooser, and the text sits in the intent wrapped under EXTRA_INTENT.
        player.findViewById(R.id.bt_share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listening To " + title(player) + " on Appypie App", share.getStringExtra(Intent.EXTRA_TEXT));
        player.close(null);
        assertTrue(player.isFinishing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void wordButtonsShowTheirWholeWordsAtEveryDensity() throws Exception {
        // Each density opens a fresh player with those qualifiers before the word buttons are
        // checked.
        for (String density : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi"}) {
            RuntimeEnvironment.setQualifiers(density);
            wordButtonsShowWholeWords(player().getWindow().getDecorView());
        }
    }

    @Test
    public void thePickerPlaysTheChosenSongAlsoAfterFiltering() throws Exception {
        AudioPlayerActivity player = player();
        // btn2 starts the picker for a result and keeps the player open.
        player.findViewById(R.id.btn2).performClick();
        assertFalse(player.isFinishing());
        Intent open = shadowOf(player).getNextStartedActivityForResult().intent;
        PlayListActivity picker = start(PlayListActivity.class, open);
        ((TextView) picker.findViewById(R.id.autoCompleteTextView1)).setText("Song B");
        waitFor(() -> ((ListView) picker.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        shadowOf((ListView) picker.findViewById(R.id.listView)).performItemClick(0);
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed back to the player with result code 100, and the
        // filtered single row must map back to index 1, not to row 0.
        shadowOf(player).receiveResult(open, 100, shadowOf(picker).getResultIntent());
        playsSong(player, 1);
    }

    private android.app.Notification music() {
        // 7001 is the id under which the playing song's notification is looked up.
        return shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(7001);
    }

    @Test
    public void notificationButtonsPauseAndResumeThePlaylist() throws Exception {
        player();
        // The receiver is called directly with the notification action names. The first action's
        // title follows the state, and the notification stays ongoing.
        new RemoteControlReciever().onReceive(app, new Intent("Download_Pause"));
        assertFalse(AudioPlayerActivity.mp.isPlaying());
        assertEquals("Play", music().actions[0].title.toString());
        new RemoteControlReciever().onReceive(app, new Intent("Download_Play"));
        assertTrue(AudioPlayerActivity.mp.isPlaying());
        assertEquals("Pause", music().actions[0].title.toString());
        assertTrue((music().flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
