/*
 * Shows the mine_paim layout and injects a back view and four text views. initParams is empty, so
 * none of the views gets a listener or text, and the back view does nothing here.
 */
package com.dravitro.commonhequn.ui.mine;

import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 排名
 */
public class MinePaimAty extends BaseActivity {
    @ViewInject(R.id.tv_minepaim_back)
    TextView tv_minepaim_back;
    @ViewInject(R.id.tv_minepaim_shw)
    TextView tv_minepaim_shw;
    @ViewInject(R.id.tv_minepaim_shp)
    TextView tv_minepaim_shp;
    @ViewInject(R.id.tv_minepaim_qgw)
    TextView tv_minepaim_qgw;
    @ViewInject(R.id.tv_minepaim_qgp)
    TextView tv_minepaim_qgp;
    @Override
    protected int getLayoutId() {
        return R.layout.mine_paim;
    }

    @Override
    protected void initParams() {

    }
}
