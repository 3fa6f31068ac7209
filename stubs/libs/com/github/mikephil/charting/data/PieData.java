// Stand-in for MPAndroidChart 2.2's data.PieData, written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData {
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals);
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
