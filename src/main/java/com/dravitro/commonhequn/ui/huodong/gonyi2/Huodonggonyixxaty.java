/*
 * Shows the huodong_gonyixxfabu layout and sets up nothing else, since initParams is empty.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;

public class Huodonggonyixxaty extends BaseActivity{
	
	@Override
	protected int getLayoutId() {
		return R.layout.huodong_gonyixxfabu;
	}

	@Override
	protected void initParams() {
		
	}

}
