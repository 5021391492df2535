/*
 * Counts steps while the screen is shown. onResume shows the stored count and registers for step
 * detector events and for the reset broadcast; onPause removes both. Each sensor event goes
 * through onStep, which adds one to "steps" in the "state" preferences and redraws. The count
 * lives only in preferences, so it survives the screen closing. resetvaluefromreciever sets the
 * count to 0 without touching the view.
 */
package com.brivenia.appypie.pocketTools.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;

/**
 * The pedometer screen: while it is shown, each step the device's step detector reports adds one
 * to today's count, kept in the "state" preferences under "steps", and shows it.
 */
public class PedometerActivity extends AppCompactView implements StepListener, SensorEventListener {
    private TextView stepsView;
    private SensorManager sensorManager;

    /** DateChangedBroadcast sends this once the day's steps are archived and reset. */
    private final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSteps();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_pedometer);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getStringExtra("headerTitle"));
        stepsView = (TextView) findViewById(R.id.steps);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes first, since the count may have changed while the screen was paused.
        showSteps();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        // Registered here and removed in onPause; unregisterReceiver throws if the receiver is not
        // registered, so the two calls must stay paired.
        registerReceiver(resetReceiver, new IntentFilter("Com.android.reset.value.broadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        unregisterReceiver(resetReceiver);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step detector sends one event per step, so each event counts as exactly one step.
        onStep();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStep() {
        // Reads, adds one and writes back: with 41 stored, 42 is committed before the view shows
        // it.
        int steps = getSharedPreferences("state", MODE_PRIVATE).getInt("steps", 0) + 1;
        // commit writes synchronously, so the showSteps call that follows reads the new value.
        getSharedPreferences("state", MODE_PRIVATE).edit().putInt("steps", steps).commit();
        showSteps();
    }

    private void showSteps() {
        stepsView.setText(String.valueOf(getSharedPreferences("state", MODE_PRIVATE).getInt("steps", 0)));
    }

    /** Starts the count again from 0 when asked to reset it. */
    public void resetvaluefromreciever(Context context, boolean reset) {
        if (reset) {
            // Writes 0 through the given context; the view is not updated here and shows the new
            // value on the next showSteps.
            context.getSharedPreferences("state", Context.MODE_PRIVATE).edit().putInt("steps", 0).commit();
        }
    }
}
