/*
 * The greenDAO mapping between DBCurve and table DBCURVE. The columns go id, energy, swings,
 * steps, time, in that order, which is statement positions 1–5 in bindValues and cursor columns
 * offset+0 to offset+4 in readEntity. Properties and createTable must keep the same order. The
 * autoincrement _id is copied back into the entity after each insert.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBCurveDao extends AbstractDao {

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBCURVE";

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is column 0, the _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object getKey(Object entity) {
        // A null entity gives a null key.
        return (entity != null) ? ((DBCurve) entity).getId() : null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        ((DBCurve) entity).setId(rowId);
        // The entity keeps its new row id for later updates and deletes.
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates.
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object e) {
        DBCurve entity = (DBCurve) e;
        // Clearing the reused statement keeps values from the previous entity out of columns whose
        // fields are null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite choose the autoincrement value.
            stmt.bindLong(1, id);
        }

        Float energy = entity.getEnergy();
        if (energy != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(2, energy);
        }

        Integer swings = entity.getSwings();
        if (swings != null) {
            stmt.bindLong(3, swings);
        }

        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(4, steps);
        }

        Long time = entity.getTime();
        if (time != null) {
            // time is bound last, at position 5, because TIME is the last column.
            stmt.bindLong(5, time);
        }
    }

    /**
     * The config and session come from the caller, usually DBDaoSession.
     */
    public DBCurveDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway through a cursor; a NULL column becomes a null field.
        return new DBCurve(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Object e, int offset) {
        DBCurve entity = (DBCurve) e;
        // Same mapping as the constructor version above, so any column change must be made in
        // both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnergy(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setSwings(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSteps(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /**
     * Properties of entity DBCurve.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal matches the cursor column, and true marks _id as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Energy = new Property(1, Float.class, "energy", false, "ENERGY");
        public final static Property Swings = new Property(2, Integer.class, "swings", false, "SWINGS");
        public final static Property Steps = new Property(3, Integer.class, "steps", false, "STEPS");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS also goes on the index, so rerunning does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME is UNIQUE, so a second sample for the same second breaks the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCURVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ENERGY\" REAL," + // 1: energy
                "\"SWINGS\" INTEGER," + // 2: swings
                "\"STEPS\" INTEGER," + // 3: steps
                "\"TIME\" INTEGER UNIQUE );"); // 4: time

        // The index name curve_index must not clash with other index names in the schema.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "curve_index ON DBCURVE (\"TIME\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS means a missing table raises no error.
        String sql = "DROP TABLE IF EXISTS \"DBCURVE\"";
        db.execSQL(sql);
    }
}
