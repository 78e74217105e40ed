/*
 * Displays the mine_ainxgz layout and does nothing else; the back image, injected through
 * @ViewInject before initParams runs, closes the screen with finish().
 */
package com.dravitro.commonhequn.ui.mine.aixinchengzhang;

import android.view.View;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

/** 
 * @Description 爱心规则页面
 */
public class AixingzAty extends BaseActivity {

	@ViewInject(R.id.tv_aixinguize_back)
	ImageView tv_aixinguize_back;
	@Override
	protected int getLayoutId() {
		return R.layout.mine_ainxgz;
	}

	@Override
	protected void initParams() throws JSONException {
		tv_aixinguize_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
