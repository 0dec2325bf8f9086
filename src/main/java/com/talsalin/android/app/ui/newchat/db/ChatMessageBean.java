package com.talsalin.android.app.ui.newchat.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One chat message, stored by ChatMessageBeanDao and posted (sticky) on EventBus. The server's
 * msgId is the key, so each message is its own row even when ChatService refills one bean for
 * several messages. userId is the contact's uid in both directions; mine tells who wrote it.
 */
@Entity
public class ChatMessageBean {
    @Id
    private String msgId;
    private String userId;
    private String userContent;
    private String imageUrl;
    // 0 text, 2 image
    private int type;
    private String time;
    // true for messages this member sent, false for the contact's
    private boolean mine;

    public ChatMessageBean(String msgId, String userId, String userContent, String imageUrl,
            int type, String time, boolean mine) {
        this.msgId = msgId;
        this.userId = userId;
        this.userContent = userContent;
        this.imageUrl = imageUrl;
        this.type = type;
        this.time = time;
        this.mine = mine;
    }

    public ChatMessageBean() {
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserContent() {
        return this.userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getMine() {
        return this.mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
