/*
 * Shows the mine_xunqiu layout as a static screen; its one behavior is the back image, injected
 * through @ViewInject, whose click finishes the activity.
 */
package com.dravitro.commonhequn.ui.mine;

import android.view.View;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

public class XunqiubangzhuAty extends BaseActivity {
	@ViewInject(R.id.im_xunqiu_back)
	ImageView im_xunqiu_back;
	@Override
	protected int getLayoutId() {
		return R.layout.mine_xunqiu;
	}

	@Override
	protected void initParams() throws JSONException {
		im_xunqiu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
