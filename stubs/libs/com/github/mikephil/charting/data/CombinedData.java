// Stand-in for MPAndroidChart 2.2's data.CombinedData, written from the app's callers: holds line data only.
package com.github.mikephil.charting.data;

import java.util.List;

public class CombinedData extends ChartData {
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public LineData getLineData() {
        return lineData;
    }
}
