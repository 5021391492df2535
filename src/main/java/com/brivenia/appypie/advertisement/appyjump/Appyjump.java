/*
 * Builds an AppyjumpRequester for the ad kind its mode names and loads it, passing the layout and
 * the app identifiers from the configuration. Serve reads StaticData.jsonObject, so
 * loadConfiguration must have run first.
 */
package com.brivenia.appypie.advertisement.appyjump;

import android.content.Context;
import android.widget.FrameLayout;

import com.brivenia.appypie.advertisement.Ads_req_type;
import com.brivenia.appypie.utils.StaticData;

import org.json.JSONObject;

/**
 * Requests an Appyjump ad for a screen with the app's values from the configuration's "appyjump"
 * object.
 */
public class Appyjump {
    private Context context;
    private Ads_req_type type;
    private String appType;
    private FrameLayout layout;

    public Appyjump(Context context, Ads_req_type type, String appType, FrameLayout layout) {
        this.context = context;
        this.type = type;
        this.appType = appType;
        this.layout = layout;
    }

    public void Serve() {
        // Only the two Appyjump modes choose their kinds; every other mode, ADMOB and NOADS
        // included, asks for "Banner".
        String adType = type == Ads_req_type.APPYJUMPINTERSTITIAL ? "Interstitial"
                : type == Ads_req_type.APPYJUMPOVERLAY ? "Overlay" : "Banner";
        JSONObject app = StaticData.jsonObject.optJSONObject("appyjump");
        // Without an "appyjump" object, each identifier is sent as "".
        if (app == null) {
            app = new JSONObject();
        }
        new AppyjumpRequester(context, adType, app.optString("appId"), appType, "", "", layout,
                app.optString("appyAppId"), app.optString("country"), app.optString("rebuildDate")).load();
    }
}
