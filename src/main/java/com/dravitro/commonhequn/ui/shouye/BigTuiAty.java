/*
 * Shows one picture full-screen. The image name from the "tu" extra is appended to IPConfig.IPTU
 * and loaded by Picasso into the dialog-style layout, and a tap on the outer layout closes the
 * screen.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.view.RImageview;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class BigTuiAty extends BaseActivity {
    @ViewInject(R.id.im_tupian_dilog)RImageview im_tupian_dilog;
    @ViewInject(R.id.rl_laouty)RelativeLayout rl_laouty;
    @Override
    protected void initParams() {
        Intent intent = getIntent();

        String tu = intent.getStringExtra("tu");
        // NO_CACHE and NO_STORE make Picasso skip its memory cache both when looking up and when
        // keeping the result. RGB_565 stores 2 bytes per pixel without alpha, which is half of
        // ARGB_8888.
        Picasso.with(this).load(IPConfig.IPTU+tu).
                placeholder(R.mipmap.pic).error(R.mipmap.pic).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565).into(im_tupian_dilog);
        rl_laouty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dilog_tupian;
    }
}
