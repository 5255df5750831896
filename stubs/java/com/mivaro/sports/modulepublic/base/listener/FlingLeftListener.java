// Stub: the maker's common module, horizontal fling callbacks of FlingLeftRecyclerView.
package com.mivaro.sports.modulepublic.base.listener;

public interface FlingLeftListener {
    void onFlingLeft();

    void onFlingRight();
}
