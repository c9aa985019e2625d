/* Stand-in for MPAndroidChart's Highlight: an empty marker of a selection; it carries nothing. */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
