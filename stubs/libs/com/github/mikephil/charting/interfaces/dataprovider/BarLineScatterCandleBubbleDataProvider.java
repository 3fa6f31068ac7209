// Stand-in for MPAndroidChart 2.2's interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider, written from the app's callers.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {
    ChartData getData();
}
