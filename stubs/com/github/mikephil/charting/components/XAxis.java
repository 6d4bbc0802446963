// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** The x axis; its labels are drawn below the plot area, turned by the rotation angle. */
public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
        // BOTTOM is the only position
    }

    /** In degrees, e.g. -90 for labels read upwards. */
    public void setLabelRotationAngle(float labelRotationAngle) {
        this.labelRotationAngle = labelRotationAngle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
