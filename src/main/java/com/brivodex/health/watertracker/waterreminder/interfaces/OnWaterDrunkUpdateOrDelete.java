package com.brivodex.health.watertracker.waterreminder.interfaces;

/**
 * Called when a previously drunk water entry is updated or deleted.
 */

public interface OnWaterDrunkUpdateOrDelete {
    /**
     * Neither method takes the entry; implementers must already hold it.
     */
    void update();
    void delete();
}
