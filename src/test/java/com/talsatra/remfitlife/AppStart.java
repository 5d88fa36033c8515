/*
 * Runs the app from its launcher entry to its first real screen under Robolectric with native
 * graphics, printing each screen's visible texts and drawing the last one to a PNG. It starts the
 * shared StandInServer through TestSupport, builds whatever activity the manifest's launch intent
 * names, answers any permission prompt that activity raised, advances the main looper past the
 * splash delay, then builds the activity the splash started. The order matters: the splash's next
 * started activity only exists once the looper has been advanced, and the final screen's data only
 * lands after its load dialog closes and the looper runs further.
 */
package com.talsatra.remfitlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: launches the manifest's launcher activity as the launcher would,
 * grants what it asks at the prompt, lets the splash's 3 s pass, follows the intent it starts,
 * prints what the tab screen shows and saves target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class is looked up by name from the launch intent, so this follows whichever
        // launcher activity the manifest declares; setup() carries it through create, start and
        // resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Splash shows:\n" + TestSupport.texts(splash.getWindow().getDecorView()));

        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            System.out.println("Splash asks for: " + String.join(", ", request.requestedPermissions));
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is answered as granted.
            TestSupport.answerPermissionPrompt(splash, new int[request.requestedPermissions.length]);
        }
        // Three seconds of main-looper time lets the splash's delayed start fire without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        TestSupport.waitForLoad();
        // Lets the thumbnails arrive.
        for (int i = 0; i < 20; i++) {
            // Each round sleeps for real so background threads can finish, then advances the
            // looper so what they posted runs on the main thread; 20 rounds give about one second.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        View decor = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // The decor was never laid out by a real window, so it is measured and laid out at the
        // display size by hand before drawing, giving its views non-zero bounds.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        System.out.println(screen.getClass().getSimpleName() + " shows:\n" + TestSupport.texts(decor));

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there; the
        // quality argument has no effect on PNG output.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
