package com.telnevik.app.model.nearbyrestaurant;

/**
 * A restaurant of a nearby list. No caller reads or sets a member.
 */
public class NearByRestaurantModel {
}
