/*
 * Shows the user's assets as two tabs, FundFragment and MyStockFragment, in a ViewPager linked to
 * a TabLayout. Both fragments are created once by the pager adapter and served by getItem.
 * loadData installs that adapter before setupWithViewPager, so the tabs take their count and
 * titles from it.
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
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.ui.person.fragment.FundFragment;
import com.evvirio.stock.ui.person.fragment.MyStockFragment;

public class PersonAssetsActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView backImage;

    @Override
    protected void setupViews() {
        tabLayout = (TabLayout) findViewById(R.id.assets_tablayout);
        viewPager = (ViewPager) findViewById(R.id.assets_viewpager);
        titleView = (TextView) findViewById(R.id.title_tv);
        backImage = (ImageView) findViewById(R.id.back_img);
        backImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        titleView.setText("我的资产");
        viewPager.setAdapter(new PersonAssetsPagerAdapter(getSupportFragmentManager()));
        // A limit of 2 is more than the one other page, so both fragments stay alive when tabs are
        // switched.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class PersonAssetsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Index order must match getItem: 0 is FundFragment and 1 is MyStockFragment.
         */
        private String[] titles = {"账户金额", "我的持仓"};

        private FundFragment accountFragment = new FundFragment();
        private MyStockFragment holdingFragment = new MyStockFragment();

        public PersonAssetsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Typed as BaseFragment, so both fragment classes must extend it. A position other
            // than 0 or 1 would return null, which getCount prevents.
            BaseFragment fragment = null;

            switch (position) {
                case 0:
                    fragment = accountFragment;
                    break;
                case 1:
                    fragment = holdingFragment;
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
        // The layout is set before setupViews looks up views, and loadData installs the adapter
        // after those lookups.
        setContentView(R.layout.person_activity_person_assets);
        setupViews();
        loadData();
    }
}
