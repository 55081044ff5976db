/*
 * Hosts the four main tabs in a ViewPager tied to an AlphaTabsIndicator, and runs start-up work
 * from onCreate. setupTabs creates the fragments and builds TabsPagerAdapter from them. It then
 * decides whether tab 3 shows a dot, shows a daily tip toast on phones or syncs user info on
 * tablets, and starts CounterService unless ActivityGuard blocks it. Two date strings stored
 * through TimeUtils drive the dot and the toast. The adapter, acting as page listener, clears the
 * dot and saves its date when tab 3 is selected.
 */
package com.landalia.towdemensioncodewithlogo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.AppUtils;
import com.landalia.plugincommonbase.utils.DeviceUtils;
import com.landalia.plugincommonbase.utils.StatusBarUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.service.CounterService;
import com.landalia.towdemensioncodewithlogo.e.HomeFragment;
import com.landalia.towdemensioncodewithlogo.fragment.JokeFragment;
import com.landalia.towdemensioncodewithlogo.fragment.MeFragment;
import com.landalia.towdemensioncodewithlogo.fragment.QrCodeTabFragment;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainTabsActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private Activity activity;
    private AlphaTabsIndicator tabsIndicator;
    private MeFragment galleryFragment;
    private JokeFragment mineFragment;
    private QrCodeTabFragment createFragment;
    private HomeFragment homeFragment;

    /**
     * Both getters return the saved date string. setupTabs tests it with TextUtils.isEmpty, so
     * null and empty both count as never shown.
     */
    private String getTipsShown() {
        return TimeUtils.getString(activity, "MainTabsActivity_TIPS_SP_KEY");
    }

    private String getSecondTipsShown() {
        return TimeUtils.getString(activity, "MainTabsActivity_TIPS_SP_KEY2");
    }

    private void setupTabs() {
        // The fragments must exist before TabsPagerAdapter is built, because its constructor
        // copies these fields into its list.
        homeFragment = new HomeFragment();
        createFragment = new QrCodeTabFragment();
        galleryFragment = new MeFragment();
        mineFragment = new JokeFragment();

        viewPager = findViewById(R.id.id_viewpager);
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsPagerAdapter);
        viewPager.addOnPageChangeListener(tabsPagerAdapter);
        // The limit of 4 covers all three pages besides the current one, so no tab is torn down
        // when swiping.
        viewPager.setOffscreenPageLimit(4);

        tabsIndicator = findViewById(R.id.id_alphaIndicator);
        tabsIndicator.setViewPager(viewPager);

        // The dot on tab 3 shows if the tab was never visited, or if it was last visited before
        // today. Visiting tab 3 saves today's date, so the dot stays off for the rest of that day.
        if(TextUtils.isEmpty(getTipsShown())){
            tabsIndicator.getTabView(3).showPoint();
        }
        else{
            String currentDate = TimeUtils.getCurrentDate();
            String showDate = getTipsShown();
            if(!TimeUtils.isSameDay(currentDate, showDate)){
                tabsIndicator.getTabView(3).showPoint();
            }
        }

        if(!DeviceUtils.isTablet(activity)){
            // On phones the tip toast shows on the first launch and then once a day: on a launch
            // whose saved date is not today. Each time it shows, today's date is saved again.
            // Tablets sync user info instead.
            if(TextUtils.isEmpty(getSecondTipsShown())){
                Toast.makeText(MainTabsActivity.this, String.format(getString(R.string.str_tips), "20"), Toast.LENGTH_SHORT).show();
                saveSecondTipsShown();
            }
            else{
                String currentDate = TimeUtils.getCurrentDate();
                String showDate = getSecondTipsShown();
                if(!TimeUtils.isSameDay(currentDate, showDate)){
                    Toast.makeText(MainTabsActivity.this, String.format(getString(R.string.str_tips), "20"), Toast.LENGTH_SHORT).show();
                    saveSecondTipsShown();
                }
            }
        }
        else{
            AccountManager.getInstance().syncUserInfo();
        }

        // ActivityGuard decides whether CounterService starts; when it blocks, nothing is started
        // here.
        if(!ActivityGuard.isBlocked(MainTabsActivity.this)){
            CounterService.getInstance().start(this, true);
        }


    }

    private void saveTipsShown() {
        TimeUtils.putString(activity, "MainTabsActivity_TIPS_SP_KEY", TimeUtils.getCurrentDate());
    }

    private void saveSecondTipsShown() {
        TimeUtils.putString(activity, "MainTabsActivity_TIPS_SP_KEY2", TimeUtils.getCurrentDate());
    }

    /**
     * The constructor fixes the page order: 0 HomeFragment, 1 QrCodeTabFragment, 2 JokeFragment
     * (mineFragment), 3 MeFragment (galleryFragment). onPageSelected and the tab 3 dot depend on
     * these indexes.
     */
    private class TabsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> fragments = new ArrayList<>();
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(homeFragment);
            fragments.add(createFragment);
            fragments.add(mineFragment);
            fragments.add(galleryFragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Pages 1 and 2 get the colored status bar only when the fragment there has the
            // expected type, and pages 0 and 3 get the light status bar. Selecting page 3 also
            // hides its dot and saves today's date, which setupTabs checks on the next launch.
            if (1 == i) {
                if (fragments.get(i) instanceof QrCodeTabFragment) {
                    StatusBarUtils.setStatusBarColor(activity);
                }
            } else if(2 == i){
                if (fragments.get(i) instanceof JokeFragment) {
                    StatusBarUtils.setStatusBarColor(activity);
                }
            }
            else {
                StatusBarUtils.setLightStatusBar(activity);
            }

            if(3 == i){
                tabsIndicator.getTabView(3).removeShow();
                saveTipsShown();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        // activity must be set before setupTabs, because the stored-date reads and the tablet
        // check use it.
        activity = this;

        setupTabs();
        AdManager.initAds(this);
        StatusBarUtils.initStatusBar(activity, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10,000 ms with lastBackPressTime 0 shows the toast and returns
        // false. A second press at 11,500 ms is within 2000 ms, so finish runs, and the event
        // still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(System.currentTimeMillis() - lastBackPressTime > 2000){
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(MainTabsActivity.this, getString(R.string.double_tap_to_exit), Toast.LENGTH_SHORT).show();
                return false;
            }
            else{
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
