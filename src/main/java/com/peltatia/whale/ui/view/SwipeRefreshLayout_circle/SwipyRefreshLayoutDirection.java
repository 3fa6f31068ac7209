/*
 * Maps stored integers to refresh directions; getFromInt scans the values in order and falls back
 * to BOTH when no code matches, so 1 gives BOTTOM and 7 gives BOTH.
 */
package com.peltatia.whale.ui.view.SwipeRefreshLayout_circle;

/**
 * The {@link SwipyRefreshLayout} Direction.
 */
public enum SwipyRefreshLayoutDirection {

    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection
                .values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
