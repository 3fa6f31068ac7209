/*
 * Shows four tappable text segments in a row and tracks which one is chosen. A tap, or a call to
 * initLastInfo with 0 to 3, first notifies the registered OnTabClickListener with that position
 * and then calls setSelectedIndex. setSelectedIndex records the index and repaints all four
 * segments so that only the chosen one is filled, with white text. Titles are set separately
 * through setTitles after construction.
 */
package com.peltatia.whale.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.utils.IsEmptyUtils;

public class SegmentedControl4 extends LinearLayout implements View.OnClickListener {
   private TextView segment1;
   private TextView segment2;
   private TextView segment3;
   private TextView segment4;
    public OnTabClickListener mTabClickListener;
   /**
    * Holds the zero-based position of the filled segment. The tap handlers call the listener
    * before setSelectedIndex, so inside onTabClick this field still holds the previous position.
    */
   public int selectedIndex;

    /**
     * Each name goes to the segment at the same position, so name1 labels the segment reported as
     * 0 and name4 the one reported as 3.
     */
    public void setTitles(String name1, String name2, String name3, String name4) {
       segment1.setText(name1);
       segment2.setText(name2);
       segment3.setText(name3);
       segment4.setText(name4);
   }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public interface OnTabClickListener {
        /**
         * choose is the zero-based position of the tapped or restored segment, from 0 for text1 to
         * 3 for text4.
         */
        void onTabClick(int choose);
    }
    public SegmentedControl4(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches widget_segment_4 as children of this layout, so
        // the text1 to text4 lookups search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_segment_4, this);
        segment1 = (TextView) view.findViewById(R.id.text1);
        segment2 = (TextView) view.findViewById(R.id.text2);
        segment3 = (TextView) view.findViewById(R.id.text3);
        segment4 = (TextView) view.findViewById(R.id.text4);
        // All four segments share one handler, which tells them apart by view id.
        segment1.setOnClickListener(this);
        segment2.setOnClickListener(this);
        segment3.setOnClickListener(this);
        segment4.setOnClickListener(this);

        // Only the field is set here; no background or text colour is applied until
        // setSelectedIndex runs.
        selectedIndex = 0;
    }

    @Override
    public void onClick(View v) {
        // A tap on text3, for example, reports 2 to the listener and then fills the third segment.
        switch (v.getId()) {
            case R.id.text1:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(0);
                }
                setSelectedIndex(0);
                break;
            case R.id.text2:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(1);
                }
                setSelectedIndex(1);
                break;
            case R.id.text3:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(2);
                }
                setSelectedIndex(2);
                break;
            case R.id.text4:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(3);
                }
                setSelectedIndex(3);
                break;
        }
    }

    /**
     * Replays a selection as if that segment had been tapped, including the listener call. Values
     * outside 0 to 3 touch neither the listener nor the styling.
     */
    public void initLastInfo(int choose) {
        switch (choose) {
            case 0:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(0);
                }
                setSelectedIndex(0);
                break;
            case 1:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(1);
                }
                setSelectedIndex(1);
                break;
            case 2:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(2);
                }
                setSelectedIndex(2);
                break;
            case 3:
                if (!IsEmptyUtils.isEmpty(mTabClickListener)) {
                    mTabClickListener.onTabClick(3);
                }
                setSelectedIndex(3);
                break;
        }
    }

    /**
     * Each branch sets all four backgrounds and text colours, so switching from any index to any
     * other leaves no stale filled segment. The end segments use left and right shapes and the
     * inner two use the middle shape. An index outside 0 to 3 is still stored but changes nothing
     * on screen.
     */
    public void setSelectedIndex(final int index){
        selectedIndex = index;
        if(index == 0) {
            segment1.setBackgroundResource(R.drawable.segment_left_filled_shape);
            segment2.setBackgroundResource(R.drawable.segment_middle_shape);
            segment3.setBackgroundResource(R.drawable.segment_middle_shape);
            segment4.setBackgroundResource(R.drawable.segment_right_shape);
            segment1.setTextColor(getResources().getColor(R.color.white));
            segment2.setTextColor(getResources().getColor(R.color.blue));
            segment3.setTextColor(getResources().getColor(R.color.blue));
            segment4.setTextColor(getResources().getColor(R.color.blue));
        } else if (index == 1) {
            segment1.setBackgroundResource(R.drawable.segment_left_shape);
            segment2.setBackgroundResource(R.drawable.segment_middle_filled_shape);
            segment3.setBackgroundResource(R.drawable.segment_middle_shape);
            segment4.setBackgroundResource(R.drawable.segment_right_shape);
            segment1.setTextColor(getResources().getColor(R.color.blue));
            segment2.setTextColor(getResources().getColor(R.color.white));
            segment3.setTextColor(getResources().getColor(R.color.blue));
            segment4.setTextColor(getResources().getColor(R.color.blue));
        } else if (index == 2) {
            segment1.setBackgroundResource(R.drawable.segment_left_shape);
            segment2.setBackgroundResource(R.drawable.segment_middle_shape);
            segment3.setBackgroundResource(R.drawable.segment_middle_filled_shape);
            segment4.setBackgroundResource(R.drawable.segment_right_shape);
            segment1.setTextColor(getResources().getColor(R.color.blue));
            segment2.setTextColor(getResources().getColor(R.color.blue));
            segment3.setTextColor(getResources().getColor(R.color.white));
            segment4.setTextColor(getResources().getColor(R.color.blue));
        } else if (index == 3) {
            segment1.setBackgroundResource(R.drawable.segment_left_shape);
            segment2.setBackgroundResource(R.drawable.segment_middle_shape);
            segment3.setBackgroundResource(R.drawable.segment_middle_shape);
            segment4.setBackgroundResource(R.drawable.segment_right_filled_shape);
            segment1.setTextColor(getResources().getColor(R.color.blue));
            segment2.setTextColor(getResources().getColor(R.color.blue));
            segment3.setTextColor(getResources().getColor(R.color.blue));
            segment4.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
