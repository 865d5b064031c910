/*
 * Maps DBHeart entities to the four-column DBHEART SQLite table through the overrides that
 * greenDAO's AbstractDao calls. createTable builds the table and a unique index on TIMESTAMP.
 * bindValues writes an entity into an insert statement. readEntity and readKey turn a cursor row
 * back into an entity or a key, and updateKeyAfterInsert copies the new row id back into the
 * entity. The column order in the SQL, the bind positions, the cursor offsets and the Properties
 * ordinals must stay aligned: id 0, timestamp 1, heart 2, manual 3.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBHeartDao extends AbstractDao<DBHeart, Long> {

    public static final String TABLENAME = "DBHEART";
    public DBHeartDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, both statements throw if the table or index already exists, so
        // that mode fits only a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBHEART\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
		        "\"TIMESTAMP\" INTEGER UNIQUE ," + // 1: timestamp
		        "\"HEART\" INTEGER," + // 2: heart
		        "\"MANUAL\" INTEGER);"); // 3: manual
        // SQLite index names share one namespace per database, hence a name distinct from the
        // other tables' indexes. NULL timestamps never collide under UNIQUE, but a repeated
        // non-null timestamp is rejected by a plain insert.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "heart_index ON DBHEART (\"TIMESTAMP\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS \"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBHeart entity) {
        // The statement is reused, so old values must be cleared. A null field below is then
        // skipped and stored as NULL, and a NULL _id lets SQLite assign the next row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(2, timestamp);
        }
 
        Short heart = entity.getHeart();
        if (heart != null) {
            stmt.bindLong(3, heart);
        }
 
        Boolean manual = entity.getManual();
        if (manual != null) {
            // Stored as 1 or 0; readEntity treats any non-zero value as true, so a row holding 2
            // reads back as true.
            stmt.bindLong(4, manual ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBHeart entity) {
        if (entity != null) {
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
    public DBHeart readEntity(Cursor cursor, int offset) {
        // The offset lets this table's columns sit anywhere in a wider cursor: with offset 3, id
        // comes from column 3 and manual from column 6.
        DBHeart entity = new DBHeart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2), // heart
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // manual
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBHeart entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHeart(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2));
        entity.setManual(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBHeart entity, long rowId) {
        // Gives the in-memory entity the key SQLite assigned, so getKey can find the row for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
    /** Properties of entity DBHeart. */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property heart = new Property(2, Short.class, "heart", false, "HEART");
        public final static Property manual = new Property(3, Boolean.class, "manual", false, "MANUAL");
    };

}
