/*
 * Checks that Query_Method.getQuery URL-form-encodes keys and values, brackets, spaces, & and =
 * included, with non-ASCII text sent as UTF-8 bytes.
 */
package com.telnevik.app.utils;

import android.content.ContentValues;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/** The form body every HttpURLConnection post sends. */
public class QueryMethodTest {

    @Test
    public void encodesBracketKeysSpacesAmpersandsAndUtf8() {
        ContentValues values = new ContentValues();
        values.put("appID", "1");
        values.put("User[fname]", "Ali Baba");
        values.put("Comment[message]", "fish & chips=good");
        values.put("city", "Şanlıurfa");

        String body = Query_Method.getQuery(values);

        // The pairs are compared as sets because ContentValues does not fix key order; splitting
        // on & works only because a literal & in a value is sent as %26.
        assertEquals(new HashSet<>(Arrays.asList(
                "appID=1",
                "User%5Bfname%5D=Ali+Baba",
                "Comment%5Bmessage%5D=fish+%26+chips%3Dgood",
                "city=%C5%9Eanl%C4%B1urfa")),
                new HashSet<>(Arrays.asList(body.split("&"))));
    }
}
