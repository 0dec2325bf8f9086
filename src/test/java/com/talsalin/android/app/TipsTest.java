/*
 * Checks the health-tips list, an article page's favourite button and its share sheet under
 * Robolectric, with AppRunner as the runner. Each test builds activities with Robolectric, then
 * uses TestSupport.waitFor to run the main looper until the app's network answers arrive, because
 * the app's callbacks are delivered on that looper. Results are read from the screen (visible
 * texts, the heart's drawable resource id, toasts, log lines) and also from the server itself
 * through a direct favourites request. The private helpers below build the page for article 9,
 * give it a scrollable body, find the share dialog by its tag and read the heart icon.
 */
package com.talsalin.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.domain.FavBean;
import com.talsalin.android.app.ui.activity.HomeHeathNewMore;
import com.talsalin.android.app.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.talsalin.android.app.TestSupport.PIN;
import static com.talsalin.android.app.TestSupport.field;
import static com.talsalin.android.app.TestSupport.signIn;
import static com.talsalin.android.app.TestSupport.texts;
import static com.talsalin.android.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health tips list with load more, and an article's favourite and share sheet. */
@RunWith(AppRunner.class)
public class TipsTest {
    /** Seeded member of this class (stubs/server/seed.json), without favourites. */
    private static final String OWN = "13800000201";

    @Test
    public void tipsListLoadsPageAfterPageUntilTheLastTip() throws Exception {
        // A plain activity serves only as the context for the explicit intent below.
        Activity tag = Robolectric.buildActivity(Activity.class).setup().get();
        final HomeHeathNewMore more = Robolectric.buildActivity(HomeHeathNewMore.class,
                new Intent(tag, HomeHeathNewMore.class)).setup().get();
        // The wait below checks getAdapter() for null before counting, since the count can only be
        // read once an adapter is set.
        final RecyclerView list = more.findViewById(R.id.heath_more_xl);
        // refresh header, added header, the first page of five, load-more footer
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        // Each round scrolls to the last row and lets two seconds of looper time pass, so the
        // smooth scroll ends in the idle state, which is when the list asks for the next page. The
        // round then waits until rows are added or the no-more text shows. The footer's text
        // counts only while it is visible, because texts() skips views that are not VISIBLE. The
        // six-round limit bounds the loop if paging never ends.
        for (int page = 0; page < 6 && !texts(more).contains("没有更多了"); page++) {
            // Kept as a final copy so that the wait's lambda can compare the new count against it.
            final int shown = list.getAdapter().getItemCount();
            list.smoothScrollToPosition(shown - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> list.getAdapter().getItemCount() > shown || texts(more).contains("没有更多了"));
        }
        // all 16 seeded tips, in pages of 5 (5, 5, 5, 1), each page from the offset of the tips shown
        assertEquals(3 + 16, list.getAdapter().getItemCount());
        // row() looks only among the rows laid out now, so this works because the loop left the
        // list scrolled to its end.
        View last = row(list, "冬季如何预防心梗");
        last.performClick();
        // Read without waiting, so the tap is expected to start the article page at once.
        Intent article = shadowOf(more).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        // The intent must carry the tip's relative detail path, its id 21 and its abstract, the
        // same extras that article() passes to the page.
        assertEquals("/page/article?id=21", article.getStringExtra("detailUrl"));
        assertEquals(21, article.getIntExtra("id", 0));
        assertEquals("保暖、少熬夜、按时服药。", article.getStringExtra("abstractX"));
    }

    @Test
    public void articleFavouriteOnAndOffChangesTheServersFavourites() throws Exception {
        // Signing in stores this member's token, so the favourite taps below and favourites() act
        // as OWN, whose seeded list starts empty.
        signIn(OWN, PIN, 0);
        final WebActivity web = article();
        // The wait polls until the unfilled heart is set; icon() gives 0 while no drawable is set.
        waitFor(() -> icon(web) == R.drawable.love_no_2x);
        web.findViewById(R.id.item_love).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_collect_press_2x, icon(web));
        // The server itself, not just the icon, must now list article 9.
        assertEquals("[9]", favourites().toString());

