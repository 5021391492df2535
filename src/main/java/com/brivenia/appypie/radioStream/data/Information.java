package com.brivenia.appypie.radioStream.data;

/**
 * The station being played: its stream URL and name, and whether album art is looked up.
 */
public class Information {
    /**
     * While this is empty, AudioSignal.play plays nothing and reports MODE_EIGHT.
     */
    public static String StreamURL = "";
    public static String RadioName = "";
    public static String EnableLastFm = "yes";
}
