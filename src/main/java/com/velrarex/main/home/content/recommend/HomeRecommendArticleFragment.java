/*
 * Shows one article or post in a scrolling page: a header image scaled to the screen width, a
 * title, a date line, the HTML body in both a text view and a web view, and an author icon. Each
 * factory method sets one of article or post. onCreateView binds the views and calls init, which
 * fills them from whichever item is set, checking article first. init also installs a scroll
 * listener that switches the top menu between a transparent style over the image and a solid white
 * style with a small title. The share button builds a link message from the item present.
 */
package com.velrarex.main.home.content.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.sqlite.CoverStory;
import com.velrarex.common.model.api_object.sqlite.IArticle;
import com.velrarex.common.model.api_object.sqlite.Post;
import com.velrarex.common.model.api_object.sqlite.Product;
import com.velrarex.common.model.api_object.sqlite.Recommendation;
import com.velrarex.common.view.CustomWebView;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// 主推內容
public class HomeRecommendArticleFragment extends _MainFragment {

    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.iv_image)
    ImageView iv_image;

    @BindView(R.id.tv_date)
    NotoSansTextView tv_date;

    @BindView(R.id.tv_title)
    NotoSansTextView tv_title;

    @BindView(R.id.tv_content)
    NotoSansTextView tv_content;

    @BindView(R.id.wvContent)
    CustomWebView contentView;

    @BindView(R.id.iv_author_icon)
    CircleImageView iv_author_icon;

    @BindView(R.id.tv_author_name)
    NotoSansTextView tv_author_name;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.rl_menu)
    RelativeLayout rl_menu;

    @BindView(R.id.view_back)
    ImageView view_back;

    @BindView(R.id.tv_small_header)
    TextView tv_small_header;

    @BindView(R.id.menu_shadow)
    View menu_shadow;

    @BindView(R.id.bg_shadow)
    FrameLayout bg_shadow;

    /**
     * Width and height of the expected header image; only their ratio is used, to size the image
     * view.
     */
    private static int EXPECTED_IMG_WIDTH = 1200;
    private static int EXPECTED_IMG_HEIGHT = 628;
    /**
     * Timestamps in article and post items are parsed with this pattern; a string in another
     * format throws ParseException, which init catches.
     */
    static final SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int layoutHeight;
    /**
     * Kept in a field so the same listener instance can be removed in onDestroyView.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    Recommendation recommendation;
    IArticle article;
    Post post;
    Product product;

    public static _MainFragment newInstance(IArticle item) {
        HomeRecommendArticleFragment homeRecommendArticleFragment = new HomeRecommendArticleFragment();
        homeRecommendArticleFragment.article = item;
        return homeRecommendArticleFragment;
    }

    public static _MainFragment newInstance(Post item) {
        HomeRecommendArticleFragment homeRecommendArticleFragment = new HomeRecommendArticleFragment();
        // Only post is set and article stays null, so init takes its second branch and
        // onClickShare its post branch.
        homeRecommendArticleFragment.post = item;
        return homeRecommendArticleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_recommend_article_fragment, null);
        // Binding fills every annotated field, including the share icon's click handler, before
        // init reads them.
        ButterKnife.bind(this, view);
        contentView = (CustomWebView) view.findViewById(R.id.wvContent);
        // init runs inside onCreateView, so article or post must already be set by newInstance.
        // With neither set, only the image size, author icon and scroll listener are set up.
        init();
        return view;
    }

    protected void init() {
        // Records a screen view named "Article" each time the view is created.
        GAManager.sendScreenView(MyApplication.getInstance(), "Article");

        // Multiplying before the integer division keeps precision. A 1080-pixel screen gives 1080
        // * 628 / 1200 = 565, so the header keeps the 1200:628 shape.
        layoutHeight = AppUtil.screenWidth * EXPECTED_IMG_HEIGHT / EXPECTED_IMG_WIDTH;
        iv_image.getLayoutParams().height = layoutHeight;

        iv_author_icon.setImageResource(R.drawable.velrarex_hk_icon);

        if (article != null) {
            Glide.with(context).load(article.getImage()).into(iv_image);
            tv_title.setText(article.getTitle());
            tv_small_header.setText(article.getTitle());
            // The same HTML is shown twice: parsed into spans for the text view and passed raw to
            // the web view. The link movement method below makes the parsed links tappable.
            tv_content.setText(Html.fromHtml(article.getContent()));
            contentView.load(article.getContent(), null);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                // The start date becomes year, month and day strings joined with localized unit
                // strings. If parsing fails, the stack trace is printed and the date text keeps
                // whatever it had.
                Date date = dbDateFormat.parse(article.getStartDate());
                String year = TimeUtil.getYearFromDate(date);
                String month = TimeUtil.getMonthFromDateSingleChar(date);
                String day = TimeUtil.getDayFromDate(date);
                tv_date.setText(year + getString(R.string.date_util_unit_year) + month + getString(R.string.date_util_unit_month) + day + getString(R.string.date_util_unit_day_2));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (post != null) {
            Glide.with(context).load(post.getImage()).into(iv_image);
            tv_title.setText(post.getTitleTC());
            tv_small_header.setText(post.getTitleTC());
            tv_content.setText(Html.fromHtml(post.getContentTC()));
            contentView.load(post.getContentTC(), null);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                Date startDate = dbDateFormat.parse(post.getPostStartDate());
                // Both dates must parse for any date to appear, since one ParseException skips the
                // whole text update. The result is the start date, a tilde, then the end date in
                // the same form.
                Date endDate = dbDateFormat.parse(post.getPostEndDate());
                String startYear = TimeUtil.getYearFromDate(startDate);
                String endYear = TimeUtil.getYearFromDate(endDate);
                String startMonth = TimeUtil.getMonthFromDateSingleChar(startDate);
                String endMonth = TimeUtil.getMonthFromDateSingleChar(endDate);
                String startDay = TimeUtil.getDayFromDate(startDate);
                String endDay = TimeUtil.getDayFromDate(endDate);
                tv_date.setText(startYear + getString(R.string.date_util_unit_year) + startMonth + getString(R.string.date_util_unit_month) + startDay + getString(R.string.date_util_unit_day_2) +
                        "~" + endYear + getString(R.string.date_util_unit_year) + endMonth + getString(R.string.date_util_unit_month) + endDay + getString(R.string.date_util_unit_day_2));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        scrollView.smoothScrollTo(0, 0);
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Switches once the scroll passes the image bottom, less the back button's bottom,
                // less 40 pixels. With an iv_image bottom of 565 and a view_back bottom of 120 the
                // limit is 405, so a scrollY of 406 shows the compact header.
                if (scrollView.getScrollY() > (iv_image.getBottom() - view_back.getBottom()) - 40) {
                    tv_small_header.setVisibility(View.VISIBLE);
                    menu_shadow.setVisibility(View.VISIBLE);
                    view_back.setImageResource(R.drawable.ic_back_grey_36dp);
                    iv_share.setImageResource(R.drawable.share);
                    rl_menu.setBackgroundColor(Color.WHITE);
                    // Color 0 is fully transparent, so the shadow behind the menu disappears while
                    // the menu itself turns white.
                    bg_shadow.setBackgroundColor(0);
                } else {
                    tv_small_header.setVisibility(View.INVISIBLE);
                    menu_shadow.setVisibility(View.INVISIBLE);
                    view_back.setImageResource(R.drawable.ic_back_white_36dp);
                    iv_share.setImageResource(R.drawable.share_white);
                    // At or below the limit, the menu is transparent, the shadow drawable returns
                    // and the icons are white over the image.
                    rl_menu.setBackgroundColor(0);
                    bg_shadow.setBackgroundResource(R.drawable.news_main_shadow);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        // Moves the menu to the end of its parent's child order so it is drawn above its siblings.
        rl_menu.bringToFront();
    }

    /**
     * The share message takes two arguments; the first is always empty and the second is a link. A
     * CoverStory or Recommendation without a share URL, and a banner's article, fall back to the app
     * download link. A post uses its own share URL or alias.
     */
    @OnClick(R.id.iv_share)
    public void onClickShare() {
        // The branches fill the same message template either with getString and arguments or with
        // String.format on the plain string.
        String subject = getString(R.string.home_recommend_fragment_article_share_title);
        String messageContent;
        if (article instanceof CoverStory) {
            CoverStory coverStory = (CoverStory) article;
            if (coverStory.getShareUrlTC() == null) {
                messageContent = getString(R.string.home_recommend_fragment_article_share_message, "", AppUtil.DOWNLOAD_APP_LINK);
            } else {
                messageContent = String.format(getString(R.string.home_recommend_fragment_article_share_message), "", coverStory.getShareUrlTC());
            }
        } else if (article instanceof Recommendation) {
            Recommendation recommendation = (Recommendation) article;
            if (recommendation.getShareUrlTC() == null) {
                messageContent = getString(R.string.home_recommend_fragment_article_share_message, "", AppUtil.DOWNLOAD_APP_LINK);
            } else {
                messageContent = String.format(getString(R.string.home_recommend_fragment_article_share_message), "", recommendation.getShareUrlTC());
            }
        } else if (post == null) {
            // A banner's article has no share URL of its own.
            messageContent = getString(R.string.home_recommend_fragment_article_share_message, "", AppUtil.DOWNLOAD_APP_LINK);
        } else {
            if (post.getShareUrlTC() == null) {
                // With no share URL, the link is Share_LINK directly followed by the post's alias,
                // with no separator added here.
                messageContent = getString(R.string.home_recommend_fragment_article_share_message, "", AppUtil.Share_LINK + post.getAlias());
            } else {
                messageContent = String.format(getString(R.string.home_recommend_fragment_article_share_message), "", post.getShareUrlTC());
            }
        }
        // Hands the subject and message to the inherited shareIntent.
        shareIntent(subject, messageContent);
    }

    @Override
    public void onDestroyView() {
        // Detaches the scroll listener added in init before the superclass's own teardown runs.
        removeScrollChangedListener(scrollChangedListener);
        super.onDestroyView();
    }

    @Override
    protected boolean showMenu() {
        return true;
    }
}
