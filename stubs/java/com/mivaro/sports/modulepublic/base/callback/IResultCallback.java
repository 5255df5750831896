// Stub: the maker's common module, pull-down / pull-up callbacks of the list bases (BaseRvFragment, BaseRvActivity).
package com.mivaro.sports.modulepublic.base.callback;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

public interface IResultCallback {
    void onPullDownToRefresh(PtrClassicFrameLayout refreshView);

    void onPullUpToRefresh(PtrClassicFrameLayout refreshView);
}
