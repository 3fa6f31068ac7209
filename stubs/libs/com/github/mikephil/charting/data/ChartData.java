// Stand-in for MPAndroidChart 2.2's data.ChartData, written from the app's callers: the x labels shared by the data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public abstract class ChartData {
    private final List<String> xVals;

    protected ChartData(List<String> xVals) {
        this.xVals = xVals;
    }

    public List<String> getXVals() {
        return xVals;
    }

    // Value labels are not drawn by these stand-ins.
    public void setValueFormatter(PercentFormatter formatter) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
