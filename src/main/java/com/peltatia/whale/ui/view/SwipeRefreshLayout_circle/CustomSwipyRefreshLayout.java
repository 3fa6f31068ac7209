package com.peltatia.whale.ui.view.SwipeRefreshLayout_circle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container (pulled down from the top) with the circle progress. Callers only
 * switch it on and off with setEnabled. Until a refresh listener is set, a pull shows the circle
 * and hides it again.
 */
public class CustomSwipyRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This default is replaced by any later setOnRefreshListener call.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without this the circle would keep spinning, since nothing else ends the
                // refresh.
                setRefreshing(false);
            }
        });
    }
}
