/*
 * Filters the requested permissions down to those not yet granted. It then either reports success
 * at once or asks the system for the rest, keeping the listener in a static map under the request
 * code. The activity must forward its onRequestPermissionsResult to the static method here. That
 * method removes the entry and reports granted only if every answer was a grant.
 */
package com.talsalin.android.app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: asks only for what is not granted yet; the listener of each request code is kept
 * until the activity hands the answer to onRequestPermissionsResult.
 */
public class XPermissionUtils {

    /**
     * Keyed by request code. A second request with the same code before the answer replaces the
     * first listener.
     */
    private static SparseArray<OnPermissionListener> mListeners = new SparseArray<>();

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Nothing to ask: the listener is called right away, synchronously, and nothing is stored.
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mListeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = mListeners.get(requestCode);
        // Codes not stored here, such as the activity's other requests, are ignored.
        if (listener == null) {
            return;
        }
        mListeners.remove(requestCode);
        // An empty result array, which the system sends when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One denial makes the whole request denied; for example, [GRANTED, DENIED] gives
            // false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }
}
