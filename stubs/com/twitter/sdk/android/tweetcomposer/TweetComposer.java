// Stand-in for the Twitter Kit and Fabric (not served by the registry; a sign-in service): the
// tweet composer: builds the share intent for the Twitter app, or for its web page when the app
// is not installed, and starts it.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URL;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {

    public static class Builder {
        private final Context context;
        private String text = "";
        private Uri image;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            String tweet = url == null ? text : text + " " + url;
            Intent intent;
            try {
                context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android")
                        .setType(image == null ? "text/plain" : "image/jpeg").putExtra(Intent.EXTRA_TEXT, tweet);
                if (image != null) intent.putExtra(Intent.EXTRA_STREAM, image);
            } catch (PackageManager.NameNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(tweet)));
            }
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
