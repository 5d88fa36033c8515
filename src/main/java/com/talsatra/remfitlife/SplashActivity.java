/*
 * Shows a splash screen with the app version, then moves on to AppMainTabActivity after a fixed
 * delay. onCreate builds the screen and calls callNextPageMethod. On Android 6.0 and later that
 * goes through verifyLocationPermissions, which either goes straight to gotoNextPage or asks the
 * system for permissions. The answer comes back through onRequestPermissionsResult, which either
 * proceeds or asks again. gotoNextPage fills the static deviceID, runs the GCM checks and posts a
 * delayed task that may register for push messages, then starts the main screen and finishes this
 * one.
 */
package com.talsatra.remfitlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gcm.GCMRegistrar;
import com.talsatra.remfitlife.utility.ConnectionDetector;
import com.talsatra.remfitlife.utility.SessionManager;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    TextView tv;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_ = 1;
    SessionManager sessionManager;
    /**
     * Static and visible to the package, so it outlives this activity; it is set in gotoNextPage
     * before the main screen starts.
     */
    protected static String deviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_splash);
        tv = (TextView) findViewById(R.id.textView);
        Typeface fontHalveticaRegular = Typeface.createFromAsset(getAssets(), "Helvetica_Regular.ttf");
        tv.setTypeface(fontHalveticaRegular);

        PackageManager manager = this.getPackageManager();
        PackageInfo pInfo;
        try {
            // If the lookup fails, the version label keeps its layout text.
            pInfo = manager.getPackageInfo(this.getPackageName(), 0);
            tv.setText("Version: " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        sessionManager = new SessionManager(getApplicationContext());
        // Every path to the next screen starts here.
        callNextPageMethod();
    }

    /**
     * Returns true only when all six checked permissions are already granted. Otherwise it starts
     * an asynchronous request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean verifyLocationPermissions(Activity activity) {
        boolean check_permission = false;
        int permission1 = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);

        int permission2 = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        int permission3 = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        int permission4 = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_CALENDAR);

        int permission5 = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.READ_PHONE_STATE);

        int permission6 = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean check1 = false;
        boolean check2 = false;
        boolean check3 = false;
        boolean check4 = false;
        boolean check5 = false;
        boolean check6 = false;

        if (permission1 == PackageManager.PERMISSION_GRANTED)
            check1 = true;

        if (permission2 == PackageManager.PERMISSION_GRANTED)
            check2 = true;

        if (permission3 == PackageManager.PERMISSION_GRANTED)
            check3 = true;

        if (permission4 == PackageManager.PERMISSION_GRANTED)
            check4 = true;

        if (permission5 == PackageManager.PERMISSION_GRANTED)
            check5 = true;

        if (permission6 == PackageManager.PERMISSION_GRANTED)
            check6 = true;


        if (!check1 || !check2 || !check3 || !check4 || !check5 || !check6) {

            // The request lists a seventh entry after the six checked above. Results are read by
            // position, so the first six must stay in this order to match grantResults indices 0
            // to 5.
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_CALENDAR,
                            android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                    },
                    MY_PERMISSIONS_REQUEST_);
            check_permission = false;
        }
        else {
            check_permission = true;
        }

        return check_permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_:
            {
                // Only the first six results decide; the result for the seventh requested entry is
                // not checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED
                        && grantResults[4] == PackageManager.PERMISSION_GRANTED
                        && grantResults[5] == PackageManager.PERMISSION_GRANTED) {
                    gotoNextPage();
                }

                else {
                    // A denial asks again right away, so the splash stays until every permission
                    // is granted. After "don't ask again" the system answers at once without a
                    // prompt, so no request is made: asking would loop.
                    for (int i = 0; i <= 5 && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                            return;
                    }
                    // Its return value is ignored because the answer comes back through this same
                    // callback.
                    verifyLocationPermissions(SplashActivity.this);
                }
                return;
            }
        }
    }

    public void callNextPageMethod() {
        // Below 6.0, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager  manager = ( LocationManager )getSystemService( Context.LOCATION_SERVICE );
            // The GPS state is only printed and does not change the flow.
            System.out.println("===Location==>"+manager.isProviderEnabled(LocationManager.GPS_PROVIDER));

            if (verifyLocationPermissions(SplashActivity.this)) {
                gotoNextPage();
            }
        } else {
            gotoNextPage();
        }
    }

    public void gotoNextPage(){

        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // This call needs READ_PHONE_STATE, and on 6.0 and later this method is only reached once
        // that permission has been granted. When no device id comes back, the ANDROID_ID setting
        // is used instead.
        deviceID = tm.getDeviceId();
        if(deviceID == null)
        {
            deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);

        // The Handler binds to the calling thread's looper, which is the main thread on both call
        // paths, so the task runs on the UI thread after SPLASH_TIME_OUT, 3000 ms. Each call posts
        // its own task.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                // Not when the user has already left the splash with back
                if (isFinishing())
                    return;

                ConnectionDetector cd = new ConnectionDetector(SplashActivity.this);
                // Push registration is tried only when online; the main screen opens either way.
                if(cd.isConnectingToInternet()) {
                    GCMRegistrar.register(SplashActivity.this, "YOUR_GCM_SENDER_ID");
                }

                // Finishing afterwards removes the splash from the back stack, so pressing back on
                // the main screen does not return here.
                Intent i = new Intent(SplashActivity.this, AppMainTabActivity.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }


}
