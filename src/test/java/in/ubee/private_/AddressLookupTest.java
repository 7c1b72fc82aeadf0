/*
 * Checks LocationApi.getLocationAt against a Robolectric ShadowGeocoder that the test controls, by
 * swapping AddressLookup.factory for one that returns the test's own Geocoder. An empty result
 * gives null and is not cached. A found address maps to street and city and is cached, so clearing
 * the geocoder's results afterwards still returns the same place.
 */
package in.ubee.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import in.ubee.api.location.LocationApi;
import in.ubee.api.models.PlaceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressLookupTest {

    @After
    public void tearDown() {
        // factory is static, so it is reset to a default GeocoderFactory after each test;
        // otherwise the test's geocoder would carry over into later tests in the same process.
        AddressLookup.factory = new AddressLookup.GeocoderFactory();
    }

    @Test
    public void getLocationAtLooksUpAndCachesFoundAddressesOnly() {
        Context context = RuntimeEnvironment.getApplication();
        final Geocoder geocoder = new Geocoder(context);
        ShadowGeocoder.setIsPresent(true);
        AddressLookup.factory = new AddressLookup.GeocoderFactory() {
            @Override
            public Geocoder create(Context ignored) {
                return geocoder;
            }
        };

        // Nothing found: null, and nothing is cached.
        assertNull(LocationApi.getLocationAt(context, -12.97111, -38.51083));

        Address address = new Address(Locale.US);
        address.setThoroughfare("Rua Chile");
        address.setLocality("Salvador");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        PlaceInfo place = LocationApi.getLocationAt(context, -12.97111, -38.51083);
        assertEquals("Rua Chile", place.getStreet());
        assertEquals("Salvador", place.getCity());

        // Cached: the geocoder is not asked again.
        shadowOf(geocoder).setFromLocation(Collections.<Address>emptyList());
        // These are the same coordinates as before and the geocoder now has no results, so a
        // matching place can only come from the cache.
        assertEquals(place, LocationApi.getLocationAt(context, -12.97111, -38.51083));
    }
}
