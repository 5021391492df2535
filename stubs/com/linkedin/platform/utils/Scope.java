// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): the permissions asked for.
package com.linkedin.platform.utils;

import java.util.Arrays;
import java.util.List;

public class Scope {
    public static final String R_BASICPROFILE = "r_basicprofile", W_SHARE = "w_share";
    private final List<String> permissions;

    private Scope(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public static Scope build(String... permissions) {
        return new Scope(permissions);
    }

    @Override
    public String toString() {
        return permissions.toString();
    }
}
