package com.telnevik.app.model.prayer;

/**
 * Reply type of the reverse geocoding call TelneVikApi.getNearLocation. No caller reads a field
 * of it, so no key is mapped.
 */
public class GetLocalityModel {
}
