/*
 * Drives MainActivity: switching tabs and the status bar colour each page sets, the home header
 * collapsing, and two Back presses to quit. startMain signs in, builds the activity and waits
 * until its view pager holds two child views before a test touches it. The quit test swaps in a
 * SecurityManager that lets everything through except exit, which throws with the exit status.
 * This way the app's process exit is caught and checked instead of ending the test JVM.
 */
package com.talsalin.android.app;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.view.KeyEvent;

import com.talsalin.android.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static com.talsalin.android.app.TestSupport.MEMBER;
import static com.talsalin.android.app.TestSupport.PIN;
import static com.talsalin.android.app.TestSupport.signIn;
import static com.talsalin.android.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The main shell's tabs, its status bar colours and double Back to leave. */
@RunWith(AppRunner.class)
public class MainShellTest {

    static MainActivity startMain(String mobile) throws Exception {
        signIn(mobile, PIN, 0);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the pager holds two child views.
        waitFor(() -> main.mMainViewpager.getChildCount() == 2);
        return main;
    }

    @Test
    public void tabBarSwitchesPagesWithTheirStatusBarColours() throws Exception {
        MainActivity main = startMain(MEMBER);
        int blue = main.getResources().getColor(R.color.theme_blue);
        assertEquals(0, main.mMainViewpager.getCurrentItem());
        assertEquals(blue, main.getWindow().getStatusBarColor());
        // Tabs are clicked in this order, so the expected page is (i + 1) % 3: address → 1, my →
        // 2, home → 0. The colours are white, white, blue.
        int[] tabs = {R.id.rb_address, R.id.rb_my, R.id.rb_home};
        int[] colours = {Color.WHITE, Color.WHITE, blue};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            assertEquals((i + 1) % 3, main.mMainViewpager.getCurrentItem());
            assertEquals(colours[i], main.getWindow().getStatusBarColor());
        }
        // on the home page the bar turns white once the header is collapsed, blue again when open
        final AppBarLayout header = main.findViewById(R.id.item_appbarlayouy);
        // The second argument turns off the animation, so the offset changes at once and only the
        // colour update is waited for.
        header.setExpanded(false, false);
        waitFor(() -> main.getWindow().getStatusBarColor() == Color.WHITE);
        header.setExpanded(true, false);
        waitFor(() -> main.getWindow().getStatusBarColor() == blue);
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = startMain(MEMBER);
        // Kept so the finally block can put it back.
        SecurityManager before = System.getSecurityManager();
        // the second Back ends the process: stopped here, so that the test JVM lives on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            try {
                // The second Back, soon after the first, reaches the exit call.
                back(main);
                fail("the app did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Restored even when an assertion fails, so later tests do not run with exit blocked.
            System.setSecurityManager(before);
        }
        // The activity had started finishing before the exit call threw.
        assertTrue(main.isFinishing());
    }

    /**
     * Only the key-down event is dispatched, no key-up.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
