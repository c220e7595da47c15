/*
 * A plain FrameLayout with nothing added; an AbstractNativeAd places the ad's views inside it.
 */
package com.dralelix.ads.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native placement hands to the game; a realization fills it.
 */
public class NativeView extends FrameLayout {

    public NativeView(Context context) {
        super(context);
    }
}
