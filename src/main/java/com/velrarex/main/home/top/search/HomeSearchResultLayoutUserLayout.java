/*
 * Shows user search results in a ListView and reports a tapped row to a listener the caller
 * supplies. init inflates the layout and wires the inner adapter, whose getList returns the outer
 * list field, so setList only has to replace that field and notify. Each row loads the avatar
 * through Glide, from a URL or a bundled drawable, and shows two name fields. The listener can be
 * set or replaced at any time, and taps made before it is set do nothing.
 */
package com.velrarex.main.home.top.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.search.User;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.velrarex.main.personal.PersonalFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchResultLayoutUserLayout extends LinearLayout {

    /**
     * Starts as an empty list, so the adapter has no rows before setList is called.
     */
    List<User> list = new ArrayList<>();

    Context context;
    ListView lv_user;
    Adapter adapter;
    Listener listener;

    public HomeSearchResultLayoutUserLayout(Context context) {
        super(context);
        init();
    }

    public HomeSearchResultLayoutUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchResultLayoutUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.home_search_result_layout_user_layout, this);
        lv_user = (ListView) view.findViewById(R.id.lv_user);
        adapter = new Adapter();
        lv_user.setAdapter(adapter);
    }

    /**
     * Swaps the reference and notifies the adapter, so the ListView shows the new list.
     */
    public void setList(List<User> list) {
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    class Adapter extends DefaultBaseAdapter<User> {

        @Override
        public List<User> getList() {
            return list;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup, User item) {
            // A new row is inflated on every call and the recycled view argument is not used. The
            // null parent means the row root's XML layout params are not resolved against the
            // ListView.
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.home_search_result_layout_user_layout_item, null);

            CircleImageView iv_icon = (CircleImageView) v.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);

            // A null or empty icon gets a bundled image: the VELRAREX_USER_ID account shows the
            // brand icon, everyone else the no_pic placeholder. getId must be non-null here or
            // equals throws.
            if(item.getIcon()==null||item.getIcon().length()<=0) {
                if(item.getId().equals(PersonalFragment.VELRAREX_USER_ID)) {
                    iv_icon.setImageResource(R.drawable.velrarex_hk_icon);
                }
                else {
                    // Only the placeholder path turns circular cropping off. Every row is freshly
                    // inflated, so this setting never carries over to another user's avatar.
                    iv_icon.setDisableCircularTransformation(true);
                    Glide.with(context).load(R.drawable.no_pic).into(iv_icon);
                }
            }
            else Glide.with(context).load(item.getIcon()).into(iv_icon);

            tv_nickname.setText(item.getName());
            tv_name.setText(item.getUserName());

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so one set after the rows were
                    // built still gets the tap. item is the User this row was built for.
                    if(listener!=null) listener.OnClick(item);
                }
            });

            return v;
        }
    }

    /**
     * The host implements this to react to a chosen user. OnClick receives the User of the tapped
     * row.
     */
    public interface Listener {
        void OnClick(User user);
    }

}
