package com.brivenia.appypie.radioStream.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns playlist records "title#####path#####image" into rows with the keys songTitle, songPath
 * and songImage. Records without a path are skipped.
 */
public class SongsManager {

    public ArrayList<HashMap<String, String>> getPlayList(String[] records) {
        ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();
        // A null array gives an empty list.
        if (records == null) {
            return songs;
        }
        for (String record : records) {
            // split drops trailing empty fields, so "title#####" leaves one field and is skipped.
            // The title is kept untrimmed, while path and image are trimmed; "A#####/x.mp3" gives
            // an empty image.
            String[] fields = record.split("#####");
            if (fields.length < 2) {
                continue;
            }
            HashMap<String, String> song = new HashMap<String, String>();
            song.put("songTitle", fields[0]);
            song.put("songPath", fields[1].trim());
            song.put("songImage", fields.length > 2 ? fields[2].trim() : "");
            songs.add(song);
        }
        return songs;
    }
}
