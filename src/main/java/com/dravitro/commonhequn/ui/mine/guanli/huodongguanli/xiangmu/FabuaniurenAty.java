/*
 * Activity that gives BaseActivity the layout id 0 from getLayoutId and does no setup in
 * initParams.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import com.dravitro.commonhequn.base.BaseActivity;

/**
 * 自定义报名
 */
public class FabuaniurenAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initParams() {

    }
}
