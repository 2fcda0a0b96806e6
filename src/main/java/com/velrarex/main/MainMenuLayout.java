/*
 * Shows a horizontal row of menu cells, one for each entry in Constant.MAP_SECTION_FRAGMENT, and
 * gives each cell an equal share of the row's width. The inner adapter reads the layout's section
 * field to highlight the matching cell, and reads onUpdatedListener to report taps. A tap does not
 * move the highlight by itself: the owner must call setSection with the new section, which rebinds
 * every cell. update rebinds the cells without changing the section.
 */
package com.velrarex.main;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.common.Constant;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.hk.R;
import com.velrarex.lib.util.KeyboardUtil;

public class MainMenuLayout extends LinearLayout {
    Context context;

    Adapter adapter;
    /**
     * Section whose cell is drawn selected and bold; until setSection is called it is null, so no
     * cell with a non-null section is highlighted.
     */
    MainMenu.Menu section;

    RecyclerView rv_type;

    /**
     * With no listener set, taps do nothing at all, not even hiding the keyboard.
     */
    OnUpdatedListener onUpdatedListener;
    public void setOnUpdatedListener(OnUpdatedListener onUpdatedListener) {
        this.onUpdatedListener = onUpdatedListener;
    }
    public interface OnUpdatedListener {
       void onUpdated(MainMenu.Menu section);
    }

    public MainMenuLayout(Context context) {
        super(context);
        init();
    }

    public MainMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        context = getContext();
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.main_menu_layout, this);
        rv_type = view.findViewById(R.id.rv_type);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_type.setLayoutManager(layoutManager);

        adapter= new Adapter();
        rv_type.setAdapter(adapter);
    }

    public void setSection(MainMenu.Menu section) {
        this.section = section;
        adapter.notifyDataSetChanged();
    }

    public MainMenu.Menu getSection() {
        return this.section;
    }

    public void update() {
        adapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            View bg;
            TextView tv_menu;

            public ViewHolder(View itemView) {
                super(itemView);
                bg = itemView;
                tv_menu = itemView.findViewById(R.id.tv_menu);
            }
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflated without a parent, so the item root's own layout parameters are dropped and
            // replaced just below.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_layout_item, null);

            // Equal split of the row: a row measured at 1080 px with 5 entries gives 216 px per
            // cell. Integer division leaves any remainder unused, and a row not yet measured
            // yields width 0.
            int width = parent.getMeasuredWidth() / getItemCount();
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

            ViewHolder vh = new ViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int i) {
            // The adapter position indexes the same map that getItemCount sizes, so positions 0 to
            // size-1 line up with map entries.
            final MainMenu item = Constant.MAP_SECTION_FRAGMENT.getValue(i);

            holder.tv_menu.setText(item.title_res);
            holder.tv_menu.setCompoundDrawablesWithIntrinsicBounds(0, item.icon_res, 0, 0);
            // Reference comparison against the current section; the selected state lets
            // state-based drawables or colors in the item layout react.
            if (section == item.section) {
                holder.tv_menu.setSelected(true);
                holder.tv_menu.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                holder.tv_menu.setSelected(false);
                holder.tv_menu.setTypeface(Typeface.DEFAULT);
            }

            // The listener is set on every bind because recycled holders show other entries; it
            // captures this bind's item.
            holder.bg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUpdatedListener != null) {
                        KeyboardUtil.hideKeyboard(getRootView());
                        onUpdatedListener.onUpdated(item.section);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return Constant.MAP_SECTION_FRAGMENT.size();
        }

    }
}
