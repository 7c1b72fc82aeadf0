/* Stand-in for the Play Store's in-app billing service interface, under the name the app's code uses; not the real library. */
package com.a.a.a;

import android.os.Bundle;
import android.os.RemoteException;

public interface a_2 {
    /** SKU details: RESPONSE_CODE and DETAILS_LIST (one JSON per product of ITEM_ID_LIST that exists). */
    Bundle a(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    /** Buy intent: RESPONSE_CODE and BUY_INTENT, the purchase screen whose result is the purchase. */
    Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** Consumes a purchase: 0, or 8 when the token owns nothing. */
    int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}
