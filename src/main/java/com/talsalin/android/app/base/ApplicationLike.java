/*
 * A Tinker-style application delegate that does the same startup setup as App: statics for the
 * context, main handler, "Angel" preferences and screen metrics, plus push, EventBus, the database
 * helper, NoHttp, the image picker, and Glide over OkHttp with the asset certificate. It adds
 * hotfix and upgrade configuration through Beta and Bugly, and a relaxed StrictMode.
 * onBaseContextAttached runs before onCreate and installs MultiDex and Tinker. Its foreground
 * listener opens the fingerprint login screen when the app returns from the background while the
 * stored safety level is 2. Other classes, such as the adapters and BaseActivity, read
 * ApplicationLike.context.
 */
package com.talsalin.android.app.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.talsalin.android.app.R;
import com.talsalin.android.app.ui.activity.LoginFingerPrintActivity;
import com.talsalin.android.app.ui.activity.MainActivity;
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
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unused")
public class ApplicationLike extends DefaultApplicationLike {
    public static final String TAG = "Tinker.SampleApplicationLike";

    /**
     * Holds the Application once onCreate has run. Adapters and BaseActivity use it to inflate
     * views, load images and register receivers.
     */
    public static Context context;
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    private static ApplicationLike instance = null;
    private static android.os.Handler mMainThreadHandler;
    private static SharedPreferences mSharedPreferences;
    /**
     * Per-process flag, true after the first move to the background; the foreground check combines
     * it with the value stored in preferences.
     */
    private boolean isBackground = false;

    /**
     * Passes every Tinker launch argument unchanged to DefaultApplicationLike.
     */
    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static ApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplication();
        mMainThreadHandler = new android.os.Handler();
        // Uses the same "Angel" file name as App, so both read and write the same keys.
        mSharedPreferences = getApplication().getSharedPreferences("Angel", Context.MODE_PRIVATE);
        initScreenSize();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplication());
        ForegroundCallbacks.init(getApplication());


        // permitAll stops disk and network work on the main thread from being flagged. Every
        // VM-level violation is detected and only logged.
        setStrictMode();
        /***** Beta高级设置 *****/
        Beta.enableHotfix = true;
        // These Beta fields are assigned ahead of Bugly.init below, so they are already set when
        // it starts.
        Beta.canAutoDownloadPatch = true;
        Beta.canNotifyUserRestart = false;
        Beta.canAutoPatch = true;

        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // Delays Beta's startup work by 1000 ms, which is one second.
        Beta.initDelay = 1000;
        Beta.largeIconId = R.mipmap.ic;
        Beta.smallIconId = R.mipmap.ic;
        Beta.defaultBannerId = R.mipmap.ic;
        // Downloaded upgrade and patch files are stored in the public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = false;
        // Upgrade prompts may show only while MainActivity is in front.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.upgradeDialogLayoutId =  R.layout.upgrade_dialog;
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);

        EventBus
                .builder()
                .installDefaultEventBus();
        BaseManager.initOpenHelper(getApplication());
        RxNoHttpUtils
                .rxNoHttpInit(getApplication())
                .setCookieEnable(true)//全局也支持动态设置
                .setDbEnable(true)//全局也支持动态设置
                .isDebug(true)//设置log
                .setDebugName("Angel")//设置log
                .setConnectTimeout(100000)
                .setReadTimeout(100000)
                .setThreadPoolSize(4)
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

        Glide.get(getApplication()).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(GlideHttpsUtils.getOkHttpClient(getCer())));

        ForegroundCallbacks foregroundCallbacks = new ForegroundCallbacks();
        foregroundCallbacks.addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                // The defaults are level 1 and a stored flag of true, so with nothing stored no
                // fingerprint screen opens.
                int safeLevel = getSharedPreferences().getInt("SetSafeLvl", 1);
                boolean storedIsBackground = getSharedPreferences().getBoolean("isBackground", true);
                // Example: the user has set level 2, and the app goes to the background, so the
                // field becomes true and false is stored. On return both checks pass and the
                // fingerprint screen starts. Before any move to the background the field is false,
                // so nothing launches.
                if (safeLevel == 2 && isBackground && !storedIsBackground) {
                    //调起指纹界面
                    Intent intent = new Intent(context, LoginFingerPrintActivity.class);
                    // NEW_TASK is needed because the activity is started from the Application
                    // context rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                }

            }

            @Override
            public void onBecameBackground() {
                isBackground = true;
                // Stores false under "isBackground", which is the value the foreground check
                // needs. commit writes synchronously before it returns.
                getSharedPreferences().edit().putBoolean("isBackground", false).commit();
            }
        });
        getApplication().registerActivityLifecycleCallbacks(foregroundCallbacks);


    }

    public static android.os.Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }


    private InputStream inputStream;

    /**
     * Opens the certificate asset again on each call. On IOException it returns the previously
     * stored stream, or null if none was ever opened.
     */
    public InputStream getCer(){
        try {
            inputStream = getApplication().getAssets().open("vip.talsalin.com.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }


    private void initScreenSize() {
        Resources resources = getApplication().getResources();
        DisplayMetrics curMetrics = resources.getDisplayMetrics();
        screenWidth = curMetrics.widthPixels;
        screenHeight = curMetrics.heightPixels;
        screenDensity = curMetrics.density;
    }

    /**
     * Runs before onCreate. MultiDex must be installed before classes from secondary dex files are
     * loaded, and Beta.installTinker attaches Tinker to this delegate at the same early point.
     */
    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(9)
    protected void setStrictMode()
    {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
