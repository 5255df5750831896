// Stub: the maker's barrage (danmaku) library, written from its callers: turns a message into a line.
package com.selterel.barrage.control;

import com.selterel.barrage.Barrage;

public interface BarrageParser<T> {
    Barrage parser(T message);

    /** True: shown at once; false: queued and shown one by one. */
    boolean isAddImmediately(T message);

    void obtainAddInterface(BarrageAddInterface addInterface);
}
