/*
 * Holds the SDK's single greenDAO session in a static field and hands out its DAOs. initDatabase
 * opens or creates the database named bongDb, creates the five tables if needed and stores the
 * session. Each getter throws IllegalStateException until initDatabase has run.
 */
package cn.dalrerel.sdk;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DaoMaster;
import cn.dalrerel.sdk.db.DBDaoSession;
import cn.dalrerel.sdk.db.DBHeartDao;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;

public final class DaoManager {

    private static DBDaoSession database;

    public static DBBongBlockDao getBongBlockDao() {
        if (database == null) {
            throw new IllegalStateException("Database module not init");
        }
        return database.bongBlockDao;
    }

    /**
     * 数据库初始化
     */
    public static synchronized void initDatabase(Application context) {
        // Being synchronized and returning early, this opens the database at most once, even under
        // repeated or concurrent calls.
        if (database != null) {
            return;
        }
        DaoManager databaseModule = new DaoManager();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "bongDb");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // Session identity scope makes the session cache entities by key, so loading the same row
        // twice through it returns the same object.
        DBDaoSession session = daoMaster.newSession(IdentityScopeType.Session);
        // Passing true creates each table only when it is absent, so rows already stored are kept
        // across calls.
        DBRawDataDao.createTable(session.getDatabase(), true);
        DBBongBlockDao.createTable(session.getDatabase(), true);
        DBWaitingBlockDao.createTable(session.getDatabase(), true);
        DBHeartDao.createTable(session.getDatabase(), true);
        DBCurveDao.createTable(session.getDatabase(), true);
        // The field is static, so this assignment through an instance sets the shared session that
        // every getter reads.
        databaseModule.database = session;
        BongLog.d("DatabaseModule", "init database module ");
    }

    public static DBRawDataDao getRawDataDao(){
        if (database == null) {
            throw new IllegalStateException("Database module not init");
        }
        return database.rawDataDao;
    }
    public static DBWaitingBlockDao getWaitingBlockDao(){
        if (database == null) {
            throw new IllegalStateException("Database module not init");
        }
        return database.waitingBlockDao;
    }

    public static DBHeartDao getHeartDao() {
        if (database == null) {
            throw new IllegalStateException("Database module not init");
        }
        return database.heartDao;
    }

    public static DBCurveDao getCurveDao() {
        if (database == null) {
            throw new IllegalStateException("Database module not init");
        }
        return database.curveDao;
    }
}
