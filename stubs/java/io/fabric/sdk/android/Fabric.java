// Stand-in for the crash-reporting SDK's Fabric (not served by any registry here): with() starts
// nothing and no report is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Unlike the real one, this returns a new object on each call and ignores the context and
     * kits.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
