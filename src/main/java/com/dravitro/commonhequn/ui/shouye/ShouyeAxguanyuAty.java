/*
 * Shows the static shouye_aixinguanyu layout. initParams is empty, so nothing is bound or listened
 * for.
 */
package com.dravitro.commonhequn.ui.shouye;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;

public class ShouyeAxguanyuAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.shouye_aixinguanyu;
    }

    @Override
    protected void initParams() {
    }
}
