/*
 * Static helpers and shared state used across screens: connectivity checks, alert dialogs that
 * answer through AppypieCallback, URL query parsing and image fetching, one music notification,
 * and size conversions. stopAllMediaPlayer and UpdateNotificationMusic read the static players and
 * flags of AudioPlayerActivity, RadioPlayerActivity and ExoAudioPlayerActivity, so those fields
 * link the players through this class. The notification's presence is tracked by its content
 * PendingIntent, which UpdateNotificationMusic creates and removeNotification cancels.
 */
package com.brivenia.appypie.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.brivenia.appypie.R;
import com.brivenia.appypie.exoplayer.ExoAudioPlayerActivity;
import com.brivenia.appypie.radioStream.AudioPlayerActivity;
import com.brivenia.appypie.radioStream.NotificationBuilder;
import com.brivenia.appypie.radioStream.RadioPlayerActivity;
import com.brivenia.appypie.radioStream.RemoteControlReciever;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * App-wide data and helpers shared by the screens.
 */
public class StaticData {

    /** The app's configuration, loaded from assets/appConfig.json at start. */
    public static JSONObject jsonObject;

    /** The title and track shown in the playing notification. */
    public static String songTitleName = "", songArtistTrackName = "";

    /**
     * One fixed id, so each UpdateNotificationMusic call replaces the same notification and
     * removeNotification cancels it.
     */
    private static final int MUSIC_NOTIFICATION_ID = 7001;

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A one-button alert; OK hands "OK" to the callback's success. */
    public static void showAlertDialog(Context context, String title, String message, final AppypieCallback<String> callback) {
        // The dialog is not cancelable, so it closes only through OK.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.success("OK");
                        }
                    }
                }).show();
    }

    /**
     * A Yes/No question. Yes agrees to what is asked and so ends the process (the callback's
     * failure); No keeps it going (success).
     */
    public static void showYesAndNoAlertDialog(Context context, String title, String message, final AppypieCallback<String> callback) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.failure("Yes");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.success("No");
                    }
                }).show();
    }

    /** The decoded parameters of the URL's query. */
    public static java.util.Map<String, String> splitQuery(URL url) throws java.io.UnsupportedEncodingException {
        // LinkedHashMap keeps each name at its first position, and a repeated name keeps its last
        // value: "a=1&b&a=2" gives a=2, then b="".
        java.util.Map<String, String> parameters = new java.util.LinkedHashMap<String, String>();
        if (url.getQuery() != null) {
            for (String pair : url.getQuery().split("&")) {
                int equals = pair.indexOf('=');
                // A pair without '=' becomes a name with an empty value; names and values are
                // percent-decoded as UTF-8, so '+' becomes a space.
                String name = java.net.URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                parameters.put(name, equals < 0 ? "" : java.net.URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return parameters;
    }

    /** The image at the URL, or null when it can't be read. */
    public static Bitmap getBitmapDataofAnyUrl(String url, Context context) {
        try {
            // Opens the connection on the calling thread, so this blocks until the image is read.
            // Any exception, including a malformed URL, returns null.
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** Stops the players other than the one on the given screen. */
    public static void stopAllMediaPlayer(Context context) {
        // Skips the player that belongs to the given screen so that screen can keep playing; the
        // plain player is paused and the radio is stopped.
        if (!(context instanceof AudioPlayerActivity) && AudioPlayerActivity.mp != null && AudioPlayerActivity.mp.isPlaying()) {
            AudioPlayerActivity.mp.pause();
        }
        if (!(context instanceof RadioPlayerActivity) && RadioPlayerActivity.audioSignal != null && RadioPlayerActivity.audioSignal.isPlaying()) {
            RadioPlayerActivity.audioSignal.stop();
        }
        // The ExoPlayer is paused whatever the calling screen.
        if (ExoAudioPlayerActivity.player != null) {
            ExoAudioPlayerActivity.player.setPlayWhenReady(false);
        }
    }

    /**
     * Posts the playing notification for the radio or the playlist player (whichever
     * RadioPlayerActivity.checkradioflag names), with a Play or Pause button and Cancel, which
     * RemoteControlReciever handles. A tap opens NotificationBuilder.
     */
    public static void UpdateNotificationMusic(Context context, String title, String track) {
        songTitleName = title;
        songArtistTrackName = track;
        // Chooses which flag means playing: radioflag when checkradioflag names
        // RadioPlayerActivity in any letter case, otherwise flagPlay; 1 means playing.
        boolean playing = "RadioPlayerActivity".equalsIgnoreCase(RadioPlayerActivity.checkradioflag)
                ? RadioPlayerActivity.radioflag == 1 : AudioPlayerActivity.flagPlay == 1;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, the same one that
        // isNotificationVisible and removeNotification look up.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, NotificationBuilder.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // While playing, setOngoing stops the user swiping the notification away; the first action
        // toggles between Pause and Play, sending Download_Pause or Download_Play.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(title)
                .setContentText(track)
                .setContentIntent(open)
                .setOngoing(playing)
                .addAction(playing ? R.drawable.btn_pause : R.drawable.btn_play_old, playing ? "Pause" : "Play",
                        remoteControl(context, playing ? "Download_Pause" : "Download_Play"))
                .addAction(R.drawable.close_ad, "Cancel", remoteControl(context, "Download_Cancelled"))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(MUSIC_NOTIFICATION_ID, notification);
    }

    private static PendingIntent remoteControl(Context context, String action) {
        Intent intent = new Intent(context, RemoteControlReciever.class).setAction(action);
        // The action's hash is the request code, so each of the three actions keeps its own
        // PendingIntent.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean isNotificationVisible(Context context) {
        // FLAG_NO_CREATE looks up without creating, so non-null means UpdateNotificationMusic has
        // run since the last removeNotification.
        return PendingIntent.getActivity(context, 0, new Intent(context, NotificationBuilder.class), PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void removeNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(MUSIC_NOTIFICATION_ID);
        // Cancelling the PendingIntent as well makes isNotificationVisible return false afterward.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, NotificationBuilder.class), PendingIntent.FLAG_NO_CREATE);
        if (open != null) {
            open.cancel();
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The size in pixels of the given number of scaled pixels (sp). */
    public static int getSpfromDensity(Context context, int sp) {
        // Scales by the user's font size setting: 14 sp at a scaled density of 2 gives 28 px, and
        // fractions are truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        return Utils.getStatusBarHeight(context);
    }

    public static Bitmap getBitmapScale(Bitmap bitmap, int width, int height) {
        // Filtering smooths the scaled image; the aspect ratio is kept only if the caller's width
        // and height keep it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static String[] getArrayFromString(String text, String separator) {
        // Pattern.quote makes the separator literal, so "a.b" with "." gives [a, b]; trailing
        // empty strings are dropped, as String.split does.
        return text.split(java.util.regex.Pattern.quote(separator));
    }

    /** The video with the given id, or null. */
    public static VideoItem getVideoItem(java.util.List<VideoItem> videos, String videoId) {
        for (VideoItem video : videos) {
            // Returns the first match; ids are compared with equals, so case matters.
            if (video.getVidoeId().equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    /** The app's own folder on external storage (the internal one when there is none). */
    public static java.io.File getStorageDirectory(Context context) {
        java.io.File external = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // internal files folder is used.
        return external != null ? external : context.getFilesDir();
    }

    public static void showShortToast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
