/*
 * Robolectric tests for the checkup report, its detail tabs, its picture grid and preview, and the
 * health file list, all run against the test server after `signIn`. Each step builds the next
 * activity from the intent that the previous screen recorded, popped with
 * `shadowOf(...).getNextStartedActivity()`, so every navigation assertion also uses that intent.
 * Private fields are read with `field`, and the tests wait for server answers with `waitFor` and
 * `waitForAnswers`. Web pages that call `bjhBridge` are driven by `pressBridge`. Image cells are
 * tapped with real touch events through `tapItem`, and `lateThumbStaysOut` checks thumb loading
 * when a cell is rebound.
 */
package com.talsalin.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.base.PicturePreviewActivity;
import com.talsalin.android.app.domain.PinnedHeaderEntity;
import com.talsalin.android.app.ui.activity.AgentWebActivity;
import com.talsalin.android.app.ui.activity.ExaminationResultsActivity;
import com.talsalin.android.app.ui.activity.HealthCheckupResultsActivity;
import com.talsalin.android.app.ui.activity.HeathPicturesActivity;
import com.talsalin.android.app.ui.activity.HeathResultsActivity;
import com.talsalin.android.app.ui.activity.MyHeathFileActivity;
import com.talsalin.android.app.ui.activity.VisitingRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.talsalin.android.app.TestSupport.MEMBER;
import static com.talsalin.android.app.TestSupport.field;
import static com.talsalin.android.app.TestSupport.PIN;
import static com.talsalin.android.app.TestSupport.signIn;
import static com.talsalin.android.app.TestSupport.waitFor;
import static com.talsalin.android.app.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checkup report with its details and pictures, and the health file. */
@RunWith(AppRunner.class)
public class HealthReportTest {
    /**
     * The report request passed as the `ArchivesUrl` extra. The health file's third row is
     * expected to carry this same value, and id 11 leads to the summary page `/page/report?id=11`.
     */
    private static final String REPORT = "/health/exam-report?id=11";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportShowsScoreRadarSummaryAndDetailTabs() throws Exception {
        signIn(MEMBER, PIN, 0);
        final ExaminationResultsActivity report = Robolectric.buildActivity(ExaminationResultsActivity.class,
                new Intent().putExtra("ArchivesUrl", REPORT)).setup().get();
        final WebView summary = report.findViewById(R.id.results_webview);
        // The summary URL is set only after the report answer arrives, so the test waits until
        // some URL has been loaded.
        waitFor(() -> shadowOf(summary).getLastLoadedUrl() != null);
        assertEquals(AngelConstants.SERVER_URL + "/page/report?id=11", shadowOf(summary).getLastLoadedUrl());
        // four of five stars filled
        View stars = report.findViewById(R.id.results_star_rating);
        Bitmap drawn = Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888);
        stars.draw(new Canvas(drawn));
        StringBuilder filled = new StringBuilder();
        // Stars are taken as five square cells, each sampled at its centre. For example, a 500×80
        // view gives `cell` 80, so the samples fall at x = 40, 120, 200, 280 and 360, with y = 40.
        int cell = Math.min(stars.getWidth() / 5, stars.getHeight());
        for (int i = 0; i < 5; i++) {
            // Only the exact opaque fill colour 0xffffb400 counts as a filled star. Any other
            // pixel, including antialiased edges, gives '-'.
            filled.append(drawn.getPixel(cell * i + cell / 2, stars.getHeight() / 2) == 0xffffb400 ? '*' : '-');
        }
        assertEquals("****-", filled.toString());
        // `vertexText` and `values` are matched index by index: six radar axes paired with six
        // scores.
        assertEquals(Arrays.asList("心血管", "呼吸", "消化", "代谢", "骨骼", "神经"), field(report, "vertexText"));
        assertEquals(Arrays.asList(70f, 90f, 85f, 60f, 80f, 88f), field(report, "values"));

