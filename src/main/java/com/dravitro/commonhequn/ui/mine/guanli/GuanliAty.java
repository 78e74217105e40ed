/*
 * A menu screen whose back label closes it and whose other five labels each open a different
 * activity through an explicit Intent. xUtils injects the labels from the layout returned by
 * getLayoutId. initParams then gives each label its own click listener. The screen keeps no state
 * between clicks, so each tap just calls startActivity with a new Intent.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.WenjuanAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.XiaoxiAty;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GuanliAty extends BaseActivity{
	@ViewInject(R.id.tv_guanli_back)
	TextView tv_guanli_back;
	@ViewInject(R.id.tv_guanli_juankuan)
	TextView tv_guanli_juankuan;
	@ViewInject(R.id.tv_guanli_xiaoxi)
	TextView tv_guanli_xiaoxi;
	@ViewInject(R.id.tv_guanli_fabu)
	TextView tv_guanli_fabu;
	@ViewInject(R.id.tv_guanli_baomign)
	TextView tv_guanli_baomign;
	@ViewInject(R.id.tv_guanli_wenjuan)
	TextView tv_guanli_wenjuan;

	@Override
	protected void initParams() {
		tv_guanli_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish closes only this activity and returns to whatever started it.
				finish();
			}
		});
		//捐款
		tv_guanli_juankuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The donation, publish and sign-up targets are in this package and need no
				// import. The message and questionnaire screens come from sibling packages.
				Intent intent =new Intent(GuanliAty.this,WodJuankuanAty.class);
				startActivity(intent);
			}
		});
		//消息
		tv_guanli_xiaoxi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(GuanliAty.this,XiaoxiAty.class);
				startActivity(intent);
			}
		});
		//发布
		tv_guanli_fabu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(GuanliAty.this,WofabuAty.class);
				startActivity(intent);
			}
		});
		//报名
		tv_guanli_baomign.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(GuanliAty.this,WobaomingAty.class);
				startActivity(intent);
			}
		});
		//问卷
		tv_guanli_wenjuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//问卷
				Intent intent =new Intent(GuanliAty.this,WenjuanAty.class);
				startActivity(intent);
			}

		});
	}

	@Override
	protected int getLayoutId() {
		// This layout must contain all six tv_guanli_* ids used above.
		return R.layout.guanli_index;
	}

}
