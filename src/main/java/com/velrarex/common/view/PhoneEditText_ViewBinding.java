/*
 * ButterKnife binding for PhoneEditText: the constructor finds the area-code button, the input and
 * the info label in source, assigns them to the target's fields, and sends button clicks to
 * onClickAreaCode through a debouncing listener. unbind clears those fields and the click
 * listener, and throws if it is called a second time.
 */
package com.velrarex.common.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class PhoneEditText_ViewBinding implements Unbinder {
  private PhoneEditText target;

  private View btnAreaCodeView;

  public PhoneEditText_ViewBinding(PhoneEditText target) {
    // Searches the target's own view tree for the bound children.
    this(target, target);
  }

  public PhoneEditText_ViewBinding(final PhoneEditText target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_area_code, "field 'btn_area_code' and method 'onClickAreaCode'");
    target.btn_area_code = Utils.castView(view, R.id.btn_area_code, "field 'btn_area_code'", Button.class);
    btnAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAreaCode(clicked);
      }
    });
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", NotoSansEditText.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", NotoSansTextView.class);
  }

  @Override
  public void unbind() {
    PhoneEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_area_code = null;
    target.et_input = null;
    target.tv_info = null;

    btnAreaCodeView.setOnClickListener(null);
    btnAreaCodeView = null;
  }
}
