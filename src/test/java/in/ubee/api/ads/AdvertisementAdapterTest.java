package in.ubee.api.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrora.euseiocarro.R;

import in.ubee.api.SdkRule;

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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            items.add("item " + i);
        }
        final AdvertisementAdapter adapter = new AdvertisementAdapter(activity,
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items), R.layout.ub_ad_banner, 5);
        final ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        // The rows at 5 and 11 hold AdViews loading off-screen; each becomes an ad row once ready.
        sdk.waitFor("the first ad row", () -> adapter.mAdLoadedCount >= 1 && list.getChildAt(5) instanceof AdView);
        assertNull(adapter.getItem(5));
        assertEquals("item 5", adapter.getItem(6));
        assertEquals("item 4", adapter.getItem(4));

        // Scrolling down reaches the second slot, whose ad loads and takes its row too.
        list.setSelection(11);
        sdk.waitFor("the second ad row", () -> adapter.mAdLoadedCount == 2
                && list.getChildAt(11 - list.getFirstVisiblePosition()) instanceof AdView);
        assertEquals(14, adapter.getCount());
        assertEquals("item 9", adapter.getItem(10));
        assertEquals("item 11", adapter.getItem(13));
        list.setSelection(13);
        sdk.waitFor("the list end", () -> list.getLastVisiblePosition() == 13);
    }
}
