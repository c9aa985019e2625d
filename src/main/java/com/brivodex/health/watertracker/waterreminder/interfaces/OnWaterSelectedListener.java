package com.brivodex.health.watertracker.waterreminder.interfaces;

/**
 * Notifies that a water choice has been made.
 */

public interface OnWaterSelectedListener {
    /**
     * Carries no value; the listener reads the current selection itself.
     */
    void onWaterSelected();
}
