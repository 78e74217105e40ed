/*
 * Lists the people fetched for one entry and opens a person's profile page when the server allows
 * it. initParams reads the "id" and "sex" extras, wires the back button, starts getdata and then
 * installs the row click handler. getdata posts a request built from those extras and the saved
 * userid to IPConfig.FAGONYI, then hands the parsed rows to a new JiabinAdp. A row click posts a
 * check to IPConfig.KONJIAN for that row's userid. Depending on the returned status, it opens one
 * of two profile activities, shows the server's message, or shows a dialog leading to another
 * screen.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2Aty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyoujkiabinAty extends BaseActivity {

    @ViewInject(R.id.liv_jiaoyoujiabin_ren)
    ListView  liv_jiaoyoujiabin_ren;
    /**
     * Entry id from the launching intent, sent as "id" by getdata; the click handler's own id
     * parameter hides this field inside onItemClick.
     */
    String id;
    /**
     * The "sex" extra; getdata calls equals on it, so the intent must carry it.
     */
    String xingbie;
    @ViewInject(R.id.tv_jiayoujiabin_back)
    TextView tv_jiayoujiabin_back;
    @ViewInject(R.id.tv_jiayoujiabin_title)
    TextView tv_jiayoujiabin_title;
    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_jiabin;
    }

    @Override
    protected void initParams() throws JSONException {

        Intent max=getIntent();
        id=max.getStringExtra("id");
        xingbie=max.getStringExtra("sex");

        tv_jiayoujiabin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getdata only starts the request, so the list stays empty until its success callback sets
        // the adapter.
        getdata();
        liv_jiaoyoujiabin_ren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is the row map that JiabinAdp.getItem returns, and the cast expects the
                // parser to have produced HashMap rows. It is final so the network and dialog
                // callbacks below can read its userid and name.
                final HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                // Spaces are stripped before comparing, so a userid of " 0 " also matches "0".
                if(map.get("userid").trim().replaceAll(" ", "").equals("0"))
                {
                    // entries without a user account are not clickable
                }else
                {

                    RequestParams params = new RequestParams();
                    JSONObject json = new JSONObject();
                    // The viewer's own id, empty when none is saved; it is final so the status-5
                    // dialog can pass it on.
                    final String userid= SharedPloginUtils.getValue(JiaoyoujkiabinAty.this,"userid","");
                    try {
                        json.put("action", "yanzheng");
                        json.put("now_userid",userid);
                        json.put("targetid",map.get("userid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", json.toString());
                    HttpUtils httpUtils = new HttpUtils();
                    // The server's status decides the outcome. Statuses 1 and 3 open different
                    // profile activities for the target. Statuses 2, 4 and any other value only
                    // toast the "mess" text. Statuses 5 and 6 show a dialog.
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN,params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(arg0.result);
                            // A response without a "status" key is ignored.
                            if (map1.get("status") == null) {
                                return;
                            }
                            // Status 1 opens JiaoyouKonjian with type "1", and status 3 opens
                            // HunliankonjianAty with type "2"; both pass the target's userid and
                            // name.
                            if(map1.get("status").equals("1"))
                            {
                                Intent max=new Intent(JiaoyoujkiabinAty.this, JiaoyouKonjian.class);
                                max.putExtra("id", map.get("userid"));
                                max.putExtra("type", "1");
                                max.putExtra("name", map.get("name"));
                                startActivity(max);

                            }else if(map1.get("status").equals("2"))
                            {
                                ToastUtils.show(JiaoyoujkiabinAty.this, map1.get("mess"));
                            }else if(map1.get("status").equals("3"))
                            {
                                Intent max=new Intent(JiaoyoujkiabinAty.this, HunliankonjianAty.class);
                                max.putExtra("id", map.get("userid"));
                                max.putExtra("type", "2");
                                max.putExtra("name", map.get("name"));
                                startActivity(max);
                            }else if(map1.get("status").equals("4"))
                            {
                                ToastUtils.show(JiaoyoujkiabinAty.this, map1.get("mess"));
                            }else if(map1.get("status").equals("5"))
                            {
                                // Status 5: the positive button opens Tianxie2Aty with the
                                // viewer's own userid, not the target's, and the negative button
                                // only dismisses.
                                AlertDialog.Builder dialog=  new AlertDialog.Builder(JiaoyoujkiabinAty.this);
                                dialog.setIcon(R.mipmap.logo);
                                dialog.setTitle("婚恋资料完善");
                                dialog.setMessage("请婚恋资料完善后查看");
                                dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent max=new Intent(JiaoyoujkiabinAty.this,Tianxie2Aty.class);
                                        max.putExtra("id",userid);
                                        startActivity(max);
                                    }
                                });
                                dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }else if(map1.get("status").equals("6"))
                            {
                                // Status 6: the dialog has the same shape, but its positive button
                                // opens HuliantouxiangAty with no extras.
                                AlertDialog.Builder dialog=  new AlertDialog.Builder(JiaoyoujkiabinAty.this);
                                dialog.setIcon(R.mipmap.logo);
                                dialog.setTitle("婚恋头像上传");
                                dialog.setMessage("请婚恋头像上传后查看");
                                dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent max=new Intent(JiaoyoujkiabinAty.this, HuliantouxiangAty.class);
                                        startActivity(max);
                                    }
                                });
                                dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            else
                            {
                                ToastUtils.show(JiaoyoujkiabinAty.this, map1.get("mess"));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // String.valueOf turns a null failure message into the text null.
                            ToastUtils.show(JiaoyoujkiabinAty.this, String.valueOf(arg1));
                        }
                    });
                }

            }
        });

    }
    /**
     * Fetches the rows for this entry. The action is "view_jy_nan" when xingbie equals "nan" and
     * "view_jy_nv" for any other value. It is sent with the saved userid and the entry id as one
     * JSON string in the "json" body field.
     */
    private void getdata()
    {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            if(xingbie.equals("nan")){
                json.put("action", "view_jy_nan");
            }else
            {
                json.put("action", "view_jy_nv");
            }
            json.put("userid", userid);
            json.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", json.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI,params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                int status = arg0.statusCode;
                ArrayList<Map<String, String>> list = JSONUtils
                        .parseKeyAndValueToMapList(arg0.result);
                // Each success builds a new JiabinAdp over the freshly parsed list, replacing any
                // adapter set earlier.
                liv_jiaoyoujiabin_ren.setAdapter(new JiabinAdp(JiaoyoujkiabinAty.this,list));

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.show(JiaoyoujkiabinAty.this, String.valueOf(arg1));
            }
        });
    }

}
