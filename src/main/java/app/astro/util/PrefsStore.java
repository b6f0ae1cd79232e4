/*
 * Static helpers over three SharedPreferences files opened in private mode: one for general
 * settings, one for saved places and one for saved charts. Each write opens the file, edits one
 * key and calls apply. apply updates the in-memory copy at once and writes to disk asynchronously,
 * so a read right after a write already sees the new value. A missing key reads as 0, 0L, null or
 * an empty string, depending on the getter.
 */
package app.astro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public abstract class PrefsStore {
    /**
     * Reads from a file the caller has already opened; a missing key yields 0.
     */
    static int getIntFrom(SharedPreferences prefs, String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Reads from a file the caller has already opened; a missing key yields an empty string.
     */
    static String getStringFrom(SharedPreferences prefs, String key) {
        return prefs.getString(key, "");
    }

    public static void putPrefString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putPrefInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putPrefLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns null for a missing key, whereas getPrefStringOrEmpty returns an empty string, so
     * callers pick by how they handle absence.
     */
    public static String getPrefString(Context context, String key) {
        return context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getPrefStringOrEmpty(Context context, String key) {
        return context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getPrefInt(Context context, String key) {
        return context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * A missing key yields 0L.
     */
    public static long getPrefLong(Context context, String key) {
        return context.getSharedPreferences("com.gartalia.vedicastrology.pref", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void putPlace(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("com.gartalia.vedicastrology.places", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns every entry in the places file, keyed by the names passed to putPlace.
     */
    public static Map getAllPlaces(Context context) {
        return context.getSharedPreferences("com.gartalia.vedicastrology.places", Context.MODE_PRIVATE).getAll();
    }

    public static void putChart(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("com.gartalia.vedicastrology.charts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Removing a key that is not stored leaves the file unchanged.
     */
    public static void removeChart(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("com.gartalia.vedicastrology.charts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static Map getAllCharts(Context context) {
        return context.getSharedPreferences("com.gartalia.vedicastrology.charts", Context.MODE_PRIVATE).getAll();
    }

    /**
     * Returns null when no chart is stored under the key.
     */
    public static String getChartValue(Context context, String key) {
        return context.getSharedPreferences("com.gartalia.vedicastrology.charts", Context.MODE_PRIVATE).getString(key, null);
    }
}
