// Stand-in for MPAndroidChart 2.2's components.YAxis, written from the app's callers. The labels are always evenly
// spaced from the lowest to the highest drawn value.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public int mDecimals;
    public int labelCount = 6;
    public YAxisValueFormatter valueFormatter;

    /**
     * force is ignored in this stub, unlike MPAndroidChart, which then draws exactly count labels.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
