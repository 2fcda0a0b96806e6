/*
 * Shows notification messages in a paged list, opens a message when it is tapped, and deletes one
 * or several messages through the server. onCreateView binds the views, builds the MessageAdapter
 * and calls init. init wires the list, the edit-mode buttons and the load-more listener, then
 * fetches page 0 through getMessage. Each server page is added to the adapter's own data list,
 * addIsReadToMsgList flags every item from the read ids stored on the device, and the adapter is
 * redrawn. The page field is shared by load-more and getMessage, and it is rolled back when a
 * load-more request fails.
 */
package com.velrarex.main.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.velrarex.MyApplication;
import com.velrarex.common.ClickListener;
import com.velrarex.common.ResultCallBack;
import com.velrarex.common.adapter.MessageAdapter;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.logToServer.AddNotificationLogRequest;
import com.velrarex.common.model.api_object.logToServer.LogResponse;
import com.velrarex.common.model.api_object.member.DeleteMsgRequest;
import com.velrarex.common.model.api_object.member.GetMessageResponse;
import com.velrarex.common.model.api_object.notification.GetNotificationRequest;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.L;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PersonalMessageFragment extends _MainFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout1)
    LinearLayout layoutEdit;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.list1)
    ListView listView;


    /**
     * Set only by newInstance(String userId); it stays null when the fragment comes from the
     * no-argument factory.
     */
    String userId;
    /**
     * Replaced by the list the server returns for the first page, and appended to on each
     * non-empty load-more page; the inner Adapter reads its items and count from here.
     */
    List<GetMessageResponse.MessageData> messageList = new ArrayList<>();
    /**
     * Zero-based page index sent with a page size of 10. It is incremented just before a load-more
     * request and decremented when that request fails or gets a null body, e.g. 0 becomes 1 for
     * the request and goes back to 0 on failure, so the next attempt asks for the same page.
     */
    int page = 0;
    /**
     * Kept in step with messageAdapter.setEditMode; the inner Adapter reads it to show or hide
     * each row's checkbox.
     */
    private boolean isEditMode = false;
    /**
     * Filled and emptied by onCheckClickListener as checkboxes toggle; the multi-delete reads
     * messageAdapter.getChooseList() rather than this list.
     */
    private List<GetMessageResponse.MessageData> chooseList = new ArrayList<>();

    /**
     * Called by the inner Adapter with the row's message when that row's front layout is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(GetMessageResponse.MessageData user);
    }

    /**
     * Each getFragment call builds a fresh instance through newInstance(), so userId is left null.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        PersonalMessageFragment fragment = new PersonalMessageFragment();
        return fragment;
    }

    public static _MainFragment newInstance(String userId) {
        PersonalMessageFragment fragment = new PersonalMessageFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_* attributes are not resolved against the
        // container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personal_message_fragment, null);
        // Binding has to happen before init, because init uses every bound view.
        ButterKnife.bind(this, rootView);

        context = getActivity();

        // The adapter must exist before init, which attaches it to the list and registers its
        // delete listener.
        messageAdapter = new MessageAdapter(getContext());
        init();

        LogUtils.debug("AAA", "=========HHHHHHHHHHHHHHHHHHHHHHH=================");
        return rootView;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    private MessageAdapter messageAdapter = null;

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Message");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // On tap, the handler logs the notification to the server, opens its content fragment and
        // stores its id on the device as read. It then re-flags all loaded items so the tapped row
        // is drawn as read.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                L.show("點擊事件=====================");
                // The ListView position indexes the adapter directly, so the item is cast back to
                // the message type.
                GetMessageResponse.MessageData messageData = (GetMessageResponse.MessageData) messageAdapter.getItem(i);

                sendLog(messageData.getNotificationId());

                addFragment(PersonalMessageContentFragment.newInstance(messageData));
                AppUtil.setReadMsgIdToDevice(context, messageData.getNotificationId());

                // A failure while re-flagging is only printed, so it cannot undo the navigation
                // that has already started.
                try {
                    addIsReadToMsgList(messageList);
                    messageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setAdapter(messageAdapter);
        // The per-row delete only takes effect after the confirmation dialog reports a positive
        // result, and then only that row's message is deleted.
        messageAdapter.setDeleteClickListener(new ClickListener<GetMessageResponse.MessageData>() {
            @Override
            public void onClick(int position, GetMessageResponse.MessageData data) {
                showResultNoteDialog(getResources().getString(R.string.msg_dialog_note), null, new ResultCallBack() {
                    @Override
                    public void onResult(boolean b, String s) {
                        if (b) {
                            deleteMsg(data);
                        }
                    }
                });
            }
        });

        // Pull-to-refresh is off; the only refresh gesture is load-more at the bottom of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is requested 2000 ms after the gesture, and page is bumped inside
                // that delayed task, so it changes only when the request is actually sent.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getMessage(true);
                    }
                }, 2000);
            }
        });


        // Entering edit mode swaps the Edit button for the delete/finish bar and redraws the
        // adapter in edit mode; tvFinish undoes exactly these steps.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvEdit.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
                messageAdapter.setEditMode(true);
                isEditMode = true;
                messageAdapter.notifyDataSetChanged();
            }
        });

        // The delete button deletes every item chosen in the adapter, after confirmation.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResultNoteDialog(getResources().getString(R.string.msg_dialog_note), null, new ResultCallBack() {
                    @Override
                    public void onResult(boolean b, String s) {
                        if (b) {
                            deleteMsg();
                        }
                    }
                });
            }
        });


        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvEdit.setVisibility(View.VISIBLE);
                layoutEdit.setVisibility(View.GONE);
                messageAdapter.setEditMode(false);
                isEditMode = false;
                messageAdapter.notifyDataSetChanged();
            }
        });

        // The first load runs with page still 0 and isLoadMore false.
        getMessage(false);
    }

    /**
     * Logs that a notification was opened. The callback has no context and ignores the reply, and
     * nothing is sent when the id is null or empty.
     */
    private void sendLog(String mId) {
        DefaultRetrofitCallback<LogResponse> callback = new DefaultRetrofitCallback<LogResponse>(null) {
            @Override
            public void onFailure(Call<LogResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(LogResponse response) {
            }
        };

        if (!TextUtils.isEmpty(mId)) {
            AddNotificationLogRequest request = new AddNotificationLogRequest(AppUtil.getApiLanguage());
            LogUtils.debug(TAG, "");
            request.setRequest(mId);
            RetrofitSingleton.getService(callback).addNotificationLog(request).enqueue(callback);
        }
    }

    /**
     * Requests the page held in page. With isLoadMore true the result is appended and the
     * load-more spinner is closed. With false, a non-empty result fills the empty list, and an
     * empty first page changes nothing.
     */
    private void getMessage(boolean isLoadMore) {
        DefaultRetrofitCallback<GetMessageResponse> callback = new DefaultRetrofitCallback<GetMessageResponse>(context) {
            @Override
            public void onResponse(GetMessageResponse response) {
                if (response != null) {
                    final List<GetMessageResponse.MessageData> data = response.getData();
                    // Every non-null reply stores the current time, in the server date format, as
                    // the last time message notifications were read.
                    SharedPreferencesDataManager.setLastReadMessageNotificationTime(TimeUtil.getFormatStringFromDate(TimeUtil.SERVER_DATE_FORMAT, new Date()));

                    // A non-empty load-more page goes into both messageList and the adapter data
                    // before re-flagging. An empty one calls finishLoadmoreWithNoMoreData so no
                    // further pages are asked for. finishLoadmore runs in both cases.
                    if (isLoadMore) {
                        if (data.size() > 0) {
                            messageList.addAll(data);
                            messageAdapter.getDatas().addAll(data);
                            addIsReadToMsgList(messageAdapter.getDatas());
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        }
                        refreshLayout.finishLoadmore();

                    } else if (data.size() > 0) {
                        // On the first load, messageList becomes the returned list itself, while
                        // the adapter gets a copy of its items appended to its own data.
                        messageList = data;
                        messageAdapter.getDatas().addAll(data);
                        addIsReadToMsgList(messageAdapter.getDatas());
                        messageAdapter.notifyDataSetChanged();
                    }
                } else if (isLoadMore) {
                    // A null body on load-more undoes the increment done before the request, e.g.
                    // page 2 goes back to 1.
                    page--;
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Call<GetMessageResponse> call, Throwable t) {
                super.onFailure(call, t);
                // The default failure handling runs first; then, only for load-more, the page is
                // rolled back and the spinner is closed.
                if (isLoadMore) {
                    page--;
                    refreshLayout.finishLoadmore();
                }
            }
        };

        GetNotificationRequest request = new GetNotificationRequest(AppUtil.getApiLanguage());
        // Page number and size go as strings, e.g. after three load-mores the request carries "3"
        // and "10".
        request.setData(String.valueOf(page), "10");

        RetrofitSingleton.getService(callback).getMessage(request).enqueue(callback);
    }

    /**
     * Collects the notification ids of the adapter's chosen items, in list order, and asks the
     * server to delete them. On a successful reply it removes those same items from the adapter
     * data and clears the selection.
     */
    private void deleteMsg() {
        final List<GetMessageResponse.MessageData> msgList = messageAdapter.getChooseList();
        // The array is sized to the selection, so an empty selection sends an empty id array.
        final String[] nIds = new String[msgList.size()];
        int i = 0;
        for (GetMessageResponse.MessageData data : msgList) {
            nIds[i] = data.getNotificationId();
            i++;
        }


        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                // isSuccessful is true only for HTTP status 200 to 299; any other reply leaves the
                // list and the selection untouched.
                if (response != null && response.isSuccessful()) {
                    PersonalMessageFragment.this.showToast(getResources().getString(R.string.msg_delete_succeed));

                    // Removal runs before the selection is cleared; if msgList is the adapter's
                    // live choose list, clearing first would leave nothing to remove.
                    messageAdapter.getDatas().removeAll(msgList);
                    messageAdapter.notifyDataSetChanged();
                    messageAdapter.getChooseList().clear();
                }
                // The loading dialog is closed whatever the answer.
                PersonalMessageFragment.this.closeLoadingDialog();
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        DeleteMsgRequest request = new DeleteMsgRequest(AppUtil.getApiLanguage());
        request.setRequest(nIds);
        LogUtils.debug(TAG, "刪除信息 onRequest: " + GsonHelper.toJson(request));

        RetrofitSingleton.getService(callback).deleteMsg(request).enqueue(callback);
    }

    /**
     * Deletes one message by sending a one-element id array. On success, List.remove(Object) drops
     * the first adapter item equal to data, and the adapter's selection is cleared as well.
     */
    private void deleteMsg(final GetMessageResponse.MessageData data) {
        final String[] nIds = new String[1];
        int i = 0;
        nIds[i] = data.getNotificationId();


        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                if (response != null && response.isSuccessful()) {
                    PersonalMessageFragment.this.showToast(getResources().getString(R.string.msg_delete_succeed));

                    messageAdapter.getDatas().remove(data);
                    messageAdapter.notifyDataSetChanged();
                    messageAdapter.getChooseList().clear();
                }
                // Runs after every response, successful or not, so the loading dialog does not
                // stay open.
                PersonalMessageFragment.this.closeLoadingDialog();
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        DeleteMsgRequest request = new DeleteMsgRequest(AppUtil.getApiLanguage());
        request.setRequest(nIds);
        LogUtils.debug(TAG, "刪除信息 onRequest: " + GsonHelper.toJson(request));

        RetrofitSingleton.getService(callback).deleteMsg(request).enqueue(callback);
    }

    /**
     * RecyclerView adapter over messageList that draws each message with a swipe layout, a read or
     * unread style and a checkbox shown only in edit mode.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * Keeps each row's swipe open or closed state keyed by the message title, so messages with
         * equal titles share one state.
         */
        private final ViewBinderHelper binderHelper = new ViewBinderHelper();
        private OnItemClickListener listener;


        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout_* attributes are not applied.
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_message_fragment_item, null);
            return new Adapter.ViewHolder(view1);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_title, tv_content, tv_subtitle;
            SwipeRevealLayout swipeLayout;
            View deleteLayout;
            FrameLayout layout_front;
            ImageView ivCheck;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_content = itemView.findViewById(R.id.tv_content);
                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                layout_front = itemView.findViewById(R.id.layout_front);

                ivCheck = itemView.findViewById(R.id.ivCheck);
                // A single listener serves every checkbox; it finds its message through the view
                // tag set in onBindViewHolder.
                ivCheck.setOnClickListener(onCheckClickListener);

            }

            /**
             * Forwards front-layout clicks to the listener with this row's message. "" + title
             * turns a null title into the text "null".
             */
            public void bind(final GetMessageResponse.MessageData message, final OnItemClickListener listener) {
                layout_front.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(message);
                    }
                });

                // Drag is locked, so the user cannot swipe the row open to reveal the delete
                // layout.
                swipeLayout.setLockDrag(true);
                tv_title.setText("" + message.getTitle());
                tv_content.setText(message.getContent());
            }
        }

        public Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(final Adapter.ViewHolder holder, int position) {
            // A null list or an out-of-range position leaves the recycled holder showing whatever
            // it showed before.
            if (messageList == null || position < 0 || position >= messageList.size()) {
                return;
            }

            // Stretch the delete layout to the front layout's height once both are measured
            holder.layout_front.post(new Runnable() {
                @Override
                public void run() {
                    // The front height is read only after its layout pass. The nested post waits
                    // for the delete layout's own pass, and the delete layout only ever grows,
                    // e.g. front 120 px and delete 80 px set delete to 120 px.
                    final int height = holder.layout_front.getHeight();
                    holder.deleteLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.deleteLayout.getHeight() < holder.layout_front.getHeight()) {
                                ViewGroup.LayoutParams params = holder.deleteLayout.getLayoutParams();
                                params.height = height;
                                holder.deleteLayout.setLayoutParams(params);
                            }
                        }
                    });
                }
            });

            final GetMessageResponse.MessageData user = messageList.get(position);

            // The checkbox is shown only while the fragment is in edit mode.
            holder.ivCheck.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

            // Unread rows get bold text and the sub_title colour; read rows get regular text and a
            // fixed colour.
            if (!user.isDeviceReaded()) {
                holder.tv_title.setTypeBold();
                holder.tv_content.setTypeBold();
                holder.tv_content.setTextColor(ContextCompat.getColor(getActivity(), R.color.sub_title));
            } else {
                holder.tv_title.setTypeRegular();
                holder.tv_content.setTypeRegular();
                holder.tv_content.setTextColor(Color.parseColor("#c0c0c0"));
            }

            binderHelper.bind(holder.swipeLayout, user.getTitle());

            // The checkbox image follows isChecked, and the tag lets onCheckClickListener reach
            // the same message.
            holder.ivCheck.setImageResource(user.isChecked ? R.drawable.ic_checkbox_c : R.drawable.ic_checkbox);
            holder.ivCheck.setTag(user);

            holder.bind(user, listener);
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }
    }

    /**
     * Flips isChecked on the tagged message and adds it to or removes it from chooseList.
     * List.remove(Object) drops one occurrence, so each on/off pair leaves the list as it was.
     */
    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GetMessageResponse.MessageData data = (GetMessageResponse.MessageData) view.getTag();
            data.isChecked = !data.isChecked;

            if (data.isChecked) {
                chooseList.add(data);
            } else {
                chooseList.remove(data);
            }

            LogUtils.debug("AAA", "選擇的消息數量：" + chooseList.size());
            LogUtils.debug("AAA", "選擇的消息：" + data.getNotificationId());

        }
    };

    // Marks every adapter item as read or unread from the ids stored on the device
    public void addIsReadToMsgList(List<GetMessageResponse.MessageData> list) {
        // Skipped while detached, because the device lookup needs the activity as context.
        if (getActivity() != null) {
            // Walks messageAdapter.getDatas() whatever list is passed, so each call re-checks
            // every loaded item against the device store.
            for (int i = 0; i < messageAdapter.getDatas().size(); i++) {
                if (AppUtil.isMsgIdReaded(getActivity(), messageAdapter.getDatas().get(i).getNotificationId())) {
                    messageAdapter.getDatas().get(i).setDeviceReaded(true);
                } else {
                    messageAdapter.getDatas().get(i).setDeviceReaded(false);
                }
            }
        }
    }

}
