/*
 * Maps MyCommentSheet objects to rows of one SQLite table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates, loads and deletes. bindValues writes an entity's fields
 * into a statement's parameters, and readEntity fills an entity from a cursor. The key methods let
 * the base class read and set the row id. Properties, the CREATE TABLE columns, the bind indexes
 * and the cursor offsets all follow one order, so a new column has to go in the same place in
 * each.
 */
package com.calrano.oxygen.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "MY_COMMENT_SHEET", written by hand in the form greenDAO's generator gives.
 */
public class MyCommentSheetDao extends AbstractDao<MyCommentSheet, Long> {

    public static final String TABLENAME = "MY_COMMENT_SHEET";

    /**
     * Properties of entity MyCommentSheet. Their ordinals are the column indexes below.
     */
    public static class Properties {
        /**
         * Ordinal 0 and pk true make id the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Sid = new Property(2, int.class, "sid", false, "SID");
        public final static Property ToTid = new Property(3, String.class, "toTid", false, "TO_TID");
        public final static Property Md5 = new Property(4, String.class, "md5", false, "MD5");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Format = new Property(7, String.class, "format", false, "FORMAT");
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
        public final static Property VideoPath = new Property(10, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        /**
         * Apart from Id, Status is the only numeric field with a boxed, nullable type; the int and
         * long fields map to NOT NULL columns.
         */
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property Rid = new Property(13, int.class, "rid", false, "RID");
        public final static Property TaskId = new Property(14, String.class, "taskId", false, "TASK_ID");
        public final static Property EstimatedTime = new Property(15, int.class, "estimatedTime", false, "ESTIMATED_TIME");
        public final static Property UploadedTime = new Property(16, long.class, "uploadedTime", false, "UPLOADED_TIME");
    }

    public MyCommentSheetDao(DaoConfig config) {
        super(config);
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so calling this on every start leaves an existing table and
     * its rows untouched.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_COMMENT_SHEET\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UID\" INTEGER NOT NULL ," +
                "\"SID\" INTEGER NOT NULL ," +
                "\"TO_TID\" TEXT," +
                "\"MD5\" TEXT," +
                "\"TIME\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"FORMAT\" TEXT," +
                "\"SIZE\" INTEGER NOT NULL ," +
                "\"PATH\" TEXT," +
                "\"VIDEO_PATH\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"STATUS\" INTEGER," +
                "\"RID\" INTEGER NOT NULL ," +
                "\"TASK_ID\" TEXT," +
                "\"ESTIMATED_TIME\" INTEGER NOT NULL ," +
                "\"UPLOADED_TIME\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyCommentSheet entity) {
        // Clearing first makes each parameter skipped below for a null value bind as NULL, instead
        // of keeping a value from an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets a fresh
        // row id, which updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based and run one ahead of the ordinals: Uid, ordinal 1, goes to
        // parameter 2.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSid());
        bindString(stmt, 4, entity.getToTid());
        bindString(stmt, 5, entity.getMd5());
        bindString(stmt, 6, entity.getTime());
        bindString(stmt, 7, entity.getContent());
        bindString(stmt, 8, entity.getFormat());
        stmt.bindLong(9, entity.getSize());
        bindString(stmt, 10, entity.getPath());
        bindString(stmt, 11, entity.getVideoPath());
        stmt.bindLong(12, entity.getType());
        Integer status = entity.getStatus();
        // A null status stays unbound and is stored as NULL, which the nullable STATUS column
        // allows.
        if (status != null) {
            stmt.bindLong(13, status);
        }
        stmt.bindLong(14, entity.getRid());
        bindString(stmt, 15, entity.getTaskId());
        stmt.bindLong(16, entity.getEstimatedTime());
        stmt.bindLong(17, entity.getUploadedTime());
    }

    /**
     * Skips null strings, leaving the parameter NULL after clearBindings.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyCommentSheet entity) {
        // Wraps the platform statement so that both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset, the first of this entity's columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MyCommentSheet readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and lets the three-argument overload fill it.
        MyCommentSheet entity = new MyCommentSheet();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyCommentSheet entity, int offset) {
        // Columns are read at offset plus ordinal, so the entity's columns may start anywhere in
        // the cursor; for example Md5, ordinal 4, is read at offset + 4.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // NOT NULL columns are read directly. Nullable ones are checked with isNull first, so a
        // NULL status comes back as null rather than as a number.
        entity.setUid(cursor.getInt(offset + 1));
        entity.setSid(cursor.getInt(offset + 2));
        entity.setToTid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMd5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFormat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.getLong(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRid(cursor.getInt(offset + 13));
        entity.setTaskId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEstimatedTime(cursor.getInt(offset + 15));
        entity.setUploadedTime(cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyCommentSheet entity, long rowId) {
        // Puts the SQLite row id of the new row into the entity, so an entity inserted with a null
        // id now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyCommentSheet entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MyCommentSheet entity) {
        // An entity whose id is still null has no stored row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao run its update operations on this entity type.
        return true;
    }
}
