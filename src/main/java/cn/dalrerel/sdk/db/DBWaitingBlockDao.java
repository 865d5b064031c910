/*
 * Maps DBWaitingBlock entities to the DBWAITING_BLOCK table for greenDAO. createTable declares
 * four columns, with separate unique indexes on START_TIME and END_TIME. bindValues, both
 * readEntity methods and readKey convert between entity fields and statement parameters or cursor
 * columns. updateKeyAfterInsert puts the generated id back on the entity. Properties, the SQL, the
 * bind positions and the cursor offsets share one order: id, start_time, end_time, present_type.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBWAITING_BLOCK".
 */
public class DBWaitingBlockDao extends AbstractDao<DBWaitingBlock, Long> {

    public static final String TABLENAME = "DBWAITING_BLOCK";

    /**
     * Properties of entity DBWaitingBlock.
     */
    public static class Properties {
        /**
         * Ordinal 0 is flagged as the primary key and maps to _id. Queries built from these
         * Properties rely on the ordinals matching the cursor positions read below.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property start_time = new Property(1, Long.class, "start_time", false, "START_TIME");
        public final static Property end_time = new Property(2, Long.class, "end_time", false, "END_TIME");
        public final static Property present_type = new Property(3, Integer.class, "present_type", false, "PRESENT_TYPE");
    }


    public DBWaitingBlockDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty unless ifNotExists is set; only then does neither statement fail on an existing
        // table or index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBWAITING_BLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER UNIQUE ," + // 1: start_time
                "\"END_TIME\" INTEGER UNIQUE ," + // 2: end_time
                "\"PRESENT_TYPE\" INTEGER);"); // 3: present_type
        // Start and end are each unique on their own: two blocks may not share a start time, nor
        // an end time, though one block's start may equal another's end. NULLs do not collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "wait_start_index ON DBWAITING_BLOCK (\"START_TIME\");");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "wait_end_index ON DBWAITING_BLOCK (\"END_TIME\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // The name is written out here instead of taken from TABLENAME, so the two must be kept in
        // step.
        String sql = "DROP TABLE IF EXISTS \"DBWAITING_BLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBWaitingBlock entity) {
        // Clears the previous entity's values from this reused statement, so a null field below is
        // stored as NULL; a null id lets SQLite assign one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(2, start_time);
        }

        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(3, end_time);
        }

        Integer present_type = entity.getPresent_type();
        if (present_type != null) {
            stmt.bindLong(4, present_type);
        }
    }

    @Override
    public Long getKey(DBWaitingBlock entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DBWaitingBlock readEntity(Cursor cursor, int offset) {
        // Each null cell stays null rather than becoming 0, and present_type is read with getInt
        // to fit its Integer field.
        DBWaitingBlock entity = new DBWaitingBlock( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start_time
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end_time
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // present_type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBWaitingBlock entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPresent_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(DBWaitingBlock entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so getKey returns it for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
