/*
 * Shows the detail page of one project whose id and type arrive in the launching Intent: a header,
 * an optional milestone text, a picture section and two activity lists. initParams sets the list
 * heading from the type, starts getdata and wires the click listeners. getdata posts one request
 * and fills every view from the response's "base", "list", "bkbm" and "jcsj" parts. Tapping the
 * owner's avatar calls getdatas, which asks a second endpoint whether the current user may open
 * that person's space. From the returned status it opens a space screen, shows the server message,
 * or offers a dialog leading to a profile or avatar screen.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi.BaobeixiangqingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi2.huodongAdapter;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.JingcaiAdapter;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose view fields are bound from the xiangmu_xiangqing layout through the ViewInject
 * annotations; the fields are used both by the listeners set in initParams and by the response
 * handler in getdata.
 */
public class XiangmuxqAty extends BaseActivity {
    @ViewInject(R.id.im_xiangmuxiangqing_back)
    ImageView im_xiangmuxiangqing_back;
    @ViewInject(R.id.tv_xiangmuxiangqing_title)
    TextView tv_xiangmuxiangqing_title;
    @ViewInject(R.id.im_xiangmuxiangqing_tou)
    ImageView im_xiangmuxiangqing_tou;
    @ViewInject(R.id.tv_xiangmuxiangqing_jieshao)
    TextView tv_xiangmuxiangqing_jieshao;
    @ViewInject(R.id.rm_xiangmuxiangqing_touxaing)
    RoundImageView rm_xiangmuxiangqing_touxaing;
    @ViewInject(R.id.tv_xiangmuxiangqing_mingzi)
    TextView tv_xiangmuxiangqing_mingzi;
    @ViewInject(R.id.tv_xiangmuxiangqing_shijian)
    TextView tv_xiangmuxiangqing_shijian;
    @ViewInject(R.id.tv_xiangmuxiangqing_dashiji)
    TextView tv_xiangmuxiangqing_dashiji;
    @ViewInject(R.id.tv_xaingmu_dashiji)
    TextView tv_xaingmu_dashiji;
    @ViewInject(R.id.fr_tu)
    FrameLayout fr_tu;
    @ViewInject(R.id.gr_jingcai_tu)
    GradViewJGF gr_jingcai_tu;
    @ViewInject(R.id.gr_jingcai_tu2)
    GradViewJGF gr_jingcai_tu2;
    @ViewInject(R.id.tv_xaingmu_gengduo)
    TextView tv_xaingmu_gengduo;
    @ViewInject(R.id.liv_xiangmuxiangqing_huodong)
    JGFListview liv_xiangmuxiangqing_huodong;
    @ViewInject(R.id.liv_xiangmuxiangqing_huodongbuke)
    JGFListview liv_xiangmuxiangqing_huodongbuke;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_xiangqing;
    }
    /**
     * Both adapters are built in getdata over the same picture list, one for each grid, so the two
     * grids differ only in which one is visible.
     */
    JingcaiAdapter adapter;
    JingcaiAdapter adapter1;
    /**
     * idxm comes from the "id" extra; it is sent to the server as gyid and handed to every detail
     * screen as xmid. type comes from the "type" extra and is sent with the request as well as
     * used for routing.
     */
    String idxm,type;
    /**
     * True while the first picture grid is shown and the toggle reads "查看更多" (see more); each tap
     * on the toggle flips it.
     */
    boolean flag=true;
    @ViewInject(R.id.tv_xiangguan)
    TextView tv_xiangguan;
    /**
     * Log tag used when the raw response of getdata is written to the debug log.
     */
    String TAG="XiangmuxqAty";

    @ViewInject(R.id.lin_huodong)
    LinearLayout lin_huodong;
    @ViewInject(R.id.lin_huodongbuke)
    LinearLayout lin_huodongbuke;
    @ViewInject(R.id.lin_tupian)
    LinearLayout lin_tupian;

    @Override
    protected void initParams() {
        // Both extras are read once here; every later request and listener reads them back from
        // these fields.
        Intent intent=getIntent();
        idxm=intent.getStringExtra("id");
        type=intent.getStringExtra("type");
      // Only "2" gets the "相关活动" (related activities) heading; "1", "3" or any other value gets
      // "可报名活动" (activities open for sign-up). The list taps below split the same values three
      // ways instead of two.
      if(type.equals("2")){
          tv_xiangguan.setText("相关活动");
      }else{
          tv_xiangguan.setText("可报名活动");
      }
        // The request is asynchronous, so listeners registered below are in place before the
        // response arrives, and they stay in place once the grids are filled.
        getdata();
        // The page starts collapsed, matching flag's initial true, so the first tap on the toggle
        // expands.
        gr_jingcai_tu2.setVisibility(View.GONE);
        gr_jingcai_tu.setVisibility(View.VISIBLE);

        gr_jingcai_tu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(XiangmuxqAty.this,BigTuiAty.class);
                // Each grid item is a map from the "jcsj" picture list; its "photo" value is
                // passed as the "tu" extra to the full-image screen. The cast requires the
                // adapter's getItemAtPosition to return a HashMap.
                HashMap<String,String> map= (HashMap<String, String>) parent.getItemAtPosition(position);
                intent.putExtra("tu",map.get("photo"));
                startActivity(intent);
            }
        });
        // The expanded grid opens the same full-image screen in the same way, so a picture tapped
        // in either grid behaves alike.
        gr_jingcai_tu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(XiangmuxqAty.this,BigTuiAty.class);
                HashMap<String,String> map= (HashMap<String, String>) parent.getItemAtPosition(position);
                intent.putExtra("tu",map.get("photo"));
                startActivity(intent);
            }
        });


        // Swaps which grid is visible and relabels the toggle: "收起" (collapse) while the second
        // grid shows, "查看更多" while the first shows.
        tv_xaingmu_gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag) {
                    tv_xaingmu_gengduo.setText("收起");
                    gr_jingcai_tu2.setVisibility(View.VISIBLE);
                    gr_jingcai_tu.setVisibility(View.GONE);
                    flag=false;
                }else{
                    tv_xaingmu_gengduo.setText("查看更多");
                    gr_jingcai_tu2.setVisibility(View.GONE);
                    gr_jingcai_tu.setVisibility(View.VISIBLE);
                    flag=true;
                }
            }
        });

        // Picks the detail screen by type: "1" opens HuodongxmxiangqingAty, "2" opens
        // BaobeixiangqingAty, anything else opens JiaoyouxmxiangqingAty. Each receives the tapped
        // item's "id" and the project id as "xmid".
        liv_xiangmuxiangqing_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> map= (HashMap<String, String>) parent.getItemAtPosition(position);
                if(type.equals("1")) {
                Intent intent = new Intent(XiangmuxqAty.this, HuodongxmxiangqingAty.class);
                intent.putExtra("id", map.get("id"));
                intent.putExtra("xmid",idxm);
                startActivity(intent);
                }else if(type.equals("2")){
                    Intent intent = new Intent(XiangmuxqAty.this, BaobeixiangqingAty.class);
                    intent.putExtra("id", map.get("id"));
                    intent.putExtra("xmid",idxm);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(XiangmuxqAty.this, JiaoyouxmxiangqingAty.class);
                    intent.putExtra("id", map.get("id"));
                    intent.putExtra("xmid",idxm);
                    startActivity(intent);
                }
            }
        });
        // Routes taps on the second list exactly like the first list, so an activity opens the
        // same screen whichever list it appears in.
        liv_xiangmuxiangqing_huodongbuke.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> map= (HashMap<String, String>) parent.getItemAtPosition(position);
                if(type.equals("1")) {
                    Intent intent = new Intent(XiangmuxqAty.this, HuodongxmxiangqingAty.class);
                    intent.putExtra("id", map.get("id"));
                    intent.putExtra("xmid",idxm);
                    startActivity(intent);
                }else if(type.equals("2")){
                    Intent intent = new Intent(XiangmuxqAty.this, BaobeixiangqingAty.class);
                    intent.putExtra("id", map.get("id"));
                    intent.putExtra("xmid",idxm);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(XiangmuxqAty.this, JiaoyouxmxiangqingAty.class);
                    intent.putExtra("id", map.get("id"));
                    intent.putExtra("xmid",idxm);
                    startActivity(intent);
                }
            }
        });

        // Closing the activity returns to the previous screen; any request still in flight is not
        // cancelled here.
        im_xiangmuxiangqing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }








    /**
     * Posts one view request for the current project and fills the page when it answers. The JSON
     * body carries action "view", the project id as gyid, the type, and the logged-in user id.
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String phone=SharedPloginUtils.getValue(XiangmuxqAty.this,"phone","");
        // Falls back to an empty string when no user id is stored, and that empty value is then
        // sent as userid.
        String userid=SharedPloginUtils.getValue(XiangmuxqAty.this,"userid","");
        try {
            object.put("action", "view");
            object.put("gyid",idxm);
            object.put("type",type);
            object.put("userid",userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON object goes as a single form field named "json" in the POST body.
        params.addBodyParameter("json", object.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        final String result = responseInfo.result;
                        // The response is parsed in two levels: the top-level map holds nested
                        // JSON strings, and each is parsed again. "list" becomes the first
                        // activity list, "bkbm" the second list, "base" the header fields and
                        // "jcsj" the pictures.
                        Map<String,String> map= JSONUtils.parseKeyAndValueToMap(result);
                        final List<Map<String,String>> maphuodong=JSONUtils.parseKeyAndValueToMapList(map.get("list"));
                        final List<Map<String,String>> maphuodongbu=JSONUtils.parseKeyAndValueToMapList(map.get("bkbm"));
                        final Map<String,String> maps=JSONUtils.parseKeyAndValueToMap(map.get("base"));
                        final List<Map<String,String>> tu=JSONUtils.parseKeyAndValueToMapList(map.get("jcsj"));
                        Log.d(TAG, "onSuccess: "+result);
                        // The two list adapters are set directly in the callback, while every
                        // other view update happens inside the Runnable below.
                        liv_xiangmuxiangqing_huodong.setAdapter(new huodongAdapter(XiangmuxqAty.this,maphuodong));
                        liv_xiangmuxiangqing_huodongbuke.setAdapter(new huodongAdapter(XiangmuxqAty.this,maphuodongbu));


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_xiangmuxiangqing_title.setText(maps.get("subject"));
                                // Image URLs are built by prefixing IPConfig.IPTU to the relative
                                // path in "photo" or "touxiang"; the same pic image is shown while
                                // loading and on error.
                                Picasso.with(XiangmuxqAty.this).load(IPConfig.IPTU+maps.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_xiangmuxiangqing_tou);
                                Picasso.with(XiangmuxqAty.this).load(IPConfig.IPTU+maps.get("touxiang")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(rm_xiangmuxiangqing_touxaing);
                                // The spoken description reads "点击进入" (tap to enter), then the
                                // nickname, then "空间" (space), so screen readers announce where
                                // the avatar leads.
                                rm_xiangmuxiangqing_touxaing.setContentDescription("点击进入"+maps.get("nicheng")+"空间 ");
                                // The listener is set only after data arrives and captures this
                                // response's map, so tapping the avatar before the reply does
                                // nothing from here.
                                rm_xiangmuxiangqing_touxaing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getdatas(maps.get("userid"),maps.get("nicheng"));
                                    }
                                });
                                tv_xiangmuxiangqing_jieshao.setText(maps.get("intro"));
                                tv_xiangmuxiangqing_shijian.setText(maps.get("ptime"));
                                tv_xiangmuxiangqing_mingzi.setText(maps.get("nicheng"));
                                // An empty "dashiji" hides both the milestone heading and its
                                // text; otherwise both are shown and the text is filled.
                                if(maps.get("dashiji").equals("")){
                                    tv_xiangmuxiangqing_dashiji.setVisibility(View.GONE);
                                    tv_xaingmu_dashiji.setVisibility(View.GONE);
                                }else{
                                    tv_xiangmuxiangqing_dashiji.setVisibility(View.VISIBLE);
                                    tv_xaingmu_dashiji.setVisibility(View.VISIBLE);
                                    tv_xiangmuxiangqing_dashiji.setText(maps.get("dashiji"));
                                }


                                // Each grid gets its own adapter instance over the same tu list,
                                // so they always show the same pictures.
                                adapter = new JingcaiAdapter(XiangmuxqAty.this, tu);
                                gr_jingcai_tu.setAdapter(adapter);
                                adapter1 = new JingcaiAdapter(XiangmuxqAty.this, tu);
                                gr_jingcai_tu2.setAdapter(adapter1);
                                // Each section is hidden when its list is empty. For example, an
                                // empty "bkbm" with a non-empty "list" hides only the second
                                // section and keeps the first.
                                if(maphuodong.size()==0){
                                    lin_huodong.setVisibility(View.GONE);
                                }else{
                                    lin_huodong.setVisibility(View.VISIBLE);
                                }

                                if(maphuodongbu.size()==0){
                                    lin_huodongbuke.setVisibility(View.GONE);
                                }else{
                                    lin_huodongbuke.setVisibility(View.VISIBLE);
                                }


                                // With no pictures the whole picture block is hidden, including
                                // the toggle, so the empty grids are never reachable.
                                if(tu.size()==0){
                                    lin_tupian.setVisibility(View.GONE);
                                }else{
                                    lin_tupian.setVisibility(View.VISIBLE);
                                }






                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure only shows the library's message; no retry is made, and the
                        // views keep their layout defaults.
                        ToastUtils.show(XiangmuxqAty.this, msg
                                .toString());
                    }

                });
    }


    /**
     * Asks the space endpoint whether the logged-in user may view needid's space. It posts action
     * "yanzheng" with now_userid and targetid, then acts on the returned status. userna is only
     * passed on to the opened space screen as "name".
     */
    private void getdatas(final String needid, final String userna) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        // Declared final because the status-5 dialog listener below sends this same id to the
        // profile screen.
        final String userid=SharedPloginUtils.getValue(this,"userid","");
        try {
            object.put("action", "yanzheng");
            object.put("now_userid", userid);
            object.put("targetid",needid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        Map<String,String> map=JSONUtils.parseKeyAndValueToMap(result);
                        // A response without "status" is ignored; every branch below compares the
                        // same string.
                        if (map.get("status") == null) {
                            return;
                        }
                        // Status values are handled as follows: "1" opens JiaoyouKonjian with type
                        // "1"; "2" and "4" show the server's "mess"; "3" opens HunliankonjianAty
                        // with type "2"; "5" and every other value show a dialog.
                        if (map.get("status").equals("1")){
                            Intent intent = new Intent(XiangmuxqAty.this, JiaoyouKonjian.class);
                            intent.putExtra("id", needid);
                            intent.putExtra("type", "1");
                            intent.putExtra("name", userna);
                            startActivity(intent);
                        }else if(map.get("status").equals("2")){
                            ToastUtils.show(XiangmuxqAty.this, map.get("mess"));
                        }else if (map.get("status").equals("3")){
                            Intent intent = new Intent(XiangmuxqAty.this, HunliankonjianAty.class);
                            intent.putExtra("id", needid);
                            intent.putExtra("type", "2");
                            intent.putExtra("name", userna);
                            startActivity(intent);
                        }else if (map.get("status").equals("4")){

                            ToastUtils.show(XiangmuxqAty.this, map.get("mess"));

                        }else if (map.get("status").equals("5")){
                            // Status "5" offers "婚恋资料完善" (complete the dating profile). "前往" (go)
                            // opens the profile form, and "关闭" (close) just dismisses.
                            AlertDialog.Builder builder = new AlertDialog.Builder(XiangmuxqAty.this);
                            builder.setIcon(R.mipmap.logo);
                            builder.setTitle("婚恋资料完善");
                            builder.setMessage("请婚恋资料完善后查看");
                            //添加右下角确定按钮
                            builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    Intent intent4 = new Intent(XiangmuxqAty.this, Tianxie2nodengluAty.class);
                                    // The form receives the logged-in user's id, not the id of the
                                    // space owner who was tapped.
                                    intent4.putExtra("id", userid);
                                    startActivity(intent4);

                                }
                            });

                            //添加右下角取消按钮
                            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        }else {
                            // Any status not matched above, for example "0" or "6", lands here and
                            // asks the user to upload a dating avatar before viewing.
                            AlertDialog.Builder builder = new AlertDialog.Builder(XiangmuxqAty.this);
                            builder.setIcon(R.mipmap.logo);
                            builder.setTitle("婚恋头像上传");
                            builder.setMessage("请婚恋头像上传后查看");
                            //添加右下角确定按钮
                            builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // The avatar upload screen is opened with no extras.
                                    Intent intent=new Intent(XiangmuxqAty.this,HuliantouxiangAty.class);

                                    startActivity(intent);


                                }
                            });

                            //添加右下角取消按钮
                            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }




                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // As in getdata, a failed request only shows the library's message, and
                        // nothing is opened.
                        ToastUtils.show(XiangmuxqAty.this, msg
                                .toString());
                    }

                });
    }





}
