/*
 * Activity that looks up the notification service and finishes at once in onCreate, showing no
 * interface of its own.
 */
package com.brivenia.appypie.radioStream;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public class NotificationBuilder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationManager mNM = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		finish();
	}
}
