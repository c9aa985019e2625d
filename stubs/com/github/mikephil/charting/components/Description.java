/* Stand-in for MPAndroidChart's Description: nothing is drawn, so enabling it changes nothing. */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
