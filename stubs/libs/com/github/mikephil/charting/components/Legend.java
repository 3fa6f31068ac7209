// Stand-in for MPAndroidChart 2.2's components.Legend, written from the app's callers. The legend is never drawn.
package com.github.mikephil.charting.components;

public class Legend {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
