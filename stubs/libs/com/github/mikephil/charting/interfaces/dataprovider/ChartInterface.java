// Stand-in for MPAndroidChart 2.2's interfaces.dataprovider.ChartInterface, written from the app's callers.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface ChartInterface {
}
