// Stand-in for MPAndroidChart 2.2's formatter.PercentFormatter, written from the app's callers. Value labels are not
// drawn by these stand-ins, so it only marks the choice made in ChartData.setValueFormatter.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
