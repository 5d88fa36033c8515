/*
 * Checks the blog tab against the served data: the row count and first row, the search box
 * narrowing the list, and a tap opening that post in the shared details screen with just its
 * title, date and body.
 */
package com.talsatra.remfitlife;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTabBlogListFragmentTest {

    @Test
    public void listsThePostsSearchesAndOpensThePostAlone() throws Exception {
        AppMainTabActivity activity = TestSupport.openTabScreen();
        AppTabBlogListFragment blog = (AppTabBlogListFragment) TestSupport.chooseTab(activity, "tab_blog_identifier");
        assertEquals(4, blog.list.getAdapter().getCount());
        assertEquals("Five habits for better sleep\n2026-11-28\n",
                TestSupport.texts(blog.list.getAdapter().getView(0, null, blog.list)));

        // The count is checked right after setText, so the search has to filter as the text
        // changes, with no load to wait for.
        blog.editsearch.setText("rest");
        assertEquals(1, blog.list.getAdapter().getCount());
        blog.list.performItemClick(null, 0, 0);
        TestSupport.waitForLoad();

        // The post shows no time, address or images.
        AppTabEventDetailsFragment post = (AppTabEventDetailsFragment) TestSupport.shownScreen(activity);
        assertEquals("Why rest days matter\nNov 14, 2026\nMuscles grow while they recover. Plan one or two easy "
                + "days a week and listen to your body.\n", TestSupport.texts(post.getView()));
    }
}
