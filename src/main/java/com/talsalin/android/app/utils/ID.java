package com.talsalin.android.app.utils;

import android.os.Build;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识: derived from the Build fields only, so it is the same on every call and needs no
 * permission.
 */
public class ID {

    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(device.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
