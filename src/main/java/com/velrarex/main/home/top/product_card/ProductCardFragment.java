/*
 * Shows a swipeable stack of product cards with buttons to go back, step back one card, discard,
 * like and share, and keeps the favourite button in step with the like status of the card on top.
 * The card list comes from newInstance and is installed by init through setProductCardList, which
 * also wires the reload, delete and favourite buttons. Swiping right or tapping the favourite
 * button sends a follow request through likeBookmark, whose callback changes the button and the
 * card only on return code 0. Tapping a card searches for the product and opens a detail fragment
 * from the first result.
 */
package com.velrarex.main.home.top.product_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.member.ManageFollowRequest;
import com.velrarex.common.model.api_object.member.ManageFollowResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.ProductCard;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.product.ProductBookFragment;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.util.ArrayList;
import java.util.List;

import link.fls.swipestack.SwipeStack;

import retrofit2.Call;

/**
 * Acts as its own SwipeStack listener, so swipe, empty-stack and card-click events come back to
 * the methods below.
 */
public class ProductCardFragment extends _MainFragment implements SwipeStack.SwipeStackListener {

    CardStackView cardStackView;

    @BindView(R.id.swipe_deck)
    SwipeStack swipe_deck;

    @BindView(R.id.iv_forward)
    ImageView iv_forward;

