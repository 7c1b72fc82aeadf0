/*
 * Builds a view intent for a URL. It adds the new-task flag when the context cannot start an
 * activity within an existing task.
 */
package in.ubee.private_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents the SDK opens ad targets with.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent createBrowserIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
