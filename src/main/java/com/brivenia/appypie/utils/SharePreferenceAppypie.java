/*
 * A process-wide single instance wraps the private SharedPreferences file "Appypie". It offers
 * typed getters and setters for a push device token, login details, header and background
 * appearance settings, and a download flag. getSharePreferenceAppypie must run first, because it
 * builds the instance and assigns the static sp that every accessor reads. Getters return "" or
 * false when a key is absent. The token and flag setters use commit, which writes to disk
 * synchronously, while the rest use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.brivenia.appypie.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceAppypie {
	private static SharePreferenceAppypie share;
	/**
	 * Static, and assigned only by the private constructor, so it stays null until the first
	 * getSharePreferenceAppypie call.
	 */
	private static SharedPreferences sp;

	/**
	 * the name for the shared preferences file
	 */
	private String sharePrefName = "Appypie";

	/**
	 * Constructor for SharePreferenceAppypie.
	 * 
	 * @param mContext
	 *            the current context
	 */
	private SharePreferenceAppypie(Context mContext) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = mContext.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);
	}

	/**
	 * To be called before using SharePreferenceAppypie.
	 * 
	 * @param context
	 *            the current context
	 * @return the SharePreferenceAppypie instance
	 */
	public static SharePreferenceAppypie getSharePreferenceAppypie(
			Context context) {
		// Only the first caller's context is used; later calls get the same instance and their
		// context is ignored.
		if (share == null) {
			share = new SharePreferenceAppypie(context);
		}
		return share;

	}

	public String getGCMDeviceAccessToken() {
		return sp.getString("gcmDeviceAccessToken", "");
	}

	public void setGCMDeviceAccessToken(String gcmDeviceAccessToken) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("gcmDeviceAccessToken", gcmDeviceAccessToken);
		// commit blocks the calling thread until the value is written to disk.
		editor.commit();
	}

	/*
	 * setLoginData method for store login User Information.
	 */
	public void setLoginData(long fb_id, String name, String email, String type) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("fb_id", fb_id);
		editor.putString("name", name);
		editor.putString("email", email);
		editor.putString("type", type);

		// All four values go out as one batch, so readers see either none or all of them.
		editor.apply();
	}
	
	public long getFacebookId() {
		// Returns 1 when no login has been stored.
		return sp.getLong("fb_id", 1);
	}
	
	public String getDeviceToken() {
		// Reads the same key as getGCMDeviceAccessToken, so both return the same value.
		return sp.getString("gcmDeviceAccessToken", "");
	}

	public void setbackgroundType(String backgroundType) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("backgroundType", backgroundType);
		editor.apply();
	}

	public void setBgLandImgURL(String BgLandImgURL) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("BgLandImgURL", BgLandImgURL);
		editor.apply();
	}

	public void setBgPortImgURl(String BgPortImgURl) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("BgPortImgURl", BgPortImgURl);
		editor.apply();
	}

	public void setheaderBarType(String headerBarType) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("headerBarType", headerBarType);
		editor.apply();
	}

	public void setHeaderLandImgURL(String setHeaderLandImgURL) {
		SharedPreferences.Editor editor = sp.edit();
		// The value is stored under "HeaderLandImgURL", the key that getHeaderLandImgURL reads.
		editor.putString("HeaderLandImgURL", setHeaderLandImgURL);
		editor.apply();
	}

	public void setHeaderPortImgURl(String HeaderPortImgURl) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HeaderPortImgURl", HeaderPortImgURl);
		editor.apply();
	}

	public void setHeaderColor(String HeaderColor) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HeaderColor", HeaderColor);
		editor.apply();
	}

	public void setBgColor(String BgColor) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("BgColor", BgColor);
		editor.apply();
	}

	public String getbackgroundType() {
		return sp.getString("backgroundType", "");
	}

	public String getBgLandImgURL() {
		return sp.getString("BgLandImgURL", "");
	}

	public String getBgPortImgURl() {
		return sp.getString("BgPortImgURl", "");
	}

	public String getheaderBarType() {
		return sp.getString("headerBarType", "");
	}

	public String getHeaderLandImgURL() {
		return sp.getString("HeaderLandImgURL", "");
	}

	public String getHeaderLandImgURLBlur() {
		return sp.getString("HeaderLandImgURLBlur", "");
	}

	public String getHeaderPortImgURl() {
		return sp.getString("HeaderPortImgURl", "");
	}

	public String getHeaderPortImgURlBlur() {
		return sp.getString("HeaderPortImgURl", "");
	}

	public String getBgColor() {
		return sp.getString("BgColor", "");
	}

	public String getHeaderColor() {
		return sp.getString("HeaderColor", "");
	}
	

	public boolean isSOFileDownlaoded() {
		// The key string must match the setter's spelling exactly, or the flag would read as
		// false.
		return sp.getBoolean("isSOFileDownlaoded", false);
	}

	public void setSOFileDownlaoded(boolean isSOFileDownlaoded) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isSOFileDownlaoded", isSOFileDownlaoded);
		// A synchronous commit, so the flag is on disk before this method returns.
		editor.commit();
	}

}
