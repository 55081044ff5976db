// Stand-in for com.yinglan.alphatabs.AlphaTabView: one tab (android:text, android:drawableTop) that can carry a red dot.
package com.yinglan.alphatabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AlphaTabView extends TextView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showPoint;

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        dotPaint.setColor(Color.RED);
    }

    public void showPoint() {
        showPoint = true;
        invalidate();
    }

    public void removeShow() {
        showPoint = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPoint) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() * 0.7f, getPaddingTop() + radius * 2, radius, dotPaint);
        }
    }
}
