/*
 * Shows the splash image and, depending on the plan extra, either a progress bar or a brand icon
 * decoded from a base64 string resource. It then starts a timer that polls the static timer_count.
 * Once that reaches 2, the timer is cancelled and, on the UI thread, the pending notification is
 * routed into HomeActivity's web view or another activity, and the splash finishes with a
 * fade-out. A saved NotifAudio flag of true takes priority: it opens the alarm notification page,
 * and the flag is then reset to false.
 */
package com.brivenia.appypie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivenia.appypie.customView.NotificationForeground;
import com.brivenia.appypie.geofences.GeofencesActivity;
import com.brivenia.appypie.utils.StaticData;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	private ImageView splashImageView;
	/**
	 * Used as the timer period in milliseconds, so timer_count is checked every 2000 ms rather
	 * than bounding the total wait.
	 */
	final int TOTAL_SPLASH_TIME=2000;
	/**
	 * Delay in milliseconds before the first check.
	 */
	final int SPLASH_DELAY_TIME=1;
	private Timer timer= new Timer();
	/**
	 * Static, so its value carries over between splash instances. The task resets it to 1 after
	 * use so the next splash waits again.
	 */
	static int timer_count=1;
	/**
	 * Name of the private preferences file holding NotifAudio, pageIdentify, pageIdentifyId and
	 * radiostreamAudioIndex.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	SharedPreferences sharedpreferences;
	private String NotifAudio;
	private ProgressBar progressBar;
	private String notif, hasExtra="", pageidentify, pageId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		try{
			sharedpreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			Intent intent=getIntent();
			// If the plan extra is missing, equalsIgnoreCase throws and the catch below only logs.
			// handlePushNotification is then skipped and the timer never starts.
			String plan = intent.getStringExtra("plan");
			notif = intent.getStringExtra("notif");
			splashImageView = (ImageView) findViewById(R.id.splashImageView);
			splashImageView.setBackgroundResource(R.drawable.splash);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			SetOrientation();
			if(plan.equalsIgnoreCase("Platinum")){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				// Plans other than Platinum decode the base64 resource into a bitmap and show it
				// scaled to 720 by 720 with filtering.
				byte[] decodedString = Base64.decode(getResources().getString(R.string.base64).getBytes(), Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				ImageView brandIconImageView = (ImageView) findViewById(R.id.brandIconImageView);
				brandIconImageView.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 720, 720, true));
				brandIconImageView.setVisibility(View.VISIBLE);
			}
			handlePushNotification();
		}catch(Exception e){
			Log.i("SplashSActivity catched", " ");
		}
	}

	
	private void handlePushNotification(){
		
		// The task runs on the Timer's background thread, first after SPLASH_DELAY_TIME and then
		// every TOTAL_SPLASH_TIME. Its UI work is posted through runOnUiThread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// timer_count is raised elsewhere once the splash may close
				if (timer_count>=2) {
					// Reset before cancelling so a later splash starts waiting again; cancel stops
					// further runs of this timer.
					timer_count=1;
					timer.cancel();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.INVISIBLE);
							// The empty default means a missing flag takes the ordinary
							// notification path.
							NotifAudio = sharedpreferences.getString("NotifAudio", "");
							System.out.println("===== NotifAudio value in splash : "+NotifAudio);
							
							if(NotifAudio.equalsIgnoreCase("true")){
								 String gg = getIntent().getStringExtra("pageIndetify");
								 String ff = getIntent().getStringExtra("pageIId");
								 System.out.println("===== gg in splash : "+gg);
								 System.out.println("===== ff in splash : "+ff);
								 // These HomeActivity values are only logged; the preference
								 // values read next replace them.
								 pageidentify= HomeActivity.pageIdentify;
								 pageId = HomeActivity.pageIdentifyId;
					        	 System.out.println("===== pageidentify in splash : "+pageidentify);
					        	 System.out.println("===== pageId in splash : "+pageId);
					        	 
					        	 pageidentify = sharedpreferences.getString("pageIdentify", "");
								 pageId = sharedpreferences.getString("pageIdentifyId", "");
								 
					        	 System.out.println("====== pageIndetify in splash : "+pageidentify);
					        	 System.out.println("====== pageIId in splash : 1"+pageId);
					        	 String radiostreamAudioIndex = sharedpreferences.getString("radiostreamAudioIndex","");
					        	 System.out.println("===== radiostreamAudioIndex in splash : "+radiostreamAudioIndex);
					        	 // JSONObject.quote escapes each value and wraps it in double
					        	 // quotes, so a"b becomes "a\"b" and cannot break out of the
					        	 // script argument.
					        	 HomeActivity.cordovaWebView.loadUrl("javascript:openalarmNotificatonPage("+JSONObject.quote(pageidentify)+", "+JSONObject.quote(radiostreamAudioIndex)+");");
								 if(NotifAudio.equalsIgnoreCase("true")){
						    			// The synchronous commit clears the flag, so a saved flag
						    			// opens the alarm page only once.
						    			SharedPreferences.Editor editorr = sharedpreferences.edit();			
										// editing values in a SharedPreference				        
										editorr.putString("NotifAudio","false");													
										editorr.commit();
						    	 }
							}else{
								if(notif.equalsIgnoreCase("true")){
									Log.i("HomeActivity", "Loading Notification Page ");
								    try{
								    	// String.valueOf turns a missing extra into the text null,
								    	// which falls through to the internallink call below.
								    	hasExtra = String.valueOf(getIntent().getStringExtra("extraValues"));
								    }catch(Exception e){
								    	hasExtra = "null";
								    }
								 
								    // This code is already on the UI thread, so runOnUiThread runs
								    // the body at once, before finish below.
								    runOnUiThread(new Runnable() {

										@Override
										public void run() {
											Log.i("HomeActivity", "has extra :: " + hasExtra);
											// Checks run in order: congratulate, then any text
											// containing GeofenceMsg, then any text containing
											// http, then noPageid versus everything else.
											if(hasExtra.equalsIgnoreCase("congratulate")){
												HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.datingnotification("
														+ 0 + ");");
							                }else if (hasExtra.contains("GeofenceMsg")) {
							                	// The geofence screen opens only when the text
							                	// before the first @@==@@ is exactly GeofenceMsg,
							                	// e.g. GeofenceMsg@@==@@X. Other GeofenceMsg texts
							                	// do nothing.
							                	if (hasExtra.contains("@@==@@")
															&& hasExtra.split("@@==@@")[0]
																	.equals("GeofenceMsg")) {
														Intent in = new Intent(SplashActivity.this,
																GeofencesActivity.class);
														in
																.putExtra(
																		"Extras",
																		hasExtra);
														startActivity(in);
													}
											}
										    else{
											    if (hasExtra.contains("http")) {
												HomeActivity.cordovaWebView
														.loadUrl("javascript:AppyPieNative.openWebView("
																+ JSONObject.quote(hasExtra)
																+ ",'Notification','','false');");

										    } else {
										    	// Any other value is passed on as an internal page
										    	// reference. noPageid instead opens the notification
										    	// page plus NotificationForeground, carrying the
										    	// intent's message and an empty Ext_URL.
										    	if(!hasExtra.equalsIgnoreCase("noPageid")){
											    	HomeActivity.cordovaWebView
													.loadUrl("javascript:internallink("
															+ JSONObject.quote(hasExtra) + ");");
										    	}else{
													HomeActivity.cordovaWebView
															.loadUrl("javascript:Appyscript.notificationPage()");
									
													Intent in = new Intent(
															SplashActivity.this,
															NotificationForeground.class);
									
													// set the flag for the intent
													in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													// intent put the extra url
													in.putExtra("Ext_URL", "");
													String message = getIntent().getStringExtra(
							                				   "message");
								                	// intent put the message
								                	in.putExtra("Message",message);
													startActivity(in);
										    	}
										    }
											}
										}
								    });
								}
							}
							// The splash closes in every case once the wait ends. An enter
							// animation of 0 with fade_out as the exit makes it fade away.
							finish();
							overridePendingTransition(0, R.anim.fade_out);
						}
					});
				}
			}
		}, SPLASH_DELAY_TIME, TOTAL_SPLASH_TIME);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Clearing and then setting the background reloads the drawable for the new
			// configuration; a null view is caught.
			splashImageView.setBackgroundResource(0);
			splashImageView.setBackgroundResource(R.drawable.splash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling task when the activity goes away; a cancelled Timer can't be scheduled
		// again.
		timer.cancel();
	}
	 
	 private void SetOrientation() {
			try {
				// getJSONObject throws when appData is missing, and that is caught. optString
				// gives an empty string for a missing key, which leaves the orientation unchanged.
				String LayoutReq = StaticData.jsonObject.getJSONObject("appData")
						.optString("setOrientations");
				Log.i("SplashSActivity", "Orientation " + LayoutReq);
				if (LayoutReq
						.equalsIgnoreCase("Off")) {
					// Only the value Off, in any case, locks portrait; any other value keeps the
					// default.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
}
