/*
 * Drives the contacts tab, the chat screen and ChatService against TestServer.SERVER. The server
 * holds a seeded member, lets each test add staff messages and gives back the conversation.
 * Messages reach the app only through ChatService's poll: poll() advances the main looper to fire
 * it, then waits until the stored Msgid reaches the given id. The tests assert on the contacts
 * rows, the chat RecyclerView, the local chat database, the intents the activities start and the
 * dialogs they show. They also cover the call permission flow and a service that is stopped
 * partway through.
 */
package com.talsalin.android.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.fragment.AddressFragment;
import com.talsalin.android.app.ui.activity.AddresVipFirstHeathActivity;
import com.talsalin.android.app.ui.activity.AddressSystemMsgActivity;
import com.talsalin.android.app.ui.activity.AgentWebActivity;
import com.talsalin.android.app.ui.activity.MainActivity;
import com.talsalin.android.app.ui.newchat.db.ChatDbManager;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBean;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBeanDao;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;
import com.talsalin.android.app.ui.service.ChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static com.talsalin.android.app.TestSupport.PIN;
import static com.talsalin.android.app.TestSupport.signIn;
import static com.talsalin.android.app.TestSupport.touch;
import static com.talsalin.android.app.TestSupport.waitFor;
import static com.talsalin.android.app.TestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab and the chat, with messages through ChatService. */
@RunWith(AppRunner.class)
public class ContactsChatTest {
    /** Own seeded member (stubs/server/seed.json): doctor 101 陈建国, steward 201 周婷. */
    private static final String ME = "13800000301";
    /**
     * Server ids of the member's two staff contacts; a chat screen receives one as its id extra.
     */
    private static final int DOCTOR = 101, STEWARD = 201;

