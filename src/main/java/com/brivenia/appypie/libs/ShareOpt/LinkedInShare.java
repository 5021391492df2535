/*
 * Posts a share to LinkedIn's v1 shares endpoint: SharePost stores the four values in fields,
 * builds the JSON body, then starts a LinkedIn session, and only when authentication succeeds does
 * the callback send the stored body through APIHelper. The fields and shareJsonText are instance
 * state read across these steps, so a second SharePost before the first authenticates replaces the
 * body that callback will post. Outcomes of both authentication and posting are only logged.
 */
package com.brivenia.appypie.libs.ShareOpt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedInShare {
    private static final String shareUrl = "https://api.linkedin.com/v1/people/~/shares";
    Context context;
    String Title, Desc, ImgURL, URL;
    /**
     * Request body; PrepareJSON fills it before authentication starts so it is ready when
     * onAuthSuccess fires.
     */
    String shareJsonText = "null";

    public LinkedInShare(Context cont) {
        context = cont;
    }

    public void SharePost(String Title, String Desc, String URL, String ImgURL) {
        this.Title = Title;
        this.Desc = Desc;
        this.ImgURL = ImgURL;
        this.URL = URL;
        ForwardForPost();
    }

    private void ForwardForPost() {
        PrepareJSON();
        // The context is cast to Activity, so it must be one; buildScope asks for basic profile
        // read and share write permissions.
        LISessionManager.getInstance(context).init((Activity) context, buildScope(), new AuthListener() {
            @Override public void onAuthSuccess() {
                PostValues();
                // Authentication was successful.  You can now do
                // other calls with the SDK.
            }

            @Override public void onAuthError(LIAuthError error) {
                // Handle authentication errors
                Log.e("LinkedInShare", "err " + error);
            }
        }, true);

    }

    private void PostValues() {
        APIHelper apiHelper = APIHelper.getInstance(context);
        apiHelper.postRequest(context, shareUrl, shareJsonText, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse lir) {
                Log.i("LinkedInShare", "Posted successfully");

            }

            @Override
            public void onApiError(LIApiError LIApiError) {
                Log.e("LinkedInShare", "err " + LIApiError);

            }
        });
    }

    private void PrepareJSON() {
        // Title, Desc, URL and ImgURL are inserted as quoted, escaped JSON strings.
        shareJsonText = "{ \n" +
                "   \"comment\":\"\"," +
                "   \"visibility\":{" +
                "       \"code\":\"anyone\"" +
                "   }," +
                "   \"content\":{" +
                "       \"title\":" + JSONObject.quote(Title) + "," +
                "      \"description\":" + JSONObject.quote(Desc) + "," +
                "      \"submitted-url\":" + JSONObject.quote(URL) + "," +
                "      \"submitted-image-url\":" + JSONObject.quote(ImgURL) +
                "   }" +
                "}";

        // Parses the text back and logs the title as a well-formedness check; on JSONException the
        // trace is printed and shareJsonText still holds the text that failed to parse.
        try {
            JSONObject jsonObj = new JSONObject(shareJsonText);
            String titledg = jsonObj.getJSONObject("content").getString("title");
            Log.i("LinkedInShare", "titledg " + titledg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE);
    }
}
