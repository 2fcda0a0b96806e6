/*
 * Runs a first-launch tutorial as a ViewPager of eight fixed pages, each showing a background
 * image plus a title and message chosen by its TutorialType. Page changes, whether swiped or
 * triggered by the button, go through onPageSelected, which updates the button label, the back
 * button's visibility, the texts and a progress line sized to the share of pages reached. On the
 * last page the button stores that the tutorial was read, finishes this activity and opens
 * MainActivity.
 */
package com.velrarex.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.wrapper.DefaultPagerAdapter;
import com.velrarex.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity extends FragmentActivity {

    ViewPager viewPager;
    /**
     * Page order; the adapter holds this same list by reference, so it must be filled before the
     * adapter is created.
     */
    List<TutorialType> list = new ArrayList<>();
    CircleIndicator indicator;
    /**
     * Index of the page shown, kept in step by onPageSelected and changed ahead of it by the two
     * buttons.
     */
    int pageIndex = 0;
    Context context;
    private NotoSansTextView tvTitle1;
    private NotoSansTextView tvTitle2;
    private Button viewButton;
    private View viewBack;
    private View viewLine;
    /**
     * Never assigned or read; the line width is set directly in setViewProcess.
     */
    private int viewLineWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is later used by the adapter to inflate pages.
        context = getApplicationContext();
        setContentView(R.layout.tutorial_activity);
        // Views are looked up after setContentView, and init needs them all bound.
        findViewById();
        init();
    }

    protected void findViewById() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tvTitle1 = (NotoSansTextView) findViewById(R.id.tv_title1);
        tvTitle2 = (NotoSansTextView) findViewById(R.id.tv_title2);
        viewButton = (Button) findViewById(R.id.view_button);
        viewBack = (View) findViewById(R.id.view_back);
        viewLine = (View) findViewById(R.id.view_line);
    }

    protected void init() {

        initFragmentList();

        Adapter adapter = new Adapter();
        adapter.setTutorialTypeList(list);
        viewPager.setAdapter(adapter);
        // The page listener is added only after this, so page 0's texts, button and progress are
        // set here by hand.
        updateText(TutorialType.readingList);
        updatePageIndex(0);
        // Progress is 1-based: the first of eight pages gives a line one eighth of the screen
        // wide.
        setViewProcess(1, list.size());

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        // The field is synced here, so swipes and button taps leave the same state
                        // behind.
                        pageIndex = position;
                        updatePageIndex(position);
                        updateText(list.get(pageIndex));
                        // For example, position 2 gives 3 of 8, three eighths of the screen width.
                        setViewProcess(pageIndex + 1, list.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });

        viewButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With eight pages, this branch runs on index 7.
                        if (pageIndex == list.size() - 1) {
                            SharedPreferencesDataManager.setIsReadTutorialDone(true);
                            // The activity finishes before MainActivity starts, so back navigation
                            // does not return to the tutorial.
                            finish();
                            startActivity(new Intent(TutorialActivity.this, MainActivity.class));
                        } else {
                            // Only the index moves here; the label and texts change when
                            // setCurrentItem fires onPageSelected.
                            pageIndex++;
                            goPage();
                        }
                    }
                });

        viewBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back view is invisible on page 0, so in normal use the index only
                        // drops from 1 or higher; goPage still ignores a negative value.
                        pageIndex--;
                        goPage();
                    }
                });
    }

    /**
     * Sets the progress line width to perImgBarWidth / fullImgBarWidth of the screen width, after
     * a 10 ms delay on a new Handler; for example, 3 of 8 on a 1080 px wide screen gives 405 px.
     */
    public void setViewProcess(final double perImgBarWidth, final double fullImgBarWidth) {
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // When both values are equal, the full screen width is used
                                // directly, so the last page is not cut short by int truncation.
                                if (fullImgBarWidth == perImgBarWidth) {
                                    viewLine.getLayoutParams().width = AppUtil.screenWidth;
                                } else {
                                    viewLine.getLayoutParams().width =
                                            (int)
                                                    (((perImgBarWidth / fullImgBarWidth))
                                                            * AppUtil.screenWidth);
                                }
                                // Changing the LayoutParams width alone does not remeasure the
                                // view, so a layout pass is requested.
                                viewLine.requestLayout();
                            }
                        },
                        10);
    }

    private void goPage() {

        // Out-of-range indexes are dropped without moving the pager or restoring the field.
        if (pageIndex < 0) {
            return;
        }

        if (pageIndex > list.size()) {
            return;
        }

        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Fills both text views from the string pair for the given type; a type with no branch would
     * clear both to empty strings.
     */
    protected void updateText(TutorialType type) {
        String text1 = "";
        String text2 = "";

        if (type == TutorialType.readingList) {
            text1 = getString(R.string.tutorial_reading_title);
            text2 = getString(R.string.tutorial_reading_msg);
        } else if (type == TutorialType.receiveBook) {
            text1 = getString(R.string.tutorial_receive_book_title);
            text2 = getString(R.string.tutorial_receive_book_msg);
        } else if (type == TutorialType.productCard) {
            text1 = getString(R.string.tutorial_product_card_title);
            text2 = getString(R.string.tutorial_product_card_msg);
        } else if (type == TutorialType.storeReserve) {
            text1 = getString(R.string.tutorial_store_reserve_title);
            text2 = getString(R.string.tutorial_store_reserve_msg);
        } else if (type == TutorialType.checkPoint) {
            text1 = getString(R.string.tutorial_check_point_title);
            text2 = getString(R.string.tutorial_check_point_msg);
        } else if (type == TutorialType.purchase) {
            text1 = getString(R.string.tutorial_purchase_title);
            text2 = getString(R.string.tutorial_purchase_msg);
        } else if (type == TutorialType.redeemPoint) {
            text1 = getString(R.string.tutorial_redeem_point_title);
            text2 = getString(R.string.tutorial_redeem_point_msg);
        } else if (type == TutorialType.coupon) {
            text1 = getString(R.string.tutorial_coupon_title);
            text2 = getString(R.string.tutorial_coupon_msg);
        }

        tvTitle1.setText(text1);
        tvTitle2.setText(text2);
    }

    /**
     * Uses its own pageIndex parameter, which hides the field of the same name; the logging does
     * not affect the result.
     */
    public void updatePageIndex(int pageIndex) {
        LogUtils.debug("asda", "updatePageIndex:" + pageIndex);
        LogUtils.debug("asda", "list.size()-1:" + (list.size() - 1));

        // The last page shows the start label and every other page the next label.
        if (pageIndex == list.size() - 1) {

            LogUtils.debug(
                    "asda",
                    "aa string1:"
                            + getResources().getString(R.string.tutorial_next));

            viewButton.setText(
                    getResources().getString(R.string.tutorial_start));
        } else {

            LogUtils.debug(
                    "asda",
                    "aa string2:"
                            + getResources().getString(R.string.tutorial_start));
            viewButton.setText(
                    getResources().getString(R.string.tutorial_next));
        }

        if (pageIndex == 0) {
            // INVISIBLE hides the back view but keeps its space, so the layout does not shift on
            // page 0.
            viewBack.setVisibility(View.INVISIBLE);
        } else {
            viewBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the list first, so calling this again does not duplicate pages; this order fixes both
     * page order and the total of eight pages.
     */
    protected void initFragmentList() {
        list.clear();
        list.add(TutorialType.readingList);
        list.add(TutorialType.receiveBook);
        list.add(TutorialType.productCard);
        list.add(TutorialType.storeReserve);
        list.add(TutorialType.checkPoint);
        list.add(TutorialType.purchase);
        list.add(TutorialType.redeemPoint);
        list.add(TutorialType.coupon);
    }

    /**
     * Supplies pages to the ViewPager from the shared TutorialType list, building one image page
     * per entry.
     */
    class Adapter extends DefaultPagerAdapter<TutorialType> {

        List<TutorialType> tutorialTypeList;

        @Override
        public List<TutorialType> getList() {
            return tutorialTypeList;
        }

        public List<TutorialType> getTutorialTypeList() {
            return tutorialTypeList;
        }

        public void setTutorialTypeList(List<TutorialType> tutorialTypeList) {
            this.tutorialTypeList = tutorialTypeList;
        }

        @Override
        public View getView(ViewGroup container, int position, final TutorialType info) {

            // Inflated without a parent and then added to the container below, so the page is
            // attached exactly once.
            ViewGroup view =
                    (ViewGroup)
                            LayoutInflater.from(context).inflate(R.layout.tutorial_activity_vp_item, null);
            ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg);

            // The reading image is the default if no branch matches.
            int bgResult = R.drawable.tutorial_reading;
            if (info == TutorialType.readingList) {
                bgResult = R.drawable.tutorial_reading;
            } else if (info == TutorialType.receiveBook) {
                bgResult = R.drawable.tutorial_receive_book;
            } else if (info == TutorialType.productCard) {
                bgResult = R.drawable.tutorial_product_card;
            } else if (info == TutorialType.storeReserve) {
                bgResult = R.drawable.tutorial_store_reserve;
            } else if (info == TutorialType.checkPoint) {
                bgResult = R.drawable.tutorial_check_point;
            } else if (info == TutorialType.purchase) {
                bgResult = R.drawable.tutorial_purchase;
            } else if (info == TutorialType.redeemPoint) {
                bgResult = R.drawable.tutorial_redeem_point;
            } else if (info == TutorialType.coupon) {
                bgResult = R.drawable.tutorial_coupon;
            }

            ivBg.setImageResource(bgResult);
            container.addView(view);

            return view;
        }
    }

    /**
     * Identifies each tutorial page; text and image are picked by comparing against these
     * constants, not by their order.
     */
    private enum TutorialType {
        readingList,
        receiveBook,
        productCard,
        storeReserve,
        checkPoint,
        purchase,
        redeemPoint,
        coupon;

        TutorialType() {}
    }
}
