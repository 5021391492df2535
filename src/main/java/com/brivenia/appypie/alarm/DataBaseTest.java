/*
 * Wraps a SQLite database holding one alarm table, opened once and shared through static fields.
 * getInstance creates the singleton and opens a writable database through the inner
 * SQLiteOpenHelper; every other method runs against that one handle, so getInstance must be called
 * first or db is still null. Rows hold time, days, label, page index, on/off status and a datetime
 * text, and listing and counting filter on the page index.
 */
package com.brivenia.appypie.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataBaseTest {
    public static final String TABLE_Login = "Alarm_Data_Login";
    private static String DB_PATH = "/data/data/com.srisoft.schoolapp/databases/";
    /**
     * onUpgrade does nothing, so a database created under an older version keeps its old schema
     * after an upgrade.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "SchoolApp1";
    private static final String KEY_ID = "_id";
    private static final String KEY_TIME = "time";
    private static final String KEY_DAYS = "days";
    private static final String KEY_LABLE = "lable";
    private static final String KEY_PAGEINDEX = "pageindex";
    private static final String KEY_BUTTONSTATUS = "buttonstatus";
    private static final String KEY_DATETIME = "datetime";
    public static long status;
    /**
     * Set only by the first getInstance call; close closes this shared handle, and later calls do
     * not reopen it.
     */
    public static SQLiteDatabase db = null;
    public static DataBaseTest ref = null;
    static Context context = null;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * ctx.
     */
    public static DataBaseTest getInstance(Context ctx) {
        if (ref == null) {
            ref = new DataBaseTest();
            // DatabaseHelper is an inner, non-static class, so it needs an outer instance to be
            // created.
            db = ref.new DatabaseHelper(ctx).getWritableDatabase();
            context = ctx;
        }
        return ref;
    }

    public void close() {
        db.close();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public void insertStudentDetails(String time, String days, String lable, String PageIndex, String BUTTONSTATUS, String DATETIME) {
        System.out.println("====== pageIndex in insertquery : " + PageIndex);

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_TIME, time);
            values.put(KEY_DAYS, days);
            values.put(KEY_LABLE, lable);
            values.put(KEY_PAGEINDEX, PageIndex);
            values.put(KEY_BUTTONSTATUS, BUTTONSTATUS);
            values.put(KEY_DATETIME, DATETIME);

            // insert returns the new row id, or -1 when the row could not be added; either way it
            // is only printed.
            long id = db.insert(TABLE_Login, null, values);
            System.out.println("===== total no. of rows inserted in user list :n  " + id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateAlarmDetails(String id, String time, String days, String lableName, String ButtonStatus, String datetime) {
        try{

            ContentValues values = new ContentValues();
             values.put(KEY_TIME,time);
             values.put(KEY_DAYS,days);
             values.put(KEY_LABLE,lableName);
             values.put(KEY_BUTTONSTATUS,ButtonStatus);
             values.put(KEY_DATETIME,datetime);
            // Matches on _id and leaves pageindex untouched; a, the number of rows changed, is 0
            // when no row has that id.
            long a = db.update(TABLE_Login, values, KEY_ID+"=?", new String[]{id});
            System.out.println("=== Update"+a);

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row has this _id; on a query error the exception is printed
     * and false is returned.
     */
    public boolean getRowExist(String orgChartId) {
        boolean rowExists = false;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_Login + " WHERE " + KEY_ID + " = ?";
            System.out.println("select query for studentid" + selectQuery);
            Cursor c = db.rawQuery(selectQuery, new String[]{orgChartId});
            c.moveToFirst();
            Log.v("cursor count", "" + c.getCount());
            if (c.getCount() > 0) {
                rowExists = true;
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rowExists;
    }

    public void deleteAllRowFromTable(String id) {
        System.out.println("===== id in delete function : " + id);
        // Not wrapped in try, so database errors reach the caller; an unknown id deletes nothing.
        db.delete(TABLE_Login, KEY_ID + "=?", new String[]{id});
    }

    public ArrayList<DataItems> getStudentDetailsList(String pgindex) {
        System.out.println("===== pgindex : " + pgindex);
        ArrayList<DataItems> studentList = new ArrayList<DataItems>();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_Login + " WHERE " + KEY_PAGEINDEX + "=?";
            System.out.println("===== selectQuery : " + selectQuery);
            cursor = db.rawQuery(selectQuery, new String[]{pgindex});
            Log.v("===== cursor count", "" + cursor.getCount());
            // Columns 0 to 3 are read by position and depend on the CREATE order _id, time, days,
            // lable; status and datetime are looked up by name.
            if (cursor.moveToFirst()) {
                do {
                    DataItems alarmDetails = new DataItems();
                    alarmDetails.setId(cursor.getString(0));
                    alarmDetails.setSettime(cursor.getString(1));
                    alarmDetails.setDays(cursor.getString(2));
                    alarmDetails.setLable(cursor.getString(3));
                    String strSalary = cursor.getString(cursor.getColumnIndex(KEY_BUTTONSTATUS));
                    System.out.println("===== strSalary : "+strSalary);
                    String datetime = cursor.getString(cursor.getColumnIndex(KEY_DATETIME));
                    System.out.println("===== datetime : "+datetime);


                    alarmDetails.setButtonstatus(strSalary);
                    alarmDetails.setDatetime(datetime);

                    studentList.add(alarmDetails);
                }while (cursor.moveToNext());
            }
        }catch(Exception e){
            // On an error the rows read so far are still returned, and the finally block closes
            // the cursor in every case.
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return studentList;
    }

    /**
     * Creates the table the first time the database file is opened.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps _id values from being reused after deletes; ids are integers but
            // every method here passes and reads them as strings.
            String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_Login + " ( " + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ KEY_TIME + " TEXT, " + KEY_DAYS + " TEXT, "  + KEY_LABLE + " TEXT, "  + KEY_PAGEINDEX + " TEXT, " + KEY_BUTTONSTATUS + " TEXT, " + KEY_DATETIME + " TEXT)";

            System.out.println("=== Systext for create Table "+CREATE_TABLE);
            String tableQuerylogin = CREATE_TABLE;
            System.out.println("create database query "+tableQuerylogin);
            System.out.println("=== database on create of database");
            db.execSQL(tableQuerylogin);
        }
    }

    /**
     * Counts by running the full select for the page index; unlike the other readers it has no
     * try, so errors reach the caller.
     */
    public int rowcount(String pgeIndex) {
        System.out.println("===== pgeIndex in rowcount : " + pgeIndex);
        String selectQuery = "SELECT  * FROM " + TABLE_Login + " WHERE " + KEY_PAGEINDEX + "=?";
        System.out.println("===== selectQuery in rowcount : " + selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pgeIndex});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
