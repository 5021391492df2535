/*
 * TimerTask that asks the given AdserveView2 for its next ad each time it fires.
 */
package com.brivenia.appypie.advertisement.appyjump;

import java.util.TimerTask;

class ReloadTask extends TimerTask {

	private final AdserveView2 AppyjumpView;

	public ReloadTask(AdserveView2 AppyjumpView) {
		super();
		this.AppyjumpView = AppyjumpView;
	}

	@Override
	public void run() {
		AppyjumpView.loadNextAd();
	}
}
