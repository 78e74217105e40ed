/*
 * Shows the mine_myfabu layout; initParams is empty, so the screen has no behavior of its own.
 */
package com.dravitro.commonhequn.ui.mine;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;

/**
 * 我发表的
 */
public class MineMyfabuAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.mine_myfabu;
    }

    @Override
    protected void initParams() {

    }
}
