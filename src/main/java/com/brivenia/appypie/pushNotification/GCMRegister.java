/*
 * Fetches the GCM device token in the background, reusing the one cached in the "Appypie"
 * preferences and asking InstanceID for a new one only when the cache is empty. onPreExecute opens
 * the preferences before doInBackground reads them. onPostExecute writes the result back and hands
 * it to the listener if one is set.
 */
package com.brivenia.appypie.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.brivenia.appypie.OntaskCompleted;
import com.brivenia.appypie.R;

import java.io.IOException;

public class GCMRegister extends AsyncTask<String,String,String> {
    private Context context;
    public OntaskCompleted Listener=null;
    private String id="";
    private SharedPreferences sp;

    public GCMRegister(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sp = context.getSharedPreferences("Appypie", Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... params) {

        id=sp.getString("gcmDeviceAccessToken", "");

        InstanceID instanceID = InstanceID.getInstance(context);

        if("".equals(id)) {
            try {
                // On an IOException the id stays empty, so an empty token is stored and reported
                // to the listener.
                id = instanceID.getToken(context.getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    @Override
    protected void onPostExecute(String s) {

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("gcmDeviceAccessToken",s);
        editor.commit();
        Log.i("GCMPushReceiverService",s);

        if (Listener != null) {
            Listener.SyntaskResult(s);
        }

    }
}
