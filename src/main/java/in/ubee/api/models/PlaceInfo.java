/*
 * Copies the fields of an Android Address into a serializable value with getters.
 */
package in.ubee.api.models;

import android.location.Address;

import java.io.Serializable;

/**
 * The address of a point, as returned by LocationApi.getLocationAt.
 */
public class PlaceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String street;
	private final String number;
	private final String city;
	private final String state;
	private final String country;
	private final String postalCode;

	/**
	 * Only these six strings are copied; the Address itself is not kept. Any part the Address
	 * lacks stays null.
	 */
	public PlaceInfo(Address address) {
		street = address.getThoroughfare();
		// The sub-thoroughfare, which holds the house number in the street.
		number = address.getSubThoroughfare();
		city = address.getLocality();
		state = address.getAdminArea();
		// Holds the country code, e.g. "BR", not the country name.
		country = address.getCountryCode();
		postalCode = address.getPostalCode();
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getPostalCode() {
		return postalCode;
	}
}
