/* Stand-in for Google Play services (API call result) so the project's code runs; not the real library. */
package com.google.android.gms.common.api;

public interface Result {
}
