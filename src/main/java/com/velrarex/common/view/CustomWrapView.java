/*
 * Page shell that inflates a header, a scrollable content frame, a step progress bar and optional
 * header buttons, and puts child views declared inside it into that content frame. After the first
 * layout it measures the header and top area; a scroll listener then shows a small header and
 * swaps two shadow views once the content scrolls past those heights. Button taps are forwarded to
 * the Listener if one is set, and helpers scroll the page to an edit field, to the top or to the
 * bottom.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.velrarex.hk.R;

public class CustomWrapView extends LinearLayout {

    // header
    AppHeaderView appHeaderView;

    ImageView iv_setting, view_back,view_sorting;
    NotoSansTextView tv_send,tv_scan;

    // shadow
    View shadowView;
    View shadowView2;

    ScrollView scrollView;
    FrameLayout layout_content;
    MagicProgressBar pb_step;
    RelativeLayout rl_top;

    /**
     * Optional; each button handler checks it for null before forwarding a tap.
     */
    Listener listener;
    NotoSansTextView tv_small_header;


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CustomWrapView(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor reads the styled attributes: index 0 sets the main title and small
     * header, index 1 the subtitle, and the TypedArray is recycled once both are read.
     */
    public CustomWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomWrapView);
            if (ta.getString(0) != null) {
                setMainTitle(ta.getString(0));
                setSmallHeader(ta.getString(0));
            }
            if (ta.getString(1) != null) {
                setSubTitle(ta.getString(1));
            }
            ta.recycle();
        }
    }

    public CustomWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The inflated shell goes straight into this view because layout_content is still null at
        // this point; see addView.
        LayoutInflater.from(getContext()).inflate(com.velrarex.hk.R.layout.custom_wrap_view, this);

        layout_content = (FrameLayout) findViewById(com.velrarex.hk.R.id.layout_content);

        scrollView = (ScrollView) findViewById(com.velrarex.hk.R.id.scrollView);

        pb_step = (MagicProgressBar) findViewById(com.velrarex.hk.R.id.pb_step);

        appHeaderView = (AppHeaderView) findViewById(com.velrarex.hk.R.id.appHeaderView);

        tv_small_header = (NotoSansTextView) findViewById(com.velrarex.hk.R.id.tv_small_header);

        shadowView = findViewById(com.velrarex.hk.R.id.shadowView);
        shadowView2 = findViewById(com.velrarex.hk.R.id.shadowView2);
        iv_setting = (ImageView) findViewById(com.velrarex.hk.R.id.iv_setting);
        view_back = (ImageView) findViewById(com.velrarex.hk.R.id.view_back);
        view_sorting = (ImageView) findViewById(com.velrarex.hk.R.id.view_sorting);

        tv_send = (NotoSansTextView) findViewById(com.velrarex.hk.R.id.tv_send);
        tv_scan = (NotoSansTextView) findViewById(com.velrarex.hk.R.id.tv_scan);

        rl_top = (RelativeLayout) findViewById(com.velrarex.hk.R.id.rl_top);


        // Heights are zero until the first layout pass, so the thresholds are taken in a global
        // layout listener that removes itself on its first call and so runs once.
        appHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appHeaderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Example: an rl_top of 200 px and a header of 56 px make the small header appear
                // past 100 px of scroll and the shadows swap past 56 px.
                int h = rl_top.getHeight() / 2;
                int h2 = appHeaderView.getHeight();

                showOrHideHeader(h, h2);
            }
        });
    }


    private void showOrHideHeader(final int headerHeight, final int topBarHeight) {

        // Runs on every scroll: y above headerHeight shows the small header; y above topBarHeight
        // shows shadowView2 and hides shadowView, and the reverse at or below it. INVISIBLE keeps
        // each view's space so the layout does not shift.
        final ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int y = scrollView.getScrollY();
                if (y > headerHeight) {
                    tv_small_header.setVisibility(VISIBLE);
                } else {
                    tv_small_header.setVisibility(INVISIBLE);
                }
                if (y > topBarHeight) {
                    shadowView2.setVisibility(VISIBLE);
                    shadowView.setVisibility(INVISIBLE);
                } else {
                    shadowView2.setVisibility(INVISIBLE);
                    shadowView.setVisibility(VISIBLE);
                }
            }
        };

        scrollView.getViewTreeObserver().addOnScrollChangedListener(listener);
        // Scrolls to the top once, on the next layout, then removes itself so later layouts keep
        // the user's scroll position.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * For each field, a tap waits 200 ms on a Handler before focusing the field and
     * smooth-scrolling the scroll view to the field's top position.
     */
    public void editTextScrolling(EdittextWithInfoLayout[] ets) {
        for (EdittextWithInfoLayout et : ets) {
            et.setListener(new EdittextWithInfoLayout.Listener() {
                @Override
                public void onClickEditText() {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et.requestFocus();
                            scrollView.smoothScrollTo(0, et.getTop());
                        }
                    }, 200);
                }
            });
        }
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Shows the button and binds its tap to onClickSetting; hiding only makes it invisible, so it
     * keeps its space in the header.
     */
    public void showSettingBtn(boolean show) {
        if (show) {
            iv_setting.setVisibility(VISIBLE);
            iv_setting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickSetting();
                    }
                }
            });
        } else {
            iv_setting.setVisibility(INVISIBLE);
        }
    }
    /**
     * Same pattern as showSettingBtn, forwarding to onClickSorting.
     */
    public void showSortingBtn(boolean show) {
        if (show) {
            view_sorting.setVisibility(VISIBLE);

            view_sorting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickSorting();
                    }
                }
            });
        } else {
            view_sorting.setVisibility(INVISIBLE);
        }
    }

    public void showBackBtn(boolean show) {
        if (show) {
            view_back.setVisibility(VISIBLE);
            view_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickSetting();
                    }
                }
            });
        } else {
            view_back.setVisibility(INVISIBLE);
        }
    }


    /**
     * Same pattern, forwarding to onClickSend; showScanBtn below forwards to onClickScan.
     */
    public void showSendBtn(boolean show) {
        if (show) {
            tv_send.setVisibility(VISIBLE);
            tv_send.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickSend();
                    }
                }
            });
        } else {
            tv_send.setVisibility(INVISIBLE);
        }
    }

    public void showScanBtn(boolean show) {
        if (show) {
            tv_scan.setVisibility(VISIBLE);
            tv_scan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickScan();
                    }
                }
            });
        } else {
            tv_scan.setVisibility(INVISIBLE);
        }
    }


    public ImageView getSettingBtn() {
        return iv_setting;
    }



    /**
     * Posted so the scroll runs after pending layout, letting content added just before this call
     * count toward the bottom.
     */
    public void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Hidden as INVISIBLE, so the bar's space stays reserved.
     */
    public void showPb(boolean show) {
        if (show) {
            pb_step.setVisibility(VISIBLE);
        } else {
            pb_step.setVisibility(INVISIBLE);
        }
    }

    public void setPbPercent(float value) {
        pb_step.setPercent(value);
    }

    /**
     * Also copies the title into the small header shown while scrolled.
     */
    public void setMainTitle(String pageName) {
        appHeaderView.setMainTitle(pageName);
        setSmallHeader(pageName);
    }

    public void setSubTitle(String subTitle) {
        appHeaderView.setSubTitle(subTitle);
    }

    public void setSmallHeader(String text) {
        tv_small_header.setText(text);
    }

    /**
     * Children added while layout_content is null, that is the inflated shell during init, go to
     * this view; every later child, such as those declared inside this view in XML, lands in the
     * content frame at the given index.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (layout_content == null) {
            super.addView(child, index, params);
        } else {
            layout_content.addView(child, index, params);
        }
    }


    /**
     * Header button callbacks, each fired only while a Listener is set.
     */
    public interface Listener {
        void onClickSetting();

        void onClickSorting();

        void onClickSend();

        void onClickScan();
    }

}
