// Stand-in for the unserved WheelView library: only what this app calls, written from its callers.
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * A vertical wheel of wheelSize rows with the selected item in the middle row. Scrolling settles
 * on the nearest item, which becomes the selection and is reported to the listener. A wheel
 * joined to another (join + joinDatas) gives that one the list stored under its selected item.
 */
public class WheelView<T> extends ListView {
    private int wheelSize = 3;
    private int rowHeight;
    private WheelViewStyle style = new WheelViewStyle();
    private BaseWheelAdapter<T> wheelAdapter;
    private int selection;
    private OnWheelItemSelectedListener<T> listener;
    private WheelView<Object> joined;
    private HashMap<?, ? extends List<?>> joinData;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rows.notifyDataSetChanged();
        }
    };

    /** The caller's rows with wheelSize/2 blank rows above and below, so each item can be centred. */
    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return itemCount() + 2 * half();
        }

        @Override
        public Object getItem(int position) {
            return wheelAdapter == null ? null : wheelAdapter.getItem(position - half());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - half();
            return item >= 0 && item < itemCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int item = position - half();
            if (getItemViewType(position) == 1) {
                View blank = convertView != null ? convertView : new View(getContext());
                blank.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
                return blank;
            }
            FrameLayout row = (FrameLayout) convertView;
            View old = row == null ? null : row.getChildAt(0);
            View content = wheelAdapter.getView(item, old, parent);
            if (row == null) {
                row = new FrameLayout(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            }
            if (content != old) {
                row.removeAllViews();
                if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
                row.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
            }
            styleRow(content, item == selection);
            return row;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        super.setAdapter(rows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) settle();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    private int half() {
        return wheelSize / 2;
    }

    private int itemCount() {
        return wheelAdapter == null ? 0 : wheelAdapter.getCount();
    }

    /** Text sizes (sp) from the style: selectedTextSize for the middle row, textSize elsewhere. */
    private void styleRow(View content, boolean selected) {
        TextView text = findText(content);
        if (text == null) return;
        int size = selected ? style.selectedTextSize : style.textSize;
        if (size > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        rows.notifyDataSetChanged();
    }

    /** How many rows show; an even number is rounded up to the next odd one. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = Math.max(1, wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize);
        rows.notifyDataSetChanged();
        requestLayout();
        scrollToSelection();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        if (wheelAdapter != null) wheelAdapter.unregisterDataSetObserver(observer);
        wheelAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rows.notifyDataSetChanged();
    }

    /** New items; the selection stays where it was if it still fits, else goes to the first item. */
    public void setWheelData(List<T> data) {
        if (wheelAdapter == null) return;
        wheelAdapter.setData(data);
        if (selection >= itemCount()) selection = 0;
        scrollToSelection();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        if (itemCount() == 0) {
            selection = Math.max(0, position);
            return;
        }
        select(Math.max(0, Math.min(position, itemCount() - 1)));
        scrollToSelection();
    }

    public int getSelection() {
        return selection;
    }

    public T getSelectionItem() {
        return wheelAdapter == null ? null : wheelAdapter.getItem(selection);
    }

    /** The wheel whose items follow this wheel's selection. */
    @SuppressWarnings("unchecked")
    public void join(WheelView<?> wheel) {
        joined = (WheelView<Object>) wheel;
    }

    /** For the joined wheel: the list to show for each item of this wheel. */
    public void joinDatas(HashMap<?, ? extends List<?>> data) {
        joinData = data;
    }

    private void scrollToSelection() {
        // With the blank rows on top, the list row at index `selection` is the first visible one
        // when the item `selection` sits in the middle.
        super.setSelection(selection);
    }

    /** After a scroll: centre the item nearest the middle and make it the selection. */
    private void settle() {
        if (itemCount() == 0 || getChildCount() == 0) return;
        int first = getFirstVisiblePosition();
        View top = getChildAt(0);
        int target = first + (-top.getTop() > rowHeight / 2 ? 1 : 0);
        target = Math.max(0, Math.min(target, itemCount() - 1));
        select(target);
        if (target != first || top.getTop() != 0) smoothScrollToPositionFromTop(target, 0, 100);
    }

    @SuppressWarnings("unchecked")
    private void select(int position) {
        if (position == selection) {
            rows.notifyDataSetChanged();
            return;
        }
        selection = position;
        rows.notifyDataSetChanged();
        T item = getSelectionItem();
        if (listener != null) listener.onItemSelected(position, item);
        if (joined != null && joinData != null) {
            joined.showFromStart((List<Object>) joinData.get(item));
        }
    }

    /** New items with the first one selected and reported. */
    private void showFromStart(List<T> data) {
        if (wheelAdapter == null) return;
        wheelAdapter.setData(data);
        selection = -1;
        select(0);
        scrollToSelection();
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Text sizes in sp; 0 leaves the row's own size. */
    public static class WheelViewStyle {
        public int textSize;
        public int selectedTextSize;
    }
}
