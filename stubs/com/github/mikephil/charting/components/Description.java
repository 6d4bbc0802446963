// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's description; this app gives it no text, so nothing of it is drawn. */
public class Description extends ComponentBase {
}
