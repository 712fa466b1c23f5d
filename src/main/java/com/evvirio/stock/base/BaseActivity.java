package com.evvirio.stock.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evvirio.stock.ActivityCollector;
import com.evvirio.stock.util.ToastUtils;

/**
 * Base for the app's activities: each instance registers itself with ActivityCollector as it is
 * created and leaves it when destroyed, and subclasses supply setupViews and loadData.
 */
public abstract class BaseActivity extends AppCompatActivity{
    protected abstract void setupViews();
    protected abstract void loadData();
    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }
    /**
     * Extras are copied only when a bundle is given, so a null bundle starts the activity with no
     * extras.
     */
    protected void openActivity(Class<?> cls, Bundle b) {
        Intent intent = new Intent(BaseActivity.this, cls);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }
    protected void showMessage(String text)
    {
        ToastUtils.show(BaseActivity.this,text);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration runs after super.onCreate, so the activity is fully initialised before it
        // is collected.
        ActivityCollector.getInstance().addActivity(this);
    }
    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
