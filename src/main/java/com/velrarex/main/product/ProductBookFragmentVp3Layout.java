/*
 * Fills a product detail panel of labeled rows (author, publisher, date, brand, ISBN, price, level
 * memo) from an IProduct, choosing which rows to show by product type and classify ID. Init
 * inflates the layout and lets ButterKnife bind the annotated fields, so setProduct can run any
 * time after construction. SetProduct applies its visibility rules in sequence, and later rules
 * override earlier ones. The price-and-brand-only mode comes last, and setOnlyPriceAndBrand must
 * turn it on before the call. SetProduct does not first make every row visible again, so a second
 * call can leave rows hidden by the first.
 */
package com.velrarex.main.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductBookFragmentVp3Layout extends LinearLayout {
    Context context;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.tv_press)
    TextView tv_press;
    @BindView(R.id.tv_bookID)
    TextView tv_bookID;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_brand)
    TextView tv_brand;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_level_memo)
    TextView tv_level_memo;

    @BindView(R.id.tv_publisher_title)
    TextView tv_publisher_title;

    @BindView(R.id.tv_author_title)
    TextView tv_author_title;

    @BindView(R.id.tv_brand_title)
    TextView tv_brand_title;


    @BindView(R.id.layout_publisher_level)
    LinearLayout layout_publisher_level;
    @BindView(R.id.layout_publisher_level_memo)
    LinearLayout layout_publisher_level_memo;
    @BindView(R.id.layout_author)
    LinearLayout layout_author;
    @BindView(R.id.layout_publisher)
    LinearLayout layout_publisher;
    @BindView(R.id.layout_publisher_date)
    LinearLayout layout_publisher_date;
    @BindView(R.id.layout_brand)
    LinearLayout layout_brand;
    @BindView(R.id.layout_bookID)
    LinearLayout layout_bookID;
    @BindView(R.id.layout_publisher_price)
    LinearLayout layout_publisher_price;

    IProduct product;

    /**
     * Read only at the end of setProduct, so changing it affects the next setProduct call, not the
     * current display.
     */
    private boolean isOnlyPriceAndBrand;

    public boolean isOnlyPriceAndBrand() {
        return isOnlyPriceAndBrand;
    }

    public void setOnlyPriceAndBrand(boolean onlyPriceAndBrand) {
        isOnlyPriceAndBrand = onlyPriceAndBrand;
    }

    public ProductBookFragmentVp3Layout(Context context) {
        super(context);
        init();
    }

    public ProductBookFragmentVp3Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductBookFragmentVp3Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void hideAll() {
    }


    public void setProduct(IProduct product) {
        this.product = product;
        // Upper bounds are exclusive: i < 8 yields 6.1 to 6.7, and the next two loops yield 7.1 to
        // 7.5 and 8.1 to 8.5.
        List<String> need_book_classify = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            need_book_classify.add("6." + String.valueOf(i));
        }
        for (int i = 1; i < 6; i++) {
            need_book_classify.add("7." + String.valueOf(i));
        }
        for (int i = 1; i < 6; i++) {
            need_book_classify.add("8." + String.valueOf(i));
        }

        // Holds 5.1 to 5.4; the bound i < 5 stops at 4.
        List<String> need_audio_classify = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            need_audio_classify.add("5." + String.valueOf(i));
        }

        // A book shows the ISBN row and hides the brand row. Without an ISBN, the ISBN row is
        // hidden.
        if (ProductApiObject.isBook(product.getType())) {
            layout_brand.setVisibility(GONE);
            layout_bookID.setVisibility(VISIBLE);
            if (product.getIsbn() != null && product.getIsbn().length() > 0) {
                tv_bookID.setText(product.getIsbn());
            } else {
                layout_bookID.setVisibility(GONE);
            }
        } else if (ProductApiObject.isProduct(product.getType())) {
            layout_brand.setVisibility(VISIBLE);
            layout_bookID.setVisibility(GONE);
        } else if (ProductApiObject.isVelrarexProduct(product.getType())) {
            // Velrarex products hide only the ISBN row here; the brand row keeps the state the
            // layout gave it.
            layout_bookID.setVisibility(GONE);
        }
        LogUtils.debug("ProductBookFragmentVp3Layout","getClassifyID:"+ product.getClassifyID());

        // Audio items relabel the author and publisher captions and drop the date row. Only
        // non-audio items consult the publisher date.
        if (need_audio_classify.contains(product.getClassifyID())) {
            tv_author_title.setText(R.string.product_book_fragment_vp_3_layout_title_tv_artist_label);
            tv_publisher_title.setText(R.string.product_book_fragment_vp_3_layout_title_tv_audio_publisher_label);
            layout_publisher_date.setVisibility(GONE);
        } else {
            if (product.getPublisher_Date() != null && product.getPublisher_Date().length() > 0) {
                tv_date.setText(product.getPublisher_Date());
            } else {
                layout_publisher_date.setVisibility(GONE);
            }
            // In this branch, Velrarex products hide the date row even when a date exists.
            if (ProductApiObject.isVelrarexProduct(product.getType())) {
                layout_publisher_date.setVisibility(GONE);
            }
        }


        // This method never sets the author row visible, so a shown author row depends on the
        // layout's initial state.
        if (product.getAuthor() != null && product.getAuthor().length() > 0) {
            tv_author.setText(product.getAuthor());
        } else {
            layout_author.setVisibility(GONE);
        }

        // Publisher text goes to tv_press for books and to tv_brand for Velrarex products. For other
        // types the row stays as it is, with no text set.
        if (product.getPublisher() != null && product.getPublisher().length() > 0) {
            if (ProductApiObject.isBook(product.getType()))
                tv_press.setText(product.getPublisher());
            else if (ProductApiObject.isVelrarexProduct(product.getType()))
                tv_brand.setText(product.getPublisher());
        } else {
            layout_publisher.setVisibility(GONE);
        }
        // The price string is parsed with Double.valueOf, which throws NumberFormatException for
        // non-numeric text. For example, "120" becomes 120.0, which is formatted by
        // AppUtil.formatBalance and prefixed with "HK".
        if (product.getKbetr() != null && product.getKbetr().length() > 0) {
            LogUtils.debug("asdas", "product.getKbetr():" + product.getKbetr());
            LogUtils.debug("asdas", "product.getKbetr1():" + String.valueOf(Double.valueOf(product.getKbetr()).intValue()));
            tv_price.setText("HK" + AppUtil.formatBalance(Double.valueOf(product.getKbetr())));
            layout_publisher_price.setVisibility(VISIBLE);
        } else {
            layout_publisher_price.setVisibility(GONE);
        }
        // Only the memo row is handled; tv_level is never written by this method.
        if (product.getLevelMemo() != null && product.getLevelMemo().length() > 0) {
            tv_level_memo.setText(product.getLevelMemo());
        } else {
            layout_publisher_level_memo.setVisibility(GONE);
        }

        // Without brand info, the publisher row is forced visible again. This overrides a hide
        // done earlier for a missing publisher.
        if (product.getBrandInfo() != null && product.getBrandInfo().length() > 0) {
            tv_brand.setText(product.getBrandInfo());
            layout_brand.setVisibility(VISIBLE);
        } else {
            layout_publisher.setVisibility(VISIBLE);
        }

        // Runs after the forced show above, so Velrarex products never end up with the publisher row
        // visible.
        if (ProductApiObject.isVelrarexProduct(product.getType())) {
            layout_publisher.setVisibility(GONE);
            LogUtils.debug("asdas", "abc1:");
        }
        // Uses the same four IDs as need_audio_classify and overrides earlier choices. The date
        // row and text are forced visible even when the date is empty, and the author, ISBN and
        // publisher rows are hidden. The brand caption takes the audio publisher label.
        if (Arrays.asList("5.1", "5.2", "5.3", "5.4").contains(product.getClassifyID())) {
            tv_brand_title.setText(R.string.product_book_fragment_vp_3_layout_title_tv_audio_publisher_label);
            tv_date.setText(product.getPublisher_Date());
            layout_publisher.setVisibility(GONE);
            tv_publisher_title.setVisibility(VISIBLE);
            layout_publisher_date.setVisibility(VISIBLE);
            tv_date.setVisibility(VISIBLE);
            layout_author.setVisibility(GONE);
            layout_bookID.setVisibility(GONE);
        }
        // Calls equals on getClassifyID(), so a null classify ID throws NullPointerException here,
        // though the contains checks above accept null.
        if (product.getClassifyID().equals("4.5")) {
            tv_brand_title.setText(R.string.product_book_fragment_vp_3_layout_title_tv_press_label);
            layout_author.setVisibility(GONE);
        }

        // Runs last, so for the rows it touches it overrides every earlier choice. The price row
        // keeps whatever state was set above.
        if (isOnlyPriceAndBrand) {
            layout_brand.setVisibility(VISIBLE);
            layout_author.setVisibility(GONE);
            layout_bookID.setVisibility(GONE);
            layout_publisher.setVisibility(GONE);
            layout_publisher_date.setVisibility(GONE);
            layout_publisher_level.setVisibility(GONE);
            layout_publisher_level_memo.setVisibility(GONE);
            if (!TextUtils.isEmpty(product.getKeyWords())) {
                tv_brand.setText(product.getKeyWords());
            } else {
                // Clearing it explicitly removes any brand or publisher text written earlier in
                // this call.
                tv_brand.setText("");
            }
        }
    }

    /**
     * Every constructor calls this, so the bound fields are set before any public method can run.
     */
    private void init() {
        this.context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.product_book_fragment_vp_3_layout, this);
        ButterKnife.bind(this, view);

    }
}
