package com.brivenia.appypie.pocketTools.pedometer;

import android.app.Activity;
import android.content.Context;

/**
 * The pedometer screen's step count, kept in the "state" preferences under "steps".
 */
public class PedometerActivity extends Activity {

    /** Starts the count again from 0 when asked to reset it. */
    public void resetvaluefromreciever(Context context, boolean reset) {
        if (reset) {
            context.getSharedPreferences("state", Context.MODE_PRIVATE).edit().putInt("steps", 0).commit();
        }
    }
}
