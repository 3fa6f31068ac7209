/*
 * Draws a pie chart of percentage shares in the view R.id.pie_chart. The constructor fixes its
 * look once (transparent background, a hole of radius 65, no legend, no touch), and setData
 * replaces the slices and redraws.
 */
package com.peltatia.whale.controller.graph;

import android.app.Activity;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.peltatia.whale.R;

import java.util.ArrayList;

public class PlotCreater2 {
	private Activity activity;
	private PieChart mChart;
	public PlotCreater2(Activity activityIn) {
		this.activity = activityIn;
		int grey = this.activity.getResources().getColor(R.color.grey);
		mChart = (PieChart)this.activity.findViewById(R.id.pie_chart);
		mChart.setBackgroundColor(Color.TRANSPARENT);
		mChart.getLegend().setEnabled(false);
		mChart.setTouchEnabled(false);
		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColor(Color.TRANSPARENT);
		mChart.setHoleRadius(65f);
		mChart.setDescription("");

	}
	
	/**
	 * Each string becomes a slice whose index is its list position; a string that Float.valueOf
	 * cannot parse throws NumberFormatException.
	 */
	public void setData(ArrayList<String> pct) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < pct.size(); i++){
			yVals1.add(new Entry(Float.valueOf(pct.get(i)), i));
		}
		ArrayList<String> xVals = new ArrayList<String>();
		// The x labels are all empty, so no slice is named.
		for (int i = 0; i < pct.size() + 1; i++)
			xVals.add("");
		PieDataSet set1 = new PieDataSet(yVals1, "Results");
		// Slices take these six colours in list order.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(activity.getResources().getColor(R.color.MyPieChartColorBlue));
		colors.add(activity.getResources().getColor(R.color.MyPieChartColorOrange));
		colors.add(activity.getResources().getColor(R.color.MyPieChartColorGreen));
		colors.add(activity.getResources().getColor(R.color.MyPieChartColorYellow));
		colors.add(activity.getResources().getColor(R.color.MyPieChartColorPurple));
		colors.add(activity.getResources().getColor(R.color.MyPieChartColorPink));
		set1.setColors(colors);
		PieData data = new PieData(xVals, set1);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		// The values are formatted as percents, but the transparent text keeps them hidden on the
		// slices.
		data.setValueTextColor(Color.TRANSPARENT);
		
		mChart.setData(data);
		// Clears any highlighted slice carried over from earlier data before redrawing.
		mChart.highlightValues(null);
		mChart.invalidate();
		
	}
}
