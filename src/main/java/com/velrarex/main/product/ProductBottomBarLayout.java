/*
 * A bottom bar with bookmark, favourite and shop controls that passes taps to a Listener. Bookmark
 * and favourite work as toggles driven by click counters. An even count calls onBookmark or
 * onFavourite and shows the selected icon, an odd count calls the matching delete method and shows
 * the unselected icon, and every accepted tap adds one. setCollectStatus and setLikeStatus set
 * each counter to 1 or 0 and pick the icon from the known state, so the next tap goes the right
 * way. Taps do nothing until setListener is called, and the toggles need a logged-in member.
 */
package com.velrarex.main.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.DialogUtil;

public class ProductBottomBarLayout extends LinearLayout {
    /**
     * Only the parity matters: odd means set and even means not set. For example,
     * setCollectStatus(true) gives 1, so a tap calls deleteBookmark and makes it 2, and the next
     * tap calls onBookmark.
     */
    int bookmarkClickCount = 0;
    int favouriteClickCount = 0;

    Context context;
    private ImageView iv_bookmark,iv_favourite;
    private TextView tv_shop;

    Listener listener;

    /**
     * All three constructors call init, so the layout is inflated however the view is created.
     */
    public ProductBottomBarLayout(Context context) {
        super(context);
        init();
    }

    public ProductBottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductBottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = this.getContext();

        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        View layout = LayoutInflater.from(context).inflate(R.layout.product_bottom_bar_layout, this);
        iv_bookmark = layout.findViewById(R.id.iv_bookmark);
        iv_favourite = layout.findViewById(R.id.iv_favourite);
        // The cast fails at runtime if the tv_shop view in the layout is not a NotoSansTextView.
        tv_shop = (NotoSansTextView) layout.findViewById(R.id.tv_shop);

        iv_bookmark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the login test, so without a listener not even the login dialog
                // appears.
                if (listener == null) return;

                if (MemberAccount.isLogin()) {
                    if (bookmarkClickCount % 2 == 0) {//點數為偶數時
                        listener.onBookmark();
                        iv_bookmark.setImageResource(R.drawable.product_bookmark_selected);
                    } else {
                        listener.deleteBookmark();
                        iv_bookmark.setImageResource(R.drawable.product_bookmark_not_selected);
                    }
                    bookmarkClickCount++;
                } else {
                    // The user is not logged in, so the counter and the icon are left unchanged.
                    DialogUtil.showErrorDialog(context, context.getString(R.string.product_book_shop_order_fragment_login_required), "");
                }
            }
        });
        iv_favourite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                if (MemberAccount.isLogin()) {
                    if (favouriteClickCount % 2 == 0) {//點數為偶數時
                        listener.onFavourite();
                        iv_favourite.setImageResource(R.drawable.product_favourite_selected);
                    } else {
                        listener.deleteFavourite();
                        iv_favourite.setImageResource(R.drawable.product_favourite_not_selected);
                    }
                    favouriteClickCount++;
                } else {
                    DialogUtil.showErrorDialog(context, context.getString(R.string.product_book_shop_order_fragment_login_required), "");
                }
            }
        });
        tv_shop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onShop();
            }
        });
    }

    /**
     * Syncs the favourite toggle with a known state. 1 makes the next tap call deleteFavourite,
     * and 0 makes it call onFavourite.
     */
    public void setLikeStatus(boolean like) {
        if (like) {
            this.favouriteClickCount = 1;
            this.iv_favourite.setImageResource(R.drawable.product_favourite_selected);
        } else {
            this.favouriteClickCount = 0;
            this.iv_favourite.setImageResource(R.drawable.product_favourite_not_selected);
        }

    }

    /**
     * Syncs the bookmark toggle in the same way as setLikeStatus does for favourite.
     */
    public void setCollectStatus(boolean collectStatus) {
        if (collectStatus) {
            this.bookmarkClickCount = 1;
            this.iv_bookmark.setImageResource(R.drawable.product_bookmark_selected);
        } else {
            this.bookmarkClickCount = 0;
            this.iv_bookmark.setImageResource(R.drawable.product_bookmark_not_selected);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * shop text unchanged.
     */
    public void setShopVisible(int visible) {
        this.tv_shop.setVisibility(visible);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. The bar calls onBookmark or deleteBookmark, and onFavourite or
     * deleteFavourite, in turn as the counters alternate, and calls onShop on every shop tap.
     */
    public interface Listener {
        void onBookmark();

        void deleteBookmark();

        void onFavourite();

        void deleteFavourite();

        void onShop();
    }
}
