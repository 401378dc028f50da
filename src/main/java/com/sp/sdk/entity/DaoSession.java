/*
 * Creates the single AccountDao over a database and registers it under Account, so greenDAO's
 * generic session methods for Account go to it.
 */
package com.sp.sdk.entity;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO 会话
 */
public class DaoSession extends AbstractDaoSession {
    private final AccountDao accountDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig config = new DaoConfig(db, AccountDao.class);
        // With no identity scope, each read builds a new Account instead of reusing a cached one.
        config.initIdentityScope(IdentityScopeType.None);
        accountDao = new AccountDao(config, this);
        registerDao(Account.class, accountDao);
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }
}
