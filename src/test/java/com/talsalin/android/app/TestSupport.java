package com.talsalin.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.domain.LoginBean;
import com.talsalin.android.app.utils.ID;
import com.talsalin.android.app.utils.Md5Utils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for answers on the main thread, and a signed-in member. */
public final class TestSupport {
    /** The seeded member with password 123456 (stubs/server/seed.json). */
    public static final String MEMBER = "13800000001";
    public static final String PIN = "123456";
    public static final Map<String, String> NO_HEADERS = Collections.emptyMap();

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: the app's requests answer on it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until every request that the app's HTTP client started has answered. */
    public static void waitForAnswers() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) field(RxNoHttpUtils.class, "sExecutor");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pool.getCompletedTaskCount() == pool.getTaskCount();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field that the code keeps to itself: of owner, or a static one when owner is a class. */
    public static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** The activity that the given one started last, waited for. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Signs a member in as the password login screen does (session cookie, stored phone,
     * password hash and token), at the given safety level.
     */
    public static void signIn(String mobile, String pin, int safeLevel) throws Exception {
        final String password = Md5Utils.encode(mobile + pin);
        final LoginBean[] answer = new LoginBean[1];
        RxNoHttpUtils.rxNohttpRequest().post().url(AngelConstants.PHONE_LOGIN)
                .addParameter("mobile", mobile)
                .addParameter("password", password)
                .addParameter("mid", ID.getUniquePsuedoID())
                .builder(LoginBean.class, new OnIsRequestListener<LoginBean>() {
                    @Override
                    public void onNext(LoginBean response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onError(Throwable e) {
                        throw new AssertionError(e);
                    }
                }).requestRxNoHttp();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals(0, answer[0].errcode);
        ApplicationLike.getSharedPreferences().edit().putString("phone", mobile)
                .putString("password", password).putString("Token", answer[0].token.token)
                .putInt("SetSafeLvl", safeLevel).commit();
    }

    /** The texts that the visible views under this one show. */
    public static List<String> visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page as a WebView gets it, with the given extra headers. */
    public static String page(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** A finger on a row of the list, moved sideways by dx (0: a tap), then lifted. */
    public static void touch(ListView list, View row, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; dx != 0 && i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
        // the frames that follow, while the row settles
        Canvas frame = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            list.draw(frame);
        }
    }
}
