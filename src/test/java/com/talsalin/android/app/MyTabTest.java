/*
 * Robolectric tests of the My tab of MainActivity and the screens its rows open: the favourites
 * list with swipe-to-delete, the doctor's and steward's web cards with their script bridge, the
 * advice page and the password gate at the higher safety level. Each test signs in through
 * TestSupport.signIn, builds activities with Robolectric and polls with waitFor until server
 * answers have been handled. Started activities are read from a shadow's queue with
 * getNextStartedActivity, and each call takes one intent off it, so the order of reads matters.
 * clickRow, textOf and call are package-level helpers that SecurityTest also imports.
 */
package com.talsalin.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.ui.activity.*;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import static com.talsalin.android.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The My tab, favourites, the doctor's and steward's cards and the advice page. */
@RunWith(AppRunner.class)
public class MyTabTest {
    /** Own seeded member (stubs/server/seed.json): two favourites, one advice, doctor 101, steward 201. */
    static final String OWN = "13800000401";

    /** Main, on the My tab once the home tab has its answers (as a user sees it before switching). */
    static MainActivity myTab() throws Exception {
        // setup() takes the activity through create, start and resume; waitForAnswers lets the
        // home tab's requests finish first, because the My tab relies on what they bring, such as
        // who the doctor and steward are.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForAnswers();
        // Checking the rb_my button switches tabs; my_lv may not exist at once, so waitFor polls
        // until it does.
        main.findViewById(R.id.rb_my).performClick();
        waitFor(() -> main.findViewById(R.id.my_lv) != null);
        return main;
    }

