/*
 * Acts as a small menu: the back icon closes the screen, and each of the two text entries opens
 * another screen.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.ui.mine.guanli.WofabuAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuWfabuAty;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动管理
 */
public class HuodongGLAty extends BaseActivity {
    @ViewInject (R.id.im_guanlixiangmu_back)
    ImageView im_guanlixiangmu_back ;
    @ViewInject (R.id.tv_gaunli_aa)
    TextView tv_gaunli_aa ;//aa管理
    @ViewInject (R.id.tv_gaunli_xaingmu)
    TextView tv_gaunli_xaingmu ;//项目管理

    @Override
    protected int getLayoutId() {
        return R.layout.mine_xaingmugunali;
    }

    @Override
    protected void initParams() {
        im_guanlixiangmu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //AA管理
        tv_gaunli_aa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched with no extras, so WofabuAty gets no id from here; this screen is not
                // finished and stays beneath it on the back stack.
                Intent intent = new Intent(HuodongGLAty.this,WofabuAty.class);
                startActivity(intent);
            }
        });
        //项目管理
        tv_gaunli_xaingmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for XiangmuWfabuAty: a bare intent, with this menu left open so
                // that back returns to it.
                Intent intent = new Intent(HuodongGLAty.this,XiangmuWfabuAty.class);
                startActivity(intent);
            }
        });
    }
}
