/*
 * Shows one item's detail page, lets a logged-in user post a comment on it, and opens a share
 * dialog. On start, initParams reads the item id from the intent and calls getdata, which posts it
 * and fills the header views, image grid, like count and comment list from the response. A
 * successful getdata also stores title and xiangqing, which showShare uses. list and ada hold the
 * comment rows; they are created by getdata when comments exist, or by push after the first
 * successful comment post. The send button checks the login and the text, then calls flush, which
 * posts the comment and, on a status of "1", calls push to append it locally without reloading.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.GonyiPinlunAdapter;
import com.dravitro.commonhequn.adapter.ShouyeTuAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Gonyipingklun;
import com.dravitro.commonhequn.entity.Gonyixiangqing;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.sharesdk.onekeyshare.OnekeyShare;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyegonyiXiangqingAty extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_faxianqiangqing_back)
    ImageView tv_faxianqiangqing_back;

    @ViewInject(R.id.tv_faxianxiangqing_shijian)
    TextView tv_faxianxiangqing_shijian;

    @ViewInject(R.id.tv_faxianxiangqing_ruedu)
    TextView tv_faxianxiangqing_ruedu;

    @ViewInject(R.id.tv_faxianxiangqing_neirong)
    TextView tv_faxianxiangqing_neirong;

    @ViewInject(R.id.rm_faxianxiangqing_touxiang)
    RecyclerImageView rm_faxianxiangqing_touxiang;

    @ViewInject(R.id.tv_faxianxiangqing_name)
    TextView tv_faxianxiangqing_name;

    @ViewInject(R.id.tv_faxianxiangqing_title)
    TextView tv_faxianxiangqing_title;

    @ViewInject(R.id.gv_faxianxiangqing_tupian)
    GradViewJGF gv_faxianxiangqing_tupian;

    @ViewInject(R.id.tv_faxianxiangqing_zan)
    TextView tv_faxianxiangqing_zan;

    @ViewInject(R.id.tv_faxianxiangqing_fenxiang)
    TextView tv_faxianxiangqing_fenxiang;

    @ViewInject(R.id.tv_faxianxiangqing_fasong)
    TextView tv_faxianxiangqing_fasong;

    @ViewInject(R.id.ed_faxianxiangqing_pin)
    EditText ed_faxianxiangqing_pin;

    @ViewInject(R.id.liv_faxianxiangqing_pinl)
    JGFListview liv_faxianxiangqing_pinl;


    /**
     * Comment rows shown by ada. getdata sets it from the response's "pinglun" array, and push
     * appends to it or creates it.
     */
    List<Gonyipingklun> list;
    /**
     * Stays null when getdata finds no comments; push checks for that and builds the adapter
     * itself.
     */
    GonyiPinlunAdapter ada;

    /**
     * Item id taken from the "id" intent extra. It is sent as zsid by getdata and flush, and is
     * also appended to the share links.
     */
    String id;
    /**
     * title and xiangqing stay null until getdata's response arrives, so a share before then
     * passes null title and text.
     */
    String title;
    String xiangqing;
    String TAG="ShouyegonyiXiangqingAty";

    @Override
    protected int getLayoutId() {
        // Pan mode shifts the window instead of resizing it when the keyboard opens for the
        // comment box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.shouye_gonyixinagqing;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        // getdata only starts an asynchronous request. The views are filled later in its callback,
        // after the listeners below are set.
        id = intent.getStringExtra("id");
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.edit_diess_gy).setOnClickListener(this);
        tv_faxianqiangqing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_faxianxiangqing_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        tv_faxianxiangqing_fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored userid equal to the "010" default means no user is logged in, so no
                // comment is sent.
                if (SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this, "userid", "010").equals("010")) {
                    ToastUtils.show(ShouyegonyiXiangqingAty.this, "请登录");
                } else {
                    // The text is trimmed, so input made only of spaces counts as empty and is
                    // rejected before any request.
                    String s = ed_faxianxiangqing_pin.getText().toString().trim();
                    if (s.equals("") || s == null) {
                        ToastUtils.show(ShouyegonyiXiangqingAty.this, "评论不能为空");
                    } else {
                        flush(s);
                    }
                }
            }
        });
    }


    /**
     * Posts the comment text nei for this item as a single "json" body field, with action "pl",
     * type "plzs", the item id and the stored userid. The server's status and mess keys decide the
     * outcome. When status is "1", the new row is added locally through push. Any other status, or
     * a network failure, only shows a toast.
     */
    void flush(String nei){
        RequestParams params = new RequestParams();
        String id1 = SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this, "userid", "");
        JSONObject object = new JSONObject();

                try {
                    object.put("action", "pl");
                    object.put("zsid",id);
                    object.put("type","plzs");
                    object.put("now_userid", id1);
                    object.put("plcontents",nei);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put above throws, the exception is only printed and the partly filled
                // object is still sent.
                params.addBodyParameter("json", object.toString());


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GONYIDIANZAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.d(TAG, "onSuccess: "+json);
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(json);

                if ("1".equals(map.get("status"))) {
                    // push reads the comment from the edit box, so it must run before the box is
                    // cleared below. In the other order, an empty comment would be appended.
                    push(map);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ed_faxianxiangqing_pin.setText("");
                    // Focus goes back to the cleared box so the user can type another comment.
                    ed_faxianxiangqing_pin.requestFocus();
                   ToastUtils.show(ShouyegonyiXiangqingAty.this,map.get("mess"));
                } else {
                    ToastUtils.show(ShouyegonyiXiangqingAty.this, map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyegonyiXiangqingAty.this, String.valueOf(s));
            }
        });

    }
    /**
     * Builds a one-key share from the title and contents loaded by getdata, plus the item id in
     * both link fields. ShareSDK is initialised on every call, just before the dialog is shown.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

// 标题
        oks.setTitle(title);
// 标题跳转链接
        oks.setTitleUrl("http://www.news.example/view_zixun.php?id=" + id);
// 分享文本
        oks.setText(xiangqing);
        oks.setImageUrl("http://203.0.113.10/gongyi_test2/images/make_friends_index_item_igv_touxiang_default1.png");
        oks.setUrl("http://www.news.example/view_zixun.php?id=" + id);
// 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
// 分享此内容的网站地址
        oks.setSiteUrl("http://www.portal.example");

// 启动分享GUI
        oks.show(this);
    }


/**
 * Loads the item detail by posting the stored phone and userid along with zsid. The callback
 * parses the same response twice. Gson maps the top level into Gonyixiangqing for the header and
 * images. JSONObject pulls out the "pinglun" string, which Gson then reads as a list of
 * Gonyipingklun. Each view is filled only when the request succeeds.
 */
