package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动分享首页
 */
public class HuodongfxIndex extends BaseActivity {
    @ViewInject(R.id.tv_huodongf_back)
    ImageView tv_huodongf_back;
    @ViewInject(R.id.tv_huodongf_huodong)
    TextView tv_huodongf_huodong;
    @ViewInject(R.id.tv_huodongf_xiangmu)
    TextView tv_huodongf_xiangmu;
    @Override
    protected void initParams() {
        tv_huodongf_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_huodongf_huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HuodongfxIndex.this, HuodongfenxliebAty.class);
                startActivity(intent);
            }
        });
        tv_huodongf_xiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HuodongfxIndex.this,XianghuolieAty.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.huodongf_index;
    }
}
