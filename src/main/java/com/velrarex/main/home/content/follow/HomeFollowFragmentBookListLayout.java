/*
 * A custom LinearLayout that inflates a title, a more link and a RecyclerView, and holds a list of
 * book lists behind a pager adapter that builds one page per entry. updateList replaces the list
 * and notifies the adapter, which reads the layout's field on each call. Tapping a page passes its
 * entry to the listener, and tapping the more text calls OnMoreClick.
 */
package com.velrarex.main.home.content.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.ProductBookList;
import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragmentBookListLayout extends LinearLayout {

  Context context;

  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.tv_more)
  TextView tv_more;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  protected Adapter adapter;

  protected List<ProductBookList> list = new ArrayList();

  Listener listener;

  public HomeFollowFragmentBookListLayout(Context context) {
    super(context);
    init();
  }

  public HomeFollowFragmentBookListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HomeFollowFragmentBookListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    context = getContext();
    LayoutInflater.from(getContext()).inflate(R.layout.product_viewpager_more_layout, this);
    // Binding must follow inflation, since the BindView fields are looked up among the views just
    // added; until then they are null.
    ButterKnife.bind(this);

    tv_title.setText(R.string.home_follow_fragment_book_list_layout_title);

    adapter = new Adapter();

    tv_more.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is checked when the tap happens, so a click before setListener is ignored
        // rather than failing.
        if(listener != null) listener.OnMoreClick();
      }
    });
  }

  /**
   * The given list is stored as is, not copied; the adapter sees later changes to it.
   */
  public void updateList(final List<ProductBookList> data) {
    this.list = data;
    adapter.notifyDataSetChanged();
  }

  public void setListener(final Listener listener) {
    this.listener = listener;
  }

  class Adapter extends DefaultPagerAdapter<ProductBookList> {

    @Override
    public List<ProductBookList> getList() {
      return HomeFollowFragmentBookListLayout.this.list;
    }

    /**
     * Each page is inflated fresh and added to the container here. The same view is returned as
     * the object that identifies the page.
     */
    @Override
    public Object getView(final ViewGroup container, final int i, final ProductBookList data) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.home_follow_fragment_book_list_layout_item, null);

      RoundedSquareFourImageView layout_thumbnail = itemView.findViewById(R.id.layout_thumbnail);
      TextView tv_name = itemView.findViewById(R.id.tv_name);
      TextView tv_author = itemView.findViewById(R.id.tv_author);

      Glide.with(context).load("https://animalsafari.com/MO/wp-content/uploads/2016/03/wild-animal-safar-drive-thru-animal-park-tiger.jpg")
        .into(layout_thumbnail.getIV1());

      Glide.with(context).load("https://cdn2.ettoday.net/images/854/d854689.jpg")
        .into(layout_thumbnail.getIV2());

      Glide.with(context).load("http://animals.sandiegozoo.org/sites/default/files/2016-08/category-thumbnail-mammals_0.jpg")
        .into(layout_thumbnail.getIV3());

      Glide.with(context).load("https://static.independent.co.uk/s3fs-public/styles/article_small/public/thumbnails/image/2016/10/15/10/kitten.jpg")
        .into(layout_thumbnail.getIV4());

      tv_name.setText("人物傳記");
      tv_author.setText("王小明");
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tapped entry is the data captured for this page, not looked up again by position.
          if(listener != null) listener.OnItemClick(data);
        }
      });

      container.addView(itemView);
      return itemView;
    }

    /**
     * Each page takes 0.4 of the pager's width, so 1 / 0.4 = 2.5 pages are visible at once.
     */
    @Override
    public float getPageWidth(final int position) {
      return 0.4f;
    }
  }

  public interface Listener {
    void OnItemClick(ProductBookList data);
    void OnMoreClick();
  }
}
