/*
 * Exercises the two video tabs, their details screens, the share sheet and the player. Tests open
 * the tab screen through TestSupport, choose a video tab by its tag, and read or tap rows through
 * the adapter's getView, since the list is never laid out. openFirstVideo taps the first row's
 * thumbnail and returns whatever fragment then fills the tab area; openShareSheet and press reach
 * the action sheet by its fragment tag and its button text. One test holds the serial AsyncTask
 * executor with a latch so the screen rotates while the details are still loading.
 */
package com.talsatra.remfitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsatra.remfitlife.utility.ActionSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest {

    private static String firstRow(AppTabVideoListFragment videos) {
        // A fresh row view for position 0 from the adapter, flattened to its visible texts, so the
        // list itself need not be laid out.
        return TestSupport.texts(videos.list.getAdapter().getView(0, null, videos.list));
    }

    private static Fragment openFirstVideo(AppMainTabActivity activity, String tab) throws Exception {
        AppTabVideoListFragment videos = (AppTabVideoListFragment) TestSupport.chooseTab(activity, tab);
        // The tap lands on the thumbnail inside the row, not on the list item, so it is the
        // thumbnail's own click listener that opens the details.
        videos.list.getAdapter().getView(0, null, videos.list).findViewById(R.id.thumbnail).performClick();
        TestSupport.waitForLoad();
        return TestSupport.shownScreen(activity);
    }

    private static ActionSheet openShareSheet(AppMainTabActivity activity) throws Exception {
        activity.imageViewShare.performClick();
        TestSupport.waitForLoad();
        // Looked up by its tag each time, so this returns null once the sheet has been dismissed.
        return (ActionSheet) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
    }

    private static void press(ActionSheet sheet, String title) throws Exception {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively and by substring, and the first view
        // found is the one pressed.
        sheet.getView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestSupport.waitForLoad();
    }

    @Test
    public void eachVideoTabListsItsChannelNewestFirstWithSearch() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        AppTabVideoListFragment tv = (AppTabVideoListFragment) TestSupport.chooseTab(activity, "tab_video_tv_identifier");
        // The row text is title, duration, views and likes, newest video first.
        assertEquals(4, tv.list.getAdapter().getCount());
        assertEquals("Northwind TV: Stretch Break\n0:45\n2210 Views\n87 Likes\n", firstRow(tv));
        tv.editsearch.setText("yoga");
        assertEquals(1, tv.list.getAdapter().getCount());
        assertEquals("Northwind TV: One Hour Yoga Flow\n1:02:03\n40211 Views\n1288 Likes\n", firstRow(tv));

        AppTabVideoListFragment life = (AppTabVideoListFragment) TestSupport.chooseTab(activity, "tab_video_life_identifier");
        assertEquals(3, life.list.getAdapter().getCount());
        assertEquals("Rem-Fit Life: Morning Routine\n8:30\n5120 Views\n198 Likes\n", firstRow(life));
    }

    @Test
    public void aThumbnailTapOpensThatVideosDetails() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        VideoDetailsFragmentTv tv = (VideoDetailsFragmentTv) openFirstVideo(activity, "tab_video_tv_identifier");
        assertEquals("Northwind TV: Stretch Break\nPosted on Dec 01, 2026\n0:45\n87 Likes\n2210 Views\n"
                + "Description\nA short stretch to do at your desk.\n", TestSupport.texts(tv.getView()));
        assertEquals(View.VISIBLE, activity.imageViewShare.getVisibility());

        VideoDetailsFragmentLife life = (VideoDetailsFragmentLife) openFirstVideo(activity, "tab_video_life_identifier");
        assertEquals("Rem-Fit Life: Morning Routine\nPosted on Nov 25, 2026\n8:30\n198 Likes\n5120 Views\n"
                + "Description\nHow we start a healthy day.\n", TestSupport.texts(life.getView()));
    }

    @Test
    public void aVideoTheServerDoesNotHaveLeavesItsFieldsEmptyAndSaysSo() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        // The chained assignment gives both static video ids the same value, one the server does
        // not have.
        AppConstants.VideoIdForTV = AppConstants.VideoIdForLife = "removedVid";
        for (BaseFragment details : new BaseFragment[] {new VideoDetailsFragmentTv(), new VideoDetailsFragmentLife()}) {
            // The toast is reset each pass so the second fragment has to raise its own.
            ShadowToast.reset();
            // Each details fragment is pushed straight onto the event tab's stack, without going
            // through a video list.
            activity.pushFragments("tab_event_identifier", details, false, true);
            TestSupport.waitForLoad();
            // Five empty lines for title, date, duration, likes and views, then the fixed
            // Description label and an empty body.
            assertEquals("\n\n\n\n\nDescription\n\n", TestSupport.texts(details.getView()));
            assertEquals("Video details are not available.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rotatingWhileTheDetailsLoadNeitherCrashesNorLeavesTheirDialog() throws Exception {
        TestSupport.startServer();
        // Kept as a controller, not just the activity, so recreate() can rebuild the activity as a
        // configuration change does.
        ActivityController<AppMainTabActivity> controller = Robolectric.buildActivity(AppMainTabActivity.class).setup();
        TestSupport.waitForLoad();
        for (String tab : new String[] {"tab_video_tv_identifier", "tab_video_life_identifier"}) {
            AppTabVideoListFragment videos = (AppTabVideoListFragment) TestSupport.chooseTab(controller.get(), tab);
            // The details load waits behind this one until the screen has been rotated.
            CountDownLatch rotated = new CountDownLatch(1);
            // The serial executor runs one task at a time, so a task queued after this one cannot
            // start until countDown runs.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    rotated.await();
                } catch (InterruptedException e) {
                }
            });
            videos.list.getAdapter().getView(0, null, videos.list).findViewById(R.id.thumbnail).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The title view is taken from the fragment before rotation, and the loop below waits
            // for the released load to fill it.
            TextView title = (TextView) TestSupport.shownScreen(controller.get()).getView().findViewById(R.id.tv_title);
            Dialog loading = ShadowDialog.getLatestDialog();

            // The activity is rebuilt while the load is held; only then is the latch released, so
            // the load finishes after the rotation.
            controller.recreate();
            rotated.countDown();
            // The dialog shown before the rotation must already be closed.
            assertFalse(loading.isShowing());
            // Polls up to ten seconds for the title to fill in, running the main looper each round
            // so posted results apply.
            for (int i = 0; i < 500 && title.length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(title.length() > 0);
        }
    }

    @Test
    public void theShareSheetHandsTheMessageOnAndCancelOrOutsideCloseIt() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        openFirstVideo(activity, "tab_video_tv_identifier");
        ActionSheet sheet = openShareSheet(activity);
        assertEquals("Facebook\nTwitter\nGmail\nCancel\n", TestSupport.texts(sheet.getView()));
        press(sheet, "Twitter");
        // The share goes out as a chooser wrapping the send intent, which is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check http://www.youtube.com/embed/tvVid00004 video out form the Northwind TV YouTube "
                + "Channel. #Northwind", share.getStringExtra(Intent.EXTRA_TEXT));
        // Pressing a sheet button also dismisses the sheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("actionSheet"));

        press(openShareSheet(activity), "Cancel");
        // Clicking the sheet's root view, outside its buttons, closes the sheet too, and neither
        // this nor Cancel starts an intent.
        openShareSheet(activity).getView().performClick();
        TestSupport.waitForLoad();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("actionSheet"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        openFirstVideo(activity, "tab_video_life_identifier");
        press(openShareSheet(activity), "Gmail");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Gmail uses ACTION_SENDTO with a fixed subject rather than a chooser, and its body holds
        // the embed link of the Life tab's first video.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("REM-Fit Life", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/embed/lifeVid0001 "));
    }

    @Test
    public void theDetailsThumbnailPlaysTheVideo() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        ((VideoDetailsFragmentTv) openFirstVideo(activity, "tab_video_tv_identifier")).img_thumbnail.performClick();
        TestSupport.waitForLoad();
        // The player fragment's root view is the WebView itself; its shadow records the last URL
        // loaded, the tapped video's embed link, with JavaScript enabled.
        WebView player = (WebView) TestSupport.shownScreen(activity).getView();
        assertTrue(TestSupport.shownScreen(activity) instanceof VideoFragmentTV);
        assertEquals("https://www.youtube.com/embed/tvVid00004", shadowOf(player).getLastLoadedUrl());
        assertTrue(player.getSettings().getJavaScriptEnabled());

        ((VideoDetailsFragmentLife) openFirstVideo(activity, "tab_video_life_identifier")).img_thumbnail.performClick();
        TestSupport.waitForLoad();
        assertTrue(TestSupport.shownScreen(activity) instanceof VideoFragmentLife);
        player = (WebView) TestSupport.shownScreen(activity).getView();
        assertEquals("https://www.youtube.com/embed/lifeVid0001", shadowOf(player).getLastLoadedUrl());
    }
}
