/*
 * Creates LocationProvider instances; LocationProvider keeps one shared static instance.
 */
package in.ubee.private_;

import android.content.Context;

public class LocationProviderFactory {

    public LocationProvider create(Context context, HandlerQueue handler) {
        return new LocationProvider(context, handler);
    }
}
