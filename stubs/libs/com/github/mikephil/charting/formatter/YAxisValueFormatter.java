// Stand-in for MPAndroidChart 2.2's formatter.YAxisValueFormatter, written from the app's callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
