/*
 * Reports whether a package is installed by asking PackageManager for its info: a successful
 * lookup gives true, and NameNotFoundException, thrown for unknown packages, gives false.
 */
package com.brivenia.appypie.libs.ShareOpt;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageLook {
    public static boolean isPackageExisted(Context cont, String targetPackage) {
        PackageManager pm = cont.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
