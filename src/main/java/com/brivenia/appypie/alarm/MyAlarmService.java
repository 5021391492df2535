/*
 * A service started with an intent carrying audio-page extras. Each start copies the extras, saves
 * the song index and a "NotifAudio" flag to "MyPrefs", and posts a notification. Tapping it opens
 * HomeActivity with the same extras forwarded, plus page identifiers read from preferences. The
 * service stops itself at the end of each start. Static helpers cancel a notification by an id
 * kept in default preferences and check whether a pending intent aimed at NotificationBuilder
 * exists.
 */
package com.brivenia.appypie.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.radioStream.NotificationBuilder;

import java.util.Timer;
import java.util.TimerTask;

public class MyAlarmService extends Service
{
    /**
     * Created per service instance and cancelled in onDestroy, which ends any task scheduled on
     * it.
     */
    Timer timer = new Timer();
    /**
     * Period in milliseconds for the repeating timer task.
     */
    static final int updatetime = 8000;

    private NotificationManager mManager;
    SharedPreferences sharedpreferences;
    private String videoId;
    private String videoInfo;
    private String radiostreamUrl;
    private String radiostreamImageUrl;
    private String radiostreamChannelname;
    private String radiostreamAudioIndex;
    private String enableAutoPlayCheck,disableAutoalbum;
    private String pageName;
    public boolean isRunning = false ;
    public static final String MyPREFERENCES = "MyPrefs";
    public String NotifAudio;
    private String songAppName;
    private String checkAudioType;
    private String pageIndetify;
    private String pageIId;
    private String lable;
    private static final String TAG = "Hello";


    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        System.out.println("== services is start :");
        try{
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            // A null intent throws here, and the catch below logs it; the service still stops
            // itself afterwards.
            videoId = intent.getStringExtra("videoId");
            System.out.println("=== video id in services class : "+videoId);
            videoInfo = intent.getStringExtra("videoInfo");

            radiostreamUrl = intent.getStringExtra("songArray");
            System.out.println("====== radiostreamUrl in MyAlarmService : "+radiostreamUrl);
            radiostreamImageUrl = intent.getStringExtra("imageurl");
            System.out.println("====== radiostreamImageUrl in MyAlarmService : "+radiostreamImageUrl);
            radiostreamChannelname = intent.getStringExtra("channalName");
            System.out.println("====== radiostreamChannelname in MyAlarmService : "+radiostreamChannelname);
            radiostreamAudioIndex = intent.getStringExtra("songlinkindex");
            System.out.println("====== radiostreamAudioIndex in MyAlarmService : "+radiostreamAudioIndex);
            lable=intent.getStringExtra("lable");
            System.out.println("====== lable in MyAlarmService : "+lable);
            enableAutoPlayCheck = intent.getStringExtra("enableAutoPlay");
           disableAutoalbum= intent.getStringExtra("autoUpdateAlbumCheck");
            pageName = intent.getStringExtra("pageName");
            songAppName = intent.getStringExtra("appname");
            System.out.println("====== appName in MyAlarmService : "+songAppName);
            checkAudioType = intent.getStringExtra("AUDIOTYPE");
            System.out.println("====== checkAudioType in MyAlarmService : "+checkAudioType);



            // NotifAudio is reset to "false" on every start, before the notification is built.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("radiostreamAudioIndex",radiostreamAudioIndex);
            editor.putString("NotifAudio","false");
            editor.commit();

            pageIndetify = HomeActivity.pageIdentify;
            pageIId= HomeActivity.pageIdentifyId;
            System.out.println("====== pageIndetify in MyAlarmService : "+pageIndetify);
            System.out.println("====== pageIId in MyAlarmService : "+pageIId);


            // These overwrite the values just read from HomeActivity, so the extras forwarded
            // below come from preferences, and are empty strings when nothing is stored.
            pageIndetify = sharedpreferences.getString("pageIdentify","");
            pageIId=sharedpreferences.getString("pageIdentifyId","");

            System.out.println("====== pageIndetify in MyAlarmService1 : "+pageIndetify);
            System.out.println("====== pageIId in MyAlarmService : 1"+pageIId);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(this, HomeActivity.class).putExtra("extraValues", "RadioPage").putExtra("frompushnotification", "true");

                notificationIntent.putExtra("FROMAUDIOPAGE", "CustomAudio");
                notificationIntent.putExtra("songArray", radiostreamUrl);
                notificationIntent.putExtra("imageurl", radiostreamImageUrl);
                notificationIntent.putExtra("channalName", radiostreamChannelname);
                notificationIntent.putExtra("songlinkindex", radiostreamAudioIndex);

                notificationIntent.putExtra("enableAutoPlay", enableAutoPlayCheck);
                notificationIntent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                notificationIntent.putExtra("pageName", pageName);
                notificationIntent.putExtra("appname", songAppName);
                notificationIntent.putExtra("AUDIOTYPE", checkAudioType);
                notificationIntent.putExtra("pageIndetify", pageIndetify);
                notificationIntent.putExtra("pageIId", pageIId);

            // NEW_TASK is needed to start an activity from a service, and with CLEAR_TASK any
            // existing task for HomeActivity is cleared first.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // With request code 0 and FLAG_UPDATE_CURRENT, each start replaces the extras of any
            // earlier matching pending intent instead of creating a second one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap Bitmapicon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);

            // DEFAULT_SOUND plays the system notification sound, and auto-cancel removes the
            // notification when it is tapped.
            Notification noti=new Notification.Builder(getApplicationContext())
                    .setContentTitle(songAppName)
                    .setContentText(lable)
                    .setLargeIcon(Bitmapicon)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .build();

            NotifAudio = sharedpreferences.getString("NotifAudio","");
            // The flag was set to "false" a few lines above, so after a successful commit this
            // branch runs on every start and flips it to "true".
            if (NotifAudio.equalsIgnoreCase("false")) {
                SharedPreferences.Editor editorr = sharedpreferences.edit();
                editorr.putString("NotifAudio","true");
                editorr.commit();
            }
            // The fixed id 1 means each alarm replaces the previous notification rather than
            // adding another.
            notificationManager.notify(1, noti);

        }catch (Exception ex){
            System.out.println("==== exception in servoces :"+ex);
            ex.printStackTrace();
        }
        // The notification is posted, so the service stops and is not restarted with a null intent.
        stopSelf(startId);
        // stopSelf(startId) stops the service only if no newer start has arrived since this one.
        return START_NOT_STICKY;
    }

    /**
     * Prints a message immediately and then every 8000 ms until the timer is cancelled.
     */
    private void Timerstart() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println(" Your Service is now runing ");

            }
        }, 0, updatetime);
    }
    /**
     * Reads the id from the default shared preferences, not from "MyPrefs"; with no "alarmkey"
     * stored it cancels id 0.
     */
    public static void removeAlarmNotification(Context context) {
        int ll=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("alarmkey",0);
        System.out.println("====== ll in remove notification : "+ll);
        NotificationManager mNxotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        mNxotificationManager.cancel(ll);
    }
    @Override
    public void onDestroy()
    {
        timer.cancel();
        super.onDestroy();
    }

    private int getNotificationIcon() {
        // From Lollipop on, the small icon uses the notification drawable; earlier versions use
        // the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_notification : R.drawable.ic_launcher;
    }

    public static void generateNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify();
    }
    /**
     * FLAG_NO_CREATE returns null when no matching pending intent exists. Matching uses the
     * NotificationBuilder target and request code 0, not the notification posted by
     * onStartCommand.
     */
    public static  boolean isNotificationVisible(Context context) {
        Intent notificationIntent = new Intent(context, NotificationBuilder.class);
        PendingIntent test = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        return test != null;
    }
}
