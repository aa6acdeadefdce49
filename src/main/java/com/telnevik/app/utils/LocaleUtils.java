package com.telnevik.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language: the default locale and the configuration of the given context's
 * resources and of the application's, so that strings loaded afterwards come in that language.
 */
public class LocaleUtils {

    public static void initialize(Context context, String lang) {
        if (context == null || lang == null) {
            return;
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        updateConfiguration(context.getResources(), locale);
        if (context.getApplicationContext() != null) {
            updateConfiguration(context.getApplicationContext().getResources(), locale);
        }
    }

    private static void updateConfiguration(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
