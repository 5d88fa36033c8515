/*
 * Checks the splash's permission handling and its timed hand-off to the tab screen. Each test
 * grants permissions through the shadow application, builds the splash and, where it prompts,
 * answers through TestSupport.answerPermissionPrompt. The shared check then steps the main looper
 * in two parts to show the tab screen starts at three seconds and not before. A denial leads
 * either to a fresh prompt or, once the system would no longer show a rationale, to the splash
 * staying open with nothing started.
 */
package com.talsatra.remfitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The six permissions whose results the splash acts on; its prompt asks for seven, and the
     * seventh is not among these.
     */
    private static final String[] CHECKED = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void assertOpensTabScreenAfterThreeSeconds(SplashActivity splash) {
        // At 2.9 s nothing has started; 100 ms more reaches 3 s, when the tab screen is started
        // and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(AppMainTabActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allSixGrantedShowsVersionThenOpensTabScreen() {
        // With all six already granted the splash raises no prompt at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CHECKED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("Version: 1.0", ((TextView) splash.findViewById(R.id.textView)).getText().toString());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertOpensTabScreenAfterThreeSeconds(splash);
    }

    @Test
    public void grantedAtThePromptOpensTabScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(7, request.requestedPermissions.length);
        // With seven requested and six checked, containsAll proves all six are asked for, in any
        // order.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(CHECKED)));

        // The seventh result is not looked at.
        TestSupport.answerPermissionPrompt(splash, 0, 0, 0, 0, 0, 0, PackageManager.PERMISSION_DENIED);
        assertOpensTabScreenAfterThreeSeconds(splash);
    }

    @Test
    public void aDenialAsksAgainUntilTheUserSaysNotToAskAndStaysOnTheSplash() {
        // Granting just one of the six still leaves others missing, so the splash prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();

        // After a plain denial the system would prompt again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        TestSupport.answerPermissionPrompt(splash, 0, 0, 0, 0, PackageManager.PERMISSION_DENIED, 0, 0);
        // The assignment inside assertNotSame keeps the new request for the next check, while the
        // comparison proves a fresh prompt replaced the old one.
        assertNotSame(request, request = shadowOf(splash).getLastRequestedPermission());

        // After "don't ask again" it would answer at once, so asking again would loop.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        TestSupport.answerPermissionPrompt(splash, 0, 0, 0, 0, PackageManager.PERMISSION_DENIED, 0, 0);
        // assertSame proves this denial raised no new prompt.
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        // Five seconds is past the splash's three-second delay, yet nothing starts and the splash
        // stays open.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
