/*
 * A full-screen picture screen: Picasso loads the address from the Intent's "list" extra into a
 * rounded image view, and a tap on the root layout finishes the activity.
 */
package com.dravitro.commonhequn.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

/**
 * One dating-profile photo full screen; the extra "list" is its full address. A tap closes it.
 */
public class JiaHunlianActivity extends BaseActivity {
    @ViewInject(R.id.im_tupian_dilog)
    RImageview im_tupian_dilog;
    @ViewInject(R.id.rl_laouty)
    RelativeLayout rl_laouty;

    @Override
    protected int getLayoutId() {
        // This layout supplies the two ids injected above.
        return R.layout.dilog_tupian;
    }

    @Override
    protected void initParams() {
        String url = getIntent().getStringExtra("list");
        // The same pic drawable shows while the picture loads and when the load fails.
        Picasso.with(this).load(url).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_tupian_dilog);
        rl_laouty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
