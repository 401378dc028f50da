/*
 * Maps Account to rows of ACCOUNT with columns USERNAME (primary key), PASSWORD and GAME_ID at
 * ordinals 0 to 2. greenDAO's AbstractDao calls these hooks to read cursors, bind statements and
 * get keys. Properties, readEntity and bindValues must use the same column order, since cursor
 * offsets and bind indexes follow it.
 */
package com.sp.sdk.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Account 的DAO,以用户名为主键
 */
public class AccountDao extends AbstractDao<Account, String> {
    public static final String TABLENAME = "ACCOUNT";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; its String type matches AbstractDao's key type
         * argument.
         */
        public static final Property Username = new Property(0, String.class, "username", true, "USERNAME");
        public static final Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public static final Property GameId = new Property(2, int.class, "gameId", false, "GAME_ID");
    }

    public AccountDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected Account readEntity(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor, and +1 and +2 follow the Properties
        // ordinals.
        return new Account(cursor.getString(offset), cursor.getString(offset + 1), cursor.getInt(offset + 2));
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, Account entity, int offset) {
        // Refreshes only the password; username is the key and gameId has no setter.
        entity.setPassword(cursor.getString(offset + 1));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Account entity) {
        stmt.clearBindings();
        // Bind indexes are 1-based, so 1 to 3 match ordinals 0 to 2. SQLite's bindString rejects
        // null, so username and password must be non-null.
        stmt.bindString(1, entity.getUsername());
        stmt.bindString(2, entity.getPassword());
        stmt.bindLong(3, entity.getGameId());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // Wraps the raw Android statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected String updateKeyAfterInsert(Account entity, long rowId) {
        return entity.getUsername();
    }

    @Override
    protected String getKey(Account entity) {
        return entity.getUsername();
    }

    @Override
    protected boolean hasKey(Account entity) {
        // An entity with a null username counts as having no key.
        return entity.getUsername() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
