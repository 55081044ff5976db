// Stand-in for com.yinglan.alphatabs.AlphaTabsIndicator: its AlphaTabView children as tabs of a ViewPager.
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class AlphaTabsIndicator extends LinearLayout {

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A tap on a tab opens its page; while paging, the two tabs involved fade into each other. */
    public void setViewPager(final ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (offset > 0 && position + 1 < getChildCount()) {
                    getChildAt(position).setAlpha(1 - offset / 2);
                    getChildAt(position + 1).setAlpha(0.5f + offset / 2);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    public AlphaTabView getTabView(int position) {
        return (AlphaTabView) getChildAt(position);
    }
}
