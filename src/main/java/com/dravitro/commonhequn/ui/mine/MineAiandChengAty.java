/*
 * Shows the mine_aiandcheng layout and binds its avatar, name, heart count, growth and signature
 * views, nine checkboxes and five avatar/name pairs. Only the back view gets behavior: it closes
 * the screen. Nothing in this class sets text, images or checked state on the other views.
 */
package com.dravitro.commonhequn.ui.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 爱心和成长
 */
public class MineAiandChengAty extends BaseActivity {
    @ViewInject(R.id.tv_mineaiandcheng_back)
    TextView tv_mineaiandcheng_back;
    @ViewInject(R.id.im_mineaicheng_touxiang)
    ImageView im_mineaicheng_touxiang;
    @ViewInject(R.id.tv_mineaicheng_aixin)
    TextView tv_mineaicheng_aixin;
    @ViewInject(R.id.tv_mineaicheng_mingzi)
    TextView tv_mineaicheng_mingzi;
    @ViewInject(R.id.tv_mineaicheng_chengzhang)
    TextView tv_mineaicheng_chengzhang;
    @ViewInject(R.id.tv_mineaicheng_qianming)
    TextView tv_mineaicheng_qianming;
    /**
     * The nine checkboxes are injected but never read or changed here, so their state comes only
     * from the layout and user taps.
     */
    @ViewInject(R.id.cb_mineaicheng_lxlogin)
    CheckBox cb_mineaicheng_lxlogin;
    @ViewInject(R.id.cb_mineaicheng_shimingzhi)
    CheckBox cb_mineaicheng_shimingzhi;
    @ViewInject(R.id.cb_mineaicheng_dongtai)
    CheckBox cb_mineaicheng_dongtai;
    @ViewInject(R.id.cb_mineaicheng_juankuanjin)
    CheckBox cb_mineaicheng_juankuanjin;
    @ViewInject(R.id.cb_mineaicheng_juankuanc)
    CheckBox cb_mineaicheng_juankuanc;
    @ViewInject(R.id.cb_mineaicheng_zhiyuanfuwu)
    CheckBox cb_mineaicheng_zhiyuanfuwu;
    @ViewInject(R.id.cb_mineaicheng_huodong)
    CheckBox cb_mineaicheng_huodong;
    @ViewInject(R.id.cb_mineaicheng_guanzhu)
    CheckBox cb_mineaicheng_guanzhu;
    @ViewInject(R.id.cb_mineaicheng_fenxiangc)
    CheckBox cb_mineaicheng_fenxiangc;
    /**
     * The five rim_touN and tv_touN fields form matching pairs by number, and this class fills
     * none of them.
     */
    @ViewInject(R.id.rim_tou1)
    RoundImageView rim_tou1;
    @ViewInject(R.id.tv_tou1)
    TextView tv_tou1;
    @ViewInject(R.id.rim_tou2)
    RoundImageView rim_tou2;
    @ViewInject(R.id.tv_tou2)
    TextView tv_tou2;
    @ViewInject(R.id.rim_tou3)
    RoundImageView rim_tou3;
    @ViewInject(R.id.tv_tou3)
    TextView tv_tou3;
    @ViewInject(R.id.rim_tou4)
    RoundImageView rim_tou4;
    @ViewInject(R.id.tv_tou4)
    TextView tv_tou4;
    @ViewInject(R.id.rim_tou5)
    RoundImageView rim_tou5;
    @ViewInject(R.id.tv_tou5)
    TextView tv_tou5;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_aiandcheng;
    }

    @Override
    protected void initParams() {
        // The back control is a TextView; its click listener simply finishes this activity.
        tv_mineaiandcheng_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }
}
