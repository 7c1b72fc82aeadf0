/*
 * Contract for objects that accept an IconDatabase and return an array of icon ids.
 */
package com.belrora.euseilibrary.database;

public interface IconIdSource {

    public void attachDatabase(IconDatabase db);
    public Integer[] getIconIds();

}
