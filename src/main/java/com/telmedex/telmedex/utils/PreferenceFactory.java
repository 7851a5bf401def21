/*
 * Wraps one private SharedPreferences file, appPref.xml, with typed read and write helpers for
 * string, int, long and boolean values. Create returns a lazily built shared instance, and the
 * constructor also stores itself as that instance. Every write commits synchronously and then
 * calls apply on the same editor.
 */
package com.telmedex.telmedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceFactory {
    private Gson gson = null;
    private SharedPreferences preference = null;
    /**
     * Set by the constructor on every construction and returned by Create afterwards.
     */
    static PreferenceFactory instance = null;

    public PreferenceFactory(Context context) {
        instance = this;
        gson = new Gson();
        preference = context.getSharedPreferences("appPref.xml", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceFactory Create(Context context) {
        // Only the first call's context is used; later calls return the existing instance whatever
        // context they pass.
        if(instance == null) {
            instance = new PreferenceFactory(context);
        }
        return instance;
    }

    public void writePreference(String identifier, String value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(identifier, value);
        // commit writes to disk before returning, and apply then schedules an asynchronous write
        // from the same editor.
        editor.commit();
        editor.apply();
    }

    public void removePreference(String identifier) {
        // Removal is committed synchronously, and a key that is not present leaves the file
        // unchanged.
        preference.edit().remove(identifier).commit();
    }

    public void writePreference(String identifier, int value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(identifier, value);
        editor.commit();
        editor.apply();
    }

    public void writePreference(String identifier, long value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(identifier, value);
        editor.commit();
        editor.apply();
    }

    public void writePreference(String identifier, boolean value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(identifier, value);
        editor.commit();
        editor.apply();
    }

    public String readPreference(String identifier, String defaultValue) {
        return preference.getString(identifier, defaultValue);
    }

    public Long readPreference(String identifier) {
        // Returns 0 when the key is absent and boxes the result into a Long; a key stored with
        // another type makes getLong throw ClassCastException.
        return preference.getLong(identifier, 0);
    }

    public int readPreference(String identifier, int defaultValue) {
        return preference.getInt(identifier, defaultValue);
    }

    public boolean readPreference(String identifier, boolean defaultValue) {
        return preference.getBoolean(identifier, defaultValue);
    }
}
