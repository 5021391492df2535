/*
 * Builds and posts system notifications in two ways. The three-argument constructor posts a plain
 * notification at once that opens the given intent. The six-argument constructor can first
 * download an image off the main thread, then calls showNotification. showNotification builds a
 * notification that opens HomeActivity with the message and a URL as extras, uses a custom layout
 * when the web URL holds "http", and picks either a raw sound resource or defaults based on the
 * ringer mode. Ids come from a static counter shared by all instances, so each notification from
 * showNotification gets its own id and its own pending-intent request code.
 */
package com.brivenia.appypie.customView;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationView {

    /**
     * Shared across instances and threads; incrementAndGet makes the first id 1, then 2, 3 and so
     * on.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    public NotificationView(Context ctx, Intent OpenonClick, String msg) {

        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent updates
        // the extras of the pending intent already handed out.
        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, OpenonClick, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(ctx)
                    .setContentTitle(ctx.getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each call replace the notification this constructor posted before.
        notificationManager.notify(1, notification);
    }

    /**
     * The string "noImage" in imageurl skips the download, and any other value is opened as a URL.
     * In that case the notification is posted from onPostExecute, so it appears only after the
     * download ends, with a null picture if the download failed.
     */
    public NotificationView(final Context context, final String alertSound, final String webUrl, final String internalUrl, final String imageurl, final String message) {
        if (!imageurl.equalsIgnoreCase("noImage")) {
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Bitmap doInBackground(String... params) {
                    HttpURLConnection connection = null;
                    try {

                        URL url = new URL(imageurl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream in = connection.getInputStream();
                        Bitmap picture = BitmapFactory.decodeStream(in);
                        in.close();
                        return picture;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null)
                            connection.disconnect();
                    }
                    // Reached after a malformed URL or IO error; a null bitmap still leads to a
                    // notification, just without the big picture.
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    showNotification(context, alertSound, webUrl, internalUrl, result, message);
                }
            }.execute();
        } else
            showNotification(context, alertSound, webUrl, internalUrl, null, message);
    }

    private void showNotification(final Context context, final String alertSound, final String webUrl, final String internalUrl, final Bitmap largeImageBitmap, final String message) {
        int icon = getNotificationIcon();
        long when = System.currentTimeMillis();
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // set up the notification content
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notication);
        // Decoded on every call and used as the large icon; the small icon comes from
        // getNotificationIcon.
        Bitmap Bitmapicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_launcher);
        String title = context.getString(R.string.app_name);
        Notification.Builder notification = new Notification.Builder(context);
        notification.setSmallIcon(getNotificationIcon());
        notification.setLargeIcon(Bitmapicon);
        notification.setAutoCancel(true);
        notification.setContentTitle(title);
        notification.setContentText(message);
        notification.setWhen(when);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            notification.setShowWhen(true);
        }

        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.putExtra("frompushnotification", "true");
        notificationIntent.putExtra("message", message);
        Log.i("RAviNotif", "webUrl  " + webUrl + "internalUrl" + internalUrl);

        // A web URL containing "http" wins over the internal URL. An empty internal URL adds no
        // "extraValues" extra, so HomeActivity then receives only the two extras above.
        if (webUrl.contains("http"))
            notificationIntent.putExtra("extraValues", webUrl);
        else if (!"".equals(internalUrl)) {
            notificationIntent.putExtra("extraValues", internalUrl);
        }
        // The two flags are distinct bits, so adding them equals OR-ing them: an existing
        // HomeActivity in the task has the activities above it cleared and receives the intent in
        // onNewIntent instead of being recreated.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Each notification's id is also its request code, so tapping an older notification
        // delivers its own extras.
        final int notificationId = getID();
        PendingIntent Pintent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(Pintent);

        // The custom layout with a link line is used only for a web URL that contains "http" and
        // is not the "noUrl" marker. Both branches add a big-picture style when an image was
        // downloaded.
        if (!webUrl.equals("noUrl") && webUrl.contains("http")) {
            notification.setContent(contentView);
            contentView.setTextViewText(R.id.textViewUrl, Html.fromHtml("<a href='" + webUrl + "'>" + webUrl + "</a>"));
            contentView.setImageViewResource(R.id.imageSmall, icon);
            contentView.setTextViewText(R.id.textViewTitle, title);
            contentView.setTextViewText(R.id.textViewMessage, message);
            if (largeImageBitmap != null) {
                contentView.setImageViewBitmap(R.id.imageBig, largeImageBitmap);
                notification.setSmallIcon(icon);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    notification.setStyle(new Notification.BigPictureStyle().bigPicture(largeImageBitmap));
                }
            }
        } else {
            if (largeImageBitmap != null) {
                notification.setSmallIcon(icon);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    notification.setStyle(new Notification.BigPictureStyle().bigPicture(largeImageBitmap));
                }
            }
        }

        // A named sound such as "chime.mp3" is split at the dots, and "chime" is looked up as a
        // field of R.raw. getId throws a RuntimeException when no such resource exists, and the
        // notification is then not posted.
        if (alertSound.length() > 0 && !alertSound.equals("default")) {
            String[] sound = alertSound.split("\\.");
            int ressId = getId(sound[0], R.raw.class);
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + ressId);
            notification.setSound(uri);
        } else {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // setDefaults replaces the previous defaults, but the ringer modes are exclusive, so
            // at most one of these checks applies: lights when silent, vibration in vibrate mode,
            // sound in normal mode.
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                notification.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                notification.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                notification.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        notification.setPriority(Notification.PRIORITY_HIGH);

        // show notification to the OS
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(notificationId, notification.build());
        }
    }

    /**
     * Reads a static int field by name through reflection; for a static field the argument to
     * getInt is ignored. Any lookup failure, including a missing name, is rethrown as a
     * RuntimeException that names the resource and the class.
     */
    public static int getId(String resourceName, Class<?> resourceClass) {
        try {
            Field field = resourceClass.getDeclaredField(resourceName);
            return field.getInt(field);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + resourceClass, e);
        }
    }

    /**
     * Lollipop and later get icon_notification; older versions get ic_launcher.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_notification : R.drawable.ic_launcher;
    }

    /**
     * Each call returns the next value of the shared counter, so two notifications in one process
     * run never get the same id from it.
     */
    public int getID() {
        return idCounter.incrementAndGet();
    }
}
