/*
 * Shows a count-down message either as an in-app screen or as a system notification, depending on
 * whether this app's process is in the foreground. onStartCommand reads the text and app name
 * passed on by CountDownReciever, runs ForegroundCheckTask and waits for its answer, then either
 * launches NotificationForeground with the message or posts a notification that opens
 * HomeActivity. Errors are only logged, and the request is stopped at the end in every case, so
 * nothing keeps the service running between broadcasts.
 */
package com.brivenia.appypie.countDown;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.NotificationForeground;

import java.util.Iterator;
import java.util.List;

public class CountDownService extends Service {
    private String notifyString;
    private Context context;
    private String appName;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("== services is start :");
        try {
            notifyString = intent.getStringExtra("notifyText");
            appName = intent.getStringExtra("APPNAME");
            // get() blocks onStartCommand until doInBackground returns, so the process check runs
            // on a worker thread while this method still waits for the boolean; an interruption or
            // task failure goes to the catch and nothing is shown.
            boolean actvityisali = new ForegroundCheckTask().execute(this).get();
            if (actvityisali) {
                Intent in = new Intent(this, NotificationForeground.class);
                // NEW_TASK is required because the activity is started from a service context, not
                // from an activity.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("Message", notifyString);
                startActivity(in);
            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(this, HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK discards the app's existing task, so tapping
                // the notification opens HomeActivity as a fresh root.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                // HomeActivity and refreshes its extras on each notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_launcher);
                Notification noti = new Notification.Builder(getApplicationContext())
                        .setContentTitle(appName).setContentText(notifyString)
                        .setSmallIcon(R.drawable.icon_launcher).setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).build();

                // The fixed id 1 makes a newer count-down notification replace an older one still
                // in the shade rather than stacking beside it.
                notificationManager.notify(1, noti);
            }
        }
        catch(Exception ex){
            System.out.println("==== exception in servoces :"+ex);
            ex.printStackTrace();
        }
        // Reached after success or exception; stopSelf(startId) stops the service only when no
        // newer start request has arrived since this one.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            // Also stores the application context in the service's context field; onStartCommand
            // does not read that field.
            context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        /**
         * Returns true only if some running process whose name equals this package reports
         * IMPORTANCE_FOREGROUND; a null process list counts as background.
         */
        private boolean isAppOnForeground(Context context) {
            boolean isOnForeground = false;
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return isOnForeground;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if ((appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        && appProcess.processName.equals(packageName)) {
                    isOnForeground = true;
                    break;
                }
            }
            return isOnForeground;
        }
    }

}
