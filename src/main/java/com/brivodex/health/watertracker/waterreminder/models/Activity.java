/*
 * Holds one tracked day: its date text, its drinking target, and a list of the WaterDrunk rows
 * whose activityId equals this id, loaded on first use. ActivityDao fills the fields from a
 * cursor. When an entity is attached, ActivityDao also hands over the session that getWaterDrunks
 * needs to reach WaterDrunkDao. An Activity built with new and never inserted or loaded has no
 * session, so asking it for its drinks throws.
 */
package com.brivodex.health.watertracker.waterreminder.models;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ACTIVITY".
 */
public class Activity {

    private Long id;
    private String date;
    private float targetDrunk;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<WaterDrunk> waterDrunks;

    public Activity() {
    }

    public Activity(Long id, String date, float targetDrunk) {
        this.id = id;
        this.date = date;
        this.targetDrunk = targetDrunk;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getTargetDrunk() {
        return targetDrunk;
    }

    public void setTargetDrunk(float targetDrunk) {
        this.targetDrunk = targetDrunk;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WaterDrunk> getWaterDrunks() {
        if (waterDrunks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WaterDrunkDao targetDao = daoSession.getWaterDrunkDao();
            List<WaterDrunk> waterDrunksNew = targetDao._queryActivity_WaterDrunks(id);
            // The query runs outside the lock, so two threads may both query, but only the first
            // result is kept. After that the list is cached, and rows inserted later appear only
            // once setWaterDrunks(null) clears it.
            synchronized (this) {
                if (waterDrunks == null) {
                    waterDrunks = waterDrunksNew;
                }
            }
        }
        return waterDrunks;
    }

    public void setWaterDrunks(List<WaterDrunk> waterDrunks) {
        this.waterDrunks = waterDrunks;
    }

}
