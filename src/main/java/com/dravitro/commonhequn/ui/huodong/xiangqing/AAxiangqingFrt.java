/*
 * Fragment that shows the huodong_xiangqing layout and injects its text view; initParams does
 * nothing, so the text is never set here.
 */
package com.dravitro.commonhequn.ui.huodong.xiangqing;

import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AAxiangqingFrt extends BaseFragment{
	@ViewInject(R.id.tv_huodongxq_xq)
	TextView tv_huodongxq_xq;

	@Override
	protected void initParams() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.huodong_xiangqing;
	}
}
