/*
 * Child-view lookup by id, plus access to the row's root view.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.view.View;

public interface ViewHolder<T extends View> {
    T getView(int viewId);
    View getContentView();


}
