package com.brivenia.appypie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class manages Android Runtime permissions in Appypie App.
 */
public class PermissionManager {

    /**
     * Pending request state. Each call overwrites only its own fields and nothing clears them, so
     * an earlier request's values stay set until replaced.
     */
    private List<Map<String, String>> Extras;
    private Class className;
    private Context context;
    private String ContentType;
    private String action;
    private Uri uri;
    private String[] permisionarray;
    private String SuccessCallback;

    /**
     * Constructor.
     * @param context current context
     */
    public PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Request permissions up on success function call of mobile website.
     *
     * @param permisianarrays permissions to be requested
     * @param PermissionCode  permission code to be checked
     * @param Successfunction success function to be completed
     */
    void requestPermission(String[] permisianarrays, int PermissionCode, String Successfunction) {
        // Must be stored before getPermission, which may call OpenJSPage at once when every
        // permission is already granted.
        SuccessCallback = Successfunction;
        this.permisionarray = permisianarrays;
        getPermission(permisionarray, PermissionCode);
    }

    /**
     * Starts Activity upon successful permission granting.
     *
     * @param permissions    permission to be requested
     * @param PermissionCode permission code to be checked
     * @param action         Activity Intent Action
     * @param Uri            Uri of system activity
     */
    void startActivity(String[] permissions, int PermissionCode, String action, Uri Uri) {
        // Assigned before getPermission because executeAction can run synchronously, before this
        // method returns.
        this.action = action;
        uri = Uri;
        permisionarray = permissions;
        getPermission(permisionarray, PermissionCode);
    }

    /**
     * Starts a functionality upon successful Permission Granting.
     * @param permissions permission to be requested
     * @param PermissionCode permission Code to be checked.
     */
    public void startFunction(String[] permissions, int PermissionCode) {
        // The permissions are not stored here, so isAllPermitted still checks the previous
        // request's array.
        getPermission(permissions, PermissionCode);
    }

    /**
     * Starts Activity upon successfull permission granting.
     *
     * @param permissions    permission to be requested
     * @param PermissionCode permission code to be checked
     * @param action         Activity Intent Action
     * @param ContentType    content type to be intented in Activity call
     */
    void startActivity(String[] permissions, int PermissionCode, String action, String ContentType) {
        this.action = action;
        this.ContentType = ContentType;
        permisionarray = permissions;
        getPermission(permisionarray, PermissionCode);
    }

    /**
     * Starts Activity with Extras upon successful permission granting.
     *
     * @param permissions    permission to be requested
     * @param PermissionCode permission code to be checked
     * @param action         Activity Intent Action
     * @param Extras         Extras to be sent along with Activity call
     */
    void startActivity(String[] permissions, int PermissionCode, String action, Uri Uri, List<Map<String, String>> Extras) {
        this.action = action;
        uri = Uri;
        this.Extras = Extras;
        permisionarray = permissions;
        getPermission(permisionarray, PermissionCode);
    }

    /**
     * Starts New Activity
     *
     * @param permissions    permission to be requested
     * @param PermissionCode permission code to be checked
     * @param className      Class to be called
     * @param Extras         Extras to be passed to the new Activity
     */
    void startActivity(String[] permissions, int PermissionCode, Class className, List<Map<String, String>> Extras) {
        this.className = className;
        this.Extras = Extras;
        permisionarray = permissions;
        getPermission(permisionarray, PermissionCode);
    }

    /**
     * Opens the Activity
     */
    public void executePage() {
        // Relies on className from the Class-based startActivity overload.
        Intent in = new Intent(context, className);
        in = setIntentvalues(in, Extras);
        // Resolving first avoids an ActivityNotFoundException when no activity matches.
        if (in.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(in);
        } else {
            Log.i("PermissionManager", "Class not found...");
        }
    }

