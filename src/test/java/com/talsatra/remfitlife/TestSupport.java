/*
 * Helpers shared by the Robolectric tests: starting the StandInServer on its fixed port over
 * stubs/data, opening the tab activity, choosing tabs by view tag, reading the fragment in the tab
 * content area, answering permission prompts, waiting for loads and flattening a view tree's
 * visible text. The opening helpers call waitForLoad after each action, so callers see a screen
 * whose data has already arrived.
 */
package com.talsatra.remfitlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/** Starts the stand-in server once, opens the tab screen and waits for its loads. */
class TestSupport {
    /**
     * Stays true for the rest of the JVM, so one server is started and shared by every test class
     * in that run.
     */
    private static boolean serverStarted;

    /**
     * synchronized so two callers cannot both see false and start a second server on the same
     * port.
     */
    static synchronized void startServer() throws Exception {
        if (!serverStarted) {
            StandInServer.start(StandInServer.PORT, new File("stubs/data"));
            serverStarted = true;
        }
    }

    /**
     * Answers the permission prompt that activity opened as the system does: grants what the user
     * allowed and hands the results back.
     */
    static void answerPermissionPrompt(Activity activity, int... grantResults) {
        // The prompt's intent is taken off the started-activity queue, so later
        // getNextStartedActivity calls see only what the app itself starts.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        // Results line up with requestedPermissions by index; a result array shorter than the
        // request grants only the permissions it covers.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grantResults);
        // The answer goes back to the activity as the result of the prompt's intent, carrying the
        // names and results extras the permission result is read from.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer);
    }

    static AppMainTabActivity openTabScreen() throws Exception {
        startServer();
        AppMainTabActivity activity = Robolectric.buildActivity(AppMainTabActivity.class).setup().get();
        waitForLoad();
        return activity;
    }

    static Fragment chooseTab(AppMainTabActivity activity, String tag) throws Exception {
        // Tabs are found by their tag inside the tab bar, so the tag strings the tests pass must
        // match those set on the tab views.
        activity.findViewById(R.id.tab_bar).findViewWithTag(tag).performClick();
        waitForLoad();
        return shownScreen(activity);
    }

    static Fragment shownScreen(AppMainTabActivity activity) {
        // The shown screen is whichever fragment currently sits in the realtabcontent container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Runs the main looper until the latest progress dialog has closed. */
    static void waitForLoad() throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds; each round first runs the queued
        // main-thread work so results posted by background threads can close the dialog. Only the
        // latest dialog is checked, and no dialog at all counts as loaded.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the screen is still loading");
    }

    /** The texts of the shown TextViews under view, one per line. */
    static String texts(View view) {
        // A hidden or gone view adds nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView ends the descent, and so does any subclass such as a Button; a layout
            // with a visible title and a visible date gives the title, a newline, the date, a
            // newline.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
