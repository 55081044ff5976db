/*
 * Hosts three QrCodeSayFragment pages, created with arguments 1, 2 and 3, in a ViewPager whose
 * tabs come from a TabLayout. The pages are built once in onViewCreated. An inner
 * FragmentPagerAdapter on the child fragment manager serves them by position from the fragments
 * list.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landalia.towdemensioncodewithlogo.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class QrCodeTabFragment extends Fragment {

    private Activity activity;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private QrCodeSayFragment firstFragment;
    private QrCodeSayFragment secondFragment;
    private QrCodeSayFragment thirdFragment;
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode_tab, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        view.findViewById(R.id.iv_back);
        tabLayout = view.findViewById(R.id.tab_qr_image_style);
        viewPager = view.findViewById(R.id.vp_qr_image_style);

        // The pages differ only by the number passed to newInstance. Each page's position, and so
        // its tab, follows the order of the add calls below.
        firstFragment = (QrCodeSayFragment)QrCodeSayFragment.newInstance(1);

        secondFragment = (QrCodeSayFragment)QrCodeSayFragment.newInstance(2);
        thirdFragment = (QrCodeSayFragment)QrCodeSayFragment.newInstance(3);

        fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);

        // The child fragment manager makes the pages belong to this fragment. setupWithViewPager
        // creates one tab per page and takes its text from getPageTitle.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Hands out the prebuilt pages in list order and never creates new ones.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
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
        public CharSequence getPageTitle(int position) {
            // Titles follow list order: positions 0, 1 and 2 get the three string resources, and
            // any other position gets an empty title.
            String title = "";
            switch (position) {

                case 0:

                    title = activity.getString(R.string.str_love);

                    break;
                case 1:

                    title = activity.getString(R.string.str_praise);

                    break;
                case 2:

                    title = activity.getString(R.string.str_bless);

                    break;
            }

            return title;
        }

        /**
         * Leaving this empty skips the FragmentPagerAdapter step that detaches a page's fragment
         * when it moves out of range, so all three pages stay attached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            //do nothing
        }
    }
}
