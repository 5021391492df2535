/*
 * Tests the radio player screen against a local HTTP server and Robolectric's MediaPlayer shadow.
 * Each station URL is registered with the shadow before the screen opens, so the player can
 * prepare it. setUp clears the static player fields and binds AudioSignal to one service instance.
 * The tests read the playback state through the static RadioPlayerActivity.audioSignal. Screens
 * opened through open() are kept and destroyed in tearDown, so their receivers and bindings do not
 * carry into the next test.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.brivenia.appypie.alarm.RecordList;
import com.brivenia.appypie.radioStream.AudioPlayerActivity;
import com.brivenia.appypie.radioStream.AudioSignal;
import com.brivenia.appypie.radioStream.RadioPlayerActivity;
import com.brivenia.appypie.radioStream.RemoteControlReciever;
import com.brivenia.appypie.radioStream.data.Information;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Controllers opened through open(), destroyed after each test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<RadioPlayerActivity>> screens = new java.util.ArrayList<>();

    @org.junit.After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<RadioPlayerActivity> c : screens) c.pause().stop().destroy();
    }

    private RadioPlayerActivity open(Intent intent) {
        org.robolectric.android.controller.ActivityController<RadioPlayerActivity> c = Robolectric.buildActivity(RadioPlayerActivity.class, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Before
    public void setUp() {
        // These statics outlive a test, so they are cleared before the screen is built.
        RadioPlayerActivity.audioSignal = null;
        AudioPlayerActivity.mp = null;
        HomeActivity.cordovaWebView = new android.webkit.WebView(app);
        // Any bindService call for AudioSignal gets this one service's binder.
        AudioSignal service = Robolectric.buildService(AudioSignal.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioSignal.class), service.onBind(null));
    }

    /** A stream that sends one ICY title after 16 bytes of sound. */
    static byte[] icyStream(String title) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[16]);
        byte[] meta = ("StreamTitle='" + title + "';").getBytes("UTF-8");
        // The ICY length byte counts 16-byte blocks, rounded up. "StreamTitle='Miles Davis - So
        // What';" is 36 bytes, which gives 3 blocks: a length byte of 3, then 12 bytes of zero
        // padding.
        int blocks = (meta.length + 15) / 16;
        out.write(blocks);
        out.write(meta);
        out.write(new byte[blocks * 16 - meta.length]);
        // A further 16 bytes of sound follow the metadata.
        out.write(new byte[16]);
        return out.toByteArray();
    }

    private Intent station(String url) {
        // MediaInfo gives a one-hour duration and a 10 ms preparation delay for this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        // enableAutoPlay "1" makes playback start without a button press, which playing() waits
        // for. The lag* extras are the labels the screen shows.
        return new Intent().putExtra("songArray", url).putExtra("channelName", "Jazz FM").putExtra("pageName", "Radio")
                .putExtra("imageurl", "").putExtra("enableAutoPlay", "1").putExtra("autoUpdateAlbumCheck", "1")
                .putExtra("enabledisableAlarmbtn", "1").putExtra("songlinkindex", "radio1")
                .putExtra("lagonair", "On air").putExtra("lagoffair", "Off air").putExtra("lagbuffering", "Buffering")
                .putExtra("lagalarm", "Alarm").putExtra("lagsunday", "Sunday").putExtra("lagvolume", "Volume");
    }

    private static String text(RadioPlayerActivity radio, int id) {
        return ((TextView) radio.findViewById(id)).getText().toString();
    }

    private RadioPlayerActivity playing(Intent intent) throws Exception {
        RadioPlayerActivity radio = open(intent);
        // Advances the main looper 4 seconds so that delayed starts run, then waits until the
        // service reports playing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        waitFor(() -> RadioPlayerActivity.audioSignal != null && RadioPlayerActivity.audioSignal.isPlaying());
        return radio;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void radioPlaysTheStationAndShowsItsTitleStatusAndImage() throws Exception {
        // /live sends the icy-metaint 16 header to match the 16 bytes of sound before each
        // metadata block.
        try (LocalServer server = new LocalServer().serve("/live", icyStream("Miles Davis - So What"), "icy-metaint", "16")
                .serve("/station.png", png(android.graphics.Color.BLUE))) {
            RadioPlayerActivity radio = playing(station(server.url("/live")).putExtra("imageurl", server.url("/station.png")));
            android.widget.ImageView image = (android.widget.ImageView) radio.findViewById(R.id.imageviewBackground);
            waitFor(() -> image.getDrawable() != null);
            assertEquals(server.url("/live"), Information.StreamURL);
            // The stream title is split at " - " into the artist and the track.
            waitFor(() -> text(radio, R.id.trackName).equals("So What"));
            assertEquals("Miles Davis", text(radio, R.id.artistName));
            assertEquals("Jazz FM", text(radio, R.id.radioName));
            assertEquals("On air", text(radio, R.id.radioStatus));
            assertEquals(View.VISIBLE, radio.findViewById(R.id.BtnStop).getVisibility());

            // Stop stops the service, swaps in the play button and shows the off-air label.
            radio.findViewById(R.id.BtnStop).performClick();
            waitFor(() -> radio.findViewById(R.id.BtnPlay).getVisibility() == View.VISIBLE);
            assertFalse(RadioPlayerActivity.audioSignal.isPlaying());
            assertEquals("Off air", text(radio, R.id.radioStatus));
            radio.findViewById(R.id.BtnPlay).performClick();
            waitFor(() -> RadioPlayerActivity.audioSignal.isPlaying());
        }
    }

    @Test
    public void aPlsLinkIsResolvedThroughTheServerBeforePlaying() throws Exception {
        try (LocalServer server = new LocalServer()) {
            String stream = server.url("/stream");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 10));
            // The first line of the reply is taken as the stream, and the second line is ignored.
            server.serve("/mobile_api/pls.php", (stream + "\nhttp://127.0.0.1:9/other\n").getBytes());
            HomeActivity.baseUrl = server.url("");
            playing(station("http://example.com/jazz.pls"));
            // The .pls link is POSTed to baseUrl's mobile_api/pls.php, URL-encoded as the username
            // parameter.
            assertEquals("POST /mobile_api/pls.php?username=http%3A%2F%2Fexample.com%2Fjazz.pls ", server.requests.poll(5, TimeUnit.SECONDS));
            assertEquals(stream, Information.StreamURL);
        }
    }

    @Test
    public void volumeMuteShareAndAlarmButtons() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 7 so that the move to 5 is a real change.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        RadioPlayerActivity radio = open(station("http://127.0.0.1:9/live"));
        android.widget.SeekBar volume = (android.widget.SeekBar) radio.findViewById(R.id.volumebar);
        // The bar's progress sets the music stream volume one-to-one.
        volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Mute sets the volume to 0. A second press restores 5.
        radio.findViewById(R.id.bt_mute).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        radio.findViewById(R.id.bt_mute).performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        radio.findViewById(R.id.bt_share).performClick();
        // Sharing goes through a chooser, so the text is on the inner intent.
        Intent share = shadowOf(radio).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listening To Jazz FM on Appypie App"));

        radio.findViewById(R.id.bt_alarm).performClick();
        Intent alarms = shadowOf(radio).getNextStartedActivity();
        assertEquals(RecordList.class.getName(), alarms.getComponent().getClassName());
        assertEquals("radio1", alarms.getStringExtra("songlinkindex"));
        assertEquals("Sunday", alarms.getStringExtra("lagsunday"));
        // The alarm list gets the station index, the labels and the name, passed under
        // "channalName".
        assertEquals("Jazz FM", alarms.getStringExtra("channalName"));
    }

    @Test
    public void aStationWithoutTheAlarmSettingOpensAndClosingItLetsGoOfCallsAndTheService() {
        Intent intent = station("http://127.0.0.1:9/live");
        // Without the alarm setting, btn2 is visible.
        intent.removeExtra("enabledisableAlarmbtn");
        org.robolectric.android.controller.ActivityController<RadioPlayerActivity> radio = Robolectric.buildActivity(RadioPlayerActivity.class, intent).setup();
        assertEquals(View.VISIBLE, radio.get().findViewById(R.id.btn2).getVisibility());
        radio.pause().stop().destroy();
        // After destroy, no phone-state receiver stays registered and no service connection stays
        // bound.
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * Delivers a notification button action straight to the receiver and runs the work it posts.
     */
    private void press(String action) {
        new RemoteControlReciever().onReceive(app, new Intent(action));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Notification music() {
        // The radio's notification id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7001);
    }

    @Test
    public void notificationButtonsPauseResumeAndStopTheRadio() throws Exception {
        RadioPlayerActivity radio = playing(station("http://127.0.0.1:9/live"));
        // Pause stops playback, shows the play button and relabels the first action "Play". Play
        // resumes, shows "Pause" and keeps the notification ongoing. Cancelled stops playback and
        // removes the notification.
        press("Download_Pause");
        assertFalse(RadioPlayerActivity.audioSignal.isPlaying());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.BtnPlay).getVisibility());
        assertEquals("Play", music().actions[0].title.toString());
        press("Download_Play");
        waitFor(() -> RadioPlayerActivity.audioSignal.isPlaying());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.BtnStop).getVisibility());
        assertEquals("Pause", music().actions[0].title.toString());
        assertTrue((music().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        press("Download_Cancelled");
        assertFalse(RadioPlayerActivity.audioSignal.isPlaying());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.BtnPlay).getVisibility());
        assertNull(music());
    }
}