    /**
     * Opens this app's system settings page. A null activity returns without doing anything.
     */
    public static void startInstalledAppDetailsActivity(final Activity context) {
        if (context == null) {
            return;
        }

        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the settings screen start in its own task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        }
    }

    /**
     * Only the permissions not yet granted are requested. When none are missing, the code picks
     * the follow-up action, and a code matching none of the three constants does nothing.
     */
    private void getPermission(String[] permisionarray, int PermissionCode) {
        ArrayList<String> missingPermission = new ArrayList<>();
        for (String sPermission : permisionarray) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, sPermission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missingPermission.add(sPermission);
            }
        }

        if (!missingPermission.isEmpty()) {
            String[] permissions = new String[missingPermission.size()];
            missingPermission.toArray(permissions);

            Log.e("PermissionManager", "Permission denied : " + missingPermission);
            // Context must be an Activity, or the cast throws. The outcome comes back through that
            // Activity's permission result callback with the same code.
            ActivityCompat.requestPermissions((Activity) context, permissions, PermissionCode);
        } else {
            if (PermissionCode == HomeActivity.PERMISSIONS_REQUEST_ACTION)
                executeAction();
            else if (PermissionCode == HomeActivity.PERMISSIONS_REQUEST_PAGES)
                executePage();
            else if (PermissionCode == HomeActivity.PERMISSIONS_JS_REQUEST)
                OpenJSPage();
        }
    }

    private void OpenJSPage() {
        Log.i("permisionarray", "permisionarray" + SuccessCallback);
        if (HomeActivity.cordovaWebView != null)
            HomeActivity.cordovaWebView.loadUrl("javascript:" + SuccessCallback + "()");
    }

    /**
     * Launches Activities
     */
    public void executeAction() {
        Intent intent = new Intent();
        if (action != null)
            intent.setAction(action);

        if (uri != null)
            intent.setData(uri);

        // Intent.setType clears any data set above, so with both uri and ContentType only the type
        // remains.
        if (ContentType != null)
            intent.setType(ContentType);

        intent = setIntentvalues(intent, Extras);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Maps are applied in list order, so a repeated key keeps the last value. For example,
     * [{a=1},{a=2}] yields a=2. A null list leaves the intent unchanged.
     */
    private Intent setIntentvalues(Intent in, List<Map<String, String>> Extras) {
        if (Extras != null) {
            final int extraListSize = Extras.size();
            for (int i = 0; i < extraListSize; i++) {
                Map<String, String> entry = Extras.get(i);
                for (Map.Entry<String, String> mapEntry : entry.entrySet()) {
                    Log.i("keyvalue", "key: " + mapEntry.getKey() + "value: " + mapEntry.getValue());
                    in.putExtra(mapEntry.getKey(), mapEntry.getValue());
                }
            }
        }
        return in;
    }

    /**
     * This method checks if all the requested permission is granted for this app.
     *
     */
    public boolean isPermissionGranted(String permission[]) {
        // Returns true only when every listed permission is granted, and an empty array yields
        // true.
        boolean result = false;
        final ArrayList<String> missingPermission = new ArrayList<>();
        for (String sPermission : permission) {
            final int permissionCheck = ContextCompat.checkSelfPermission(context, sPermission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missingPermission.add(sPermission);
            }
        }

        if (missingPermission.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * This method displays a snackbar to ask for permission.
     *
     * @param message Rationale for asking permission.
     */
    public void askPermission(final String message) {
        // Needs an Activity context, since the snackbar attaches to its content root. The OK
        // action opens the app settings page.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG)
                .setAction(context.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionManager.startInstalledAppDetailsActivity((Activity) context);
                    }
                }).show();
    }

    /**
     * This method displays a snackbar to ask for permission.
     */
    public void askPermission() {
        if (context != null)
            askPermission(context.getString(R.string.permission_denied));
    }

    /**
     * Checks the array saved by the last requestPermission or startActivity call. A null array
     * yields true.
     */
    public boolean isAllPermitted() {
        boolean result = false;
        final ArrayList<String> missingPermission = new ArrayList<>();
        if (permisionarray != null) {
            for (String sPermission : permisionarray) {
                final int permissionCheck = ContextCompat.checkSelfPermission(context, sPermission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    missingPermission.add(sPermission);
                }
            }
        }

        if (missingPermission.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * Any denied entry gives false, and an empty array gives true.
     */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
