/*
 * Shows one chip per tag: setList builds the chips, and each chip's click handler selects it
 * through select and then calls both listeners. onMeasure and onLayout wrap chips onto rows by the
 * same rule, so the measured height matches the rows actually laid out. A chip's position among
 * the children equals its tag's position in list because setList clears both and rebuilds them
 * together.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.velrarex.common.model.non_api_object.TagApiObject;
import com.velrarex.hk.R;
import com.velrarex.lib.util.DimensionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag chips that wrap onto as many rows as they need. A tap on a chip marks it selected (unless
 * selection is switched off with setSelectedEnabled(false)) and reports its tag to both
 * listeners.
 */
public class TagLayout extends ViewGroup {

    /**
     * Tags in the same order as the chip children; getList hands out this live list, and editing
     * it does not add or remove chips.
     */
    private final List<TagApiObject> list = new ArrayList<>();
    /**
     * Gates select only; clearSelection still clears chips when this is false.
     */
    private boolean selectedEnabled = true;
    /**
     * Gap in pixels between chips in a row and between rows, both 8dp, set once in init.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    Listener listener;
    OnSearchTagListener onSearchTagListener;

    public TagLayout(Context context) {
        super(context);
        init();
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        horizontalSpacing = DimensionHelper.dpToPx(getContext(), 8);
        verticalSpacing = DimensionHelper.dpToPx(getContext(), 8);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnSearchTagListener(OnSearchTagListener onSearchTagListener) {
        this.onSearchTagListener = onSearchTagListener;
    }

    /**
     * With false, a tapped chip is reported but not left selected.
     */
    public void setSelectedEnabled(boolean selectedEnabled) {
        this.selectedEnabled = selectedEnabled;
        if (!selectedEnabled) clearSelection();
    }

    /**
     * Replaces the chips with one per tag, in list order. No chip is selected afterwards.
     */
    public void setList(List<TagApiObject> tags) {
        list.clear();
        removeAllViews();
        // Null leaves the layout empty rather than failing.
        if (tags == null) return;
        list.addAll(tags);
        for (int i = 0; i < list.size(); i++) {
            // The index is fixed into the chip's click handler, so it stays right only while
            // children are added here and nowhere else.
            addView(createChip(list.get(i), i));
        }
    }

    public List<TagApiObject> getList() {
        return list;
    }

    /**
     * Selects the first chip without reporting it, for screens that load the first tag
     * themselves.
     */
    public void setFirstSelect() {
        // select only changes selected state, so no listener hears about this.
        if (getChildCount() > 0) select(0);
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void select(int index) {
        // When selection is off, a tap leaves every chip as it was; setSelectedEnabled(false) has
        // already cleared them.
        if (!selectedEnabled) return;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    private View createChip(final TagApiObject tag, final int index) {
        NotoSansTextView chip = new NotoSansTextView(getContext());
        int padH = DimensionHelper.dpToPx(getContext(), 12);
        int padV = DimensionHelper.dpToPx(getContext(), 6);
        chip.setPadding(padH, padV, padH, padV);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setText(tag.getTagName());
        chip.setBackgroundResource(R.drawable.tag_layout_chip_bg);
        // A colour state list, so the text colour follows the chip's selected state set by select.
        chip.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.tag_layout_chip_text));
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection happens before the callbacks, so a listener reading chip state sees
                // the new choice; listener is called before onSearchTagListener.
                select(index);
                if (listener != null) listener.onClickTag(tag);
                if (onSearchTagListener != null) onSearchTagListener.searchTag(tag);
            }
        });
        return chip;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit everything goes on one row.
        int maxWidth = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize)
                - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        // AT_MOST lets a chip be narrower than the row but never wider than the space inside the
        // padding.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The rowWidth > 0 check puts an over-wide first chip on its own row instead of
            // looping on empty rows. Example with maxWidth 300, spacing 16 and chips 120, 120, 80:
            // 120 fits, 120+16+120=256 fits, 256+16+80=352 is over 300, so the third chip opens
            // row two.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + w > maxWidth) {
                // Starts a new row.
                usedWidth = Math.max(usedWidth, rowWidth);
                totalHeight += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row is only closed here, after the loop; with no visible chips the size is just
        // the padding.
        usedWidth = Math.max(usedWidth, rowWidth);
        totalHeight += rowHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an exact size from the parent and caps the wanted size at an AT_MOST
        // limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the real laid-out width, which can differ from the measured limit when the parent
        // forces a size.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Since x already includes the spacing after the previous chip, this is the same test
            // as in onMeasure when the width matches; x above the left padding means the row
            // already has a chip.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Spacing is added after every chip, including the last in a row; it is dropped when
            // the next row resets x.
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Called with the tapped chip's tag on every tap, whether or not selection is enabled.
     */
    public interface Listener {
        void onClickTag(TagApiObject tag);
    }

    public interface OnSearchTagListener {
        void searchTag(TagApiObject tag);
    }
}
