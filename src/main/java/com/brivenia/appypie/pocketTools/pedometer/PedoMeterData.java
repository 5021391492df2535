/*
 * SQLite store of daily step records. insertIntoChatTable appends a row with a date and a step
 * count. getAllMessages reads every row back as a string map, in _id order, which is insertion
 * order. Both date and steps are kept as text.
 */
package com.brivenia.appypie.pocketTools.pedometer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pedometer's store: one row of steps per day, kept in the order the days were stored.
 */
public class PedoMeterData extends SQLiteOpenHelper {
    private static final String TABLE = "daily_steps";

    public PedoMeterData(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising this number keeps the old table as
        // it is.
        super(context, "pedometer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // recorddate has no uniqueness, so storing the same date twice adds a second row.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, recorddate TEXT, record TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a day's step count. */
    public void insertIntoChatTable(String date, String steps) {
        ContentValues values = new ContentValues();
        values.put("recorddate", date);
        values.put("record", steps);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Every stored day, oldest first, as maps with "recorddate" and "record". */
    public ArrayList<HashMap<String, String>> getAllMessages() {
        ArrayList<HashMap<String, String>> days = new ArrayList<HashMap<String, String>>();
        // Sorting by the autoincrement _id returns rows in the order they were inserted.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"recorddate", "record"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            HashMap<String, String> day = new HashMap<String, String>();
            day.put("recorddate", cursor.getString(0));
            day.put("record", cursor.getString(1));
            days.add(day);
        }
        // Releases the cursor once all rows have been copied into maps.
        cursor.close();
        return days;
    }
}
