/*
 * Maps WaterSelection to the WATER_SELECTION table: DDL, binding into statements and reading
 * cursor rows, in the column order of Properties. SQLite has no boolean column type, so the
 * selected flag is written as 1 or 0 in an INTEGER column and read back as true for any non-zero
 * value.
 */
package com.brivodex.health.watertracker.waterreminder.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WATER_SELECTION".
 */
public class WaterSelectionDao extends AbstractDao<WaterSelection, Long> {

    public static final String TABLENAME = "WATER_SELECTION";

    /**
     * Properties of entity WaterSelection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets in readEntity; the statement positions in
         * bindValues are these plus one. Selected works in queries with eq(true), as the tests use
         * it to find the current cup.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Shape = new Property(2, int.class, "shape", false, "SHAPE");
        public final static Property Quantity = new Property(3, String.class, "quantity", false, "QUANTITY");
        public final static Property Selected = new Property(4, boolean.class, "selected", false, "SELECTED");
    }

    public WaterSelectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists;
        // DevOpenHelper.onCreate calls it that way.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATER_SELECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"SHAPE\" INTEGER NOT NULL ," + // 2: shape
                "\"QUANTITY\" TEXT," + // 3: quantity
                "\"SELECTED\" INTEGER NOT NULL );"); // 4: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATER_SELECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WaterSelection entity) {
        // Cleared because the statement is reused, so a null type or quantity goes in as NULL
        // rather than the previous cup's text.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getShape());

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(4, quantity);
        }
        // Example: a selected cup binds 1 at position 5, an unselected one 0.
        stmt.bindLong(5, entity.isSelected() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WaterSelection entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WaterSelection readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 turns the stored 1 or 0 back into the flag.
        WaterSelection entity = new WaterSelection( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.getInt(offset + 2), // shape
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // quantity
                cursor.getShort(offset + 4) != 0 // selected
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WaterSelection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShape(cursor.getInt(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelected(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WaterSelection entity, long rowId) {
        // Stores the row id SQLite chose, so the cup can later be loaded, updated or deleted by
        // id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WaterSelection entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WaterSelection entity) {
        // Throws on a null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
