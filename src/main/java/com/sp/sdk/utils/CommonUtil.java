/*
 * Keeps one process-wide greenDAO session over a local SQLite file of saved accounts, keyed by
 * username and listable per game id. initDaoSession must run before any other method, since they
 * all dereference the static session.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.AccountDao;
import com.sp.sdk.entity.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

import java.util.List;

/**
 * 账号数据库(greenDAO)
 */
public class CommonUtil {
    private static DaoSession daoSession;

    public static void initDaoSession(Context context) {
        // Schema version 1 with an empty onUpgrade: a schema change needs a higher version and
        // real upgrade steps.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "sp_sdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Columns must match what AccountDao maps; USERNAME is the primary key, so there
                // is one row per username.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + AccountDao.TABLENAME
                        + " (USERNAME TEXT PRIMARY KEY NOT NULL, PASSWORD TEXT NOT NULL, GAME_ID INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static Account getLoginAccount(String username) {
        // greenDAO load returns null when no row has this username.
        return daoSession.getAccountDao().load(username);
    }

    public static List<Account> getGameAllAccount(int gameId) {
        return daoSession.getAccountDao().queryBuilder().where(AccountDao.Properties.GameId.eq(gameId)).list();
    }

    public static void saveLoginAccount(Context context, String username, String password, int gameId) {
        // insertOrReplace overwrites the stored password and game id when the username already
        // exists; context is not used.
        daoSession.getAccountDao().insertOrReplace(new Account(username, password, gameId));
    }
}
