/*
 * A three-segment toggle built from an inflated layout of three TextViews, where the selected
 * segment gets the filled left, middle or right shape and white text while the others are blue.
 * Clicks and initLastInfo share one sequence: the OnTabClickListener is told the index first, then
 * setSelectedIndex updates selectedIndex and styling, then the matching public per-segment
 * listener runs with the segment view. Listeners that are not set are skipped.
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

public class SegmentedControl3 extends LinearLayout implements View.OnClickListener {
    private TextView segment1, segment2, segment3;
    private OnTabClickListener mTabClickListener;
    public int selectedIndex;
    public View.OnClickListener listener1;
    public View.OnClickListener listener2;
    /**
     * Extra per-segment click listeners, public so callers assign them directly; each runs after
     * the tab listener and the restyle.
     */
    public View.OnClickListener listener3;

    public SegmentedControl3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this LinearLayout, and the segments are looked up by id inside
        // it.
        View content = LayoutInflater.from(context).inflate(R.layout.widget_segment_3, this);

        segment1 = (TextView) content.findViewById(R.id.text1);
        segment2 = (TextView) content.findViewById(R.id.text2);
        segment3 = (TextView) content.findViewById(R.id.text3);

        segment1.setOnClickListener(this);
        segment2.setOnClickListener(this);
        segment3.setOnClickListener(this);

        // Only the index starts at 0; the segments keep the layout's styling until
        // setSelectedIndex or initLastInfo runs.
        selectedIndex = 0;
    }

    public void setTitles(String title1, String title2, String title3) {
        segment1.setText(title1);
        segment2.setText(title2);
        segment3.setText(title3);
    }

    /**
     * 设置tab选择监听回调
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }


    /**
     * 添加的标签可配置的监听点击
     */
    @Override
    public void onClick(View v) {

        // Unlike the two-segment control, the tab listener runs before setSelectedIndex, so inside
        // onTabClick selectedIndex still holds the previous value, e.g. 0 when moving from the
        // first to the third segment.
        switch (v.getId()) {
            case R.id.text2:
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                mTabClickListener.onTabClick(1);
                setSelectedIndex(1);
                if (!IsEmptyUtils.isEmpty(listener2))
                    listener2.onClick(v);
                break;

            case R.id.text1:
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                mTabClickListener.onTabClick(0);
                setSelectedIndex(0);
                if (!IsEmptyUtils.isEmpty(listener1))
                    listener1.onClick(v);
                break;

            case R.id.text3:
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                mTabClickListener.onTabClick(2);
                setSelectedIndex(2);
                if (!IsEmptyUtils.isEmpty(listener3))
                    listener3.onClick(v);
                break;
        }

    }


    /**
     * Stores any index, but only 0, 1 and 2 change the drawables and text colors; other values
     * leave the last styling in place.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (index == 0) {
            segment1.setBackgroundResource(R.drawable.segment_left_filled_shape);
            segment2.setBackgroundResource(R.drawable.segment_middle_shape);
            segment3.setBackgroundResource(R.drawable.segment_right_shape);

            segment1.setTextColor(getResources().getColor(R.color.white));
            segment2.setTextColor(getResources().getColor(R.color.blue));
            segment3.setTextColor(getResources().getColor(R.color.blue));

        } else if (index == 1) {
            segment1.setBackgroundResource(R.drawable.segment_left_shape);
            segment2.setBackgroundResource(R.drawable.segment_middle_filled_shape);
            segment3.setBackgroundResource(R.drawable.segment_right_shape);

            segment1.setTextColor(getResources().getColor(R.color.blue));
            segment2.setTextColor(getResources().getColor(R.color.white));
            segment3.setTextColor(getResources().getColor(R.color.blue));

        } else if (index == 2) {
            segment1.setBackgroundResource(R.drawable.segment_left_shape);
            segment2.setBackgroundResource(R.drawable.segment_middle_shape);
            segment3.setBackgroundResource(R.drawable.segment_right_filled_shape);

            segment1.setTextColor(getResources().getColor(R.color.blue));
            segment2.setTextColor(getResources().getColor(R.color.blue));
            segment3.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Selects a segment without a touch, e.g. to restore a saved choice, firing the same callbacks
     * in the same order as onClick; the per-segment listener gets the view found by id. Values
     * outside 0 to 2 do nothing.
     */
    public void initLastInfo(int index) {
        switch (index) {
            case 0:
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                    mTabClickListener.onTabClick(0);
                setSelectedIndex(0);
                if (!IsEmptyUtils.isEmpty(listener1))
                    listener1.onClick(findViewById(R.id.text1));
                break;
            case 1:
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                    mTabClickListener.onTabClick(1);
                setSelectedIndex(1);
                if (!IsEmptyUtils.isEmpty(listener2))
                    listener2.onClick(findViewById(R.id.text2));
                break;
            case 2:
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                    mTabClickListener.onTabClick(2);
                setSelectedIndex(2);
                if (!IsEmptyUtils.isEmpty(listener3))
                    listener3.onClick(findViewById(R.id.text3));
                break;
        }

    }


    /**
     * tab点击监听回调接口
     */
    public interface OnTabClickListener {
        /**
         * Receives 0, 1 or 2 for the first, second or third segment.
         */
        void onTabClick(int tabIndex);
    }
}
