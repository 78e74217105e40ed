/*
 * Shows the mine_myhuodong layout; initParams is empty, so the screen has no behavior of its own.
 */
package com.dravitro.commonhequn.ui.mine;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;

/**
 * 我的活动
 */
public class MineMyhuodongAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.mine_myhuodong;
    }

    @Override
    protected void initParams() {

    }
}
