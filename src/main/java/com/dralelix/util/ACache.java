/*
 * A thin wrapper over the private SharedPreferences file "ACache"; every instance from get reads
 * and writes the same file.
 */
package com.dralelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across restarts of the app.
 */
public class ACache
{
    private final SharedPreferences preferences;

    private ACache(Context context)
    {
        preferences = context.getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context)
    {
        return new ACache(context);
    }

    /**
     * 0 when the key is absent.
     */
    public long getAsLong(String key)
    {
        return preferences.getLong(key, 0);
    }

    public void put(String key, long value)
    {
        // commit writes synchronously and blocks until done, unlike apply.
        preferences.edit().putLong(key, value).commit();
    }
}
