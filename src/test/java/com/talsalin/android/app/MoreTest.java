/*
 * Drives the rows of the More screen: feedback, the about and terms pages, clearing the cache, the
 * upgrade check and logging out. more() builds a fresh screen; rows are tapped by position through
 * clickRow. answer taps a button on the dialog that is showing, checking that it was open before
 * the tap and closed after it. The log-out test then opens personal info to show the server no
 * longer serves the ended session.
 */
package com.talsalin.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;

import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

import static com.talsalin.android.app.MyTabTest.clickRow;
import static com.talsalin.android.app.TestSupport.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The More screen. */
@RunWith(AppRunner.class)
public class MoreTest {

    private static MyMoreActivity more() {
        return Robolectric.buildActivity(MyMoreActivity.class).setup().get();
    }

    /** Taps the button of the dialog that is showing. */
    private static void answer(String button) {
        // The latest dialog must be showing when this is called; a closed one fails the first
        // assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackRefusesAnEmptyText() throws Exception {
        signIn(MEMBER, PIN, 1);
        MyMoreActivity more = more();
        // Row 0 opens feedback, built from the intent More started so that its extras carry over.
        clickRow((ListView) more.findViewById(R.id.item_my_vip_lv), 0);
        final MyFeedBackActivity feedback = Robolectric.buildActivity(MyFeedBackActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        TextView text = feedback.findViewById(R.id.item_content_et);
        // Text that is only spaces and a newline is refused like empty text, with a toast and no
        // finish.
        text.setText("  \n ");
        feedback.findViewById(R.id.item_send).performClick();
        assertEquals("请发表你的看法", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        text.setText("希望增加夜间门诊预约");
        feedback.findViewById(R.id.item_send).performClick();
        // Success needs both the screen finishing and the success toast; either alone keeps
        // waiting.
        waitFor(() -> feedback.isFinishing() && "发表成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutUsAndTermsShowTheirPages() throws Exception {
        // Runs without signing in.
        MyMoreActivity more = more();
        ListView rows = more.findViewById(R.id.item_my_vip_lv);
        // Each entry holds the row position, the expected title and the asset file the page loads.
        Object[][] pages = {{1, "关于我们", "aboutUs.html"}, {6, "服务条款", "clause.html"}};
        for (Object[] page : pages) {
            clickRow(rows, (Integer) page[0]);
            MyAboutUs screen = Robolectric.buildActivity(MyAboutUs.class, shadowOf(more).getNextStartedActivity()).setup().get();
            assertEquals(page[1], ((TextView) screen.findViewById(R.id.item_title)).getText().toString());
            assertEquals("file:///android_asset/" + page[2], shadowOf((WebView) screen.findViewById(R.id.item_webview)).getLastLoadedUrl());
            // The asset's own <title> begins with the screen title, tying the loaded file to the
            // page.
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open((String) page[2])) {
                assertTrue(new String(in.readAllBytes(), UTF_8).contains("<title>" + page[1]));
            }
        }
    }

    @Test
    public void clearCacheAsksFirstAndUpgradeCheckLeavesTheScreen() throws Exception {
        MyMoreActivity more = more();
        ListView rows = more.findViewById(R.id.item_my_vip_lv);
        clickRow(rows, 3);
        answer("取消");
        // Cancel leaves no toast at all, so the latest toast is still null.
        assertNull(ShadowToast.getTextOfLatestToast());
        clickRow(rows, 3);
        answer("确定");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // Bugly's upgrade check (no upgrade server here): the screen stays as it is
        Dialog cache = ShadowDialog.getLatestDialog();
        clickRow(rows, 4);
        // Moves the main looper's clock forward five seconds, so delayed work from the check gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Still only the cache toast: the upgrade check showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertSame(cache, ShadowDialog.getLatestDialog());
        assertFalse(more.isFinishing());
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void logOutEndsTheSessionAndShowsWelcome() throws Exception {
        signIn(MEMBER, PIN, 1);
        // Main is built before logging out, so its finishing can be checked along with More's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyMoreActivity more = more();
        more.findViewById(R.id.log_out).performClick();
        answer("确定");
        Intent welcome = waitForStarted(more);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(ApplicationLike.getSharedPreferences().getAll().isEmpty());
        assertTrue(main.isFinishing() && more.isFinishing());

        // the server no longer knows the session: personal info stays empty
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        waitForAnswers();
        // The info list never gets an adapter when the session is gone.
        assertNull(((ListView) info.findViewById(R.id.item_my_info_lv)).getAdapter());
    }
}
