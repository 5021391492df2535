package com.brivenia.appypie.alarm;

/**
 * One row of table Alarm_Data_Login: an alarm's id, time, days, label, on/off status and trigger
 * time (epoch milliseconds as text).
 */
public class DataItems {
    /**
     * Every field is text, as read from the table, and null until it is set.
     */
    private String id, settime, days, lable, buttonstatus, datetime;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getSettime() { return settime; }

    public void setSettime(String settime) { this.settime = settime; }

    public String getDays() { return days; }

    public void setDays(String days) { this.days = days; }

    public String getLable() { return lable; }

    public void setLable(String lable) { this.lable = lable; }

    public String getButtonstatus() { return buttonstatus; }

    public void setButtonstatus(String buttonstatus) { this.buttonstatus = buttonstatus; }

    public String getDatetime() { return datetime; }

    public void setDatetime(String datetime) { this.datetime = datetime; }
}
