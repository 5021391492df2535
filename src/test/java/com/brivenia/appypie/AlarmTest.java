/*
 * Robolectric tests for the alarm feature of a radio page. They cover the RecordList screen that
 * lists a page's alarms, the UpdateFirst screen that edits one, the DataBaseTest store behind
 * them, the scheduled alarm reaching MyReceiver and MyAlarmService, and countdown reminders that
 * show either a pop-up or a notification. Screens pass an alarm back as an "ALLVALUE" result in
 * the form time###days###label, and RecordList stores it on request code 101. Each test resets two
 * static fields and puts the default time zone back afterwards. Scheduling tests first move the
 * default zone so that the current local hour is known.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.brivenia.appypie.alarm.DataBaseTest;
import com.brivenia.appypie.alarm.DataItems;
import com.brivenia.appypie.alarm.MyAlarmService;
import com.brivenia.appypie.alarm.MyReceiver;
import com.brivenia.appypie.alarm.RecordList;
import com.brivenia.appypie.alarm.UpdateFirst;
import com.brivenia.appypie.countDown.CountDownService;
import com.brivenia.appypie.customView.NotificationForeground;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0. Using DAY_OF_WEEK % 7 as
     * the index gives the next day instead: Monday (2) gives index 2, Tuesday, and Saturday (7)
     * wraps to 0, Sunday.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the default zone that was in force before the test, because localHour replaces it for
     * the whole JVM.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Static fields outlive a single test, so the store reference and the page mode are
        // cleared before each one.
        DataBaseTest.ref = null;
        RecordList.checkforpage = "";
    }

    @After
    public void tearDown() {
        // Without this, a zone picked by localHour would leak into later tests and shift their
        // "today".
        TimeZone.setDefault(zone);
    }

    /** Picks a time zone where it is now about the given hour, so "earlier/later today" holds at any real time. */
    private Calendar localHour(int hour) {
        // Worked example for hour 8 when UTC is 23: (8 - 23) % 24 is -15, then -15 + 24 + 11 is
        // 20, 20 % 24 is 20, and 20 - 11 gives +9. The zone is GMT+09:00, where it is 8 o'clock.
        // The +24 undoes Java's negative remainder, and the final -11 keeps every offset between
        // -11 and +12.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utc) % 24 + 24 + 11) % 24 - 11;
        // "%+03d" always writes a sign and two digits, so the zone id reads like "GMT+09:00" or
        // "GMT-05:00". Only the hour is chosen; the minute stays the real one.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        return Calendar.getInstance();
    }

    private void use24Hour(boolean on) {
        // Writes the system 12/24-hour setting. The tests read the time format the screen
        // produces, "12:30" against "02:00 PM", after setting it.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, on ? "24" : "12");
    }

    private Intent radioPage() {
        // songlinkindex is the page key that rows are stored and counted under, as in
        // rowcount("radio1"). The lag* extras supply the screen's wording, and "Alarm" is later
        // read back as the title.
        Intent i = new Intent().putExtra("songlinkindex", "radio1").putExtra("songArray", "http://127.0.0.1:9/live")
                .putExtra("channalName", "Jazz FM").putExtra("lagalarm", "Alarm").putExtra("lagsettime", "Set Time")
                .putExtra("lagselectall", "Select All").putExtra("lagrepate", "Repeat");
        String[] keys = {"lagsunday", "lagmonday", "lagtuesday", "lagwed", "lagthursday", "lagfriday", "lagsat"};
        // Each day key gets the matching English name from DAYS, so the day names the screen
        // writes out can be compared with DAYS.
        for (int d = 0; d < 7; d++) i.putExtra(keys[d], DAYS[d]);
        return i;
    }

    private String today() {
        // Reads the default zone, so after localHour it names the day in the chosen zone.
        return DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    private int dayBox(String day) {
        int[] ids = {R.id.chk_sunday, R.id.chk_monday, R.id.chk_tuesday, R.id.chk_wednesday, R.id.chk_thursday, R.id.chk_friday, R.id.chk_saturday};
        // The id array is in the same Sunday-first order as DAYS, so a shared index links a name
        // to its checkbox. An unknown name throws instead of returning a wrong id.
        for (int d = 0; d < 7; d++) if (DAYS[d].equals(day)) return ids[d];
        throw new IllegalArgumentException(day);
    }

    /** Sets the time through the picker, ticks the days, and presses Set; returns the result it hands back. */
    private Intent setAlarm(UpdateFirst screen, int hour, int minute, String label, String... days) {
        // Clicking the time text opens a TimePickerDialog, taken as the most recent dialog;
        // setting it and pressing its positive button acts like a user choosing a time.
        screen.findViewById(R.id.timetxt).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        // Each click toggles a box, so a day that is already ticked, as when editing, gets
        // unticked. This is how the edit test turns "Monday Friday" into "Monday".
        for (String day : days) screen.findViewById(dayBox(day)).performClick();
        ((TextView) screen.findViewById(R.id.txt_lable)).setText(label);
        screen.findViewById(R.id.setalarm).performClick();
        // Set hands the alarm back through setResult, so the shadow's result intent carries
        // "ALLVALUE" and "millisdatetime".
        return shadowOf(screen).getResultIntent();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private long millisAt(Calendar day, int hour, int minute) {
        // Works on a copy so the caller's calendar keeps its day. Seconds and milliseconds are
        // zeroed because trigger times are compared exactly.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void anAddedAlarmIsStoredOnceWhenTheListIsRecreated() {
        DataBaseTest db = DataBaseTest.getInstance(app);
        // One row is already stored, so the second row can only come from the ALLVALUE extra
        // handled in "ADD" mode.
        db.insertStudentDetails("07:30", "Monday", "Wake", "radio1", "ON", "0");
        RecordList.checkforpage = "ADD";
        org.robolectric.android.controller.ActivityController<RecordList> list = Robolectric.buildActivity(RecordList.class,
                radioPage().putExtra("ALLVALUE", "10:00###Friday###Gym")).setup();
        assertEquals(2, db.rowcount("radio1"));
        // Recreating runs the list's creation again with the same intent and mode; the count must
        // stay at 2, so the pending value is not stored twice.
        list.recreate();
        assertEquals(2, db.rowcount("radio1"));
        assertTrue(db.getRowExist(db.getStudentDetailsList("radio1").get(0).getId()));
        // The first row's own id is found, and an id that was never inserted is not.
        assertFalse(db.getRowExist("999"));
    }

    @Test
    public void alarmListShowsThePagesAlarms() {
        DataBaseTest db = DataBaseTest.getInstance(app);
        // All seven days in one row are shown as "Every Day", as the first row's check below
        // shows.
        db.insertStudentDetails("07:30", "Monday Tuesday Wednesday Thursday Friday Saturday Sunday", "Wake", "radio1", "ON", "0");
        db.insertStudentDetails("21:00", "Friday", "Party", "radio1", "OFF", "0");
        // A row for radio2 must not show on the radio1 page, so the adapter holds just 2 rows.
        db.insertStudentDetails("09:00", "Monday", "Other page", "radio2", "ON", "0");
        RecordList list = start(RecordList.class, radioPage());
        ListView rows = (ListView) list.findViewById(R.id.lstalarmdetails);
        assertEquals(2, rows.getAdapter().getCount());
        android.view.View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("07:30", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Every Day", ((TextView) first.findViewById(R.id.reporter)).getText().toString());
        assertEquals("Wake", ((TextView) first.findViewById(R.id.date)).getText().toString());
        assertTrue(((Switch) first.findViewById(R.id.simpleSwitch)).isChecked());
        android.view.View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("Friday", ((TextView) second.findViewById(R.id.reporter)).getText().toString());
        assertFalse(((Switch) second.findViewById(R.id.simpleSwitch)).isChecked());
        assertEquals("Alarm", ((TextView) list.findViewById(R.id.text_Tittle)).getText().toString());
    }

    @Test
    public void addSavesTheAlarmAndSchedulesItInTwentyFourHourMode() throws Exception {
        use24Hour(true);
        // At about 08:00 local time, 12:30 is still ahead today, so the alarm should fall on
        // today's date.
        Calendar now = localHour(8);
        RecordList list = start(RecordList.class, radioPage());
        list.findViewById(R.id.addalarm).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(UpdateFirst.class.getName(), open.getComponent().getClassName());
        // Gives the next day: if today is Saturday (7), 7 % 7 is 0, which is Sunday.
        String tomorrow = DAYS[now.get(Calendar.DAY_OF_WEEK) % 7];
        Intent result = setAlarm(start(UpdateFirst.class, open), 12, 30, "Lunch", today(), tomorrow);
        // The days come back in Monday-to-Sunday order. Only when today is Sunday does tomorrow
        // (Monday) come first, giving "Monday Sunday"; otherwise today leads.
        String days = tomorrow.equals("Monday") ? "Monday " + today() : today() + " " + tomorrow;
        assertEquals("12:30###" + days + "###Lunch", result.getStringExtra("ALLVALUE"));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms();
        // Two ticked days still give one alarm. It fires at today's 12:30 and repeats every
        // INTERVAL_DAY.
        assertEquals(1, scheduled.size());
        assertEquals(millisAt(now, 12, 30), scheduled.get(0).triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).interval);
        // The alarm's PendingIntent targets MyReceiver and carries the label under "lableText",
        // the key the receiver side uses.
        Intent fire = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), fire.getComponent().getClassName());
        assertEquals("Lunch", fire.getStringExtra("lableText"));

        // Sends the result back under request code 101, which makes the list store the row. The
        // stored datetime is the trigger time in milliseconds, written as a string.
        shadowOf(list).receiveResult(open, 101, result);
        List<DataItems> rows = DataBaseTest.getInstance(app).getStudentDetailsList("radio1");
        assertEquals(1, rows.size());
        assertEquals(String.valueOf(millisAt(now, 12, 30)), rows.get(0).getDatetime());
        assertEquals(1, ((ListView) list.findViewById(R.id.lstalarmdetails)).getAdapter().getCount());
    }

    @Test
    public void aTwelveHourTimeThatHasPassedTodayIsScheduledForTomorrow() throws Exception {
        use24Hour(false);
        // At about 15:00, 14:00 has already passed today, so the alarm must move to the same time
        // tomorrow.
        Calendar now = localHour(15);
        RecordList.checkforpage = "ADD";
        Intent result = setAlarm(start(UpdateFirst.class, radioPage()), 14, 0, "Nap", today(), DAYS[now.get(Calendar.DAY_OF_WEEK) % 7]);
        // With the 12-hour setting the time is written as "02:00 PM", not "14:00".
        assertTrue(result.getStringExtra("ALLVALUE").startsWith("02:00 PM###"));
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(millisAt(tomorrow, 14, 0), alarms().get(0).triggerAtTime);
    }

    @Test
    public void anAlarmForAnotherDayIsScheduledOnThatDayAndNoneWithoutATime() {
        use24Hour(true);
        Calendar now = localHour(8);
        RecordList.checkforpage = "ADD";
        // Only tomorrow is ticked, so at 08:00 the 10:00 alarm is set for tomorrow, not today.
        String otherDay = DAYS[now.get(Calendar.DAY_OF_WEEK) % 7];
        setAlarm(start(UpdateFirst.class, radioPage()), 10, 0, "Gym", otherDay);
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(millisAt(tomorrow, 10, 0), alarms().get(0).triggerAtTime);

        UpdateFirst all = start(UpdateFirst.class, radioPage());
        // One day is ticked by hand and then "all" is clicked. The result still lists all seven
        // days once, in Monday-to-Sunday order, with no days passed to setAlarm.
        all.findViewById(dayBox(otherDay)).performClick();
        all.findViewById(R.id.chk_all).performClick();
        Intent result = setAlarm(all, 10, 0, "Gym");
        assertEquals("10:00###Monday Tuesday Wednesday Thursday Friday Saturday Sunday###Gym", result.getStringExtra("ALLVALUE"));

        // No time is picked on this screen, so Set only shows the toast and the screen stays open,
        // with no result.
        UpdateFirst screen = start(UpdateFirst.class, radioPage().putExtra("lagsettime", "set time"));
        screen.findViewById(R.id.setalarm).performClick();
        assertEquals("Please select Time", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void editingARowTicksItsDaysAndUpdatesIt() throws Exception {
        use24Hour(true);
        DataBaseTest db = DataBaseTest.getInstance(app);
        // The row is stored OFF, and the edit below turns it back ON.
        db.insertStudentDetails("07:30", "Monday Friday", "Wake", "radio1", "OFF", "0");
        RecordList list = start(RecordList.class, radioPage());
        ListView rows = (ListView) list.findViewById(R.id.lstalarmdetails);
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        // A row click opens the editor with the row's days under "EditDays", which then tick the
        // matching boxes.
        assertEquals("Monday Friday", open.getStringExtra("EditDays"));
        UpdateFirst edit = start(UpdateFirst.class, open);
        assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.chk_monday)).isChecked());
        assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.chk_friday)).isChecked());
        assertFalse(((android.widget.CheckBox) edit.findViewById(R.id.chk_sunday)).isChecked());
        // Friday is already ticked, so clicking it unticks it and leaves only Monday.
        Intent result = setAlarm(edit, 6, 45, "Early", "Friday");
        shadowOf(list).receiveResult(open, 101, result);
        DataItems row = db.getStudentDetailsList("radio1").get(0);
        assertEquals("06:45", row.getSettime());
        assertEquals("Monday", row.getDays());
        assertEquals("Early", row.getLable());
        // Saving an edited alarm sets its status to "ON" even though the stored row was "OFF".
        assertEquals("ON", row.getButtonstatus());
        assertEquals("Early", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void theSwitchTurnsARowOffAndDeleteRemovesItAfterAsking() {
        DataBaseTest db = DataBaseTest.getInstance(app);
        db.insertStudentDetails("07:30", "Monday", "Wake", "radio1", "ON", "0");
        db.insertStudentDetails("08:30", "Monday", "Bus", "radio1", "ON", "0");
        RecordList list = start(RecordList.class, radioPage());
        ListView rows = (ListView) list.findViewById(R.id.lstalarmdetails);
        android.view.View first = rows.getAdapter().getView(0, null, rows);
        // The switch writes straight to the database; no result round trip is needed.
        first.findViewById(R.id.simpleSwitch).performClick();
        assertEquals("OFF", db.getStudentDetailsList("radio1").get(0).getButtonstatus());

        first.findViewById(R.id.btndlt).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is compared exactly, trailing space included.
        assertEquals("Are you sure you want to delete ", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the button before the store and adapter
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<DataItems> left = db.getStudentDetailsList("radio1");
        assertEquals(1, left.size());
        assertEquals("Bus", left.get(0).getLable());
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void aDueAlarmNotifiesAndOpensTheRadioPage() throws Exception {
        use24Hour(true);
        Calendar now = localHour(8);
        // The page id saved here under "pageIdentify" comes back as the notification intent's
        // "pageIndetify" extra.
        app.getSharedPreferences("MyPrefs", 0).edit().putString("pageIdentify", "radioPage3").commit();
        RecordList.checkforpage = "ADD";
        // "appname" becomes the notification title asserted below.
        Intent result = setAlarm(start(UpdateFirst.class, radioPage().putExtra("appname", "Appypie")), 9, 15, "Wake up", today());
        // The row is stored with the trigger time from the result, as RecordList would store it,
        // so the receiver has a row for the page.
        DataBaseTest.getInstance(app).insertStudentDetails("09:15", today(), "Wake up", "radio1", "ON", result.getStringExtra("millisdatetime"));
        Intent fire = shadowOf(alarms().get(0).operation).getSavedIntent();
        new MyReceiver().onReceive(app, fire);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyAlarmService.class.getName(), service.getComponent().getClassName());
        // Started services are only recorded by Robolectric, so the test creates the service and
        // runs its start command itself.
        Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1);
        // The alarm notification is posted with id 1.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Appypie", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Wake up", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("radio1", open.getStringExtra("songlinkindex"));
        assertEquals("radioPage3", open.getStringExtra("pageIndetify"));
        assertEquals("true", app.getSharedPreferences("MyPrefs", 0).getString("NotifAudio", ""));
    }

    @Test
    public void anAlarmThatIsOffDoesNotNotify() {
        // The row is OFF even though its time lies an hour ahead, so the receiver must start
        // nothing.
        DataBaseTest.getInstance(app).insertStudentDetails("09:15", "Monday", "Off", "radio1", "OFF", String.valueOf(System.currentTimeMillis() + 3600000));
        new MyReceiver().onReceive(app, new Intent().putExtra("songlinkindex", "radio1"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The page schedules the reminder the given time ahead and gives its alarm. */
    private ShadowAlarmManager.ScheduledAlarm countdown(String message, long ahead) throws Exception {
        // The page gets an absolute due time in milliseconds.
        long due = System.currentTimeMillis() + ahead;
        page().scheduleCountDown(message, due);
        // Several alarms can be scheduled at once, so the right one is found by its exact trigger
        // time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) if (alarm.triggerAtTime == due) return alarm;
        throw new AssertionError("no alarm at " + due);
    }

    /** The system fires the alarm when it is due. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent and idling the looper delivers it, and the delivery must start
        // CountDownService. Robolectric does not run that service, so it is created and started
        // here.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CountDownService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void eachCountdownShowsItsPopUpInTheForegroundOrANotification() throws Exception {
        // A fake process entry for this app. Its importance decides whether a reminder shows as a
        // pop-up or as a notification.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(me));
        ShadowAlarmManager.ScheduledAlarm webinar = countdown("Webinar starts in 1 hour", 60000);
        ShadowAlarmManager.ScheduledAlarm doors = countdown("Doors open in 10 minutes", 120000);
        // The second countdown does not replace the first; both alarms stay scheduled.
        assertEquals(2, alarms().size());
        fire(webinar);
        // In the foreground each reminder opens NotificationForeground with its own text under
        // "Message".
        Intent popUp = nextStarted();
        assertEquals(NotificationForeground.class.getName(), popUp.getComponent().getClassName());
        assertEquals("Webinar starts in 1 hour", popUp.getStringExtra("Message"));
        fire(doors);
        assertEquals("Doors open in 10 minutes", nextStarted().getStringExtra("Message"));

        // With the app in the background, the same alarm posts a notification, id 1, that opens
        // HomeActivity.
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        fire(webinar);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Appypie", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Webinar starts in 1 hour", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
