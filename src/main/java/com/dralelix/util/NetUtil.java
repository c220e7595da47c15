/*
 * Answers questions about the active network through ConnectivityManager, treating a missing
 * service like no network.
 */
package com.dralelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil
{
    private static NetworkInfo getActiveNetwork(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null both when the service is missing and when no network is active.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The active network's type (ConnectivityManager.TYPE_*), -1 without one.
     */
    public static int getNetState(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? -1 : info.getType();
    }

    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        // A network that is present but still connecting counts as unavailable.
        return info != null && info.isConnected();
    }
}
