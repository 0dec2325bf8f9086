// Plain stand-in for the QQ SDK's Tencent: the QQ app is not on this device, so a share reports that.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers through listener.onError that QQ is not installed; the bundle names what was to be shared. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ未安装", "app " + mAppId + " cannot share " + params));
    }
}
