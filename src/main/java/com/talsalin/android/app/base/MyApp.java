/*
 * Tinker hot-patch entry application; the constructor enables every patch type and names the
 * delegate application class and the loader class as strings.
 */
package com.talsalin.android.app.base;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

//tinker的入口
public class MyApp extends TinkerApplication {

    public MyApp() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.talsalin.android.app.base.ApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
