/*
 * Opens one greenDAO session over the database with DAOs for the Activity, WaterDrunk and
 * WaterSelection entities. The constructor clones each config from the shared map and sets the
 * clone's identity scope to the given type. It then builds the DAO on that copy and registers it
 * under its entity class, so the session's generic methods can find it. clear() empties those
 * identity scopes.
 */
package com.brivodex.health.watertracker.waterreminder.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig activityDaoConfig;
    private final DaoConfig waterDrunkDaoConfig;
    private final DaoConfig waterSelectionDaoConfig;

    private final ActivityDao activityDao;
    private final WaterDrunkDao waterDrunkDao;
    private final WaterSelectionDao waterSelectionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session. The map must hold
        // an entry for each of the three DAO classes, or get returns null and clone throws.
        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        activityDaoConfig.initIdentityScope(type);

        waterDrunkDaoConfig = daoConfigMap.get(WaterDrunkDao.class).clone();
        waterDrunkDaoConfig.initIdentityScope(type);

        waterSelectionDaoConfig = daoConfigMap.get(WaterSelectionDao.class).clone();
        waterSelectionDaoConfig.initIdentityScope(type);

        activityDao = new ActivityDao(activityDaoConfig, this);
        waterDrunkDao = new WaterDrunkDao(waterDrunkDaoConfig, this);
        waterSelectionDao = new WaterSelectionDao(waterSelectionDaoConfig, this);

        registerDao(Activity.class, activityDao);
        registerDao(WaterDrunk.class, waterDrunkDao);
        registerDao(WaterSelection.class, waterSelectionDao);
    }
    
    /**
     * Empties the entity caches of all three scopes, so later loads read rows from the database
     * instead of returning objects held in memory.
     */
    public void clear() {
        activityDaoConfig.clearIdentityScope();
        waterDrunkDaoConfig.clearIdentityScope();
        waterSelectionDaoConfig.clearIdentityScope();
    }

    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public WaterDrunkDao getWaterDrunkDao() {
        return waterDrunkDao;
    }

    public WaterSelectionDao getWaterSelectionDao() {
        return waterSelectionDao;
    }

}
