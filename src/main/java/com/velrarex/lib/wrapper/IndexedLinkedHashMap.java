/*
 * Linked hash map that also keeps its keys in an ArrayList so entries can be read by position. The
 * overridden put, remove and clear keep the list and the map in step.
 */
package com.velrarex.lib.wrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class IndexedLinkedHashMap<K extends Object, V extends Object> extends LinkedHashMap<K, V> {

    List<K> list_of_key = new ArrayList<K>();

    @Override
    public V put(K key, V value) {
        int i = list_of_key.indexOf(key);
        // A null value deletes the key instead of storing it, returning the value that was
        // removed.
        if (value == null) return remove(key);
        else {
            if (i < 0)list_of_key.add(key);
            else list_of_key.set(i, key);
            return super.put(key, value);
        }
    }

    @Override
    public V remove(Object key) {
        int i = list_of_key.indexOf(key);
        if (i >= 0)list_of_key.remove(i);
        return super.remove(key);
    }

    /**
     * custom method
     * return key by index position
     */
    public K getKey(int index) {
        return list_of_key.get(index);
    }

    /**
     * custom method
     * return value by index position
     */
    public V getValue(int index) {
        return get(list_of_key.get(index));
    }

    /**
     * Returns a copy, so callers cannot reorder the internal list.
     */
    public List<K> getKeyList() {
        List<K> list = new ArrayList<K>();
        list.addAll(list_of_key);
        return list;
    }

    @Override
    public void clear() {
        super.clear();
        list_of_key.clear();
    }
}
