// Stand-in for the unserved SwipeRevealLayout library: only what this app calls, written from its callers.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per item id, whether its SwipeRevealLayout was open, so a recycled row shows the
 * state of the item it is bound to.
 */
public class ViewBinderHelper {
    private final Map<String, Boolean> openById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new HashMap<>();

    public void bind(SwipeRevealLayout layout, final String id) {
        idByLayout.put(layout, id);
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout l, boolean open) {
                String current = idByLayout.get(l);
                if (current != null) openById.put(current, open);
            }
        });
        Boolean open = openById.get(id);
        layout.setOpen(open != null && open, false);
    }
}
