/*
 * Opens oxygen.db through a plain SQLiteOpenHelper on the first get(), creates the comment table
 * if it is absent, and builds one MyCommentSheetDao over it with a session identity scope. Every
 * later get() returns that same instance and DAO.
 */
package com.calrano.oxygen.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrano.oxygen.App;
import com.calrano.oxygen.storage.db.greendao.MyCommentSheetDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the local database on first use and holds its DAOs.
 */
public class DBManager {
    private static final String DB_NAME = "oxygen.db";
    private static final int DB_VERSION = 1;

    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees its finished
     * fields.
     */
    private static volatile DBManager instance;

    private MyCommentSheetDao myCommentSheetDao;

    public static DBManager get() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(App.getInstance());
                }
            }
        }
        return instance;
    }

    private DBManager(Context context) {
        // onCreate and onUpgrade do nothing. The schema comes only from createTable below, which
        // with IF NOT EXISTS leaves an existing table as it is.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The writable database is opened on whichever thread makes the first get() call.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        MyCommentSheetDao.createTable(db, true);

        // One entity instance per row id, as a greenDAO DaoSession keeps them.
        DaoConfig config = new DaoConfig(db, MyCommentSheetDao.class);
        config.initIdentityScope(IdentityScopeType.Session);
        myCommentSheetDao = new MyCommentSheetDao(config);
    }

    public MyCommentSheetDao getMyCommentSheetDao() {
        return myCommentSheetDao;
    }
}
