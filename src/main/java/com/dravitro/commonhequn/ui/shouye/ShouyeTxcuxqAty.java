/*
 * Shows one album entry fetched from the server (poster avatar, name, time, like count, image grid
 * and comment list) and lets a logged-in user post a comment or reply to one. initParams registers
 * the reply receiver, reads the entry id from the intent and calls getdata, which fills the views
 * and stores the parsed entry in lsit and the comments in list and ada. The send button chooses
 * between flush (new comment) and thishuifu (reply) by the huifu flag. The receiver sets that
 * flag, and a successful reply, a tap on the blank area with an empty field, or onDestroy clears
 * it. Tapping the avatar calls getdatas, which asks the space endpoint which screen or prompt to
 * open.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dravitro.commonhequn.entity.Pinlun;
import com.dravitro.commonhequn.entity.xiangce;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener only for the edit_diess view; every other view gets its
 * own anonymous listener in initParams or getdata.
 */
public class ShouyeTxcuxqAty extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_tupianxq_back)
    ImageView tv_tupianxq_back;
    @ViewInject(R.id.tv_tupianxq_jubao)
    ImageView tv_tupianxq_jubao;
    @ViewInject(R.id.gr_tupianxq_tupian)
    GradViewJGF gr_tupianxq_tupian;
    @ViewInject(R.id.liv_tupianxq_pinl)
    JGFListview liv_tupianxq_pinl;
    @ViewInject(R.id.ed_tupianxq_pin)
    EditText ed_tupianxq_pin;
    /**
     * 图片的id
     */
    String id;
    /**
     * Log tag used by thishuifu for its request, response and error logging.
     */
    String TAG = "ShouyeTxcuxqAty";


    @Override
    protected int getLayoutId() {
        // Makes the window pan instead of resizing when the keyboard opens; it is set while the
        // layout id is requested, before any view is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.shouye_tupianxq;
    }

    @ViewInject(R.id.rm_tupianxq_tou)
    RecyclerImageView rm_tupianxq_tou;
    @ViewInject(R.id.tv_tupianxq_mingzi)
    TextView tv_tupianxq_mingzi;
    @ViewInject(R.id.tv_tupianxq_shijian)
    TextView tv_tupianxq_shijian;
    @ViewInject(R.id.tv_tupianxq_zan)
    TextView tv_tupianxq_zan;
    @ViewInject(R.id.tv_tupianxq_neirong)
    TextView tv_tupianxq_neirong;
    @ViewInject(R.id.tv_tupianxq_pinglun)
    TextView tv_tupianxq_pinglun;
    @ViewInject(R.id.tv_tupianxq_zhuanfa)
    TextView tv_tupianxq_zhuanfa;
    @ViewInject(R.id.tv_tupianxq_fasong)
    TextView tv_tupianxq_fasong;
    /**
     * Current user id, read once in initParams with an empty default and sent by flush; getdatas
     * and thishuifu read their own fresh copy instead.
     */
    String userid;

    @Override
    protected void initParams() {
        // The receiver must be registered here and unregistered in onDestroy; the two calls are
        // paired so the registration does not outlive the activity.
        mBroadcastReceiver = new MyBroadcastReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        this.registerReceiver(mBroadcastReceiver, intentFilter);
        findViewById(R.id.edit_diess).setOnClickListener(this);
        tv_tupianxq_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Album entry id, sent as xcid by getdata, flush and thishuifu and passed to the report
        // screen; it is null if the extra is absent.
        id = getIntent().getStringExtra("id");
        userid = SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "userid", "");
        getdata();
        tv_tupianxq_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen for this entry, with leixing "7" as the report type sent
                // to it.
                Intent intent=new Intent(ShouyeTxcuxqAty.this,JubaoAty.class);
                intent.putExtra("id",id);
                intent.putExtra("leixing","7");
                startActivity(intent);
            }
        });
        gr_tupianxq_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到图片查看
                stringList = (ArrayList) lsit.getImg();
                Intent intent = new Intent(ShouyeTxcuxqAty.this, ViewPagerActivity.class);
                intent.putStringArrayListExtra("list", stringList);
                // The viewer receives the tapped index as a string, e.g. the third image is sent
                // as "2".
                intent.putExtra("position", position + "");
                startActivity(intent);
            }
        });

        tv_tupianxq_fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "010" is the default returned when no user id is stored, so it serves as the
                // not-logged-in marker.
                String fate = SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "userid", "010");
                if (fate.equals("010")) {
                    ToastUtils.show(ShouyeTxcuxqAty.this, "请进行登录进行查看");
                } else {
                    String nei = ed_tupianxq_pin.getText().toString().trim();
                    if (nei.equals("") || nei == null) {
                        ToastUtils.show(ShouyeTxcuxqAty.this, "评论不能为空");
                    } else {
                        /**
                         * 回复数据
                         */
                        if (huifu) {
                            thishuifu(nei);

                        } else {
                            flush(nei);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a top-level comment with action "pl" and xcimgid "0" to the album endpoint. On status
     * "1" it calls push before clearing the field, because push reads the comment text back from
     * the field. Any other status, or a network failure, only shows a toast.
     */
    void flush(final String nei) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("action", "pl");
            object.put("xcimgid", "0");
            object.put("xcid", id);
            object.put("userid", userid);
            object.put("content", nei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                // The response is read as a flat key/value map; only "status" and "mess" are read
                // here.
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(str);
                if ("1".equals(map.get("status"))) {
                    push(map);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ed_tupianxq_pin.setText("");
                    ed_tupianxq_pin.requestFocus();
                    ToastUtils.show(ShouyeTxcuxqAty.this, map.get("mess"));
                } else {
                    ToastUtils.show(ShouyeTxcuxqAty.this, map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyeTxcuxqAty.this, String.valueOf(s));
            }
        });


    }

    /**
     * 添加数据
     */
    void push(Map<String, String> p) {
        String nei = ed_tupianxq_pin.getText().toString().trim();
        Pinlun p1 = new Pinlun();
        p1.setContent(nei);
        p1.setNicheng(SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "nicheng", ""));
        p1.setPluid(SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "userid", ""));
        p1.setPosttime(p.get("posttime"));
        p1.setPhoto(SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "photo", ""));
        if (list == null) {
            list = new ArrayList<Pinlun>();
        }
        list.add(p1);
        ada = new PinlunAdapter(ShouyeTxcuxqAty.this, list);
        liv_tupianxq_pinl.setAdapter(ada);
    }

    /**
     * Parsed album entry from getdata; the avatar and grid listeners read it later.
     */
    xiangce lsit;
    ArrayList stringList;
    /**
     * Comment adapter; thishuifu also reaches into its list, list1, adapter and huifu fields to
     * add a reply in place.
     */
    PinlunAdapter ada;
    /**
     * Comments shown in the list; push appends to it, and it stays null until getdata or push
     * assigns it.
     */
    List<Pinlun> list;

    /**
     * Requests the entry with action "xc_photo". The same response string is parsed twice: Gson
     * maps it onto xiangce for the header and images, and org.json extracts the "pinglun" value as
     * text, which Gson then turns into the comment list.
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("userid", SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "userid", ""));
            object.put("xcid", id);
            object.put("action", "xc_photo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String str = responseInfo.result;
                L.e("111", str);
                Gson gson = new Gson();
                lsit = gson.fromJson(str, xiangce.class);
                // Loads IPTU plus the photo path, cropped to 250 by 250. It neither reads nor
                // writes the memory cache, so a changed avatar is always fetched again, and the
                // logo is shown on error.
                Picasso.with(ShouyeTxcuxqAty.this).load(IPConfig.IPTU + lsit.getPhoto()).error(R.mipmap.logo).resize(250, 250).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(rm_tupianxq_tou);
                // The spoken description names the poster's space, since the avatar acts as a
                // button.
                rm_tupianxq_tou.setContentDescription("进入" + lsit.getNicheng() + "空间");
                rm_tupianxq_tou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same "010" login check as the send button; only logged-in users reach
                        // getdatas.
                        String fate = SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "userid", "010");
                        if (fate.equals("010")) {
                            ToastUtils.show(ShouyeTxcuxqAty.this, "请进行登录进行查看");
                            return;
                        } else {
                            getdatas(lsit.getUserid(), lsit.getNicheng());
                        }
                    }
                });

                tv_tupianxq_mingzi.setText(lsit.getNicheng());
                tv_tupianxq_shijian.setText(lsit.getPtime());
                // Shows the like count prefixed with the character for "like", e.g. 5 becomes
                // "赞5".
                tv_tupianxq_zan.setText("赞" + lsit.getZan());
                gr_tupianxq_tupian.setAdapter(new ShouyeTuAdapter(ShouyeTxcuxqAty.this, lsit.getImg()));
                JSONObject jsonObject = null;
                String s1 = null;
                // If "pinglun" is missing, getString throws, s1 stays null, Gson returns null for
                // the null string, and the toast below reports no comments.
                try {
                    jsonObject = new JSONObject(str);
                    s1 = jsonObject.getString("pinglun");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list = gson.fromJson(s1, new TypeToken<List<Pinlun>>() {
                }.getType());
                // When there are no comments the list adapter is left unset; push later creates
                // both list and adapter.
                if (list == null || list.size() == 0) {
                    ToastUtils.show(ShouyeTxcuxqAty.this, "没有评论数据");
                } else {
                    ada = new PinlunAdapter(ShouyeTxcuxqAty.this, list);
                    liv_tupianxq_pinl.setAdapter(ada);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyeTxcuxqAty.this, String.valueOf(s));
            }
        });

    }

    /**
     * Asks the space endpoint, with action "yanzheng", whether the current user may open
     * targetid's space. Status "1" opens the social space with type "1", and "3" opens the dating
     * space with type "2". Status "5" prompts the user to complete dating details and "6" prompts
     * for a dating avatar. Any other status shows the server's message.
     */
    private void getdatas(final String targetid, final String nicheng) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String userid = SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "userid", "");
        try {
            object.put("action", "yanzheng");
            object.put("now_userid", userid);
            object.put("targetid", targetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(str);
                // A missing status ends the call silently; this also keeps the equals calls below
                // from running on null.
                if (map.get("status") == null) {
                    return;
                }
                if (map.get("status").equals("1")) {
                    Intent intent = new Intent(ShouyeTxcuxqAty.this, JiaoyouKonjian.class);
                    intent.putExtra("id", targetid);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", nicheng);
                    startActivity(intent);
                } else if (map.get("status").equals("2")) {
                    ToastUtils.show(ShouyeTxcuxqAty.this, map.get("mess"));
                } else if (map.get("status").equals("3")) { // 婚恋
                    Intent intent = new Intent(ShouyeTxcuxqAty.this, HunliankonjianAty.class);
                    intent.putExtra("id", targetid);
                    intent.putExtra("type", "2");
                    intent.putExtra("name", nicheng);
                    startActivity(intent);
                } else if (map.get("status").equals("4")) {
                    ToastUtils.show(ShouyeTxcuxqAty.this, map.get("mess"));
                } else if (map.get("status").equals("5")) { // 注册没有填写个人资料补全
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShouyeTxcuxqAty.this);
                    builder.setIcon(R.mipmap.logo); // 标题前图片
                    builder.setTitle("婚恋资料完善"); // 标题
                    builder.setMessage("请婚恋资料完善后查看"); // 内容
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ShouyeTxcuxqAty.this, Tianxie2nodengluAty.class);
                            // The completion screen receives the current user's own id, not
                            // targetid, since it is that user's details that are incomplete.
                            intent.putExtra("id", userid);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (map.get("status").equals("6")) { // 注册没有上传头像
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShouyeTxcuxqAty.this);
                    builder.setIcon(R.mipmap.logo); // 标题前图片
                    builder.setTitle("婚恋头像上传"); // 标题
                    builder.setMessage("请婚恋头像上传后查看"); // 内容
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This prompt opens the avatar upload screen without passing any
                            // extra.
                            Intent intent = new Intent(ShouyeTxcuxqAty.this, HuliantouxiangAty.class);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    ToastUtils.show(ShouyeTxcuxqAty.this, map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyeTxcuxqAty.this, String.valueOf(s));
            }
        });

    }


    /**
     * Tapping edit_diess always hides the keyboard. Reply mode is cancelled and the hint reset
     * only when the field is empty, so typed reply text keeps its target.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.edit_diess:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                if (ed_tupianxq_pin.getText().length() > 0) {

                } else {
                    huifu = false;
                    ed_tupianxq_pin.setHint("评论");
                }


                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Action the reply broadcast must carry; its extras id, plid, position and nicename describe
     * the comment being answered.
     */
    public static final String BROADCAST_ACTION = "com.dravitro.commonhequn.ui.shouye.huifu";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams; huifu is reset along with it.
        unregisterReceiver(mBroadcastReceiver);
        huifu = false;
    }

    /**
     * Reply target taken from the last broadcast: huidu_plid is sent as plid, and position is the
     * comment's index in ada.list as a string.
     */
    String huifu_id, huidu_plid, position;
    boolean huifu = false;

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Besides storing the target and turning on reply mode, it passes the field and the
            // target's nickname to StringUtils.showSoftInputFromWindow.
            if (intent.getAction().equals(BROADCAST_ACTION)) {
                huifu_id = intent.getStringExtra("id");
                huidu_plid = intent.getStringExtra("plid");
                position = intent.getStringExtra("position");
                String nicehng = intent.getStringExtra("nicename");
                huifu = true;
                StringUtils.showSoftInputFromWindow(ShouyeTxcuxqAty.this, ed_tupianxq_pin, nicehng);
            }
        }
    }

    /**
     * Posts a reply with action "plhf", the stored plid and xcimgid as the number 0. On status
     * "1", the UI update runs through runOnUiThread: it adds the reply to that comment's replies,
     * rebuilds the nested adapter, leaves reply mode and resets the field and hint. Other statuses
     * change nothing.
     */
    public void thishuifu(final String neir) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String userid = SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "userid", "");
        try {
            object.put("xcid", id);
            object.put("action", "plhf");
            object.put("plid", huidu_plid);
            object.put("userid", userid);
            object.put("xcimgid",0);
            object.put("content", neir);
            Log.d(TAG, "thishuifu: " + id+":"+huidu_plid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String result = responseInfo.result;
                Log.d(TAG, "onSuccess: " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                            if ("1".equals(map.get("status"))) {
                                // HuifuBean is an inner class of Pinlun, so an enclosing Pinlun
                                // instance is needed to create it.
                                Pinlun.HuifuBean bean = new Pinlun().new HuifuBean();
                                bean.setNicheng("" + SharedPloginUtils.getValue(ShouyeTxcuxqAty.this, "nicheng", ""));
                                bean.setContent("" + neir);
                                // position picks the answered comment, e.g. "2" selects the third
                                // comment's reply list. A null or non-numeric value throws and
                                // ends in the catch below.
                                ada.list1 = ada.list.get(Integer.valueOf(position)).getHuifu();
                                ada.list1.add(bean);
                                ada.adapter = new PinlunhuifuAdapter(ShouyeTxcuxqAty.this, ada.list1);
                                ada.huifu.setAdapter(ada.adapter);
                                huifu = false;
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                ed_tupianxq_pin.setText("");
                                ed_tupianxq_pin.requestFocus();
                                ed_tupianxq_pin.setHint("评论");
                            }
                        } catch (Exception e) {
                            // Any exception in the update, e.g. a bad position or a null adapter,
                            // is only logged, and the field and reply mode stay as they were.
                            Log.d(TAG, "run: " + e.toString());
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyeTxcuxqAty.this, String.valueOf(s));
            }
        });
    }
}
