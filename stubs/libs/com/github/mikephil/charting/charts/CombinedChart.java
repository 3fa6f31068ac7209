// Stand-in for MPAndroidChart 2.2's charts.CombinedChart, written from the app's callers: a plain view that keeps
// its CombinedData and draws the line data sets over a left y axis and bottom x labels. No touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class CombinedChart extends View implements BarLineScatterCandleBubbleDataProvider {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    @Override
    public CombinedData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // Description, value labels, grid background, touch and zoom are not part of this stand-in.
    public void setDescription(String description) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void resetTracking() {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LineData lineData = data == null ? null : data.getLineData();
        // With no data set, this stub draws nothing, where MPAndroidChart draws its no-data text
        // instead.
        if (lineData == null) return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : lineData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (min > max) return;
        float space = max > min ? (max - min) / 10 : 1;
        min -= space;
        max += space;
        float dp = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * dp);
        int count = Math.max(2, axisLeft.labelCount);
        String[] yLabels = new String[count];
        float labelWidth = 0;
        for (int i = 0; i < count; i++) {
            float v = min + (max - min) * i / (count - 1);
            yLabels[i] = axisLeft.valueFormatter == null ? String.valueOf(v) : axisLeft.valueFormatter.getFormattedValue(v, axisLeft);
            labelWidth = Math.max(labelWidth, textPaint.measureText(yLabels[i]));
        }
        float left = (axisLeft.enabled ? labelWidth + 4 * dp : 0) + 8 * dp, top = 8 * dp;
        float right = getWidth() - 8 * dp, bottom = getHeight() - textPaint.getTextSize() - 8 * dp;
        // axisRight is kept but never drawn in this stub, while MPAndroidChart draws the right y
        // axis unless it is disabled.
        if (axisLeft.enabled) {
            for (int i = 0; i < count; i++) {
                float y = bottom - (bottom - top) * i / (count - 1);
                if (axisLeft.drawGridLines) line(canvas, axisLeft.gridColor, left, y, right, y);
                textPaint.setColor(axisLeft.textColor);
                canvas.drawText(yLabels[i], left - 4 * dp - textPaint.measureText(yLabels[i]), y + textPaint.getTextSize() / 3, textPaint);
            }
            if (axisLeft.drawAxisLine) line(canvas, axisLeft.axisLineColor, left, top, left, bottom);
        }
        List<String> xVals = lineData.getXVals();
        float step = (right - left) / Math.max(1, xVals.size() - 1);
        if (xAxis.enabled) {
            for (int i = 0; i < xVals.size(); i += xAxis.labelsToSkip + 1) {
                float x = left + i * step, w = textPaint.measureText(xVals.get(i));
                if (xAxis.drawGridLines) line(canvas, xAxis.gridColor, x, top, x, bottom);
                textPaint.setColor(xAxis.textColor);
                canvas.drawText(xVals.get(i), Math.max(0, Math.min(getWidth() - w, x - w / 2)), getHeight() - 4 * dp, textPaint);
            }
            if (xAxis.drawAxisLine) line(canvas, xAxis.axisLineColor, left, bottom, right, bottom);
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = left + entries.get(i).getXIndex() * step;
                float y = bottom - (entries.get(i).getVal() - min) / (max - min) * (bottom - top);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
                if (set.isDrawCirclesEnabled()) {
                    textPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, 3 * dp, textPaint);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, linePaint);
        }
    }

    private void line(Canvas canvas, int color, float x0, float y0, float x1, float y1) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(1);
        canvas.drawLine(x0, y0, x1, y1, linePaint);
    }
}
