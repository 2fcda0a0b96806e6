// Stand-in for the unserved CardStackView library: this app only declares a field of this type.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardStackView extends FrameLayout {
    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