    @Test
    public void myTabShowsTheMemberAndOpensEachScreen() throws Exception {
        signIn(MEMBER, PIN, 1);
        MainActivity main = myTab();
        final TextView name = main.findViewById(R.id.item_name_tv);
        final ImageView head = main.findViewById(R.id.item_iv);
        // The name is checked only after the head image has become a 120-pixel-wide bitmap, so the
        // header has received the member's data.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 120);
        assertEquals("张伟", name.getText().toString());
        assertEquals("会籍号：VIP20170001", ((TextView) main.findViewById(R.id.item_no)).getText().toString());

        // Position 0 of this list is the header, so the rows below are read from position 1; the
        // drain loop empties the queue so the header's permission request is not taken for a row's
        // screen.
        ListView rows = main.findViewById(R.id.my_lv);
        while (shadowOf(main).getNextStartedActivity() != null) ; // the header's storage permission request
        // The titles and screens arrays run in parallel for positions 1 to 10; an empty title with
        // a null screen marks a separator, e.g. i = 2 gives position 3 and i = 7 gives position 8,
        // and both must be disabled.
        String[] titles = {"个人信息", "我的收藏", "", "我的医生", "我的医嘱", "我的管家", "家人安康", "", "安全设置", "更多"};
        Class<?>[] screens = {MyInfoActivity.class, MyCollectActivity.class, null, MyDoctorActivity.class,
                MyDoctorAdviceActivity.class, MyServiceActivity.class, MyFamilyHeathActivity.class, null,
                MysetActivity.class, MyMoreActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // A fresh row view is asked from the adapter, so its title can be read whether or not
            // the row is on screen.
            View row = rows.getAdapter().getView(i + 1, null, rows);
            if (screens[i] == null) {
                assertFalse(rows.getAdapter().isEnabled(i + 1));
                continue;
            }
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.item_tv)).getText().toString());
            clickRow(rows, i + 1);
            // The title is the assertion message, so a failure names the row whose screen was
            // wrong.
            assertEquals(titles[i], screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // below the high safety level no password screen follows personal info
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // This start is read from the application's shadow rather than main's.
        head.performClick();
        assertEquals(MyChangeheadActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highSafetyLevelPutsThePasswordBeforePersonalInfo() throws Exception {
        // Same member as the first test, but with 2 as the third argument instead of 1, which this
        // test treats as the high safety level.
        signIn(MEMBER, PIN, 2);
        MainActivity main = myTab();
        clickRow((ListView) main.findViewById(R.id.my_lv), 1);
        // the newest first: the password screen lies on top of personal info
        Intent gate = shadowOf(main).getNextStartedActivity();
        // Two intents from one tap: the password gate first, then personal info.
        assertEquals(ItemVeriPasswordActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(MyInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The screen is built from the gate intent so it gets whatever extras the tap put on it.
        final ItemVeriPasswordActivity pass = Robolectric.buildActivity(ItemVeriPasswordActivity.class, gate).setup().get();
        TextView input = pass.findViewById(R.id.item_pwinput);
        // No button is pressed: setting the text alone leads to the wrong-password toast, so the
        // screen checks as the password is typed.
        input.setText("654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the gate open for another try.
        assertFalse(pass.isFinishing());
        // Back does not lead past the password into personal info, but to the main screen
        pass.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        // With the right PIN the gate finishes, which uncovers personal info started beneath it.
        input.setText(PIN);
        waitFor(pass::isFinishing);
    }

    @Test
    public void favouritesSwipeToDeleteAndOpenTheArticle() throws Exception {
        // OWN is seeded with exactly two favourites, so both rows are on screen.
        signIn(OWN, PIN, 1);
        final MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final ListView list = collect.findViewById(R.id.item_lv);
        waitFor(() -> list.getChildCount() == 2);
        ViewGroup first = (ViewGroup) list.getChildAt(0), second = (ViewGroup) list.getChildAt(1);
        assertEquals("每天吃多少盐才合适", textOf(first, R.id.item_heath_tips_lv_title));
        // w is the row width; a drag of -w / 2 moves half a row to the left, enough to open it.
        int w = first.getWidth();
        assertOpen(first, false);
        touch(list, first, -w / 2);
        assertOpen(first, true);
        // a tap on the open row closes it instead of opening the article
        touch(list, first, 0);
        assertOpen(first, false);
        // The closing tap starts nothing.
        assertNull(shadowOf(collect).getNextStartedActivity());
        // opening one row closes the other
        touch(list, first, -w / 2);
        touch(list, second, -w / 2);
        // The second row opened while the first was open, and only the second is left open.
        assertOpen(first, false);
        assertOpen(second, true);
        second.findViewById(R.id.tv_delete).performClick();
        // Both the success toast and the shrunken list are awaited, so the server answer has been
        // handled and the row removed.
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);

        // The remaining row is still at child 0, and a zero-length touch is a plain tap that opens
        // its article.
        touch(list, first, 0);
        Intent article = shadowOf(collect).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("每天吃多少盐才合适", article.getStringExtra("title"));
        // The article id travels as an int extra; 0 is the fallback if it were missing.
        assertEquals(10, article.getIntExtra("id", 0));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, article).setup().get();
        // WebActivity loads SERVER_URL + "/page/article?id=" followed by the id extra, here 10.
        assertEquals(AngelConstants.SERVER_URL + "/page/article?id=10",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // the server no longer holds the deleted one
        final MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final ListView left = again.findViewById(R.id.item_lv);
        // A freshly built screen fetches the list again, so one row here shows the delete reached
        // the server and was not only removed locally.
        waitFor(() -> left.getChildCount() == 1);
        assertEquals("每天吃多少盐才合适", textOf(left.getChildAt(0), R.id.item_heath_tips_lv_title));
    }

    @Test
    public void twoDeletesBeforeTheFirstIsHandledRemoveTheirOwnFavourites() throws Exception {
        signIn(MEMBER, PIN, 1);
        // A listener that ignores both answer and error, because only the server-side effect of
        // the adds matters.
        OnIsRequestListener<String> none = new OnIsRequestListener<String>() {
            @Override
            public void onNext(String s) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        // Articles 2 and 3 are added as favourites straight through RxNoHttpUtils; the list is
        // then expected to hold three rows.
        for (String art : new String[]{"2", "3"}) {
            RxNoHttpUtils.rxNohttpRequest().post().url(AngelConstants.PHONE_ADD_FAVS)
                    .addParameter("type", "article").addParameter("id", art).builder(String.class, none).requestRxNoHttp();
        }
        // Both adds must be answered before the screen loads, or it could show fewer than three
        // rows.
        waitForAnswers();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final ListView list = collect.findViewById(R.id.item_lv);
        waitFor(() -> list.getChildCount() == 3);
        // The third row's title is kept, because neither delete tap touches that row.
        String kept = textOf(list.getChildAt(2), R.id.item_heath_tips_lv_title);
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // the first delete's answer is in, not yet handled, when the second is tapped
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(RxNoHttpUtils.class, "sExecutor");
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) Thread.sleep(10);
        // Row 1 is tapped while row 0 is still listed; once both answers are handled only the two
        // tapped favourites may be gone, leaving exactly the kept one.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitForAnswers();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(kept, textOf(list.getChildAt(0), R.id.item_heath_tips_lv_title));
    }

    private static void assertOpen(View row, boolean open) {
        View delete = row.findViewById(R.id.tv_delete);
        // An open row shows the whole delete button at its right edge, a closed one pushes it just
        // past the row; e.g. row 1080 wide and button 200 wide gives left 880 open and 1080
        // closed.
        assertEquals(open ? row.getWidth() - delete.getWidth() : row.getWidth(), delete.getLeft());
    }

    @Test
    public void cardsAndAdviceFromTheMyTab() throws Exception {
        signIn(OWN, PIN, 1);
        // With CALL_PHONE granted up front, callMobile dials at once instead of asking first as in
        // callAsksForThePermissionFirst.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // the home tab's members request tells who the doctor and the steward are
        MainActivity main = myTab();
        ListView rows = main.findViewById(R.id.my_lv);

        // Each card: list position, page path, name, phone and id; positions 4 and 6 are the
        // doctor and steward rows of the first test's arrays.
        Object[][] cards = {{4, "/page/doctcard?id=101", "陈建国", "13600000101", 101},
                {6, "/page/servcard?id=201", "周婷", "13600000201", 201}};
        for (Object[] card : cards) {
            clickRow(rows, (Integer) card[0]);
            Intent start = shadowOf(main).getNextStartedActivity();
            // The class is taken from the started intent, so one loop builds both the doctor's and
            // the steward's screens.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
            WebView web = screen.findViewById(R.id.item_webview);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(AngelConstants.SERVER_URL + card[1], url);
            // The page is fetched again from the server without extra headers and must contain the
            // name and the call to the bridge.
            String page = page(url, NO_HEADERS);
            assertTrue(page, page.contains((String) card[2]) && page.contains("bjhBridge.callMobile()"));
            if (screen instanceof MyServiceActivity) {
                // Only the steward's screen is checked for progress: 60 fed to its chrome client
                // must show on its bar.
                shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
                assertEquals(60, ((ProgressBar) screen.findViewById(R.id.pb_progress)).getProgress());
            }

            // the page's buttons call the object the screen registers
            Object bridge = shadowOf(web).getJavascriptInterface("bjhBridge");
            // The bridge method is called directly, as the page's script would, and must start a
            // dial intent with the card's phone.
            call(bridge, "callMobile");
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + card[3], dial.getDataString());
            // startChat opens the chat screen with the card's name and id as extras.
            call(bridge, "startChat");
            Intent chat = shadowOf(screen).getNextStartedActivity();
            assertEquals(RecyclerViewChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(card[2], chat.getStringExtra("name"));
            assertEquals(card[4], chat.getIntExtra("id", 0));
        }

        // Position 5 is the advice row, between the doctor at 4 and the steward at 6.
        clickRow(rows, 5);
        MyDoctorAdviceActivity advice = Robolectric.buildActivity(MyDoctorAdviceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = advice.findViewById(R.id.item_webview);
        assertEquals(AngelConstants.PHONE_ADVICES, shadowOf(web).getLastLoadedUrl());
        // The page is fetched with the same extra headers the WebView sent, so it matches what the
        // screen loaded.
        String page = page(AngelConstants.PHONE_ADVICES, shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(page, page.contains("每日晨起测量血压并记录"));
    }

    @Test
    public void callAsksForThePermissionFirst() throws Exception {
        signIn(OWN, PIN, 1);
        // The doctor's number is written straight into the preferences, so this test does not go
        // through the My tab.
        ApplicationLike.getSharedPreferences().edit().putString("DoctorMobile", "13600000101").commit();
        MyDoctorActivity doctor = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        Object bridge = shadowOf((WebView) doctor.findViewById(R.id.item_webview)).getJavascriptInterface("bjhBridge");
        String[] call = {Manifest.permission.CALL_PHONE};
        // Denied first, then granted; without the permission granted up front, each callMobile
        // first starts a permission request.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            call(bridge, "callMobile");
            Intent ask = shadowOf(doctor).getNextStartedActivity();
            assertArrayEquals(call, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
            // Stands in for the user's answer to the permission request, given back as the
            // activity result.
            shadowOf(doctor).receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, call)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
            Intent dial = shadowOf(doctor).getNextStartedActivity();
            // A denial must start nothing; a grant must dial the stored number.
            assertEquals(answer == PackageManager.PERMISSION_GRANTED ? "tel:13600000101" : null, dial == null ? null : dial.getDataString());
        }
    }

    // ---- shared by the My tests ----

    /** Clicks a list row as a tap on it does. */
    static void clickRow(ListView list, int position) {
        // Idling the main looper lets pending layout and posted work run, so the rows exist as
        // children before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible children, so the position is shifted by the first visible
        // one, e.g. position 5 with first visible 0 gives child 5.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A call of the page's script on the bridge object. */
    static void call(Object bridge, String method) throws Exception {
        // getMethod finds public methods only, inherited ones included; setAccessible lets invoke
        // succeed when the bridge's class itself is not public.
        java.lang.reflect.Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        // An exception thrown by the bridge method comes out wrapped in InvocationTargetException
        // and fails the test.
        m.invoke(bridge);
    }
}
