/*
 * Caches each typeface by file name in one static map, so every getter after the first returns the
 * same Typeface object for its file.
 */
package com.telnevik.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces, read once from assets/fonts and then kept.
 */
public class FontClass {

    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Synchronized so two threads asking for the same file at once don't both read it.
     */
    private static synchronized Typeface get(Context context, String file) {
        Typeface typeface = cache.get(file);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + file);
            } catch (RuntimeException e) {
                // If the font can't be read, Typeface.DEFAULT is cached under that name, so the
                // read is not tried again while the process lives.
                typeface = Typeface.DEFAULT;
            }
            cache.put(file, typeface);
        }
        return typeface;
    }

    public static Typeface getRobootBold(Context context) {
        return get(context, "Roboto-Bold.ttf");
    }

    public static Typeface getRobootRegular(Context context) {
        return get(context, "Roboto-Regular.ttf");
    }

    public static Typeface getRobootLight(Context context) {
        return get(context, "Roboto-Light.ttf");
    }

    public static Typeface getRobootMedium(Context context) {
        return get(context, "Roboto-Medium.ttf");
    }
}
