/*
 * Builds a three-tab discover screen. After the layout is inflated, onViewCreated creates three
 * QrCodeSayFragment pages from newInstance with arguments 1, 2 and 3 and stores them in a list. It
 * binds that list to the ViewPager through an inner FragmentPagerAdapter, and the TabLayout then
 * takes its tabs and titles from the pager. The adapter reads both the fragments list and the
 * activity field, so onViewCreated sets both before attaching it.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import android.app.Activity;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.towdemensioncodewithlogo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面
 * android:id="@+id/fake_status_bar"
 * android:id="@+id/tab_layout"
 * android:id="@+id/view_pager"
 */

public class DiscoverFragment extends Fragment {

    /**
     * Captured in onViewCreated; getPageTitle needs it to resolve the tab title strings.
     */
    private Activity activity;

    private View fakeStatusBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Ordered page list: index i is pager position i, so this order fixes which tab shows which
     * page.
     */
    private List<Fragment> fragments;
    private QrCodeSayFragment firstFragment,secondFragment,thirdFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_discover, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        fakeStatusBar = view.findViewById(R.id.fake_status_bar);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        firstFragment = (QrCodeSayFragment) QrCodeSayFragment.newInstance(1);
        secondFragment = (QrCodeSayFragment) QrCodeSayFragment.newInstance(2);
        thirdFragment = (QrCodeSayFragment) QrCodeSayFragment.newInstance(3);
        fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // Called after setAdapter, so the tabs are built from the adapter's three pages and their
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Serves pages straight from the fragments list; the count is the list size, three here.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Positions 0 to 2 map to the three title string resources; any other position returns
            // the empty string.
            switch (position){
                case 0:
                    title = activity.getString(R.string.tabs_discover_title_ma_shang_shuo);
                    break;
                case 1:
                    title =  activity.getString(R.string.tabs_discover_title_ma_er_ci_yuan);
                    break;
                case 2:
                    title =  activity.getString(R.string.tabs_discover_title_ma_doutu);
                    break;
            }
            return title;
        }
        /**
         * The empty override skips the base adapter's default removal, so a page that leaves the
         * pager's kept range is not detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
    
}
