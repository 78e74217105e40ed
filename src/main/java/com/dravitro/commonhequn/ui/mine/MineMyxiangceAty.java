/*
 * Shows the mine_myxiangce layout; initParams is empty, so the screen has no behavior of its own.
 */
package com.dravitro.commonhequn.ui.mine;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;

/**
 * 我的相册
 */
public class MineMyxiangceAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.mine_myxiangce;
    }

    @Override
    protected void initParams() {

    }
}
