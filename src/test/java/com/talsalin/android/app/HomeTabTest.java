/*
 * Robolectric tests for the home tab of `MainActivity`, opened through `startMain`, and for the
 * privileges list with its pages. Each tap is checked by popping the recorded intent with
 * `started`, which also asserts the target screen; most checks wait for server data with
 * `waitFor`. Channel pages are found by their `id` argument among the home fragment's child
 * fragments. Two tests drain the permits of the HTTP client's `sRunning` semaphore to hold
 * requests back. This lets them check what the home tab shows from stored data and what it shows
 * when answers arrive after its view is gone. The permits are always returned in `finally`.
 */
package com.talsalin.android.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.liqi.nohttputils.RxNoHttpUtils;
import com.sunfusheng.marqueeview.MarqueeView;
import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.fragment.NewHomeFragment;
import com.talsalin.android.app.ui.activity.AgentWebActivity;
import com.talsalin.android.app.ui.activity.ExaminationResultsActivity;
import com.talsalin.android.app.ui.activity.HomeCardViewWebActivity;
import com.talsalin.android.app.ui.activity.HomeHeathNewMore;
import com.talsalin.android.app.ui.activity.MainActivity;
import com.talsalin.android.app.ui.activity.MyHeathFileActivity;
import com.talsalin.android.app.ui.activity.MyVipActivity;
import com.talsalin.android.app.ui.activity.WebActivity;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;
import com.talsalin.android.app.views.SelfDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import static com.talsalin.android.app.MainShellTest.startMain;
import static com.talsalin.android.app.TestSupport.MEMBER;
import static com.talsalin.android.app.TestSupport.field;
import static com.talsalin.android.app.TestSupport.NO_HEADERS;
import static com.talsalin.android.app.TestSupport.PIN;
import static com.talsalin.android.app.TestSupport.page;
import static com.talsalin.android.app.TestSupport.signIn;
import static com.talsalin.android.app.TestSupport.texts;
import static com.talsalin.android.app.TestSupport.waitFor;
import static com.talsalin.android.app.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab; the privileges list and pages. */
@RunWith(AppRunner.class)
public class HomeTabTest {

    @Test
    public void homeShowsStaffDietsAndCoursesThatLeadOn() throws Exception {
        final MainActivity main = startMain(MEMBER);
        final TextView diet1 = main.findViewById(R.id.tv1);
        // Diet titles and the `ServiceId` stored in preferences both come from the server's
        // answers, so both must be present before the taps.
        waitFor(() -> diet1.getText().length() > 0
                && ApplicationLike.getSharedPreferences().getInt("ServiceId", 0) != 0);
        assertEquals(Arrays.asList("山药薏米粥", "清蒸鲈鱼", "凉拌菠菜"),
                Arrays.asList(text(main, R.id.tv1), text(main, R.id.tv2), text(main, R.id.tv3)));
        main.findViewById(R.id.iv2).performClick();
        Intent diet = started(main, AgentWebActivity.class);
        // The diet page gets an absolute URL, while the course below gets a relative `detailUrl`.
        assertEquals(AngelConstants.SERVER_URL + "/page/article?id=2", diet.getStringExtra("url"));
        assertEquals("清蒸鲈鱼", diet.getStringExtra("title"));

        MarqueeView ticker = main.findViewById(R.id.marqueeView);
        // One child per course in the ticker.
        assertEquals(2, ticker.getChildCount());
        // the ticker moves on to the second course (its timer does not run here: Robolectric's window
        // counts as hidden); a tap opens the one shown
        assertTrue(ticker.isFlipping());
        // `showNext` stands in for the timer, since the ticker only counts as flipping and does
        // not advance here.
        ticker.showNext();
        ticker.getCurrentView().performClick();
        Intent course = started(main, WebActivity.class);
        assertEquals("/page/article?id=5", course.getStringExtra("detailUrl"));
        assertEquals("健康课堂：读懂你的体检报告", course.getStringExtra("title"));
        assertEquals(5, course.getIntExtra("id", 0));

        main.findViewById(R.id.doctor_speak).performClick();
        Intent doctor = started(main, RecyclerViewChatActivity.class);
        // Staff ids and avatar paths come from the home answer; the avatar URL is the server URL
        // plus `/img/staff/` and the id.
        assertEquals(101, doctor.getIntExtra("id", 0));
        assertEquals("陈建国", doctor.getStringExtra("name"));
        assertEquals(AngelConstants.SERVER_URL + "/img/staff/101.png", doctor.getStringExtra("headimg"));
        main.findViewById(R.id.health_expert_steward_ll).performClick();
        Intent steward = started(main, RecyclerViewChatActivity.class);
        assertEquals(201, steward.getIntExtra("id", 0));
        assertEquals("周婷", steward.getStringExtra("name"));

        // As asserted, `ll_heath_steward` opens the health file and `ll_heath_file` opens the
        // privileges list.
        main.findViewById(R.id.ll_heath_steward).performClick();
        started(main, MyHeathFileActivity.class);
        main.findViewById(R.id.ll_heath_file).performClick();
        started(main, MyVipActivity.class);
    }

