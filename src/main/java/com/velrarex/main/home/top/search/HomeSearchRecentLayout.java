/*
 * Builds the panel shown while no keyword is entered: a tag layout filled from the recommended
 * tags in the local SQLite database, and a vertical list of recent keywords. Taps are reported
 * through Listener, keywords via onClickKeyword and tags via onSearchTag, and nothing is reported
 * until setListener is called. The constructors only attach an empty adapter; the list fills when
 * the owner calls updateList.
 */
package com.velrarex.main.home.top.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.common.model.api_object.sqlite.RecommendedTagDetail;
import com.velrarex.common.model.non_api_object.TagApiObject;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.view.TagLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.VelrarexSQLiteDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeSearchRecentLayout extends LinearLayout {

    Context context;
    private TagLayout layout_tag;
    private RecyclerView rv_recent;
    /**
     * Replaced as a whole by updateList; the adapter reads this field on every bind and count.
     */
    List<String> recentList = new ArrayList<>();
    Listener listener;
    Adapter adapter;

    public HomeSearchRecentLayout(Context context) {
        super(context);
        init();
    }

    public HomeSearchRecentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchRecentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Every constructor calls this, so the view is usable right after inflation from XML or from
     * code.
     */
    private void init() {
        context = getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.home_search_recent_layout, this);
        layout_tag = v.findViewById(R.id.layout_tag);
        rv_recent = v.findViewById(R.id.rv_recent);

        List<TagApiObject> tags = new ArrayList<TagApiObject>();

        // Any failure reading tags is printed and skipped, leaving the tag layout without a list
        // while the rest of init still runs.
        try {
            VelrarexSQLiteDb sq = VelrarexSQLiteDb.getInstance();
            List<RecommendedTagDetail> rt = sq.getRecommendedTag();
            if (rt != null)
            {
                for (RecommendedTagDetail t : rt)
                    tags.add(new TagApiObject(t.getAppTagId(), "#" + t.getAppTagName()));

                //SETUP TAG LAYOUT
                layout_tag.setList(tags);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        layout_tag.setOnSearchTagListener(new TagLayout.OnSearchTagListener() {
            @Override
            public void searchTag(TagApiObject tagObj) {
                // Tag taps before setListener are ignored.
                if(listener != null)
                    listener.onSearchTag(tagObj.getTagId(), tagObj.getTagName());
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_recent.setLayoutManager(manager);
        adapter = new Adapter();
        rv_recent.setAdapter(adapter);
    }

    public void clearTagSelection(){
        layout_tag.clearSelection();
    }

    /**
     * Reloads the stored keywords and reverses their order in place: stored a, b, c are shown as
     * c, b, a.
     */
    public void updateList(){
        recentList = SharedPreferencesDataManager.getRecentSearch();
        Collections.reverse(recentList);
        adapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_search_recent_item_layout, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final Adapter.ViewHolder viewHolder, int i) {
            // The keyword is captured per bind, so a click reports the text of the row it was
            // bound with.
            final String keyword = recentList.get(i);
            viewHolder.tv_search.setText(keyword);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onClickKeyword(keyword);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recentList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView tv_search;
            public ViewHolder(View itemView) {
                super(itemView);
                tv_search = itemView.findViewById(R.id.tv_search);
            }
        }
    }

    public interface Listener{
        void onClickKeyword(String keyword);
        void onSearchTag(String tagId, String tagName);
    }
}
