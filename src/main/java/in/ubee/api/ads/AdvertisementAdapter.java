package in.ubee.api.ads;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class allow the integration of advertisements for a/any {@link android.widget.ListAdapter} very simple and
 * easy. It makes use of the {@link AdView AdView} to create an ad view in the interval defined by the
 * developers.
 * </p>
 * 
 * @see {@link in.ubee.api.ads.AdView AdView}
 */
public class AdvertisementAdapter extends BaseAdapter {
    // Marks an ad row in getView only; getItemViewType gives the list a type below getViewTypeCount.
    private static final int TYPE_AD = 853125;

    private final LayoutInflater mInflater;

    private final BaseAdapter mAdapter;

    private final int mAdViewLayoutId;

    private final int mAdsInterval;

    private AdViewListener mAdViewListener;

    private List<Integer> mAdPositions;

    final SparseArray<AdView> mAdViewsHolder;

    private int mListSize;

    int mAdLoadedCount;

    /**
     * Creates an {@link AdvertisementAdapter} that can be used like any other {@link BaseAdapter}. This adapter can also handle more than one
     * {@link AdView} for each ListView
     * 
     * @param context
     *            Context in which the ListView is used
     * @param baseAdapter
     *            ListAdapter responsible for the content population of the ListView
     * @param adViewLayoutId
     *            Layout resource for the {@link AdView}
     * @param adsInterval
     *            How many elements should be showed before an {@link AdView} should appear
     */
    public AdvertisementAdapter(Context context, BaseAdapter baseAdapter, int adViewLayoutId, int adsInterval) {
        this.mAdapter = baseAdapter;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdViewLayoutId = adViewLayoutId;
        mAdsInterval = adsInterval;
        mAdPositions = new ArrayList<Integer>();
        mAdViewsHolder = new SparseArray<AdView>();
        mAdViewListener = new AdViewListener() {

            @Override
            public void onAdError(AdView adView, AdError adError) {
                // Do nothing
            }

            @Override
            public void onAdLeftApplication(AdView adView) {

                // Do nothing

            }

            @Override
            public void onAdViewReady(AdView adView) {

                mAdLoadedCount++;
                notifyDataSetChanged();
            }
        };

        reload();
    }

    /**
     * Returns ad row positions in the combined list, where each earlier ad shifts later ones by
     * one. With interval 3 and 7 items the positions are 3, 7 and 11. An empty base adapter gives
     * none. adsInterval must be positive, because with 0 the loop never advances.
     */
    private List<Integer> generateAdPositions(int interval) {
        int i;

        List<Integer> positions = new ArrayList<Integer>();
        int baseCount = mAdapter.getCount();

        for (i = 0; i < baseCount; i = i + interval) {
            positions.add(i + interval + positions.size());
        }

        return positions;
    }

    /**
     * Maps a combined-list position to the base adapter's by counting loaded ads at or before it,
     * since only loaded ads take a row. Counting stops once mAdLoadedCount ads are counted. With
     * ads at 3 and 7 both loaded, position 8 maps to 6; with only the one at 7 loaded, to 7.
     */
    private int getPosition(int position) {

        if (!isAdType(position)) {
            int adsBefore = 0;
            for (int adPosition : mAdPositions) {
                // Each item that was loaded prior to the one that has position
                if (mAdLoadedCount == adsBefore) {
                    break;
                }
                adsBefore = adPosition <= position && isAdType(adPosition) ? adsBefore + 1 : adsBefore;
            }

            return position - adsBefore;
        }

        return position;
    }

    private boolean isAdRegisteredPosition(int position) {
        for (int adPos : mAdPositions) {
            if (adPos == position) {
                return true;
            }
        }

        return false;
    }

    /**
     * A slot is an ad row only once its AdView has loaded; until then the base item fills it.
     */
    private boolean isAdType(int position) {
        AdView adView = mAdViewsHolder.get(position);
        return adView != null && adView.isLoaded();
    }

    private void removeTrailingAdViews(List<Integer> newPositions, List<Integer> oldPositions) {
        int listLength = oldPositions.size();
        int start = Math.max(0, newPositions.size() - 1);
        int index;

        for (index = start; index < listLength; index++) {
            AdView adView = mAdViewsHolder.get(oldPositions.get(index));
            if (adView != null) {
                mAdViewsHolder.remove(oldPositions.get(index));
                if (adView.isLoaded()) {
                    mAdLoadedCount--;
                }
            }
        }
    }

    private void reload() {
        List<Integer> newPositions = generateAdPositions(mAdsInterval);
        removeTrailingAdViews(newPositions, mAdPositions);
        // Recorded so notifyDataSetChanged rebuilds positions only when the base count changes.
        mListSize = mAdapter.getCount();
        mAdPositions = newPositions;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getCount() {
        // An empty base adapter shows no rows, even with ads loaded.
        return mAdapter.getCount() != 0 ? mAdapter.getCount() + mAdLoadedCount : 0;
    }

    @Override
    public Object getItem(int position) {
        return isAdType(position) ? null : mAdapter.getItem(getPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isAdType(position) ? mAdViewsHolder.get(position).getId() : mAdapter.getItemId(getPosition(position));
    }

    @Override
    public int getItemViewType(int position) {

        if (isAdType(position)) {
            // Ad already loaded: the type after the base adapter's, within getViewTypeCount
            return mAdapter.getViewTypeCount();
        }

        // Base type
        return mAdapter.getItemViewType(getPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        switch (isAdType(position) ? TYPE_AD : getItemViewType(position)) {
        case TYPE_AD:
            view = mAdViewsHolder.get(position);
            break;

        default:
            // An AdView is never handed to the base adapter for reuse.
            view = (convertView == null || convertView instanceof AdView) ? mAdapter.getView(getPosition(position), null, parent)
                    : mAdapter.getView(getPosition(position), convertView, parent);

            // The AdView loads off-screen while the base item still fills this slot. onAdViewReady
            // then bumps mAdLoadedCount and refreshes the list, so the slot becomes an ad row.
            if (isAdRegisteredPosition(position)) {

                // Attempting to retrieve a previously created AdView
                AdView adView = mAdViewsHolder.get(position);

                // Inflating a new adView if it is not available
                if (adView == null) {
                    adView = (AdView) mInflater.inflate(mAdViewLayoutId, null);
                    // A view's every ready adds a row, so it must not load again once loaded.
                    adView.setAutoRefreshDisabled();
                    mAdViewsHolder.put(position, adView);
                }

                // Loading ad if the view is not listening to events yet
                if (!adView.isLoading()) {
                    // A loaded view never reaches here, because its slot takes the TYPE_AD branch.
                    // Views that failed are asked to load again.
                    adView.setAdListener(mAdViewListener);
                    adView.loadAd();
                }
            }
            break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One view type is added once any ad has loaded.
        return mAdapter.getViewTypeCount() + Math.min(1, mAdLoadedCount);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return isAdType(position) || mAdapter.isEnabled(getPosition(position));
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloaded first, so the observers read the count that getCount will keep returning.
        if (mAdapter.getCount() != mListSize) {
            reload();
        }

        super.notifyDataSetChanged();
        // Observers are registered on the base adapter, so this call is what reaches the list;
        // super holds no observers of its own.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        mAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }
}
