/*
 * Keeps process-wide providers: a primary and a secondary store that are built lazily from a
 * Context, plus an optional custom IdProvider that callers register. The lazy getters use
 * double-checked locking on the class, so concurrent first calls build only one store. The
 * credential setters replace a store outright under the same lock. The preferred lookups read the
 * primary store's value and fall back to the secondary store when that value is empty.
 */
package in.ubee.api;

import android.content.Context;

import in.ubee.api.models.PrimaryStore;
import in.ubee.api.models.SecondaryStore;
import in.ubee.private_.IdProvider;
import in.ubee.private_.ValueUtils;

public class Services {
    /**
     * The fields are volatile so that the unlocked null checks in the getters see a fully
     * constructed store.
     */
    private static volatile IdProvider customProvider;
    private static volatile PrimaryStore primaryProvider;
    private static volatile SecondaryStore secondaryProvider;

    public static PrimaryStore getPrimaryProvider(Context context) {
        if (primaryProvider == null) {
            synchronized (Services.class) {
                if (primaryProvider == null) {
                    primaryProvider = new PrimaryStore(context);
                }
            }
        }
        return primaryProvider;
    }

    public static void setCustomProvider(Context context,IdProvider customProvider){
        synchronized (Services.class) {
            Services.customProvider = customProvider;
        }
    }

    /**
     * Callers that already hold the previous store keep using that old instance.
     */
    public static void setPrimaryCredentials(Context context, String provider, String secret) {
        synchronized (Services.class) {
            Services.primaryProvider = new PrimaryStore(context, provider, secret);
        }
    }
    public static SecondaryStore getSecondaryProvider(Context context){
        if (secondaryProvider == null) {
            synchronized (Services.class) {
                if (secondaryProvider == null) {
                    secondaryProvider = new SecondaryStore(context);
                }
            }
        }
        return secondaryProvider;
    }

    public static void setSecondaryCredentials(Context context, String provider, String secret) {
        synchronized (Services.class) {
            Services.secondaryProvider = new SecondaryStore(context, provider, secret);
        }
    }


    /**
     * Returns null until setCustomProvider runs.
     */
    public static IdProvider getCustomProvider(Context context) {
        return customProvider;
    }

    /**
     * If the primary value is empty, the secondary value is returned, even when it is empty too.
     */
    public static String getPreferredValue(Context context){
        String primary=getPrimaryProvider(context).getValue();
        if (ValueUtils.isEmpty(primary)){
            return getSecondaryProvider(context).getValue();
        }else {
            return primary;
        }
    }

    public static IdProvider getPreferredProvider(Context context){
        String primary=getPrimaryProvider(context).getValue();
        if (ValueUtils.isEmpty(primary)){
            return getSecondaryProvider(context);
        }else {
            return getPrimaryProvider(context);
        }
    }
    /**
     * Yields an empty string instead of null when no custom provider is set.
     */
    public static String getCustomProviderValue(Context context){
        return getCustomProvider(context)!=null?getCustomProvider(context).getValue():"";
    }
}
