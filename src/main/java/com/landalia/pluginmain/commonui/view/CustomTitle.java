/*
 * Inflates base_custom_title into this FrameLayout and keeps references to its six parts. It gives
 * the bar a primary-colour background only when XML set none, and a 48dp minimum height. It reads
 * android:text as the title and wires the left button to the hosting Activity's Back until a
 * caller replaces that listener. The setters then change texts, visibility and click handlers of
 * the left and right parts.
 */
package com.landalia.pluginmain.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.landalia.pluginmain.R;

/**
 * Title bar: a back button on the left, the title in the middle and an optional action button on
 * the right (hidden until setRightBtnVisible). The title can be given as android:text. Until a
 * listener is set, the left button acts as Back.
 */
public class CustomTitle extends FrameLayout {

    private final View leftBtn;
    private final TextView leftTxt;
    private final TextView titleTxt;
    private final View rightBtn;
    private final ImageView rightImg;
    private final TextView rightTxt;

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the inflated views to this layout is what lets the findViewById calls below
        // find them. They throw nothing when missing, but the later calls would hit null.
        LayoutInflater.from(context).inflate(R.layout.base_custom_title, this, true);
        // A background set in XML takes priority, and the primary colour is only a fallback.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));
        leftBtn = findViewById(R.id.left_btn);
        leftTxt = findViewById(R.id.left_txt);
        titleTxt = findViewById(R.id.title_txt);
        rightBtn = findViewById(R.id.right_btn);
        rightImg = findViewById(R.id.right_img);
        rightTxt = findViewById(R.id.right_txt);
        // A missing android:text gives null, which leaves the title empty until setTitleText.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTxt.setText(a.getText(0));
        a.recycle();
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default action works only when the view's context is itself an Activity.
                // With a wrapped context a tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleTxt.setText(title);
    }

    /**
     * This also makes the left text visible, so even an empty string turns it on.
     */
    public void setLeftBtnText(String text) {
        leftTxt.setText(text);
        leftTxt.setVisibility(VISIBLE);
    }

    public void setLeftBtnVisible(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    /**
     * This replaces the default Back action rather than adding to it.
     */
    public void setLeftBtnOnClickListener(OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setRightBtnVisible(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    /**
     * This shows the text view only and leaves rightBtn's own visibility unchanged, so
     * setRightBtnVisible is still needed for the button to appear.
     */
    public void setRightBtnText(String text) {
        rightTxt.setText(text);
        rightTxt.setVisibility(VISIBLE);
    }

    public void setRightBtnImgVisible(int visibility) {
        rightImg.setVisibility(visibility);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }
}
