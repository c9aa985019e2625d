package com.brivodex.health.watertracker.waterreminder.interfaces;

/**
 * Notifies that a fragment was closed so that the track item can be selected again.
 */

public interface OnFragmentClosedListener {
    /**
     * Takes no arguments; the implementer decides which item to select.
     */
    void setTrackChecked();
}
