/*
 * Shows the detail screen of one picture post and lets the user comment on it or reply to a
 * comment. getdata fetches the post by the "id" extra, fills the author, time, text, like count
 * and image grid, and loads the comment list into the shared list and ada fields. The send button
 * calls flush for a new comment or thishuifu for a reply, chosen by the huifu flag.
 * MyBroadcastReceiver sets that flag together with the target comment id and list position. A
 * successful reply clears the flag, and so does tapping the dismiss area while the box is empty;
 * the receiver is registered in initParams and unregistered in onDestroy.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.PinlunAdapter;
import com.dravitro.commonhequn.adapter.PinlunhuifuAdapter;
import com.dravitro.commonhequn.adapter.ShouyeTuAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.DongtaiXiangqing;
import com.dravitro.commonhequn.entity.Pinlun;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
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

/**
 * Implements View.OnClickListener only for the edit_diess area; every other view gets its own
 * anonymous listener.
 */
public class ShouyeTuxqAty extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.rm_tupianxq_tou)
    RecyclerImageView rm_tupianxq_tou;
    @ViewInject(R.id.tv_tupianxq_mingzi)
    TextView tv_tupianxq_mingzi;
    @ViewInject(R.id.tv_tupianxq_shijian)
    TextView tv_tupianxq_shijian;
    @ViewInject(R.id.gr_tupianxq_tupian)
    GradViewJGF gr_tupianxq_tupian;
    @ViewInject(R.id.tv_tupianxq_neirong)
    TextView tv_tupianxq_neirong;
    @ViewInject(R.id.tv_tupianxq_jubao)
    ImageView tv_tupianxq_jubao;
    @ViewInject(R.id.tv_tupianxq_zan)
    TextView tv_tupianxq_zan;
    @ViewInject(R.id.tv_tupianxq_pinglun)
    TextView tv_tupianxq_pinglun;
    @ViewInject(R.id.tv_tupianxq_zhuanfa)
    TextView tv_tupianxq_zhuanfa;
    @ViewInject(R.id.liv_tupianxq_pinl)
    JGFListview liv_tupianxq_pinl;
    @ViewInject(R.id.tv_tupianxq_back)
    ImageView tv_tupianxq_back;
    @ViewInject(R.id.tv_tupianxq_fasong)
    TextView tv_tupianxq_fasong;
    /**
     * id is the post id taken from the launching intent; userid is read once in initParams and
     * sent as now_userid by flush.
     */
    String id, userid;

    @ViewInject(R.id.ed_tupianxq_pin)
    EditText ed_tupianxq_pin;
    /**
     * Holds the comments on screen: getdata replaces it with the server list and push appends
     * locally built comments to it.
     */
    List<Pinlun> list;
    PinlunAdapter ada;
    /**
     * Parsed post detail; it stays null until getdata succeeds, and the image-grid click reads its
     * image list.
     */
    DongtaiXiangqing lsit;
    ArrayList stringList;
    String fabuid;
    String TAG = "ShouyeTuxqAty";
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * huidu_plid is sent as plid when replying; position is a list index kept as text and parsed
     * with Integer.valueOf in thishuifu.
     */
    String huifu_id;
    String huidu_plid;
    boolean huifu = false;
    /**
     * The receiver filters on this action, so a broadcast must carry exactly this string to switch
     * the box into reply mode.
     */
    public static final String BROADCAST_ACTION = "com.dravitro.commonhequn.ui.shouye.huifu";
    String position;

    /**
     * Besides returning the layout, this sets ADJUST_PAN so the window pans to keep the focused
     * comment box visible instead of resizing.
     */
    @Override
    protected int getLayoutId() {

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return R.layout.shouye_tupianxq;
    }


    /**
     * Wires the listeners, registers the reply receiver and starts the post fetch; the receiver is
     * registered before getdata runs.
     */
    @Override
    protected void initParams() {


        tv_tupianxq_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If the extra is missing, id is null, and org.json's put with a null value leaves the
        // "id" key out of every request.
        id = getIntent().getStringExtra("id");

        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
            registerReceiver(mBroadcastReceiver, intentFilter, 0x4);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }

        // Taps on this area go to onClick below, which hides the keyboard and may leave reply
        // mode.
        findViewById(R.id.edit_diess).setOnClickListener(this);
        // 获取用户id 用来匹配是否是登录用户
        userid = SharedPloginUtils.getValue(this, "userid", "");

        getdata();
        //举报
        tv_tupianxq_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The report screen receives this post's id with leixing "7".
                Intent it = new Intent(ShouyeTuxqAty.this, JubaoAty.class);
                it.putExtra("id", id);
                it.putExtra("leixing", "7");
                startActivity(it);
            }
        });
        // 实现九宫格详情
        gr_tupianxq_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid only gets an adapter inside getdata's success callback, so an item can
                // only be tapped once lsit is filled.
                stringList = (ArrayList) lsit.getImg();

                Intent it = new Intent(ShouyeTuxqAty.this, ViewPagerActivity.class);

                it.putStringArrayListExtra("list", stringList);
                // The tapped index is sent as text, e.g. the third picture sends "2", together
                // with the full image list.
                it.putExtra("position", position + "");
                startActivity(it);

            }
        });

        tv_tupianxq_fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String log = SharedPloginUtils.getValue(ShouyeTuxqAty.this, "userid", "010");

                // No stored userid, or "010", blocks sending. Any other value goes on to the text
                // check.
                if (log.equals("010")) {
                    ToastUtils.show(ShouyeTuxqAty.this, "请进行登录进行查看");
                } else {
                    String s = ed_tupianxq_pin.getText().toString().trim();
                    if (s.equals("") || s == null) {
                        ToastUtils.show(ShouyeTuxqAty.this, "评论不能为空");
                    } else {
                        // Reply mode, set by the broadcast, sends the text as a reply; otherwise
                        // it is posted as a new comment on the post.
                        if (huifu) {
                            thishuifu(s);

                        } else {
                            flush(s);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the new comment locally instead of reloading: the text comes from the box, the name,
     * user id and photo from stored login values, and only posttime from the server reply.
     */
    void push(Map<String, String> map) {

        String s = ed_tupianxq_pin.getText().toString().trim();

        Pinlun mList = new Pinlun();
        mList.setContent(s);
        mList.setNicheng(SharedPloginUtils.getValue(this, "nicheng", ""));
        mList.setPluid(SharedPloginUtils.getValue(this, "userid", ""));
        mList.setPosttime(map.get("posttime"));
        mList.setPhoto(SharedPloginUtils.getValue(this, "photo", ""));
        if (list == null) {
            list = new ArrayList<Pinlun>();
        }
        list.add(mList);

        // A fresh adapter is set on every append instead of notifying the old one, so the whole
        // list is redrawn.
        ada = new PinlunAdapter(this, list);

        liv_tupianxq_pinl.setAdapter(ada);

    }

    /**
     * Posts a new comment with action and type "upphotopl" to IPConfig.ADDF; nei is the trimmed
     * text from the box.
     */
    void flush(final String nei) {
        RequestParams params1 = new RequestParams();

        JSONObject json = new JSONObject();

        try {
            json.put("action", "upphotopl");
            json.put("type", "upphotopl");
            json.put("id", id);
            json.put("now_userid", userid);
            json.put("plcontext", nei);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server gets the whole request as one form field named "json".
        params1.addBodyParameter("json", json.toString());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The status and mess values come from the flat key/value map of the reply. A
                // reply without status counts as a failure.
                Map<String, String> mapa = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                if ("1".equals(mapa.get("status"))) {
                    // push reads the comment text back from the edit box, so it must run before
                    // the box is cleared below.
                    push(mapa);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    L.e("11111", "hou");
                    ed_tupianxq_pin.setText("");
                    ed_tupianxq_pin.requestFocus();
                    ToastUtils.show(ShouyeTuxqAty.this, mapa.get("mess"));
                } else {

                    ToastUtils.show(ShouyeTuxqAty.this, mapa.get("mess"));
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {

                // String.valueOf turns a null message into the text "null" instead of throwing.
                ToastUtils.show(ShouyeTuxqAty.this, String.valueOf(s));
                // After showing the error, the text stays in the edit box so it can be sent again.
            }
        });

    }


    /**
     * Posts {"id": id} to TUPIANXIANGQING and parses the reply twice: Gson maps it onto
     * DongtaiXiangqing, and org.json pulls out the "pinglun" comments.
     */
    private void getdata() {
        RequestParams params = new RequestParams();

        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", json.toString());

        HttpUtils htt = new HttpUtils();

        htt.send(HttpRequest.HttpMethod.POST, IPConfig.TUPIANXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String result = responseInfo.result;
                Log.d(TAG, "onSuccess: " + result);
                Gson g = new Gson();
                lsit = g.fromJson(result, DongtaiXiangqing.class);

                // The avatar URL is IPConfig.IPTU followed by the photo path; the app logo is
                // shown if loading fails.
                Picasso.with(ShouyeTuxqAty.this).load(IPConfig.IPTU + lsit.getPhoto()).error(R.mipmap.logo).into(rm_tupianxq_tou);
                tv_tupianxq_mingzi.setText(lsit.getNicheng());
                tv_tupianxq_shijian.setText(lsit.getPtime());
                tv_tupianxq_neirong.setText(lsit.getContext());
                // The like count is prefixed with "赞", so a count of 5 is shown as "赞5".
                tv_tupianxq_zan.setText("赞" + lsit.getZan());

                gr_tupianxq_tupian.setAdapter(new ShouyeTuAdapter(ShouyeTuxqAty.this, lsit.getImg()));
                fabuid = lsit.getUserid();

//  解析评论部分
                String tu = null;
                try {
                    JSONObject json = new JSONObject(result);

                    // getString also returns a JSON array as its JSON text, which Gson then parses
                    // into the Pinlun list below.
                    tu = json.getString("pinglun");


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // If the "pinglun" key is missing, tu stays null and list ends up null. In that
                // case push() starts a new list for the first comment.
                list = g.fromJson(tu, new TypeToken<List<Pinlun>>() {
                }.getType());

                // An empty or missing comment list only shows a toast, and the list keeps no
                // adapter until push sets one.
                if (list == null || list.size() == 0) {
                    ToastUtils.show(ShouyeTuxqAty.this, "没有评论数据");
                } else {

                    ada = new PinlunAdapter(ShouyeTuxqAty.this, list);
                    liv_tupianxq_pinl.setAdapter(ada);
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {

                ToastUtils.show(ShouyeTuxqAty.this, String.valueOf(s));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams; huifu is reset along with it.
        unregisterReceiver(mBroadcastReceiver);
        huifu = false;
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action, and this check keeps the handler limited to it.
            if (intent.getAction().equals(BROADCAST_ACTION)) {
                // 获取 评论哥回复人的id
                huifu_id = intent.getStringExtra("id");
                huidu_plid = intent.getStringExtra("plid");
                position = intent.getStringExtra("position");
                String nicename = intent.getStringExtra("nicename");
                // 不为空就是回复 所有这里设置为true
                huifu = true;

                // The commenter's name is handed on together with the edit box so the box is ready
                // for a reply.
                StringUtils.showSoftInputFromWindow(ShouyeTuxqAty.this, ed_tupianxq_pin, nicename);

            }
        }

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard. If the box is empty, it also leaves reply mode and restores the "评论"
        // hint, so the next send posts a new comment; text left in the box keeps reply mode.
        if (v.getId() == R.id.edit_diess) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            if (ed_tupianxq_pin.getText().length() <= 0) {
                huifu = false;
                ed_tupianxq_pin.setHint("评论");
            }
        }
    }

    /**
     * Sends a reply with action "plhf" to the same TUPIANXIANGQING endpoint that getdata uses,
     * with the action field setting the two apart. The userid is read from storage again here
     * instead of using the field.
     */
    public void thishuifu(String neir) {
        RequestParams params1 = new RequestParams();

        JSONObject json = new JSONObject();

        String userid = SharedPloginUtils.getValue(this, "userid", "");

        try {
            json.put("action", "plhf");
            json.put("plid", huidu_plid);
            json.put("pluid", userid);
            json.put("content", neir);
            Log.d(TAG, "thishuifu: " + id+":"+huidu_plid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params1.addBodyParameter("json", json.toString());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.TUPIANXIANGQING, params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                String result = responseInfo.result;
                Log.d(TAG, "onSuccess: " + result);
                // The UI updates are wrapped in runOnUiThread, and any exception inside them is
                // only logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                            if ("1".equals(map.get("status"))) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                ed_tupianxq_pin.setText("");
                                ed_tupianxq_pin.requestFocus();

                                ed_tupianxq_pin.setHint("评论");

                                Pinlun lun = new Pinlun();
                                Pinlun.HuifuBean huifuBean = lun.new HuifuBean();
                                huifuBean.setNicheng(SharedPloginUtils.getValue(ShouyeTuxqAty.this, "nicheng", "") + "");
                                huifuBean.setContent(neir + "");


                                // The broadcast's position picks the comment in the adapter's
                                // list, e.g. "0" is the first. The reply is appended to that
                                // comment's huifu list and a new PinlunhuifuAdapter is set on the
                                // adapter's huifu view.
                                ada.list1 = ada.list.get(Integer.valueOf(position)).getHuifu();

                                ada.list1.add(huifuBean);
                                ada.adapter = new PinlunhuifuAdapter(ShouyeTuxqAty.this, ada.list1);
                                ada.huifu.setAdapter(ada.adapter);

                                // Reply mode ends only on status "1"; on any other status the flag
                                // and target stay set, so the next send is still a reply.
                                huifu = false;

                            }

                        } catch (Exception e) {

                            Log.d(TAG, "run: " + e.toString());
                        }
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyeTuxqAty.this, String.valueOf(s));
            }
        });

    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
