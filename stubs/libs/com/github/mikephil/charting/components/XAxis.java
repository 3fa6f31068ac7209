// Stand-in for MPAndroidChart 2.2's components.XAxis, written from the app's callers. Labels are always drawn below
// the plot, one every labelsToSkip + 1 entries of the x-label list.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public int labelsToSkip;

    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }

    public void setXOffset(float offset) {
    }
}
