/*
 * Holds permission name strings as constants for code to reference.
 */
package com.galnoto.niuniu;

public final class Manifest {
    public static final class permission
    {
        public static final String DELETE_PACKAGES = "android.permission.DELETE_PACKAGES";
        public static final String JPUSH_MESSAGE = "com.example.shop.permission.JPUSH_MESSAGE";
    }
}
