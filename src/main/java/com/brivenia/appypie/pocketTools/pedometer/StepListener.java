package com.brivenia.appypie.pocketTools.pedometer;

// Callback for step detection
public interface StepListener {
	// Step has been taken
	void onStep();
}
