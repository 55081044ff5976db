/*
 * Draws a circular countdown: a volume-sized halo, a grey track ring, a coloured arc for the time
 * left and the whole seconds left in the centre. startCountDown stamps the start time and starts a
 * 100 ms main-thread tick that redraws until countdownTime has passed, then reports
 * onCountDownFinish once. stopCountDown, also run on detach, ends the loop silently. Elapsed time
 * counts only while counting, so a stopped view always draws the full length.
 */
package com.landalia.pluginmain.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring of the voice screen: the ring empties as the time runs out, the remaining seconds
 * show in the middle and a halo follows the volume. Model 1 is recording (red), 2 is playing (green).
 */
public class RecordView extends View {

    public interface OnCountDownListener {
        void onCountDownFinish();
    }

    public static final int MODEL_RECORD = 1;
    public static final int MODEL_PLAY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds, 60 unless setCountdownTime changes it.
     */
    private int countdownTime = 60;
    private int model = MODEL_RECORD;
    private int volume;
    /**
     * Taken from uptimeMillis, the same clock elapsedMillis reads, so time spent in deep sleep is
     * not counted.
     */
    private long startTime;
    private boolean counting;
    private OnCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            // Checked before each redraw. The last pass clears counting first, so the final frame
            // shows an empty ring and 0s, and then the listener runs once.
            if (elapsedMillis() >= countdownTime * 1000L) {
                counting = false;
                invalidate();
                if (listener != null) {
                    listener.onCountDownFinish();
                }
                return;
            }
            invalidate();
            // Reschedules itself, so about ten redraws a second while counting.
            handler.postDelayed(this, 100);
        }
    };

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seconds left from now: before a countdown, its length; during one, the time it still runs. */
    public void setCountdownTime(int seconds) {
        // Negative values become 0. With a zero length the next tick finishes at once, and onDraw
        // shows an empty ring and 0s.
        countdownTime = Math.max(seconds, 0);
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setModel(int model) {
        this.model = model;
        invalidate();
    }

    /** 0..99, drives the halo. */
    public void setVolume(int volume) {
        // Clamped so the alpha and the halo size in onDraw stay in range. For example, 150 acts as
        // 99.
        this.volume = Math.max(0, Math.min(volume, 99));
        invalidate();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Removing any pending tick first keeps a single loop, so calling this twice restarts the
        // countdown rather than doubling the redraw rate.
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        counting = true;
        handler.post(tick);
    }

    /** Stops without telling the listener. */
    public void stopCountDown() {
        counting = false;
        // The volume is reset so the halo falls back to its smallest size on the redraw below.
        volume = 0;
        handler.removeCallbacks(tick);
        invalidate();
    }

    private long elapsedMillis() {
        // 0 when not counting, so a stopped view draws a full ring and the full seconds again.
        return counting ? SystemClock.uptimeMillis() - startTime : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick loop when the view leaves the window. It does not fire onCountDownFinish.
        stopCountDown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller padded side so the circle fits in both directions.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = size / 20f;
        // Leaves room for the stroke. For example, a 200 px side gives a 10 px stroke and a radius
        // of 80.
        float radius = size / 2f - stroke * 2;
        int color = model == MODEL_PLAY ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0xE5, 0x39, 0x35);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The alpha runs from 40 to 139 as the volume goes 0..99, so the halo darkens as it grows.
        paint.setAlpha(40 + volume);
        // The halo radius runs from 0.6 to 1.0 times the ring radius. For example, volume 0 on
        // radius 80 gives 48.
        canvas.drawCircle(cx, cy, radius * (0.6f + 0.4f * volume / 99f), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        long total = countdownTime * 1000L;
        // Fraction of time left, with elapsed capped at total. For example, 60 s with 15 000 ms
        // gone gives 0.75, a 270° arc. A zero total gives no arc.
        float left = total == 0 ? 0 : 1f - Math.min(elapsedMillis(), total) / (float) total;
        paint.setColor(color);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 starts the arc at the top, and it sweeps clockwise.
        canvas.drawArc(ring, -90, 360 * left, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2);
        // Rounds up, so 59.1 s left reads 60s and 0s appears only once the time has fully run out.
        long seconds = (long) Math.ceil((total - Math.min(elapsedMillis(), total)) / 1000.0);
        // Shifts the baseline by half the ascent plus descent so the text centres vertically on
        // cy.
        canvas.drawText(seconds + "s", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
