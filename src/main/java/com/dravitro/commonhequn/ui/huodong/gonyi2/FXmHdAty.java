/*
 * Offers three choices, each of which starts another screen and hands on the "id" extra this
 * screen was started with. The back image closes the screen. tv_xiangmuxzlei_huodong and
 * tv_xaingmuxzlei_jiaoyou both start HuodongGYhdFbAty, and tv_xaingmuxzlei_wenzhang starts
 * Huodonggonyixxaty.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FXmHdAty extends BaseActivity {
    @ViewInject(R.id.im_xiangmuxuanzelei_back)
    ImageView im_xiangmuxuanzelei_back;

    @ViewInject(R.id.tv_xiangmuxzlei_huodong)
    TextView tv_xiangmuxzlei_huodong;
    @ViewInject(R.id.tv_xaingmuxzlei_wenzhang)
    TextView tv_xaingmuxzlei_wenzhang;
    @ViewInject(R.id.tv_xaingmuxzlei_jiaoyou)
    TextView tv_xaingmuxzlei_jiaoyou;
    String id;
    @Override
    protected void initParams() {
        Intent intent=getIntent();
        // id stays null if the extra is absent and is then handed on as null under the same "id"
        // key.
        id=intent.getStringExtra("id");
        im_xiangmuxuanzelei_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FXmHdAty.this.finish();
            }
        });
        //项目发布活动
        tv_xiangmuxzlei_huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FXmHdAty.this, HuodongGYhdFbAty.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        tv_xaingmuxzlei_wenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FXmHdAty.this, Huodonggonyixxaty.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        tv_xaingmuxzlei_jiaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the same screen as the first choice, with the same extra.
                Intent intent=new Intent(FXmHdAty.this, HuodongGYhdFbAty.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_leixing;
    }
}
