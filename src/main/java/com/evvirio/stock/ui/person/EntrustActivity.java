/*
 * Hosts four tabs of entrust records in a ViewPager tied to a TabLayout. Each tab is an
 * EntrustFragment built once inside the pager adapter and given a "data" argument. The first tab's
 * value joins the three single values of the other tabs with commas. loadData installs the adapter
 * before setupWithViewPager, so the TabLayout can read the tab count and titles from it.
 */
package com.evvirio.stock.ui.person;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.ui.person.fragment.EntrustFragment;

public class EntrustActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView backImage;

    @Override
    protected void setupViews() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleView = (TextView) findViewById(R.id.title_tv);
        backImage = (ImageView) findViewById(R.id.back_img);

        backImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        titleView.setText("当日委托/撤单");
        viewPager.setAdapter(new EntrustPagerAdapter(getSupportFragmentManager()));
        // With four pages the farthest page is three away, so a limit of 4 keeps every fragment
        // alive when tabs are switched.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Holds one fragment per tab for its whole life. getItem hands back these instances, and
     * FragmentPagerAdapter calls it only for a page whose fragment is not already in the
     * FragmentManager.
     */
    private class EntrustPagerAdapter extends FragmentPagerAdapter {

        /**
         * Order must match getItem's switch: index 0 is the combined tab, and 1 to 3 are the
         * single ones.
         */
        private String[] titles = {"全部", "已申报", "已成交", "已撤单"};

        private EntrustFragment allFragment = new EntrustFragment();
        private EntrustFragment reportedFragment = new EntrustFragment();
        private EntrustFragment dealtFragment = new EntrustFragment();
        private EntrustFragment cancelledFragment = new EntrustFragment();

        public EntrustPagerAdapter(FragmentManager fm) {
            super(fm);

            // Arguments are set in the constructor, before any fragment is added, because
            // setArguments throws once a fragment's state has been saved.
            Bundle allBundle = new Bundle();
            allBundle.putString("data", "2,6,8");
            allFragment.setArguments(allBundle);

            Bundle reportedBundle = new Bundle();
            reportedBundle.putString("data", "2");
            reportedFragment.setArguments(reportedBundle);

            Bundle dealtBundle = new Bundle();
            dealtBundle.putString("data", "6");
            dealtFragment.setArguments(dealtBundle);

            Bundle cancelledBundle = new Bundle();
            cancelledBundle.putString("data", "8");
            cancelledFragment.setArguments(cancelledBundle);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 would return null, but getCount keeps the pager within the
            // titles array.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = allFragment;
                    break;
                case 1:
                    fragment = reportedFragment;
                    break;
                case 2:
                    fragment = dealtFragment;
                    break;
                case 3:
                    fragment = cancelledFragment;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_entrust);
        setupViews();
        loadData();
    }
}
