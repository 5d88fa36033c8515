/*
 * Robolectric tests of the tab screen. They check the first screen of each tab, the per-tab back
 * stacks with back handling, and the links and mail started from the More tab. The tests drive the
 * activity through TestSupport helpers and read started intents from the activity's shadow.
 */
package com.talsatra.remfitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMainTabActivityTest {

    @Test
    public void eachTabShowsItsFirstScreen() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        assertTrue(TestSupport.shownScreen(activity) instanceof AppTabEventListFragment);

        // Choosing the TV and Life tabs also sets AppConstants.LIFE_OR_TV, which the asserts right
        // after each choice check.
        assertTrue(TestSupport.chooseTab(activity, "tab_video_tv_identifier") instanceof AppTabVideoListFragment);
        assertEquals("TV", AppConstants.LIFE_OR_TV);
        assertTrue(TestSupport.chooseTab(activity, "tab_video_life_identifier") instanceof AppTabVideoListFragment);
        assertEquals("Life", AppConstants.LIFE_OR_TV);
        assertTrue(TestSupport.chooseTab(activity, "tab_blog_identifier") instanceof AppTabBlogListFragment);
        assertTrue(TestSupport.chooseTab(activity, "tab_more_identifier") instanceof AppTabMoreFragment);
    }

    @Test
    public void eachTabKeepsItsStackAndBackPopsIt() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        Fragment more = TestSupport.chooseTab(activity, "tab_more_identifier");
        activity.findViewById(R.id.buttonTalsaTraApps).performClick();
        TestSupport.waitForLoad();
        Fragment otherApps = TestSupport.shownScreen(activity);
        assertTrue(otherApps instanceof AppTabOtherTalsaTraAppsList);

        // Switching away and back must show the same AppTabOtherTalsaTraAppsList object, because
        // setCurrentTab reuses the top of the More stack instead of making a new screen.
        TestSupport.chooseTab(activity, "tab_event_identifier");
        assertSame(otherApps, TestSupport.chooseTab(activity, "tab_more_identifier"));

        // The first back pops the More stack to its first screen. The second back finds one screen
        // left and lets the activity finish.
        activity.onBackPressed();
        TestSupport.waitForLoad();
        assertSame(more, TestSupport.shownScreen(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreTabOpensPagesAndMail() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        TestSupport.chooseTab(activity, "tab_more_identifier");

        activity.findViewById(R.id.buttonFacebook).performClick();
        // Each link button must start an ACTION_VIEW intent for its page's address;
        // getNextStartedActivity returns the intents in the order they were started.
        assertViewed(activity, "https://www.facebook.com/samplebrand");
        activity.findViewById(R.id.buttonTwitter).performClick();
        assertViewed(activity, "https://twitter.com/samplebrand");
        activity.findViewById(R.id.buttonInstagram).performClick();
        assertViewed(activity, "https://instagram.com/samplebrand");

        activity.findViewById(R.id.buttonGmail).performClick();
        // The mail button gives a SENDTO intent with a bare mailto: address, so the subject and
        // text come from extras.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Rem-Fit Life", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("share Rem-Fit Life App", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void assertViewed(AppMainTabActivity activity, String uri) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
