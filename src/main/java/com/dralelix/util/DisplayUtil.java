/*
 * Reports the current display size in pixels; width and height swap when the orientation changes,
 * as DisplayMetrics does.
 */
package com.dralelix.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil
{
    /**
     * The screen's width and height in pixels.
     */
    public static Point getScreenMetrics(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
