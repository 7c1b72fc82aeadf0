/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belrora.euseilibrary.activities;

class ActivityMarker {
}
