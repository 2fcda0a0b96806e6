/*
 * Binds EnumModel items to wheel rows for the wheel-picker library: each row is inflated from
 * item_list once, keeps its TextView in a ViewHolder tag, and on reuse only has its text replaced
 * with the item's name.
 */
package com.velrarex.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.hk.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class CustomWheelAdapter extends BaseWheelAdapter<EnumModel> {

    /**
     * Used only as the inflation context for rows.
     */
    private Context mContext;

    public CustomWheelAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // 当convertView==null时动态创建View
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder as its tag, so only a new row is inflated
        // and looked up.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Shows the name field, not the code; mList is the data handed to the wheel.
        viewHolder.textView.setText(mList.get(position).name);

        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }

}
