/*
 * Adds nothing to HomeFollowFragmentBookListLayout. Each constructor calls the matching superclass
 * constructor and then an empty init, and the context field is never assigned here.
 */
package com.velrarex.main.home.content.hot;

import android.content.Context;
import android.util.AttributeSet;

import com.velrarex.main.home.content.follow.HomeFollowFragmentBookListLayout;

public class HomeHotFragmentBookListLayout extends HomeFollowFragmentBookListLayout {
	Context context;

	public HomeHotFragmentBookListLayout(Context context) {
		super(context);
		init();
	}

	public HomeHotFragmentBookListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeHotFragmentBookListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
	}
}
