/*
 * Hosts the buy and sell pages in a tabbed ViewPager and exposes two statics that other pages use.
 * The "more" icon is wired by BuyFragment to its category popup. The visible flag is read by
 * BuyFragment's timer from a background thread. The icon shows only while the buy tab is selected.
 */
package com.evvirio.stock.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;

public class StockTabFragment extends BaseFragment {
    /**
     * Static so BuyFragment can reach it through getMoreIcon. It is set in setupViews, so it is
     * null until this fragment's view is built.
     */
    private static ImageView moreIcon;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleText;
    /**
     * True between onStart and onStop and also set from the visibility hint; whichever call came
     * last decides the value.
     */
    public static boolean visible = false;

    public static ImageView getMoreIcon() {
        return moreIcon;
    }

    @Override
    protected void setupViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        titleText = (TextView) rootView.findViewById(R.id.title_tv);
        moreIcon = (ImageView) rootView.findViewById(R.id.iv_more);
    }

    @Override
    protected void loadData() {
        moreIcon.setVisibility(View.VISIBLE);
        titleText.setText("示例平台");
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both pages' views alive across tab switches, so BuyFragment's view
        // and its timer are not destroyed.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the buy page, which uses the icon for its filter; position 1 is
                // the sell page.
                switch (position) {
                    case 0:
                        moreIcon.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        moreIcon.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.main_frgm_stock, null);
        setupViews();
        loadData();
        return rootView;
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = {"买入", "卖出"};
        /**
         * One instance of each page is created with the adapter and returned on every getItem
         * call; any position other than 0 or 1 gives null.
         */
        private BuyFragment buyFragment = new BuyFragment();
        private SellFragment sellFragment = new SellFragment();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = buyFragment;
                    break;
                case 1:
                    fragment = sellFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
    }
}
