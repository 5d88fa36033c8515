// Stand-in for the push-messaging client GCMRegistrar (not served by any registry here). It checks
// what it can on this device and logs a registration; no push service is reached.
package com.google.android.gcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /**
     * Unlike the real one, this skips the check for the Google Services Framework package.
     */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
    }

    /** Throws when the manifest does not declare the app's C2D_MESSAGE permission. */
    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    public static void register(Context context, String... senderIds) {
        Log.i("GCMRegistrar", "register " + context.getPackageName() + " for " + TextUtils.join(",", senderIds));
    }
}
