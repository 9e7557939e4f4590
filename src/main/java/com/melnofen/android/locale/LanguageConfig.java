/*
 * Holds the preference key LanguageManager uses to store the chosen language index.
 */
package com.melnofen.android.locale;

public class LanguageConfig {
    // language key
    public static final String SAVE_LANGUAGE = "save_language";
}
