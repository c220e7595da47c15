/*
 * Keeps one static application Context for SDK code: HippoSdk.init stores it, and it reads null
 * until then.
 */
package com.dralelix;

import android.content.Context;

/**
 * The SDK's application context, set once by HippoSdk.init.
 */
public class Core {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Core.context = context;
    }
}
