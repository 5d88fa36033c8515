/*
 * Holds the app's own permission names as string constants, grouped under a nested permission
 * class.
 */
package com.talsatra.remfitlife;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talsatra.remfitlife.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.talsatra.remfitlife.permission.MAPS_RECEIVE";
    }
}
