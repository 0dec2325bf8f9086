/*
 * Maps ChatMessageBean to the CHAT_MESSAGE_BEAN table for greenDAO, keyed by the message id
 * string. The columns keep one fixed order, and four things must all agree on it: the Properties
 * ordinals, the CREATE TABLE list, the bind indexes (ordinal plus one) and the cursor offsets.
 * bindValues writes a bean into a statement, and readEntity builds or refills a bean from a row.
 * The key comes from msgId alone.
 */
package com.talsalin.android.app.ui.newchat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_BEAN", in the form greenDAO generates.
 */
public class ChatMessageBeanDao extends AbstractDao<ChatMessageBean, String> {

    public static final String TABLENAME = "CHAT_MESSAGE_BEAN";

    /**
     * Properties of entity ChatMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks msgId as the primary key. Each ordinal is also the
         * position used in bindValues (plus one) and readEntity (added to the offset).
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserContent = new Property(2, String.class, "userContent", false, "USER_CONTENT");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * Type and Mine are primitives, so their columns are NOT NULL and are bound on every
         * write; the String columns may hold NULL.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Mine = new Property(6, boolean.class, "mine", false, "MINE");
    }

    public ChatMessageBeanDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is; without it, creating over an
        // existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_BEAN\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY ," + // 0: msgId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_CONTENT\" TEXT," + // 2: userContent
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"TIME\" TEXT," + // 5: time
                "\"MINE\" INTEGER NOT NULL );"); // 6: mine
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageBean entity) {
        // Clearing comes first because a null field skips its bind. Without the clear, that
        // parameter would keep the previous bean's value instead of writing NULL.
        stmt.clearBindings();
        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Bind indexes start at 1, so column ordinal 0 (msgId) goes to index 1.
            stmt.bindString(1, msgId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String userContent = entity.getUserContent();
        if (userContent != null) {
            stmt.bindString(3, userContent);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        stmt.bindLong(5, entity.getType());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        // SQLite has no boolean type: mine is stored as 1 or 0, and readEntity treats any non-zero
        // value as true.
        stmt.bindLong(7, entity.getMine() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageBean entity) {
        // This overload repeats the DatabaseStatement binding for an SQLiteStatement; a column
        // change must go into both.
        stmt.clearBindings();
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String userContent = entity.getUserContent();
        if (userContent != null) {
            stmt.bindString(3, userContent);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        stmt.bindLong(5, entity.getType());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getMine() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column i is read at
        // offset + i; the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChatMessageBean readEntity(Cursor cursor, int offset) {
        // Each text column is tested with isNull first, so a NULL column gives null. For example,
        // a text message row whose IMAGE_URL is NULL yields a bean with a null imageUrl.
        ChatMessageBean entity = new ChatMessageBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userContent
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
                cursor.getInt(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
                cursor.getShort(offset + 6) != 0 // mine
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageBean entity, int offset) {
        // Refills an existing bean in place, using the same column mapping as the constructor path
        // above.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMine(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ChatMessageBean entity, long rowId) {
        return entity.getMsgId();
    }

    @Override
    public String getKey(ChatMessageBean entity) {
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageBean entity) {
        // A bean without a msgId counts as having no key. Unlike getKey, this method throws
        // NullPointerException for a null entity.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
