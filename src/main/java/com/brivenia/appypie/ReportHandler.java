/*
 * Turns an uncaught exception into a plain-text crash report and posts it as JSON, with device and
 * app details, to a web service. It then hands the exception to the default handler that existed
 * when the instance was built. install stores the application context that uncaughtException needs
 * for the package lookup, so it has to run before a crash is handled. uncaughtException formats
 * the report and calls sendToServer, which starts AsyncTaskClass. Its doInBackground builds the
 * JSON body and does the HTTP POST off the crashing thread.
 */
package com.brivenia.appypie;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * @Description 
 * This Class builds a crash report for uncaught exceptions and can send crash stacktraces to the server.
 *
 */
public class ReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = ReportHandler.class.getSimpleName();
    /**
     * Static and volatile, so every instance and thread sees one flag. It is set on first entry
     * and never cleared here, so only the first uncaught exception is reported, and later calls
     * return at once without reaching the default handler.
     */
    private static volatile boolean mCrashing = false;
    /**
     * Set only by install. If it is still null when a crash arrives, the package lookup throws and
     * the outer catch logs that instead of sending a report.
     */
    private static Context sAppContext;
    /**
     * Captured when the instance is created, so it holds the handler that was the default before
     * this one.
     */
    private Thread.UncaughtExceptionHandler defaultUEH = Thread
            .getDefaultUncaughtExceptionHandler();
    /**
     * Opaque strings from the caller, sent unchanged as the deviceInfo and appInfo keys of the
     * JSON body.
     */
    private String deviceInfo, appInfo;
    /**
     * Only used as the context for looking up the app label that is passed to the upload task.
     */
    Activity activity;

    public ReportHandler(Activity activity, String deviceinfo, String appinfo) {
        this.deviceInfo = deviceinfo;
        this.appInfo = appinfo;
        this.activity = activity;
    }

    public static void install(Context context) {
        System.out.println("===== report handler is called ");
        // Stores the application context rather than the given one, so the reference is not tied
        // to any one activity.
        sAppContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            if (mCrashing)
                return;
            mCrashing = true;

            Log.e(TAG, "FATAL EXCEPTION: " + t.getName(), e);
            StringWriter stacktrace = new StringWriter();
            PrintWriter writer = new PrintWriter(stacktrace);
            // Built from the nanosecond clock, e.g. error123456789.stacktrace; it is only handed
            // on to the upload task.
            String filename = "error" + System.nanoTime() + ".stacktrace";
            // The embedded newline plus println's own line break leave a blank line under the
            // heading.
            writer.println("CRASH REPORT\n");
            try {
                // If the lookup fails, only the Application block is skipped and the rest of the
                // report is still written.
                PackageInfo pi = sAppContext.getPackageManager().getPackageInfo(
                        sAppContext.getPackageName(), 0);
                writer.println("Application:");
                writer.printf("Package: %s\nVersion Name:%s\nVersion Code: %d\n\n",
                        pi.packageName, pi.versionName, pi.versionCode);
            } catch (PackageManager.NameNotFoundException ex) {
                // Should not happen, we're uncrashable
            }

            if (e.getMessage() != null && e.getMessage().length() != 0)
                writer.printf("Reason: %s\n", e.getMessage());

            // Only this throwable's own frames are written, one per line; its causes are not
            // included.
            StackTraceElement[] stack = e.getStackTrace();
            if (stack.length > 0) {
                writer.println("Stack Trace:");
                for (int i = 0; i < stack.length; i++) {
                    writer.println(stack[i]);

                }

            }
            System.out.println("====== testing report" + stacktrace.toString());

            // execute returns as soon as the task is queued, so this does not wait for the upload.
            sendToServer(stacktrace.toString(), filename);
        } catch (Throwable ignored) {
            try {
                // Any failure while building or starting the report ends up here, so reporting
                // problems don't replace the original crash. The nested try covers a failing
                // logger too.
                Log.e(TAG, "Error reporting crash", ignored);
            } catch (Throwable reallyIgnore) {
                // If even logging fails, just give up.
            }
        }
        // Runs whether the report was started or failed, so the previous handler still processes
        // the crash.
        defaultUEH.uncaughtException(t, e);
    }

    /**
     * Looks up this package's ApplicationInfo and returns its label cast to String, or "Unknown"
     * when the lookup fails.
     */
    public String getAppLable(Context pContext) {
        PackageManager lPackageManager = pContext.getPackageManager();
        ApplicationInfo lApplicationInfo = null;
        try {
            lApplicationInfo = lPackageManager.getApplicationInfo(
                    pContext.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) ((lApplicationInfo != null) ? lPackageManager
                .getApplicationLabel(lApplicationInfo) : "Unknown");
    }

    // this method is used for sending crash report to the server
    @SuppressWarnings("unchecked")
    private void sendToServer(String crashreport, String filename) {

        AsyncTaskClass async = new AsyncTaskClass(crashreport, filename,
                getAppLable(activity));
        async.execute("");

    }

    /**
     * Non-static inner class, so doInBackground reads deviceInfo and appInfo from the enclosing
     * handler.
     */
    public class AsyncTaskClass extends AsyncTask<String, String, InputStream> {

        String stacktrace, applicationName;
        final String filename;
        /**
         * Stays null if the request fails before a response arrives, and that null is what
         * doInBackground returns.
         */
        InputStream is = null;

        AsyncTaskClass(String stacktrace, String filename, String ApplicationName) {
            this.applicationName = ApplicationName;
            this.stacktrace = stacktrace;
            this.filename = filename;
        }

        @Override
        protected InputStream doInBackground(String... arg0) {

			/* Defining the HttpClient */
            String MAIN_BASE_URL = HomeActivity.baseUrl;

            String postUrl = MAIN_BASE_URL + "/webservices/Appypie.php";


            System.out.println("===== postUrl : " + postUrl);

            HttpClient httpclient = new DefaultHttpClient();

			/* Defining the HttpPost */
            HttpPost httppost = new HttpPost(postUrl);

            System.out.println("===== deviceInfo in handler : " + deviceInfo);
            System.out.println("===== appInfo in handler : " + appInfo);

            Log.i("Error", stacktrace);
            try {
                        /* Add your data */
                JSONObject jsonObject = new JSONObject();
                try {
                    // The body has four keys: deviceInfo, appInfo, crashReason holding the full
                    // report text, and method fixed to crashReport. A failing put is only printed,
                    // and the keys added so far are still sent.
                    jsonObject.put("deviceInfo", deviceInfo);
                    jsonObject.put("appInfo", appInfo);
                    jsonObject.put("crashReason", stacktrace);
                    jsonObject.put("method", "crashReport");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                System.out.println("===== json : " + json);
                StringEntity se = new StringEntity(json);
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

				/* Execute HTTP Post Request */
                HttpResponse httpResponse = httpclient.execute(httppost);
                is = httpResponse.getEntity().getContent();

                BufferedReader br = null;
                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    br = new BufferedReader(
                            new InputStreamReader(is));
                    // Lines are joined without separators, so a two-line reply of a and b builds
                    // ab. Each pass prints the text gathered so far.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        String result = sb.toString();
                        System.out.println("==== result result result: " + result);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            // Closing the reader also closes the response stream it wraps.
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (ClientProtocolException e) {
                // Protocol and I/O failures are only printed, so a failed upload never reaches the
                // crash handler's catch.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return is;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // Runs on the main thread with the returned stream and only logs it.
            System.out.println("==== onpostexecute is called : " + result);
            super.onPostExecute(result);
            System.out.println("==== onpostexecute is called : ");
        }
    }
}
