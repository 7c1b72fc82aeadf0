/*
 * Tests AdvertisementAdapter, which wraps an ArrayAdapter and gives an ad slot to the row after
 * every five base items. A slot takes a row only once its ad has loaded, which mAdLoadedCount
 * tracks, so the count and item positions shift as ads arrive; getItem returns null for an ad row.
 * The tests let a ListView draw the adapter, scroll it, shrink the base list and send a
 * screen-unlock broadcast, then check positions, counts and the views the list shows.
 */
package in.ubee.api.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrora.euseiocarro.R;

import in.ubee.api.SdkRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ads mixed into a ListView's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LoadingWebViewShadow.class)
public class AdvertisementAdapterTest {
    @Rule
    public final SdkRule sdk = SdkRule.initialized();

    @Test
    public void loadedAdsTakeTheirIntervalPositionsAndTheListScrolls() throws Exception {
        // Each test builds its own activity and adapter, so loaded ads and counts do not carry
        // over between tests.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdvertisementAdapter adapter = adapter(activity, items(12));
        final ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        // The rows at 5 and 11 hold AdViews loading off-screen; each becomes an ad row once ready.
        sdk.waitFor("the first ad row", () -> adapter.mAdLoadedCount >= 1 && list.getChildAt(5) instanceof AdView);
        // With the first ad in row 5, item 5 moves down to row 6, while rows before the ad keep
        // their items.
        assertNull(adapter.getItem(5));
        assertEquals("item 5", adapter.getItem(6));
        assertEquals("item 4", adapter.getItem(4));

        // Scrolling down reaches the second slot, whose ad loads and takes its row too.
        list.setSelection(11);
        // Row 11 is the second slot, five items past the first ad's row. Its child index is offset
        // by the first visible position after scrolling.
        sdk.waitFor("the second ad row", () -> adapter.mAdLoadedCount == 2
                && list.getChildAt(11 - list.getFirstVisiblePosition()) instanceof AdView);
        // 12 items plus two ads make 14 rows: item 9 sits in row 10 and item 11 in the last row,
        // 13.
        assertEquals(14, adapter.getCount());
        assertEquals("item 9", adapter.getItem(10));
        assertEquals("item 11", adapter.getItem(13));
        list.setSelection(13);
        sdk.waitFor("the list end", () -> list.getLastVisiblePosition() == 13);
    }

    /** The base list's items with an ad after every five. */
    private static AdvertisementAdapter adapter(Activity activity, List<String> items) {
        // The interval of 5 puts the slots at rows 5 and 11 in a list of twelve items.
        return new AdvertisementAdapter(activity,
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items), R.layout.ub_ad_banner, 5);
    }

    private static List<String> items(int count) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            items.add("item " + i);
        }
        return items;
    }

    @Test
    public void aLaterAdLoadingFirstShiftsOnlyTheRowsAfterIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = items(12);
        final AdvertisementAdapter adapter = adapter(activity, items);
        // getView on row 11 alone creates and loads the second slot's ad, although row 5 was never
        // requested.
        adapter.getView(11, null, new ListView(activity));
        sdk.waitFor("the ad at 11", () -> adapter.mAdLoadedCount == 1);
        // Only the row-11 ad has loaded, so rows 5 to 10 still hold items 5 to 10, and the count
        // is 12 plus 1.
        assertEquals("item 5", adapter.getItem(5));
        assertEquals("item 10", adapter.getItem(10));
        assertNull(adapter.getItem(11));
        assertEquals(13, adapter.getCount());

        // With 8 items row 11 lies past the end, so its ad goes.
        items.subList(8, 12).clear();
        // After the list shrinks, the count is the 8 items alone.
        adapter.notifyDataSetChanged();
        assertEquals(8, adapter.getCount());
    }

    @Test
    public void aListTakingTheAdapterWithAnAdLoadedFollowsTheBaseShrinking() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = items(12);
        final AdvertisementAdapter adapter = adapter(activity, items);
        final ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        sdk.waitFor("the first ad row", () -> list.getChildAt(5) instanceof AdView);

        // As a screen built again does: its list gets the adapter, which now has two view types.
        list.setAdapter(adapter);
        sdk.waitFor("the ad row again", () -> list.getChildAt(5) instanceof AdView);

        // Observers hear of the change with the count the adapter keeps: 4 items, the ad at 5 gone.
        final int[] seen = {-1};
        // The observer reads getCount inside the change notice, so the adapter must update its
        // count before it notifies.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                seen[0] = adapter.getCount();
            }
        });
        items.subList(4, 12).clear();
        adapter.notifyDataSetChanged();
        assertEquals(4, seen[0]);
        // The list then shows only the four remaining item rows.
        sdk.waitFor("the shorter list", () -> list.getChildCount() == 4);
    }

    @Test
    public void anAdRowStaysOneRowAfterTheScreenIsUnlocked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdvertisementAdapter adapter = adapter(activity, items(12));
        final ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        sdk.waitFor("the first ad row", () -> list.getChildAt(5) instanceof AdView);

        // Past the 30 s an unlock would have the ad view wait before loading again.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // 29 s of idling and then 3 s of waited uptime carry the clock past 30 s after the unlock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        final long end = SystemClock.uptimeMillis() + 3000;
        sdk.waitFor("32 s", () -> SystemClock.uptimeMillis() > end);
        // The loaded ad still counts as one row, so the count stays at 12 items plus 1.
        assertEquals(13, adapter.getCount());
        list.setSelection(12);
        // Scrolling to row 12 must reach the last row, index count minus one.
        sdk.waitFor("the list end", () -> list.getLastVisiblePosition() == adapter.getCount() - 1);
    }
}
