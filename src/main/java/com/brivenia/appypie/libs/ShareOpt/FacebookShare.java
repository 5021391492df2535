/*
 * Sends text, an image file or a link string to an installed Facebook app through ACTION_SEND
 * intents pinned to one package. isAvailability chooses between the full and lite app and stores
 * its pick in the static Inst_Package, which all instances share, so calling it first steers every
 * later share call; without it they target the full app. Each share method checks the package
 * again, logs instead of launching when it is missing, and casts the stored context to Activity.
 */
package com.brivenia.appypie.libs.ShareOpt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class FacebookShare {
    Context context;
    /**
     * Inst_Package is the target the share methods use; Inst_Package1 and Inst_Package2 are the
     * candidates, tried in that order.
     */
    private static String Inst_Package = "com.facebook.katana", Inst_Package1 = "com.facebook.katana",
            Inst_Package2 = "com.facebook.lite";

    public FacebookShare(Context cont) {
        context = cont;
    }

    public FacebookShare() {

    }

    /**
     * Returns true if either app is installed, preferring the full app when both are; when neither
     * is found the stored target keeps its previous value.
     */
    public static Boolean isAvailability(Context cont) {
        Boolean availability = false;
        if (PackageLook.isPackageExisted(cont, Inst_Package1)) {
            availability = true;
            Inst_Package = Inst_Package1;
        } else if (PackageLook.isPackageExisted(cont, Inst_Package2)) {
            availability = true;
            Inst_Package = Inst_Package2;
        } else {
            availability = false;
        }
        return availability;
    }

    public void ShareImage(String Title, String mediaPath) {

        if (PackageLook.isPackageExisted(context, Inst_Package)) {
            File media = new File(mediaPath);
            if (media.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Title);
                // The authority is the host app's package name plus ".provider", so a FileProvider
                // with that authority must be declared for getUriForFile to succeed.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", media));
                // Lets the Facebook app read the content URI without file access of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setPackage(Inst_Package);
                ((Activity) context).startActivity(shareIntent);
            } else {
                Log.e("FacebookShare", "File not Found");
            }

        } else {
            Log.e("FacebookShare", "Package not Found");
        }

    }

    /**
     * mediaPath goes out as plain text rather than a stream, with Title as the subject.
     */
    public void ShareVideos(String Title, String mediaPath) {

        if (PackageLook.isPackageExisted(context, Inst_Package)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "" + Title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, mediaPath);
            shareIntent.setPackage(Inst_Package);
            ((Activity) context).startActivity(shareIntent);
        } else {
            Log.e("FacebookShare", "Package not Found");
        }

    }

    public void Share(String Title) {

        if (PackageLook.isPackageExisted(context, Inst_Package)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "" + Title);
            shareIntent.setPackage(Inst_Package);
            ((Activity) context).startActivity(shareIntent);
        } else {
            Log.e("FacebookShare", "Package not Found");
        }

    }
}
