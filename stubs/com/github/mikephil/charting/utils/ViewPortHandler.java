/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.utils;

/**
 * The area a chart draws its content in.
 */
public class ViewPortHandler {
}
