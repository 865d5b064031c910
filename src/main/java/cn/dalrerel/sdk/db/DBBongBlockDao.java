/*
 * The greenDAO mapping between DBBongBlock and table DBBONG_BLOCK. bindValues writes fields to
 * statement positions 1–10, readEntity reads them from cursor columns offset+0 to offset+9, and
 * Properties and createTable list the same ten columns in the same order. All four must stay in
 * lockstep, or values land in the wrong column. The key is the autoincrement _id, which is copied
 * back into the entity after each insert.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBBongBlockDao extends AbstractDao {

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBBONG_BLOCK";

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is column 0, which is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object getKey(Object entity) {
        // A null entity gives a null key instead of a cast failure.
        return (entity != null) ? ((DBBongBlock) entity).getId() : null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        ((DBBongBlock) entity).setId(rowId);
        // The entity now carries its row id, so later updates and deletes can find the row.
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates on existing rows.
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object e) {
        DBBongBlock entity = (DBBongBlock) e;
        // The statement is reused across entities, so clearing it keeps the previous row's values
        // from staying bound wherever a field is null; skipped fields become NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so SQLite assigns the next autoincrement value.
            stmt.bindLong(1, id);
        }

        Long startTime = entity.getStart_time();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }

        Long endTime = entity.getEnd_time();
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }

        Integer presentType = entity.getPresent_type();
        if (presentType != null) {
            stmt.bindLong(4, presentType);
        }

        Float energy = entity.getEnergy();
        if (energy != null) {
            // The Float is widened to double, which matches the REAL column.
            stmt.bindDouble(5, energy);
        }

        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(6, steps);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(7, distance);
        }

        Integer swings = entity.getSwings();
        if (swings != null) {
            stmt.bindLong(8, swings);
        }

        Integer cycles = entity.getCycles();
        if (cycles != null) {
            stmt.bindLong(9, cycles);
        }

        Boolean isUploaded = entity.getIs_uploaded();
        if (isUploaded != null) {
            // The Boolean is stored as 1 or 0.
            stmt.bindLong(10, isUploaded ? 1l : 0l);
        }
    }

    /**
     * The config and session come from the caller, usually DBDaoSession when it sets up its DAOs.
     */
    public DBBongBlockDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // offset lets a row start partway through a cursor. Each column is read in constructor
        // order, and is_uploaded becomes true when its short value is nonzero.
        return new DBBongBlock(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, Object e, int offset) {
        DBBongBlock entity = (DBBongBlock) e;
        // Fills an existing entity with the same column-to-field mapping as the constructor
        // version, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPresent_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEnergy(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSteps(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSwings(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCycles(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIs_uploaded(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    /**
     * Properties of entity DBBongBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, true marks the primary key, and the last
         * argument is the SQL column name, which is "_id" here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Start_time = new Property(1, Long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(2, Long.class, "end_time", false, "END_TIME");
        public final static Property Present_type = new Property(3, Integer.class, "present_type", false, "PRESENT_TYPE");
        public final static Property Energy = new Property(4, Float.class, "energy", false, "ENERGY");
        public final static Property Steps = new Property(5, Integer.class, "steps", false, "STEPS");
        public final static Property Distance = new Property(6, Integer.class, "distance", false, "DISTANCE");
        public final static Property Swings = new Property(7, Integer.class, "swings", false, "SWINGS");
        public final static Property Cycles = new Property(8, Integer.class, "cycles", false, "CYCLES");
        public final static Property Is_uploaded = new Property(9, Boolean.class, "is_uploaded", false, "IS_UPLOADED");
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the table and both indexes gain IF NOT EXISTS, so running this
        // again does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // START_TIME and END_TIME are UNIQUE, so inserting a block whose start or end second
        // already exists breaks the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DBBONG_BLOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER UNIQUE ," + // 1: start_time
                "\"END_TIME\" INTEGER UNIQUE ," + // 2: end_time
                "\"PRESENT_TYPE\" INTEGER," + // 3: present_type
                "\"ENERGY\" REAL," + // 4: energy
                "\"STEPS\" INTEGER," + // 5: steps
                "\"DISTANCE\" INTEGER," + // 6: distance
                "\"SWINGS\" INTEGER," + // 7: swings
                "\"CYCLES\" INTEGER," + // 8: cycles
                "\"IS_UPLOADED\" INTEGER);"); // 9: is_uploaded

        // Both indexes are named, so each name must be unique in the database schema.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "start_index ON DBBONG_BLOCK (\"START_TIME\");");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "end_index ON DBBONG_BLOCK (\"END_TIME\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS means dropping a table that is not there raises no error.
        String sql = "DROP TABLE IF EXISTS \"DBBONG_BLOCK\"";
        db.execSQL(sql);
    }
}
