/*
 * Callbacks reporting an ad's load success, failure, click or absence.
 */
package com.brivenia.appypie.advertisement.appyjump;

public interface BannerListener {
	void bannerLoadSucceeded();

	void bannerLoadFailed(RequestException ex);
	
	void adClicked();
	
	void noAdFound();

}
