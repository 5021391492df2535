package com.brivenia.appypie.advertisement.appyjump;

/**
 * Only these two values exist: live or test operation.
 */
public enum Mode {
	/**
	 * LIVE mode.
	 */
	LIVE,

	/**
	 * TEST mode.
	 */
	TEST
}
