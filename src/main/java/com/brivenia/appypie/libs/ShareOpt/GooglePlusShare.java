/*
 * Builds Google+ share intents with PlusShare.Builder and launches them from the stored context,
 * which must be an Activity. Both methods use request code 0, so results come back to that
 * activity's onActivityResult under code 0.
 */
package com.brivenia.appypie.libs.ShareOpt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;

public class GooglePlusShare {
    Context context;

    public GooglePlusShare(Context cont) {
        context = cont;
    }

    public void ShareLink(String Str, String URL) {
        Intent shareIntent = new PlusShare.Builder(context)
                .setType("text/plain")
                .setText(Str)
                .setContentUrl(Uri.parse(URL))
                .getIntent();
        ((Activity) context).startActivityForResult(shareIntent, 0);
    }

    public void Share(String Str) {
        Intent shareIntent = new PlusShare.Builder(context)
                .setType("text/plain")
                .setText(Str)
                .getIntent();
        ((Activity) context).startActivityForResult(shareIntent, 0);
    }
}
