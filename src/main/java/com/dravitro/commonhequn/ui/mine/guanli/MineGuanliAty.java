/*
 * A screen with only a back label. It shows the mine_guanli layout, and initParams makes
 * tv_mineguanli_back call finish, closing this activity and returning to the previous one.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MineGuanliAty extends BaseActivity {
	@ViewInject(R.id.tv_mineguanli_back)
	TextView tv_mineguanli_back;
	
	@Override
	protected void initParams() {
		//返回
		tv_mineguanli_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_guanli;
	}

}
