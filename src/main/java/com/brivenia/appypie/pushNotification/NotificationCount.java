/*
 * Keeps the unread push count as a string in the "NotifPref" preferences and mirrors it on the
 * launcher icon badge through ShortcutBadger. Each public method reads the stored value, changes
 * it and writes it back with commit. It then updates or removes the badge.
 */
package com.brivenia.appypie.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationCount {
    private Context context;
    private SharedPreferences sp;
    private static String NOTIFICATIONCOUNT="NotificationCount";

    public NotificationCount(Context context){
        this.context=context;
        sp = context.getSharedPreferences("NotifPref", Context.MODE_PRIVATE);
    }

    private void setNotificationCount(int count){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NOTIFICATIONCOUNT,String.valueOf(count));
        editor.commit();
    }

    private int getNotificationCount(){
        String  countText = sp.getString(NOTIFICATIONCOUNT,"0");
        // A missing entry reads as "0", so the first increment stores 1.
        return Integer.valueOf(countText);
    }

    public void incNotificationCount() {
        int count = getNotificationCount();
        Log.i("NotificationCount","inc count"+count);
        count = count+1;
        this.setNotificationCount(count);
        ShortcutBadger.applyCount(context, count);
    }

    public void decNotificationCount(){
        int count = getNotificationCount();
        // The count stays at zero or above; decrementing from 0 keeps 0.
        count = Math.max(count-1, 0);
        this.setNotificationCount(count);
        ShortcutBadger.applyCount(context, count);
    }

    /**
     * Clearing removes the badge outright rather than showing a count of zero.
     */
    public void clearNotificationCount() {
        this.setNotificationCount(0);
        ShortcutBadger.removeCount(context);
    }

}
