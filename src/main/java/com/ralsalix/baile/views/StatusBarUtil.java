/*
 * Two navigation-bar helpers: one compares the display's real and usable heights, and the other
 * reads the platform's navigation_bar_height dimension.
 */
package com.ralsalix.baile.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

public class StatusBarUtil {
    /**
     * True when the display's real height is larger than the usable one, so a navigation bar takes the rest.
     */
    public static boolean hasNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0; the value is returned whether or not a bar is showing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
