package com.velrarex.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.velrarex.common.model.api_object.member.ReservationLog;
import com.velrarex.hk.R;
import com.velrarex.lib.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts down to a reservation's end date (ReservationLog.endDate), once a second, and shows the
 * time left as text. Each tick reports through OnUpdatedListener how much of the pickup window
 * (start date to end date) has passed, in percent, and the end is reported once with
 * updateFinished(true). The timer stops on cancelTimer, at the end, or when the view leaves the
 * window.
 */
public class CountDownTimerLayout extends LinearLayout {

    private static final long TICK_MILLIS = 1000;

    private NotoSansTextView tv_time;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUpdatedListener onUpdatedListener;

    private long startMillis;
    private long endMillis;
    private boolean running;
    private boolean finished;
    private boolean endReportable;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (running) handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public CountDownTimerLayout(Context context) {
        super(context);
        init();
    }

    public CountDownTimerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTimerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tv_time = new NotoSansTextView(getContext());
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(tv_time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnUpdatedListener(OnUpdatedListener onUpdatedListener) {
        this.onUpdatedListener = onUpdatedListener;
        // A listener set after startTimer gets the current progress at once; the end is only
        // ever reported from a tick, so a caller that restarts the timer from updateFinished
        // does not recurse.
        if (onUpdatedListener != null && (running || finished)) {
            onUpdatedListener.updateProgress(getProgress());
        }
    }

    /**
     * Starts counting down to the reservation's end date, replacing any earlier countdown. The
     * window starts at its start date, else its create date, else now. An end date that cannot be
     * read, or one already past, shows as finished without reporting updateFinished(true).
     */
    public void startTimer(ReservationLog reservationLog) {
        cancelTimer();
        finished = false;
        long now = System.currentTimeMillis();
        Date end = parse(reservationLog != null ? reservationLog.getEndDate() : null, TimeUtil.SERVER_DATE_FORMAT);
        Date start = parse(reservationLog != null ? reservationLog.getStartDate() : null, TimeUtil.SERVER_DATE_FORMAT);
        if (start == null && reservationLog != null) {
            start = parse(reservationLog.getCreateDate(), new SimpleDateFormat("yyyyMMdd", Locale.US));
        }
        endMillis = end != null ? end.getTime() : now;
        startMillis = start != null ? start.getTime() : now;
        if (startMillis > endMillis) startMillis = Math.min(now, endMillis);

        // Only a countdown that still had time left reports its end. One that has already ended
        // just shows as finished.
        endReportable = endMillis > now;
        running = true;
        showTimeLeft();
        handler.post(tick);
    }

    public void cancelTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Percent of the window that has passed: 0 at the start date, 100 at the end date.
     */
    public int getProgress() {
        long total = endMillis - startMillis;
        if (total <= 0) return 100;
        long passed = System.currentTimeMillis() - startMillis;
        int progress = (int) (passed * 100 / total);
        return Math.max(0, Math.min(100, progress));
    }

    private void update() {
        boolean ended = !showTimeLeft();
        if (ended) {
            finished = true;
            running = false;
            handler.removeCallbacks(tick);
            boolean report = endReportable;
            endReportable = false;
            // The listener may restart the timer, so nothing is changed after it returns.
            if (onUpdatedListener != null) {
                onUpdatedListener.updateProgress(100);
                if (report) onUpdatedListener.updateFinished(true);
            }
            return;
        }
        if (onUpdatedListener != null) {
            onUpdatedListener.updateProgress(getProgress());
            onUpdatedListener.updateFinished(false);
        }
    }

    /**
     * Writes the time left, or the "ended" text.
     *
     * @return false once the end date has passed
     */
    private boolean showTimeLeft() {
        long left = endMillis - System.currentTimeMillis();
        if (left <= 0) {
            tv_time.setText(R.string.count_down_timer_layout_finished);
            return false;
        }
        long seconds = left / 1000;
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        tv_time.setText(getContext().getString(R.string.count_down_timer_layout_time_left,
                days, hours, minutes, secs));
        return true;
    }

    private static Date parse(String text, SimpleDateFormat format) {
        if (text == null || text.length() == 0) return null;
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks up again after a detach (e.g. a list row scrolled back in).
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public interface OnUpdatedListener {
        /**
         * Called on every tick while the countdown runs.
         *
         * @param finished true once, when a running countdown reaches the end date
         */
        void updateFinished(boolean finished);

        /**
         * @param progress percent of the pickup window that has passed, 0 to 100
         */
        void updateProgress(int progress);
    }
}
