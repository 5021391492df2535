/*
 * Opens the Twitter composer prefilled with text, an image URI or a link, each through
 * TweetComposer.Builder on the stored context. Config sets up Fabric with the TweetComposer kit
 * and a Twitter auth config built from the consumer key and secret string resources.
 */
package com.brivenia.appypie.libs.ShareOpt;

import android.content.Context;
import android.net.Uri;

import com.brivenia.appypie.R;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterShare {
    Context context;

    public TwitterShare(Context cont) {
        context = cont;
    }
    public void Config()
    {
        TwitterAuthConfig authConfig = new TwitterAuthConfig(context.getResources().getString(R.string.twitter_consumer_key),
                context.getResources().getString(R.string.twitter_consumer_secret));
        Fabric.with(context, new TweetComposer(), new Twitter(authConfig));
    }
    public void ShareText(String Str) {
        TweetComposer.Builder builder = new TweetComposer.Builder(context)
                .text(Str);
        builder.show();
    }

    public void ShareImage(String Str, String Source) {
        Uri myImageUri = Uri.parse(Source);
        TweetComposer.Builder builder = new TweetComposer.Builder(context)
                .text(Str)
                .image(myImageUri);
        builder.show();
    }

    public void ShareLink(String Str, String Source) {
        URL url = null;
        try {
            url = new URL("\n" + " http://" + Source);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        TweetComposer.Builder builder = new TweetComposer.Builder(context)
                .text(Str)
                .url(url);
        builder.show();
    }
}
