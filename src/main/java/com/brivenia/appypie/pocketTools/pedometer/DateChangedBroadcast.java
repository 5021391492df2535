/*
 * Saves the step count from the "state" preferences as a database row dated the previous day. It
 * then resets the counter and broadcasts a reset action so other receivers can refresh.
 */
package com.brivenia.appypie.pocketTools.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateChangedBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PedometerActivity obj = new PedometerActivity();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"state", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing has been saved, so a day with no steps is still recorded.
		int steps = sharedPreferences.getInt("steps", 0);
		// The stored steps belong to the day that just ended
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat s = new SimpleDateFormat("dd/MMM/yyyy");
		String entryDate = s.format(calendar.getTime());
		PedoMeterData chatdata = new PedoMeterData(context);
		chatdata.insertIntoChatTable(entryDate, String.valueOf(steps));
		// The row is written before the reset so the day's count is stored before the counter is
		// cleared.
		obj.resetvaluefromreciever(context,true);
		Intent broadcast=new Intent(); 
		broadcast.setAction("Com.android.reset.value.broadcast");
		context.sendBroadcast(broadcast);
	}

}
