/*
 * Lets the user pick a marital status from a single-choice dialog and submit it. The dialog
 * handler writes both the label shown in tv_wanshan_hunyizhuangtai and the numeric code in
 * xingbie, and the next button refuses to submit while that code is still 0. register posts the
 * user id stored under "userid", the action "marr" and the code. On status "1" it saves the code
 * under "hunlian", opens Tianxie2Aty2 with the user id and closes this screen.
 */
package com.dravitro.commonhequn.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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
 *
 * @功能：婚恋状态
 */
public class WanHYAty extends BaseActivity {
    @ViewInject(R.id.tv_wanshan_hunyizhuangtai)
    TextView tv_wanshan_hunyizhuangtai;// 婚姻状态
    @ViewInject(R.id.tv_wanshan_xiayibu)
    TextView tv_wanshan_xiayibu;// 下一步
    @ViewInject(R.id.tv_wanshan_back)
    ImageView tv_wanshan_back;// 返回
    /**
     * 1单身，2已婚，3离异，4丧偶，5热恋
     */
    int xingbie;

    @Override
    protected int getLayoutId() {
        return R.layout.main_wshyzt;
    }

    @Override
    protected void initParams() {
        tv_wanshan_xiayibu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 0 is the field default, so this blocks submission until a dialog choice has been
                // made; here register is called directly on the click thread.
                if (xingbie == 0) {
                    ToastUtils.show(WanHYAty.this, "请选择婚姻状态");
                } else {
                    try {
                        register();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        tv_wanshan_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_wanshan_hunyizhuangtai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WanHYAty.this);
                builder.setTitle("请选择婚姻状态");
                // Each code equals the array position plus one, e.g. "离异" at index 2 gives 3. The
                // codes are assigned by comparing text, so this array and the if chain below must
                // be edited together.
                final String[] sex = {"单身", "已婚", "离异", "丧偶", "热恋"};
                // -1 opens the dialog with no item checked, even when it is reopened after a
                // choice. Clicking an item does not dismiss a single-choice dialog, so the user
                // can change the choice until the dialog is closed.
                builder.setSingleChoiceItems(sex,
                        -1,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The label is updated on every tap together with the code, so the
                                // screen and xingbie always show the same choice.
                                tv_wanshan_hunyizhuangtai.setText(sex[which]);
                                if (sex[which].equals("单身")) {
                                    xingbie = 1;
                                } else if (sex[which].equals("已婚")) {
                                    xingbie = 2;
                                } else if (sex[which].equals("离异")) {
                                    xingbie = 3;
                                } else if (sex[which].equals("丧偶")) {
                                    xingbie = 4;
                                } else if (sex[which].equals("热恋")) {
                                    xingbie = 5;
                                }
                            }
                        });
                builder.show();
            }
        });

    }

    /**
     * 提交婚姻状态
     */
    private void register() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        // userid falls back to "" when nothing is stored; marry is put as a JSON number, not a
        // string.
        object.put("userid", SharedPloginUtils.getValue(WanHYAty.this, "userid", ""));// 用户id
        object.put("action", "marr");
        object.put("marry", xingbie);// 婚姻状态

        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.WANSAHNGHUNYIN,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Map<String, String> map = JSONUtils
                                .parseKeyAndValueToMap(info.result);
                        // Only after the server accepts the choice is the code saved locally under
                        // "hunlian" as text, e.g. "3"; the user id is passed on as the "id" extra.
                        if ("1".equals(map.get("status"))) {
                            Intent intent = new Intent(WanHYAty.this,
                                    Tianxie2Aty2.class);
                            intent.putExtra("id", SharedPloginUtils.getValue(WanHYAty.this, "userid", ""));
                            SharedPloginUtils.putValue(WanHYAty.this, "hunlian", xingbie
                                    + "");
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils
                                    .show(WanHYAty.this, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Failure shows a generic network toast and logs the error text; xingbie
                        // keeps its value, so the user can press next again.
                        ToastUtils.show(WanHYAty.this, "网络异常");
                        L.e("register", String.valueOf(arg1));
                    }

                });
    }
}
