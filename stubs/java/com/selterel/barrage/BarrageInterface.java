// Stub: the maker's barrage (danmaku) library, written from its callers: the view the lines scroll across.
package com.selterel.barrage;

import android.view.View;

import com.selterel.barrage.bean.BarrageConfig;
import com.selterel.barrage.control.BarrageAddInterface;

public interface BarrageInterface extends BarrageAddInterface {
    View getView();

    void setConfig(BarrageConfig config);

    void pause();

    void resume();

    void clear();
}
