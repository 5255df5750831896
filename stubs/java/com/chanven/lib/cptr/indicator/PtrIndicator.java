package com.chanven.lib.cptr.indicator;

/**
 * Stub (library not served): the chanven pull position, handed to the UI handlers: how far the
 * content is pulled and the distance at which a release starts a refresh.
 */
public class PtrIndicator {
    private int mCurrentPosY;
    private int mOffsetToRefresh;

    /**
     * The library's setCurrentPos takes only the position; there the refresh offset is set apart.
     */
    public void setCurrentPos(int posY, int offsetToRefresh) {
        mCurrentPosY = posY;
        mOffsetToRefresh = offsetToRefresh;
    }

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }
}
