/*
 * A RecyclerView decoration that reserves a gap below each row in getItemOffsets and paints the
 * divider into that gap in onDraw. Both methods apply the same rule: a row gets a divider only
 * when its adapter position is known and is less than the item count minus one. The height fixed
 * in the constructor is used for both the gap and the painted bounds, so the line exactly fills
 * the reserved space.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.hk.R;
import com.velrarex.lib.util.DimensionHelper;

/**
 * Horizontal line between the rows of a vertical list; none after the last row. With a null
 * drawable the line is 1dp in the divider colour.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;

    public CustomDividerItemDecoration(Context context, Drawable divider) {
        if (divider != null) {
            this.divider = divider;
            // A drawable with no intrinsic height reports -1, so the height is kept at 1px or
            // more; for example, a ColorDrawable passed in here gives 1.
            this.height = Math.max(divider.getIntrinsicHeight(), 1);
        } else {
            this.divider = new ColorDrawable(ContextCompat.getColor(context, R.color.home_divider));
            // The height is kept at 1px or more, whatever dpToPx returns.
            this.height = Math.max(DimensionHelper.dpToPx(context, 1), 1);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // With 5 items, positions 0 to 3 get a bottom gap of height and position 4 gets none; a
        // child with no adapter position gets none either.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the list's width inside its padding, not the child's width.
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same rule as getItemOffsets, so a line is drawn only where a gap was reserved.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The top edge includes the row's bottom margin and its translation, so the line moves
            // with rows while they animate.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
