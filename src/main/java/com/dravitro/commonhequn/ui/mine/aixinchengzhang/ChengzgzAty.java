/*
 * Static screen for the mine_czgz layout; initParams only wires the injected back image so that
 * its click calls finish() and returns to the previous screen.
 */
package com.dravitro.commonhequn.ui.mine.aixinchengzhang;

import android.view.View;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

public class ChengzgzAty extends BaseActivity {
	@ViewInject(R.id.tv_chengzhangguize_back)
	ImageView tv_chengzhangguize_back;
	@Override
	protected int getLayoutId() {
		return R.layout.mine_czgz;
	}

	@Override
	protected void initParams() throws JSONException {
		tv_chengzhangguize_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
	
	}
}
