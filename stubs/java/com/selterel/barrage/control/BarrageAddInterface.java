// Stub: the maker's barrage (danmaku) library, written from its callers: where a parser may add lines directly.
package com.selterel.barrage.control;

import com.selterel.barrage.Barrage;

public interface BarrageAddInterface {
    void addBarrage(Barrage barrage);
}
