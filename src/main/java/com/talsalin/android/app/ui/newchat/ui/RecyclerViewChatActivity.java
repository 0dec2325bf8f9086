/*
 * Runs a one-to-one chat screen. It lists the stored messages whose userId is the contact's uid,
 * sends typed text to the server, and reloads when a message for that uid arrives on EventBus.
 * initData reads the uid, sets up the list and loads the stored messages before registering for
 * events, and it tells the server the conversation is read. A successful send stores the message
 * under the server's msgid, clears the input and posts the message sticky; the handler then
 * reloads the list from the database.
 */
package com.talsalin.android.app.ui.newchat.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.domain.Sendbean;
import com.talsalin.android.app.ui.newchat.db.ChatDbManager;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBean;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBeanDao;
import com.talsalin.android.app.ui.service.ChatService;
import com.talsalin.android.app.utils.EventBusUtils;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with one contact (extras "name" and "id", the contact's uid): the stored
 * messages of that uid, oldest first, new ones as ChatService posts them, and a text to send.
 */
public class RecyclerViewChatActivity extends BaseActivity {
    @BindView(R.id.chat_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.chat_list)
    RecyclerView mChatList;
    @BindView(R.id.chat_input)
    EditText mChatInput;
    @BindView(R.id.chat_send)
    Button mChatSend;

    /**
     * The contact's uid from the "id" extra, or 0 if the extra is missing. It is compared as a
     * string with each bean's userId.
     */
    private int mUid;
    private ChatDbManager mChatDbManager;
    /**
     * loadMessages replaces this list rather than changing it; the adapter reads the field on each
     * call, so it shows the latest list.
     */
    private List<ChatMessageBean> mMessages = new ArrayList<>();
    private ChatAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view_chat;
    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this, mToolbar);
        mUid = getIntent().getIntExtra("id", 0);
        mToolbar.setTitle(getIntent().getStringExtra("name"));
        // BaseManager.initOpenHelper must have run before this point, since ChatDbManager only
        // hands out the static DAO, which stays null until then.
        mChatDbManager = new ChatDbManager();
        mChatList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatAdapter();
        mChatList.setAdapter(mAdapter);
        loadMessages();
        EventBusUtils.register(this);
        // The conversation is read once it is opened.
        RxNoHttpUtils.rxNohttpRequest().post().url(AngelConstants.PHONE_IM_READED)
                .addParameter("uid", mUid)
                .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                    // Neither outcome of the read mark changes the screen.
                    @Override
                    public void onNext(ErrcodeBean response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).requestRxNoHttp();
    }

    @Override
    protected void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text made only of spaces sends nothing.
                final String content = mChatInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) return;
                RxNoHttpUtils.rxNohttpRequest().post().url(AngelConstants.PHONE_IM_SEND)
                        .addParameter("uid", mUid)
                        .addParameter("content", content)
                        .addParameter("type", "text")
                        .setDialogGetListener(RecyclerViewChatActivity.this)
                        .builder(Sendbean.class, new OnIsRequestListener<Sendbean>() {
                            @Override
                            public void onNext(Sendbean response) {
                                // errcode 0 means the server accepted the message. Any other value
                                // shows errmsg and leaves the typed text in the input.
                                if (response.errcode == 0) {
                                    ChatMessageBean message = new ChatMessageBean();
                                    // The server's msgid becomes the primary key, so a repeated id
                                    // replaces the stored row instead of adding a second one.
                                    message.setMsgId(response.msgid);
                                    message.setUserId(mUid + "");
                                    message.setUserContent(content);
                                    message.setType(0);
                                    message.setTime(ChatService.returnTime());
                                    message.setMine(true);
                                    // The message is stored before it is posted, because the
                                    // handler reloads from the database rather than using the
                                    // posted bean.
                                    mChatDbManager.getAbstractDao().insertOrReplace(message);
                                    mChatInput.setText("");
                                    // The list reloads in MessageEventBus; the contacts tab
                                    // updates its preview too.
                                    EventBusUtils.postSticky(message);
                                } else {
                                    ShortToast.showShortToast(response.errmsg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }).requestRxNoHttp();
            }
        });
    }

    /**
     * Reads the stored messages of this contact in the order they were stored.
     */
    private void loadMessages() {
        // T.rowid is SQLite's implicit row number for the queried table, so rows come back in
        // ascending rowid, the order they were inserted.
        mMessages = mChatDbManager.getAbstractDao().queryBuilder()
                .where(ChatMessageBeanDao.Properties.UserId.eq(mUid + "")).orderRaw("T.rowid").list();
        mAdapter.notifyDataSetChanged();
        // Scrolls to the newest message; an empty list skips this, since position -1 does not
        // exist.
        if (mMessages.size() > 0) mChatList.scrollToPosition(mMessages.size() - 1);
    }

    /**
     * Main-thread delivery makes loadMessages run on the UI thread, where it may touch the list.
     * Sticky delivery also covers a message posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MessageEventBus(ChatMessageBean bean) {
        // The message is stored already; reloading also skips a sticky one that is listed.
        if ((mUid + "").equals(bean.getUserId())) loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Unregistering drops the bus's reference to this activity, so no event reaches it after
        // it is destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    class ChatHolder extends RecyclerView.ViewHolder {
        LinearLayout row;
        TextView time;
        TextView content;
        ImageView image;

        ChatHolder(View view) {
            super(view);
            // The row layout's root must be a LinearLayout, because its gravity places the bubble
            // left or right; any other root fails this cast.
            row = (LinearLayout) view;
            time = (TextView) view.findViewById(R.id.chat_time);
            content = (TextView) view.findViewById(R.id.chat_content);
            image = (ImageView) view.findViewById(R.id.chat_image);
        }
    }

    class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {
        @Override
        public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(ChatHolder holder, int position) {
            ChatMessageBean message = mMessages.get(position);
            // Own messages on the right in green, the contact's on the left in white.
            holder.row.setGravity(message.getMine() ? Gravity.END : Gravity.START);
            // Only the view that will be shown gets the colour: image messages (type 2) colour the
            // image, and all others colour the text.
            View bubble = message.getType() == 2 ? holder.image : holder.content;
            bubble.setBackgroundResource(message.getMine() ? R.color.chat_mine_bg : R.color.chat_theirs_bg);
            holder.time.setText(message.getTime());
            // Both visibilities are set on every bind because holders are reused; a holder last
            // used for an image must show its text again.
            holder.content.setVisibility(message.getType() == 2 ? View.GONE : View.VISIBLE);
            holder.image.setVisibility(message.getType() == 2 ? View.VISIBLE : View.GONE);
            if (message.getType() == 2) {
                String url = message.getImageUrl();
                // A path starting with "/" is treated as relative to SERVER_URL, while full URLs
                // and null pass through unchanged. For example, "/img/a.png" becomes SERVER_URL
                // followed by "/img/a.png".
                if (url != null && url.startsWith("/")) url = AngelConstants.SERVER_URL + url;
                Glide.with(RecyclerViewChatActivity.this).load(url).into(holder.image);
            } else {
                // Any type other than 2, including 0, is shown as text.
                holder.content.setText(message.getUserContent());
            }
        }

        @Override
        public int getItemCount() {
            // The field is read at call time, so after loadMessages swaps the list, the count
            // matches the new one.
            return mMessages.size();
        }
    }
}
