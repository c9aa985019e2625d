package com.brivodex.health.watertracker.waterreminder.interfaces;

/**
 * Notifies that a fragment was opened so that the add button can be hidden or shown.
 */

public interface OnFragmentOpenedListener {
    /**
     * True hides the add button and false shows it.
     */
    void hideAddButton(boolean hide);
}
