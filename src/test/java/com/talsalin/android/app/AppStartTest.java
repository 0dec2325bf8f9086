/*
 * Boots the app in Robolectric under AppRunner with native graphics, so views really render. The
 * tests check that the manifest's Application and launcher activity come up and what the
 * Application sets up during start-up. They then walk the guide's pages and the splash screen's
 * routing, which depends on stored preferences. The first test also renders the guide's window
 * into a PNG under target/ and prints a one-line summary.
 */
package com.talsalin.android.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.MyApp;
import com.talsalin.android.app.ui.activity.GuideActivity;
import com.talsalin.android.app.ui.activity.LoginPasswordActivity;
import com.talsalin.android.app.ui.activity.MainActivity;
import com.talsalin.android.app.ui.activity.SplashActivity;
import com.talsalin.android.app.ui.activity.WelcomeActivity;
import com.talsalin.android.app.utils.GlideImageLoade;
import com.lzy.imagepicker.ImagePicker;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.nohttp.NoHttp;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the README's start command runs it: the Application that the manifest names and
 * the manifest's launcher activity come up; prints what the first screen shows and draws it.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheGuide() throws Exception {
        // Holds only if the manifest names MyApp as its Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertNotNull(ApplicationLike.getSharedPreferences());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks the package manager for the launcher activity instead of assuming it, so a manifest
        // change shows up here.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        assertEquals(GuideActivity.class, launcher);

        // setup() runs create, start, resume and visible, so the decor view is laid out and has a
        // size before it is drawn.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        View root = guide.getWindow().getDecorView();
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        List<String> texts = TestSupport.visibleTexts(root, new ArrayList<String>());

        // createBitmap throws on a zero width or height, so this step depends on setup() having
        // laid out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + launcher.getSimpleName() + ", page 1 of "
                + pages.getAdapter().getCount() + ", texts " + texts + ", drawn to " + png);
        // The guide's start text must be among the texts visible on the first page.
        assertTrue(texts.contains(guide.getString(R.string.guide_start)));
    }

    @Test
    public void applicationInitialisesItsServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start-up stores the application itself in ApplicationLike's static context.
        assertSame(app, ApplicationLike.context);
        assertTrue(ApplicationLike.screenWidth > 0);
        // Start-up must allow Beta's upgrade screens on MainActivity.
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));
        assertNotNull(EventBus.getDefault());
        // The chat database file must already exist right after start-up.
        assertTrue(app.getDatabasePath("angel_chat.db").exists());
        assertSame(app, NoHttp.getContext());
        // Start-up must give ImagePicker the GlideImageLoade loader.
        assertTrue(ImagePicker.getInstance().getImageLoader() instanceof GlideImageLoade);
    }

    @Test
    public void guideLeadsOnOnlyFromItsLastPage() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        View button = guide.findViewById(R.id.guide_button);
        // On page 1 of 0..2, the button must start nothing.
        pages.setCurrentItem(1);
        button.performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        // On the last page, the button starts SplashActivity, finishes the guide and stores
        // setGuide as true.
        pages.setCurrentItem(2);
        button.performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(ApplicationLike.getSharedPreferences().getBoolean("setGuide", false));
        // the next start skips the guide
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // setGuide stays in shared preferences, so a new guide forwards straight to the splash
        // screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashRoutesByStoredMember() throws Exception {
        SharedPreferences prefs = ApplicationLike.getSharedPreferences();
        // With nothing stored, the splash screen goes to the welcome screen. With setvip alone it
        // goes to password login, and with SetSafeLvl 0 added it goes to the main screen.
        assertEquals(WelcomeActivity.class, splashTarget());
        prefs.edit().putBoolean("setvip", true).commit();
        assertEquals(LoginPasswordActivity.class, splashTarget());
        prefs.edit().putInt("SetSafeLvl", 0).commit();
        assertEquals(MainActivity.class, splashTarget());
    }

    /**
     * Builds a new splash screen that reads the current preferences, and advances the main looper
     * 2.5 s so its delayed routing runs. It then returns the class of the activity it started.
     */
    private static Class<?> splashTarget() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(splash.isFinishing());
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
