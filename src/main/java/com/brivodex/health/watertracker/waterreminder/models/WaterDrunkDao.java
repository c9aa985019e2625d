/*
 * Maps WaterDrunk to the WATER_DRUNK table: DDL, binding into statements and reading cursor rows,
 * in the column order of Properties. It also owns the query that fills Activity.getWaterDrunks;
 * that query is built once and reused, with the day's id as its only parameter. The ACTIVITY_ID
 * column carries no foreign key, so the link to a day rests only on the values written.
 */
package com.brivodex.health.watertracker.waterreminder.models;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "WATER_DRUNK".
 */
public class WaterDrunkDao extends AbstractDao<WaterDrunk, Long> {

    public static final String TABLENAME = "WATER_DRUNK";

    /**
     * Properties of entity WaterDrunk.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the cursor offsets in readEntity. bindValues uses them plus one as
         * statement positions, and _queryActivity_WaterDrunks filters on ActivityId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityId = new Property(1, Long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property Shape = new Property(2, int.class, "shape", false, "SHAPE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Amount = new Property(4, float.class, "amount", false, "AMOUNT");
        public final static Property Quantity = new Property(5, String.class, "quantity", false, "QUANTITY");
    }

    /**
     * Built on first use and then shared; each thread gets its own copy through forCurrentThread.
     */
    private Query<WaterDrunk> activity_WaterDrunksQuery;

    public WaterDrunkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATER_DRUNK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIVITY_ID\" INTEGER," + // 1: activityId
                "\"SHAPE\" INTEGER NOT NULL ," + // 2: shape
                "\"TIME\" TEXT," + // 3: time
                "\"AMOUNT\" REAL NOT NULL ," + // 4: amount
                "\"QUANTITY\" TEXT);"); // 5: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATER_DRUNK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WaterDrunk entity) {
        // Cleared first because the statement is reused, so each skipped null column goes in as
        // NULL instead of the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }
        // shape and amount are primitives with NOT NULL columns, so they are bound on every call,
        // 0 included.
        stmt.bindLong(3, entity.getShape());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
        stmt.bindDouble(5, entity.getAmount());

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(6, quantity);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WaterDrunk entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WaterDrunk readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, because getLong would read a NULL
        // ACTIVITY_ID as 0, which is a different day id from none; shape and amount are read
        // straight, since their columns cannot be NULL.
        WaterDrunk entity = new WaterDrunk( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // activityId
                cursor.getInt(offset + 2), // shape
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
                cursor.getFloat(offset + 4), // amount
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // quantity
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WaterDrunk entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShape(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAmount(cursor.getFloat(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WaterDrunk entity, long rowId) {
        // The rowId that SQLite gave the new row becomes the id, so the entity can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WaterDrunk entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WaterDrunk entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "waterDrunks" to-many relationship of Activity. */
    public List<WaterDrunk> _queryActivity_WaterDrunks(Long activityId) {
        // The lock stops two threads from building the query at the same time.
        synchronized (this) {
            if (activity_WaterDrunksQuery == null) {
                QueryBuilder<WaterDrunk> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0 and is replaced on each call
                // below.
                queryBuilder.where(Properties.ActivityId.eq(null));
                activity_WaterDrunksQuery = queryBuilder.build();
            }
        }
        // A query object holds its parameters, so setting one on the shared instance would let
        // concurrent calls overwrite each other; forCurrentThread gives this thread its own copy.
        Query<WaterDrunk> query = activity_WaterDrunksQuery.forCurrentThread();
        query.setParameter(0, activityId);
        // Example: for a day with id 3 this returns every row whose ACTIVITY_ID is 3, in no order
        // set here.
        return query.list();
    }

}
