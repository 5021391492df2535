/*
 * Hosts a PayPal checkout page in a WebView and reports how it ends to the JavaScript in
 * HomeActivity's shared cordovaWebView. onCreate reads the HTML, base URL, page type and title
 * from the launching Intent, loads the HTML, and installs a WebViewClient whose
 * shouldOverrideUrlLoading checks each navigated URL for success, cancel and signup markers. A
 * matched marker calls a JavaScript function chosen by page type, then closes the activity with a
 * reverse slide. Back presses go through a yes/no dialog, and its callback sends a final status
 * based on isPaymentSuccess and pageType.
 */
package com.brivenia.appypie.payment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.AppypieCallback;
import com.brivenia.appypie.utils.StaticData;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PaypalActivity extends AppCompactView{
	private WebView webView;
	 private ProgressBar pb;
	 private String htmlData;
	 private String bashUrl;
	 /**
	  * Set only when a PayPal or event success return URL is seen; the dialog's success callback
	  * does nothing unless this is true.
	  */
	 private boolean isPaymentSuccess;
	 /**
	  * The login checks test this field for null, but most branches call equalsIgnoreCase on the
	  * Intent extra directly, so those need the pageType extra to be present.
	  */
	 private String pageType;
	 
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			setLayoutView(R.layout.activity_paypal);
			configActionBar();
			webView = (WebView) findViewById(R.id.webView);
			htmlData = getIntent().getStringExtra("htmldata");
			bashUrl = getIntent().getStringExtra("bashUrl");
			pageType = getIntent().getStringExtra("pageType");
			pb = (ProgressBar) findViewById(R.id.progressbar);
			System.out.println("pagetype::" + getIntent().getExtras().getString("pageType"));

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// A scale of 1, together with overview mode and a wide viewport, makes the page open
			// zoomed out to fit the screen width.
			webView.setInitialScale(1);
			webView.requestFocus();
			webView.requestFocusFromTouch();
			// The checkout markup arrives as a string rather than a URL, so only later navigations
			// reach the client below.
			webView.loadData(htmlData, "text/html", "UTF-8");
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					pb.setVisibility(View.VISIBLE);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println("alex carter url:::"+url);

					// Branch order matters: the formbuilder and signup substring checks run before
					// the bashUrl prefix checks, so a URL matching both is handled by the earlier
					// branch.
					if(url.contains("successformbuilder")){
						HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.showFormbuilderAlert();");
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}else if (url.contains("successsignup")) {
						Map<String, String> map = new HashMap<String, String>();
						try {
							// splitQuery turns the redirect URL's query into key/value pairs; if
							// parsing throws, the empty map is kept, map.get("tx") returns null,
							// and String.valueOf turns that into the text null.
							map = StaticData.splitQuery(new URL(url));
						} catch (Exception e) {
						}
						if (pageType != null && pageType.equalsIgnoreCase("login")) {
							// escape the query value so it stays inside the JS string literal
							String tx = String.valueOf(map.get("tx")).replace("\\", "\\\\").replace("'", "\\'");
							HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('success','" + tx + "');");
						} else {
							HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.successSignUp();");
						}
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					} else if (url.startsWith(bashUrl+"/paypalmobile/success") || url.startsWith(bashUrl+"/eventnotify/success")) {
						// orderid is never assigned, so each callback below gets the literal text
						// null as its second argument.
						String orderid = null;
						isPaymentSuccess = true;
						if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("ecommerce")) {
							HomeActivity.cordovaWebView.loadUrl("javascript:updateStatusFromNativeSide('Success','" + orderid + "');");
						}else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("foodCourt")) {
							HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtUpdateStatusFromNativeSide('Success','" + orderid + "');");
						}else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("customEvent")) {
								HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('" + "Success','" + orderid + "');");
						} else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("accommodation")) {
							HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSide('Success','" + orderid + "');");
						} else {
							HomeActivity.cordovaWebView.loadUrl("javascript:foodUpdateStatusFromNativeSide('Success','" + orderid + "');");
						}
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					} else if (url.startsWith(bashUrl+"/paypalmobile/cancel")) {
						String orderid = null;
						if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("ecommerce")) {
							HomeActivity.cordovaWebView.loadUrl("javascript:updateStatusFromNativeSide('" + "failure','" + orderid + "');");
						}else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("foodCourt")) {
							HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtUpdateStatusFromNativeSide('" + "failure','" + orderid + "');");
						} else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("customEvent")) {
							HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('" + "failure','" + orderid + "');");
						} else {
							HomeActivity.cordovaWebView.loadUrl("javascript:foodUpdateStatusFromNativeSide('" + "failure','" + orderid + "');");
						}
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					} else if (url.contains("newsstand-success")) {
						String orderid = null;
						HomeActivity.cordovaWebView.loadUrl("javascript:inappSuccessPaypal('" + "success','" + orderid + "');");
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}

					// Every URL, whether matched or not, is then loaded in this WebView.
					view.loadUrl(url);
					return false;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					System.out.println("alex carter url:onPageFinished::"+url);
					// Hides the spinner shown in onPageStarted, so it is visible only while a page
					// loads.
					pb.setVisibility(View.GONE);
				}
			});

		}

        private void configActionBar(){
            getSupportActionBar().setHomeButtonEnabled(true);
			// The action bar title comes from the pageTitle extra.
			String pageTitle = getIntent().getExtras().getString("pageTitle");
			setTitle(pageTitle);
        }
		@Override
		public void onBackPressed() {
			// The activity does not close here; the user's choice comes back through
			// appypieCallback.
			StaticData.showYesAndNoAlertDialog(this,null,"Do you want to cancel payment process??",appypieCallback);
		}

		@Override
		public void setIcon1OnClick() {
			onBackPressed();
		}

		/**
		 * success acts only after a success URL was seen. It re-sends Success for the page type,
		 * sends failure for login, and then finishes. Unlike the URL handler, it matches food by
		 * name. When no success URL was seen, the activity stays open.
		 */
		AppypieCallback<String> appypieCallback = new AppypieCallback<String>() {

			@Override
			public void success(String result) {
				if (isPaymentSuccess) {
					String orderid = null;
					if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("ecommerce")) {
						HomeActivity.cordovaWebView.loadUrl("javascript:updateStatusFromNativeSide('Success','" + orderid + "');");
					} else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("food")) {
						HomeActivity.cordovaWebView.loadUrl("javascript:foodUpdateStatusFromNativeSide('Success','" + orderid + "');");
					} else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("foodCourt")) {
						HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtUpdateStatusFromNativeSide('Success','" + orderid + "');");
					} else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("accommodation")) {
						HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSide('Success','" + orderid + "');");
					} else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("customEvent")) {
						HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('" + "Success','" + orderid + "');");
					} else if (pageType != null && pageType.equalsIgnoreCase("login")) {
						HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('failure','" + orderid + "');");
					}
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}

			@Override
			public void failure(String result) {
				String orderid = null;
				if(pageType != null && pageType.equalsIgnoreCase("login")){
					HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('failure','" + orderid + "');");
				}else if (getIntent().getExtras().getString("pageType").equalsIgnoreCase("accommodation")) {
					HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSide('failure','" + orderid + "');");
				}
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		};
	 
	
}
