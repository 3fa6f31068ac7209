/*
 * A two-segment toggle built from an inflated layout of two TextViews, where one segment at a time
 * is drawn filled. A click or initLastInfo updates selectedIndex and the styling through
 * setSelectedIndex, then notifies the OnTabClickListener and then the matching public per-segment
 * listener, each only if set. setSelectedIndexDisabled draws the lighter variant of the same
 * state, and reset redraws the normal variant for selectedIndex and re-enables both segments.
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

public class SegmentedControl2 extends LinearLayout implements View.OnClickListener {
    private TextView segment1, segment2;
    private OnTabClickListener mTabClickListener;
    public int selectedIndex;
    public View.OnClickListener listener1;
    public View.OnClickListener listener2;

    public SegmentedControl2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // segments are looked up inside it.
        View content = LayoutInflater.from(context).inflate(R.layout.widget_segment_2, this);

        segment1 = (TextView) content.findViewById(R.id.text1);
        segment2 = (TextView) content.findViewById(R.id.text2);

        segment1.setOnClickListener(this);
        segment2.setOnClickListener(this);


        // Only the index is set here; the segments keep the layout's own styling until
        // setSelectedIndex or initLastInfo runs.
        selectedIndex = 0;
    }

    public void setTitles(String title1, String title2) {
        segment1.setText(title1);
        segment2.setText(title2);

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

        // The selection is applied before any listener runs, so callbacks already read the new
        // selectedIndex.
        switch (v.getId()) {
            case R.id.text2:
                setSelectedIndex(1);
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                    mTabClickListener.onTabClick(1);
                if (!IsEmptyUtils.isEmpty(listener2))
                    listener2.onClick(v);
                break;

            case R.id.text1:
                setSelectedIndex(0);
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                    mTabClickListener.onTabClick(0);
                if (!IsEmptyUtils.isEmpty(listener1))
                    listener1.onClick(v);
                break;

        }
    }

    /**
     * Replays a click for index 0 or 1 without a touch, e.g. to restore a saved choice; listener1
     * or listener2 receives the segment view found by id. Any other value does nothing.
     */
    public void initLastInfo(int choose) {
        switch (choose) {
            case 0:
                setSelectedIndex(0);
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                    mTabClickListener.onTabClick(0);
                if (!IsEmptyUtils.isEmpty(listener1))
                    listener1.onClick(findViewById(R.id.text1));
                break;
            case 1:
                setSelectedIndex(1);
                if (!IsEmptyUtils.isEmpty(mTabClickListener))
                    mTabClickListener.onTabClick(1);
                if (!IsEmptyUtils.isEmpty(listener2))
                    listener2.onClick(findViewById(R.id.text2));
                break;

        }
    }

    /**
     * Values other than 0 or 1 are still stored in selectedIndex but change no drawable or text
     * color.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (index == 0) {
            segment1.setBackgroundResource(R.drawable.segment_left_filled_shape);
            segment2.setBackgroundResource(R.drawable.segment_right_shape);

            segment1.setTextColor(getResources().getColor(R.color.white));
            segment2.setTextColor(getResources().getColor(R.color.blue));

        } else if (index == 1) {
            segment1.setBackgroundResource(R.drawable.segment_left_shape);
            segment2.setBackgroundResource(R.drawable.segment_right_filled_shape);
            segment1.setTextColor(getResources().getColor(R.color.blue));
            segment2.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Only restyles with the light drawables and lightblue text; whether the segments accept
     * clicks is set separately through setEnableUse.
     */
    public void setSelectedIndexDisabled(int index) {
        selectedIndex = index;
        if (index == 0) {
            segment1.setBackgroundResource(R.drawable.lighit_segment_left_filled_shape);
            segment2.setBackgroundResource(R.drawable.light_segment_right_shape);

            segment1.setTextColor(getResources().getColor(R.color.white));
            segment2.setTextColor(getResources().getColor(R.color.lightblue));

        } else if (index == 1) {
            segment1.setBackgroundResource(R.drawable.light_segment_left_shape);
            segment2.setBackgroundResource(R.drawable.light_segment_right_filled_shape);
            segment1.setTextColor(getResources().getColor(R.color.lightblue));
            segment2.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Applies the same styling as setSelectedIndex for the stored index, e.g. after
     * setSelectedIndexDisabled, then enables both segments.
     */
    public void reset() {
        if (selectedIndex == 0) {
            segment1.setBackgroundResource(R.drawable.segment_left_filled_shape);
            segment2.setBackgroundResource(R.drawable.segment_right_shape);

            segment1.setTextColor(getResources().getColor(R.color.white));
            segment2.setTextColor(getResources().getColor(R.color.blue));

        } else if (selectedIndex == 1) {
            segment1.setBackgroundResource(R.drawable.segment_left_shape);
            segment2.setBackgroundResource(R.drawable.segment_right_filled_shape);
            segment1.setTextColor(getResources().getColor(R.color.blue));
            segment2.setTextColor(getResources().getColor(R.color.white));
        }
        setEnableUse(true);
    }

    /**
     * Disabled TextViews do not perform clicks, so onClick and every listener stay silent until
     * this is called with true.
     */
    public void setEnableUse(boolean enableUse) {
        segment1.setEnabled(enableUse);
        segment2.setEnabled(enableUse);
    }

    /**
     * tab点击监听回调接口
     */
    public interface OnTabClickListener {
        /**
         * Receives 0 for the first segment and 1 for the second.
         */
        void onTabClick(int tabIndex);
    }
}
