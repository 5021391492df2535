package com.brivenia.appypie.radioStream.data;

/**
 * Time and progress conversions for the player's seek bar.
 */
public class Utilities {

    /** "m:ss", or "h:mm:ss" from one hour on. */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        // 3,725,000 ms gives "1:02:05", and 65,000 ms gives "1:05".
        String time = minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") + time : time;
    }

    /** The position as a percentage of the duration, 0 to 100. */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Not clamped, so a position past the duration gives more than 100.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /** The position in milliseconds for a percentage of the duration. */
    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long before multiplying so large durations don't overflow; progress 50 of
        // 200,000 ms gives 100,000.
        return (int) ((long) totalDuration * progress / 100);
    }
}
