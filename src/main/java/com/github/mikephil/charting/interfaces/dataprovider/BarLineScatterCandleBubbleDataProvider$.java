/*
 * Static helper that fetches chart data from a provider by delegating to its getData.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public class BarLineScatterCandleBubbleDataProvider$ implements ChartInterface{

    /**
     * A null provider throws NullPointerException.
     */
    public static ChartData getData(BarLineScatterCandleBubbleDataProvider p) {
        return p.getData();
    }


}
