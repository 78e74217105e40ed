/*
 * Activity that only inflates the mine_jubao layout; initParams sets nothing up.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;

public class MineJubaoAty extends BaseActivity {

    @Override
    protected void initParams() {

    }

    @Override
    protected int getLayoutId() {
        return  R.layout.mine_jubao;
    }
}
