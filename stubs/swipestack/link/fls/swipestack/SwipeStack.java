// Stand-in for the unserved SwipeStack library (this app's variant with swipeToPosition, onClick
// and onLongClick): only what this app calls, written from its callers.
package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A pile of cards made by an Adapter, the current position's card on top and the next two
 * beneath it. The top card is dragged sideways and flies off when let go far enough (or goes
 * back); a tap or long press on it is reported. Listeners hear of a swiped card before the stack
 * moves on, so getCurrentPosition() still names that card while they run.
 */
public class SwipeStack extends FrameLayout {
    private static final int VISIBLE_CARDS = 3;
    private static final long ANIMATION_MS = 250;

    private Adapter adapter;
    private SwipeStackListener listener;
    private SwipeProgressListener progressListener;
    private int currentPosition;
    private View topView;
    private boolean swiping;
    private boolean dragging;
    private float downX, downY;
    private final int touchSlop;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && currentPosition > adapter.getCount()) {
                currentPosition = adapter.getCount();
            }
            rebuild();
        }

        @Override
        public void onInvalidated() {
            currentPosition = 0;
            rebuild();
        }
    };

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null && !swiping && currentPosition < count()) {
                    listener.onClick(currentPosition);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null && !swiping && !dragging && currentPosition < count()) {
                    listener.onLongClick(adapter.getItemId(currentPosition), currentPosition);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        currentPosition = 0;
        rebuild();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeProgressListener(SwipeProgressListener listener) {
        this.progressListener = listener;
    }

    /** The adapter position of the card on top. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Back to the first card. */
    public void resetStack() {
        swipeToPosition(0);
    }

    /** Puts the card at this adapter position on top, with the ones after it beneath. */
    public void swipeToPosition(int position) {
        if (position < 0) return;
        if (topView != null) topView.animate().cancel();
        swiping = false;
        currentPosition = Math.min(position, count());
        rebuild();
    }

    public void swipeTopViewToLeft() {
        swipeTopView(false);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void rebuild() {
        removeAllViews();
        topView = null;
        int end = Math.min(count(), currentPosition + VISIBLE_CARDS);
        // Added from the deepest card up, so the current card is drawn last, on top.
        for (int position = end - 1; position >= currentPosition; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - currentPosition;
            float scale = 1f - 0.05f * depth;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(depth * 12 * getResources().getDisplayMetrics().density);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            topView = card;
        }
    }

    private void swipeTopView(final boolean toRight) {
        if (topView == null || swiping) return;
        swiping = true;
        final int position = currentPosition;
        float distance = getWidth() + topView.getWidth();
        topView.animate()
                .translationX(toRight ? distance : -distance)
                .rotation(toRight ? 15f : -15f)
                .setDuration(ANIMATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finishSwipe(position, toRight);
                    }
                })
                .start();
    }

    private void finishSwipe(int position, boolean toRight) {
        if (!swiping || position != currentPosition) return;
        if (listener != null) {
            if (toRight) {
                listener.onViewSwipedToRight(position);
            } else {
                listener.onViewSwipedToLeft(position);
            }
        }
        // A listener may have moved the stack itself (swipeToPosition / resetStack).
        if (!swiping || position != currentPosition) return;
        swiping = false;
        currentPosition = position + 1;
        rebuild();
        if (currentPosition >= count() && listener != null) listener.onStackEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return topView != null && !swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topView == null || swiping) return false;
        gestures.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.hypot(dx, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (progressListener != null) progressListener.onSwipeStart(currentPosition);
                }
                if (dragging) {
                    topView.setTranslationX(dx);
                    topView.setTranslationY(ev.getY() - downY);
                    topView.setRotation(15f * dx / Math.max(1, getWidth()));
                    if (progressListener != null) {
                        progressListener.onSwipeProgress(currentPosition,
                                Math.max(-1f, Math.min(1f, dx / Math.max(1, getWidth()))));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = topView.getTranslationX();
                    if (progressListener != null) progressListener.onSwipeEnd(currentPosition);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > getWidth() / 3f) {
                        swipeTopView(moved > 0);
                    } else {
                        topView.animate().translationX(0f).translationY(0f).rotation(0f)
                                .setDuration(ANIMATION_MS).start();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();

        /** The top card was tapped. */
        void onClick(int position);

        /** The top card was long-pressed; id is the adapter's item id. */
        void onLongClick(long id, int position);
    }

    public interface SwipeProgressListener {
        void onSwipeStart(int position);

        /** progress: -1 (fully left) .. 1 (fully right) */
        void onSwipeProgress(int position, float progress);

        void onSwipeEnd(int position);
    }
}
