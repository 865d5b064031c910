/*
 * Ties five DAOs into one schema at version 9. Static methods create or drop all their tables in a
 * fixed order. The constructor registers each DAO class so greenDAO can build its configuration,
 * which newSession hands to a DBDaoSession. OpenHelper creates the tables when Android creates the
 * database file. DevOpenHelper handles a version increase by dropping every table and recreating
 * it, losing the stored rows.
 */
package cn.dalrerel.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
 */
public final class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on databases stored at a
     * lower version.
     */
    public static final int SCHEMA_VERSION = 9;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db) {
        // Passes false, so each CREATE throws if its table exists; that suits onCreate, which runs
        // only for a new database.
        DBBongBlockDao.createTable(db, false);
        DBRawDataDao.createTable(db, false);
        DBWaitingBlockDao.createTable(db, false);
        DBCurveDao.createTable(db, false);
        DBHeartDao.createTable(db, false);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) DBBongBlockDao.class);
        registerDaoClass(DBRawDataDao.class);
        registerDaoClass(DBWaitingBlockDao.class);
        registerDaoClass((Class) DBCurveDao.class);
        registerDaoClass(DBHeartDao.class);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db) {
        DBBongBlockDao.dropTable(db);
        DBRawDataDao.dropTable(db);
        DBWaitingBlockDao.dropTable(db);
        DBCurveDao.dropTable(db);
        DBHeartDao.dropTable(db);
    }

    /**
     * Left abstract because onUpgrade is not implemented here, so a subclass must supply it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static final class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is discarded, and the tables come back empty at the new version.
            dropAllTables(db);
            onCreate(db);
        }
    }

    @Override
    public final AbstractDaoSession newSession() {
        // Session scope caches loaded entities within the returned session, so loading the same
        // key twice yields the same object.
        return new DBDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public final DBDaoSession newSession(IdentityScopeType type) {
        return new DBDaoSession(db, type, daoConfigMap);
    }

}
