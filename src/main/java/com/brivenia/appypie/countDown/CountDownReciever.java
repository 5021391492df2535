/*
 * Forwards a received broadcast to CountDownService, copying the "textNotifyBefore" extra into
 * "notifyText" and passing "APPNAME" unchanged, so the service receives the message and title
 * under the keys it reads.
 */
package com.brivenia.appypie.countDown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CountDownReciever extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    private String notifyText, appName;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("==== onrecieve is called ");
        notifyText = intent.getStringExtra("textNotifyBefore");
        appName = intent.getStringExtra("APPNAME");
        Intent service1 = new Intent(context, CountDownService.class);
        service1.putExtra("notifyText", notifyText);
        service1.putExtra("APPNAME", appName);
        context.startService(service1);
    }




}
