/*
 * Pairs one page's gift list with the adapter that shows it. The list is held by reference, so
 * changes made through getData reach anyone else holding the same list. The adapter starts null
 * and is set after construction.
 */
package com.mivaro.allpersonlive.gift.entity;

import com.mivaro.allpersonlive.gift.adapter.GiftAdapter;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the gift grid and the adapter that shows it.
 */
public class TabPageData {

    private final int type;
    private final List<Gifts> data;
    private GiftAdapter adapter;

    public TabPageData(int type, ArrayList<Gifts> data) {
        this.type = type;
        this.data = data;
    }

    public List<Gifts> getData() {
        return data;
    }

    public GiftAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }
}
