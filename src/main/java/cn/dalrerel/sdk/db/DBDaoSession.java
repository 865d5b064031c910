/*
 * Builds one greenDAO session over an open SQLite database and holds a Dao for each of five entity
 * tables. For each Dao, the constructor takes its config from the shared map, copies it and gives
 * the copy an identity scope of the requested type. It then builds the Dao on that copy and
 * registers it under its entity class. Callers then reach the tables through the public Dao
 * fields, or through the base session's generic methods, which look up a Dao by entity class.
 */
package cn.dalrerel.sdk.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库会话，持有各个表的 Dao 并在构造时全部注册
 */
public final class DBDaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each one carries the identity scope set in the constructor and
     * goes to exactly one Dao.
     */
    private final DaoConfig bongBlockDaoConfig;
    private final DaoConfig rawDataDaoConfig;
    private final DaoConfig waitingBlockDaoConfig;
    private final DaoConfig curveDaoConfig;
    private final DaoConfig heartDaoConfig;

    public final DBBongBlockDao bongBlockDao;
    public final DBRawDataDao rawDataDao;
    public final DBWaitingBlockDao waitingBlockDao;
    public final DBCurveDao curveDao;
    public final DBHeartDao heartDao;

    public DBDaoSession(SQLiteDatabase db, IdentityScopeType type,
                        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each config comes from the map entry for its Dao class and is the result of clone(), not the
        // stored entry itself. A missing entry throws NullPointerException here, before any Dao is
        // built.
        bongBlockDaoConfig = daoConfigMap.get(DBBongBlockDao.class).clone();
        bongBlockDaoConfig.initIdentityScope(type);

        rawDataDaoConfig = daoConfigMap.get(DBRawDataDao.class).clone();
        rawDataDaoConfig.initIdentityScope(type);

        waitingBlockDaoConfig = daoConfigMap.get(DBWaitingBlockDao.class).clone();
        waitingBlockDaoConfig.initIdentityScope(type);

        curveDaoConfig = daoConfigMap.get(DBCurveDao.class).clone();
        curveDaoConfig.initIdentityScope(type);

        heartDaoConfig = daoConfigMap.get(DBHeartDao.class).clone();
        heartDaoConfig.initIdentityScope(type);


        // Daos are built only after every config has its identity scope, because each Dao takes
        // its scope from the config it is given.
        bongBlockDao = new DBBongBlockDao(bongBlockDaoConfig, this);
        rawDataDao = new DBRawDataDao(rawDataDaoConfig, this);
        waitingBlockDao = new DBWaitingBlockDao(waitingBlockDaoConfig, this);
        curveDao = new DBCurveDao(curveDaoConfig, this);
        heartDao = new DBHeartDao(heartDaoConfig, this);

        // Registration keys each Dao by its entity class, so a session-level call on a DBBongBlock
        // object reaches bongBlockDao.
        registerDao(DBBongBlock.class, bongBlockDao);
        registerDao(DBRawData.class, rawDataDao);
        registerDao(DBWaitingBlock.class, waitingBlockDao);
        registerDao(DBCurve.class, curveDao);
        registerDao(DBHeart.class, heartDao);
    }


}
