/*
 * Shows the jiaoyou_shenghuo layout and finishes the activity when the back TextView is tapped; it
 * has no other behaviour of its own.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class JiaoyoushenghuoAty extends BaseActivity {

    @ViewInject(R.id.tv_shenghuopipei_back)
    TextView tv_shenghuopipei_back;
    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_shenghuo;
    }

    @Override
    protected void initParams() {
        tv_shenghuopipei_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
