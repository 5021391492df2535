/*
 * Scans a barcode with the camera and sends the decoded text on. Each resume starts the camera
 * with this activity as result handler. handleResult then removes the scanner view. When the
 * intent's RequestCode extra names a known feature, it passes the escaped text to that feature's
 * JavaScript function in HomeActivity's shared web view and closes. Otherwise a web URL goes to
 * the web view's openWebView call, and any other text is shown on a result screen. That screen's
 * labels come from the Language JSON extra, and a tapped phone, URL or email span starts a call,
 * in-app browser or mail.
 */
package com.brivenia.appypie.pocketTools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.google.zxing.Result;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.WebsiteViewActivity;
import com.brivenia.appypie.customView.AppCompactView;

import org.json.JSONObject;

public class BarcodeScannerActivity extends AppCompactView implements ZXingScannerView.ResultHandler {

    private ZXingScannerView zXingScannerView;
    /**
     * Static, so one value is shared by every instance; onCreate and onNewIntent write it and
     * onWebResult passes it to the web view as the page title.
     */
    private static String headerTitle;
    String titleText;
    /**
     * Label shown before the scanned text. changeLanguage replaces it, and optString yields an
     * empty string when the JSON lacks scanned_item, so "Item" survives only when the Language
     * extra is absent or fails to parse.
     */
    String Itemstr = "Item";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        getSupportActionBar().setHomeButtonEnabled(true);

        headerTitle = getIntent().getStringExtra("headerTitle");
        System.out.println("header name" + headerTitle);
        if (headerTitle == null || headerTitle.isEmpty()) {
            headerTitle = getString(R.string.app_name);
        }
        setTitle(headerTitle);
        // Must run before any result is shown, since handleResult reads the titleText and Itemstr
        // set here.
        changeLanguage();
        zXingScannerView = new ZXingScannerView(this);
        setLayoutView(zXingScannerView);

    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a\b'c becomes a\\b\'c, which stays one literal inside
        // javascript:fn('...').
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    @Override
    public void handleResult(Result result) {
        // Detached first, so it is gone whether the screen closes below or the result layout
        // replaces the content.
        ViewGroup viewGroup = (ViewGroup) zXingScannerView.getParent();
        viewGroup.removeView(zXingScannerView);
        try{
            // Each branch re-reads the RequestCode extra, matches it ignoring case, calls that
            // feature's callback and closes. With no extras or no RequestCode the call throws; the
            // catch logs it and control falls to the generic handling, as it does for an unmatched
            // code.
            if(getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("memberCard")){
                String val = result.toString();
                HomeActivity.cordovaWebView.loadUrl("javascript:verifyqrcode('"+escapeJs(val)+"');");

                finish();
                return;
            }

           else if(getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("loyaltyCard")){
              String returnResult =  result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:QrScannerSuccess('"+escapeJs(returnResult)+"');");
                finish();
                return;
            }

            else if(getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("formbuilder")){
                String returnResult =  result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:qrSuccess_FormBuilder('"+escapeJs(returnResult)+"');");
                finish();
                return;
            }

            else if(getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("sigupbarcode")){
                String returnResult =  result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:qrSuccess_signup('"+escapeJs(returnResult)+"');");
                finish();
                return;
            }

            else if(getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("serviceLoyalty")){
                String returnResult =  result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:serviceQrScanner('"+escapeJs(returnResult)+"');");
                finish();
                return;
            }
            else if(getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("notification_profile")){
                String returnResult =  result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:qrSuccess_profile('"+escapeJs(returnResult)+"');");
                finish();
                return;
            }

        }catch (Exception ex){
          ex.printStackTrace();
        }
        // Text matching Patterns.WEB_URL is opened through the web view; any other text is shown
        // on this screen.
        if (result != null && Patterns.WEB_URL.matcher(result.getText()).matches()) {

            onWebResult(result.getText());
        } else {
            System.out.println("jordan scanner result"+ result.getText());
            setLayoutView(R.layout.activity_barcode_scanner);
            TextView textView = (TextView) findViewById(R.id.textView2);
            ImageView imageView = (ImageView) findViewById(R.id.imageView2);
            TextView txt_result = (TextView) findViewById(R.id.textView);
            txt_result.setText(titleText);
            // Label and text are joined with a colon, e.g. "Item" and 4006381333931 give
            // "Item:4006381333931".
            textView.setText(Itemstr+":"+result.getText());
            // Taps act only on text covered by a ClickableSpan under the touch point.
            textView.setMovementMethod(new TextViewClickMovement(this));
            // QR and Data Matrix get the QR icon; every other format gets the barcode icon.
            if (result.getBarcodeFormat().toString().equals("QR_CODE") || result.getBarcodeFormat().toString().equals("DATA_MATRIX")) {
                imageView.setBackgroundResource(R.drawable.qr_code);

            } else {
                imageView.setBackgroundResource(R.drawable.bar_code);

            }
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
            setAppBackground(this,relativeLayout);

        }

    }


