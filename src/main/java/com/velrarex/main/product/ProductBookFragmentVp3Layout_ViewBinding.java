/*
 * Fills the nineteen bound fields of ProductBookFragmentVp3Layout from a root view, eleven as
 * TextView and eight as LinearLayout, and clears the same fields on unbind. The one-argument
 * constructor searches the layout itself, which works because the layout inflates its content into
 * itself. The binding holds the target until unbind, which nulls its own reference first and then
 * the fields, so a second unbind throws.
 */
package com.velrarex.main.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class ProductBookFragmentVp3Layout_ViewBinding implements Unbinder {
  private ProductBookFragmentVp3Layout target;

  /**
   * Delegates with the target serving as both the owner of the fields and the root to search.
   */
  public ProductBookFragmentVp3Layout_ViewBinding(ProductBookFragmentVp3Layout target) {
    this(target, target);
  }

  public ProductBookFragmentVp3Layout_ViewBinding(ProductBookFragmentVp3Layout target,
      View source) {
    // Stored before the lookups, so unbind later clears fields on this same object.
    this.target = target;

    // Each lookup throws if its ID is missing under source or the view is not of the given class,
    // and the quoted field name goes into the message. A throw partway leaves the fields assigned
    // so far in place.
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_press = Utils.findRequiredViewAsType(source, R.id.tv_press, "field 'tv_press'", TextView.class);
    target.tv_bookID = Utils.findRequiredViewAsType(source, R.id.tv_bookID, "field 'tv_bookID'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_brand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_level_memo = Utils.findRequiredViewAsType(source, R.id.tv_level_memo, "field 'tv_level_memo'", TextView.class);
    // These three caption views are the ones setProduct relabels for audio items and classify ID
    // 4.5.
    target.tv_publisher_title = Utils.findRequiredViewAsType(source, R.id.tv_publisher_title, "field 'tv_publisher_title'", TextView.class);
    target.tv_author_title = Utils.findRequiredViewAsType(source, R.id.tv_author_title, "field 'tv_author_title'", TextView.class);
    target.tv_brand_title = Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'tv_brand_title'", TextView.class);
    // The eight LinearLayout fields are the rows that setProduct shows or hides.
    target.layout_publisher_level = Utils.findRequiredViewAsType(source, R.id.layout_publisher_level, "field 'layout_publisher_level'", LinearLayout.class);
    target.layout_publisher_level_memo = Utils.findRequiredViewAsType(source, R.id.layout_publisher_level_memo, "field 'layout_publisher_level_memo'", LinearLayout.class);
    target.layout_author = Utils.findRequiredViewAsType(source, R.id.layout_author, "field 'layout_author'", LinearLayout.class);
    target.layout_publisher = Utils.findRequiredViewAsType(source, R.id.layout_publisher, "field 'layout_publisher'", LinearLayout.class);
    target.layout_publisher_date = Utils.findRequiredViewAsType(source, R.id.layout_publisher_date, "field 'layout_publisher_date'", LinearLayout.class);
    target.layout_brand = Utils.findRequiredViewAsType(source, R.id.layout_brand, "field 'layout_brand'", LinearLayout.class);
    target.layout_bookID = Utils.findRequiredViewAsType(source, R.id.layout_bookID, "field 'layout_bookID'", LinearLayout.class);
    target.layout_publisher_price = Utils.findRequiredViewAsType(source, R.id.layout_publisher_price, "field 'layout_publisher_price'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductBookFragmentVp3Layout target = this.target;
    // A repeated unbind fails here because the first call already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above rejects any later call.
    this.target = null;

    // Only this object's field references are nulled; the views themselves stay in the layout's
    // hierarchy.
    target.tv_author = null;
    target.tv_press = null;
    target.tv_bookID = null;
    target.tv_date = null;
    target.tv_brand = null;
    target.tv_price = null;
    target.tv_level = null;
    target.tv_level_memo = null;
    target.tv_publisher_title = null;
    target.tv_author_title = null;
    target.tv_brand_title = null;
    target.layout_publisher_level = null;
    target.layout_publisher_level_memo = null;
    target.layout_author = null;
    target.layout_publisher = null;
    target.layout_publisher_date = null;
    target.layout_brand = null;
    target.layout_bookID = null;
    target.layout_publisher_price = null;
  }
}
