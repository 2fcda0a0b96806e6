/*
 * A custom LinearLayout that inflates a titled grid of followed books and renders whatever list
 * updateList last supplied. Its adapter reads the layout's list field on each call, so replacing
 * the field and notifying the adapter is all a refresh takes. Tapping a cell hands that cell's
 * item to the listener, if one is set.
 */
package com.velrarex.main.home.content.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragmentBookLayout extends LinearLayout{

  Context context;

  protected NotoSansTextView tv_title;
  protected GridView gridview;
  protected Adapter adapter;

  protected List<ProductApiObject> list = new ArrayList();

  Listener listener;

  public HomeFollowFragmentBookLayout(Context context) {
    super(context);
    init();
  }

  public HomeFollowFragmentBookLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HomeFollowFragmentBookLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * All three constructors share this method, so the title and grid exist before any caller can
   * reach updateList. The layout is inflated with this view as its root, so the children attach
   * directly.
   */
  private void init() {
    context = getContext();
    LayoutInflater.from(getContext()).inflate(R.layout.home_follow_fragment_book_layout, this);

    tv_title = (NotoSansTextView)findViewById(R.id.tv_title);
    gridview = findViewById(R.id.gridview);

    tv_title.setText(R.string.home_follow_fragment_book_layout_title);

    adapter = new Adapter();
    gridview.setAdapter(adapter);
  }

  /**
   * The caller's list is kept as given, not copied. A null list throws at size(), and an empty
   * list hides the grid entirely.
   */
  public void updateList(final List<ProductApiObject> data) {
    this.list = data;
    if(list.size() == 0){
      gridview.setVisibility(GONE);
    }else{
      gridview.setVisibility(VISIBLE);
    }
    adapter.notifyDataSetChanged();
  }

  public void setListener(final Listener listener) {
    this.listener = listener;
  }

  class Adapter extends DefaultBaseAdapter<ProductApiObject> {

    @Override
    public List<ProductApiObject> getList() {
      // Reading the outer field on every call is what lets updateList simply reassign it.
      return HomeFollowFragmentBookLayout.this.list;
    }

    @Override
    public View getView(int i, View modelview, ViewGroup viewGroup, final ProductApiObject data) {
      // A new cell is inflated on every call; the view handed in for reuse is replaced.
      modelview = LayoutInflater.from(context).inflate(R.layout.home_follow_fragment_book_layout_item, null);

      RoundedSquareImageView iv_thumbnail = modelview.findViewById(R.id.iv_thumbnail);
      TextView tv_name = modelview.findViewById(R.id.tv_name);
      ImageView iv_author_icon = modelview.findViewById(R.id.iv_author_icon);
      TextView tv_author = modelview.findViewById(R.id.tv_author);

      iv_thumbnail.setRadiusDP(5);
      // A null or empty image url falls back to the no_pic drawable, so every cell shows some
      // thumbnail.
      if (data.getProd_ImageUrl() != null && data.getProd_ImageUrl().length() > 0) {
        Glide.with(context).load(data.getProd_ImageUrl())
          .into(iv_thumbnail);
      } else {
        Glide.with(context).load(R.drawable.no_pic)
          .into(iv_thumbnail);
      }

      tv_name.setText(data.getProd_Name());
      iv_author_icon.setImageResource(R.drawable.user_male);
      tv_author.setText(data.getAuthor());

      modelview.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is read at click time, so a listener set after the grid is filled still
          // receives the taps.
          if(listener != null) listener.OnItemClick(data);
        }
      });

      return modelview;
    }
  }

  public interface Listener {
    void OnItemClick(ProductApiObject data);
    void OnMoreClick();
  }
}
