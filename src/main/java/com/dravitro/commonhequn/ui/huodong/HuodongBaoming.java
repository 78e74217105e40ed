/*
 * Shows the huodong_baoming layout with four EditTexts and three TextViews injected through
 * @ViewInject; only tv_huodongbm_back gets a click handler, and it closes the screen.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HuodongBaoming extends BaseActivity {
    @ViewInject(R.id.ed_huodongbm_xingming)
    EditText ed_huodongbm_xingming;
    @ViewInject(R.id.ed_huodongbm_phone)
    EditText ed_huodongbm_phone;
    @ViewInject(R.id.ed_huodongbm_jiinjiphone)
    EditText ed_huodongbm_jiinjiphone;
    @ViewInject(R.id.tv_huodongbm_jinjixinming)
    EditText tv_huodongbm_jinjixinming;
    @ViewInject(R.id.tv_huodongbm_leixing)
    TextView tv_huodongbm_leixing;
    @ViewInject(R.id.tv_huodongbm_back)
    TextView tv_huodongbm_back;
    @ViewInject(R.id.tv_huodongbm_send)
    TextView tv_huodongbm_send;
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_baoming;
    }


    @Override
    protected void initParams() {
        // The handler is set here rather than in the layout, because initParams is where this
        // screen wires its views after injection.
        tv_huodongbm_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // finish() closes this activity and returns to the screen that opened it without
                // passing anything back.
                finish();
            }
        });
    }
}
