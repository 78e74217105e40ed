/*
 * Activity that reads id and type from its launch intent and shows the jiaoyou_hunliankonjian
 * layout. Tapping im_kionjina opens JiaoyouKonjian with those same two extras; the activity loads
 * no data of its own.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class JiaoyouHunlKonjianAty

extends BaseActivity{
	@ViewInject(R.id.im_kionjina)
	ImageView im_kionjina;
	@Override
	protected void initParams() {
		Intent intent = getIntent();
		// Both values are final so the click listener can capture them. One the caller did not set
		// is null and is passed on as null.
		final String id = intent.getStringExtra("id");
	final	String type = intent.getStringExtra("type");

		im_kionjina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JiaoyouHunlKonjianAty.this,JiaoyouKonjian.class);
				intent.putExtra("id",id);
				intent.putExtra("type",type);
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_hunliankonjian;
	}

}
