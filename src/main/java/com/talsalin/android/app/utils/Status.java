/*
 * Sets the window's status bar to the given colour, scaled toward black by the alpha.
 */
package com.talsalin.android.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色: alpha (0-255) darkens the colour, 0 shows it as given.
 */
public class Status {

    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // Translucent status is cleared and system-bar drawing is enabled, or setStatusBarColor
        // has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // For example, red 200 with alpha 51 gives a = 0.8, and 200 * 0.8 + 0.5 = 160.5, which is
        // cut to 160. The +0.5 rounds.
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5f),
                (int) (Color.green(color) * a + 0.5f), (int) (Color.blue(color) * a + 0.5f)));
    }
}
