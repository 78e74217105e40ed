/*
 * Serves as the entry screen for adding a project. The back icon closes it, and the publish text
 * opens XiangmuWfabuAty without extras, so no data from this screen is carried into the publishing
 * form.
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
 * 增加项目
 */
public class XiangmuAty extends BaseActivity {

    @ViewInject(R.id.im_xiangmuindex_back)
    ImageView im_xiangmuindex_back;
    @ViewInject(R.id.tv_xiangmuindex_fabu)
    TextView tv_xiangmuindex_fabu;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_index;
    }

    @Override
    protected void initParams() {
        im_xiangmuindex_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });

        tv_xiangmuindex_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // XiangmuWfabuAty is started on top of this screen, so finishing it brings the
                // user back here.
                Intent intent=new Intent(XiangmuAty.this,XiangmuWfabuAty.class);
                startActivity(intent);
            }
        });
    }


}
