// Stub: the maker's common module, activity closed by a horizontal fling of its list (flingFinish).
package com.mivaro.sports.modulepublic.base;

public abstract class BaseFlingActivity extends BaseActivity {

    public void flingFinish() {
        finish();
    }
}
