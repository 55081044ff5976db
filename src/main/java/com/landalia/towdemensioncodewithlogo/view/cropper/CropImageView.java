/*
 * Displays a bitmap fitted and centred, with a movable, resizable crop frame drawn over it and the
 * area outside the frame darkened. The frame is kept in view pixels and reset to a centred 80% of
 * the shown picture when the bitmap, size, aspect mode or visibility changes. On touch-down,
 * hitTest picks a corner or the inside, and each move then resizes or moves the frame.
 * getCropParams maps the frame back through the inverse image matrix into source-bitmap pixels,
 * which getCropBitmap cuts out.
 */
package com.landalia.towdemensioncodewithlogo.view.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture (fitted, centred) with a crop frame over it. The frame is moved by dragging it
 * and resized by dragging a corner; with a fixed aspect ratio it stays square. getCropParams and
 * getCropBitmap give the framed part of the source picture.
 */
public class CropImageView extends AppCompatImageView {

    /** The framed area in source-bitmap pixels, and the matrix the crop bitmap is cut with (identity: cut as is). */
    public static class CropParams {
        public final Rect rect;
        public final Matrix matrix;

        CropParams(Rect rect, Matrix matrix) {
            this.rect = rect;
            this.matrix = matrix;
        }
    }

    private static final float MIN_FRAME_DP = 48;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF frame = new RectF();
    private final RectF imageBounds = new RectF();
    /**
     * A touch must be within this distance (24dp in pixels) of both edges at a corner to grab that
     * corner.
     */
    private final float touchSlop;
    private boolean fixedAspectRatio;
    private boolean showSelectFrame = true;
    /**
     * Set on ACTION_DOWN from hitTest and cleared when the gesture ends; 0 means no drag is
     * active.
     */
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x88000000);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetFrame();
    }

    public void setShowSelectFrame(boolean show) {
        showSelectFrame = show;
        if (show) {
            resetFrame();
        }
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted rather than run now, because ImageView recomputes its image matrix after
        // onSizeChanged during layout. Computing the bounds here would use the old matrix.
        post(new Runnable() {
            @Override
            public void run() {
                resetFrame();
            }
        });
    }

    /** Where the picture shows, in view pixels. */
    private boolean updateImageBounds() {
        Drawable drawable = getDrawable();
        // With no drawable, or before layout, there is nothing to map, so the bounds are emptied
        // and resetFrame clears the frame.
        if (drawable == null || getWidth() == 0) {
            imageBounds.setEmpty();
            return false;
        }
        imageBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(imageBounds);
        // The image matrix maps drawable pixels into the content area only, so padding is added to
        // reach view pixels.
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        return true;
    }

    /** A centred frame over 80% of the picture (square when the ratio is fixed). */
    private void resetFrame() {
        if (!updateImageBounds()) {
            frame.setEmpty();
            return;
        }
        float w = imageBounds.width() * 0.8f;
        float h = imageBounds.height() * 0.8f;
        if (fixedAspectRatio) {
            // Example: a shown picture of 1000x600 gives 800x480, which a fixed ratio squares to
            // 480x480.
            w = h = Math.min(w, h);
        }
        frame.set(imageBounds.centerX() - w / 2, imageBounds.centerY() - h / 2,
                imageBounds.centerX() + w / 2, imageBounds.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showSelectFrame || frame.isEmpty()) {
            return;
        }
        Path shade = new Path();
        shade.addRect(imageBounds, Path.Direction.CW);
        // The opposite winding cuts the frame out of the picture rectangle under the default
        // non-zero fill, so only the area outside the frame is shaded.
        shade.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showSelectFrame || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame declines the gesture, so this view
                // receives no move events for it.
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                // Dragging inside moves the frame by the finger's delta; dragging a corner uses
                // the absolute position, so the corner follows the finger.
                if (dragMode == 5) {
                    moveFrame(x - lastX, y - lastY);
                } else if (dragMode != 0) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragMode = 0;
                return true;
        }
    }

    /** 1..4 for the corners (top-left, top-right, bottom-right, bottom-left), 5 inside, 0 outside. */
    private int hitTest(float x, float y) {
        boolean left = Math.abs(x - frame.left) < touchSlop;
        boolean right = Math.abs(x - frame.right) < touchSlop;
        boolean top = Math.abs(y - frame.top) < touchSlop;
        boolean bottom = Math.abs(y - frame.bottom) < touchSlop;
        // Corners are tested in this order, so in a frame narrower than twice the slop, a touch
        // near several corners takes the first match.
        if (left && top) return 1;
        if (right && top) return 2;
        if (right && bottom) return 3;
        if (left && bottom) return 4;
        return frame.contains(x, y) ? 5 : 0;
    }

    private void moveFrame(float dx, float dy) {
        // The delta is clamped to keep the frame inside the picture. Example: with frame.left 30
        // and imageBounds.left 10, a dx of -50 becomes -20.
        dx = Math.max(imageBounds.left - frame.left, Math.min(dx, imageBounds.right - frame.right));
        dy = Math.max(imageBounds.top - frame.top, Math.min(dy, imageBounds.bottom - frame.bottom));
        frame.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays. */
    private void resizeFrame(float x, float y) {
        float min = MIN_FRAME_DP * getResources().getDisplayMetrics().density;
        // The anchor is the corner opposite the dragged one; dragging 1 (top-left) anchors at the
        // right and bottom edges.
        float ax = dragMode == 1 || dragMode == 4 ? frame.right : frame.left;
        float ay = dragMode == 1 || dragMode == 2 ? frame.bottom : frame.top;
        // sx and sy are +1 when the frame extends right or down from the anchor, and -1 when it
        // extends left or up.
        float sx = ax == frame.left ? 1 : -1;
        float sy = ay == frame.top ? 1 : -1;
        // Size is first raised to at least min, even if the finger crossed the anchor, then capped
        // by the room left in the picture. Example: anchor (100,100) and finger (400,250) give w
        // 300 and h 150, and a fixed ratio makes both 150.
        float w = Math.max(min, sx * (x - ax));
        float h = Math.max(min, sy * (y - ay));
        float maxW = sx > 0 ? imageBounds.right - ax : ax - imageBounds.left;
        float maxH = sy > 0 ? imageBounds.bottom - ay : ay - imageBounds.top;
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        if (fixedAspectRatio) {
            w = h = Math.min(w, h);
        }
        frame.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h),
                Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
    }

    /** The framed part of source; before the view is laid out, a centred square of 80%. */
    public CropParams getCropParams(Bitmap source) {
        RectF r = new RectF();
        Drawable drawable = getDrawable();
        // Mapping needs a laid-out frame and a drawable with a size; otherwise a centred square of
        // 80% of the shorter side is used.
        if (!frame.isEmpty() && drawable != null && drawable.getIntrinsicWidth() > 0) {
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            r.set(frame);
            r.offset(-getPaddingLeft(), -getPaddingTop());
            inverse.mapRect(r);
            // The intrinsic size of the drawable may differ from the source size, so this ratio
            // converts drawable pixels to source pixels. Example: a source 2000 wide shown by a
            // drawable 1000 wide gives scaleX 2.
            float scaleX = source.getWidth() / (float) drawable.getIntrinsicWidth();
            float scaleY = source.getHeight() / (float) drawable.getIntrinsicHeight();
            r.set(r.left * scaleX, r.top * scaleY, r.right * scaleX, r.bottom * scaleY);
        } else {
            float side = Math.min(source.getWidth(), source.getHeight()) * 0.8f;
            r.set((source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                    (source.getWidth() + side) / 2, (source.getHeight() + side) / 2);
        }
        // Rounded and clamped to the bitmap; a rect that is empty after clamping falls back to the
        // whole source.
        Rect rect = new Rect(Math.max(0, Math.round(r.left)), Math.max(0, Math.round(r.top)),
                Math.min(source.getWidth(), Math.round(r.right)), Math.min(source.getHeight(), Math.round(r.bottom)));
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, source.getWidth(), source.getHeight());
        }
        // The identity matrix means the cut is taken without scaling or rotation.
        return new CropParams(rect, new Matrix());
    }

    public Bitmap getCropBitmap(Bitmap source) {
        CropParams params = getCropParams(source);
        Rect rect = params.rect;
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height(), params.matrix, true);
    }
}