    @Test
    public void channelTabsShowTheirChannelsTips() throws Exception {
        final MainActivity main = startMain(MEMBER);
        final TabLayout tabs = main.findViewById(R.id.tabs);
        // Waits for three channel tabs and for channel "1" to have laid out all six tips.
        waitFor(() -> tabs.getTabCount() == 3 && titles(channel(main, "1")).size() == 6);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("营养", tabs.getTabAt(2).getText());
        assertEquals(Arrays.asList("夏季养生：防暑降温六要点", "久坐办公族的护颈操", "睡眠不足的五个信号",
                "饭后百步走的正确方式", "办公室护眼小技巧", "午睡多久最合适"), titles(channel(main, "1")));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Child 0 of the `TabLayout` is the strip holding the tab views, so child 1 is the second
        // tab. Selecting it moves the pager to item 1 and shows channel "2" with eight tips.
        waitFor(() -> channel(main, "2") != null && titles(channel(main, "2")).size() == 8);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView chronic = channel(main, "2");
        // The fourth tip of channel "2" opens article 9, passing the title, relative URL and id as
        // extras.
        chronic.getChildAt(3).performClick();
        Intent tip = started(main, WebActivity.class);
        assertEquals("血糖监测的正确时间", tip.getStringExtra("title"));
        assertEquals("/page/article?id=9", tip.getStringExtra("detailUrl"));
        assertEquals(9, tip.getIntExtra("id", 0));
        ((View) chronic.getParent()).findViewById(R.id.home_tag_more).performClick();
        started(main, HomeHeathNewMore.class);
    }

    @Test
    public void homeComesBackWithItsData() throws Exception {
        final MainActivity main = startMain(MEMBER);
        final TabLayout tabs = main.findViewById(R.id.tabs);
        waitFor(() -> texts(main).contains("山药薏米粥") && tabs.getTabCount() == 3);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // The third channel's tip confirms that tab was selected before the home tab is left.
        waitFor(() -> texts(main).contains("全谷物怎么吃"));
        main.findViewById(R.id.rb_my).performClick();
        // Waits until the home views are really gone before coming back.
        waitFor(() -> !texts(main).contains("山药薏米粥"));
        // the pager dropped the home page's views; they are made anew, from the stored data and
        // then from the server's answer, which shows the first channel again
        main.findViewById(R.id.rb_home).performClick();
        // After coming back, the first channel's tips show again, not the third channel's.
        waitFor(() -> texts(main).contains("山药薏米粥") && texts(main).contains("久坐办公族的护颈操"));
        // "体检结果" appears only when the member has a report; a member without one sees
        // `home_appointment` instead.
        assertEquals("体检结果", text(main, R.id.textView));
        // The tabs are looked up again because the old `TabLayout` went away with the home views.
        TabLayout newTabs = main.findViewById(R.id.tabs);
        ((ViewGroup) newTabs.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> texts(main).contains("全谷物怎么吃"));
    }