        report.findViewById(R.id.results_button).performClick();
        Intent details = shadowOf(report).getNextStartedActivity();
        assertEquals(HeathResultsActivity.class.getName(), details.getComponent().getClassName());
        HeathResultsActivity tabs = Robolectric.buildActivity(HeathResultsActivity.class, details).setup().get();
        assertEquals(Arrays.asList("一般检查", "血液检查", "影像检查"), tabTitles(tabs));
        // Each detail tab loads the summary page with `&item=` and its tab index appended.
        assertEquals(AngelConstants.SERVER_URL + "/page/report?id=11&item=0", tabUrl(tabs, 0));
    }

    @Test
    public void entryThatIsNoReportLeavesTheReportEmptyAndItsButtonsInert() throws Exception {
        signIn(MEMBER, PIN, 0);
        ExaminationResultsActivity report = Robolectric.buildActivity(ExaminationResultsActivity.class,
                new Intent().putExtra("ArchivesUrl", "/health/exam-report?id=12")).setup().get();
        waitForAnswers();
        report.findViewById(R.id.results_button).performClick();
        report.findViewById(R.id.pic_button).performClick();
        // One null here covers both clicks, since either click starting an activity would leave an
        // intent in the queue.
        assertNull(shadowOf(report).getNextStartedActivity());
        assertNull(shadowOf((WebView) report.findViewById(R.id.results_webview)).getLastLoadedUrl());
        assertTrue(((List<?>) field(report, "vertexText")).isEmpty());
    }

    @Test
    public void reportThatFailsToLoadSaysSo() throws Exception {
        signIn(MEMBER, PIN, 0);
        // `failNext` makes the next request to this path fail, so the report should show the
        // failure toast.
        TestServer.SERVER.failNext("/health/exam-report");
        Robolectric.buildActivity(ExaminationResultsActivity.class, new Intent().putExtra("ArchivesUrl", REPORT)).setup();
        waitForAnswers();
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesGridPinsSectionsAndOpensThePreview() throws Exception {
        signIn(MEMBER, PIN, 0);
        final ExaminationResultsActivity report = Robolectric.buildActivity(ExaminationResultsActivity.class,
                new Intent().putExtra("ArchivesUrl", REPORT)).setup().get();
        // The picture button starts nothing until the report data is in, so the tap is repeated
        // until an intent appears. `peek` leaves that intent for the `get` call that follows.
        waitFor(() -> {
            report.findViewById(R.id.pic_button).performClick();
            return shadowOf(report).peekNextStartedActivity() != null;
        });
        HeathPicturesActivity grid = Robolectric.buildActivity(HeathPicturesActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        RecyclerView list = grid.findViewById(R.id.heath_pic_recyclerview);
        // headers: 胸部X线 at 0 over the full row, 腹部超声 at 3; images in four columns
        View header = list.getLayoutManager().findViewByPosition(3);
        assertEquals("腹部超声", ((TextView) header.findViewById(R.id.tv_picture_title)).getText().toString());
        assertEquals(list.getWidth(), header.getWidth());
        // The tolerance of 1 allows for integer division when the width is split into four
        // columns.
        assertEquals(list.getWidth() / 4, list.getLayoutManager().findViewByPosition(4).getWidth(), 1);
        // each cell shows its thumb (120 px wide) from the server
        final ImageView thumb = list.getLayoutManager().findViewByPosition(4).findViewById(R.id.item_pic_icon);
        waitFor(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 120);
        TextView count = grid.findViewById(R.id.heath_pic_title);
        assertEquals("5张影像", count.getText().toString());
        // Runs before the taps; it rebinds the cell at position 2 and relies on positions 1 and 2
        // both being images.
        lateThumbStaysOut(list);

        // Position 0 is a header, and tapping a header must start nothing.
        tapItem(list, 0);
        assertNull(shadowOf(grid).getNextStartedActivity());
        tapItem(list, 5);
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Positions 1, 2, 4 and 5 are images 0 to 3, so tapping position 5 selects image 3. The
        // preview then shows it as "4/5".
        assertEquals(3, preview.getIntExtra("selected_image_position", -1));
        PicturePreviewActivity viewer = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        final ViewPager pages = viewer.findViewById(R.id.preview_viewpager);
        TextView index = viewer.findViewById(R.id.preview_index);
        assertEquals("4/5", index.getText().toString());
        // The shown page is found by its offset. The test waits until that page exists and its
        // image has loaded.
        waitFor(() -> current(pages) != null && current(pages).getDrawable() != null);
        // The index label follows the pager: item 4 reads "5/5".
        pages.setCurrentItem(4);
        assertEquals("5/5", index.getText().toString());
        // A tap on the shown image closes the preview.
        current(pages).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void healthFileOpensReportOrPageAndItsPagesOpenVisitAndRecheck() throws Exception {
        signIn(MEMBER, PIN, 0);
        MyHeathFileActivity file = Robolectric.buildActivity(MyHeathFileActivity.class).setup().get();
        final ListView rows = file.findViewById(R.id.item_my_vip_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_tv)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.item_tv2)).getText());
        }
        // Rows are listed newest first, each showing its date followed by its title.
        assertEquals(Arrays.asList("2017-07-10 血脂复查结果", "2017-06-15 心内科门诊就诊记录",
                "2017-05-20 2017年度健康体检报告"), titles);
        // Position and id are both passed as 2. The third, oldest row is the checkup report, which
        // opens the report screen with the same request as `REPORT`.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent report = shadowOf(file).getNextStartedActivity();
        assertEquals(ExaminationResultsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(REPORT, report.getStringExtra("ArchivesUrl"));

        // the visit record page: its picture button opens the visit's pictures
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent visitPage = shadowOf(file).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), visitPage.getComponent().getClassName());
        assertEquals(AngelConstants.SERVER_URL + "/page/archive?id=12", visitPage.getStringExtra("url"));
        // Type 2 marks the page as a visit record; the recheck row below goes through the same
        // page screen.
        assertEquals(2, visitPage.getIntExtra("type", 0));
        Intent visit = pressBridge(visitPage, "visitingRecord");
        assertEquals(VisitingRecordActivity.class.getName(), visit.getComponent().getClassName());
        VisitingRecordActivity pictures = Robolectric.buildActivity(VisitingRecordActivity.class, visit).setup().get();
        final RecyclerView grid = pictures.findViewById(R.id.heath_pic_recyclerview);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        View ecg = grid.getLayoutManager().findViewByPosition(3);
        assertEquals("心电图", ((TextView) ecg.findViewById(R.id.tv_picture_title)).getText().toString());
        lateThumbStaysOut(grid);
        // Headers sit at 0 and 3 here as well, so position 4 is the third image, index 2.
        tapItem(grid, 4);
        Intent preview = shadowOf(pictures).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("selected_image_position", -1));
        // A single tap must start exactly one activity, so the queue is empty after the preview
        // intent is popped.
        assertNull(shadowOf(pictures).getNextStartedActivity());

        // the recheck page: its button opens the recheck's results, one tab a part
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The recheck row's page intent goes straight to `pressBridge`, which returns whatever the
        // bridge call started.
        Intent recheck = pressBridge(shadowOf(file).getNextStartedActivity(), "recheckResult");
        assertEquals(HealthCheckupResultsActivity.class.getName(), recheck.getComponent().getClassName());
        final HealthCheckupResultsActivity results = Robolectric.buildActivity(HealthCheckupResultsActivity.class, recheck).setup().get();
        waitFor(() -> ((TabLayout) results.findViewById(R.id.host_tab)).getTabCount() > 0);
        assertEquals(Arrays.asList("血脂四项", "肝功能"), tabTitles(results));
        assertEquals(AngelConstants.SERVER_URL + "/page/report?id=13&item=0", tabUrl(results, 0));
    }

    /** Opens the page as AgentWebActivity does and presses its button that calls bjhBridge.method. */
    private static Intent pressBridge(Intent page, String method) throws Exception {
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.item_webview);
        // A one-element array lets the anonymous listener hand the page body back to this method.
        final String[] html = new String[1];
        // The page HTML is fetched separately from the shadow web view's last URL, so the bridge
        // call can be read from the HTML.
        RxNoHttpUtils.rxNohttpRequest().get().url(shadowOf(view).getLastLoadedUrl())
                .builder(String.class, new OnIsRequestListener<String>() {
                    @Override
                    public void onNext(String response) {
                        html[0] = response;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error becomes an `AssertionError` carrying the cause.
                        throw new AssertionError(e);
                    }
                }).requestRxNoHttp();
        waitFor(() -> html[0] != null);
        // Captures the single-quoted argument. For example,
        // `bjhBridge.visitingRecord(&#39;12&#39;)` becomes `bjhBridge.visitingRecord('12')` once
        // unescaped, and `group(1)` is 12. `&#39;` is unescaped before `&amp;`.
        Matcher call = Pattern.compile("bjhBridge\\." + method + "\\('([^']*)'\\)")
                .matcher(html[0].replace("&#39;", "'").replace("&amp;", "&"));
        // The whole HTML is the failure message, so a page without the call is shown in full.
        assertTrue(html[0], call.find());
        Object bridge = shadowOf(view).getJavascriptInterface("bjhBridge");
        Method m = bridge.getClass().getMethod(method, String.class);
        // Invoking a public method through reflection still fails when the class that declares it
        // is not accessible from this package. `setAccessible` avoids that.
        m.setAccessible(true);
        m.invoke(bridge, call.group(1));
        // Returns null if the bridge method started no activity.
        return shadowOf(web).getNextStartedActivity();
    }

    /** Row 2's cell bound to row 1 and back as the list scrolls; row 2's thumb fails, row 1's late one stays out. */
    @SuppressWarnings("unchecked")
    private static void lateThumbStaysOut(RecyclerView list) throws Exception {
        waitForAnswers();
        // The holder is reused for both binds below, standing in for a scrolled cell that gets
        // reused.
        RecyclerView.ViewHolder cell = list.findViewHolderForLayoutPosition(2);
        ImageView icon = cell.itemView.findViewById(R.id.item_pic_icon);
        // Clearing the drawable makes any image that arrives later visible to the final check.
        icon.setImageDrawable(null);
        List<PinnedHeaderEntity<String>> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        // The row's data string is used as the request path, so the load for row 2's thumb fails.
        TestServer.SERVER.failNext(rows.get(2).getData());
        list.getAdapter().bindViewHolder(cell, 1);
        // Binding to 1 and then back to 2 starts row 1's load before the cell belongs to row 2
        // again. Row 1's answer therefore arrives for a cell it no longer owns.
        list.getAdapter().bindViewHolder(cell, 2);
        waitForAnswers();
        // Neither row 1's late image nor row 2's failed one may end up in the cell.
        assertNull(icon.getDrawable());
    }

    private static void tapItem(RecyclerView list, int position) {
        // Down and up are dispatched at the child's centre through the list itself, so the list's
        // own touch handling sees a real tap rather than a `performClick`.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well inside the long-press timeout, so it
        // counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static ImageView current(ViewPager pages) {
        // The shown page is the child whose left edge equals the pager's scroll offset. If no
        // child matches yet, null is returned.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getScrollX()) {
                return (ImageView) page;
            }
        }
        return null;
    }

    private static List<String> tabTitles(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.host_tab);
        List<String> titles = new ArrayList<>();
        // `String.valueOf` turns a null tab text into "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    private static String tabUrl(FragmentActivity activity, int tab) {
        // Assumes the fragment list is in tab order, so index `tab` is that tab's page. The page's
        // view must already exist.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(tab);
        return shadowOf((WebView) page.getView().findViewById(R.id.tab_web)).getLastLoadedUrl();
    }
}
