/* Stand-in for the Facebook SDK's SessionState so the project's code runs; not the real library. */
package com.facebook;

public enum SessionState {
    CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
