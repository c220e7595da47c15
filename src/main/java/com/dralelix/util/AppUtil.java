/*
 * Reads the app's own package name and manifest version from the given context.
 */
package com.dralelix.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil
{
    public static String getAppPackName(Context context)
    {
        return context.getPackageName();
    }

    /**
     * The manifest's versionName, empty when the package can't be read.
     */
    public static String getAppVersion(Context context)
    {
        try
        {
            // versionName may itself be null when the manifest sets none; only a lookup failure
            // becomes an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }
}
