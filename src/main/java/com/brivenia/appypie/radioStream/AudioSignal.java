/*
 * Bound service that streams Information.StreamURL through one MediaPlayer at a time. play builds
 * the player, hooks its prepared, error, completion and buffering callbacks, and prepares
 * asynchronously. Each state change stores a status text and broadcasts a MODE_* action, and bound
 * clients read status, artist, track and play time through getters. Once playback starts, a
 * separate thread opens its own HTTP connection to the same URL to read ICY metadata. release
 * clears the metadata field, which that thread checks, so stopping also ends the reader. Status
 * texts come from RadioPlayerActivity's labels, with fixed English words when those are blank.
 */
package com.brivenia.appypie.radioStream;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.brivenia.appypie.radioStream.data.Information;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The radio service: plays Information.StreamURL with a MediaPlayer, reads the artist and track
 * from the stream's ICY metadata where it sends any, and reports each change by broadcasting one
 * of the MODE_* actions that RadioPlayerActivity listens for.
 */
public class AudioSignal extends Service {
    private static final String PREFIX = "com.brivenia.appypie.radioStream.";
    /** Service created. */
    public static final String MODE_ONE = PREFIX + "MODE_ONE";
    /** Playing. */
    public static final String MODE_TWO = PREFIX + "MODE_TWO";
    /** Connecting to the stream. */
    public static final String MODE_THREE = PREFIX + "MODE_THREE";
    /** Stopped. */
    public static final String MODE_FOUR = PREFIX + "MODE_FOUR";
    /** The stream failed. */
    public static final String MODE_FIVE = PREFIX + "MODE_FIVE";
    /** Buffering while playing. */
    public static final String MODE_SIX = PREFIX + "MODE_SIX";
    /** The stream ended. */
    public static final String MODE_SEVEN = PREFIX + "MODE_SEVEN";
    /** No stream URL to play. */
    public static final String MODE_EIGHT = PREFIX + "MODE_EIGHT";
    /** The stream cannot be played. */
    public static final String MODE_NINE = PREFIX + "MODE_NINE";
    /** Status text changed. */
    public static final String MODE_TEN = PREFIX + "MODE_TEN";
    /** Buffering done. */
    public static final String MODE_ELEVEN = PREFIX + "MODE_ELEVEN";
    /** Artist and track changed. */
    public static final String MODE_TWELVE = PREFIX + "MODE_TWELVE";
    /** Album art changed. */
    public static final String MODE_THIRTEEN = PREFIX + "MODE_THIRTEEN";
    /** Service destroyed. */
    public static final String MODE_FOURTEEN = PREFIX + "MODE_FOURTEEN";

    /** The play time shown while stopped. */
    public static String stopplayingTime = "00:00";

    /**
     * Handed to every client from onBind; getService returns this service instance.
     */
    private final IBinder binder = new RadioBinder();
    private MediaPlayer player;
    /**
     * True from onPrepared until release; isPlaying and getPlayingTime depend on it.
     */
    private boolean playing;
    /**
     * The elapsedRealtime when playback started, used as the base for getPlayingTime.
     */
    private long startedAt;
    private String status = "", artist = "", track = "", stationType = "mp3";
    /**
     * The current metadata reader. It is volatile so the reader thread sees release set it to
     * null, or a newer reader replace it.
     */
    private volatile Thread metadata;

