/*
 * Shows the alarms stored for one audio index in a list, and adds a row to the database when a
 * "###"-joined record arrives from the editor screen. onCreate reads the launch extras and counts
 * stored rows for radiostreamAudioIndex. It then either shows those rows or inserts the incoming
 * record first, and builds an AlarmAdapter over rows read back from DataBaseTest. Tapping a row or
 * the add button sets the static checkforpage flag to "foredit" or "ADD" and opens UpdateFirst
 * with request code 11 or 12. onActivityResult uses that flag and the returned record to decide
 * whether to insert before reloading, so the flag must be set before the editor opens.
 */
package com.brivenia.appypie.alarm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;

import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

public class RecordList extends AppCompactView implements View.OnClickListener {


    /**
     * Holds the same name as the literal passed to getSharedPreferences in onCreate, so either
     * reaches the same private preferences file.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private String checkAudioType;
    private String radiostreamChannelname;
    private String radiostreamImageUrl;
    private String radiostreamUrl;
    private String enableAutoPlayCheck;
    private String disableAutoalbum;
    private String pageName;
    private String songAppName;
    private String radiostreamappCustomName;
    private String radiostreamAudioIndex;
    private String pageIndetify;
    private String pageIId;
    /**
     * Alarm text in the form time###days###label. Split on "###", indices 0 to 2 become the
     * settime, days and label columns of an inserted row. It is replaced by the record returned
     * with each editor result.
     */
    private String record;
    private String checkpagefrom;
    String ImgURl_Port,ImgURl_Land;
    /**
     * Filled from the launch intent. milldateandTime is stored with every inserted row, and the
     * lag strings are forwarded unchanged to UpdateFirst. lagalarm also becomes the screen title
     * when it is not blank.
     */
    private String milldateandTime,lagalarm,lagsunday,lagmonday,lagtuesday,lagwed,lagthursday,lagfriday,lagsat,lagsonglist,lagsettime,lagselectall,lagrepate;
    int size = 0;
    /**
     * Static, so the last value outlives each instance of this screen: "ADD" after the add button
     * and "foredit" after a row tap. Nothing here resets it, so a later creation still sees
     * whichever value was set last.
     */
    public  static String checkforpage="";
    private SharedPreferences.Editor sEdit;
    Button closeBtn;
    private ListView listView;

    DataItems alarmData;
    /**
     * Rows last read for the current audio index. The item click listener indexes into this list
     * at tap time, so it has to be the list given to the current adapter.
     */
    ArrayList<DataItems> arrayList;

    /**
     * Static and refilled from DataBaseTest.getInstance on each onCreate. Every list read and
     * insert goes through it, keyed by radiostreamAudioIndex.
     */
    static DataBaseTest databaseHelper;
    private Button clickbtn;
    AlarmAdapter alarmAdapter;
static   SharedPreferences sharedpreferences;
    private Switch simpleswitch;

    File SDCardRoot,file;
    String  foldername ="";
    Preferences mpreferences;

