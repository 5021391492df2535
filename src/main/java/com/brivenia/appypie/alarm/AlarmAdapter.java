/*
 * Backs a list of alarm rows held as DataItems. getView inflates or reuses a row, fills in the
 * time, days and label, and wires up a delete button and an on/off switch. Delete asks for
 * confirmation, then removes the row from DataBaseTest by id, stops MyAlarmService, drops the item
 * from the list and refreshes. The switch stores its state in the "MyPrefs" shared preferences
 * under a key built from the row position, and in the database as "ON" or "OFF". The adapter keeps
 * the caller's list reference, so removals also show in the caller's list.
 */
package com.brivenia.appypie.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivenia.appypie.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmAdapter extends BaseAdapter {
    private ArrayList<DataItems> listData;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Shared across adapters and reassigned from DataBaseTest.getInstance just before each
     * database call, so it always holds the singleton.
     */
    static DataBaseTest databaseHelper;
    /**
     * Set from the delete button's tag when it is clicked and read later by the dialog's OK
     * handler, so the OK handler deletes whichever position was clicked last.
     */
    private int pos;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    public static String checkforpage="";
    /**
     * Mirrors the switch state most recently written by any row, and is also persisted under the
     * key "checkswitchButtonStatus".
     */
    public static boolean checkswitchButtonStatus= false;
    SparseBooleanArray mCheckStates;
    /**
     * Stores the list reference rather than a copy, so this adapter and the caller mutate the same
     * list.
     */
    public  AlarmAdapter(Context aContext, ArrayList<DataItems> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(aContext);
        context = aContext;
        mCheckStates = new SparseBooleanArray(listData.size());

    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift down by one for every row after a deleted one.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // List views pass back recycled rows; the holder stored as the view's tag avoids repeating
        // findViewById on reuse.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_data, null);
            holder = new ViewHolder();
            holder.settime = (TextView) convertView.findViewById(R.id.title);
            holder.days = (TextView) convertView.findViewById(R.id.reporter);
            holder.lable = (TextView) convertView.findViewById(R.id.date);
            holder.btndelete=(Button)convertView.findViewById(R.id.btndlt);
            holder.btnenableDisable=(Switch)convertView.findViewById(R.id.simpleSwitch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        System.out.println("======= listData.get(position).getDays() "+listData.get(position).getDays());
        holder.settime.setText(listData.get(position).getSettime());
            // Shows "Every Day" only when the stored days text contains all seven names in this
            // exact order, separated by single spaces; for example, "Monday Tuesday" is shown as
            // is.
            if(listData.get(position).getDays().contains("Monday Tuesday Wednesday Thursday Friday Saturday Sunday")){
                holder.days.setText("Every Day");
            }
            else {
                holder.days.setText(listData.get(position).getDays());
            }
        String setalarmTime=listData.get(position).getSettime();
        try{
            Calendar cal = Calendar.getInstance();
            System.out.println("=== Current time => " + cal.getTime());

            SimpleDateFormat format;
            // Follows the device's clock setting, so 14:05 prints as "14:05" in 24-hour mode and
            // "02:05 PM" otherwise.
            if (DateFormat.is24HourFormat(context)) {
                format = new SimpleDateFormat("HH:mm");
            } else {
                format = new SimpleDateFormat("hh:mm a");
            }

            String currenttimeText = format.format(cal.getTime());
            System.out.println("=== get current time is in adapter: " + currenttimeText);
            // Formatting to dd-MM-yyyy and parsing back yields midnight of today. Formatting with
            // "EEEE" then gives the weekday name in the default locale, so any time on a Wednesday
            // gives "Wednesday"; these values are only printed.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(cal.getTime());
            System.out.println("=== formatted date adapter: " + formattedDate);
            SimpleDateFormat formatterrr = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = formatterrr.parse(formattedDate);
            System.out.println("====== date1 in adapter : "+date1);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            String goal = sdf.format(date1);
            System.out.println("=== goal is in adapter: " + goal);

        }
        catch (Exception ex){

        }

        holder.lable.setText(listData.get(position).getLable());
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Recycled rows keep their listener but get a fresh tag on every bind, so a click always
        // reads the position the row currently shows.
        holder.btndelete.setTag(position);
        holder.btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = (int) v.getTag();
                System.out.println("===== pos in dlt btn click listner : " + pos);
                checkforpage = "";
                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle("Delete?");
                adb.setMessage("Are you sure you want to delete ");
                adb.setNegativeButton("Cancel", null);
                // Order matters: the id is read from the list before the item is removed, and
                // notifyDataSetChanged runs after the removal so the list view redraws without the
                // row.
                adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Object o = listData.get(pos);
                        System.out.println("===== o in alarmadapter : " + o);
                        DataItems newsData = (DataItems) o;
                        System.out.println("===== newsData in alarmadapter : " + newsData);
                        String ids = listData.get(pos).getId();
                        System.out.println("===== id in alarm adapter : " + ids);
                        databaseHelper = DataBaseTest.getInstance(context);
                        databaseHelper.deleteAllRowFromTable(ids);
                        new MyAlarmService().isRunning = false;
                        context.stopService(new Intent(context,MyAlarmService.class));
                        // Removes by object, so the first element equal to the fetched item is the
                        // one dropped.
                        listData.remove(o);
                        notifyDataSetChanged();
                    }
                });
                adb.show();
        }
        });

        holder.btnenableDisable.setTag(position);
        String sss = Integer.toString(position);
        String value = listData.get(position).getButtonstatus();
        System.out.println("===== value : " + value);
        // Checked only when the stored status equals "ON" ignoring case; "OFF" or any other text
        // leaves it unchecked, and a null status throws here.
        if (value.equalsIgnoreCase("ON")) {
            holder.btnenableDisable.setChecked(true);
        } else {
            holder.btnenableDisable.setChecked(false);
        }

        final ViewHolder holder1 = holder;

        // A click listener on a Switch runs after the toggle has happened, so isChecked already
        // gives the new state.
        holder.btnenableDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This local pos shadows the field. The row item below is read by the tag
                    // value, while the id and the preference key use the captured position.
                    int pos = (int) v.getTag();
                    System.out.println("===== pos : "+pos);
                    String sss = Integer.toString(position);
                    Boolean switchState = holder1.btnenableDisable.isChecked();
                    System.out.println("==== switchState : "+switchState);
                    if (switchState) {

                        SharedPreferences.Editor editor=sharedpreferences.edit();
                        // The key is built from the position, for example "switchonoff3" for the
                        // fourth row, so it follows the row slot rather than the alarm id.
                        editor.putBoolean("switchonoff"+position,true);
                        editor.commit();
                        // commit has already written the value, so reading it back returns the
                        // value just stored.
                        boolean chechswitchstate=sharedpreferences.getBoolean("switchonoff"+position,true);
                        checkswitchButtonStatus=chechswitchstate;
                        SharedPreferences.Editor editor11=sharedpreferences.edit();
                        editor11.putBoolean("checkswitchButtonStatus",checkswitchButtonStatus);
                        editor11.commit();
                        // Boolean.toString(true) is "true", so the value stored in the database
                        // becomes "ON".
                        String switchon = Boolean.toString(switchState);
                        System.out.println("==== switchon : "+switchon);
                        if (switchon.equalsIgnoreCase("true")){
                            switchon ="ON";
                        }
                        String ids=listData.get(position).getId();
                        Object o = listData.get(pos);
                        System.out.println("===== o in alarmadapter : " + o);
                        DataItems newsData = (DataItems) o;
                        System.out.println("===== newsData in alarmadapter : " + newsData);
                        String days=newsData.getDays();
                        String time=newsData.getSettime();
                        String lable=newsData.getLable();
                        String datetime=newsData.getDatetime();
                        System.out.println("===== id in alarm adapter : " + ids);
                        databaseHelper = DataBaseTest.getInstance(context);
                     // Rewrites every column except pageindex with the item's current values, so
                     // in effect only the status changes.
                     databaseHelper.updateAlarmDetails(ids,time,days,lable,switchon,datetime);

                    }
                    else {

                        SharedPreferences.Editor editor=sharedpreferences.edit();
                        editor.putBoolean("switchonoff"+position,false);
                        editor.commit();
                        boolean chechswitchstate=sharedpreferences.getBoolean("switchonoff"+position,false);
                        System.out.println("===== chechswitchstate in else : "+chechswitchstate);
                        checkswitchButtonStatus=chechswitchstate;
                        SharedPreferences.Editor editor11=sharedpreferences.edit();
                        editor11.putBoolean("checkswitchButtonStatus",checkswitchButtonStatus);
                        editor11.commit();
                        Integer.toString(position);
                        String switchOff = Boolean.toString(switchState);
                        System.out.println("==== switchOff : "+switchOff);
                           // Boolean.toString(false) is "false", so the value stored becomes
                           // "OFF".
                           if (switchOff.equalsIgnoreCase("false")){
                               switchOff ="OFF";
                           }
                        String ids=listData.get(position).getId();
                        Object o = listData.get(pos);
                        System.out.println("===== o in alarmadapter : " + o);
                        DataItems newsData = (DataItems) o;
                        System.out.println("===== newsData in alarmadapter : " + newsData);
                        String days=newsData.getDays();
                        String time=newsData.getSettime();
                        String lable=newsData.getLable();
                        String datetime=newsData.getDatetime();
                        System.out.println("===== id in alarm adapter : " + ids);
                        databaseHelper = DataBaseTest.getInstance(context);
                        databaseHelper.updateAlarmDetails(ids,time,days,lable,switchOff,datetime);
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
        return convertView;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    /**
     * Caches a row's child views so a recycled row can be refilled without looking them up again.
     */
    static class ViewHolder {
        LinearLayout linearData;
        TextView settime;
        TextView days;
        TextView lable;
        Button btndelete;
        ToggleButton ttsButton;
        Switch btnenableDisable;

    }
}
