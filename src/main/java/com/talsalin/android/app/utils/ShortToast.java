/*
 * Shows messages through one shared Toast, reusing it while it exists and dropping it 3000 ms
 * after the latest call.
 */
package com.talsalin.android.app.utils;

import android.os.Handler;
import android.widget.Toast;

import com.talsalin.android.app.base.ApplicationLike;

public class ShortToast {

    private static Toast mToast;
    private static int duration = 3000;
    private static Handler toastHandler = new Handler();

    /**
     * Cancels the toast and clears mToast, so the next call builds a fresh one.
     */
    private static Runnable toastRun = new Runnable() {
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    public static void showShortToast(String message) {
        // 第二次的时候 第一次的任务还在  需要 清空第一次的任务
        toastHandler.removeCallbacks(toastRun);

          if (mToast == null) {
            mToast = Toast.makeText(ApplicationLike.context, message,
                    Toast.LENGTH_SHORT);
          } else {
            mToast.setText(message);
        }
        // The 3000 ms delay restarts on every call, because the earlier pending run was removed
        // above.
        toastHandler.postDelayed(toastRun, duration);
        mToast.show();
    }

}
