/*
 * Menu with two ways forward: one button opens FXmHdAty and the other opens WodxmAty, while the
 * back image closes the screen. Neither forward button calls finish(), so this screen stays on the
 * back stack underneath both targets.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.ui.huodong.gonyi4.FXmHdAty;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 发布选择页面
 */

public class FxuanzeAty extends BaseActivity {

    @ViewInject(R.id.tv_xiangmuxz_xinjain)
    TextView tv_xiangmuxz_xinjain;
    @ViewInject(R.id.tv_xaingmuxz_xuan)
    TextView tv_xaingmuxz_xuan;
    @ViewInject(R.id.im_xiangmuxuanze_back)
    ImageView im_xiangmuxuanze_back;


    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_xuanze;
    }

    @Override
    protected void initParams() {
        im_xiangmuxuanze_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_xiangmuxz_xinjain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FxuanzeAty.this, FXmHdAty.class);
                startActivity(intent);
            }
        });
        // WodxmAty closes itself after an item is picked, so backing out of the screen it opens
        // returns here.
        tv_xaingmuxz_xuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FxuanzeAty.this, WodxmAty.class);
                startActivity(intent);
            }
        });

    }
}