        // opened again, the article shows as a favourite; the title bar fades in with the scroll,
        // and back in the band the see-through heart returns; a tap removes it by the listed id
        final WebActivity again = article();
        waitFor(() -> icon(again) == R.drawable.icon_collect_press_2x);
        View bar = again.findViewById(R.id.toolbar_behavior);
        // The test expects the bar to be fully opaque after a scroll of 500 minus the bar's own
        // height, and partly opaque at half that scroll.
        int end = 500 - bar.getHeight();
        scroll(again, end);
        assertEquals(255, bar.getBackground().getAlpha());
        scroll(again, end / 2);
        int alpha = bar.getBackground().getAlpha();
        assertTrue("alpha " + alpha, alpha > 0 && alpha < 255);
        again.findViewById(R.id.item_love).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.love_no_2x, icon(again));
        assertEquals("[]", favourites().toString());
    }

    @Test
    public void shareSheetToWeChatAndQqWithNeitherInstalled() throws Exception {
        WebActivity web = article();
        web.findViewById(R.id.item_share).performClick();
        // sheet() idles the looper first, so the dialog fragment's show has been committed before
        // the lookup.
        DialogFragment sheet = sheet(web);
        assertTrue(sheet.getDialog().isShowing());
        // Clearing the log leaves only the lines written after the WeChat click for the loop
        // below.
        ShadowLog.clear();
        sheet.getDialog().findViewById(R.id.share_wx).performClick();
        // A null lookup means the sheet was dismissed and its fragment removed.
        waitFor(() -> sheet(web) == null);
        // the real WeChat SDK refuses the request; the app only closes the sheet
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= keeps the flag set once any line with that SDK tag reports the failed send.
            refused |= "MicroMsg.SDK.WXApiImplV10".equals(item.tag) && item.msg.startsWith("sendReq failed");
        }
        assertTrue(refused);
        assertNull(shadowOf(web).getNextStartedActivity());

        web.findViewById(R.id.item_share).performClick();
        // The toast count before the QQ click, so the equality check below shows that no toast
        // appeared.
        int toasts = ShadowToast.shownToastCount();
        sheet(web).getDialog().findViewById(R.id.share_qq).performClick();
        waitFor(() -> sheet(web) == null);
        // the QQ stand-in answers "not installed" through the listener, which the app ignores
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The page stays open after both refused shares.
        assertFalse(web.isFinishing());
    }

    @Test
    public void shareSheetMadeAnewSharesTheSameArticle() throws Exception {
        // A second page, built from the first article's intent, gives a controller, which
        // recreate() needs; the first page's builder result was not kept.
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, article().getIntent()).setup();
        page.get().findViewById(R.id.item_share).performClick();
        // Waits for the sheet to be shown before the page is recreated.
        sheet(page.get());
        // recreate() tears the activity down and rebuilds it from saved state, so the sheet found
        // next is the restored fragment.
        page.recreate();
        DialogFragment again = sheet(page.get());
        List<Object> shared = new ArrayList<>();
        // The three private fields are read by reflection, in the order of the expected list.
        for (String name : new String[]{"mDetailUrl", "mTitle", "mAbstractX"}) shared.add(field(again, name));
        assertEquals(java.util.Arrays.asList("/page/article?id=9", "血糖监测的正确时间", "空腹与餐后两小时分别代表什么。"), shared);
    }

    /** Article 9 as a channel list opens it. */
    private static WebActivity article() throws Exception {
        // The relative detail path and the extras are passed the way a list row passes them; 9 is
        // the article that the favourite test adds and removes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("detailUrl", "/page/article?id=9").putExtra("title", "血糖监测的正确时间")
                .putExtra("abstractX", "空腹与餐后两小时分别代表什么。").putExtra("id", 9);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** The article's page scrolled to y, as a long article scrolls. */
    private static void scroll(WebActivity web, int y) {
        NestedScrollView page = web.findViewById(R.id.nsv);
        if (page.getChildAt(0) instanceof WebView) {
            // the WebView has no size here: a view of a long article's height stands in for it
            View article = new View(web);
            article.setMinimumHeight(3000);
            page.removeAllViews();
            page.addView(article);
            // Running the looper lays out the new child; until then it has no height, and
            // NestedScrollView would clamp any scroll to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        page.scrollTo(0, y);
        // Fails if the content is too short to reach y.
        assertEquals(y, page.getScrollY());
    }

    private static DialogFragment sheet(WebActivity web) throws Exception {
        // A condition that holds at once just idles the main looper a single time, which runs
        // pending fragment work before the lookup.
        waitFor(() -> true);
        // Null when no fragment with that tag is attached, as after the sheet closes.
        return (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("shareDialogFragment");
    }

    private static int icon(WebActivity web) {
        android.widget.ImageButton love = web.findViewById(R.id.item_love);
        // The shadow gives the resource id that the drawable was made from, so it can be compared
        // with R.drawable constants.
        return love.getDrawable() == null ? 0 : shadowOf(love.getDrawable()).getCreatedFromResId();
    }

    /** The article ids among the signed-in member's favourites, as the server holds them. */
    private static List<String> favourites() throws Exception {
        final List<String> ids = new ArrayList<>();
        // A one-element array serves as a flag that the anonymous listener can set and the lambda
        // can read.
        final boolean[] done = new boolean[1];
        RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_FAVS)
                .builder(FavBean.class, new OnIsRequestListener<FavBean>() {
                    @Override
                    public void onNext(FavBean response) {
                        // Collects the artId of every favourite in the server's order; an empty
                        // list prints as [].
                        for (FavBean.FavsBean fav : response.favs) ids.add(fav.artId);
                        done[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request turns into an AssertionError instead of an answer.
                        throw new AssertionError(e);
                    }
                }).requestRxNoHttp();
        // Returns only after onNext has run, so ids is complete.
        waitFor(() -> done[0]);
        return ids;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view, such as the refresh header and the footer, give null and
            // are skipped.
            TextView t = list.getChildAt(i).findViewById(R.id.item_heath_tips_lv_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        // Reached when no laid-out row shows the title.
        throw new AssertionError("no row " + title);
    }
}
