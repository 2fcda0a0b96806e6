/*
 * Pager adapter base that takes its pages from the subclass's getList and builds each page through
 * the typed getView. A null list gives zero pages.
 */
package com.velrarex.lib.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class DefaultPagerAdapter<T> extends PagerAdapter {
    @Override
    public int getCount() {
        if(getList() == null) return 0;
        else return getList().size();
    }

    public abstract List<T> getList();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(getList() == null){
            return null;
        }else return getView(container, position, getList().get(position));
    }

    /**
     * The returned object must be the page View added to the container. destroyItem casts it to
     * View to remove it, and isViewFromObject matches by identity.
     */
    public abstract Object getView(ViewGroup container, int position, T items);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
