/*
 * Maps DBRawData entities to the thirteen-column DBRAW_DATA table through the greenDAO hooks that
 * AbstractDao calls during inserts, loads and refreshes. createTable declares the columns and a
 * unique index on TIMESTAMP. bindValues copies entity fields into the 1-based parameters of an
 * insert statement. Both readEntity forms and readKey read the same columns back from 0-based
 * cursor positions shifted by an offset. updateKeyAfterInsert writes the generated row id into the
 * entity. Any new column needs matching changes, in the same position, in the SQL, bindValues,
 * both readEntity methods, the constructor call and Properties.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBRAW_DATA".
*/
public class DBRawDataDao extends AbstractDao<DBRawData, Long> {

    public static final String TABLENAME = "DBRAW_DATA";

    public DBRawDataDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The empty-string case makes both statements throw when the table or index already
        // exists, so it fits only a first-time creation.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBRAW_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER UNIQUE ," + // 1: timestamp
                "\"QUIET\" INTEGER," + // 2: quiet
                "\"ALERT\" INTEGER," + // 3: alert
                "\"MOVE\" INTEGER," + // 4: move
                "\"WALK\" INTEGER," + // 5: walk
                "\"RUN\" INTEGER," + // 6: run
                "\"SWIM\" INTEGER," + // 7: swim
                "\"BONGFLAG\" INTEGER," + // 8: bongflag
                "\"CHARGEFLAG\" INTEGER," + // 9: chargeflag
                "\"STEPS\" INTEGER," + // 10: steps
                "\"AMP\" INTEGER," + // 11: amp
                "\"HEARTRATE\" INTEGER);"); // 12: heartrate
        // Index names live in one namespace per database, so this one differs from heart_index and
        // the waiting-block indexes. Rows whose TIMESTAMP is NULL never clash, but a repeated
        // non-null timestamp is rejected by a plain insert.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "raw_index ON DBRAW_DATA (\"TIMESTAMP\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS \"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBRawData entity) {
        // The statement is reused across entities, so stale values must be cleared. Each null
        // field below is then left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter positions are one higher than the column ordinals, so _id (ordinal 0)
            // binds at 1 and heartrate (ordinal 12) binds at 13.
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        Short quiet = entity.getQuiet();
        if (quiet != null) {
            // Short values widen to long for binding, and SQLite stores them as plain integers.
            stmt.bindLong(3, quiet);
        }
 
        Short alert = entity.getAlert();
        if (alert != null) {
            stmt.bindLong(4, alert);
        }
 
        Short move = entity.getMove();
        if (move != null) {
            stmt.bindLong(5, move);
        }
 
        Short walk = entity.getWalk();
        if (walk != null) {
            stmt.bindLong(6, walk);
        }
 
        Short run = entity.getRun();
        if (run != null) {
            stmt.bindLong(7, run);
        }
 
        Short swim = entity.getSwim();
        if (swim != null) {
            stmt.bindLong(8, swim);
        }
 
        Short bongflag = entity.getBongflag();
        if (bongflag != null) {
            stmt.bindLong(9, bongflag);
        }
 
        Short chargeflag = entity.getChargeflag();
        if (chargeflag != null) {
            stmt.bindLong(10, chargeflag);
        }
 
        Short steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(11, steps);
        }
 
        // amp and heartrate are the only Integer data fields, and they are read back with getInt
        // rather than getShort.
        Integer amp = entity.getAmp();
        if (amp != null) {
            stmt.bindLong(12, amp);
        }
 
        Integer heartrate = entity.getHeartrate();
        if (heartrate != null) {
            stmt.bindLong(13, heartrate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBRawData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public DBRawData readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches the column order.
        // A null cell becomes a null field instead of zero, so a missing reading stays distinct
        // from a zero one.
        DBRawData entity = new DBRawData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2), // quiet
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3), // alert
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4), // move
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // walk
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6), // run
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // swim
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8), // bongflag
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9), // chargeflag
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10), // steps
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // amp
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // heartrate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBRawData entity, int offset) {
        // Fills an existing instance field by field instead of creating one, which greenDAO can
        // use when refreshing an entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuiet(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2));
        entity.setAlert(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3));
        entity.setMove(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4));
        entity.setWalk(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        entity.setRun(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6));
        entity.setSwim(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7));
        entity.setBongflag(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8));
        entity.setChargeflag(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9));
        entity.setSteps(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10));
        entity.setAmp(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHeartrate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBRawData entity, long rowId) {
        // Copies the row id SQLite chose into the entity, so an entity inserted with a null id can
        // later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, which greenDAO can use to look up a cached entity before
        // building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
    /** Properties of entity DBRawData. */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Queries build column references from these, so the ordinals must match the cursor
         * positions used above.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property quiet = new Property(2, Short.class, "quiet", false, "QUIET");
        public final static Property alert = new Property(3, Short.class, "alert", false, "ALERT");
        public final static Property move = new Property(4, Short.class, "move", false, "MOVE");
        public final static Property walk = new Property(5, Short.class, "walk", false, "WALK");
        public final static Property run = new Property(6, Short.class, "run", false, "RUN");
        public final static Property swim = new Property(7, Short.class, "swim", false, "SWIM");
        public final static Property bongflag = new Property(8, Short.class, "bongflag", false, "BONGFLAG");
        public final static Property chargeflag = new Property(9, Short.class, "chargeflag", false, "CHARGEFLAG");
        public final static Property steps = new Property(10, Short.class, "steps", false, "STEPS");
        public final static Property amp = new Property(11, Integer.class, "amp", false, "AMP");
        public final static Property heartrate = new Property(12, Integer.class, "heartrate", false, "HEARTRATE");
    };

}
