/*
 * Final class with only a public no-argument constructor and no state.
 */
package com.belrora.euseilibrary;

public final class EmptyHolder {

    public EmptyHolder() {
        super();
    }

}
