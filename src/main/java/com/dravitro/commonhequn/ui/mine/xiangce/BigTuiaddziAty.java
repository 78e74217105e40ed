/*
 * Shows one image with a line of text, both taken from the starting intent: "tu" gives the image
 * path and "miaoshu" the text. Tapping rl_laouty closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

public class BigTuiaddziAty extends BaseActivity {
    @ViewInject(R.id.im_tupian_tupian)
    ImageView im_tupian_tupian;
    @ViewInject(R.id.tv_tupian_wenzi)
    TextView tv_tupian_wenzi;
    @ViewInject(R.id.rl_laouty)
    RelativeLayout rl_laouty;

    @Override
    protected int getLayoutId() {
        return R.layout.dilog_tupianzi;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        String tupianlandizhi=intent.getStringExtra("tu");
        String miaoshu=intent.getStringExtra("miaoshu");
        tv_tupian_wenzi.setText(miaoshu);
        // The "tu" value is a path that is appended to IPConfig.IPTU to form the address Picasso
        // loads. R.mipmap.pic is shown while the image loads and also if the load fails.
        Picasso.with(this)
                .load(IPConfig.IPTU+tupianlandizhi)
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .into(im_tupian_tupian);
        rl_laouty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