private void getdata() throws JSONException {
    RequestParams params = new RequestParams();
    JSONObject object = new JSONObject();
    String phone = SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this, "phone", "");
    String userid = SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this, "userid", "");

        object.put("login_user", phone);
        object.put("now_userid", userid);
        object.put("zsid", id);


    params.addBodyParameter("json", object.toString());
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GONYIZIXUN, params, new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            int statusCode = responseInfo.statusCode;
            String data = responseInfo.result;
            Gson gson = new Gson();
           // Declared final so the grid click listener below can reach the image list.
           final Gonyixiangqing lsit = gson.fromJson(data, Gonyixiangqing.class);

            tv_faxianxiangqing_shijian.setText(lsit.getPosttime());
            tv_faxianxiangqing_neirong.setText(lsit.getContents());
            xiangqing = lsit.getContents();
            tv_faxianxiangqing_name.setText(lsit.getNicheng());
            Picasso.with(ShouyegonyiXiangqingAty.this).load(IPConfig.IPTU + lsit.getPhoto())
                    .error(R.mipmap.logo).into(rm_faxianxiangqing_touxiang);
            tv_faxianxiangqing_title.setText(lsit.getSubject());
            title = lsit.getSubject();
            gv_faxianxiangqing_tupian.setAdapter(new ShouyeTuAdapter(ShouyegonyiXiangqingAty.this, lsit.getImg_arr()));
          gv_faxianxiangqing_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  Intent intent = new Intent(ShouyegonyiXiangqingAty.this, ViewPagerActivity.class);
                  // The full image list and the tapped index are passed on. The index goes as a
                  // String, for example position 2 becomes "2".
                  intent.putExtra("list", (ArrayList) lsit.getImg_arr());
                  intent.putExtra("position", position+"");
                  startActivity(intent);
              }
          });
            tv_faxianxiangqing_zan.setText("赞" + lsit.getZan());
            // If "pinglun" is missing, pingl stays null, and the empty check below treats the
            // result as no comments.
            String pingl = null;

            try {
                JSONObject object = new JSONObject(data);
                pingl = object.getString("pinglun");
            } catch (JSONException e) {
                e.printStackTrace();
            }
                list = gson.fromJson(pingl, new TypeToken<List<Gonyipingklun>>() {
            }.getType());

            // On an empty result ada stays null, and a later push builds the adapter then.
            if (list == null || list.size() == 0) {
                ToastUtils.show(ShouyegonyiXiangqingAty.this, "没有评论数据");
            } else {
                ada = new GonyiPinlunAdapter(ShouyegonyiXiangqingAty.this, list);
                liv_faxianxiangqing_pinl.setAdapter(ada);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.show(ShouyegonyiXiangqingAty.this,String.valueOf(s));
        }
    });
}
   /**
    * Appends the comment that was just posted as a local row, so the list updates without a
    * reload. The row's text comes from the edit box, the name, userid and photo come from stored
    * login values, and the time comes from the server's posttime. When no adapter or list exists
    * yet, a one-row list and its adapter are created and attached.
    */
   void push(Map<String,String> map){
       String nei = ed_faxianxiangqing_pin.getText().toString().trim();
       if (ada!=null&&list !=null){
           Gonyipingklun gonyipingklun = new Gonyipingklun();
           gonyipingklun.setContent(nei);
           gonyipingklun.setNicheng(SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this,"nicheng",""));
           gonyipingklun.setPluserid(SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this,"userid",""));
           gonyipingklun.setPhoto(SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this,"photo",""));
           gonyipingklun.setPtime(map.get("posttime"));
           list.add(gonyipingklun);
           ada.notifyDataSetChanged();
       }else {
           list = new ArrayList<>();
           Gonyipingklun gonyipingklun = new Gonyipingklun();
           gonyipingklun.setContent(nei);
           gonyipingklun.setNicheng(SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this,"nicheng",""));
           gonyipingklun.setPluserid(SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this,"userid",""));
           gonyipingklun.setPhoto(SharedPloginUtils.getValue(ShouyegonyiXiangqingAty.this,"photo",""));
           gonyipingklun.setPtime(map.get("posttime"));
           list.add(gonyipingklun);
           ada = new GonyiPinlunAdapter(ShouyegonyiXiangqingAty.this,list);
           liv_faxianxiangqing_pinl.setAdapter(ada);
       }

    }
    @Override
    public void onClick(View v) {
        // Tapping edit_diess_gy hides the keyboard; any other view is ignored.
        if (v.getId() == R.id.edit_diess_gy) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
