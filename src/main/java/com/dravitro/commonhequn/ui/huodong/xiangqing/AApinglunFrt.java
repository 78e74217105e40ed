/*
 * Fragment that shows the shouye_pingl layout and injects its list view; initParams does nothing,
 * so the list gets no adapter or data here.
 */
package com.dravitro.commonhequn.ui.huodong.xiangqing;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AApinglunFrt

extends BaseFragment{

	@ViewInject(R.id.liv_shouye_pinglun)
	ListView liv_shouye_pinglun;


	@Override
	protected void initParams() {


	}
	@Override
	protected int getLayoutId() {
		return R.layout.shouye_pingl;
	}
}
