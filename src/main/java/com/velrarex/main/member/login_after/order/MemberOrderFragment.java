/*
 * Shows the member's redeem and reservation records in a paged list, fetched ten rows at a time
 * from the reservation API with the current type and state filter. onCreateView looks up the views
 * first, then init builds the adapter and scroll listener and loads a page; init has to come
 * second because it uses rv_orders, and clearData needs the adapter. Each answered fetch appends
 * to reservationLogList, and the inner Adapter reads that list directly for item counts, view
 * types and row contents. A filter change or a cancel response empties the list and restarts at
 * page 1, while each stop at the bottom of the list asks for the following page.
 */
package com.velrarex.main.member.login_after.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.Order;
import com.velrarex.common.model.api_object.member.CancelOrderRequest;
import com.velrarex.common.model.api_object.member.CancelOrderResponse;
import com.velrarex.common.model.api_object.member.ReservationLog;
import com.velrarex.common.model.api_object.member.UserInfoRequest;
import com.velrarex.common.model.api_object.member.UserInfoResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.L;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CountDownTimerLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.redeem.RedeemCouponFragment;
import com.velrarex.picker.EnumModel;
import com.velrarex.picker.FilterPicker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MemberOrderFragment extends _MainFragment {

    //訂單&預約
    List<Order> orders = new ArrayList<>();
    RecyclerView rv_orders;
    Adapter adapter;

    //兌換紀錄
    List<ReservationLog> reservationLogList = new ArrayList<>();
    NotoSansTextView tv_state;
    FilterPicker filterPicker;
    TextView tvFilter;
    /**
     * Filter values sent with every request. 0 and the initial state literal apply until the
     * picker's OK replaces them with the chosen codes.
     */
    int orderType = 0;
    String state = "全部";
    /**
     * Page number, 1 first as in the home booking card's request. hasNext stays true only while
     * the last response filled a whole page.
     */
    private int page = 1;
    private boolean hasNext = true;
    /**
     * True while a reservation request is pending. requestSeq identifies the latest request, so
     * answers to older ones are ignored.
     */
    private boolean isLoading = false;
    private int requestSeq = 0;

    /**
     * Each getFragment call returns a new MemberOrderFragment, so no instance is shared between
     * callers.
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
        return new MemberOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.member_order_fragment, null);
        findViewById(v);
        init();
        return v;
    }

    /**
     * Keeps the list, the state label and the filter button. The filter click uses filterPicker,
     * which init creates before onCreateView returns, so the picker exists before any tap.
     */
    protected void findViewById(ViewGroup v) {
        rv_orders = v.findViewById(R.id.rv_orders);
        tv_state = v.findViewById(R.id.tv_state);
        tvFilter = v.findViewById(R.id.tvFilter);
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPicker.show();
                filterPicker.setClickListener(new FilterPicker.ClickListener() {
                    @Override
                    public void onOkClick(EnumModel type, EnumModel state) {
                        // The old rows are dropped and the page reset to 1 before fetching. This
                        // keeps the new filter's first page from being appended after rows from
                        // the previous filter.
                        clearData();
                        // The type code has to be a decimal integer string, because parseInt
                        // throws NumberFormatException otherwise. By then clearData has already
                        // emptied the list.
                        MemberOrderFragment.this.orderType = Integer.parseInt(type.code);
                        MemberOrderFragment.this.state = state.code;
                        page = 1;
                        getReservationLog();
                    }

                    @Override
                    public void onCancellick() {

                    }
                });
            }
        });
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    protected void init() {
        // Runs on every view creation, so the screen view is sent each time the view is rebuilt.
        GAManager.sendScreenView(MyApplication.getInstance(),"Member_RedeemLog");
        //兌換紀錄
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_orders.setLayoutManager(lm);
        // Tapping a row opens its detail screen. The cancel button first asks for confirmation,
        // and only then sends the cancel request.
        adapter = new Adapter(new OnItemClickListener() {
            @Override
            public void onItemClick(ReservationLog order) {
                addFragment(MemberOrderDetailFragment.newInstance(order));
            }

            @Override
            public void cancelOrderClick(ReservationLog order) {
                // cancelOrder runs only from the callback passed next to the confirm label. It
                // sends the row's order number.
                DialogUtil.showMsgDialog(getActivity(), getString(R.string.member_order_confirm_cencel), getString(R.string.cancel), null, getString(R.string.confirm), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancelOrder(order.getOrderNo());
                    }
                });

            }
        });
        rv_orders.setAdapter(adapter);
        filterPicker = new FilterPicker(context);
        // Paging depends only on scrolling coming to rest on the last row. hasNext stops paging
        // after a short page, and isLoading ignores further bottom stops while a page is pending,
        // so page is not raised twice for a single request.
        rv_orders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //滑到底部
                if (isSlideToBottom(recyclerView, newState)) {
                    if (hasNext && !isLoading) {
                        // page is raised before the request is built, so the request asks for the
                        // next page. If that request fails, onFailure lowers page again.
                        page++;
                        getReservationLog();
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Rows left in the fragment's list from an earlier view are dropped before this fetch, so
        // they do not appear twice.
        clearData();
        getReservationLog();

    }

    /**
     * For example, with 10 rows, an idle state and the last visible position at 9, this returns
     * true. A stop at position 7, or while the list is still flinging, returns false.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView, int newState) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItem = recyclerView.getAdapter().getItemCount();
        int lastVisibleItem = lm.findLastVisibleItemPosition();
        int childCount = recyclerView.getChildCount();
        // With an empty list, totalItem - 1 is -1, which can equal the layout manager's
        // no-position result. The childCount check stops an empty list from counting as the
        // bottom.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem == totalItem - 1) && childCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only empties the rows and redraws the list. Callers that restart paging set page to 1
     * themselves.
     */
    private void clearData() {
        reservationLogList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the most recently enqueued reservation call. Because it is static, all instances of
     * this fragment share it.
     */
    public static Call<UserInfoResponse> call;

    private void getReservationLog() {
        // 取得兌換及預約紀錄
        final int seq = ++requestSeq;
        isLoading = true;
        DefaultRetrofitCallback<UserInfoResponse> callback = new DefaultRetrofitCallback<UserInfoResponse>(context) {
            @Override
            public void onResponse(UserInfoResponse response) {
                // A stale answer changes nothing, not even isLoading. The newer pending request
                // keeps the flag set until its own answer arrives.
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        // A page counts as full only at exactly 10 rows, the size sent in the
                        // request. With 23 records, pages 1 and 2 return 10 each and page 3
                        // returns 3, so loading stops. With exactly 20 records, page 3 is still
                        // requested and comes back empty.
                        if (response.getData().getReservationList() != null && response.getData().getReservationList().size() == 10) {
                            hasNext =  true;
                        } else {
                            hasNext = false;
                        }
                        if (response.getData().getReservationList() != null) {
                            reservationLogList.addAll(response.getData().getReservationList());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (response.getMessage() != null && context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }
                    Log.d("AAA", "getReservationLog onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                super.onFailure(call, t);
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                // For example, if page 3 fails, page drops back to 2, so the next stop at the
                // bottom asks for page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        };

        //帶語系的預約api
        UserInfoRequest userInfoRequest = new UserInfoRequest(AppUtil.getApiLanguage());
        userInfoRequest.setRequest();
        // The filter fields are read here when each request is built, so a choice made in the
        // picker applies from the next request on.
        userInfoRequest.setFilter(orderType, state);
        //設定頁數, 每頁資料數
        userInfoRequest.setReservationList(page, 10);
        Log.d("AAA", "getReservationLog onRequest: " + GsonHelper.toJson(userInfoRequest));
        // The callback's seq check, not this stored call, decides which answer is used.
        call = RetrofitSingleton.getService(callback).getReservationLog(userInfoRequest);
        call.enqueue(callback);

    }

    //取消訂單請求
    private void cancelOrder(String orderNo) {
        // A failed cancel goes only to the base callback, and the list is left as it is.
        DefaultRetrofitCallback<CancelOrderResponse> callback = new DefaultRetrofitCallback<CancelOrderResponse>(context) {
            @Override
            public void onResponse(CancelOrderResponse response) {
                if (response != null) {
                    // Any non-null response, whatever its return code, reloads the list from the
                    // first page, so the changed order's row is replaced rather than repeated.
                    clearData();
                    page = 1;
                    // The reload starts only after the cancel answer arrives. Its new seq makes
                    // any earlier page answer that is still pending be ignored.
                    getReservationLog();
                    LogUtils.debug("DefaultRetrofitCallback", "cancelOrderClick onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<CancelOrderResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        CancelOrderRequest orderRequest = new CancelOrderRequest(AppUtil.getApiLanguage());
        orderRequest.setRequest(orderNo);
        RetrofitSingleton.getService(callback).cancelOrder(orderRequest).enqueue(callback);
    }

    /**
     * Reads the fragment's reservationLogList directly, so a notifyDataSetChanged after every
     * change to that list keeps counts and rows in step.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Adapter(OnItemClickListener l) {
            Adapter.this.listener = l;
        }

        private OnItemClickListener listener;

        public static final int ITEM_TYPE_VALID = 0;
        public static final int ITEM_TYPE_PROCESSING = 1;
        public static final int ITEM_TYPE_CANCEL = 2;

        @Override
        public int getItemViewType(int position) {
            // Status "I" maps to the processing type and "C" to the valid type, and any other
            // value maps to the cancel type. A null status throws NullPointerException, because a
            // switch on a null String does.
            String status = reservationLogList.get(position).getStatus();
            switch (status) {
                case "I":
                    return ITEM_TYPE_PROCESSING;
                case "C":
                    return ITEM_TYPE_VALID;
                default:
                    return ITEM_TYPE_CANCEL;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Three types share two layouts. Valid rows get the timer layout and ViewHolder, while
            // processing and cancel rows share the processing layout and ProcessingViewHolder,
            // which the casts in onBindViewHolder depend on.
            if (viewType == ITEM_TYPE_VALID) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_order_fragment_valid_item, null);
                return new ViewHolder(rootView);
            } else {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_order_fragment_processing_item, null);
                return new ProcessingViewHolder(rootView);
            }
        }

        /**
         * Holds the views looked up for both row layouts. findViewById yields null for any id that
         * a layout does not contain.
         */
        public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ParentViewHolder(View itemView) {
                super(itemView);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_state = itemView.findViewById(R.id.tv_state);
                tv_orderName = itemView.findViewById(R.id.tv_orderName);
                tv_orderNo = itemView.findViewById(R.id.tv_orderNo);
                tv_store = itemView.findViewById(R.id.tv_store);
                progress_bar = itemView.findViewById(R.id.progress_bar);
                but_cancel = itemView.findViewById(R.id.but_cancel);
                tv_create_date = itemView.findViewById(R.id.tv_create_date);

            }

            NotoSansTextView tv_type;
            NotoSansTextView tv_state;
            NotoSansTextView tv_orderName;
            NotoSansTextView tv_orderNo;
            NotoSansTextView tv_store;
            ProgressBar progress_bar;
            NotoSansTextView but_cancel;
            NotoSansTextView tv_create_date;

            public void bind(View view, @NonNull ReservationLog order, @NonNull OnItemClickListener l) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onItemClick(order);
                    }
                });
            }

            @Override
            public void onClick(View view) {
                reservationLogList.get(getLayoutPosition()).getStatus();
            }
        }

        public class ViewHolder extends ParentViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                // The countdown timer exists only in the valid-row layout, and it drives
                // progress_bar during binding.
                timer = itemView.findViewById(R.id.timer);
            }

            CountDownTimerLayout timer;

        }

        public class ProcessingViewHolder extends ParentViewHolder {
            public ProcessingViewHolder(View itemView) {
                super(itemView);
                // Fills tv_status and image through the ViewBinding class, which throws if either
                // id is missing from the processing layout.
                ButterKnife.bind(this, itemView);
            }

            @BindView(R.id.tv_status)
            TextView tv_status;

            @BindView(R.id.imge)
            ImageView image;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Keeps this holder out of the recycled pool, so the button visibility, listeners and
            // timer set here are not handed to another row's binding.
            holder.setIsRecyclable(false);
            int viewType = getItemViewType(position);
            ReservationLog reservationLog = reservationLogList.get(position);
            ParentViewHolder parent = (ParentViewHolder) holder;
            parent.tv_orderName.setText(reservationLog.getItem());
            String store = getString(R.string.member_order_location) + reservationLog.getStoreName();
            parent.tv_store.setText(store);
                // The creation date is converted from the server format to the coupon display
                // format only when it is present. Otherwise the view keeps its layout text.
                if (!TextUtils.isEmpty(reservationLog.getFormatCreateDate())) {
                    String timeFormat = TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT,
                            RedeemCouponFragment.COUPON_DATE_FORMAT_NEW, reservationLog.getFormatCreateDate());
                        parent.tv_create_date.setText(getString(R.string.member_order_create_date) + timeFormat);
                }
            if (viewType == ITEM_TYPE_VALID) {
                ViewHolder viewHolder = (ViewHolder) holder;
                String type = reservationLog.getType();

                // A type of "P" gets the green bar with the order number hidden, and "S" gets the
                // orange bar with the order number shown. A null or other type leaves the bar
                // drawable and the order number as the layout set them.
                if (type != null) {
                    if (type.equals("P")) {
                        parent.progress_bar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.green_progress_bar_bg));
                        viewHolder.tv_state.setText(R.string.redeem_points_fragment_title);
                        parent.tv_orderNo.setVisibility(View.GONE);
                    } else if (type.equals("S")) {
                            parent.progress_bar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.orange_progress_bar_bg));
                            viewHolder.tv_state.setText(R.string.product_bottom_bar_layout_tv_shop_label);
                            parent.tv_orderNo.setVisibility(View.VISIBLE);
                            parent.tv_orderNo.setText(getString(R.string.member_order_no) + reservationLog.getOrderNo());
                    }
                }

                L.show("倒計時：" + GsonHelper.toJson(reservationLog));
                // The timer reports a progress value that the bar shows inverted. For example,
                // progress 30 sets the bar to 70, so the bar shrinks as progress rises.
                viewHolder.timer.startTimer(reservationLog);
                viewHolder.timer.setOnUpdatedListener(new CountDownTimerLayout.OnUpdatedListener() {
                    @Override
                    public void updateProgress(int progress) {
                    viewHolder.progress_bar.setProgress(100-progress);
                    }

                    @Override
                    public void updateFinished(boolean isFinish) {
                        // The timer is stopped once it reports completion, so it sends no further
                        // updates for this row.
                        if (isFinish) {
                            viewHolder.timer.cancelTimer();
                        }
                    }
                });

            } else if (viewType == ITEM_TYPE_PROCESSING || viewType == ITEM_TYPE_CANCEL) {
                // Processing and cancel rows share this holder. They differ only in the image and
                // in whether the cancel button is shown.
                ProcessingViewHolder viewHolder = (ProcessingViewHolder) holder;
                String type = reservationLog.getType();
                if (type != null) {
                    if (type.equals("P")) {
                        viewHolder.tv_type.setText(R.string.redeem_points_fragment_title);
                     } else if (type.equals("S")) {
                            viewHolder.tv_type.setText(R.string.product_bottom_bar_layout_tv_shop_label);
                    }
                 }
                viewHolder.tv_status.setText(reservationLog.getStatusName());

                // The cancel button is made visible only for processing rows of type "S". Every
                // other row leaves the button as the layout defines it.
                if (viewType == ITEM_TYPE_PROCESSING) {
                    viewHolder.image.setImageResource(R.drawable.waiting);

                    if ("S".equals(type)) {
                        viewHolder.but_cancel.setVisibility(View.VISIBLE);
                        viewHolder.but_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.cancelOrderClick(reservationLog);
                            }
                        });
                    }
                } else if (viewType == ITEM_TYPE_CANCEL) {
                    viewHolder.image.setImageResource(R.drawable.warning);
                }
            }
            // The whole row opens the detail screen for this position's record, which the listener
            // captures at bind time.
            parent.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(reservationLog);
                }
            });
        }

        @Override
        public int getItemCount() {
            return reservationLogList.size();
        }
    }

    // listener
    public interface OnItemClickListener {
        /**
         * Called with the tapped row's record to open its detail screen. cancelOrderClick receives
         * the record whose cancel button was pressed.
         */
        void onItemClick(ReservationLog order);

        void cancelOrderClick(ReservationLog order);
    }

}
