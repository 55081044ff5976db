/*
 * Builds a five-tab QR generator screen. 300 ms after onCreate, initViews gets one QRTypeFragment
 * per type (restored or new), puts them in a FragmentPagerAdapter on the ViewPager and binds the
 * AlphaTabsIndicator to it. The same adapter listens for page changes and shades the selected tab.
 * Back and share clicks come to onClick. The back key is first offered to each fragment's
 * showConfigPanel in page order, and a banner is requested on every resume.
 */
package com.landalia.towdemensioncodewithlogo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.core.ActivityGuard;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts five QRTypeFragment pages, indices 0 to 4, in a ViewPager. The share button reads the static
 * QRTypeFragment.savedImagePath, not state held by the visible page.
 */
public class FuctionQRcodeActivity extends BaseActivity {
    /**
     * Set in onCreate and used later by the delayed initViews work and by onClick.
     */
    private Activity activity;

    /**
     * All five stay null until the delayed initViews runs; onKeyDown copes with that through its
     * instanceof checks.
     */
    private QRTypeFragment firstFragment = null;
    private QRTypeFragment secondFragment = null;
    private QRTypeFragment thirdFragment = null;
    private QRTypeFragment fourthFragment = null;
    private QRTypeFragment fifthFragment = null;

    private LinearLayout backButton;
    private LinearLayout shareButton;


    private ViewPager viewPager;
    private AlphaTabsIndicator tabIndicator;

    private void initViews() {

        // These fields must be assigned before the PagerAdapter is built. Its constructor copies
        // them into its list, and a null field would become a null page. After a recreation the
        // pages the fragment manager restored are taken, as the pager shows those.
        firstFragment = page(0);
        secondFragment = page(1);
        thirdFragment = page(2);
        fourthFragment = page(3);
        fifthFragment = page(4);


        viewPager = findViewById(R.id.vp_container);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter doubles as the page-change listener, so registering it here is what drives
        // tab shading.
        viewPager.addOnPageChangeListener(pagerAdapter);
        // A limit of 5 pages on each side covers every other page from any position, so all five
        // fragments stay created and keep their views while swiping.
        viewPager.setOffscreenPageLimit(5);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        tabIndicator = findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(viewPager);

    }

    /** The page the fragment manager restored under the pager's tag for this type, or a new one. */
    private QRTypeFragment page(int type) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the container id, a colon
        // and the item id, which defaults to the position. For example, type 2 is found under the
        // tag ending in ":2".
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + type);
        return (QRTypeFragment) (restored != null ? restored : QRTypeFragment.newInstance(type));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_share:
                // This is whatever path QRTypeFragment stored last. A null or empty path shows the
                // no-image hint.
                String imagePath = QRTypeFragment.savedImagePath;
                // The shared path is only as current as the last write to the static field,
                // whichever page made it.
                if (!TextUtils.isEmpty(imagePath)) {
                    // When ActivityGuard reports the activity as blocked, nothing is shared.
                    if (ActivityGuard.isBlocked(activity)) return;
                    // The saved image serves as both the shared file and its thumbnail.
                    File shareFileDir =new File(imagePath);
                    File shareThumbFileDir =new File(imagePath);
                    String authority = getPackageName() + ".FileProvider";
                    // The listener's callbacks are all empty, so the outcome of a share is not
                    // acted on here.
                    ShareUtils.shareFile(activity,shareFileDir,shareThumbFileDir,authority, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    });
                } else {
                    Toast.makeText(activity, getString(R.string.no_image_hint), Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }
    
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuction_qrcode);

        activity = this;
        // The Handler is bound to the main looper, and initViews runs 300 ms later. Until then the
        // buttons have no listeners and every fragment field is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        },300);
    }
  

  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is intercepted; every other key event goes straight
        // to the superclass.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN))
        {
            // instanceof is false for null, which covers a back press before initViews. The first
            // fragment whose showConfigPanel returns true consumes the key and later ones are not
            // asked; if none does, default back handling runs.
            if((firstFragment instanceof QRTypeFragment)&&firstFragment.showConfigPanel()){
                return true;
            }
            if((secondFragment instanceof QRTypeFragment)&&secondFragment.showConfigPanel()){
                return true;
            }
            if((thirdFragment instanceof QRTypeFragment)&&thirdFragment.showConfigPanel()){
                return true;
            }
            if((fourthFragment instanceof QRTypeFragment)&&fourthFragment.showConfigPanel()){
                return true;
            }
            if((fifthFragment instanceof QRTypeFragment)&&fifthFragment.showConfigPanel()){
                return true;
            }

        }
        return super.onKeyDown( keyCode, event);
    }
    /*****
     * To show banner ad
     */

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showBanner(activity ,R.id.adView);
    }




    private class PagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Filled once in the constructor in order first to fifth, so position i holds the page for
         * type i and getCount is always 5.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(firstFragment);
            fragments.add(secondFragment);
            fragments.add(thirdFragment);
            fragments.add(fourthFragment);
            fragments.add(fifthFragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held instance instead of creating one. FragmentPagerAdapter calls this
            // only when no fragment with that position's tag is already attached.
            return fragments.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            Log.d("FuctionQRcodeActivity","onPageSelected: position is "+position);

            // For each child index of the indicator, the selected index gets #0F000000 (black at
            // alpha 0x0F, a faint tint) and all others white. With five tabs, selecting position 2
            // tints tab 2 and turns tabs 0, 1, 3 and 4 white.
            for(int i=0;i<tabIndicator.getChildCount();i++) {
                if(position==i){
                    tabIndicator.getTabView(position).setBackgroundColor(Color.parseColor("#0F000000"));
                }
                else{
                    tabIndicator.getTabView(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

            }
            

        }


        @Override
        public void onPageScrollStateChanged(int state) {}
    }
}
