/*
 * Hosts the three main tabs: a ViewPager fed by MainPagerAdapter and a RadioGroup whose checked
 * button picks the page. onCreate sets the layout, then setupViews finds the views and loadData
 * wires them, so loadData relies on setupViews having run first. loadData also opens
 * EverydayNoticeActivity unless its close-today button already stored today's date. onBackPressed
 * needs two presses within two seconds to exit.
 */
package com.evvirio.stock.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.base.BaseFragment;
import com.evvirio.stock.util.DateUtils;
import com.evvirio.stock.util.SharedPrefs;
import com.evvirio.stock.util.ToastUtils;

public class MainActivity extends BaseActivity {

    private ViewPager viewPager;

    //上次按返回键时间
    private long lastBackPressTime;

    private RadioGroup tabGroup;
    private RadioButton myTab, indexTab, moreTab;

    @Override
    protected void setupViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_main);
        myTab = (RadioButton) findViewById(R.id.rb_my);
        indexTab = (RadioButton) findViewById(R.id.rb_index);
        moreTab = (RadioButton) findViewById(R.id.rb_more);
        // 加载ViewPager
        viewPager = (ViewPager) findViewById(R.id.vPager);
    }

    @Override
    protected void loadData() {
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 3 keeps every page fragment attached, so switching tabs
        // does not rebuild their views.
        viewPager.setOffscreenPageLimit(3);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons map to pages as follows: index to 0, my to 1 and more to 2, matching the
                // positions used in getItem.
                switch (checkedId) {
                    case R.id.rb_index:
                        viewPager.setCurrentItem(0);
                        indexTab.setChecked(true);
                        break;
                    case R.id.rb_my:
                        viewPager.setCurrentItem(1);
                        myTab.setChecked(true);
                        break;
                    case R.id.rb_more:
                        viewPager.setCurrentItem(2);
                        moreTab.setChecked(true);
                        break;
                }

            }
        });

        // Opens the notice unless the stored value equals today's date string. When nothing is
        // stored, the default is compared instead.
        if (!DateUtils.getCurrentDate().equals(SharedPrefs.getInstance(this).getString("everyday_notice", ""))) {
            openActivity(EverydayNoticeActivity.class);
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * The three fragments are created once, together with the adapter, and getItem returns
         * these same instances. FragmentPagerAdapter calls getItem only when the manager holds no
         * fragment for that position.
         */
        private StockTabFragment indexFragment = new StockTabFragment();
        private PersonFragment personFragment= new PersonFragment();
        private MoreFragment moreFragment = new MoreFragment();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment frgm = null;
            switch (position) {
                case 0:
                    frgm = indexFragment;
                    break;
                case 1:
                    frgm = personFragment;
                    break;
                case 2:
                    frgm = moreFragment;
                    break;
                // Any position outside 0 to 2 falls back to the index fragment.
                default:
                    frgm = indexFragment;
            }
            return frgm;
        }
    }

    //回退键
    @Override
    public void onBackPressed() {
        // Example: the field starts at 0, so the first press always shows the toast and records
        // the time t. A press at t+1500 ms finishes and ends the process with System.exit(0). A
        // press at t+2500 ms shows the toast again and starts a new two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_acitivity);
        setupViews();
        loadData();
    }
}
