// Stand-in for the crash-reporting SDK's Crashlytics kit (not served by any registry here).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Unlike the real kit, this class has none of its methods.
 */
public class Crashlytics extends Kit {
}
