/*
 * Shows the products for one points redemption number as a horizontal row of flip cards, and
 * collects the quantities the member picks for them. getMemberRedeemPointsDetail fetches the
 * product list, sorted by the chosen code, and stores both the list and the whole response in
 * fields. The adapter reads those fields for every card. Each card's exchange button opens a
 * quantity dialog that adds its choice to the static selection store on
 * RedeemPointsDetail.SelectItem. The bottom confirm bar reflects that store and hands it on, with
 * the response, to RedeemPointsConfirmFragment. Going back cancels the pending timer and empties
 * the store.
 */
package com.velrarex.main.redeem;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetail;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetailRequest;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetailResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.NumberPickerLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RedeemPointsDetailFragment extends _MainFragment {

    @BindView(R.id.tv_confirm_exchange)
    NotoSansTextView tv_confirm_exchange;
    @BindView(R.id.rv_detail)
    RecyclerView rv_detail;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.view_confirm)
    RelativeLayout view_confirm;
    @BindView(R.id.customWrapView)
    CustomWrapView customWrapView;
    /**
     * The sort-option views come from the sorting dialog, not from the fragment layout. They are
     * looked up again each time that dialog opens and stay null until it has opened once.
     */
    NotoSansTextView tv_point_item_less;
    NotoSansTextView tv_point_item_many;
    /**
     * Holds the two options of the currently open sort dialog. setSortingMethodTextView recolours
     * exactly these.
     */
    NotoSansTextView[] tv_sortItems;
    ImageView iv_close;
    // Sort codes passed to the detail request
    final int IS_ASCENDING = 14;
    final int IS_DESCENDING = 15;
    /**
     * Holds the last chosen sort code (14 or 15), or -1 for none. Because it is static, one value
     * is shared by every instance. init resets it, and getTextView reads it to highlight the
     * active option when the dialog reopens.
     */
    static int SELECTED_INDEX;

    /**
     * Starts empty, so the adapter shows no cards until the first successful response replaces
     * this reference with the server's product list.
     */
    List<RedeemPointsDetail> list = new ArrayList<>();
    /**
     * The last successful response. The adapter takes the redeem start and end dates from it, and
     * the confirm step passes it on.
     */
    RedeemPointsDetailResponse redeemPointsDetailResponse;
    Adapter adapter;
    String pointRedeemNo;
    /**
     * Only the most recent not-enough-points timer is kept, so that onBackPressed can cancel it.
     */
    CountDownTimer countDownTimer;

    private static final String ARG_POINT_REDEEM_NO = "pointRedeemNo";

    /**
     * pointRedeemNo is kept in a field and in the arguments Bundle, and is the key sent with
     * every detail request.
     */
    public static _MainFragment newInstance(String pointRedeemNo) {
        RedeemPointsDetailFragment fragment = new RedeemPointsDetailFragment();
        fragment.pointRedeemNo = pointRedeemNo;
        Bundle args = new Bundle();
        args.putString(ARG_POINT_REDEEM_NO, pointRedeemNo);
        // The Bundle copy lets init recover pointRedeemNo when the framework recreates the
        // fragment through its no-argument constructor, which leaves the field null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.redeem_points_detail_fragment, null);
        ButterKnife.bind(this, root);
        // init must run after ButterKnife.bind, because it uses rv_detail and customWrapView.
        init();
        return root;
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "PointRedeemProd");
        if (getArguments() != null) {
            pointRedeemNo = getArguments().getString(ARG_POINT_REDEEM_NO);
        }
        // Every fresh view starts unsorted. The first request passes -1 instead of 14 or 15.
        SELECTED_INDEX = -1;
        // The request is asynchronous, and its callback calls adapter.notifyDataSetChanged. The
        // adapter is created a few lines below.
        getMemberRedeemPointsDetail(-1);
        rv_detail.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_detail.setLayoutManager(linearLayoutManager);
        adapter = new Adapter();
        rv_detail.setAdapter(adapter);
        customWrapView.setListener(new CustomWrapView.Listener() {
            @Override
            public void onClickSorting() {
                showSortingDialog();
            }

            @Override
            public void onClickSetting() {

            }

            @Override
            public void onClickScan() {

            }

            @Override
            public void onClickSend() {

            }
        });
        customWrapView.showSortingBtn(true);
        // The title embeds the logged-in member's current point total into the string resource's
        // format.
        customWrapView.setMainTitle(String.format(getString(R.string.redeem_points_header_layout_item_title), MemberPoint.getLoginMemberPoint().getAddPoint()));
    }

    /**
     * On return code 0, the response and its product list replace the fields and the cards are
     * redrawn. Any other code shows the server's message in an error dialog. A null response does
     * nothing, not even logging.
     */
    private void getMemberRedeemPointsDetail(int sort) {
        DefaultRetrofitCallback<RedeemPointsDetailResponse> callback = new DefaultRetrofitCallback<RedeemPointsDetailResponse>(null) {
            @Override
            public void onFailure(Call<RedeemPointsDetailResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(final RedeemPointsDetailResponse redeemPointsDetailResponse) {
                if (redeemPointsDetailResponse != null) {
                    if (redeemPointsDetailResponse.getReturnCode() == 0) {
                        // The response must be stored before notifyDataSetChanged, because
                        // onBindViewHolder reads its redeem dates for every card.
                        RedeemPointsDetailFragment.this.redeemPointsDetailResponse = redeemPointsDetailResponse;
                        list = redeemPointsDetailResponse.getData().getProductList();
                        rv_detail.setBackgroundColor(Color.parseColor("#EFEFEF"));
                        // The adapter reads the list field directly, so reassigning it above and
                        // then notifying is enough to show the new products.
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showErrorDialog(context, redeemPointsDetailResponse.getMessage());
                    }
                    // Logs both the success and the error responses.
                    LogUtils.debug("DefaultRetrofitCallback", "getMemberRedeemPointsDetail onResponse: " + GsonHelper.toJson(redeemPointsDetailResponse));
                }
            }
        };
        RedeemPointsDetailRequest request = new RedeemPointsDetailRequest(AppUtil.getApiLanguage());
        // The server receives the redemption number, the customer number from the stored token and
        // the sort code (-1, 14 or 15).
        request.setData(pointRedeemNo, Token.getStoredToken().getServiceCustNo(), sort);
        RetrofitSingleton.getService(callback).getMemberRedeemPointsDetail(request).enqueue(callback);
    }

    /**
     * Builds a bottom-anchored, full-width dialog with two sort options. Picking an option stores
     * its code, re-requests the list with that code and closes the dialog.
     */
    private void showSortingDialog() {
        final Dialog dialog = new Dialog(context, R.style.NoMarginDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(MyApplication.getContext(), R.layout.redeem_point_item_sorting_dialog_layout, null));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        ImageView iv_close = dialog.findViewById(R.id.view_close);
        tv_point_item_less = dialog.findViewById(R.id.tv_point_item_less);
        tv_point_item_many = dialog.findViewById(R.id.tv_point_item_many);

        // Rebuilt on every opening, so the colour loop only ever touches this dialog's views.
        tv_sortItems = new NotoSansTextView[]{tv_point_item_less, tv_point_item_many};

        // When SELECTED_INDEX is still -1, getTextView returns null and both options keep their
        // layout colours.
        NotoSansTextView textView = getTextView(SELECTED_INDEX);
        if (textView != null) {
            setSortingMethodTextView(textView);
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_point_item_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortingMethodTextView(tv_point_item_less);
                // For example, choosing this option stores 14. The next time the dialog opens,
                // getTextView(14) returns this view, and it is drawn as selected.
                SELECTED_INDEX = IS_ASCENDING;
                getMemberRedeemPointsDetail(IS_ASCENDING);
                dialog.dismiss();
            }
        });
        tv_point_item_many.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortingMethodTextView(tv_point_item_many);
                SELECTED_INDEX = IS_DESCENDING;
                getMemberRedeemPointsDetail(IS_DESCENDING);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps a sort code back to its option view. Any code other than 14 or 15 gives null.
     */
    private NotoSansTextView getTextView(int index) {
        switch (index) {
            case IS_ASCENDING:
                return tv_point_item_less;
            case IS_DESCENDING:
                return tv_point_item_many;
            default:
                return null;
        }
    }

    /**
     * Compares by reference: the matching view gets the dark colour, and every other option gets
     * the light grey.
     */
    private void setSortingMethodTextView(NotoSansTextView textView) {
        for (NotoSansTextView view : tv_sortItems) {
            if (view == textView) {
                view.setTextColor(Color.parseColor("#2A2A2A"));
            } else {
                view.setTextColor(Color.parseColor("#B8B8B8"));
            }
        }
    }


    /**
     * Binds each product in the outer list field to a card with a front (image, name, points,
     * period) and a back (HTML content, period, exchange button).
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.redeem_points_detail_layout_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final Adapter.ViewHolder holder, int position) {
            // Sizes every card from the screen, not from the parent. On a 1080x1920 screen, width
            // becomes (int)(1080*0.85)=918 and height (int)(1920*0.65)=1248.
            int deviceWidth = AppUtil.getScreenWidth();
            int deviceHeight = AppUtil.getScreenHeight();

            int finalWidth = (int) (deviceWidth * 0.85);
            int finalHeight = (int) (deviceHeight * 0.65);

            ViewGroup.LayoutParams cardViewFrontParams = holder.card_view_front.getLayoutParams();
            ViewGroup.LayoutParams cardViewBackParams = holder.card_view_back.getLayoutParams();

            cardViewFrontParams.width = finalWidth;
            cardViewFrontParams.height = finalHeight;
            cardViewBackParams.width = finalWidth;
            cardViewBackParams.height = finalHeight;

            ViewGroup.LayoutParams iv_points_exchange = holder.iv_points_exchange.getLayoutParams();
            // Reads the card height just set above, so the image takes 65% of it:
            // (int)(1248*0.65)=811 in the example.
            iv_points_exchange.height = (int) (holder.card_view_front.getLayoutParams().height * 0.65);

            // The item and holder are captured in this binding's listeners, and rebinding a
            // recycled holder replaces those listeners.
            final RedeemPointsDetail item = list.get(position);
            holder.flipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.flipView.flipTheView();
                }
            });
            holder.tv_exchange_front_title.setText(item.getProdName());
            holder.tv_exchange_front_required_point.setText(item.getNeedPoint());
            // The period is the same for every card. It comes from the response, converted from
            // the server date format to the app's display format.
            holder.tv_exchange_front_exchange_time.setText(getString(R.string.member_redeem_time) + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat(AppUtil.DATE_FORMAT), redeemPointsDetailResponse.getData().getRedeemStartDate())
                    + " ~ " + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat(AppUtil.DATE_FORMAT), redeemPointsDetailResponse.getData().getRedeemEndDate()));
            // Rounds only the top two corners of the image.
            holder.iv_points_exchange.setCornerRadius(30, 30, 0, 0);
            // A null or empty URL falls back to the no-picture drawable.
            if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                Glide.with(context)
                        .load(item.getImageUrl())
                        .into(holder.iv_points_exchange);
            } else {
                Glide.with(context)
                        .load(R.drawable.no_pic)
                        .into(holder.iv_points_exchange);
            }
            holder.tv_exchange_back_title.setText(item.getProdName());
            String content = item.getProdContent();
            // The product content is parsed as HTML, and LinkMovementMethod makes any links in it
            // clickable.
            Spanned spanned = Html.fromHtml(content);
            holder.tv_exchange_content.setText(spanned);
            holder.tv_exchange_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_exchange_back_exchange_time.setText(getString(R.string.redeem_coupon_fragment_redeem_time_title) + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat(AppUtil.DATE_FORMAT), redeemPointsDetailResponse.getData().getRedeemStartDate())
                    + " ~ " + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat(AppUtil.DATE_FORMAT), redeemPointsDetailResponse.getData().getRedeemEndDate()));
            holder.btn_exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChooseNumberDialog(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the current list field, so the count changes whenever a response replaces
            // the list.
            return list.size();
        }

        /**
         * Looks up each card's views once, when the holder is created, so binding does not search
         * the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            NotoSansTextView tv_exchange_front_title;
            NotoSansTextView tv_exchange_front_exchange_time;
            NotoSansTextView tv_exchange_front_required_point;
            NotoSansTextView tv_exchange_front_required_point_label;
            RoundedImageView iv_points_exchange;
            NotoSansTextView tv_exchange_back_title;
            NotoSansTextView tv_exchange_back_exchange_time;
            NotoSansTextView tv_exchange_content;
            LinearLayout card_view_front;
            LinearLayout card_view_back;
            EasyFlipView flipView;
            TextView btn_exchange;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_exchange_front_title = (NotoSansTextView) itemView.findViewById(R.id.tv_exchange_front_title);
                tv_exchange_front_exchange_time = (NotoSansTextView) itemView.findViewById(R.id.tv_exchange_front_exchange_time);
                tv_exchange_front_required_point = (NotoSansTextView) itemView.findViewById(R.id.tv_exchange_front_required_point);
                tv_exchange_front_required_point_label = (NotoSansTextView) itemView.findViewById(R.id.tv_exchange_front_required_point_label);
                iv_points_exchange = (RoundedImageView) itemView.findViewById(R.id.iv_points_exchange);
                tv_exchange_back_title = (NotoSansTextView) itemView.findViewById(R.id.tv_exchange_back_title);
                tv_exchange_back_exchange_time = (NotoSansTextView) itemView.findViewById(R.id.tv_exchange_back_exchange_period);
                tv_exchange_content = (NotoSansTextView) itemView.findViewById(R.id.tv_exchange_content);
                card_view_front = (LinearLayout) itemView.findViewById(R.id.card_view_front);
                card_view_back = (LinearLayout) itemView.findViewById(R.id.card_view_back);
                flipView = (EasyFlipView) itemView.findViewById(R.id.flipView);
                btn_exchange = (TextView) itemView.findViewById(R.id.btn_exchange);
            }
        }
    }

    /**
     * Opens a bottom quantity picker for one product, starting from the quantity already chosen
     * for it. Next checks the member's points. If they are short, Next shows the not-enough label
     * and stops responding. Otherwise the quantity is added to the shared selection store, the
     * confirm bar is updated and the dialog closes.
     */
    private void showChooseNumberDialog(final RedeemPointsDetail item) {
        final Dialog dialog = new Dialog(context, R.style.NoMarginDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.redeem_points_dialog_layout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        ImageView iv_close = dialog.findViewById(R.id.view_close);
        NumberPickerLayout numberPickerLayout = dialog.findViewById(R.id.numberPicker);
        RelativeLayout view_next = dialog.findViewById(R.id.view_next);
        NotoSansTextView tv_next = dialog.findViewById(R.id.tv_next);
        tv_next.setTypeMedium();
        numberPickerLayout.setPaddingBetweenNumLabel(120);
        // The point total is read once, when the dialog opens, and every Next check uses that
        // value.
        final int my_point = MemberPoint.getLoginMemberPoint().getAddPoint();


        int lastChosenNumber = RedeemPointsDetail.SelectItem.getSelectedCount(item);
        // Next gets its click listener only from this callback. Each reported number installs a
        // fresh listener bound to that number.
        numberPickerLayout.setOnNumberChangedListener(new NumberPickerLayout.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(final int selectedNum) {
                tv_next.setText(getString(R.string.redeem_points_dialog_btn_next));
                view_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RedeemPointsDetail.SelectItem.isEnough(my_point, item, selectedNum)) {
                            tv_next.setText(getString(R.string.redeem_points_dialog_btn_not_enough_points));
                            // Removing the listener leaves Next inert until the picker reports a
                            // number again and reinstalls it. The timer only restores the label.
                            view_next.setOnClickListener(null);
                            // Runs for 3000 ms. The ticks are ignored, and only onFinish acts.
                            countDownTimer = new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // getString needs an attached fragment, so the label is left
                                    // alone if the fragment has been detached in the meantime.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    tv_next.setText(getString(R.string.redeem_points_dialog_btn_next));
                                }
                            }.start();
                        } else {
                            RedeemPointsDetail.SelectItem selectItem = new RedeemPointsDetail.SelectItem(item);
                            selectItem.setQuantity(selectedNum);
                            RedeemPointsDetail.SelectItem.addSelectedItems(selectItem);
                            tv_confirm_exchange.setText(String.format(getString(R.string.redeem_points_dialog_btn_enough_points), String.valueOf(RedeemPointsDetail.SelectItem.getCount())));
                            dialog.dismiss();
                            // The bar is shown, with its confirm listener, only when the store
                            // reports a count above zero. Otherwise it is hidden.
                            if (RedeemPointsDetail.SelectItem.getCount() > 0) {
                                enableConfirmButton();
                            } else {
                                rl_bottom.setVisibility(View.GONE);
                            }
                        }
                        LogUtils.debug(TAG, "onClick: " + GsonHelper.toJson(RedeemPointsDetail.SelectItem.getSelectItems()));
                    }
                });

            }
        }, lastChosenNumber);


        // The picker is reset to this item's stored count only when the store holds some
        // selection.
        if (RedeemPointsDetail.SelectItem.getSelectItems().size() > 0) {
            numberPickerLayout.setSelected_Num(RedeemPointsDetail.SelectItem.getSelectedCount(item));
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the confirm bar with the current count. On confirm, zero-quantity entries are dropped
     * from the store before the store and the last response are passed to the confirm fragment.
     */
    private void enableConfirmButton() {
        rl_bottom.setVisibility(View.VISIBLE);
        tv_confirm_exchange.setText(String.format(getString(R.string.redeem_points_dialog_btn_enough_points), String.valueOf(RedeemPointsDetail.SelectItem.getCount())));
        view_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedeemPointsDetail.SelectItem.clearZeroQuantity();
                addFragment(RedeemPointsConfirmFragment.newInstance(redeemPointsDetailResponse, RedeemPointsDetail.SelectItem.getSelectItems()));
            }
        });
    }


    /**
     * Refreshes the bar text from the shared store, or hides the bar when the count is zero. It
     * never makes a hidden bar visible; enableConfirmButton does that.
     */
    public void setItemList() {
        if (RedeemPointsDetail.SelectItem.getCount() > 0) {
            tv_confirm_exchange.setText(String.format(getString(R.string.redeem_points_dialog_btn_enough_points), String.valueOf(RedeemPointsDetail.SelectItem.getCount())));
        } else {
            rl_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Cancelling stops a pending onFinish from touching the label after leaving.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The store is static, so clearing it here keeps the next product screen from starting
        // with these selections.
        RedeemPointsDetail.SelectItem.clearSelectItems();
        return false;
    }
}
