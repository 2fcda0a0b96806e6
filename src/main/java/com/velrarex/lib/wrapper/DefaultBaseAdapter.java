/*
 * List adapter base that asks the subclass's getList on every call and passes each row's item to a
 * typed getView. A null list counts as empty, giving count 0, null items and null views.
 */
package com.velrarex.lib.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DefaultBaseAdapter<T> extends BaseAdapter {
    @Override
    public int getCount() {
        if(getList() == null) return 0;
        else return getList().size();
    }

    public abstract List<T> getList();

    @Override
    public T getItem(int position) {
        if(getList() == null) return null;
        else return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getList() == null) return null;
        else return getView(position, convertView, parent, getList().get(position));
    }

    public abstract View getView(int position, View convertView, ViewGroup parent, T item);
}
