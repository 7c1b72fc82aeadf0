/* Stand-in for the Facebook SDK's GraphUser so the project's code runs; not the real library. */
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();
}
