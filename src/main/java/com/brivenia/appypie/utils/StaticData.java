package com.brivenia.appypie.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * App-wide data and helpers shared by the screens.
 */
public class StaticData {

    /** The app's configuration, loaded from assets/appConfig.json at start. */
    public static JSONObject jsonObject;

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A one-button alert; OK hands "OK" to the callback's success. */
    public static void showAlertDialog(Context context, String title, String message, final AppypieCallback<String> callback) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.success("OK");
                        }
                    }
                }).show();
    }

    /** The image at the URL, or null when it can't be read. */
    public static Bitmap getBitmapDataofAnyUrl(String url, Context context) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
