/*
 * Exercises the events tab: paging on scroll and on pull-to-refresh up to the server's total, the
 * completed and future filter buttons, title search, the notes shown for an empty result, the
 * offline toast, and the details screen with its map link. Each test opens a fresh tab screen
 * through TestSupport, whose server reads stubs/data, then drives the fragment's widgets and waits
 * for the load dialog to close before checking. Page reads run on other threads, so some checks
 * poll in real time before waitForLoad lets the results reach the list on the main looper.
 */
package com.talsatra.remfitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talsatra.remfitlife.utility.ListRowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppTabEventListFragmentTest {

    /**
     * The events fragment is the one showing as soon as the tab screen opens, so no tab has to be
     * chosen.
     */
    private static AppTabEventListFragment openEvents() throws Exception {
        return (AppTabEventListFragment) TestSupport.shownScreen(TestSupport.openTabScreen());
    }

    /**
     * Counts the adapter's rows, which are what the list shows; arraylist can run ahead of these
     * while a page is still on its way.
     */
    private static int rows(AppTabEventListFragment events) {
        return events.list.getAdapter().getCount();
    }

    /** Lays the whole list out, so its last row is visible, and reports the scroll's end. */
    private static void scrollToEnd(ListView list) throws Exception {
        // A list 100000 px tall fits every row, so the last visible position is the last row and
        // the listener sees the end reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100000);
        // No real gesture runs here, so the scroll listener is pulled from AbsListView's private
        // field by reflection and called with SCROLL_STATE_IDLE, as at the end of a fling.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagesOnScrollUntilTheServersCountThenStops() throws Exception {
        AppTabEventListFragment events = openEvents();
        assertEquals(10, rows(events));
        assertEquals("Winter Yoga Retreat", events.arraylist.get(0).getTitle());

        scrollToEnd(events.list);
        // While the next page is read off the UI thread, the shown rows stay the first page's.
        for (int i = 0; i < 500 && events.arraylist.size() < 14; i++) {
            // Polls up to 500 × 20 ms, ten seconds, for the background read to add the four
            // remaining events, and stops early once all 14 are in.
            Thread.sleep(20);
        }
        assertEquals(14, events.arraylist.size());
        assertEquals(10, rows(events));
        // Only when the main looper runs do the new items reach the adapter, so the shown count
        // moves from 10 to 14 here.
        TestSupport.waitForLoad();
        assertEquals(14, rows(events));

        // All 14 are loaded: neither gesture asks for a page past the end.
        events.onRefresh();
        scrollToEnd(events.list);
        TestSupport.waitForLoad();
        assertEquals(14, rows(events));
        // The note stays hidden because the list still holds its rows after both extra requests.
        assertEquals(View.GONE, events.tv_admin_note.getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheNextPage() throws Exception {
        AppTabEventListFragment events = openEvents();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) events.view.findViewById(R.id.swipe_container);
        // Refreshing is switched on by hand as a pull would, so the test can see it switched back
        // off once the page lands.
        swipe.setRefreshing(true);
        events.onRefresh();
        TestSupport.waitForLoad();
        assertEquals(14, rows(events));
        assertFalse(swipe.isRefreshing());
        // Index 13 is the last of 14, so the refresh added the next page after the first ten rows
        // instead of replacing them.
        assertEquals("Spring Wellness Fair", events.arraylist.get(13).getTitle());
    }

    @Test
    public void completedAndFutureRestyleTheButtonsAndLoadTheirOwnList() throws Exception {
        AppTabEventListFragment events = openEvents();
        // LocalDate's ISO text sorts in the same order as the dates, so a plain string comparison
        // with each event's date tells past from today or later.
        String today = LocalDate.now().toString();

        events.btn_completed.performClick();
        TestSupport.waitForLoad();
        // The chosen button's text takes that colour and the other two turn white; the background
        // is checked by the resource id its drawable was created from.
        assertEquals(Color.parseColor("#521c78"), events.btn_completed.getCurrentTextColor());
        assertEquals(Color.WHITE, events.btn_all.getCurrentTextColor());
        assertEquals(Color.WHITE, events.btn_future.getCurrentTextColor());
        assertEquals(R.drawable.drawable_completed_selected,
                shadowOf(events.btn_completed.getBackground()).getCreatedFromResId());
        assertEquals(7, rows(events));
        for (ListRowItem event : events.arraylist) {
            // Every completed event lies strictly before today.
            assertTrue(event.getEveDate().compareTo(today) < 0);
        }

        events.btn_future.performClick();
        TestSupport.waitForLoad();
        assertEquals(Color.parseColor("#521c78"), events.btn_future.getCurrentTextColor());
        assertEquals(Color.WHITE, events.btn_completed.getCurrentTextColor());
        assertEquals(R.drawable.drawable_completed,
                shadowOf(events.btn_completed.getBackground()).getCreatedFromResId());
        assertEquals(7, rows(events));
        // The future list starts with an event dated today, so today counts as future, not
        // completed.
        assertEquals(today, events.arraylist.get(0).getEveDate());
    }

    @Test
    public void aFilterTappedWhileAPageLoadsShowsOnlyItsOwnFirstPage() throws Exception {
        AppTabEventListFragment events = openEvents();
        // The scroll starts reading a second page, and the filter is tapped before that page
        // arrives; the checks below show the completed list holds only its own first page, with
        // nothing from the late page mixed in.
        scrollToEnd(events.list);
        events.pd.cancel();
        events.btn_completed.performClick();
        TestSupport.waitForLoad();

        assertEquals(7, rows(events));
        for (ListRowItem event : events.arraylist) {
            assertTrue(event.getEveDate().compareTo(LocalDate.now().toString()) < 0);
        }
    }

    @Test
    public void searchFiltersTitlesAndAnEmptySearchRestoresEveryRow() throws Exception {
        AppTabEventListFragment events = openEvents();

        // Matching ignores case: upper-case YOGA finds the one yoga title.
        events.editsearch.setText("YOGA");
        assertEquals(1, rows(events));
        assertEquals("Winter Yoga Retreat", events.arraylist.get(0).getTitle());

        events.editsearch.setText("zumba");
        // No match empties the list and shows the search note in its place.
        assertEquals(0, rows(events));
        assertEquals(View.VISIBLE, events.tv_admin_note.getVisibility());
        assertEquals("No search result found.", events.tv_admin_note.getText().toString());

        // Clearing the search brings back all ten first-page rows and hides the note.
        events.editsearch.setText("");
        assertEquals(10, rows(events));
        assertEquals(View.GONE, events.tv_admin_note.getVisibility());
    }

    @Test
    public void showsTheServersNoteWhenNoEventIsFound() throws Exception {
        AppTabEventListFragment events = openEvents();
        // A second StandInServer on the next port serves an empty events array from a temporary
        // folder, so the shared server on PORT keeps its data for the other tests.
        File empty = Files.createTempDirectory("no-events").toFile();
        Files.write(new File(empty, "events.json").toPath(), "[]".getBytes());
        StandInServer.start(StandInServer.PORT + 1, empty);

        // setData loads from whatever URL it is given, so this load reads the empty array from the
        // second server.
        events.setData("http://localhost:" + (StandInServer.PORT + 1) + "/api/showAll");
        TestSupport.waitForLoad();

        assertEquals(0, rows(events));
        assertEquals(View.VISIBLE, events.tv_admin_note.getVisibility());
        // An empty answer from the server gets a different note from an empty search.
        assertEquals("No events found.", events.tv_admin_note.getText().toString());
    }

    @Test
    public void offlineShowsAToastInsteadOfLoading() throws Exception {
        AppTabEventListFragment events = openEvents();
        ConnectivityManager connectivity = (ConnectivityManager) events.mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app finds no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        events.btn_future.performClick();
        assertEquals("Internet Connection is not available.", ShadowToast.getTextOfLatestToast());

        // The toast is reset so this check proves onRefresh raised its own toast and did not just
        // leave the button's in place.
        ShadowToast.reset();
        events.onRefresh();
        assertEquals("Internet Connection is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEventsDetailsShowItAndItsAddressOpensTheMap() throws Exception {
        AppTabEventListFragment events = openEvents();
        // Position 1 is the list's second row.
        events.list.performItemClick(null, 1, 1);
        TestSupport.waitForLoad();

        AppTabEventDetailsFragment details = (AppTabEventDetailsFragment) TestSupport.shownScreen(events.mActivity);
        // The event's date is 45 days before today, so the expected text is built the same way, at
        // the start of that day in the default zone, and formatted with the pattern the screen
        // shows.
        Date date = Date.from(LocalDate.now().minusDays(45).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals("New Year Fitness Bootcamp", details.tv_title.getText().toString());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(date), details.tv_date.getText().toString());
        assertEquals("Time : 6:30 AM - 8:00 AM", details.tv_duration.getText().toString());
        assertEquals("High-intensity circuits for all levels.", details.tv_description.getText().toString());
        assertEquals(1, details.ll_images.getChildCount());

        // Tapping the address starts a view intent with a geo URI holding the coordinates twice
        // and the event title as the label.
        details.tv_address.performClick();
        AppMainTabActivityTest.assertViewed(events.mActivity,
                "geo:40.7128,-74.0060?q=40.7128,-74.0060(New Year Fitness Bootcamp)");
    }
}