    @Test
    public void homeShowsItsStoredDataBeforeTheServerAnswers() throws Exception {
        startMain(MEMBER);
        waitForAnswers();
        // the HTTP client's requests wait while its permits are held: only the stored data shows
        Semaphore running = (Semaphore) field(RxNoHttpUtils.class, "sRunning");
        // `drainPermits` returns how many were taken, so `finally` gives back exactly that many.
        int permits = running.drainPermits();
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The condition holds at once, so only the wait step itself runs, while requests stay
            // blocked.
            waitFor(() -> true);
            assertEquals("山药薏米粥", text(again, R.id.tv1));
        } finally {
            running.release(permits);
        }
        // Lets the requests released by `finally` finish inside this test.
        waitForAnswers();
    }

    @Test
    public void homeLeftBeforeTheServerAnswersShowsItsDataWhenBack() throws Exception {
        signIn(MEMBER, PIN, 0);
        Semaphore running = (Semaphore) field(RxNoHttpUtils.class, "sRunning");
        // Requests are held while the activity is built and the home tab is left. Their answers
        // then come after the home page's view has been dropped.
        int permits = running.drainPermits();
        final MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rb_my).performClick();
        } finally {
            running.release(permits);
        }
        // the home page's view is gone when its answers come
        waitForAnswers();
        main.findViewById(R.id.rb_home).performClick();
        // Coming back must show both the diet and the report label from those late answers.
        waitFor(() -> texts(main).contains("山药薏米粥") && "体检结果".equals(text(main, R.id.textView)));
    }

    @Test
    public void examShortcutOpensTheCompleteReport() throws Exception {
        final MainActivity main = startMain(MEMBER);
        // Waiting for the report label makes sure the shortcut already knows the report before it
        // is tapped.
        waitFor(() -> "体检结果".equals(text(main, R.id.textView)));
        main.findViewById(R.id.ll_appointment_examination).performClick();
        Intent report = started(main, ExaminationResultsActivity.class);
        assertEquals("/health/exam-report?id=11", report.getStringExtra("ArchivesUrl"));
    }

    @Test
    public void examShortcutWithoutReportOffersTheStewardsChatAndCall() throws Exception {
        // This member has no report, so the shortcut offers the steward instead of opening a
        // report.
        final MainActivity main = startMain("13800000201");
        final View exam = main.findViewById(R.id.ll_appointment_examination);
        // The shortcut gets its listener, and the steward's `ServiceId` is stored, only after the
        // server answers.
        waitFor(() -> exam.hasOnClickListeners()
                && ApplicationLike.getSharedPreferences().getInt("ServiceId", 0) != 0);
        assertEquals(main.getString(R.string.home_appointment), text(main, R.id.textView));
        exam.performClick();
        SelfDialog dialog = (SelfDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("孙磊", ((TextView) dialog.findViewById(R.id.dialog_heath_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_message).performClick();
        Intent chat = started(main, RecyclerViewChatActivity.class);
        assertEquals(202, chat.getIntExtra("id", 0));
        assertEquals("孙磊", chat.getStringExtra("name"));

        // call: refused permission keeps the dialog open without dialling
        dialog.findViewById(R.id.dialog_phone).performClick();
        // The permission request is recorded as a started activity, so it must be popped before
        // checking that nothing dials.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The denial is delivered by hand through `onRequestPermissionsResult`.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        // With the permission granted, a second tap dials the steward's phone and closes the
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.dialog_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000202", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privilegesListOpensItsPages() throws Exception {
        signIn(MEMBER, PIN, 0);
        final MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        final ListView list = vip.findViewById(R.id.item_lv);
        // header, the four privileges, footer
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("私人医生", "年度体检", "就医绿色通道", "健康讲座"), names);
        // Position 2 is the second privilege, because the header takes position 0.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent item = started(vip, HomeCardViewWebActivity.class);
        assertEquals("年度体检", item.getStringExtra("name"));
        HomeCardViewWebActivity card = Robolectric.buildActivity(HomeCardViewWebActivity.class, item).setup().get();
        assertEquals("年度体检", text(card, R.id.toolbar_title));
        assertTrue(page(loaded(card), NO_HEADERS).contains("每年一次高端定制体检"));

        // the header's entries answer once the header row was tapped
        list.performItemClick(list.getChildAt(0), 0, 0);
        vip.findViewById(R.id.deep_ll).performClick();
        Intent deep = started(vip, AgentWebActivity.class);
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, deep).setup().get();
        assertEquals("尊享深度体检", text(web, R.id.item_title));
        assertTrue(page(loaded(web), NO_HEADERS).contains("<title>高端体检</title>"));
    }

    private static Intent started(android.app.Activity from, Class<?> screen) {
        // Pops the next recorded intent, so each call consumes one. If nothing was started,
        // `getComponent` fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the home page's channel with this id, or null while it has no view. */
    private static RecyclerView channel(MainActivity main, String id) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (!(home instanceof NewHomeFragment)) continue;
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                // Only channel pages whose `id` argument matches and that currently have a view
                // are returned. Otherwise the loop goes on, ending in null.
                if (id.equals(page.getArguments().getString("id")) && page.getView() != null) {
                    return page.getView().findViewById(R.id.home_tag_rv);
                }
            }
        }
        return null;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // A null list gives an empty result, so wait conditions can call `titles(channel(...))`
        // before the channel page exists.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_heath_tips_lv_title)).getText().toString());
        }
        return titles;
    }

    private static String loaded(android.app.Activity web) {
        String url = shadowOf((WebView) web.findViewById(R.id.item_webview)).getLastLoadedUrl();
        // The loaded URL must be a server page. A null URL fails here with a
        // `NullPointerException`; any other URL fails the assertion with that URL as the message.
        assertTrue(url, url.startsWith(AngelConstants.SERVER_URL + "/page/"));
        return url;
    }
}
