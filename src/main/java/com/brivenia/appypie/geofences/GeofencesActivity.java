/*
 * Shows a geofence notification on its own screen, built from one string extra, "Extras", that is
 * split on "@@==@@". When it splits into exactly five pieces, pieces 1 to 4 become the header,
 * internal link, image URL and external link. Any other count leaves all four empty, which hides
 * the header, the image and the link button. A tap on "View Link" passes an internal link to the
 * JavaScript function internallink in HomeActivity's web view, or else opens the external link in
 * WebsiteViewActivity, and then closes this screen.
 */
package com.brivenia.appypie.geofences;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.WebsiteViewActivity;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.imageviewer.ImageGalleryActivity;

public class GeofencesActivity extends AppCompactView {

    /**
     * All four fields start empty, so the checks below treat a missing or malformed extra as
     * nothing to show.
     */
    String MsgHeader = "";
    String  Imgurl = "";
    String InternalLink = "";
    String Ext_link = "";
    String Extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoAdvtActivity();
        setLayoutView(R.layout.activity_geofences);
        configActionBar();
        // The launching intent must carry extras with an "Extras" string, because the log and the
        // split below read it directly.
        Extras = getIntent().getExtras().getString("Extras");

        Log.i("GeoValues", Extras);

        String[] separated = Extras.split("@@==@@");
        int Length = separated.length;
        Log.e("Geofence", "Length " + Length);


            if (Length == 5) {

                MsgHeader = separated[1];
                InternalLink = separated[2];
                Ext_link = separated[4];

                Imgurl = separated[3];
            } else {
                Log.e("Geofence", "Unknown Notification size");
            }

            TextView ViewText = (TextView) findViewById(R.id.viewButton);
            ViewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Log.e("GeofenceActivity", "Ext_link " + Ext_link);
                    Log.e("GeofenceActivity", "InternalLink:" + InternalLink + ":");
                    Log.e("GeofenceActivity", "InternalLink.trim()  " + (!InternalLink.replaceAll(" ", "").isEmpty()));
                    // Spaces are stripped before the emptiness test, so a link made only of spaces
                    // counts as absent. An internal link wins when both links are set.
                    if (!InternalLink.replaceAll(" ", "").isEmpty()) {
                        Log.e("GeofenceActivity", "click InternalLink " + InternalLink);

                        // escaped so the link stays inside the JavaScript string literal
                        HomeActivity.cordovaWebView.loadUrl("javascript:internallink('"
                                + InternalLink.replace("\\", "\\\\").replace("'", "\\'") + "');");
                        finish();
                    } else if (!Ext_link.equals(" ") && !Ext_link.isEmpty()) {

                        // The external link counts as blank only when it is empty or exactly one
                        // space.
                        Intent in = new Intent(GeofencesActivity.this, WebsiteViewActivity.class);
                        in.putExtra("url", Ext_link);
                        in.putExtra("headerName", getString(R.string.app_name));
                        startActivity(in);
                        finish();

                    }


                }
            });


            Log.e("Geofence", "Ext_link:" + Ext_link + "InternalLink " + InternalLink);
            ViewText.setVisibility(View.GONE);
            // "View Link" shows only for a link that a tap can open (the same tests as onClick).
            if (!Ext_link.equals(" ") && !Ext_link.isEmpty()) {

                Log.e("Geofence", "Ext_link 3:" + Ext_link + "InternalLink 3 " + InternalLink);
                ViewText.setVisibility(View.VISIBLE);

                SpannableString content = new SpannableString("View Link");
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                ViewText.setText(content);

            } else if (!InternalLink.replaceAll(" ", "").isEmpty()) {
                Log.e("Geofence", "Ext_link 3:" + Ext_link + "InternalLink 3 " + InternalLink);
                ViewText.setVisibility(View.VISIBLE);
                SpannableString content = new SpannableString("View Link");
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                ViewText.setText(content);
            } else {

                ViewText.setVisibility(View.GONE);

            }




        /// Images




        ImageView Img = (ImageView) findViewById(R.id.imageView);
        // An empty URL hides the image, so its tap handler can't be reached.
        if(Imgurl.isEmpty()){

            Img.setVisibility(View.GONE);
        }else {
            Img.setVisibility(View.VISIBLE);

            Glide.with(this).load(Imgurl).into(Img);
        }

        Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeofencesActivity.this, ImageGalleryActivity.class);
                // The gallery parses "position" as an integer and splits "bigImageUrls" on commas,
                // so this URL becomes a single page. The empty strings leave its caption, like and
                // comment lists unset and its options icon off.
                intent.putExtra("position","1");
                intent.putExtra("bigImageUrls",Imgurl);
                intent.putExtra("pictext","");
                intent.putExtra("piclikes", "");
                intent.putExtra("piccomments", "");
                intent.putExtra("photoShare","");
                intent.putExtra("picsTitle","");
                startActivity(intent);
            }
        });



        //// Msg Header

        TextView TextHeader = (TextView) findViewById(R.id.text_header);
        if(MsgHeader.isEmpty()){

            TextHeader.setVisibility(View.GONE);
        }else {
            TextHeader.setVisibility(View.VISIBLE);

            TextHeader.setText(MsgHeader);
        }


    }

    private void configActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);


    }

    /**
     * After the base handling, closes this screen.
     */
    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        finish();
    }
}
