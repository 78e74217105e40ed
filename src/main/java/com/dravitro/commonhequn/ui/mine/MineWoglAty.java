/*
 * A menu screen that only routes the user to other screens. Clicking the back view closes it. Each
 * of the seven other text views starts its own activity through an explicit Intent that carries no
 * extras. No data is loaded or held here, so the screens it opens get nothing from it.
 */
package com.dravitro.commonhequn.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.ui.mine.guanlihd.MineBaominghdAty;
import com.dravitro.commonhequn.ui.mine.guanlihd.MineFWgzhdAty;
import com.dravitro.commonhequn.ui.mine.guanlihd.MinehdfxAty;
import com.dravitro.commonhequn.ui.mine.guanlihd.MinejybmAty;
import com.dravitro.commonhequn.ui.mine.guanlihd.MinejygzAty;
import com.dravitro.commonhequn.ui.mine.guanlihd.MinexmbmAty;
import com.dravitro.commonhequn.ui.mine.guanlihd.MinexmgzAty;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The views come from the layout returned by getLayoutId, and initParams only attaches click
 * handlers to them.
 */
public class MineWoglAty extends BaseActivity {
    /**
     * Each annotation id must exist in mine_guanli, because initParams calls setOnClickListener on
     * every one of these fields and a field left unset would fail there.
     */
    @ViewInject(R.id.tv_mineguanli_back)
    TextView tv_mineguanli_back;
    @ViewInject(R.id.tv_mineguanli_guanzhuhuodong)
    TextView tv_mineguanli_guanzhuhuodong;
    @ViewInject(R.id.tv_mineguanli_baohuodong)
    TextView tv_mineguanli_baohuodong;
    @ViewInject(R.id.tv_mineguanli_guanzhuhuodongxm)
    TextView tv_mineguanli_guanzhuhuodongxm;
    @ViewInject(R.id.tv_mineguanli_guanzhuhuodongjy)
    TextView tv_mineguanli_guanzhuhuodongjy;
    @ViewInject(R.id.tv_mineguanli_baohuodongjy)
    TextView tv_mineguanli_baohuodongjy;
    @ViewInject(R.id.tv_mineguanli_baohuodongxm)
    TextView tv_mineguanli_baohuodongxm;
    @ViewInject(R.id.tv_mineguanli_baohuodongfx)
    TextView tv_mineguanli_baohuodongfx;

    @Override
    protected void initParams() {

        tv_mineguanli_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this screen without setting a result, so control goes back to
                // whichever activity started it.
                finish();
            }
        });
        /***活动关注**/
        tv_mineguanli_guanzhuhuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target receives an empty Intent, so any list it shows must come from its own
                // loading and not from this screen.
                Intent intent = new Intent(MineWoglAty.this, MineFWgzhdAty.class);
                startActivity(intent);
            }
        });
        /***活动报名***/
        tv_mineguanli_baohuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineWoglAty.this, MineBaominghdAty.class);
                startActivity(intent);
            }
        });
        //项目关注
        tv_mineguanli_guanzhuhuodongxm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remaining handlers follow the same pattern. Each opens one fixed activity
                // class and sends no extras.
                Intent intent=new Intent(MineWoglAty.this, MinexmgzAty.class);
                startActivity(intent);
            }
        });
        //教育关注
        tv_mineguanli_guanzhuhuodongjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineWoglAty .this,MinejygzAty.class);
                startActivity(intent);
            }
        });
        /**教育报名***/
        tv_mineguanli_baohuodongjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineWoglAty.this,MinejybmAty.class);
                startActivity(intent);
            }
        });
        /***项目报名***/
        tv_mineguanli_baohuodongxm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineWoglAty.this,MinexmbmAty.class);
                startActivity(intent);
            }
        });
        /***活动仿写*
         * */
       tv_mineguanli_baohuodongfx.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(MineWoglAty .this,MinehdfxAty.class);
               startActivity(intent );
           }
       });


    }

    /**
     * This is the layout whose view ids match the ViewInject annotations above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mine_guanli;
    }
}
