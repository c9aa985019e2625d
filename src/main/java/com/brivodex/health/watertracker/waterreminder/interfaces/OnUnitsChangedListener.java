package com.brivodex.health.watertracker.waterreminder.interfaces;

/**
 * Notifies that the unit of measurement changed so that the displayed data can be updated.
 */

public interface OnUnitsChangedListener {
    /**
     * Called after the unit changes, so stored values can be redisplayed.
     */
    void updateUnitsInData();
}