    int Oriantation_ID;
    String   Device_Oriantation = "";
    String HeaderBarbackgroundColor;
    String HeaderbarTextColor;
    String navigationBarType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.alarmlistdata);


        sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        databaseHelper = DataBaseTest.getInstance(this);
        // Copied once per creation from the adapter's static flag. This field, not
        // RecordList.checkforpage, selects the edit branches below.
        checkpagefrom=AlarmAdapter.checkforpage;


        listView = (ListView) findViewById(R.id.lstalarmdetails);
        // Any exception in the button lookup or the extra reads is printed and swallowed.
        // getStringExtra returns null for absent keys, so a null record makes the later
        // equalsIgnoreCase calls throw, and their own catch blocks absorb that.
        try {
            clickbtn = (Button) findViewById(R.id.addalarm);
            clickbtn.setOnClickListener(this);
            record = getIntent().getStringExtra("ALLVALUE");
            radiostreamUrl = getIntent().getStringExtra("songArray");
            radiostreamImageUrl = getIntent().getStringExtra("imageurl");
            radiostreamChannelname = getIntent().getStringExtra("channalName");
            radiostreamappCustomName = getIntent().getStringExtra("appcustumName");
            radiostreamAudioIndex = getIntent().getStringExtra("songlinkindex");
            enableAutoPlayCheck = getIntent().getStringExtra("enableAutoPlay");
            disableAutoalbum = getIntent().getStringExtra("autoUpdateAlbumCheck");
            pageName = getIntent().getStringExtra("pageName");
            songAppName = getIntent().getStringExtra("appname");
            checkAudioType = getIntent().getStringExtra("AUDIOTYPE");
            pageIndetify=getIntent().getStringExtra("pageIndetify");
            pageIId=getIntent().getStringExtra("pageIId");
            milldateandTime = getIntent().getStringExtra("millisdatetime");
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // the second pass below only runs when stored rows were loaded without error
        boolean hasStoredRows = false;
        try {

            // The count of stored alarms for this audio index decides the path. Any rows are shown
            // as stored and mark the second pass to run. None leads to an insert from the incoming
            // record.
            int checkrow = databaseHelper.rowcount(radiostreamAudioIndex);
            System.out.println("======= checkrow in recordlist : " + checkrow);

            if (checkrow > 0) {
                System.out.println("======= checkrow 0 se bda ha in recordlist : " + checkrow);
                arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
                System.out.println("====== arrayList of size : " + arrayList.size());
                listView = (ListView) findViewById(R.id.lstalarmdetails);
                alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                listView.setAdapter(alarmAdapter);
                hasStoredRows = true;

            }
            if (checkrow <= 0) {
                try {

                    if (checkpagefrom.equalsIgnoreCase("foredit")) {

                        arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);

                    } else {

                        // For example, "07:30###Mon,Tue###Wake" gives time "07:30", days "Mon,Tue"
                        // and label "Wake". String.split drops trailing empty parts, so
                        // "07:30###Mon###" yields two parts. Index 2 then throws, and the catch
                        // skips the insert.
                        if (!record.equalsIgnoreCase("")){

                            String time = record.split("###")[0];
                            String days = record.split("###")[1];
                            String lable = record.split("###")[2];


                            System.out.println("==== time in adapter : " + time);
                            System.out.println("==== days in adapter : " + days);
                            System.out.println("==== lable in adapter : " + lable);


                            arrayList = new ArrayList<DataItems>();

                            DataItems newsData = new DataItems();
                            newsData.setSettime(time);
                            newsData.setDays(days);
                            newsData.setLable(lable);
                            newsData.setDatetime(milldateandTime);
                            System.out.println("=== arrlist sine " + arrayList.size());

                            // The row is stored with status "ON" and the millisecond extra. The
                            // list is then read back from the database, so the adapter shows rows
                            // as stored, including the ids the click listener passes on.
                            databaseHelper.insertStudentDetails(time, days, lable,radiostreamAudioIndex,"ON",milldateandTime);


                            arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
                            System.out.println("=== Getdaat question_List " + arrayList.toString());
                            System.out.println("=== array size from db : " + arrayList.size());


                            listView = (ListView) findViewById(R.id.lstalarmdetails);
                            alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                            listView.setAdapter(alarmAdapter);
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs only after stored rows were already shown above. It either inserts another row from
        // the record or replaces the adapter with a fresh read.
        if (hasStoredRows) {
        try {


            // Branch order matters. An edit flag from the adapter wins over this class's static
            // flag. An "ADD" flag inserts the record on the first creation only, not when the
            // screen is recreated.
            if (checkpagefrom.equalsIgnoreCase("foredit")){
                System.out.println("===== checkpagefrom in foredit recordlist : " +checkpagefrom);
                arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
                listView = (ListView) findViewById(R.id.lstalarmdetails);
                alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                listView.setAdapter(alarmAdapter);


            }else if (savedInstanceState == null && checkforpage.equalsIgnoreCase("ADD")){

                if (!record.equalsIgnoreCase("")){

                    String time = record.split("###")[0];
                    String days = record.split("###")[1];
                    String lable = record.split("###")[2];


                    System.out.println("==== time in adapter : " + time);
                    System.out.println("==== days in adapter : " + days);
                    System.out.println("==== lable in adapter : " + lable);


                    arrayList = new ArrayList<DataItems>();

                    DataItems newsData = new DataItems();
                    newsData.setSettime(time);
                    newsData.setDays(days);
                    newsData.setLable(lable);
                    newsData.setDatetime(milldateandTime);
                    System.out.println("=== arrlist sine " + arrayList.size());

                    databaseHelper.insertStudentDetails(time, days, lable,radiostreamAudioIndex,"ON",milldateandTime);


                    arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
                    System.out.println("=== Getdaat question_List " + arrayList.toString());
                    System.out.println("=== array size from db : " + arrayList.size());


                    listView = (ListView) findViewById(R.id.lstalarmdetails);
                    alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                    listView.setAdapter(alarmAdapter);
                }



            }else {
                // Any other flag value, including the empty initial one, only reloads and shows
                // the stored rows.
                System.out.println("===== else is : " );
                arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
                System.out.println("===== arrayList ki size in else  : " +arrayList.size());
                listView = (ListView) findViewById(R.id.lstalarmdetails);
                alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                listView.setAdapter(alarmAdapter);
                alarmAdapter.notifyDataSetChanged();

            }


        }catch (Exception ex){
            ex.printStackTrace();
    }
        }
        // Fills Device_Oriantation from the current configuration. listView was already found at
        // the top of onCreate, so the click listener below attaches even when every list load
        // failed.
        Check_Device_Oriantation();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads arrayList when the tap happens, so the position refers to the list most
                // recently handed to a new AlarmAdapter.
                String ids = arrayList.get(position).getId();
                String posdays = arrayList.get(position).getDays();
                String postime = arrayList.get(position).getSettime();
                String poslable = arrayList.get(position).getLable();


                // Replacing "ADD" here keeps a later onCreate from inserting the launch record
                // again. The edit result itself is matched by request code 11 and the returned
                // CheckPage extra.
                checkforpage = "foredit";

                Intent intent = new Intent(RecordList.this, UpdateFirst.class);
                intent.putExtra("EditTime", postime);
                intent.putExtra("EditDays", posdays);
                intent.putExtra("EditLable", poslable);
                intent.putExtra("ID", ids);
                intent.putExtra("songlinkindex", radiostreamAudioIndex);
                intent.putExtra("lagalarm", lagalarm);
                intent.putExtra("lagsunday", lagsunday);
                intent.putExtra("lagmonday", lagmonday);
                intent.putExtra("lagtuesday", lagtuesday);
                intent.putExtra("lagwed", lagwed);
                intent.putExtra("lagthursday", lagthursday);
                intent.putExtra("lagfriday", lagfriday);
                intent.putExtra("lagsat", lagsat);
                intent.putExtra("lagsonglist", lagsonglist);
                intent.putExtra("lagsettime", lagsettime);
                intent.putExtra("lagselectall", lagselectall);
                intent.putExtra("lagrepate", lagrepate);


                // Request code 11 marks an edit in onActivityResult.
                startActivityForResult(intent, 11);
            }
        });


        getSupportActionBar().setHomeButtonEnabled(true);
        actionBarConfig();


        // A null or whitespace-only label falls back to the fixed title.
        if (lagalarm != null && !lagalarm.trim().isEmpty()){
            setTitle(lagalarm);
        }else {
            setTitle("Alarm");
        }


    }

    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }

    /**
     * labelRes is 0 when the manifest label is a literal string rather than a resource, and
     * getString(0) then throws Resources.NotFoundException.
     */
    public String getApplicationName() {
        int stringId = this.getApplicationInfo().labelRes;
        return this.getString(stringId);
    }

    private void actionBarConfig() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape and portrait update the field; any other orientation keeps the previous
        // string.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Device_Oriantation = "LANDSCAPE";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Device_Oriantation = "PORTRAIT";
        }
    }


    /**
     * Maps the configuration's orientation constant to a string. Values other than undefined,
     * portrait and landscape give the empty string.
     */
    private void Check_Device_Oriantation() {

        Oriantation_ID = this.getResources().getConfiguration().orientation;

        switch (Oriantation_ID) {

            case Configuration.ORIENTATION_UNDEFINED:
                Device_Oriantation = "UNDEFINED";
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                Device_Oriantation = "PORTRAIT";
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                Device_Oriantation = "LANDSCAPE";
                break;

            default:
                Device_Oriantation = "";
                break;


        }

    }

    @Override
    public void onClick(View v) {



        switch (v.getId()) {
            case R.id.addalarm:
                try {
                    System.out.println("===== add alarm is called ");
                    // Set before launching, so that both the request 12 result handler and a fresh
                    // onCreate take the insert path.
                    checkforpage="ADD";


                    Intent i = new Intent(RecordList.this, UpdateFirst.class);
                    i.putExtra("songArray", radiostreamUrl);
                    i.putExtra("imageurl", radiostreamImageUrl);
                    i.putExtra("channalName", radiostreamChannelname);
                    i.putExtra("songlinkindex", radiostreamAudioIndex);
                    i.putExtra("enableAutoPlay", enableAutoPlayCheck);
                    i.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                    i.putExtra("pageName", pageName);
                    // The app name comes from HomeActivity's static field, not from the appname
                    // extra read in onCreate.
                    i.putExtra("appname", HomeActivity.staticAppName);
                    i.putExtra("AUDIOTYPE", checkAudioType);
                    i.putExtra("pageIndetify", pageIndetify);
                    i.putExtra("pageIId", pageIId);
                    i.putExtra("lagalarm", lagalarm);
                    i.putExtra("lagsunday", lagsunday);
                    i.putExtra("lagmonday", lagmonday);
                    i.putExtra("lagtuesday", lagtuesday);
                    i.putExtra("lagwed", lagwed);
                    i.putExtra("lagthursday", lagthursday);
                    i.putExtra("lagfriday", lagfriday);
                    i.putExtra("lagsat", lagsat);
                    i.putExtra("lagsonglist", lagsonglist);
                    i.putExtra("lagsettime", lagsettime);
                    i.putExtra("lagselectall", lagselectall);
                    i.putExtra("lagrepate", lagrepate);



                    // Request code 12 marks an add in onActivityResult.
                    startActivityForResult(i, 12);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("===== gfishdguisjgsdf" +  record);


        // A null data intent, as when the editor finishes without setting a result, throws on the
        // first read. The catch then skips the whole update and leaves the list as it was.
        try {
            // This local shadows the field of the same name. The edit check below therefore uses
            // the editor's returned CheckPage, not the value copied in onCreate.
            String checkpagefrom = data.getStringExtra("CheckPage");
            String records = data.getStringExtra("ALLVALUE");
            // record and milldateandTime now hold the editor's values, and the add branch below
            // inserts from them.
            record =records;
            data.getStringExtra("lableText");
            data.getStringExtra("videoId");
            data.getStringExtra("songArray");
            data.getStringExtra("imageurl");
            data.getStringExtra("channalName");
            data.getStringExtra("songlinkindex");
            data.getStringExtra("EnableAutoPlayCheck");
            data.getStringExtra("DisableAutoalbum");
             milldateandTime = data.getStringExtra("millisdatetime");

            // Only result code 101 changes the list; any other result for either request leaves it
            // untouched.
            if (requestCode == 11) {
                if (resultCode == 101) {
                    if (checkpagefrom.equalsIgnoreCase("foredit")) {

                        data.getStringExtra("ALLVALUE");
                        data.getStringExtra("lableText");
                        data.getStringExtra("videoId");
                        data.getStringExtra("songArray");
                        data.getStringExtra("imageurl");
                        data.getStringExtra("channalName");
                        data.getStringExtra("songlinkindex");
                        data.getStringExtra("EnableAutoPlayCheck");
                        data.getStringExtra("DisableAutoalbum");


                        // After an edit the rows for this audio index are read again, so the list
                        // shows whatever is now stored.
                        arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);


                        System.out.println("===== arrayList ki size in else  : " +arrayList.size());
                        listView = (ListView) findViewById(R.id.lstalarmdetails);
                        alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                        listView.setAdapter(alarmAdapter);

                        alarmAdapter.notifyDataSetChanged();


                    }


                }
            }else  if (requestCode == 12) {
                if (resultCode == 101) {
                    System.out.println("===== gdfgdf");
                    // The static flag, not the request code alone, decides whether to insert.
                    // "ADD" with a non-empty record inserts one row, split on "###" the same way
                    // as in onCreate. Any other flag only reloads.
                    if (checkforpage.equalsIgnoreCase("ADD")){

                        if (!record.equalsIgnoreCase("")){

                            String time = record.split("###")[0];
                            String days = record.split("###")[1];
                            String lable = record.split("###")[2];


                            System.out.println("==== time in adapter : " + time);
                            System.out.println("==== days in adapter : " + days);
                            System.out.println("==== lable in adapter : " + lable);
                            System.out.println("==== datetime in adapter : " + milldateandTime);


                            arrayList = new ArrayList<DataItems>();

                            DataItems newsData = new DataItems();
                            newsData.setSettime(time);
                            newsData.setDays(days);
                            newsData.setLable(lable);
                            newsData.setDatetime(milldateandTime);
                            System.out.println("=== arrlist sine " + arrayList.size());

                            // No duplicate check is made, so returning the same record twice
                            // stores two rows.
                            databaseHelper.insertStudentDetails(time, days, lable,radiostreamAudioIndex,"ON",milldateandTime);


                            arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
                            System.out.println("=== Getdaat question_List " + arrayList.toString());
                            System.out.println("=== array size from db : " + arrayList.size());


                            listView = (ListView) findViewById(R.id.lstalarmdetails);
                            alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                            listView.setAdapter(alarmAdapter);


                        }

                    }else {

                        System.out.println("===== else is : " );
                        // This path reloads without inserting. It covers a return from the add
                        // screen while the flag was not "ADD", for example after a row tap changed
                        // it.
                        arrayList = databaseHelper.getStudentDetailsList(radiostreamAudioIndex);
                        System.out.println("===== arrayList ki size in else  : " +arrayList.size());
                        listView = (ListView) findViewById(R.id.lstalarmdetails);
                        alarmAdapter = new AlarmAdapter(RecordList.this, arrayList);
                        listView.setAdapter(alarmAdapter);

                        alarmAdapter.notifyDataSetChanged();



                    }


                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


}
