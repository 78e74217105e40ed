/*
 * Menu fragment with three images, each opening its own activity when tapped. The kangfu image
 * opens HuodongAixinAty, qingchun opens HuodongQingcAty and baobei opens HuodongbaibeiAty.
 * initParams only attaches these three click listeners.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HUodonggonyiFrt extends BaseFragment{
    /**
     *健康关爱
     */
    @ViewInject(R.id.im_huodonggonyi_kangfu)
    ImageView im_huodonggonyi_kangfu;
    /**
     * 关爱青春
     */
    @ViewInject(R.id.im_huodonggonyi_qingchun)
    ImageView im_huodonggonyi_qingchun;
    /**
     *关爱宝贝
     */
    @ViewInject(R.id.im_huodonggonyi_baobei)
    ImageView im_huodonggonyi_baobei;
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_gonyi;
    }

    @Override
    protected void initParams() {
        // None of the three intents carries extras, so each target screen starts with nothing
        // passed from here and must load whatever it shows itself.
        im_huodonggonyi_kangfu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),HuodongAixinAty.class);
                startActivity(intent);
            }
        });
        im_huodonggonyi_qingchun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),HuodongQingcAty.class);
                startActivity(intent);
            }
        });
        im_huodonggonyi_baobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),HuodongbaibeiAty.class);
                startActivity(intent);
            }
        });
    }
}
