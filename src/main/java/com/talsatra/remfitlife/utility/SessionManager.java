/*
 * Opens the preferences file RemFitLifePref in private mode, so only this app can read it.
 */
package com.talsatra.remfitlife.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's private preferences.
 */
public class SessionManager {
    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences("RemFitLifePref", Context.MODE_PRIVATE);
    }
}
