/*
 * Inflates an author-description layout into this LinearLayout and offers one setter that fills
 * its description text. Each constructor runs init, which finds the text view that setAuthorDesc
 * later writes to.
 */
package com.velrarex.main.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class ProductBookFragmentVp2Layout extends LinearLayout {
    Context context;
    NotoSansTextView tv_author_desc;

    public ProductBookFragmentVp2Layout(Context context) {
        super(context);
        init();
    }

    public ProductBookFragmentVp2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductBookFragmentVp2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setAuthorDesc(String authorDesc){
        // Null or empty input leaves the current text as it is rather than clearing it, so an
        // earlier description stays on screen.
        if (!TextUtils.isEmpty(authorDesc)){
            tv_author_desc.setText(authorDesc);
        }
    }

    private void init() {
        this.context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.product_book_fragment_vp_2_layout_title, this);
        tv_author_desc = view.findViewById(R.id.tv_author_desc);
    }
}
