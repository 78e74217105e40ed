/*
 * Serves as the registration-management hub for one item. It reads the "id" extra once and
 * forwards it unchanged to one of two screens: FabuxaingmuAty from the project entry or
 * FabuhuodognAty from the activity entry. The back icon closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 报名管理
 */
public class XiangmuBaomingglAty extends BaseActivity {

    @ViewInject(R.id.im_baomingguanli_back)
    ImageView im_baomingguanli_back;

    @ViewInject(R.id.tv_baomingguanli_xiangmu)
    TextView tv_baomingguanli_xiangmu;

    @ViewInject(R.id.tv_baomingguanli_huodong)
    TextView tv_baomingguanli_huodong;


    /**
     * Id from the launching intent; both entries forward it under the same "id" key, so a missing
     * extra is passed on as null.
     */
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_baominggl;
    }

    @Override
    protected void initParams() {
         Intent intent=getIntent();
        id=intent.getStringExtra("id");
        im_baomingguanli_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_baomingguanli_xiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Project registrations and activity registrations are separate screens that take
                // the same id.
                Intent intent=new Intent(XiangmuBaomingglAty.this,FabuxaingmuAty.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        tv_baomingguanli_huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XiangmuBaomingglAty.this,FabuhuodognAty.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }
}
