/*
 * An Application subclass that, when the process starts, fills app-wide statics (application
 * context, main-thread handler, a private preferences file, screen size and density). It then
 * configures push, crash reporting, the default EventBus, a database helper, the NoHttp request
 * layer, the image picker, and Glide's network loader. Glide's HTTP requests go through an OkHttp
 * client built from a certificate read from assets. It also registers foreground and background
 * callbacks that read a stored safety level and background flag from the preferences.
 */
package com.talsalin.android.app.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.talsalin.android.app.ui.newchat.db.base.BaseManager;
import com.talsalin.android.app.ui.newchat.utils.ForegroundCallbacks;
import com.talsalin.android.app.utils.GlideHttpsUtils;
import com.talsalin.android.app.utils.GlideImageLoade;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    /**
     * These statics are set only in onCreate, so they hold null or zero if read before it runs.
     */
    public static Context context;
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    private static com.tencent.tinker.loader.app.ApplicationLike instance = null;
    private static android.os.Handler mMainThreadHandler;
    private static SharedPreferences mSharedPreferences;
    private boolean isBackground = false;



    public static com.tencent.tinker.loader.app.ApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // A Handler created without a Looper binds to the current thread's looper. onCreate runs
        // on the main thread, so this handler posts to the main thread.
        mMainThreadHandler = new android.os.Handler();
        // The "Angel" preferences file is exposed through getSharedPreferences(); the foreground
        // listener below reads its SetSafeLvl and isBackground keys.
        mSharedPreferences = getSharedPreferences("Angel", Context.MODE_PRIVATE);
        initScreenSize();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        ForegroundCallbacks.init(this);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        // Installs this built bus as the one EventBus.getDefault() returns. The EventBus library
        // allows that only before a default instance exists, so this must come before any
        // getDefault() call.
        EventBus
                .builder()
                .installDefaultEventBus();
        BaseManager.initOpenHelper(this);
        // Both timeouts are 100000 ms, which is 100 seconds. Cookies and the request database are
        // turned on for every request.
        RxNoHttpUtils
                .rxNoHttpInit(this)
                .setCookieEnable(true)//全局也支持动态设置
                .setDbEnable(true)//全局也支持动态设置
                .isDebug(true)//设置log
                .setDebugName("Angel")//设置log
                .setConnectTimeout(100000)
                .setReadTimeout(100000)
                .setThreadPoolSize(3)
                .setRunRequestSize(4)
                .setRxRequestUtilsWhy(-2)
                .startInit();
//初始化 图片选择器
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoade());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);                   //单选模式
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(600);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);                     //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.isSaveRectangle();//裁剪后的图片是否是矩形，否者跟随裁剪框的形状
        imagePicker.setOutPutX(200);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(200);//保存文件的高度。单位像素

        // Replaces Glide's URL-to-stream loader with an OkHttp-backed one built from the asset
        // certificate. If the asset cannot be opened, getCer passes null to the client builder.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(GlideHttpsUtils.getOkHttpClient(getCer())));


        ForegroundCallbacks foregroundCallbacks = new ForegroundCallbacks();
        foregroundCallbacks.addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                // The defaults are safety level 1 and a stored flag of true, so with nothing
                // stored the condition below is false.
                int safeLevel = getSharedPreferences().getInt("SetSafeLvl", 1);
                boolean storedIsBackground = App.getSharedPreferences().getBoolean("isBackground", true);
                if (safeLevel == 2 && isBackground && !storedIsBackground) {
                }

            }

            @Override
            public void onBecameBackground() {
                // Set on a move to the background; nothing in this class sets it back to false.
                isBackground = true;

            }
        });
        // The listener above fires only once this callbacks object is registered to receive
        // activity lifecycle events.
        registerActivityLifecycleCallbacks(foregroundCallbacks);


    }

    public static android.os.Handler getMainHandler() {
        return mMainThreadHandler;
    }

    public static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }


    private InputStream inputStream;

    /**
     * Opens the asset again on each call and keeps the newest stream in a field. On IOException it
     * logs the error and returns whatever the field already held, which is null if it has never
     * opened successfully.
     */
    public InputStream getCer(){
        try {
            inputStream = getAssets().open("vip.talsalin.com.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }


    /**
     * Pixel width, height and density are captured once, at startup.
     */
    private void initScreenSize() {
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics curMetrics = resources.getDisplayMetrics();
        screenWidth = curMetrics.widthPixels;
        screenHeight = curMetrics.heightPixels;
        screenDensity = curMetrics.density;
    }
}
