/*
 * Holds one IsJsonObject helper instance and defines no methods.
 */
package com.telnevik.app.parser;

import com.telnevik.app.utils.IsJsonObject;

public class TourPak_Listing_Parser {
    IsJsonObject isJson = new IsJsonObject();
}