    public class RadioBinder extends Binder {
        public AudioSignal getService() {
            return AudioSignal.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The status starts as off air before any play call.
        status = label(RadioPlayerActivity.offAir, "Off air");
        sendBroadcast(new Intent(MODE_ONE));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static String label(String given, String otherwise) {
        // Null, empty or blank text falls back, so " " gives otherwise.
        return given == null || given.trim().isEmpty() ? otherwise : given;
    }

    private void report(String mode, String newStatus) {
        // A null status keeps the previous text, but the broadcast still goes out.
        if (newStatus != null) {
            status = newStatus;
        }
        sendBroadcast(new Intent(mode));
    }

    public void play() {
        // An existing player means a play is already under way, so a second call does nothing.
        if (player != null) {
            return;
        }
        // With no URL, it reports MODE_EIGHT and creates no player.
        if (Information.StreamURL == null || Information.StreamURL.isEmpty()) {
            report(MODE_EIGHT, label(RadioPlayerActivity.offAir, "Off air"));
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playing = true;
                // Taken when audio actually starts, not when play was called, so buffering time is
                // not counted.
                startedAt = SystemClock.elapsedRealtime();
                report(MODE_TWO, label(RadioPlayerActivity.onAir, "On air"));
                // Metadata reading begins only once the stream is playing.
                readMetadata(Information.StreamURL);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Releases before reporting, so listeners that query isPlaying see false.
                release();
                report(MODE_FIVE, label(RadioPlayerActivity.offAir, "Off air"));
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                report(MODE_SEVEN, label(RadioPlayerActivity.offAir, "Off air"));
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    report(MODE_SIX, label(RadioPlayerActivity.staticbuffering, "Buffering"));
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    report(MODE_ELEVEN, label(RadioPlayerActivity.onAir, "On air"));
                }
                // Other info codes are ignored; returning false marks the info as not handled
                // here.
                return false;
            }
        });
        try {
            player.setDataSource(Information.StreamURL);
            player.prepareAsync();
            // Reported after prepareAsync returns; onPrepared later moves the state on to
            // MODE_TWO.
            report(MODE_THREE, label(RadioPlayerActivity.staticbuffering, "Buffering"));
        } catch (Exception e) {
            // setDataSource or prepareAsync failed, so the half-built player is dropped and a
            // later play can start fresh.
            release();
            report(MODE_NINE, label(RadioPlayerActivity.offAir, "Off air"));
        }
    }

    public void stop() {
        release();
        report(MODE_FOUR, label(RadioPlayerActivity.offAir, "Off air"));
    }

    private void release() {
        playing = false;
        // Nulling the field makes the reader thread's metadata == this check fail, which ends its
        // loop.
        metadata = null;
        if (player != null) {
            player.release();
            // Reset to null so play's guard lets a new player be created.
            player = null;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The time since playing began as "mm:ss", or "" while stopped. */
    public String getPlayingTime() {
        if (!playing) {
            return "";
        }
        // For example, 125 s elapsed gives "02:05"; past 99 minutes the minutes grow to three
        // digits, so 6000 s gives "100:00".
        long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public String getStatus() {
        return status;
    }

    public String getArtist() {
        return artist;
    }

    public String getTrack() {
        return track;
    }

    /** Streams carry no cover art. */
    public Bitmap getAlbumCover() {
        return null;
    }

    public void resetMetadata() {
        artist = "";
        track = "";
    }

    public String StationName() {
        return Information.RadioName;
    }

    public String getCurrentStationType() {
        return stationType;
    }

    /** Reads the stream's ICY metadata ("StreamTitle='Artist - Track';") while it plays. */
    private void readMetadata(final String url) {
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asks the server to interleave metadata blocks into the audio.
                    connection.setRequestProperty("Icy-MetaData", "1");
                    String type = connection.getContentType();
                    // A Content-Type containing aac marks the station as aac; a missing header or
                    // any other type stays mp3.
                    stationType = type != null && type.contains("aac") ? "aac" : "mp3";
                    // The number of audio bytes between metadata blocks; when the header is
                    // missing it is 0 and the loop never runs.
                    int interval = connection.getHeaderFieldInt("icy-metaint", 0);
                    InputStream in = connection.getInputStream();
                    // Runs until the stream ends or this thread is no longer the current reader.
                    while (interval > 0 && metadata == this) {
                        for (long skipped = 0; skipped < interval; ) {
                            long n = in.skip(interval - skipped);
                            // skip may return 0 before the end of the stream, so one byte is read
                            // instead; -1 from that read means the stream ended.
                            if (n <= 0 && in.read() < 0) return;
                            // Counts the single byte read when skip moved nothing.
                            skipped += Math.max(n, 1);
                        }
                        // The length byte counts 16-byte units, so 3 means a 48-byte block. At end
                        // of stream read gives -1, making -16, and the next check returns.
                        int length = in.read() * 16;
                        if (length < 0) return;
                        byte[] block = new byte[length];
                        for (int read = 0; read < length; ) {
                            int n = in.read(block, read, length - read);
                            if (n < 0) return;
                            read += n;
                        }
                        String text = new String(block, "UTF-8");
                        int start = text.indexOf("StreamTitle='");
                        if (start >= 0 && metadata == this) {
                            // 13 is the length of StreamTitle=' and the title runs up to the next
                            // ';.
                            String title = text.substring(start + 13, text.indexOf("';", start));
                            int dash = title.indexOf(" - ");
                            // "Artist - Track" splits into artist Artist and track Track; with no
                            // " - ", artist is empty and the whole title becomes the track.
                            artist = dash < 0 ? "" : title.substring(0, dash);
                            track = dash < 0 ? title : title.substring(dash + 3);
                            sendBroadcast(new Intent(MODE_TWELVE));
                        }
                    }
                    in.close();
                } catch (Exception e) {
                    // A stream without metadata leaves artist and track empty.
                }
            }
        };
        // Stored before start, so the thread's first metadata == this check passes.
        metadata = reader;
        reader.start();
    }

    @Override
    public void onDestroy() {
        release();
        // Released before broadcasting, so listeners see playback stopped.
        sendBroadcast(new Intent(MODE_FOURTEEN));
        super.onDestroy();
    }
}
