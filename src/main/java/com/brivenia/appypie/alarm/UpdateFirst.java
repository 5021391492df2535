/*
 * Activity that lets the user pick an alarm time, a label and a set of weekdays, then schedules a
 * repeating AlarmManager broadcast to MyReceiver and hands the result back to the screen that
 * started it. onCreate reads stream details and widget captions from the launching Intent. When
 * RecordList.checkforpage is "foredit", it also pre-fills the time, label and ticked days of an
 * existing record. Every checkbox tap goes through onClick, which keeps the shared selection list
 * and the select-all caption in step. The set button sorts selection Monday-first, works out the
 * first trigger time, schedules it, updates the database row in edit mode and finishes with result
 * code 101.
 */
package com.brivenia.appypie.alarm;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class UpdateFirst extends AppCompactView implements View.OnClickListener
{

private TextView appName;

private SharedPreferences sharedpreferences;

/**
 * Static, so every instance of this activity shares the handle obtained from
 * DataBaseTest.getInstance in onCreate; here it is used only for the edit-mode updateAlarmDetails
 * call.
 */
static DataBaseTest databaseHelper;

private CheckBox chk_sunday, chk_monday, chk_tuesday, chk_wednesday, chk_thursday, chk_friday, chk_saturday,
    chk_selectall;

private String sunday, monday, tuesday, wednesday, thursday, friday, saturday, setLable;

/**
 * Built by the set button as time###days###label, for example "07:30 AM###Monday Friday###Gym",
 * and returned to the caller as the ALLVALUE extra.
 */
String finalAllRecord;

int currentconvertedday;

Button btnsetalarm, btnCancel;

private EditText txtlable;

private TextView txtrepate;

/**
 * Holds "AM" or "PM" as chosen by timePickerListener in 12-hour mode; it is appended to the time
 * text so that text matches the "hh:mm a" pattern the set button parses.
 */
String format, HeaderBarbackgroundColor, HeaderbarTextColor;

/**
 * Name of the private preferences file that onCreate reads the ALARMVIDEOID key from.
 */
public static final String MyPREFERENCES = "MyPrefs";

private String radiostreamUrl;

private ArrayList<String> arrayListcatUtils;

private String radiostreamImageUrl;

private String radiostreamChannelname;

private String radiostreamAudioIndex;

private String enableAutoPlayCheck;

private String disableAutoalbum;

private String pageName;
/**
 * Captions taken from the launching Intent extras of the same names; they become the title, the
 * seven day checkbox texts, the select-all text, the repeat label and the initial time and label
 * field texts.
 */
private String lagalarm;
private String lagsunday;
private String lagmonday;
private String lagtuesday;
private String lagwed;
private String lagthursday;
private String lagfriday;
private String lagsat;
private String lagsonglist;
private String lagsettime;
private String lagselectall;
private String lagrepate;

private String checkAudioType;

private String pageIndetify;

private String pageIId;

String songAppName;

private String radiostreamappCustomName;

/**
 * Copied from RecordList.checkforpage in onCreate. "foredit" selects edit mode in onCreate, in the
 * select-all case and in the set button; an empty value is turned into "ADD" before it is returned
 * as CheckPage.
 */
private String checkForWhichPage;

private String timeforupdate;

/**
 * Space-separated day names from the EditDays extra; onCreate splits it to decide which boxes
 * start ticked.
 */
private String dayforupdate;

private String lableforupdate;

/**
 * Row id from the ID extra, passed to updateAlarmDetails so the edit overwrites that record.
 */
private String getIdCheck;

private String SelectAll;

/**
 * Scratch copy of the select-all box's trimmed caption, read just before each decision on whether
 * to flip that caption.
 */
private String UnSelectAll;

private String checkForAddPage;

private String lable;

/**
 * Read from preferences in onCreate, with "" when the key is absent, and forwarded to both the
 * receiver Intent and the result Intent.
 */
private String videoId;

  private int year;
  private int month;
  private int day;
  /**
   * Seeded with the current time when the time field is tapped and overwritten by onTimeSet; in
   * 12-hour mode onTimeSet leaves the 12-hour value here (13 becomes 1).
   */
  private int hour;
  private int minute;
  private String currentDate;
  /**
   * First trigger time in epoch milliseconds, computed by the set button; it is also stored by
   * updateAlarmDetails and returned as millisdatetime.
   */
  long millis;
  long l;
  /**
   * Starts as today at the chosen time and is moved forward by the set button until it falls on a
   * chosen day.
   */
  Date datesdf;

  EditText txttime, txtdate;

  private DatePicker datePicker;

  private TimePicker timePicker;

	/**
	 * The two dialog ids passed to showDialog and told apart in onCreateDialog.
	 */
	private static final int TIME_DIALOG_ID = 0;

	private static final int DATE_DIALOG_ID = 1;

	private SharedPreferences.Editor sEdit;

 String navigationBarType, ImgURl_Land, ImgURl_Port;

 File SDCardRoot;
 File file;

 Button btnmonthly, btndaily;
 ImageButton closeBtn;
 RelativeLayout rlcustomeheader;
 /**
  * Captions of the ticked day boxes, in tick order. ArrayList keeps duplicates, so each tick adds
  * one entry and each untick removes only one occurrence; the set button sorts and joins it into
  * the days string.
  */
 private ArrayList<String> selection = new ArrayList<String>();
 String foldername = "";
 /**
  * Request code for the next PendingIntent. Each set uses it and then increments it, so each alarm
  * gets a distinct PendingIntent instead of replacing the previous one. Being static, it is shared
  * by all instances in the process.
  */
 static int RQS_1 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
    setLayoutView(R.layout.updatefirst);
    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.move);
    // Fetched before any click can reach the set button, which needs it in edit mode.
    databaseHelper = DataBaseTest.getInstance(UpdateFirst.this);
    txttime = (EditText) findViewById(R.id.timetxt);
    txtlable = (EditText) findViewById(R.id.txt_lable);
    txtrepate = (TextView) findViewById(R.id.txtrepate);
    btnsetalarm = (Button) findViewById(R.id.setalarm);
    btnCancel = (Button) findViewById(R.id.cancelalarm);
    chk_sunday = (CheckBox) findViewById(R.id.chk_sunday);
    chk_monday = (CheckBox) findViewById(R.id.chk_monday);
    chk_tuesday = (CheckBox) findViewById(R.id.chk_tuesday);
    chk_wednesday = (CheckBox) findViewById(R.id.chk_wednesday);
    chk_thursday = (CheckBox) findViewById(R.id.chk_thursday);
    chk_friday = (CheckBox) findViewById(R.id.chk_friday);
    chk_saturday = (CheckBox) findViewById(R.id.chk_saturday);
    chk_selectall = (CheckBox) findViewById(R.id.chk_all);

    // The stream fields read here are not used on this screen; they are only copied into the
    // MyReceiver Intent and the result Intent.
    radiostreamUrl = getIntent().getStringExtra("songArray");
    System.out.println("====== radiostreamUrl in updatefirst : " + radiostreamUrl);
    radiostreamImageUrl = getIntent().getStringExtra("imageurl");
    System.out.println("====== radiostreamImageUrl in updatefirst : " + radiostreamImageUrl);
    radiostreamChannelname = getIntent().getStringExtra("channalName");
    System.out.println("====== radiostreamChannelname in updatefirst : " + radiostreamChannelname);
    radiostreamappCustomName = getIntent().getStringExtra("appcustumName");
    System.out.println("====== radiostreamappCustomName in updatefirst : " + radiostreamappCustomName);
    radiostreamAudioIndex = getIntent().getStringExtra("songlinkindex");
    System.out.println("====== radiostreamAudioIndex in updatefirst : " + radiostreamAudioIndex);
    enableAutoPlayCheck = getIntent().getStringExtra("enableAutoPlay");
    disableAutoalbum = getIntent().getStringExtra("autoUpdateAlbumCheck");
    pageName = getIntent().getStringExtra("pageName");
    songAppName = getIntent().getStringExtra("appname");


    checkAudioType = getIntent().getStringExtra("AUDIOTYPE");
    System.out.println("====== checkAudioType in updatefirst : " + checkAudioType);
    pageIndetify = getIntent().getStringExtra("pageIndetify");
    pageIId = getIntent().getStringExtra("pageIId");

    // Captions arrive with the Intent rather than from resources, so every label below shows
    // whatever text the caller sent.
    lagalarm = getIntent().getStringExtra("lagalarm");
      lagsunday = getIntent().getStringExtra("lagsunday");
      lagmonday = getIntent().getStringExtra("lagmonday");
      lagtuesday = getIntent().getStringExtra("lagtuesday");
      lagwed = getIntent().getStringExtra("lagwed");
      lagthursday = getIntent().getStringExtra("lagthursday");
      lagfriday = getIntent().getStringExtra("lagfriday");
      lagsat = getIntent().getStringExtra("lagsat");
      lagsonglist = getIntent().getStringExtra("lagsonglist");
      lagsettime = getIntent().getStringExtra("lagsettime");
      lagselectall = getIntent().getStringExtra("lagselectall");
      lagrepate = getIntent().getStringExtra("lagrepate");
      txttime.setText(lagsettime);
      chk_selectall.setText(lagselectall);
      txtrepate.setText(lagrepate);
      chk_sunday.setText(lagsunday);
      chk_monday.setText(lagmonday);
      chk_tuesday.setText(lagtuesday);
      chk_wednesday.setText(	lagwed);
      chk_thursday.setText(lagthursday);
      chk_friday.setText(lagfriday);
      chk_saturday.setText(lagsat);
      txtlable.setText(lagalarm);
    // All controls share onClick, which tells them apart by view id; txtdate is not registered
    // here.
    txttime.setOnClickListener(this);
    btnsetalarm.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    chk_sunday.setOnClickListener(this);
    chk_monday.setOnClickListener(this);
    chk_tuesday.setOnClickListener(this);
    chk_wednesday.setOnClickListener(this);
    chk_thursday.setOnClickListener(this);
    chk_friday.setOnClickListener(this);
    chk_saturday.setOnClickListener(this);
    txtlable.setOnClickListener(this);

    chk_selectall.setOnClickListener(this);

    videoId = sharedpreferences.getString("ALARMVIDEOID", "");
    System.out.println("=== videoid is in upload class : " + videoId);
    try
    {
      // The page marker is a static on RecordList, so this screen's mode depends on what
      // RecordList last stored there, not on an Intent extra.
      checkForWhichPage = RecordList.checkforpage;
      System.out.println("=== checkForWhichPage : " + checkForWhichPage);
      if (checkForWhichPage.equalsIgnoreCase("foredit"))
      {
        // Stored values of the record being edited; the time text must match the pattern the set
        // button parses with.
        timeforupdate = getIntent().getStringExtra("EditTime");
        dayforupdate = getIntent().getStringExtra("EditDays");
        lableforupdate = getIntent().getStringExtra("EditLable");
        getIdCheck = getIntent().getStringExtra("ID");


          lagalarm = getIntent().getStringExtra("lagalarm");
          lagsunday = getIntent().getStringExtra("lagsunday");
          lagmonday = getIntent().getStringExtra("lagmonday");
          lagtuesday = getIntent().getStringExtra("lagtuesday");
          lagwed = getIntent().getStringExtra("lagwed");
          lagthursday = getIntent().getStringExtra("lagthursday");
          lagfriday = getIntent().getStringExtra("lagfriday");
          lagsat = getIntent().getStringExtra("lagsat");
          lagsonglist = getIntent().getStringExtra("lagsonglist");
          lagsettime = getIntent().getStringExtra("lagsettime");
          lagselectall = getIntent().getStringExtra("lagselectall");
          lagrepate = getIntent().getStringExtra("lagrepate");
          txtrepate.setText(lagrepate);
          chk_sunday.setText(lagsunday);
          chk_monday.setText(lagmonday);
          chk_tuesday.setText(lagtuesday);
          chk_wednesday.setText(	lagwed);
          chk_thursday.setText(lagthursday);
          chk_friday.setText(lagfriday);
          chk_saturday.setText(lagsat);



        System.out.println("=== id for up : " + getIdCheck);
        System.out.println("=== timeforupdate : " + timeforupdate);
        System.out.println("=== dayforupdate : " + dayforupdate);
        System.out.println("=== dayforupdate : " + lableforupdate);
        // "Monday Friday" gives ["Monday", "Friday"]; an empty string gives one empty element,
        // which matches no day below.
        String strArray[] = dayforupdate.split(" ");
        System.out.println("=== strArray length : " + strArray.length);
        // Only this exact Monday-first list of all seven days, with case ignored, ticks
        // select-all. The caption comes from the lagselectall extra, so it is flipped only when
        // that text reads "Select All" or "UnSelect All".
        if (dayforupdate.equalsIgnoreCase("Monday Tuesday Wednesday Thursday Friday Saturday Sunday"))
        {
          chk_selectall.setChecked(true);
          UnSelectAll = chk_selectall.getText().toString().trim();
          System.out.println("==== select value : " + UnSelectAll);
          if (UnSelectAll.equalsIgnoreCase("Select All"))
          {
            chk_selectall.setText("UnSelect All");
          }
          else if (UnSelectAll.equalsIgnoreCase("UnSelect All"))
          {
            chk_selectall.setText("Select All");
          }
        }
        // Each English day name ticks its box and adds that box's caption (taken from the lag
        // extras, not the English name) to selection. setChecked does not fire the click listener,
        // so onClick adds nothing a second time here.
        for (int k = 0; k < strArray.length; k++)
        {
          String checkgetdays = strArray[k];
          if (checkgetdays.equalsIgnoreCase("Sunday"))
          {
            chk_sunday.setChecked(true);
            sunday = chk_sunday.getText().toString();
            selection.add(sunday);
          }
          else if (checkgetdays.equalsIgnoreCase("Monday"))
          {
            chk_monday.setChecked(true);
            monday = chk_monday.getText().toString();
            selection.add(monday);
          }
          else if (checkgetdays.equalsIgnoreCase("Tuesday"))
          {
            chk_tuesday.setChecked(true);
            tuesday = chk_tuesday.getText().toString();
            selection.add(tuesday);
          }
          else if (checkgetdays.equalsIgnoreCase("Wednesday"))
          {
            chk_wednesday.setChecked(true);
            wednesday = chk_wednesday.getText().toString();
            selection.add(wednesday);
          }
          else if (checkgetdays.equalsIgnoreCase("Thursday"))
          {
            chk_thursday.setChecked(true);
            thursday = chk_thursday.getText().toString();
            selection.add(thursday);
          }
          else if (checkgetdays.equalsIgnoreCase("Friday"))
          {
            chk_friday.setChecked(true);
            friday = chk_friday.getText().toString();
            selection.add(friday);
          }
          else if (checkgetdays.equalsIgnoreCase("Saturday"))
          {
            chk_saturday.setChecked(true);
            saturday = chk_saturday.getText().toString();
            selection.add(saturday);
          }

        }
        // The stored time replaces the caption, so the set button's "set time" check passes for an
        // edited record.
        txttime.setText(timeforupdate);
        txtlable.setText(lableforupdate);


      }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();

    }
    // Stores the orientation name in Device_Oriantation before the title is set.
    Check_Device_Oriantation();
    getSupportActionBar().setHomeButtonEnabled(true);
    actionBarConfig();
    // A blank or missing lagalarm caption falls back to the fixed title "Alarm".
    if(lagalarm != null && !lagalarm.trim().equals("")){
      setTitle(lagalarm);
    }else {
      setTitle("Alarm");
    }
  }

  private void actionBarConfig()
  {
  }

  /**
   * Runs onBackPressed, so this AppCompactView hook leaves the screen the same way the back key
   * does, without a result.
   */
  @Override
	public void setIcon1OnClick()
	{
		onBackPressed();
	}


	DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
          // Stores the picked date in the fields, formats it through updateDisplay and shows it in
          // txtdate.
          year = selectedYear;
          month = selectedMonth;
          day = selectedDay;

          // Show selected date
          updateDisplay();
          txtdate.setText(currentDate);
    }
  };


  @Override
	public void onClick(View v)
	{
		// By the time this runs, a tapped CheckBox has already toggled, so isChecked gives the new
		// state.
		switch (v.getId())
		{
			case R.id.timetxt:
        // Seeds the picker fields with the current time before the time dialog is requested.
        Calendar c1 = Calendar.getInstance();
        hour = c1.get(Calendar.HOUR_OF_DAY);
        minute = c1.get(Calendar.MINUTE);
        showDialog(TIME_DIALOG_ID);
				break;
			// Select-all toggles all seven boxes, but edit mode and add mode maintain selection
			// differently.
			case R.id.chk_all:
				// In edit mode selection may already hold the pre-filled days, so ticked days are
				// removed one by one instead of clearing the list.
				if(checkForWhichPage.equalsIgnoreCase("foredit")){
					if (chk_selectall.isChecked())
					{
					        // Removing one occurrence per ticked day means re-adding all seven
					        // below leaves each caption once, as long as the list held one entry
					        // per ticked box.
					        if (chk_sunday.isChecked()) {
					        	sunday = chk_sunday.getText().toString();
			              System.out.println("==== sunday value : " + sunday);
			              selection.remove(sunday);
					        }
			        if (chk_monday.isChecked()) {
			          monday = chk_monday.getText().toString();
			          System.out.println("==== monday value : " + monday);
			          selection.remove(monday);
			        }
			        if (chk_tuesday.isChecked()) {
			        	tuesday = chk_tuesday.getText().toString();
			          System.out.println("==== chk_tuesday value : " + tuesday);
			          selection.remove(tuesday);
			        }
			        // Wednesday is ticked before its test, so its caption is always removed once
			        // here, even if it was unticked.
			        chk_wednesday.setChecked(true);
					        if (chk_wednesday.isChecked()) {
					        	wednesday = chk_wednesday.getText().toString();
			              System.out.println("==== chk_wednesday value : " + wednesday);
			              selection.remove(wednesday);
					        }
					        if (chk_thursday.isChecked()) {
					        	thursday = chk_thursday.getText().toString();
			              System.out.println("==== chk_thursday value : " + thursday);
			              selection.remove(thursday);
					        }
					        if (chk_friday.isChecked()) {
					        	friday = chk_friday.getText().toString();
			              System.out.println("==== chk_friday value : " + friday);
			              selection.remove(friday);
					        }
					        if (chk_saturday.isChecked()) {
					        	saturday = chk_saturday.getText().toString();
			              System.out.println("==== chk_saturday value : " + saturday);
			              selection.remove(saturday);
					        }
			        UnSelectAll = chk_selectall.getText().toString().trim();
			        System.out.println("==== select value : " + UnSelectAll);
			        // Only a "Select All" caption leads to ticking and adding all seven. With any
			        // other caption, the ticked days were removed above and none are added back.
			        if (UnSelectAll.equalsIgnoreCase("Select All"))
					        {
					          chk_selectall.setText("UnSelect All");
					          chk_sunday.setChecked(true);
							        if (chk_sunday.isChecked()) {
							        	sunday = chk_sunday.getText().toString();
					              System.out.println("==== sunday value : " + sunday);
					              selection.add(sunday);
							        }
							        chk_monday.setChecked(true);
							        if (chk_monday.isChecked()) {
							          monday = chk_monday.getText().toString();
							          System.out.println("==== monday value : " + monday);
							          selection.add(monday);
							        }
							        chk_tuesday.setChecked(true);
							        if (chk_tuesday.isChecked()) {
							        	tuesday = chk_tuesday.getText().toString();
							          System.out.println("==== chk_tuesday value : " + tuesday);
							          selection.add(tuesday);
							        }
							        chk_wednesday.setChecked(true);
							        if (chk_wednesday.isChecked()) {
							        	wednesday = chk_wednesday.getText().toString();
							          System.out.println("==== chk_wednesday value : " + wednesday);
							          selection.add(wednesday);
							        }
							        chk_thursday.setChecked(true);
							        if (chk_thursday.isChecked()) {
							        	thursday = chk_thursday.getText().toString();
							          System.out.println("==== chk_thursday value : " + thursday);
							          selection.add(thursday);
							        }
							        chk_friday.setChecked(true);
							        if (chk_friday.isChecked()) {
							        	friday = chk_friday.getText().toString();
							          System.out.println("==== chk_friday value : " + friday);
							          selection.add(friday);
							        }
							        chk_saturday.setChecked(true);
							        if (chk_saturday.isChecked()) {
							        	saturday = chk_saturday.getText().toString();
							          System.out.println("==== chk_saturday value : " + saturday);
							          selection.add(saturday);
							        }
					        }
					}
					else
					        {
        			        	// Select-all was just unticked. With an "UnSelect All" caption,
        			        	// every box is unticked and one occurrence of each caption is
        			        	// removed; with any other caption nothing changes.
        			        	UnSelectAll = chk_selectall.getText().toString().trim();
        			          System.out.println("==== select value : " + UnSelectAll);
        			          if (UnSelectAll.equalsIgnoreCase("UnSelect All"))
        					        {
        					          chk_selectall.setText("Select All");
        					          chk_sunday.setChecked(false);
        					          // Always true right after setChecked(false), so every
        					          // caption is removed once.
        					          if (chk_sunday.isChecked() == false) {
        					        	  sunday = chk_sunday.getText().toString();
        					              System.out.println("==== sunday value : " + sunday);
        					              selection.remove(sunday);
        					          }
        							        chk_monday.setChecked(false);
        							        if (chk_monday.isChecked() == false) {
        							          monday = chk_monday.getText().toString();
        							          System.out.println("==== monday value : " + monday);
        							          selection.remove(monday);
        							        }
        							        chk_tuesday.setChecked(false);
        							        if (chk_tuesday.isChecked() == false) {
        							        	tuesday = chk_tuesday.getText().toString();
        							          System.out.println("==== chk_tuesday value : " + tuesday);
        							          selection.remove(tuesday);
        							        }
        							        chk_wednesday.setChecked(false);
        							        if (chk_wednesday.isChecked() == false) {
        							        	wednesday = chk_wednesday.getText().toString();
        							          System.out.println("==== chk_wednesday value : " + wednesday);
        							          selection.remove(wednesday);
        							        }
        							        chk_thursday.setChecked(false);
        							        if (chk_thursday.isChecked() == false) {
        							        	thursday = chk_thursday.getText().toString();
        							          System.out.println("==== chk_thursday value : " + thursday);
        							          selection.remove(thursday);
        							        }
        							        chk_friday.setChecked(false);
        							        if (chk_friday.isChecked() == false) {
        							        	friday = chk_friday.getText().toString();
        							          System.out.println("==== chk_friday value : " + friday);
        							          selection.remove(friday);
        							        }
        							        chk_saturday.setChecked(false);
        							        if (chk_saturday.isChecked() == false) {
        							        	saturday = chk_saturday.getText().toString();
        							          System.out.println("==== chk_saturday value : " + saturday);
        							          selection.remove(saturday);
        							        }
        					        }
					        }
        				}else{
        					// In add mode, ticking select-all rebuilds selection from scratch.
        					if (chk_selectall.isChecked())
        					{
        					          // Days ticked one by one are not added a second time.
        					          selection.clear();
        					          // The caption flips only from "Select All", but the seven
        					          // boxes are ticked and added whatever the caption says.
        					          UnSelectAll = chk_selectall.getText().toString().trim();
        					          System.out.println("==== select value : " + UnSelectAll);
        					          if (UnSelectAll.equalsIgnoreCase("Select All"))
        					        {
        					          chk_selectall.setText("UnSelect All");
        					        }
        					          chk_sunday.setChecked(true);
        							        if (chk_sunday.isChecked()) {
        							        	sunday = chk_sunday.getText().toString();
        					              System.out.println("==== sunday value : " + sunday);
        					              selection.add(sunday);
        							        }
        							        chk_monday.setChecked(true);
        							        if (chk_monday.isChecked()) {
        							          monday = chk_monday.getText().toString();
        							          System.out.println("==== monday value : " + monday);
        							          selection.add(monday);
        							        }
        							        chk_tuesday.setChecked(true);
        							        if (chk_tuesday.isChecked()) {
        							        	tuesday = chk_tuesday.getText().toString();
        							          System.out.println("==== chk_tuesday value : " + tuesday);
        							          selection.add(tuesday);
        							        }
        							        chk_wednesday.setChecked(true);
        							        if (chk_wednesday.isChecked()) {
        							        	wednesday = chk_wednesday.getText().toString();
        							          System.out.println("==== chk_wednesday value : " + wednesday);
        							          selection.add(wednesday);
        							        }
        							        chk_thursday.setChecked(true);
        							        if (chk_thursday.isChecked()) {
        							        	thursday = chk_thursday.getText().toString();
        							          System.out.println("==== chk_thursday value : " + thursday);
        							          selection.add(thursday);
        							        }
        							        chk_friday.setChecked(true);
        							        if (chk_friday.isChecked()) {
        							        	friday = chk_friday.getText().toString();
        							          System.out.println("==== chk_friday value : " + friday);
        							          selection.add(friday);
        							        }
        							        chk_saturday.setChecked(true);
        							        if (chk_saturday.isChecked()) {
        							        	saturday = chk_saturday.getText().toString();
        							          System.out.println("==== chk_saturday value : " + saturday);
        							          selection.add(saturday);
        							        }
        					}
        					else
        					        {
        					          // Unticking in add mode clears all boxes and removes one
        					          // occurrence of each caption; the caption is reset only if
        					          // it read "UnSelect All".
        					          UnSelectAll = chk_selectall.getText().toString().trim();
        					          System.out.println("==== select value : " + UnSelectAll);
        					          if (UnSelectAll.equalsIgnoreCase("UnSelect All"))
        					        {
        					          chk_selectall.setText("Select All");
        					        }
        					          chk_sunday.setChecked(false);
        					          if (chk_sunday.isChecked() == false) {
        					        	 sunday = chk_sunday.getText().toString();
        					              System.out.println("==== sunday value : " + sunday);
        					              selection.remove(sunday);
        					          }
        							        chk_monday.setChecked(false);
        							        if (chk_monday.isChecked() == false) {
        							          monday = chk_monday.getText().toString();
        							          System.out.println("==== monday value : " + monday);
        							          selection.remove(monday);
        							        }
        							        chk_tuesday.setChecked(false);
        							        if (chk_tuesday.isChecked() == false) {
        							        	tuesday = chk_tuesday.getText().toString();
        							          System.out.println("==== chk_tuesday value : " + tuesday);
        							          selection.remove(tuesday);
        							        }
        							        chk_wednesday.setChecked(false);
        							        if (chk_wednesday.isChecked() == false) {
        							        	wednesday = chk_wednesday.getText().toString();
        							          System.out.println("==== chk_wednesday value : " + wednesday);
        							          selection.remove(wednesday);
        							        }
        							        chk_thursday.setChecked(false);
        							        if (chk_thursday.isChecked() == false) {
        							        	thursday = chk_thursday.getText().toString();
        							          System.out.println("==== chk_thursday value : " + thursday);
        							          selection.remove(thursday);
        							        }
        							        chk_friday.setChecked(false);
        							        if (chk_friday.isChecked() == false) {
        							        	friday = chk_friday.getText().toString();
        							          System.out.println("==== chk_friday value : " + friday);
        							          selection.remove(friday);
        							        }
        							        chk_saturday.setChecked(false);
        							        if (chk_saturday.isChecked() == false) {
        							        	saturday = chk_saturday.getText().toString();
        							          System.out.println("==== chk_saturday value : " + saturday);
        							          selection.remove(saturday);
        							        }
        					}
        				}
				break;

			case R.id.chk_sunday:
			        // A newly ticked day appends its current caption, which is also remembered in
			        // the field for a later untick.
			        if (chk_sunday.isChecked()) {
			        	sunday = chk_sunday.getText().toString();
		              System.out.println("==== sunday value : " + sunday);
		              selection.add(sunday);
				    }
				if (chk_sunday.isChecked())
				{
				        // When this tick completes the week, select-all is ticked and its caption
				        // flipped: "UnSelect All" becomes "Select All", and anything else becomes
				        // "UnSelect All".
				        if ((chk_monday.isChecked()) && (chk_tuesday.isChecked()) && (chk_wednesday.isChecked())
				            && (chk_thursday.isChecked()) && (chk_friday.isChecked()) && (chk_saturday.isChecked()))
				        {
				          chk_selectall.setChecked(true);
				          UnSelectAll = chk_selectall.getText().toString().trim();
				          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
				          if (UnSelectAll.equalsIgnoreCase("UnSelect All"))
				        {
				          chk_selectall.setText("Select All");
				        }
				        else
				        {
				          chk_selectall.setText("UnSelect All");
				        }
				    }

				}
				else
			        {
			          // Untick path: removes one occurrence of the caption remembered in the
			          // field; if the field is still null, remove finds nothing.
			          System.out.println("=== sunday else called : ");
			          selection.remove(sunday);
			          chk_selectall.setChecked(false);
			          UnSelectAll = chk_selectall.getText().toString().trim();
			          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
			          // Every branch of this chain sets "Select All" and leaves select-all
			          // unticked, so the result does not depend on which boxes are unticked.
			          if ((chk_sunday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_monday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_tuesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_wednesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_thursday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_friday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_saturday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else
			        {
			          chk_selectall.setText("Select All");
			        }
			    }

				break;
			case R.id.chk_monday:
			        // Same add-on-tick step as Sunday, using Monday's box and field.
			        if (chk_monday.isChecked()) {
			          monday = chk_monday.getText().toString();
			          System.out.println("==== monday value : " + monday);
			          selection.add(monday);
			        }
				if (chk_monday.isChecked())
				{
					        if ((chk_sunday.isChecked()) && (chk_tuesday.isChecked()) && (chk_wednesday.isChecked())
					            && (chk_thursday.isChecked()) && (chk_friday.isChecked()) && (chk_saturday.isChecked()))
					        {
					          chk_selectall.setChecked(true);
					          UnSelectAll = chk_selectall.getText().toString().trim();
					          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
					          // These are two separate ifs reading the same saved caption.
					          // "UnSelect All" is first set to "Select All", then the second
					          // test's else sets "UnSelect All", so this path always ends with
					          // "UnSelect All".
					          if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
					            chk_selectall.setText("Select All");
					          }
					          if (UnSelectAll.equalsIgnoreCase("Select All")) {
					            chk_selectall.setText("UnSelect All");
					          }
					          else
					        {
					          chk_selectall.setText("UnSelect All");
					        }
					    }

				}
				else
			        {
			          // Removes one Monday entry; as in the Sunday case, the chain below always
			          // ends with "Select All" and select-all unticked.
			          selection.remove(monday);
			          chk_selectall.setChecked(false);
			          UnSelectAll = chk_selectall.getText().toString().trim();
			          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
			          if ((chk_sunday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_monday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_tuesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_wednesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_thursday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_friday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_saturday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else
			        {
			          chk_selectall.setText("Select All");
			        }
			    }

				break;
			case R.id.chk_tuesday:
        // Tuesday appends its caption on tick, like the other days.
        if (chk_tuesday.isChecked()) {
          tuesday = chk_tuesday.getText().toString();
          System.out.println("==== chk_tuesday value : " + tuesday);
          selection.add(tuesday);
        }
				if (chk_tuesday.isChecked())
				{
					        if ((chk_sunday.isChecked()) && (chk_monday.isChecked()) && (chk_wednesday.isChecked())
					            && (chk_thursday.isChecked()) && (chk_friday.isChecked()) && (chk_saturday.isChecked()))
					        {
					          chk_selectall.setChecked(true);
					          UnSelectAll = chk_selectall.getText().toString().trim();
					          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
					          // An else-if chain: "UnSelect All" becomes "Select All", and "Select
					          // All" or any other text becomes "UnSelect All".
					          if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
					            chk_selectall.setText("Select All");
					          }
					          else if (UnSelectAll.equalsIgnoreCase("Select All")) {
					            chk_selectall.setText("UnSelect All");
					          }
					          else
					        {
					          chk_selectall.setText("UnSelect All");
					        }
					    }

				}
				else
			        {
			          // Removes one Tuesday entry; every branch below sets the same caption.
			          selection.remove(tuesday);
			          chk_selectall.setChecked(false);
			          UnSelectAll = chk_selectall.getText().toString().trim();
			          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
			          if ((chk_sunday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_monday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_tuesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_wednesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_thursday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_friday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_saturday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else
			        {
			          chk_selectall.setText("Select All");
			        }
			    }

				break;
			case R.id.chk_wednesday:
        // Wednesday follows the Sunday pattern: append on tick, flip the caption when the week is
        // complete.
        if (chk_wednesday.isChecked()) {
          wednesday = chk_wednesday.getText().toString();
          System.out.println("==== chk_wednesday value : " + wednesday);
          selection.add(wednesday);
        }
				if (chk_wednesday.isChecked())
				{
					        if ((chk_sunday.isChecked()) && (chk_tuesday.isChecked()) && (chk_monday.isChecked())
					            && (chk_thursday.isChecked()) && (chk_friday.isChecked()) && (chk_saturday.isChecked()))
					        {
					          chk_selectall.setChecked(true);
					          UnSelectAll = chk_selectall.getText().toString().trim();
					          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
					          // Two-way flip: "UnSelect All" becomes "Select All", anything else
					          // becomes "UnSelect All".
					          if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
					            chk_selectall.setText("Select All");
					          }
					          else
					        {
					          chk_selectall.setText("UnSelect All");
					        }
					    }

				}
				else
			        {
			          // Removes one Wednesday entry and resets the select-all box and caption
			          // unconditionally through the chain.
			          selection.remove(wednesday);
			          chk_selectall.setChecked(false);
			          UnSelectAll = chk_selectall.getText().toString().trim();
			          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
			          if ((chk_sunday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_monday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_tuesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_wednesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_thursday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_friday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_saturday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else
			        {
			          chk_selectall.setText("Select All");
			        }
			    }

				break;
			case R.id.chk_thursday:
        // Thursday follows the same pattern as Wednesday.
        if (chk_thursday.isChecked()) {
          thursday = chk_thursday.getText().toString();
          System.out.println("==== chk_thursday value : " + thursday);
          selection.add(thursday);
        }
				if (chk_thursday.isChecked())
				{
					        if ((chk_sunday.isChecked()) && (chk_tuesday.isChecked()) && (chk_wednesday.isChecked())
					            && (chk_monday.isChecked()) && (chk_friday.isChecked()) && (chk_saturday.isChecked()))
					        {
					          chk_selectall.setChecked(true);
					          UnSelectAll = chk_selectall.getText().toString().trim();
					          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
					          if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
					            chk_selectall.setText("Select All");
					          }
					          else
					        {
					          chk_selectall.setText("UnSelect All");
					        }
					    }

				}
				else
			        {
			          // Removes one Thursday entry; the chain below has a single outcome.
			          selection.remove(thursday);
			          chk_selectall.setChecked(false);
			          UnSelectAll = chk_selectall.getText().toString().trim();
			          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
			          if ((chk_sunday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_monday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_tuesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_wednesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_thursday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_friday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_saturday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else
			        {
			          chk_selectall.setText("Select All");
			        }
			    }

				break;
			case R.id.chk_friday:
        // Friday follows the same pattern as Wednesday.
        if (chk_friday.isChecked()) {
          friday = chk_friday.getText().toString();
          System.out.println("==== chk_friday value : " + friday);
          selection.add(friday);
        }
				if (chk_friday.isChecked())
				{
					        if ((chk_sunday.isChecked()) && (chk_tuesday.isChecked()) && (chk_wednesday.isChecked())
					            && (chk_thursday.isChecked()) && (chk_monday.isChecked()) && (chk_saturday.isChecked()))
					        {
					          chk_selectall.setChecked(true);
					          UnSelectAll = chk_selectall.getText().toString().trim();
					          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
					          if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
					            chk_selectall.setText("Select All");
					          }
					          else
					        {
					          chk_selectall.setText("UnSelect All");
					        }
					    }

				}
				else
			        {
			          // Removes one Friday entry; the chain below has a single outcome.
			          selection.remove(friday);
			          chk_selectall.setChecked(false);
			          UnSelectAll = chk_selectall.getText().toString().trim();
			          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
			          if ((chk_sunday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_monday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_tuesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_wednesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_thursday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_friday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_saturday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else
			        {
			          chk_selectall.setText("Select All");
			        }
			    }

				break;
			case R.id.chk_saturday:
        // Saturday follows the same pattern as Wednesday.
        if (chk_saturday.isChecked()) {

          saturday = chk_saturday.getText().toString();
          System.out.println("==== chk_saturday value : " + saturday);
          selection.add(saturday);
        }
				if (chk_saturday.isChecked())
				{
					        if ((chk_sunday.isChecked()) && (chk_tuesday.isChecked()) && (chk_wednesday.isChecked())
					            && (chk_thursday.isChecked()) && (chk_friday.isChecked()) && (chk_monday.isChecked()))
					        {
					          chk_selectall.setChecked(true);
					          UnSelectAll = chk_selectall.getText().toString().trim();
					          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
					          if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
					            chk_selectall.setText("Select All");
					          }
					          else
					        {
					          chk_selectall.setText("UnSelect All");
					        }
					    }

				}
				else
			        {
			          // Removes one Saturday entry; the chain below has a single outcome.
			          selection.remove(saturday);
			          chk_selectall.setChecked(false);
			          UnSelectAll = chk_selectall.getText().toString().trim();
			          System.out.println("====== UnSelectAll is in else : " + UnSelectAll);
			          if ((chk_sunday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_monday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_tuesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_wednesday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_thursday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_friday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else if ((chk_saturday.isChecked() == false))
			          {
			            chk_selectall.setText("Select All");
			            chk_selectall.setChecked(false);
			          }
			          else
			        {
			          chk_selectall.setText("Select All");
			        }
			    }

				break;

			case R.id.setalarm:
				try{
				// The trimmed label may be empty; it is used as is in the record and in both
				// Intents.
				setLable = txtlable.getText().toString().trim();
				System.out.println("=== txtlale is in : "+setLable);
				Calendar calender = Calendar.getInstance();
                System.out.println("=== Current time => " + calender.getTime());
                SimpleDateFormat simpleDateFormat;

                // "Now" is formatted in the device's 12/24-hour form so it can be parsed back
                // below with the same pattern as the typed time.
                if (android.text.format.DateFormat.is24HourFormat(this)) {
                    simpleDateFormat = new SimpleDateFormat("HH:mm");
                } else {
                     simpleDateFormat = new SimpleDateFormat("hh:mm a");
                }

                String time = simpleDateFormat.format(calender.getTime());
                System.out.println("=== get current time is in : "+time);
                // The dd-MM-yyyy round trip drops the time of day, so date1 is today at midnight,
                // and currentDay is its full weekday name in the default locale, for example
                // "Wednesday".
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(calender.getTime());
                System.out.println("=== formatted date : "+formattedDate);
				String inputString1 = formattedDate;
                SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date date1 = inFormat.parse(inputString1);
                SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
                String currentDay = outFormat.format(date1);
                System.out.println("=== goal is in : "+currentDay);
                System.out.println("=== selection : "+selection.size());
                System.out.println("=== selection 1 : "+selection.toString());
                MyComparator myComparator = new MyComparator();
                // Sorts in place into Monday-first order, so the stored days string is ordered the
                // same whatever order the boxes were ticked in.
                Collections.sort(selection,myComparator);
                // [Friday, Monday] sorts to [Monday, Friday], toString gives "[Monday, Friday]",
                // cutting the brackets leaves "Monday, Friday", and dropping commas gives "Monday
                // Friday". An empty list gives "[]" and then "".
                String newString = selection.toString().substring(1, selection.toString().length() - 1);
                System.out.println("=== remove comma from array : "+newString);
                String removecommaDays = newString.replaceAll(",", "");
                System.out.println("=== removecommaDays all : "+removecommaDays);
                String settime = txttime.getText().toString().trim();
					  // The caption is compared with case ignored; on a match only a toast is
					  // shown and the screen stays open.
					  if (settime.equalsIgnoreCase("set time")) {
						  Toast.makeText(UpdateFirst.this, "Please select Time", Toast.LENGTH_SHORT).show();
					  }else{
						  System.out.println("===== selection is in : "+selection.size());
						  
						  // With no day chosen, the record names today instead, so a one-off alarm
						  // still stores a day.
						  if (removecommaDays.equalsIgnoreCase("")) {
							  finalAllRecord = settime + "###" + currentDay + "###" + setLable;
							  System.out.println("=== finalAllRecord : "+finalAllRecord);
						 }
						 else {
							 finalAllRecord = settime + "###" + removecommaDays + "###" + setLable;
							 System.out.println("=== finalAllRecord else : "+finalAllRecord);
						 }
						  
					      // One repeating alarm for the chosen days (today when none are chosen).
					      {
					    	  System.out.println("=== time :"+ settime);
					    	  java.text.DateFormat dff = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
							  // Same digits as formattedDate; the explicit English locale does not
							  // change a purely numeric pattern.
							  String reportDate = dff.format(date1);

							   AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

							   // "time" has no seconds, so datecurrent is now truncated to the
							   // minute: 08:00:45 becomes 08:00.
							   String currenttpparse = reportDate+" "+time;
							   System.out.println("=== currenttpparse : "+currenttpparse);
							   // "time" has the device's 12/24-hour form, so "now" is read with that form.
							   Date datecurrent = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(this)
									   ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy hh:mm a").parse(currenttpparse);
							   System.out.println("=== current dat set : "+datecurrent);

							   // Today's date joined with the typed time. If the text does not fit
							   // the pattern, the ParseException at 1237 falls outside the inner
							   // try and goes straight to the outer catch, with a stack trace and
							   // no toast.
							   String toParse = reportDate+" "+settime;
							   System.out.println("=== toParse : "+toParse);
							   SimpleDateFormat formatter;
                              if (android.text.format.DateFormat.is24HourFormat(this)) {
                                  formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                              } else {
                                  formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                              }
							  datesdf = formatter.parse(toParse);
							   System.out.println("=== dat set : "+datesdf);
							   try{
								   System.out.println("=== removecommaDays else : "+removecommaDays);


								   System.out.println("=== jjjj else 1: "+calender.get(Calendar.DAY_OF_WEEK));

								   // The weekday number is only logged; it does not affect the
								   // result.
								   int dayOfWeek = calender.get(Calendar.DAY_OF_WEEK);
								   if (Calendar.SATURDAY == dayOfWeek) {
									   String weekDay = "Saturday";
									   System.out.println("===== weekDay : "+weekDay);
								   }
								   System.out.println("===== currentDay removecommaDays is not equal hai :");
								   System.out.println("=====  removecommaDays hai :"+removecommaDays);
								   System.out.println("=====  currentDay hai :"+currentDay);

					    		  // An empty days string becomes today's name, so the search loop
					    		  // below stops on today.
					    		  if((removecommaDays.equalsIgnoreCase(""))){
									  removecommaDays = currentDay;
								  }
								  // The alarm is registered for the first chosen day from today on
								  // (a substring test on the space-separated string).
								  {
										System.out.println("=== setLable is in : " + setLable);
										// Time already passed today: move the alarm to the next day
										if(datesdf.before(datecurrent)){
											   System.out.println("=== date in before : "+datesdf);
											   // Formatted and parsed back with the pattern the time was read with.
											   java.text.DateFormat movedff = formatter;
											   // Formatting with the same pattern and cutting at
											   // the first space splits the date from the time; the
											   // time part keeps its AM/PM suffix because the
											   // substring runs to the end.
											   String movedatest = movedff.format(datesdf);
											   System.out.println("=== date in after string: "+movedatest);
											   String  movenext[] = movedatest.split(" ");
											   String     splitdate = movenext[0];
											   String      splittime =  movedatest.substring(splitdate.length() + 1);
											   System.out.println("=== splitdate : "+splitdate);
											   System.out.println("=== splittime : "+splittime);
											   String finalsplitdateday[] = splitdate.split("-");
											   String getsplitday = finalsplitdateday[0];
											   String getsplitmonth = finalsplitdateday[1];
											   String getsplityear = finalsplitdateday[2];
											   System.out.println("=== getsplitday : "+getsplitday);
											   System.out.println("=== getsplitmonth : "+getsplitmonth);
											   System.out.println("=== getsplityear : "+getsplityear);

											   // The day number is bumped by one without checking
											   // the month length. "31-01-2024 07:30" becomes
											   // "32-01-2024 07:30", which the default lenient
											   // SimpleDateFormat reads as 1 February 2024 07:30.
											   int day = Integer.parseInt(getsplitday);
											   int	month = Integer.parseInt(getsplitmonth);
											   int	year = Integer.parseInt(getsplityear);
											   System.out.println("=== day1 : "+day);
											   System.out.println("=== month1 : "+month);
											   System.out.println("=== year : "+year);
											   int	finaldayafteradd = day + 1;
											   System.out.println("=== finaldayafteradd : "+finaldayafteradd);
											   String convermovetonextday = String.valueOf(finaldayafteradd);
											   System.out.println("=== convermovetonextday : "+convermovetonextday);
											   String movetoNextDay = convermovetonextday+"-"+getsplitmonth+"-"+getsplityear+" "+splittime;
											   System.out.println("==== movetoNextDay : "+movetoNextDay);
											   SimpleDateFormat aftermovenext = new SimpleDateFormat("dd-MM-yyyy hh:mm");
											   Date movetoNextDayy = formatter.parse(movetoNextDay);
											   System.out.println("=== movetoNextDayy set : "+movetoNextDayy);
											   // The weekday of the moved date is only logged.
											   SimpleDateFormat aftyeroutFormat1 = new SimpleDateFormat("EEEE");
											   String aftercurrentDay1 = aftyeroutFormat1.format(movetoNextDayy);
											   System.out.println("=== aftercurrentDay1 mira current day in : "+aftercurrentDay1);
											   SimpleDateFormat aftermovenext1 = new SimpleDateFormat("dd-MM-yyyy hh:mm");
											   // Parses the same text again; this result becomes
											   // the new start date.
											   Date aftermovenextdate = formatter.parse(movetoNextDay);
											   System.out.println("=== aftermovenextdate set : "+aftermovenextdate);
											   datesdf = aftermovenextdate;
											   System.out.println("=== aftermovenextdate set aftrer: "+datesdf);
										}
										// Moves on, day by day, to a chosen day.
										Calendar chosen = Calendar.getInstance();
										chosen.setTime(datesdf);
										for (int d = 0; d < 7 && !removecommaDays.contains(outFormat.format(chosen.getTime())); d++) {
											chosen.add(Calendar.DAY_OF_MONTH, 1);
										}
										datesdf = chosen.getTime();

										   millis = datesdf.getTime();
                                System.out.println("=== millils is in : "+millis);
                                // Extras for the alarm broadcast. Here appname comes from
                                // HomeActivity.staticAppName, while the result Intent uses
                                // songAppName.
                                Intent ii = new Intent(UpdateFirst.this,MyReceiver.class);
                                ii.putExtra("NOTIFYID", 1);
                                ii.putExtra("lableText", setLable);
                                ii.putExtra("MainNotify", "Mira");
                                ii.putExtra("videoId", videoId);
                                ii.putExtra("songArray",radiostreamUrl);
                                ii.putExtra("imageurl",radiostreamImageUrl);
                                ii.putExtra("channalName",radiostreamChannelname);
                                ii.putExtra("songlinkindex", radiostreamAudioIndex);
                                ii.putExtra("enableAutoPlay", enableAutoPlayCheck);
                                ii.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                                ii.putExtra("pageName", pageName);
                                ii.putExtra("appname", HomeActivity.staticAppName);
                                ii.putExtra("AUDIOTYPE", checkAudioType);
                                ii.putExtra("pageIndetify", pageIndetify);
                                ii.putExtra("pageIId", pageIId);

                                // The post-increment uses the current code and then bumps it. The
                                // first set in a process uses code 1 and stores 2 under alarmkey;
                                // commit writes synchronously.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(UpdateFirst.this, RQS_1++, ii, PendingIntent.FLAG_UPDATE_CURRENT);
                                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("alarmkey", RQS_1).commit();

								   // Repeats every 24 hours from the first trigger on the wall
								   // clock (RTC_WAKEUP wakes the device). The chosen days only
								   // decide the day of this first trigger.
								   alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, millis,AlarmManager.INTERVAL_DAY, pendingIntent);
						  }
							   }catch(Exception ex){
								   // The alarm could not be set: nothing is saved or returned.
								   Toast.makeText(UpdateFirst.this, "Unable to set the alarm", Toast.LENGTH_SHORT).show();
								   // The outer catch then prints the trace, so no result is set
								   // and the screen stays open.
								   throw ex;
							   }
					      }
					      // In edit mode the row named by ID is overwritten with the time, the
					      // days (today's name when none are chosen), the label, "ON" and the
					      // trigger millis.
					      if (checkForWhichPage.equalsIgnoreCase("foredit")) {
                                  System.out.println("==== current day for update :" + currentDay);
                                  String convertmillis = "";
                                  if (removecommaDays.equalsIgnoreCase("")) {
                                      removecommaDays = currentDay;
                                  }
                                  try {
                                      convertmillis = Long.toString(millis);
                                  } catch (Exception ex) {
                                  }

                                  databaseHelper.updateAlarmDetails(getIdCheck, settime, removecommaDays, setLable, "ON", convertmillis);
                              }

                              // An empty page marker is reported to the caller as "ADD".
                              if (checkForWhichPage.equalsIgnoreCase("")) {
                                  checkForWhichPage = "ADD";
                              }
                              String convertmilliss = "";
                              try {
                                  convertmilliss = Long.toString(millis);
                                  System.out.println("===== convertmillis in update first : " + convertmilliss);
                              } catch (Exception ex) {

                              }
                              // The caller receives this through its activity result with result
                              // code 101; it carries the record string, the trigger millis and
                              // every stream extra this screen was given.
                              Intent i = new Intent();
                              i.putExtra("CheckPage", checkForWhichPage);
                              i.putExtra("ALLVALUE", finalAllRecord);
                              i.putExtra("lableText", setLable);
                              i.putExtra("videoId", videoId);
                              i.putExtra("songArray", radiostreamUrl);
                              i.putExtra("imageurl", radiostreamImageUrl);
                              i.putExtra("channalName", radiostreamChannelname);
                              i.putExtra("songlinkindex", radiostreamAudioIndex);
                              i.putExtra("enableAutoPlay", enableAutoPlayCheck);
                              i.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                              i.putExtra("pageName", pageName);
                              i.putExtra("appname", songAppName);
                              i.putExtra("AUDIOTYPE", checkAudioType);
                              i.putExtra("pageIndetify", pageIndetify);
                              i.putExtra("pageIId", pageIId);
                              i.putExtra("millisdatetime", convertmilliss);
                              System.out.println("===== convertmillis in update first : " + convertmilliss);
                              setResult(101, i);
                              // setResult comes before finish, so the extras reach the caller.
                              finish();
                      }
				  }catch(Exception ex){
					  ex.printStackTrace();
				  }
				break;
			case R.id.cancelalarm:
				try {
					// Finishes without setResult, so the caller sees RESULT_CANCELED and no data.
					UpdateFirst.this.finish();
        }catch(Exception ex){
         ex.printStackTrace();
        }
				break;
			default:
				break;
		}

	}

  /**
   * Builds an unpadded day-month-year string: day 5, month 0, year 2024 gives "5-1-2024".
   */
  private void updateDisplay() {
    // Month is 0 based, just add 1
    currentDate = (day) + "-"
        + (month + 1) + "-" + year;

    Log.i("DATE",currentDate);
  }


  /**
   * Android builds each id's dialog once and reuses it on later showDialog calls, so the hour and
   * minute passed here are the starting values only the first time.
   */
  @Override
  protected Dialog onCreateDialog(final int id) {
    Dialog dialog = null;
    switch (id) {
      case TIME_DIALOG_ID:
        // The picker's 24-hour mode follows the device setting, which is the same test the set
        // button uses to choose its parse pattern.
        if (android.text.format.DateFormat.is24HourFormat(this)) {
            dialog = new TimePickerDialog(this, timePickerListener, hour, minute,true);
        } else {
            dialog = new TimePickerDialog(this, timePickerListener, hour, minute, false);
        }
        break;

      case DATE_DIALOG_ID:
        // Starts from the year, month and day fields, which stay 0 until onDateSet fills them.
        dialog = new DatePickerDialog(this, myDateSetListener, year, month,
            day);
        break;
    }
    // Ids other than the two constants return null.
    return dialog;
  }

  private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
    @Override
    public void onTimeSet(final TimePicker view, final int selectedHour, final int selectedMinute) {
        hour = selectedHour;
        minute = selectedMinute;

        // 24-hour text is zero-padded HH:mm: 7 and 5 give "07:05".
        if (android.text.format.DateFormat.is24HourFormat(UpdateFirst.this)) {
            txttime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
        } else {
            // 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 lose 12 and are PM, and 1 to 11 are AM.
            // For example, 13:05 shows "01:05 PM" and 0:30 shows "12:30 AM".
            if (hour == 0) {
                hour += 12;
                format = "AM";
            } else if (hour == 12) {
                format = "PM";
            } else if (hour > 12) {
                hour -= 12;
                format = "PM";
            } else {
                format = "AM";

            }
            // This text must match the "hh:mm a" pattern the set button parses with; the AM/PM
            // letters come from the format field.
            txttime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).append(" " + format));
        }

    }
  };

  /**
   * Zero-pads values below 10 to two digits, so 5 gives "05" and 12 gives "12".
   */
  private static String pad(int c) {
    if (c >= 10)
      return String.valueOf(c);
    else
      return "0" + String.valueOf(c);
  }

  /**
   * Sets isRunning to false on a freshly made MyAlarmService object, then asks the system to stop
   * the MyAlarmService service.
   */
  public void stopService(View view){
    new MyAlarmService().isRunning=false;
    stopService(new Intent(getBaseContext(), MyAlarmService.class));
  }

  public String getApplicationName() {
    // labelRes is 0 when the manifest label is a literal string rather than a resource, and
    // getString would then throw.
    int stringId = this.getApplicationInfo().labelRes;
    return this.getString(stringId);
  }

  private void Check_Device_Oriantation()
  {
    // Maps the configuration's orientation constant to a name; any value not listed gives "".
    Oriantation_ID = this.getResources().getConfiguration().orientation;
    switch (Oriantation_ID)
    {
      case Configuration.ORIENTATION_LANDSCAPE:
        Device_Oriantation = "LANDSCAPE";
        break;
      case Configuration.ORIENTATION_PORTRAIT:
        Device_Oriantation = "PORTRAIT";
        break;
      case Configuration.ORIENTATION_UNDEFINED:
        Device_Oriantation = "UNDEFINED";
        break;
      default:
        Device_Oriantation = "";
        break;
    }
  }

  int Oriantation_ID;

  /**
   * Filled by Check_Device_Oriantation during onCreate.
   */
  String Device_Oriantation = "";

  private void ConfigActionBar()
  {
    getSupportActionBar().setHomeButtonEnabled(true);
    // Uses pageName as the title when it is non-empty, otherwise the app_name string; a null
    // pageName would throw here.
    if (!pageName.equalsIgnoreCase(""))
    {
      setTitle(pageName);
    }
    else
    {
      setTitle(getResources().getString(R.string.app_name));
    }
  }

  public boolean checkCheckBoxValue(){
    // Returns false whatever state the boxes are in.
    return false;
  }

  /**
   * Orders day captions Monday first, with case ignored. A caption that matches no English name
   * gets index 7, so it sorts after every known day and ties with other unknown captions;
   * Collections.sort is stable, so those keep their tick order.
   */
  public final class MyComparator implements Comparator<String> {
    private String[] items = new String[]{
        "monday","tuesday","wednesday","thursday",
        "friday","saturday","sunday"};

    @Override
    public int compare(String a, String b){
      // Starting at items.length is what sends unknown names to the end.
      int ai = items.length;
      int bi = items.length;
      for (int i=0;i<items.length;i++){
        if (items[i].equalsIgnoreCase(a))
        {ai=i;}
        if (items[i].equalsIgnoreCase(b))
        {bi=i;}
      }
      // Indices run from 0 to 7, so the difference cannot overflow: compare("Sunday", "monday")
      // gives 6 - 0 = 6, which places Sunday after Monday.
      return ai - bi;
    }
  }
}
