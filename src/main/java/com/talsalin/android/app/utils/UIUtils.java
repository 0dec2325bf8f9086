package com.talsalin.android.app.utils;

import android.content.res.Resources;

import com.talsalin.android.app.base.ApplicationLike;

public class UIUtils {

    // dp 转 px with the display density the app read at start
    public static int dip2px(int dp) {
        float density = ApplicationLike.screenDensity > 0 ? ApplicationLike.screenDensity
                : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
