/*
 * Handles each incoming cloud push. It raises the stored unread count and launcher badge, then
 * checks on a background task whether the app's process is in the foreground. It splits the
 * "settings" payload into sound, image, web and internal URL fields. Background pushes, or ones
 * whose internal URL is "congratulate", become a NotificationView; foreground ones launch
 * NotificationForeground with the message and web URL. The foreground check also stores the
 * application context in the service's context field. Any exception during parsing or dispatch is
 * caught and logged, and the push is then not shown.
 */
package com.brivenia.appypie.pushNotification;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.brivenia.appypie.customView.NotificationForeground;
import com.brivenia.appypie.customView.NotificationView;

import java.util.List;

public class GCMPushReceiverService extends GcmListenerService {



    private Context context;

    @Override
    public void onMessageReceived(String from, Bundle intent) {
        Log.i("GCMPushReceiverService","Received message"+intent);

        try {

            String message="";
            String alertSound="";
            String imageUrl="";
            String webUrl="";
            String internalUrl="";

            // The count is raised before the payload is parsed, so a push whose payload fails to
            // parse still bumps the badge.
            NotificationCount notificationCount = new NotificationCount(this);
            notificationCount.incNotificationCount();




            // The check runs on an AsyncTask, but get() blocks this thread until it finishes, so
            // the result is known before choosing how to show the push.
            AsyncTask<Context, Void, Boolean> data1=new ForegroundCheckTask().execute(this);
            Boolean foregroud=data1.get();

            // The message text comes from the "price" key; if that key is absent the null is
            // passed on unchanged.
            String data=intent.getString("price");
            String dataComplete=intent.getString("settings");


            Log.i("GCMPushReceiverService","Toast1 "+data);

            // "settings" must hold at least four fields joined by "#pushAttr#": sound, image URL,
            // web URL, internal URL, in that order; empty fields are kept. A missing key or fewer
            // fields throws, the catch logs it, and nothing is shown.
            String[] listDataArray = dataComplete.split("#pushAttr#", -1);

            for(int i =0;i<listDataArray.length;i++) {
                Log.i("GCMPushReceiverService", "Toast val " + listDataArray[i]);
            }

            message=data;
            alertSound=listDataArray[0];
            imageUrl=listDataArray[1];
            webUrl=listDataArray[2];
            internalUrl=listDataArray[3];


            // Background or "congratulate" pushes go to the notification bar, otherwise show a pop up

            if(!foregroud || internalUrl.equalsIgnoreCase("congratulate")) {
                NotificationView notifView = new NotificationView(this, alertSound, webUrl, internalUrl, imageUrl, message);
            }else {

                Intent in = new Intent(this, NotificationForeground.class);
                // NEW_TASK is required because the activity is started from a service rather than
                // from an activity context.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A web URL of "noUrl" means there is no link, so an empty string is sent instead.
                if(!webUrl.equals("noUrl")) {
                    in.putExtra("Ext_URL", webUrl);
                }
                else in.putExtra("Ext_URL","");
                in.putExtra("Message", message);
                startActivity(in);

            }


        }catch (Exception e){
            Log.e("GCMPushReceiverService", "Cannot Parse ..."+e);
        }

    }

    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            final Context context = params[0].getApplicationContext();
            GCMPushReceiverService.this.context = context;
            return isAppOnForeground(context);
        }

        /**
         * Returns true only when a running process named after this package has foreground
         * importance; a null process list counts as background.
         */
        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
