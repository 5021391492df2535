package com.brivenia.appypie;

/** Compile-time constants from the application manifest. */
public final class Manifest
{
    // permissions
    public static final class permission
    {
        /**
         * Fully qualified permission name, prefixed with the application package.
         */
        public static final String C2D_MESSAGE = "com.brivenia.appypie.permission.C2D_MESSAGE";
    }
}
