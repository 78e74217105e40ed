/*
 * Shows a member's profile from string extras in the starting Intent and forwards some of them to
 * `JiaoyouqingganAty` when the first match button is tapped. Every value is read once in
 * `initParams`, and the click listeners capture those locals.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class JiaoyouxqAty extends BaseActivity {


    @ViewInject(R.id.tv_jiaoyouxingqing_back)
    TextView tv_jiaoyouxingqing_back;
    @ViewInject(R.id.rm_jiaoyouxiangqing_touxiang)
    RoundImageView rm_jiaoyouxiangqing_touxiang;
    @ViewInject(R.id.tv_jiaoyou_xiangqing_name)
    TextView tv_jiaoyou_xiangqing_name;
    @ViewInject(R.id.tv_jiaoyouxiangqing_sex)
    TextView tv_jiaoyouxiangqing_sex;
    @ViewInject(R.id.tv_jiayouxiangqing_shiming)
    TextView tv_jiayouxiangqing_shiming;
    @ViewInject(R.id.tv_jiaoyouxiangqing_qianming)
    TextView tv_jiaoyouxiangqing_qianming;
    @ViewInject(R.id.tv_jiaoyouxiangqing_qunzu)
    TextView tv_jiaoyouxiangqing_qunzu;
    @ViewInject(R.id.tv_jiaoyouxiangqing_dongtai)
    TextView tv_jiaoyouxiangqing_dongtai;
    @ViewInject(R.id.tv_jiaoyouxiangqing_aihao)
    TextView tv_jiaoyouxiangqing_aihao;
    @ViewInject(R.id.tv_jiaoyouxiangqing_aixin)
    TextView tv_jiaoyouxiangqing_aixin;
    @ViewInject(R.id.tv_jiaoyouxiangqing_chengzhang)
    TextView tv_jiaoyouxiangqing_chengzhang;
    @ViewInject(R.id.btn_jiaoyouxiangqing_qingganpipei)
    Button btn_jiaoyouxiangqing_qingganpipei;
    @ViewInject(R.id.btn_jiaoyouxiangqing_shenghuopipei)
    Button btn_jiaoyouxiangqing_shenghuopipei;
    @ViewInject(R.id.btn_jiaoyouxiangqing_guanzhuandpingbi)
    Button btn_jiaoyouxiangqing_guanzhuandpingbi;
    @ViewInject(R.id.btn_jiaoyouxiangqing_qinggandubai)
    Button btn_jiaoyouxiangqing_qinggandubai;


    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_xiangqing;
    }

    @Override
    protected void initParams() {
        // Each value is read with `getStringExtra`, so a missing key yields null. "id" and "photo"
        // are not displayed and are only passed on to the next screen.
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String touxiang = intent.getStringExtra("photo");
        String nicheng = intent.getStringExtra("nicheng");
        String aixin = intent.getStringExtra("aixin");
        String chengzhang = intent.getStringExtra("chengzhang");
        String groupId = intent.getStringExtra("groupid");
        String sex = intent.getStringExtra("sex");
        String techang = intent.getStringExtra("techang");
        String qianming = intent.getStringExtra("qianming");
        tv_jiaoyou_xiangqing_name.setText(nicheng);
        tv_jiaoyouxiangqing_aixin.setText(aixin);
        tv_jiaoyouxiangqing_chengzhang.setText(chengzhang);
        tv_jiaoyouxiangqing_qunzu.setText(groupId);
        tv_jiaoyouxiangqing_aihao.setText(techang);
        tv_jiaoyouxiangqing_qianming.setText(qianming);
        tv_jiaoyouxiangqing_sex.setText(sex);

        tv_jiaoyouxingqing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only changes this button's label and sends nothing elsewhere.
        btn_jiaoyouxiangqing_guanzhuandpingbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_jiaoyouxiangqing_guanzhuandpingbi.setText("屏蔽");
            }
        });
        btn_jiaoyouxiangqing_qingganpipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes id, aixin, chengzhang and photo under their original keys, but sends the
                // nickname under "name" rather than "nicheng".
                Intent intent1 = new Intent(JiaoyouxqAty.this,JiaoyouqingganAty.class);
                intent1.putExtra("id",id);
                intent1.putExtra("aixin",aixin);
                intent1.putExtra("chengzhang",chengzhang);
                intent1.putExtra("photo",touxiang);
                intent1.putExtra("name",nicheng);
                startActivity(intent1);
            }
        });

    }
}
