/*
 * Reads and writes typed values in one private preferences file named my_preferences, reached
 * through MyApp.appInstance. Every getter returns the given default when the key is absent. Every
 * writer opens an editor, changes one key and commits it. commit writes synchronously on the
 * calling thread before returning.
 */
package com.melnofen.android.uitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.melnofen.android.MyApp;

public class PrefsUtil {
    /**
     * Every method opens this same file, so all keys share one namespace.
     */
    private static final String PrefrenceName = "my_preferences";

    /**
     * Reading a key that was stored as another type throws ClassCastException rather than
     * returning the default.
     */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }
    
    public static int getInt2(String key, int defaultValue) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }
    
    /**
     * The int default is widened to long, so a default outside the int range cannot be passed.
     */
    public static long getLong2(String key, int defaultValue) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public static String getString2(String key, String defaultValue) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * True for a key stored with any type.
     */
    public static boolean hasKey(String key) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        return prefs.contains(key);
    }
    public static void removeKey(String key){
    	SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.remove(key);
        // Returns once the removal is written; the success flag from commit is not used.
        editor.commit();
    }
    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public static void putInt(String key, int value) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static void putLong(String key, long value) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    /**
     * Each put replaces whatever value, of any type, was already stored under the key.
     */
    public static void putString(String key, String value) {
        SharedPreferences prefs = MyApp.appInstance.getSharedPreferences(PrefrenceName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
