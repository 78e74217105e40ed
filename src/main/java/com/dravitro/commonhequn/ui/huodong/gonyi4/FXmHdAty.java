/*
 * Lets the user pick one of three project categories before publishing. Each choice opens
 * XiangmuFbAty with the extra "type" set to "1" for 活动, "2" for 文章 or "3" for 交友, then finishes.
 * Because this screen finishes, going back from the next screen skips it. The back icon only
 * finishes.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 项目发起选择类别
 */
public class FXmHdAty extends BaseActivity {
	@ViewInject(R.id.im_xiangmuxuanzelei_back)
	ImageView im_xiangmuxuanzelei_back;// 项目选择类&#160;返回

	@ViewInject(R.id.tv_xiangmuxzlei_huodong)
	TextView tv_xiangmuxzlei_huodong;// 项目选择类&#160;活动

	@ViewInject(R.id.tv_xaingmuxzlei_wenzhang)
	TextView tv_xaingmuxzlei_wenzhang;// 项目选择类&#160;文章

	@ViewInject(R.id.tv_xaingmuxzlei_jiaoyou)
	TextView tv_xaingmuxzlei_jiaoyou;// 项目选择类&#160;交友

	String type;

	@Override
	protected int getLayoutId() {
		return R.layout.xiangmu_leixing;
	}

	@Override
	protected void initParams() {
		im_xiangmuxuanzelei_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tv_xiangmuxzlei_huodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// finish() after startActivity removes this chooser from the back stack, so
				// pressing back in XiangmuFbAty goes to whatever screen came before this one.
				Intent intent = new Intent(FXmHdAty.this, XiangmuFbAty.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				finish();
			}
		});
		tv_xaingmuxzlei_wenzhang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FXmHdAty.this, XiangmuFbAty.class);
				intent.putExtra("type", "2");
				startActivity(intent);
				finish();
			}
		});
		tv_xaingmuxzlei_jiaoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FXmHdAty.this, XiangmuFbAty.class);
				intent.putExtra("type", "3");
				startActivity(intent);
				finish();
			}
		});
	}

}
