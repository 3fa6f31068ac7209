/*
 * Draws a fund's cumulative-return line chart, with an optional comparison series in blue beside
 * the fund's red line. The constructor styles the CombinedChart once. setData cuts the monthly
 * returns into 12-month, 36-month and full-history windows and turns each into a running
 * compounded return. setPlotPeriod then picks one window, builds sparse date labels and redraws.
 * setData must run before setPlotPeriod, because the window lists are null until it does, and
 * hasSP, fixed at construction, decides whether the comparison lists are built and plotted.
 */
package com.peltatia.whale.controller.graph;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.peltatia.whale.R;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Model.FundReturn;
import com.peltatia.whale.data.Utility;

import java.util.ArrayList;

public class PlotCreater1 {
	private CombinedChart mChart;
	private Activity activity;
	/**
	 * Window selector: 1 means the last 12 months, 2 the last 36, 3 the whole history.
	 */
	private int period;
	private boolean hasSP;
	/**
	 * Ascending in time; after setData, each returns field holds the cumulative percent since the
	 * zero point prepended to the window.
	 */
	private ArrayList<Model.FundReturn> returns1Year;
	private ArrayList<Model.FundReturn> returns3Year;
	private ArrayList<Model.FundReturn> returnsAll;
	/**
	 * Stay null when hasSP is false; when set, they line up index by index with the fund windows
	 * above.
	 */
	private ArrayList<Model.FundReturn> compareReturns1Year;
	private ArrayList<Model.FundReturn> compareReturns3Year;
	private ArrayList<Model.FundReturn> compareReturnsAll;
	
	
	public PlotCreater1(Activity activityIn, boolean hasSPIn) {
		this.activity = activityIn;
		this.hasSP = hasSPIn;
		int grey = this.activity.getResources().getColor(R.color.grey);
		mChart = (CombinedChart) this.activity.findViewById(R.id.linechart);
        mChart.setVisibility(View.VISIBLE);
		mChart.setBackgroundColor(Color.TRANSPARENT);
		mChart.setDescription("");
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().setEnabled(false);
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
        mChart.resetTracking();
        mChart.setTouchEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(11);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineColor(grey);
        xAxis.setTextColor(grey);
        xAxis.setXOffset(4f);
        xAxis.setLabelsToSkip(0);
        xAxis.setGridColor(grey);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(6, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(grey);
        leftAxis.setTextColor(grey);
        leftAxis.setGridColor(grey);
        leftAxis.mDecimals = 2;
        // Left-axis labels are the value passed through Utility.roundOneDecimals with a percent
        // sign appended.
        leftAxis.setValueFormatter(new YAxisValueFormatter() {
        	@Override
        	public String getFormattedValue(float value, YAxis yAxis) {
        		return String.valueOf(Utility.roundOneDecimals(value)) + "%";
        	}
        });
	
	}
	
	/**
	 * Builds labels and line data for the chosen window and redraws; a period other than 1, 2 or 3
	 * leaves data null and throws at the bounds loop.
	 */
	public void setPlotPeriod(int periodIn) {
		this.period = periodIn;
		ArrayList<Model.FundReturn> data = null;
		ArrayList<Model.FundReturn> dataCompare = null;
		int totalValues = 0;
		if (period == 1) {
			data = returns1Year;
			dataCompare = compareReturns1Year;
			totalValues = returns1Year.size();
		}
		else if (period == 2) {
			data = returns3Year;
			dataCompare = compareReturns3Year;
			totalValues = returns3Year.size();
		}
		else if (period == 3) {
			data = returnsAll;
			dataCompare = compareReturnsAll;
			totalValues = returnsAll.size();
		}
		double yMax = -999999.0;
		double yMin = 999999.0;
		
		for (Model.FundReturn fundReturn : data) {
			if(fundReturn.returns > yMax) {
				yMax = fundReturn.returns;
			}
			if(fundReturn.returns < yMin) {
				yMin = fundReturn.returns;
			}
		}
		// The bounds take in the comparison series only when it is plotted.
		if(hasSP) {
			for (Model.FundReturn fundReturn: dataCompare) {
				if(fundReturn.returns > yMax) {
					yMax = fundReturn.returns;
				}
				if(fundReturn.returns < yMin) {
					yMin = fundReturn.returns;
				}
			}
		}
		double yRange = yMax - yMin;
		
		ArrayList<String> xVals = new ArrayList<String>();
		// Walks back from the newest point and inserts at the front, so labels stay in time order;
		// at most 13 labels are made, which covers the 12 months plus the zero point.
		if (this.period == 1) {
			for (int i = data.size()-1; i >=0 && xVals.size() <= 12; i--) {
				FundReturn fundReturn = data.get(i);
				String year = String.valueOf(fundReturn.year).substring(2);
				// Labels alternate, starting with the newest: odd counts get a label and even
				// counts get a blank. Year 2015 with month 3 gives "15-03", and month 11 gives
				// "15-11"; the year must have at least three digits for substring(2).
				xVals.add(0, (xVals.size() + 1) % 2 == 1 ? fundReturn.month > 9 ? year + "-" + fundReturn.month : year + "-0" + fundReturn.month : "");
			}
		} else if (this.period == 2) {
			int currentTrueDataSize = 0;
			for (int i = data.size()-1; i >= 0; ) {
				FundReturn fundReturn = data.get(i);
				String year = String.valueOf(fundReturn.year).substring(2);
				// A short history needs no thinning, so every point gets a slot, alternately
				// labelled and blank.
				if (data.size() <= 13) {
					xVals.add(0, (xVals.size() + 1) % 2 == 1 ? fundReturn.month > 9 ? year + "-" + fundReturn.month : year + "-0" + fundReturn.month : "");
					i--;
				} else {
					// With 37 points (36 months plus the zero point), skip is 2. Each pass inserts
					// one slot for point i and skip-1 blanks before it, then steps i back by skip,
					// so every point still has a slot. Only every second pass is labelled, so a
					// label falls every 2*skip points.
					int skip = data.size() / 13;
					xVals.add(0, (currentTrueDataSize + 1) % 2 == 1 ? fundReturn.month > 9 ? year + "-" + fundReturn.month : year + "-0" + fundReturn.month : "");
					currentTrueDataSize = currentTrueDataSize + 1;
					for(int j = 0; j < skip-1; j ++) {
						xVals.add(0, "");
					}
					i = i - skip;
				}
			}
			// The passes can overshoot: for 37 points, i runs 36, 34, ..., 0 for 19 passes of 2
			// slots, giving 38. Removing the oldest slots makes the label count equal to the point
			// count.
			while (xVals.size() > data.size()) {
				xVals.remove(0);
			}
		} else if (this.period == 3) {
			// Same thinning as the 36-month case, applied to the full history.
			int currentTrueDataSize = 0;
			for (int i = data.size()-1; i >= 0; ) {
				FundReturn fundReturn = data.get(i);
				String year = String.valueOf(fundReturn.year).substring(2);
				if (data.size() <= 13) {
					xVals.add(0, (xVals.size() + 1) % 2 == 1 ? fundReturn.month > 9 ? year + "-" + fundReturn.month : year + "-0" + fundReturn.month : "");
					i--;
				} else {
					int skip = data.size() / 13;
					xVals.add(0, (currentTrueDataSize + 1) % 2 == 1 ? fundReturn.month > 9 ? year + "-" + fundReturn.month : year + "-0" + fundReturn.month : "");
					currentTrueDataSize = currentTrueDataSize + 1;
					for(int j = 0; j < skip-1; j ++) {
						xVals.add(0, "");
					}
					i = i - skip;
				}
			}
			while (xVals.size() > data.size()) {
				xVals.remove(0);
			}
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		ArrayList<Entry> yVals = new ArrayList<>();
		// The x index of each entry is its position in the window, matching the label slots built
		// above.
		for(int i = 0; i < totalValues; i++) {
			yVals.add(new Entry((float) data.get(i).returns, i));
		}
		LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
		set1.setLineWidth(1f);
		set1.setColor(activity.getResources().getColor(R.color.red));
		// Point markers are drawn only for the 12-month view, where there are few enough points to
		// keep them apart.
		set1.setDrawCircles(period == 1);
		set1.setCircleColor(activity.getResources().getColor(R.color.red));
		set1.setDrawHighlightIndicators(false);
		set1.setDrawValues(false);
		dataSets.add(set1);
		if(hasSP) {
			ArrayList<Entry> yVals1 = new ArrayList<>();
			// Uses the fund's count, so the comparison window must hold at least as many entries
			// as the fund window.
			for(int i = 0; i < totalValues; i++) {
				yVals1.add(new Entry((float) dataCompare.get(i).returns, i));
			}
			LineDataSet set2 = new LineDataSet(yVals1, "DataSet 2");
			set2.setLineWidth(1f);
			set2.setColor(activity.getResources().getColor(R.color.blue));
			set2.setDrawCircles(period == 1);
			set2.setCircleColor(activity.getResources().getColor(R.color.blue));
			set2.setDrawHighlightIndicators(false);
			set2.setDrawValues(false);
			dataSets.add(set2);
		}
		// The labels are shared by the LineData and the CombinedData wrapper the chart requires.
		LineData lineData = new LineData(xVals, dataSets);
		CombinedData combinedData = new CombinedData(xVals);
		combinedData.setData(lineData);
		mChart.setData(combinedData);
		mChart.invalidate();
	}

	// input data in the time ascending order and also guarantee both have the same size
	public void setData(ArrayList<Model.FundReturn> data, ArrayList<Model.FundReturn> compareData) {
		// Each window gets fresh FundReturn objects, so the in-place compounding below does not
		// alter the caller's entries.
		returns1Year = new ArrayList<FundReturn>();
		compareReturns1Year = hasSP ? new ArrayList<FundReturn>() : null;
		// Copies the newest 12 entries, inserting at the front to keep ascending order; a shorter
		// history yields all of it.
		for (int i = data.size()-1; i >=0 && returns1Year.size() < 12; i--) {
			returns1Year.add(0, new FundReturn(data.get(i)));
			if(hasSP) {
				// The comparison list is read at the fund's index i, so it must be at least as
				// long as data.
				compareReturns1Year.add(0, new FundReturn(compareData.get(i)));
			}
		}
		returns3Year = new ArrayList<FundReturn>();
		compareReturns3Year = hasSP ? new ArrayList<FundReturn>() : null;
		for (int i = data.size()-1; i >=0 && returns3Year.size() < 36; i--) {
			returns3Year.add(0, new FundReturn(data.get(i)));
			if(hasSP) {
				compareReturns3Year.add(0, new FundReturn(compareData.get(i)));
			}
		}
		returnsAll = new ArrayList<FundReturn>();
		compareReturnsAll = hasSP ? new ArrayList<FundReturn>() : null;
		for (int i = data.size()-1; i >=0; i--) {
			returnsAll.add(0, new FundReturn(data.get(i)));
			if(hasSP) {
				compareReturnsAll.add(0, new FundReturn(compareData.get(i)));
			}
		}

		

		// we need create another dummy fundReturn with zero return at the beginning of the date
		double multiplier = 1.0;
		// Running product of (1 + monthly percent / 100) for the comparison series, reset before
		// each window.
		double compareMultiplier = 1.0;
		// Skips an empty window, so an empty input yields empty windows with no zero point.
		if (returns1Year.size() > 0 && (!hasSP || (hasSP && compareReturns1Year.size() > 0))) {
			FundReturn firstReturn = returns1Year.get(0);
			FundReturn dummy = new FundReturn();
			dummy.returns = 0.0;
			dummy.singleMonthReturn = 0.0;
			// The zero point sits one month before the first entry: a first entry of 2015-01 gives
			// 2014-12, and 2015-06 gives 2015-05.
			dummy.year = firstReturn.month == 1 ? firstReturn.year - 1: firstReturn.year;
			dummy.month = firstReturn.month == 1 ? 12 : firstReturn.month - 1;
			returns1Year.add(0, dummy);
			if(hasSP) {
				FundReturn compareFirstReturn = compareReturns1Year.get(0);
				FundReturn compareFirstDummy = new FundReturn();
				compareFirstDummy.returns = 0.0;
				compareFirstDummy.singleMonthReturn = 0.0;
				compareFirstDummy.year = compareFirstReturn.month == 1 ? compareFirstReturn.year - 1: compareFirstReturn.year;
				compareFirstDummy.month = compareFirstReturn.month == 1 ? 12 : compareFirstReturn.month - 1;
				compareReturns1Year.add(0, compareFirstDummy);
			}
		}
		// Compounds monthly percents into a cumulative percent. The zero point contributes a
		// factor of 1, so the window starts at 0; monthly returns of 2 and 3 then become 2.0 and
		// 5.06, since 1.02 * 1.03 = 1.0506.
		for(int i = 0; i < returns1Year.size(); i++) {
			FundReturn fundReturn = returns1Year.get(i);
			multiplier = multiplier * (fundReturn.returns / 100 + 1);
			fundReturn.returns = multiplier * 100 - 100;
			if(hasSP) {
				FundReturn compareFundReturn = compareReturns1Year.get(i);
				compareMultiplier = compareMultiplier * (compareFundReturn.returns / 100 + 1);
				compareFundReturn.returns = compareMultiplier * 100 - 100;
			}
		}
		// Each window compounds from its own start, so the 36-month curve does not continue the
		// 12-month one.
		multiplier = 1.0;
		compareMultiplier = 1.0;
		if (returns3Year.size() > 0 && (!hasSP || (hasSP && compareReturns3Year.size() > 0))) {
			FundReturn firstReturn = returns3Year.get(0);
			FundReturn dummy = new FundReturn();
			dummy.returns = 0.0;
			dummy.singleMonthReturn = 0.0;
			dummy.year = firstReturn.month == 1 ? firstReturn.year - 1: firstReturn.year;
			dummy.month = firstReturn.month == 1 ? 12 : firstReturn.month - 1;
			returns3Year.add(0, dummy);
			if(hasSP) {
				FundReturn compareFirstReturn = compareReturns3Year.get(0);
				FundReturn compareFirstDummy = new FundReturn();
				compareFirstDummy.returns = 0.0;
				compareFirstDummy.singleMonthReturn = 0.0;
				compareFirstDummy.year = compareFirstReturn.month == 1 ? compareFirstReturn.year - 1: compareFirstReturn.year;
				compareFirstDummy.month = compareFirstReturn.month == 1 ? 12 : compareFirstReturn.month - 1;
				compareReturns3Year.add(0, compareFirstDummy);
			}
			
		}
		for(int i = 0; i < returns3Year.size(); i++) {
			FundReturn fundReturn = returns3Year.get(i);
			multiplier = multiplier * (fundReturn.returns / 100 + 1);
			fundReturn.returns = multiplier * 100 - 100;
			if(hasSP) {
				FundReturn compareFundReturn = compareReturns3Year.get(i);
				compareMultiplier = compareMultiplier * (compareFundReturn.returns / 100 + 1);
				compareFundReturn.returns = compareMultiplier * 100 - 100;
			}
		}
		multiplier = 1.0;
		compareMultiplier = 1.0;
		
		// Same zero point and compounding applied to the full history.
		if (returnsAll.size() > 0 && (!hasSP || (hasSP && compareReturnsAll.size() > 0))) {
			FundReturn firstReturn = returnsAll.get(0);
			FundReturn dummy = new FundReturn();
			dummy.returns = 0.0;
			dummy.singleMonthReturn = 0.0;
			dummy.year = firstReturn.month == 1 ? firstReturn.year - 1: firstReturn.year;
			dummy.month = firstReturn.month == 1 ? 12 : firstReturn.month - 1;
			returnsAll.add(0, dummy);
			if(hasSP) {
				FundReturn compareFirstReturn = compareReturnsAll.get(0);
				FundReturn compareFirstDummy = new FundReturn();
				compareFirstDummy.returns = 0.0;
				compareFirstDummy.singleMonthReturn = 0.0;
				compareFirstDummy.year = compareFirstReturn.month == 1 ? compareFirstReturn.year - 1: compareFirstReturn.year;
				compareFirstDummy.month = compareFirstReturn.month == 1 ? 12 : compareFirstReturn.month - 1;
				compareReturnsAll.add(0, compareFirstDummy);
			}
		}
		for(int i = 0; i < returnsAll.size(); i++) {
			FundReturn fundReturn = returnsAll.get(i);
			multiplier = multiplier * (fundReturn.returns / 100 + 1);
			fundReturn.returns = multiplier * 100 - 100;
			if(hasSP) {
				FundReturn compareFundReturn = compareReturnsAll.get(i);
				compareMultiplier = compareMultiplier * (compareFundReturn.returns / 100 + 1);
				compareFundReturn.returns = compareMultiplier * 100 - 100;
			}
		}
	}
}
