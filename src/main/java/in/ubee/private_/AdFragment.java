package in.ubee.private_;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.models.AdModel;

/**
 * A screen of AdActivity. Its content is {@link #createAdView()}; when that fails or gives nothing to
 * show, the activity is closed.
 */
public abstract class AdFragment extends Fragment {
    private static final String TAG = LogTag.forClass(AdFragment.class);

    /**
     * @return true when the fragment handled the back key itself
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * The ad this screen is about, or null when it shows none.
     */
    public abstract AdModel getAdModel();

    public abstract View createAdView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = createAdView();
        } catch (Throwable error) {
            logError(TAG, error);
        }
        if (view == null) {
            close();
        }
        return view;
    }

    /**
     * Finishes the activity showing this fragment.
     */
    protected void close() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void logError(String tag, Throwable error) {
        AdErrorLogger.log(tag, error, Module.ADS, true);
    }
}
