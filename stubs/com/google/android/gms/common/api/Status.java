/* Stand-in for Google Play services (call status) so the project's code runs; not the real library. */
package com.google.android.gms.common.api;

public final class Status implements Result {
}
