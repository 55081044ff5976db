/*
 * Builds a 48dp title bar entirely in code, with a back icon at the start, a single-line title in
 * the centre and a text at the end, all stacked in one FrameLayout. The title and end texts come
 * from the android:text and android:hint XML attributes. Taps on the three views go to this view's
 * onClick, which maps each view to one OnTitleBarListener method.
 */
package com.landalia.pluginmain.commonui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.pluginmain.R;

/**
 * Title bar with a back icon on the left, the title (android:text) in the middle and a right text
 * (android:hint), reporting taps to its OnTitleBarListener.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    public interface OnTitleBarListener {
        void onLeftClick(View v);

        void onTitleClick(View v);

        void onRightClick(View v);
    }

    private final ImageView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp turned into pixels sets the bar height and the icon's square size. The quarter of
        // it used as padding is 24 px at density 2 (96 px bar).
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        int pad = height / 4;
        setMinimumHeight(height);
        leftView = new ImageView(context);
        leftView.setId(R.id.bar_id_left_view);
        leftView.setImageResource(R.drawable.base_ic_back);
        leftView.setPadding(pad, pad, pad, pad);
        leftView.setContentDescription(context.getString(R.string.base_title_back));
        // The back icon takes a square height by height cell, so the padding shrinks the drawn
        // icon rather than the touch area.
        addView(leftView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setId(R.id.bar_id_title_view);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightView = new TextView(context);
        rightView.setId(R.id.bar_id_right_view);
        rightView.setPadding(pad, pad, pad, pad);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        // Results come back in the order of this array, so index 0 is android:text (title) and
        // index 1 is android:hint (end text). An attribute missing from XML gives null, which
        // leaves that view empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        titleView.setText(a.getText(0));
        rightView.setText(a.getText(1));
        // The TypedArray must be recycled once read and must not be used after this.
        a.recycle();
        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Before a listener is set, or after it is set to null, taps on all three views are
        // ignored.
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.onLeftClick(v);
        } else if (v == titleView) {
            listener.onTitleClick(v);
        } else {
            listener.onRightClick(v);
        }
    }
}