    @BindView(R.id.iv_reload)
    ImageView iv_reload;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @BindView(R.id.iv_favourite)
    ImageView iv_favourite;

    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.rl_background)
    RelativeLayout rl_background;

    /**
     * Backing list for the adapter; setProductCardList replaces it as a whole, and each position
     * the stack reports indexes into it.
     */
    List<ProductCard> list = new ArrayList<>();
    SwipeStackAdapter adapter;

    /**
     * Keeps the given list reference as is. It must be non-null because init calls size() on it,
     * and an empty list leaves the reload, delete and favourite buttons without listeners.
     */
    public static _MainFragment newInstance(List<ProductCard> _list) {
        ProductCardFragment fragment = new ProductCardFragment();
        fragment.list = _list;
        return fragment;
    }

    int clickCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.product_card_fragment, null);

        // Binding has to come before init, which reads the bound views.
        ButterKnife.bind(this, v);

        init();

        return v;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public void onViewSwipedToLeft(int position) {
        // The bound check keeps displayCardLikeStatus from reading past the end when the last card
        // leaves.
        if ((swipe_deck.getCurrentPosition() + 1) < list.size())
            displayCardLikeStatus(swipe_deck.getCurrentPosition() + 1);
    }

    @Override
    public void onViewSwipedToRight(int position) {

        // The new state is passed directly as likeBookmark's isSelected argument. needSwipe is
        // false because the card has already left the stack.
        if (MemberAccount.isLogin()) {
            likeBookmark("insert", "likebook", list.get(position), true, false);
        } else {
            DialogUtil.showErrorDialog(context, context.getString(R.string.product_book_shop_order_fragment_login_required), "");
        }
    }

    @Override
    public void onStackEmpty() {

        //当流完全部后回到第一个
        swipe_deck.resetStack();
        // After the reset the first card is on top again, so the favourite button shows its
        // status.
        displayCardLikeStatus(0);
    }

    @Override
    public void onClick(int position) {

        // The card's type and id drive a product search rather than using the card itself; the
        // detail screen opens from the search result.
        ProductCard book = list.get(position);
        searchProduct(book.getType(), book.getProductId());
    }

    @Override
    public void onLongClick(long id, int position) {

    }


    protected void init() {

        GAManager.sendScreenView(MyApplication.getInstance(), "ProductCard");

        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen through the host's back handling.
                callOnBackPressed();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shares the card currently on top; any exception here, such as an
                    // out-of-range position, is printed and nothing is shared.
                    ProductCard product = list.get(swipe_deck.getCurrentPosition());

                    String title = ProductCardFragment.this.getString(R.string.product_book_fragment_share_book_title);
                    String link = AppUtil.DOWNLOAD_APP_LINK;
                    String content = String.format(ProductCardFragment.this.getString(R.string.product_book_fragment_share_book_message),
                            product.getProductName(), link);

                    shareIntent(title, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter must exist before setProductCardList below, which calls notifyDataSetChanged
        // on it.
        adapter = new SwipeStackAdapter();
        swipe_deck.setAdapter(adapter);

        swipe_deck.setListener(this);

        swipe_deck.setSwipeProgressListener(new SwipeStack.SwipeProgressListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeProgress(int position, float progress) {

            }

            @Override
            public void onSwipeEnd(int position) {

                // position is the card just swiped away, so the one after it is now on top; ending
                // a swipe of card 2 in a list of 5 shows card 3's status.
                if ((position + 1) < list.size())
                    displayCardLikeStatus(position + 1);
            }
        });


        rl_background.setBackground(getResources().getDrawable(R.drawable.pattern_bg_full));


        setProductCardList(list);

    }

    /**
     * Callers must pass a position inside list. The selected flag mirrors the red icon, and the
     * favourite button reads it to choose between insert and delete.
     */
    private void displayCardLikeStatus(int position) {

        if (list.get(position).isLikeStatus()) {
            iv_favourite.setImageResource(R.drawable.favourite_red_circle);
            iv_favourite.setSelected(true);
        } else {
            iv_favourite.setImageResource(R.drawable.favourite_black_circle);
            iv_favourite.setSelected(false);
        }
    }

    public void setProductCardList(List<ProductCard> localList) {

        // An empty list is ignored: the previous list, adapter contents and button listeners stay
        // as they were.
        if (localList.size() > 0) {

            this.list = localList;
            adapter.notifyDataSetChanged();

            displayCardLikeStatus(0);

            iv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Steps back one card: from position 3 the stack returns to 2; from 0 the
                    // result is -1 and nothing happens.
                    int position = 0;
                    if (adapter.getCount() > 0) {
                        position = swipe_deck.getCurrentPosition() - 1;
                    }


                    if (position >= 0) {
                        swipe_deck.swipeToPosition(position);

                        displayCardLikeStatus(position);

                    }

                }
            });


            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the swipe, the status shown is that of the card after the current
                    // position, if there is one.
                    swipe_deck.swipeTopViewToLeft();

                    if ((swipe_deck.getCurrentPosition() + 1) < list.size())
                        displayCardLikeStatus(swipe_deck.getCurrentPosition() + 1);
                }
            });

            iv_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductCard book = list.get(swipe_deck.getCurrentPosition());

                    // The toggled state decides between insert and delete; it is applied on success.
                    boolean newSelected = !iv_favourite.isSelected();

                    // Without a login no request is sent and the icon keeps its state.
                    if (MemberAccount.isLogin()) {
                        if (newSelected) {
                            likeBookmark("insert", "likebook", book, newSelected, true);

                        } else {
                            likeBookmark("delete", "likebook", book, newSelected, true);

                        }
                    } else {
                        DialogUtil.showErrorDialog(context, context.getString(R.string.product_book_shop_order_fragment_login_required), "");
                    }
                }
            });
        }
    }


    /**
     * Exposes list to the SwipeStack. It reads the outer field on each call, so replacing list and
     * calling notifyDataSetChanged is enough to show new cards.
     */
    public class SwipeStackAdapter extends BaseAdapter {

        public SwipeStackAdapter() {

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ProductCard getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ProductCard product = list.get(position);

            // A fresh item view is inflated on each call; convertView is not reused.
            View v = getLayoutInflater().inflate(R.layout.product_card_fragment_item, parent, false);
            ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);

            // A null or empty image string falls back to the no_pic drawable.
            if (product.getImage() != null && product.getImage().length() > 0) {
                Glide
                        .with(context)
                        .load(product.getImage())
                        .into(iv_image);
            } else {
                Glide
                        .with(context)
                        .load(R.drawable.no_pic)
                        .into(iv_image);
            }

            tv_name.setText(product.getProductName());

            return v;
        }
    }

    /**
     * Asks the server for cards in the API language. On return code 0 the returned list goes
     * through setProductCardList, so an empty result keeps the current cards.
     */
    private void getProductCard() {

        DefaultRetrofitCallback<SearchResponse> callbackCallback = new DefaultRetrofitCallback<SearchResponse>(this.context) {
            @Override
            public void onResponse(SearchResponse searchResponse) {

                if (searchResponse != null) {

                    if (searchResponse.getReturnCode() == 0) {

                        setProductCardList(searchResponse.getData().getProductCardList());

                    } else {
                        // A non-zero code shows the server message only when there is one and the
                        // fragment still has a context.
                        if (searchResponse.getMessage() != null && context != null)
                            DialogUtil.showErrorDialog(context, searchResponse.getMessage());
                    }

                    LogUtils.debug("DefaultRetrofitCallback", "getProductCard onResponse: " + GsonHelper.toJson(searchResponse));
                }
            }


            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // Failures are left to the default callback handling.
                super.onFailure(call, t);
            }
        };

        RequestObject requestObject = new RequestObject(AppUtil.getApiLanguage());
        RetrofitSingleton.getService(callbackCallback).getProductCard(requestObject).enqueue(callbackCallback);
    }

    private void searchProduct(String productType, String productId) {

        DefaultRetrofitCallback<SearchResponse> callbackCallback = new DefaultRetrofitCallback<SearchResponse>(this.context) {
            @Override
            public void onResponse(SearchResponse searchResponse) {
                // The response can arrive after the fragment has left its activity; returning here
                // avoids getString and addFragment on a detached fragment.
                if (getActivity() == null) {
                    return;
                }

                if (searchResponse != null) {

                    if (searchResponse.getReturnCode() == 0) {

                        if (searchResponse.getData().getBookList().size() > 0) {

                            // Only the first entry of the book list opens, cast to IProduct for
                            // the detail fragment.
                            addFragment(ProductBookFragment.newInstance((IProduct) searchResponse.getData().getBookList().get(0)));

                        } else {
                            DialogUtil.showErrorDialog(context, getString(R.string.home_search_result_layout_book_layout_book_not_found));
                        }
                    } else {
                        if (searchResponse.getMessage() != null && context != null)
                            DialogUtil.showErrorDialog(context, searchResponse.getMessage());
                    }

                    LogUtils.debug("DefaultRetrofitCallback", "searchBook onResponse: " + GsonHelper.toJson(searchResponse));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        SearchRequest searchRequest = new SearchRequest(AppUtil.getApiLanguage());
        searchRequest.setRequest(productType, productId, 1, 1, "");
        RetrofitSingleton.getService(callbackCallback).search(searchRequest).enqueue(callbackCallback);
    }

    /**
     * The icon, selected state and the card's like status change only after the server returns code 0. The book
     * and isSelected are the values captured when the request was made. needSwipe is true only
     * when the request comes from the favourite button.
     */
    private void likeBookmark(String action, String type, ProductCard book, boolean isSelected, boolean needSwipe) {

        DefaultRetrofitCallback<ManageFollowResponse> callback = new DefaultRetrofitCallback<ManageFollowResponse>(context) {
            @Override
            public void onResponse(ManageFollowResponse appointmentResponse) {
                if (appointmentResponse != null) {

                    if (appointmentResponse.getReturnCode() == 0) {

                        iv_favourite.setSelected(isSelected);

                        if (isSelected) {
                            iv_favourite.setImageResource(R.drawable.favourite_red_circle);
                            book.setLikeStatus(true);
                        } else {
                            iv_favourite.setImageResource(R.drawable.favourite_black_circle);
                            book.setLikeStatus(false);
                        }

                        if (needSwipe) {
                            // Only the favourite button path moves the top card, and only after
                            // the server confirms.
                            swipe_deck.swipeTopViewToLeft();
                        }

                        // Shows the status of the card on top once the swipe is done: the next one
                        // while the favourite button's swipe runs, the current one after a right swipe.
                        int top = swipe_deck.getCurrentPosition() + (needSwipe ? 1 : 0);
                        if (top < list.size())
                            displayCardLikeStatus(top);
                    } else {

                        if (appointmentResponse.getMessage() != null && context != null)
                            DialogUtil.showErrorDialog(context, appointmentResponse.getMessage());
                    }

                    LogUtils.debug("DefaultRetrofitCallback", "likeBookmark onResponse: " + GsonHelper.toJson(appointmentResponse));
                }
            }

            @Override
            public void onFailure(Call<ManageFollowResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        ManageFollowRequest manageFollowRequest = new ManageFollowRequest(AppUtil.getApiLanguage());
        // The product id of the captured card identifies what is followed or unfollowed.
        manageFollowRequest.setRequest(action, type, "", book.getProductId());

        RetrofitSingleton.getService(callback).manageFollow(manageFollowRequest).enqueue(callback);
    }

}
