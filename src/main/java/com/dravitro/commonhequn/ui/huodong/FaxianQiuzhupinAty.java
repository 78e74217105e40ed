/*
 * Activity that returns layout id 0 and does no setup in initParams.
 */
package com.dravitro.commonhequn.ui.huodong;

import com.dravitro.commonhequn.base.BaseActivity;

public class FaxianQiuzhupinAty extends BaseActivity {

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected void initParams() {

  }
}
