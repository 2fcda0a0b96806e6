/*
 * Backs a list of member messages whose rows can be swiped to delete and, in edit mode, show a
 * checkbox. getView reuses row views through ViewHolder and restyles every field on each bind.
 * Unread messages get bold text; messages read on this device get regular grey text. A checkbox
 * tap flips the message's isChecked flag and keeps chooseList in step. A delete tap passes the
 * row's message to the listener from setDeleteClickListener. Both lists are handed out live by
 * their getters, so callers fill datas and read chooseList directly.
 */
package com.velrarex.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.velrarex.common.ClickListener;
import com.velrarex.common.model.api_object.member.GetMessageResponse.MessageData;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.SwipeLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main.personal.PersonalMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageData> datas = new ArrayList<>();
    /**
     * Messages whose checkbox is ticked; onCheckClickListener keeps this in step with each
     * message's isChecked flag.
     */
    private List<MessageData> chooseList = new ArrayList<>();

    /**
     * Redrawing every visible row is what shows or hides their checkboxes.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    private boolean isEditMode;

    public MessageAdapter(Context context) {
        mContext = context;
    }

    public List<MessageData> getDatas() {
        return datas;
    }

    public List<MessageData> getChooseList() {
        return chooseList;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public MessageData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever datas changes order or size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a recycled view already carries
        // its ViewHolder in its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.personal_message_fragment_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageData item = getItem(position);
        // Every visual property is set on each call, because a recycled row keeps whatever the
        // previous message left on it.
        holder.ivCheck.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        if (!item.isDeviceReaded()) {
            holder.tv_title.setTypeBold();
            holder.tv_content.setTypeBold();
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title));
        } else {
            holder.tv_title.setTypeRegular();
            holder.tv_content.setTypeRegular();
            holder.tv_content.setTextColor(Color.parseColor("#c0c0c0"));
        }
        // Concatenating with an empty string turns a null title into the text "null".
        holder.tv_title.setText("" + item.getTitle());
        holder.tv_content.setText(item.getContent());
        holder.ivCheck.setImageResource(item.isChecked ? R.drawable.ic_checkbox_c : R.drawable.ic_checkbox);
        // The message is stored on the checkbox and delete views so the shared click listeners can
        // tell which row was tapped.
        holder.ivCheck.setTag(item);
        holder.deleteLayout.setTag(item);
        // Closing here stops a recycled row from showing up already swiped open for a different
        // message.
        holder.swipeLayout.close();
        return convertView;
    }

    /**
     * Optional; delete taps do nothing while it is null.
     */
    private ClickListener<MessageData> deleteClickListener;

    public void setDeleteClickListener(ClickListener<MessageData> deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public class ViewHolder {
        public ViewHolder(View convertView) {
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_content = convertView.findViewById(R.id.tv_content);
            swipeLayout = convertView.findViewById(R.id.swipe_layout);
            deleteLayout = convertView.findViewById(R.id.delete_layout);
            ivCheck = convertView.findViewById(R.id.ivCheck);
            // One listener object serves every row; the row's message comes from the tag set in
            // getView.
            ivCheck.setOnClickListener(onCheckClickListener);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageData tag = (MessageData) view.getTag();
                    if (deleteClickListener != null) {
                        // Position is always passed as 0, so only the message identifies the row.
                        deleteClickListener.onClick(0, tag);
                    }
                }
            });
        }

        NotoSansTextView tv_title;
        NotoSansTextView tv_subtitle;
        NotoSansTextView tv_content;
        SwipeLayout swipeLayout;
        View deleteLayout;
        ImageView ivCheck;

        public void bind(final MessageData messageData, final PersonalMessageFragment.OnItemClickListener listener) {
            tv_title.setText("" + messageData.getTitle());
            tv_content.setText(messageData.getContent());
        }
    }

    View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MessageData messageData = (MessageData) view.getTag();
            // The flag lives on the MessageData object, so a choice follows the message rather
            // than the row view when rows are recycled.
            messageData.isChecked = !messageData.isChecked;
            if (messageData.isChecked) {
                chooseList.add(messageData);
            } else {
                chooseList.remove(messageData);
            }
            // Redraws the rows so each checkbox image matches its message's new flag.
            notifyDataSetChanged();
            LogUtils.debug("AAA", "選擇的消息數量：" + chooseList.size());
            LogUtils.debug("AAA", "選擇的消息：" + messageData.getNotificationId());
        }
    };
}
