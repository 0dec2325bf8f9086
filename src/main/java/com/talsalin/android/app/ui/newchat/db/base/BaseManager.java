package com.talsalin.android.app.ui.newchat.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsalin.android.app.ui.newchat.db.ChatMessageBeanDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the app's one chat database and the DAO over it; initOpenHelper opens it once per
 * application.
 */
public class BaseManager {
    private static final String DB_NAME = "angel_chat.db";
    private static Context sContext;
    protected static ChatMessageBeanDao sChatMessageBeanDao;

    public static synchronized void initOpenHelper(Context context) {
        Context app = context.getApplicationContext();
        if (sChatMessageBeanDao != null && sContext == app) return;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                ChatMessageBeanDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        DaoConfig config = new DaoConfig(new StandardDatabase(helper.getWritableDatabase()), ChatMessageBeanDao.class);
        // No identity scope: each query builds its entities anew from the stored rows.
        config.initIdentityScope(IdentityScopeType.None);
        sContext = app;
        sChatMessageBeanDao = new ChatMessageBeanDao(config);
    }
}
