/*
 * Handles an alarm broadcast by copying the playback and page extras from the incoming intent into
 * instance fields and building the current time, truncated to the minute, as a Date. It then loads
 * the stored alarm rows for the intent's song index from the DataBaseTest singleton. For each row
 * switched ON whose stored time is at or after that minute, it starts MyAlarmService with the same
 * extras. The fields must be filled before the loop reads them, and any exception stops the work
 * and is only printed.
 */
package com.brivenia.appypie.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Name of the app-private preferences file opened at the start of onReceive.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    ArrayList<DataItems> arrayList;
    SharedPreferences sharedpreferences;
    String txtlabledata ="";
    /**
     * Static, so all receiver instances share it; each broadcast reassigns it to the database
     * singleton.
     */
    static DataBaseTest databaseHelper;
    private String radiostreamUrl;
    private String radiostreamImageUrl;
    private String radiostreamChannelname;
    private String videoId;
    private String videoInfo;
    private String enableAutoPlayCheck;
    private String disableAutoalbum;
    private String pageName;
    private String radiostreamAudioIndex;
    private String songAppName;
    private String checkAudioType;
    private String pageIndetify;
    private String pageIId;

    private String lablee;
    private String millisdate;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            System.out.println("== reciever catched");
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            videoId = intent.getStringExtra("videoId");
            radiostreamUrl = intent.getStringExtra("songArray");
            System.out.println("====== radiostreamUrl in MyReceiver : "+radiostreamUrl);
            radiostreamImageUrl = intent.getStringExtra("imageurl");
            System.out.println("====== radiostreamImageUrl in MyReceiver : "+radiostreamImageUrl);
            radiostreamChannelname = intent.getStringExtra("channalName");
            System.out.println("====== radiostreamChannelname in MyReceiver : "+radiostreamChannelname);
            txtlabledata = intent.getStringExtra("lableText");
            System.out.println("====== lable in MyReceiver : "+txtlabledata);
            radiostreamAudioIndex = intent.getStringExtra("songlinkindex");
            System.out.println("====== radiostreamAudioIndex in MyReceiver : "+radiostreamAudioIndex);
            // The service always receives an empty video info string, whatever the broadcast
            // carried.
            videoInfo = "";
            System.out.println("== reciever catched videoid : " + videoId);
            enableAutoPlayCheck = intent.getStringExtra("enableAutoPlay");
            disableAutoalbum = intent.getStringExtra("autoUpdateAlbumCheck");
            pageName = intent.getStringExtra("pageName");
            songAppName = intent.getStringExtra("appname");
            System.out.println("====== appName 1 in reciever : " + songAppName);
            checkAudioType = intent.getStringExtra("AUDIOTYPE");
            System.out.println("====== checkAudioType 1 in reciever : " + checkAudioType);
            pageIndetify = intent.getStringExtra("pageIndetify");
            pageIId = intent.getStringExtra("pageIId");

            // Reads 0 when nothing is stored under alarmkey in the default preferences.
            final int ll = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("alarmkey", 0);
            System.out.println("====== ll in remove notification in reciever: "+ll);

            Calendar calender = Calendar.getInstance();
            System.out.println("=== Current time => " + calender.getTime());

            SimpleDateFormat df;
            // Formats the current time in the device's clock style, for example 14:05 in 24-hour
            // mode or 02:05 PM in 12-hour mode.
            if (DateFormat.is24HourFormat(context)) {
                df = new SimpleDateFormat("HH:mm");//24 hours format
            } else {
                df = new SimpleDateFormat("hh:mm a");
            }
            String formattedcurrentDate = df.format(calender.getTime());

            System.out.println("=== get current time is in reciever: " + formattedcurrentDate);

            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy");
            String formattedcurrentd = sdff.format(calender.getTime());
            System.out.println("=== formatted date in reciever : "+formattedcurrentd);


            String dateStr = formattedcurrentd;
            SimpleDateFormat curFormatterr = new SimpleDateFormat("dd-MM-yyyy");
            Date dateObjj = curFormatterr.parse(dateStr);
            SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // Joins the day and the clock-style time with a space, so the string ends in 14:05 or
            // 02:05 PM depending on the device setting.
            String currenttpparse = formattedcurrentd + " " + formattedcurrentDate;

            System.out.println("=== currenttpparse in reciever : " + currenttpparse);


            SimpleDateFormat reportDate = new SimpleDateFormat("dd-MM-yyyy hh:mm");
            Date currenttrr = reportDate.parse(currenttpparse);
            System.out.println("===== current dat set in reciever : " + currenttrr);
            Date datesdf;
            // This is the reference time for the rows. The pattern matches how the string was
            // built, so AM/PM is read in 12-hour mode. Seconds and milliseconds come out as zero
            // because the string only carries minutes.
            if (DateFormat.is24HourFormat(context)) {
                datesdf = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(currenttpparse);
            } else {
                datesdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(currenttpparse);//12 hours format
            }

            System.out.println("=== dat set in reciever : " + datesdf);

            //======== get data from sql ==========
            databaseHelper = DataBaseTest.getInstance(context);
            // Only rows stored under the song index passed in the broadcast are checked.
            arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
            System.out.println("===== arrayList size in reciever : "+arrayList.size());
            for (int i = 0; i < arrayList.size() ; i++) {
                String buttonstatus = arrayList.get(i).getButtonstatus();
                System.out.println("==== buttonstatus buttonstatus : "+buttonstatus);
                String datetime = arrayList.get(i).getDatetime();
                System.out.println("==== datetime datetime in reciever : "+datetime);
                // The stored time must be epoch milliseconds as decimal text. Non-numeric text
                // throws NumberFormatException, which the catch below handles, so the remaining
                // rows are skipped.
                long convertdatelong = Long.parseLong(datetime);
                System.out.println("==== convertdatelong in reciever 1 : "+convertdatelong);
                Date date = new Date(convertdatelong);
                System.out.println("==== date in reciever 2 : "+date);
                // The match ignores case, so "on" also counts. A null status would throw and end
                // the loop.
                if(buttonstatus.equalsIgnoreCase("ON"))
                {
                    // Worked example: now is 14:05, so datesdf is 14:05:00.000. Rows stored at
                    // 14:05:00.000 or 14:05:30 pass and start the service, while a row at 14:04:59
                    // is skipped.
                    if(date.equals(datesdf) || date.after(datesdf))
                    {
                        // One service start per matching row, so two matching rows start the
                        // service twice with identical extras.
                        Intent alarmServiceintent = new Intent(context, MyAlarmService.class);
                        alarmServiceintent.putExtra("videoId", videoId);
                        alarmServiceintent.putExtra("videoInfo", videoInfo);
                        alarmServiceintent.putExtra("songArray", radiostreamUrl);
                        alarmServiceintent.putExtra("imageurl", radiostreamImageUrl);
                        alarmServiceintent.putExtra("channalName", radiostreamChannelname);
                        alarmServiceintent.putExtra("songlinkindex", radiostreamAudioIndex);
                        // The label arrives under lableText but is forwarded under the key lable.
                        alarmServiceintent.putExtra("lable", txtlabledata);
                        alarmServiceintent.putExtra("enableAutoPlay", enableAutoPlayCheck);
                        alarmServiceintent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                        alarmServiceintent.putExtra("pageName", pageName);
                        alarmServiceintent.putExtra("appname", songAppName);
                        alarmServiceintent.putExtra("AUDIOTYPE", checkAudioType);
                        alarmServiceintent.putExtra("pageIndetify", pageIndetify);
                        alarmServiceintent.putExtra("pageIId", pageIId);
                        // The extras are taken from the triggering broadcast, not from the matched
                        // row, so every row that passes sends the same content.
                        context.startService(alarmServiceintent);


                    }

                }
            }


        }catch (Exception e)
        {
            // The exception is printed and not rethrown, so the broadcast ends quietly and no
            // further rows are processed.
            e.printStackTrace();
        }


    }
}
