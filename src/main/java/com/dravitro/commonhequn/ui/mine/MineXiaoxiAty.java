package com.dravitro.commonhequn.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.xiaoxi.GuanzhuAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.MinetongzhiAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.ShenHeAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.WoTzAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.XiaoxiAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message centre: a badge dot per category, shown only when the server count for it is not "0".
 */
public class MineXiaoxiAty extends BaseActivity {
    @ViewInject(R.id.rt_mine_wo)
    RelativeLayout rt_mine_wo;
    @ViewInject(R.id.im_xiaoxi_back)
    ImageView im_xiaoxi_back;
    @ViewInject(R.id.rt_mine_liuyan)
    RelativeLayout rt_mine_liuyan;
    @ViewInject(R.id.rt_mine_gaunzhu)
    RelativeLayout rt_mine_gaunzhu;
    @ViewInject(R.id.rt_mine_shenhe)
    RelativeLayout rt_mine_shenhe;
    @ViewInject(R.id.rt_mine_tongzhi)
    RelativeLayout rt_mine_tongzhi;
    //个人关注的点度设置
    @ViewInject(R.id.im_xiaoxix2)
    ImageView im_xiaoxix2;
    //留言的点度设置
    @ViewInject(R.id.im_xiaoxix3)
    ImageView im_xiaoxix3;
    //审核的点度设置
    @ViewInject(R.id.im_xiaoxix4)
    ImageView im_xiaoxix4;
    //我通知的点度设置
    @ViewInject(R.id.im_xiaoxix5)
    ImageView im_xiaoxix5;
    @ViewInject(R.id.im_xiaoxix6)
    ImageView im_xiaoxix6;
    @Override
    protected void initParams() {
        // All dots start hidden so that nothing shows before the counts come back or when the
        // request fails.
        im_xiaoxix2.setVisibility(View.GONE);
        im_xiaoxix3.setVisibility(View.GONE);
        im_xiaoxix4.setVisibility(View.GONE);
        im_xiaoxix5.setVisibility(View.GONE);
        // im_xiaoxix6 is hidden here and never shown again, because the response handler sets only
        // the first four dots.
        im_xiaoxix6.setVisibility(View.GONE);
        try {
            // Runs before the click handlers are set; the request is asynchronous, so the handlers
            // are in place long before it answers.
            getxiaoxi();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**点击后关闭**/
        im_xiaoxi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /**我的留言**/
        rt_mine_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineXiaoxiAty.this,XiaoxiAty.class);
                startActivity(intent);
            }
        });
        //关注
        rt_mine_gaunzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(MineXiaoxiAty.this,GuanzhuAty.class);
                startActivity(intent );
            }
        });
        //审核
        rt_mine_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineXiaoxiAty.this,ShenHeAty.class);
                startActivity(intent);
            }
        });
        //通知
        rt_mine_tongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MineXiaoxiAty.this,MinetongzhiAty.class);
                startActivity(intent);
            }
        });
        //我的消息
        rt_mine_wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  =new Intent(MineXiaoxiAty.this,WoTzAty.class);
                startActivity(intent );
            }
        });
    }

    /**
     * Posts {"userid": ...} as the form field "json"; an empty userid is sent as is when none is
     * stored.
     */
    private void getxiaoxi() throws JSONException{
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("userid", userid);

        params.addBodyParameter("json",jsonObject.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.XIAOXIHUOQU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

              // Each expected key must be present in the response, because the checks below call
              // equals on json.get and a missing key throws there.
              final Map<String,String> json= JSONUtils.parseKeyAndValueToMap(responseInfo.result);

                // Visibility changes are posted to the UI thread, so the checks run there whatever
                // thread delivered the response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**我关注**/
                        if(json.get("my_cnt").equals("0")){
                            im_xiaoxix2.setVisibility(View.GONE);
                        }else {
                            im_xiaoxix2.setVisibility(View.VISIBLE);
                        }
                        /**留言**/
                        if(json.get("mess_cnt").equals("0")){
                            im_xiaoxix3.setVisibility(View.GONE);
                        }else{
                            im_xiaoxix3.setVisibility(View.VISIBLE);
                        }
                      /****审核***/
                        if(json.get("shenhe").equals("0")){
                            im_xiaoxix4.setVisibility(View.GONE);
                        }else{
                            im_xiaoxix4.setVisibility(View.VISIBLE);
                        }
                        /**通知**/
                        if(json.get("tongzhi_cnt").equals("0")){
                            im_xiaoxix5.setVisibility(View.GONE);
                        }else{
                            im_xiaoxix5.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MineXiaoxiAty.this,String.valueOf(s));

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_xiaoxiliebiao;
    }
}
