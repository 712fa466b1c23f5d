/*
 * Shows the about screen: a fixed title, the app's version name looked up through UpdateChecker,
 * and a back button that closes the activity.
 */
package com.evvirio.stock.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseActivity;
import com.evvirio.stock.ui.more.updata.UpdateChecker;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TextView titleView;
    private TextView versionView;
    private ImageView backImage;

    @Override
    protected void setupViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        versionView = (TextView) findViewById(R.id.about_version);
        backImage = (ImageView) findViewById(R.id.back_img);
        backImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        titleView.setText("关于我们");
        // The version name is looked up for this app's own package name.
        versionView.setText(UpdateChecker.getVersionName(this, getPackageName()));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because its findViewById calls search this
        // layout.
        setContentView(R.layout.more_activity_about);
        setupViews();
        loadData();
    }
}
