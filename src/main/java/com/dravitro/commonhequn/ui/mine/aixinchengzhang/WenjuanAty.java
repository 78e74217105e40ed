/*
 * Shows the questionnaire screen from the mine_wenjuan layout. initParams sets a click listener on
 * each of its five injected text views, and the back view closes the activity through finish.
 */
package com.dravitro.commonhequn.ui.mine.aixinchengzhang;

import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WenjuanAty extends BaseActivity {
	/**
	 * initParams calls setOnClickListener on every one of these fields, so each id must resolve to
	 * a view in mine_wenjuan.
	 */
	@ViewInject(R.id.tv_wenjuan_back)TextView tv_wenjuan_back;
	@ViewInject(R.id.tv_wenjuan_shengjuan)TextView tv_wenjuan_shengjuan;
	@ViewInject(R.id.tv_wenjuan_qingjuan)TextView tv_wenjuan_qingjuan;
	@ViewInject(R.id.tv_wenjuan_shengpai)TextView tv_wenjuan_shengpai;
	@ViewInject(R.id.tv_wenjuan_qingpai)TextView tv_wenjuan_qingpai;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_wenjuan;
	}

	@Override
	protected void initParams() {
		// finish is called without setResult, so a caller that started this screen for a result
		// gets the default canceled result.
		tv_wenjuan_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_wenjuan_shengjuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_wenjuan_qingjuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_wenjuan_shengpai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_wenjuan_qingpai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

}
