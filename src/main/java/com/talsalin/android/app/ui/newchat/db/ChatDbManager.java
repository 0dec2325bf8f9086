package com.talsalin.android.app.ui.newchat.db;

import com.talsalin.android.app.ui.newchat.db.base.BaseManager;

/**
 * Access to the stored chat messages.
 */
public class ChatDbManager extends BaseManager {

    public ChatMessageBeanDao getAbstractDao() {
        return sChatMessageBeanDao;
    }
}
