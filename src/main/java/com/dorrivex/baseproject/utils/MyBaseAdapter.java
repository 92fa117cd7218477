/*
 * Maps a list onto a ListView or GridView through BaseAdapter: the count and items are read
 * straight from the list, and each item's id is its position, so ids shift when items are inserted
 * or removed.
 */
package com.dorrivex.baseproject.utils;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * description ：ListView/GridView适配器基类，持有调用者的list（不复制），子类只写getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected List<T> list;

    public MyBaseAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
