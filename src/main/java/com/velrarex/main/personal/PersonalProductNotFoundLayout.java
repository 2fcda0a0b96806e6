/*
 * Inflates a not-found layout into this LinearLayout and keeps references to its title, image and
 * retry views, of which only the title can be changed through a public method. All three
 * constructors run the same init, so the child views exist whether the view is built in code or
 * from XML.
 */
package com.velrarex.main.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.hk.R;

public class PersonalProductNotFoundLayout extends LinearLayout {
    TextView tv_title;
    ImageView iv_not_found;
    TextView btn_retry;
    Context context;

    public PersonalProductNotFoundLayout(Context context) {
        super(context);
        init();
    }

    public PersonalProductNotFoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalProductNotFoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.context = getContext();
        // Passing this as root attaches the inflated children to this view and returns it, so the
        // lookups below search this view.
        View  view = LayoutInflater.from(context).inflate(R.layout.personal_product_not_found_layout, this);
        tv_title = view.findViewById(R.id.tv_title);
        iv_not_found = view.findViewById(R.id.iv_not_found);
        btn_retry = view.findViewById(R.id.btn_retry);
    }

    /**
     * Relies on init having found tv_title, which every constructor ensures.
     */
    public void setTitle(String title){
        tv_title.setText(title);
    }
}
