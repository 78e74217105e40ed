/*
 * Shows one post in detail: the author's avatar, the text with emoticon codes drawn as images, the
 * like count, an image grid and the comment list. From the same screen the user can post a
 * comment, reply to a comment or forward the post. initParams registers a broadcast receiver,
 * builds the input bar and the emoticon pager, then calls getdata, whose callback fills the views
 * and stores lsit, fabuid and list for later steps. The send button picks the request from
 * isPingZhuang and huifu: flush for a new comment, thishuifu for a reply whose target arrived by
 * broadcast, and zhuanfa for a forward. Each request POSTs a single "json" body parameter and
 * reads "status" and "mess" from the reply.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.PinlunAdapter;
import com.dravitro.commonhequn.adapter.PinlunhuifuAdapter;
import com.dravitro.commonhequn.adapter.ShouyeTuAdapter;
import com.dravitro.commonhequn.application.Localcation;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.DongtaiXiangqing;
import com.dravitro.commonhequn.entity.Pinlun;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.dravitro.commonhequn.way.face.FaceAdapter;
import com.dravitro.commonhequn.way.face.FacePageAdeapter;
import com.dravitro.commonhequn.way.view.CirclePageIndicator;
import com.dravitro.commonhequn.way.view.JazzyViewPager;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyedongtaiXQAty extends BaseActivity implements View.OnClickListener {
    String TAG = "ShouyedongtaiXQAty";
    @ViewInject(R.id.rm_qunyouxq_tou)
    RecyclerImageView rm_qunyouxq_tou;
    @ViewInject(R.id.tv_qunyouxq_mingzi)
    TextView tv_qunyouxq_mingzi;
    @ViewInject(R.id.tv_qunyouxq_shijian)
    TextView tv_qunyouxq_shijian;
    @ViewInject(R.id.tv_qunyouxq_neirong)
    TextView tv_qunyouxq_neirong;
    @ViewInject(R.id.tv_qunyouxq_zan)
    TextView tv_qunyouxq_zan;
    @ViewInject(R.id.tv_qunyouxq_pinglun)
    TextView tv_qunyouxq_pinglun;
    @ViewInject(R.id.tv_qunyouxq_zhuanfa)
    TextView tv_qunyouxq_zhuanfa;
    @ViewInject(R.id.gr_qunyouxq_tupian)
    GradViewJGF gr_qunyouxq_tupian;
    @ViewInject(R.id.liv_qunyouxq_pinl)
    JGFListview liv_qunyouxq_pinl;
    @ViewInject(R.id.tv_shouyequnyouxq_back)
    ImageView tv_shouyequnyouxq_back;
    @ViewInject(R.id.tv_shouyequnyouxq_jubao)
    ImageView tv_shouyequnyouxq_jubao;
    /**
     * Post id taken from the launching intent; it is sent as "id" in the detail, comment, reply
     * and forward requests and passed to the report screen.
     */
    String id;
    /**
     * Parsed post detail; it stays null until getdata succeeds, and the avatar and image-grid
     * click handlers read it.
     */
    DongtaiXiangqing lsit;
    /**
     * Current user's id from shared preferences, or an empty string when none is stored.
     */
    String userid;
    PinlunAdapter ada;
    private Intent intent;
    @ViewInject(R.id.s2)
    ScrollView s2;
    //表情相关
    private boolean isFaceShow = false; // 是否显示表情
    private JazzyViewPager faceViewPager; // 表情控件
    private InputMethodManager imm;
    private LinearLayout faceLinearLayout; // 表情布局
    private Button sendBtn; // 发送按钮
    private EditText msgEt; // 消息编辑框
    private ImageButton faceBtn; // 表情按钮
    private WindowManager.LayoutParams params; // 窗口管理参数
    /**
     * Matches the shortest run of non-whitespace characters between square brackets, so "[a][b]"
     * yields the two matches "[a]" and "[b]" rather than one spanning both.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");// 正则表达式用来判断消息中是否含有表情
    /**
     * Author's user id copied from lsit in getdata; flush sends it as "dtuid".
     */
    String fabuid;
    /**
     * Comments shown in the list; filled from the server's "pinglun" array, extended by push, and
     * its size is handed back in onBackPressed.
     */
    List<Pinlun> list;//回复
    /**
     * Emoticon codes copied from the face map's key set; an index built from the current page and
     * the tapped cell selects the code to insert.
     */
    private List<String> keys;
    /**
     * Index of the emoticon page on screen, updated by the indicator's page listener and used to
     * offset the tapped cell.
     */
    private int currentPage = 0;
    //图片地址列表
    ArrayList<?> stringList;
    /**
     * Send mode: "ping" sends a comment or reply, "zhuan" sends a forward; the comment and forward
     * labels switch it.
     */
    String isPingZhuang="ping";
    int isZhuColor=0;
    int isPingColor=1;
    private BroadcastReceiver mBroadcastReceiver;
    //广播过滤器常量
    public static final String BROADCAST_ACTION="com.dravitro.commonhequn.ui.shouye.huifu";
    /**
     * Id of the comment being replied to, set by the receiver and sent as "plid" by thishuifu.
     */
    String huidu_plid;
    /**
     * Position of the target comment as a string, set by the receiver and parsed with
     * Integer.valueOf when a reply succeeds.
     */
    String position;
    /**
     * True while a reply target is pending, so the send button calls thishuifu instead of flush;
     * cleared after a successful reply, when qunyou is tapped with an empty input, and in
     * onDestroy.
     */
    boolean huifu=false;

    /**
     * User id from the launching intent, sent as "zuserid" by zhuanfa.
     */
    private String herUserid;
    @Override
    protected int getLayoutId() {
        // Set before the layout id is returned so the window pans when the keyboard opens and the
        // input bar stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.shouye_dongtaixq;
    }

    @Override
    protected void initParams() {
        // Kept in a field because onBackPressed passes this same intent to setResult.
        intent = getIntent();
        id = intent.getStringExtra("id");

        herUserid=intent.getStringExtra("herUserid");
        //注册广播
        mBroadcastReceiver=new MyBroadcastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        registerReceiver(mBroadcastReceiver,filter);
        // The activity's own onClick handles taps on qunyou.
        findViewById(R.id.qunyou).setOnClickListener(this);
        userid = SharedPloginUtils.getValue(this, "userid", "");
        // The key set is copied into a list so that an emoticon can be looked up by numeric index.
        Set<String> set = Localcation.getInstance().getFaceMap().keySet();
        keys = new ArrayList<String>();
        keys.addAll(set);
        // initView has to come before initFacePage, which uses faceViewPager and faceLinearLayout
        // looked up in initView, and before the listeners below touch msgEt.
        initView();
        initFacePage();
        tv_shouyequnyouxq_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_shouyequnyouxq_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen receives the post id and the leixing value "5".
                Intent intent=new Intent(ShouyedongtaiXQAty.this,JubaoAty.class);
                intent.putExtra("id",id);
                intent.putExtra("leixing","5");
                startActivity(intent);
            }
        });
        // Only building the request body can throw here; network and parse errors from the reply
        // arrive later in the callback.
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //转发

        tv_qunyouxq_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to forward mode: the hint changes and the forward label takes the
                // primary colour while the comment label goes dark.
                msgEt.setHint("转发");
                isPingZhuang="zhuan";
                tv_qunyouxq_zhuanfa.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_qunyouxq_pinglun.setTextColor(getResources().getColor(R.color.color_hei));


            }
        });
        tv_qunyouxq_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to comment mode, the reverse of the forward label's handler.
                msgEt.setHint("评论");
                isPingZhuang="ping";
                tv_qunyouxq_pinglun.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_qunyouxq_zhuanfa.setTextColor(getResources().getColor(R.color.color_hei));
            }
        });
        gr_qunyouxq_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid only has items after getdata has set its adapter, so lsit is already
                // filled when a cell is tapped; the viewer gets the whole image list and the
                // tapped index as a string.
                stringList = (ArrayList<?>) lsit.getImg();
                Intent intent = new Intent(ShouyedongtaiXQAty.this, ViewPagerActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) stringList);
                intent.putExtra("position", position + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The comment count goes back with result code 1 only once comments have been loaded or
        // posted; otherwise the activity finishes without setting a result.
        if (list != null) {
            getIntent().putExtra("list", list.size());
            setResult(1, intent);
        }
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }




    /**
     * Builds a local comment from the sent text and the reply's posttime and photo, appends it,
     * and replaces the list adapter so the new row appears; if no comments were loaded, list is
     * created first, so for example 3 comments become 4, or none become 1.
     */
    public void push(String s, Map<String, String> map) {
        Pinlun faxian = new Pinlun();
        faxian.setContent(s);
        faxian.setNicheng(SharedPloginUtils.getValue(this, "nicheng", ""));
        faxian.setPosttime(map.get("posttime"));
        faxian.setPhoto(map.get("photo"));
        faxian.setPluid(userid);
        faxian.setId(id);
        if (list == null) {
            list = new ArrayList<Pinlun>();
        }
        list.add(faxian);
        ada = new PinlunAdapter(ShouyedongtaiXQAty.this, list);
        liv_qunyouxq_pinl.setAdapter(ada);
    }


    /**
     * Posts a new comment with action "pl", the post id, author id, commenter id and text; on
     * status "1" it adds the comment locally through push, hides the keyboard and clears the
     * input, and in every case toasts the server's "mess".
     */
    void flush(final String nei) {

        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("action", "pl");
            object.put("id", id);
            object.put("dtuid", fabuid);
            object.put("pluid", userid);
            object.put("content", nei);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

                Log.d(TAG, "onSuccess: " + result);
                // The constant comes first in equals, so a reply without "status" counts as
                // failure rather than throwing.
                if ("1".equals(map.get("status"))) {
                    push(nei, map);
                    InputMethodManager imm = (InputMethodManager) ShouyedongtaiXQAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ShouyedongtaiXQAty.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    msgEt.setText("");
                    msgEt.requestFocus();
                    ToastUtils.show(ShouyedongtaiXQAty.this, map.get("mess"));
                } else
                    ToastUtils.show(ShouyedongtaiXQAty.this, map.get("mess"));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyedongtaiXQAty.this, String.valueOf(s));
            }
        });

    }

    /**
     * Requests the post detail by id; the callback fills the header, text, like count, image grid
     * and comment list, and stores lsit, fabuid and list for the other handlers.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        object.put("id", id);
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DTXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                int status = responseInfo.statusCode;
                String result = responseInfo.result;
                Gson gson = new Gson();

                // Gson maps the whole reply body onto the detail entity; the comments are parsed
                // separately below.
                lsit = gson.fromJson(result, DongtaiXiangqing.class);
                // The avatar is cropped to 250x250 and skips Picasso's memory cache for both reads
                // and writes, so it is fetched again on each load; pic is shown while loading and
                // on error.
                Picasso.with(ShouyedongtaiXQAty.this).load(StringUtils.ishtttp(lsit.getPhoto())).placeholder(R.mipmap.pic).error(R.mipmap.pic).
                        resize(250, 250).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(rm_qunyouxq_tou);
                rm_qunyouxq_tou.setContentDescription("进入"+lsit.getNicheng()+"空间");
                rm_qunyouxq_tou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no userid is stored, the default "010" comes back and the tap only
                        // shows a login prompt; otherwise the author's id and nickname go to
                        // getdatas.
                        if (SharedPloginUtils.getValue(ShouyedongtaiXQAty.this, "userid", "010").equals("010")) {
                            ToastUtils.show(ShouyedongtaiXQAty.this, "请进行登录进行查看");
                        } else {
                            getdatas(lsit.getUserid(), lsit.getNicheng());
                        }
                    }
                });
                tv_qunyouxq_mingzi.setText(lsit.getNicheng());
                tv_qunyouxq_shijian.setText(lsit.getPtime());
                // The text is passed through the emoticon converter so codes such as "[ab]" render
                // as images when the face map contains them.
                CharSequence content = convertNormalStringToSpannableString(lsit.getContext());
                tv_qunyouxq_neirong.setText(content);
                tv_qunyouxq_zan.setText("赞" + lsit.getZan());
                gr_qunyouxq_tupian.setAdapter(new ShouyeTuAdapter(ShouyedongtaiXQAty.this, lsit.getImg()));
                fabuid = lsit.getUserid();
                // The "pinglun" array is pulled out as raw JSON text and parsed with a TypeToken,
                // because a generic List type cannot be given as a plain class; if the key is
                // missing, aaa stays null, Gson returns null and list is left null.
                String aaa=null;
                try{
                    JSONObject bbb=new JSONObject(result);
                    aaa=bbb.getString("pinglun");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                list= gson.fromJson(aaa, new TypeToken<List<Pinlun>>() {
                }.getType());
                // The adapter is set only when at least one comment exists, so an empty or missing
                // array leaves the list without an adapter.
                if (list != null && list.size() != 0) {
                    ada = new PinlunAdapter(ShouyedongtaiXQAty.this, list);
                    liv_qunyouxq_pinl.setAdapter(ada);

                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyedongtaiXQAty.this, String.valueOf(s));
            }
        });


    }

    /**
     * 初始化表情布局
     */
    private void initFacePage() {
        // Builds five emoticon pages, one grid per page, and hands them to the pager adapter.
        List<View> lv = new ArrayList<View>();
        for (int i = 0; i < 5; ++i) {
            lv.add(getGridView(i));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
        faceViewPager.setAdapter(adapter);
        faceViewPager.setCurrentItem(currentPage);
        faceViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        // The indicator is bound to the pager and its page listener keeps currentPage in step with
        // the visible page.
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(faceViewPager);
        adapter.notifyDataSetChanged();
        // The panel starts hidden and appears only when the emoticon button is pressed.
        faceLinearLayout.setVisibility(View.GONE);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { // 对页卡添加滑动监听
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;
            }
        });
    }

    /**
     * 表情选择gridview
     */
    private GridView getGridView(final int i) {
        // Builds page i of the emoticon picker: a transparent nine-column grid whose cells come
        // from FaceAdapter for that page.
        GridView gv = new GridView(this);
        gv.setNumColumns(9);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(Color.TRANSPARENT);
        gv.setHorizontalSpacing(3);
        gv.setVerticalSpacing(3);
        gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gv.setGravity(Gravity.BOTTOM);
        // 给GridView设置表情图片
        FaceAdapter adapter = new FaceAdapter(this, i);
        gv.setAdapter(adapter);
        // Drag events are swallowed so the grid does not scroll inside the pager.
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index Localcation.NUM acts as delete. If the text from just before
                // the cursor to the end is exactly "]", everything from the last "[" up to the
                // cursor is removed, so "ab[xy]" with the cursor at 6 becomes "ab"; otherwise one
                // character before the cursor is removed, and nothing happens at position 0.
                if (position == Localcation.NUM) {// 如果点击了最后一个回退按钮,则调用删除键事件
                    int selection = msgEt.getSelectionStart();
                    String text = msgEt.getText().toString();
                    if (selection > 0) {
                        int endIndex = selection - 1;
                        if ("]".equals(text.substring(endIndex))) {
                            int unselection = text.lastIndexOf("[");
                            msgEt.getText().delete(unselection, selection);
                            return;
                        }
                        msgEt.getText().delete(endIndex, selection);
                    }
                    return;
                }

                // Converts the page-local cell to an index into keys; for example, cell 3 on page
                // 2 maps to 2 * Localcation.NUM + 3.
                int count = currentPage * Localcation.NUM + position;
                //以下是加载表情
                String str = msgEt.getText().toString();
                int index = msgEt.getSelectionStart();
                StringBuilder sb = new StringBuilder(str);
                // Inserts the code at the cursor and moves the cursor to just after it; for "hi"
                // with the cursor at 2 and the code "[ab]", the text becomes "hi[ab]" with the
                // cursor at 6.
                sb.insert(index, keys.get(count));
                msgEt.setText(sb.toString());
                msgEt.setSelection(index + keys.get(count).length());

            }
        });
        return gv;
    }

    private void initView() {
        // Looks up the input-bar views and wires the keyboard, emoticon panel and send behaviour.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        params = getWindow().getAttributes();
        // Touching the scroll area hides both the keyboard and the emoticon panel; returning false
        // lets the scroll view still handle the touch.
        s2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);
                faceLinearLayout.setVisibility(View.GONE);
                isFaceShow = false;
                return false;
            }
        });
        sendBtn = (Button) findViewById(R.id.send_btn);
        faceBtn = (ImageButton) findViewById(R.id.face_btn);
        msgEt = (EditText) findViewById(R.id.msg_et);
        faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
        faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
        // 点击输入框关闭表情栏
        msgEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.showSoftInput(msgEt, 0);
                faceLinearLayout.setVisibility(View.GONE);
                isFaceShow = false;
                return false;
            }
        });
        // 监听返回键
        msgEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only to close the input state, using the window attributes
                // captured at init together with isFaceShow; any other key, or back outside that
                // state, passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK && (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || isFaceShow)) {
                    faceLinearLayout.setVisibility(View.GONE);
                    isFaceShow = false;
                    return true;
                }
                return false;
            }
        });
        // 监听编辑框
        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button disabled while the input is empty.
                if (s.length() > 0) {
                    sendBtn.setEnabled(true);

                } else {
                    sendBtn.setEnabled(false);

                }
            }
        });
        // 显示表情
        faceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the panel; before it is shown, the keyboard is hidden and the click
                // handler pauses 200 ms.
                if (!isFaceShow) {
                    imm.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);
                    try {
                        Thread.sleep(200);// 由于隐藏软键盘后会卡顿一下，所以延迟显示
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    faceLinearLayout.setVisibility(View.VISIBLE);
                    isFaceShow = true;
                } else {
                    faceLinearLayout.setVisibility(View.GONE);
                    isFaceShow = false;
                }
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so input made only of spaces counts as empty and only triggers
                // a toast in either mode.
                String nei = msgEt.getText().toString().trim();
                Log.d(TAG, "onClick: "+nei);
                switch (isPingZhuang) {
                    case "ping":
                        if (nei == "" || nei.equals("")) {
                            ToastUtils.show(ShouyedongtaiXQAty.this, "评论不能为空");
                        } else {
                            // In comment mode, a pending reply target sends the text as a reply,
                            // and otherwise it is sent as a new comment on the post.
                            if (huifu==true){
                                thishuifu(nei);
                            }else {
                                flush(nei);
                            }
                        }
                        break;
                    case "zhuan":
                        if (nei == "" || nei.equals("")) {
                            ToastUtils.show(ShouyedongtaiXQAty.this, "转发内容不能为空");
                        } else {
                            // The second argument of zhuanfa is always 0 from this call.
                            zhuanfa(nei,0);
                        }
                        break;
                }
            }
        });


    }

    // 防止乱pageview乱滚动
    private View.OnTouchListener forbidenScroll() {
        // Returns true only for ACTION_MOVE, which consumes drags, while down and up events pass
        // on so item clicks still fire.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        };
    }

    // 将文本中的表情代码转换为图片
    private CharSequence convertNormalStringToSpannableString(String message) {
        // When the whole message starts with "[" and ends with "]", a space is appended so no span
        // can cover the full text; "[ab]" becomes "[ab] ".
        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }
        SpannableString value = SpannableString.valueOf(hackTxt);
        //使用正则表达式匹配字符串中的表情代码
        Matcher localMatcher = EMOTION_URL.matcher(value);
        //find() 对字符串进行匹配,匹配到的字符串可以在 group() 中找到.
        while (localMatcher.find()) {
            //group(0)返回整个匹配到的表情代码
            String str2 = localMatcher.group(0);
            //localMatcher.start()返回的是目标字符串的起点
            int i = localMatcher.start();
            //localMatcher.end()返回的是目标字符串终点
            int j = localMatcher.end();
            //只处理长度小于8的匹配
            if (j - i < 8) {
                // Codes missing from the face map, or whose resource does not decode, are left as
                // plain text.
                if (Localcation.getInstance().getFaceMap().containsKey(str2)) {
                    //取出表情对应的图片资源id
                    int k = Localcation.getInstance().getFaceMap().get(str2);
                    //获取Resources资源包
                    Resources res = getResources();
                    //BitmapFactory负责根据资源id来创建bitmap
                    Bitmap localBitmap = BitmapFactory.decodeResource(res, k);
                    if (localBitmap != null) {
                        // The image is aligned to the text baseline and replaces exactly the
                        // characters from the start to the end of the match.
                        ImageSpan localImageSpan = new ImageSpan(this, localBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                        //用图片替换 start 到 end 之间的表情文本
                        value.setSpan(localImageSpan, i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return value;
    }
    /**
     * Asks the server with action "yanzheng" whether the current user may open the target's
     * profile space. Status "1" opens JiaoyouKonjian with type "1", status "3" opens
     * HunliankonjianAty with type "2", "5" and "6" offer a dialog leading to a completion screen,
     * and "2", "4" and any other value toast "mess".
     */
    private void getdatas(final String quyouid,final String quyounicheng) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        // Read fresh and declared final so the status-5 dialog can pass it to the next screen.
        final String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            object.put("action", "yanzheng");
            object.put("now_userid", userid);
            object.put("targetid", quyouid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // Returning on a missing status keeps the equals chain below from being called on
                // null; the user then sees nothing.
                if (map.get("status") == null) {
                    return;
                }
                if (map.get("status").equals("1")) {//交友
                    Intent intent = new Intent(ShouyedongtaiXQAty.this, JiaoyouKonjian.class);
                    intent.putExtra("id", quyouid);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", quyounicheng);
                    startActivity(intent);

                } else if (map.get("status").equals("2")) {
                    ToastUtils.show(ShouyedongtaiXQAty.this, map.get("mess"));
                } else if (map.get("status").equals("3")) {//婚恋
                    Intent intent = new Intent(ShouyedongtaiXQAty.this, HunliankonjianAty.class);
                    intent.putExtra("id", quyouid);
                    intent.putExtra("type", "2");
                    intent.putExtra("name", quyounicheng);
                    startActivity(intent);

                } else if (map.get("status").equals("4")) {
                    ToastUtils.show(ShouyedongtaiXQAty.this, map.get("mess"));
                } else if (map.get("status").equals("5")) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(ShouyedongtaiXQAty.this);
                    dialog.setIcon(R.mipmap.logo);
                    dialog.setTitle("婚恋资料完善");
                    dialog.setMessage("请婚恋资料完善后查看");
                    dialog.setPositiveButton("前往", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The profile screen opens with the current user's own id.
                                    Intent intent = new Intent(ShouyedongtaiXQAty.this, Tianxie2nodengluAty.class);
                                    intent.putExtra("id", userid);
                                    startActivity(intent);
                                }
                            });
                    dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (map.get("status").equals("6")) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(ShouyedongtaiXQAty.this);
                    dialog.setIcon(R.mipmap.logo);
                    dialog.setTitle("婚恋头像上传");
                    dialog.setMessage("请婚恋头像上传后查看");
                    dialog.setPositiveButton("前往", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ShouyedongtaiXQAty.this, HuliantouxiangAty.class);
                                    startActivity(intent);
                                }
                            });
                    dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(ShouyedongtaiXQAty.this, map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyedongtaiXQAty.this, String.valueOf(s));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping qunyou hides the keyboard; only when the input is empty does it drop a pending
        // reply and restore the comment hint, so a reply with text in progress keeps its target.
        switch (v.getId()) {
            case R.id.qunyou:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘

                if (msgEt.getText().length() <= 0) {
                    huifu=false;
                    msgEt.setHint("评论");

                }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initParams.
        unregisterReceiver(mBroadcastReceiver);
        huifu=false;
    }

    /**
     * 广播接受类
     */
    public class MyBroadcastReceiver extends android.content.BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Only the reply action is acted on; other actions are ignored.
            if (action.equals(BROADCAST_ACTION)){
                 huifu_id=intent.getStringExtra("id");

                 huidu_plid=intent.getStringExtra("plid");
                 position=intent.getStringExtra("position");
                String nicheng=intent.getStringExtra("nicename");
                huifu=true;
                StringUtils.showSoftInputFromWindow(ShouyedongtaiXQAty.this,msgEt,nicheng);
            }

        }
    }
    String huifu_id;
    /**
     * Sends a reply with action "plhf", the post id, the target comment id, the user's id and the
     * text. On status "1" it appends the reply to that comment's reply list inside the comment
     * adapter, leaves reply mode, hides the keyboard and resets the input and hint.
     */
    public void thishuifu(final String neir) {
        RequestParams params=new RequestParams();
        JSONObject object=new JSONObject();
        String userid=SharedPloginUtils.getValue(this,"userid","");
        try{
            object.put("id",id);
            object.put("action","plhf");
            object.put("plid",huidu_plid);
            object.put("pluid",userid);
            object.put("content",neir);
            Log.d(TAG, "thishuifu: "+id+":"+huidu_plid);
        }catch (JSONException e){
            e.printStackTrace();
        }
        params.addBodyParameter("json",object.toString());
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QUNYOU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String result=responseInfo.result;
                Log.d(TAG, "onSuccess: "+result);
                // The list update runs through runOnUiThread so the views are changed on the main
                // thread whichever thread delivers the callback.
                ShouyedongtaiXQAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String,String> map;
                        try {
                            map=JSONUtils.parseKeyAndValueToMap(result);
                            if ("1".equals(map.get("status"))){
                                Pinlun pl=new Pinlun();
                                // HuifuBean is an inner class, so it is created through a Pinlun
                                // instance.
                                Pinlun.HuifuBean xi=pl.new HuifuBean();
                                xi.setNicheng(SharedPloginUtils.getValue(ShouyedongtaiXQAty.this,"nicheng","")+"");
                                xi.setContent(neir+"");
                                // The broadcast position selects the comment, so "2" picks the
                                // third entry of the adapter's list; a missing or non-numeric
                                // position throws, the catch below logs it, and reply mode stays
                                // on.
                                ada.list1=ada.list.get(Integer.valueOf(position)).getHuifu();
                                ada.list1.add(xi);
                                // A new reply adapter is built over the grown list and set on the
                                // adapter's huifu view so the added reply is shown.
                                ada.adapter=new PinlunhuifuAdapter(ShouyedongtaiXQAty.this,ada.list1);
                                ada.huifu.setAdapter(ada.adapter);
                                huifu=false;
                                InputMethodManager imm = (InputMethodManager) ShouyedongtaiXQAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(ShouyedongtaiXQAty.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                msgEt.setText("");
                                msgEt.requestFocus();
                                msgEt.setHint("评论");
                            }
                        }catch (Exception e){
                            Log.d(TAG, "run: "+e.toString());
                        }

                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyedongtaiXQAty.this,String.valueOf(s));
            }
        });
    }


    /**
     * Forwards the post with action "zf", the current user's id, the text, the post id and
     * herUserid, then toasts the server's "mess".
     */
    private void zhuanfa(String s, final int i) {
        RequestParams params=new RequestParams();
        final JSONObject object=new JSONObject();
        // The user id is read from preferences again rather than taken from the field.
        String bbb=SharedPloginUtils.getValue(this,"userid","");
        try{
            object.put("userid",bbb);
            object.put("action","zf");
            object.put("content",s);
            object.put("id",id);
            object.put("zuserid",herUserid);
        }catch (JSONException e){
            e.printStackTrace();
        }
        params.addBodyParameter("json",object.toString());
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Map<String,String> map=JSONUtils.parseKeyAndValueToMap(result);
                if (map.get("status").equals(1)){
                    ToastUtils.show(ShouyedongtaiXQAty.this,map.get("mess"));
                }else {
                    ToastUtils.show(ShouyedongtaiXQAty.this,map.get("mess"));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyedongtaiXQAty.this,String.valueOf(s));
            }
        });
    }



}
