/* Stand-in for Google Play services (connection result) so the project's code runs; not the real library. */
package com.google.android.gms.common;

public final class ConnectionResult {
}
