/*
 * Callback for a tap on a list item, giving its position and value.
 */
package com.velrarex.common;

public interface ClickListener<T> {

    void onClick(int position, T value);
}
