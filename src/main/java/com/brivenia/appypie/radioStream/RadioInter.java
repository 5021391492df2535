/*
 * Callback contract with one method that takes a value and an ad name and returns a string.
 */
package com.brivenia.appypie.radioStream;

public interface RadioInter {
	String RadioInter(String val, String adname);
}
