package cn.dalrerel.sdk.db;

import android.database.sqlite.SQLiteDatabase;

import b.a.a.b.d_2;
import b.a.a.c.a_2;
import b.a.a.c_2;

import java.util.Map;

/**
 * 数据库会话，持有各个表的 Dao 并在构造时全部注册
 */
public final class DBDaoSession extends c_2 {

    private final a_2 bongBlockDaoConfig;
    private final a_2 rawDataDaoConfig;
    private final a_2 waitingBlockDaoConfig;
    private final a_2 curveDaoConfig;
    private final a_2 heartDaoConfig;

    public final DBBongBlockDao bongBlockDao;
    public final DBRawDataDao rawDataDao;
    public final DBWaitingBlockDao waitingBlockDao;
    public final DBCurveDao curveDao;
    public final DBHeartDao heartDao;

    public DBDaoSession(SQLiteDatabase db, d_2 type,
                        Map<Class<? extends b.a.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Each config comes from the map entry for its Dao class and is the result of a(), not the
        // stored entry itself. A missing entry throws NullPointerException here, before any Dao is
        // built.
        bongBlockDaoConfig = daoConfigMap.get(DBBongBlockDao.class).a();
        // Every table gets the same type value from the constructor argument.
        bongBlockDaoConfig.a(type);

        rawDataDaoConfig = daoConfigMap.get(DBRawDataDao.class).a();
        rawDataDaoConfig.a(type);

        waitingBlockDaoConfig = daoConfigMap.get(DBWaitingBlockDao.class).a();
        waitingBlockDaoConfig.a(type);

        curveDaoConfig = daoConfigMap.get(DBCurveDao.class).a();
        curveDaoConfig.a(type);

        heartDaoConfig = daoConfigMap.get(DBHeartDao.class).a();
        heartDaoConfig.a(type);


        // The Daos are built only after all five configs are ready. Each one receives this session
        // as its second argument.
        bongBlockDao = new DBBongBlockDao(bongBlockDaoConfig, this);
        rawDataDao = new DBRawDataDao(rawDataDaoConfig, this);
        waitingBlockDao = new DBWaitingBlockDao(waitingBlockDaoConfig, this);
        curveDao = new DBCurveDao(curveDaoConfig, this);
        heartDao = new DBHeartDao(heartDaoConfig, this);

        // Each entity class is registered against its own Dao, so every entity class maps to
        // exactly one Dao in this session.
        registerDao(DBBongBlock.class, bongBlockDao);
        registerDao(DBRawData.class, rawDataDao);
        registerDao(DBWaitingBlock.class, waitingBlockDao);
        registerDao(DBCurve.class, curveDao);
        registerDao(DBHeart.class, heartDao);
    }


}