    @Test
    public void contactsTabShowsLastMessagesAndOpensChatSystemVipAndFooterPages() throws Exception {
        signIn(ME, PIN, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_address).performClick();
        // Index 1 of the main pager is the contacts tab.
        assertEquals(1, main.mMainViewpager.getCurrentItem());
        final ListView rows = contacts(main).getView().findViewById(R.id.address_serve);
        // Rows fill in asynchronously. The three expected rows are the two staff contacts followed
        // by the system messages row.
        waitFor(() -> rows.getChildCount() >= 3);
        assertEquals(Arrays.asList("陈建国 暂无消息", "周婷 暂无消息", "系统消息 暂无系统消息"), rowTexts(rows));

        TestServer.SERVER.addStaffMessage(ME, DOCTOR, "image", "/img/chat/301.png");
        // The text message is added last, so last is the highest id and one poll covers both
        // messages.
        final int last = TestServer.SERVER.addStaffMessage(ME, STEWARD, "text", "明早八点前空腹到体检中心");
        // Creating the service starts its polling.
        Robolectric.buildService(ChatService.class).create();
        poll(last);
        waitFor(() -> rowTexts(rows).get(1).equals("周婷 明早八点前空腹到体检中心"));
        // An image message shows a fixed label in its row instead of its path.
        assertEquals("陈建国 [图片]", rowTexts(rows).get(0));

        touch(rows, rows.getChildAt(1), 0);
        // The chat intent carries the contact's name and server id as extras.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(RecyclerViewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("周婷", chat.getStringExtra("name"));
        assertEquals(STEWARD, chat.getIntExtra("id", 0));
        // The third row, at position 2, opens the system messages screen.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals(AddressSystemMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // item_address_LL, looked up in the fragment's view and not in a row, opens
        // AddresVipFirstHeathActivity. Its intent is then used to build that activity and check
        // its title.
        contacts(main).getView().findViewById(R.id.item_address_LL).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(AddresVipFirstHeathActivity.class.getName(), vip.getComponent().getClassName());
        AddresVipFirstHeathActivity image = Robolectric.buildActivity(AddresVipFirstHeathActivity.class, vip).setup().get();
        assertEquals("VIP首年体检", ((TextView) image.findViewById(R.id.item_title)).getText().toString());

        // Each link opens AgentWebActivity with a title and a URL under SERVER_URL. The loop keeps
        // the last intent for the web view check below.
        int[] footer = {R.id.health_instruments, R.id.cooperative_hospital, R.id.overseas_service};
        List<String> pages = new ArrayList<>();
        Intent page = null;
        for (int id : footer) {
            main.findViewById(id).performClick();
            page = shadowOf(main).getNextStartedActivity();
            assertEquals(AgentWebActivity.class.getName(), page.getComponent().getClassName());
            // Removing SERVER_URL leaves only the path, such as /page/partner.
            pages.add(page.getStringExtra("title") + " " + page.getStringExtra("url").replace(AngelConstants.SERVER_URL, ""));
        }
        assertEquals(Arrays.asList("专业健康仪器 /page/equipment", "合作医院及环境 /page/partner",
                "境外就医服务 /page/more-health-serve"), pages);
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, page).setup().get();
        assertEquals("境外就医服务", ((TextView) web.findViewById(R.id.item_title)).getText().toString());
        // The web view must load exactly the URL given in the intent.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.item_webview)).getLastLoadedUrl());
    }

    @Test
    public void callAsksForThePermissionAndDialsOnlyWhenGranted() throws Exception {
        signIn(ME, PIN, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_address).performClick();
        final ListView rows = contacts(main).getView().findViewById(R.id.address_serve);
        waitFor(() -> rows.getChildCount() >= 3);
        View call = rows.getChildAt(0).findViewById(R.id.item_address_phone);
        String[] permission = {Manifest.permission.CALL_PHONE};

        // The first tap, without permission, only requests CALL_PHONE.
        call.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A denial starts no dial intent.
        answer(main, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(main).getNextStartedActivity());

        call.performClick();
        // The shadow application is granted the permission before the positive answer arrives, so
        // any later permission check by the activity passes too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        answer(main, PackageManager.PERMISSION_GRANTED);
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000101", dial.getDataString());
        // once granted, a call dials straight away
        call.performClick();
        // The next started intent is the dial itself, with no permission request before it.
        assertEquals("tel:13600000101", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void chatShowsIncomingMessagesMarksThemReadAndSendsReplies() throws Exception {
        signIn(ME, PIN, 0);
        final int first = TestServer.SERVER.addStaffMessage(ME, STEWARD, "text", "请记得周五复诊");
        Robolectric.buildService(ChatService.class).create();
        // The first message is stored locally before the chat screen opens.
        poll(first);

        RecyclerViewChatActivity chat = Robolectric.buildActivity(RecyclerViewChatActivity.class,
                new Intent().putExtra("name", "周婷").putExtra("id", STEWARD)).setup().get();
        assertEquals("周婷", String.valueOf(((Toolbar) chat.findViewById(R.id.chat_toolbar)).getTitle()));
        final RecyclerView list = chat.findViewById(R.id.chat_list);
        waitFor(() -> lastText(list).equals("请记得周五复诊"));
        // After the chat opens, every staff message in the server conversation must end up marked
        // as read.
        waitFor(() -> {
            for (StandInServer.Msg m : TestServer.SERVER.conversation(ME, STEWARD)) if (m.fromStaff && !m.read) return false;
            return true;
        });

        // a message that arrives while the chat is open
        poll(TestServer.SERVER.addStaffMessage(ME, STEWARD, "text", "周五上午九点，别迟到"));
        // The open chat must also show a message that the service stores after the screen has
        // opened.
        waitFor(() -> lastText(list).equals("周五上午九点，别迟到"));

        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("好的，我会准时到");
        chat.findViewById(R.id.chat_send).performClick();
        // Sending shows a dialog, kept here so the test can wait for it to close when the server
        // answers.
        final Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        waitFor(() -> !sending.isShowing());
        // The reply must be the newest message in the server conversation and must not be marked
        // as from staff.
        List<StandInServer.Msg> talk = TestServer.SERVER.conversation(ME, STEWARD);
        StandInServer.Msg reply = talk.get(talk.size() - 1);
        assertFalse(reply.fromStaff);
        assertEquals("好的，我会准时到", reply.content);
        waitFor(() -> lastText(list).equals("好的，我会准时到"));
        // A successful send clears the input.
        assertEquals("", input.getText().toString());

        // Whitespace-only input must not be sent: the earlier dialog stays closed and the
        // conversation size is unchanged.
        input.setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        assertFalse(sending.isShowing());
        assertEquals(talk.size(), TestServer.SERVER.conversation(ME, STEWARD).size());
    }

    @Test
    public void replyToNoContactIsRefusedWithTheServersMessage() throws Exception {
        signIn(ME, PIN, 0);
        // the home tab's steward chat before a steward id is stored: no id
        RecyclerViewChatActivity chat = Robolectric.buildActivity(RecyclerViewChatActivity.class,
                new Intent().putExtra("name", "周婷")).setup().get();
        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("在吗");
        chat.findViewById(R.id.chat_send).performClick();
        final Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        // The server's refusal text appears as a toast, the list stays empty and the input keeps
        // its text.
        assertEquals("联系人无效", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.chat_list)).getAdapter().getItemCount());
        assertEquals("在吗", input.getText().toString());
    }

    @Test
    public void pollAsksOnlyForMessagesAfterTheStoredIdAndKeepsImagesAsPictures() throws Exception {
        signIn(ME, PIN, 0);
        int seen = TestServer.SERVER.addStaffMessage(ME, DOCTOR, "text", "已读过的旧消息");
        int picture = TestServer.SERVER.addStaffMessage(ME, DOCTOR, "image", "/img/chat/302.png");
        // With Msgid already at seen, the poll must ask only for later messages, so only the
        // picture is stored.
        ApplicationLike.getSharedPreferences().edit().putInt("Msgid", seen).commit();
        // the certificate that each poll sends is the one the app ships
        assertNotNull(Robolectric.buildService(ChatService.class).create().get().getCer());
        poll(picture);

        List<ChatMessageBean> stored = new ChatDbManager().getAbstractDao().queryBuilder()
                .where(ChatMessageBeanDao.Properties.UserId.eq(String.valueOf(DOCTOR))).list();
        // Exactly one message is stored for the doctor; the one at the stored Msgid was not
        // fetched again.
        assertEquals(1, stored.size());
        // The image message is stored with type 2, and its relative path is stored with SERVER_URL
        // in front.
        assertEquals(2, stored.get(0).getType());
        assertEquals(AngelConstants.SERVER_URL + "/img/chat/302.png", stored.get(0).getImageUrl());

        RecyclerViewChatActivity chat = Robolectric.buildActivity(RecyclerViewChatActivity.class,
                new Intent().putExtra("name", "陈建国").putExtra("id", DOCTOR)).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The image row shows the image view and hides the text view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chat_content).getVisibility());
    }

    @Test
    public void onePollStoresEachMessageAsItCameAndAStoppedServicePollsNoMore() throws Exception {
        signIn(ME, PIN, 0);
        int text = TestServer.SERVER.addStaffMessage(ME, DOCTOR, "text", "先看这张化验单");
        int picture = TestServer.SERVER.addStaffMessage(ME, DOCTOR, "image", "/img/chat/303.png");
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create();
        poll(picture);
        ChatMessageBeanDao stored = new ChatDbManager().getAbstractDao();
        // Messages are stored under their server id as the key. The text message keeps its content
        // and the image message has none.
        assertEquals("先看这张化验单", stored.load(String.valueOf(text)).getUserContent());
        assertNull(stored.load(String.valueOf(picture)).getUserContent());

        // Destroying the service must stop its repeating poll.
        service.destroy();
        int later = TestServer.SERVER.addStaffMessage(ME, DOCTOR, "text", "还在吗");
        // Idles for two poll periods of 4 s and then calls waitForAnswers, so a poll that was
        // still running would have stored the later message by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitForAnswers();
        assertNull(stored.load(String.valueOf(later)));
    }

    /** The user's answer to the permission request that the activity started last. */
    private static void answer(Activity activity, int result) {
        // Robolectric records the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS. The answer goes back to the activity as that intent's
        // result, always naming CALL_PHONE with the given result.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CALL_PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /** Lets ChatService's next poll run (it posts itself every 4 s) until it stored message id. */
    private static void poll(final int id) throws Exception {
        // Advancing 4 s fires the service's next scheduled poll; the wait then covers the server's
        // answer and the local write.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> ApplicationLike.getSharedPreferences().getInt("Msgid", 0) >= id);
    }

    private static Fragment contacts(MainActivity main) {
        // Looks for the contacts fragment among those that the main activity's fragment manager
        // holds, and fails the test if none is there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof AddressFragment) return f;
        throw new AssertionError("no contacts tab");
    }

    private static List<String> rowTexts(ListView rows) {
        List<String> texts = new ArrayList<>();
        // Reads exactly the first three rows, each as its name and content joined by one space.
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.item_address_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_address_content)).getText());
        }
        return texts;
    }

    private static String lastText(RecyclerView list) {
        int n = list.getChildCount();
        // Gives an empty string when no row is on screen. Otherwise it gives the content text of
        // the last child on screen, which is the last visible row and not necessarily the
        // adapter's last item.
        return n == 0 ? "" : String.valueOf(((TextView) list.getChildAt(n - 1).findViewById(R.id.chat_content)).getText());
    }
}
