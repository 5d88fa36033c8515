/*
 * Checks the other-apps list reached from the More tab: the rows shown, search narrowing them to
 * one app, a tap opening that app's store page, and a cleared search restoring all three rows.
 */
package com.talsatra.remfitlife;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTabOtherTalsaTraAppsListTest {

    @Test
    public void listsTheOtherAppsSearchesAndOpensTheTappedOne() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        TestSupport.chooseTab(activity, "tab_more_identifier");
        // This list is not a tab of its own; a button on the More screen opens it, and it then
        // becomes the shown fragment.
        activity.findViewById(R.id.buttonTalsaTraApps).performClick();
        TestSupport.waitForLoad();
        AppTabOtherTalsaTraAppsList apps = (AppTabOtherTalsaTraAppsList) TestSupport.shownScreen(activity);

        // This device type's apps, without this app itself.
        assertEquals("Daily Steps\nSleep Diary\nWater Reminder\n", TestSupport.texts(apps.list));

        apps.editsearch.setText("sleep");
        assertEquals(1, apps.list.getAdapter().getCount());
        assertEquals("Sleep Diary", apps.arraylist.get(0).getTitle());
        apps.list.performItemClick(null, 0, 0);
        AppMainTabActivityTest.assertViewed(activity, "https://play.example.com/apps/sleep-diary");

        apps.editsearch.setText("");
        assertEquals(3, apps.list.getAdapter().getCount());
    }
}
