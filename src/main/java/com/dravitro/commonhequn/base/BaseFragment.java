package com.dravitro.commonhequn.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * Base fragment: inflates the layout from getLayoutId(), injects the @ViewInject fields into the
 * new view and runs initParams(). Each time the view is created (a pager may drop and rebuild it)
 * the fields are injected again and initParams() runs again.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Injection must come before initParams(), which reads the injected fields.
        ViewUtils.inject(this, view);
        initParams();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initParams();
}
