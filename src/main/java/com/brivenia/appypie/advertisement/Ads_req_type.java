package com.brivenia.appypie.advertisement;

/**
 * The app's advertising mode, set from the configuration's "adStatus".
 */
public enum Ads_req_type {
    /**
     * The names must match the "adStatus" values exactly, including case.
     */
    ADMOB, NOADS, APPYJUMPVISIBLE, APPYJUMPINTERSTITIAL, APPYJUMPOVERLAY
}