    private void onWebResult(String text) {
        // Repeated here because onNewIntent can set headerTitle to null after onCreate ran.
        if (headerTitle == null || headerTitle.equalsIgnoreCase("")) {
            headerTitle = getResources().getString(R.string.app_name);
        }
        // URL and title are each escaped because each sits inside single quotes in the script.
        HomeActivity.cordovaWebView.loadUrl("javascript: Appyscript.openWebView('" + escapeJs(text) + "', '" + escapeJs(headerTitle) +"');");
      finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        onBackPressed();
    }

    /**
     * onTouchEvent never calls the superclass, so spans' own click handlers are not run through
     * this method. A confirmed single tap instead reads the tapped span's text and chooses a call,
     * browser or mail intent by its pattern.
     */
    private class TextViewClickMovement extends LinkMovementMethod {

        Context context;
        public TextViewClickMovement(Context context){
            this.context = context;
            mGestureDetector = new GestureDetector(context, new SimpleOnGestureListener());
        }
        private Spannable mBuffer;
        private TextView mWidget;

        // This is the GestureDetector you will use to find out which
        // touch events correspond to click events

        private final GestureDetector mGestureDetector;
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            // Kept in fields because the gesture listener receives only the MotionEvent and needs
            // these to find the tapped span.
            mWidget = widget;
            mBuffer = buffer;

            mGestureDetector.onTouchEvent(event);

            // Return false so that the parent
            // is notified of touch events and can
            // therefore do its own event magic, if needed.
            return false;
        }

        class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {


            @Override
            public boolean onDown(MotionEvent event) {
                // Returning true from onDown keeps the detector following the gesture, which it
                // needs before it can report onSingleTapConfirmed.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {

               String linkText = getLinkText(mWidget, mBuffer, event);
                // Checks run in order phone, web URL, email, so text matching more than one
                // pattern takes the first; a tap off any span gives an empty string, which matches
                // none.
                if (Patterns.PHONE.matcher(linkText).matches()) {
                    Intent i1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + linkText));
                    startActivity(i1);
                }else if (Patterns.WEB_URL.matcher(linkText).matches()) {
                    Intent webviewIntent = new Intent(context, WebsiteViewActivity.class);
                    webviewIntent.putExtra("url", linkText);
                    startActivity(webviewIntent);
                } else if (Patterns.EMAIL_ADDRESS.matcher(linkText).matches()) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.setType("vnd.android.cursor.item/email");
                    final String[] sendTo = {linkText};
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sendTo);
                    startActivity(emailIntent);
                }
                return false;
            }

            private String getLinkText(TextView widget, Spannable buffer, MotionEvent event) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to text-layout coordinates by removing padding and
                // adding scroll; a tap at x=50 with 12 left padding and scrollX 0 gives x=38, from
                // which the line and character offset are read.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                String linkText;

                if (link.length != 0) {
                    // When spans overlap at the offset, only the first is used.
                    linkText = buffer.subSequence(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])).toString();
                } else {
                    linkText = "";
                }
                return linkText;
            }
        }

    }

    private void changeLanguage(){
        try{
            String val = getIntent().getStringExtra("Language");
            Log.i("BarcodeScannerActivity", "Lang"+val);
            // If the Language extra is missing or not valid JSON, this throws before either field
            // is set, so titleText stays null and Itemstr keeps its default.
            JSONObject JObj = new JSONObject(val);
            titleText = JObj.optString("scanned_result");
            Itemstr = JObj.optString("scanned_item");

        }
        catch (Exception e){
            Log.e("BarcodeScannerActivity", "Lang"+e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        zXingScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        zXingScannerView.startCamera();          // Start camera on resume
    }
    @Override
    public void onPause() {
        super.onPause();
        zXingScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only headerTitle is refreshed; getIntent is not replaced, so RequestCode and the visible
        // title still come from the first intent.
        headerTitle = intent.getExtras().getString("headerTitle");
    }
}
