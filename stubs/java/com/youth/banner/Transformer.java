// Stand-in for com.youth.banner.Transformer: DepthPage is the depth page change animation.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // The leaving page stays; the coming page fades and grows in from behind it.
            boolean coming = position > 0 && position < 1;
            float scale = coming ? 0.75f + 0.25f * (1 - position) : 1;
            page.setAlpha(position <= -1 || position >= 1 ? 0 : coming ? 1 - position : 1);
            page.setTranslationX(coming ? page.getWidth() * -position : 0);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
