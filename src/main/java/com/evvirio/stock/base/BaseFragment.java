package com.evvirio.stock.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base for the app's fragments: subclasses override the pair of hooks they use
 * (setupViews/loadData, findViews/initData or initViews/setupList).
 */
public abstract class BaseFragment extends Fragment {
    protected void setupViews() {
    }

    protected void loadData() {
    }

    protected void findViews() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void setupList() {
    }

    /**
     * Starts cls from the hosting activity, so call it only while this fragment is attached to
     * one.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
