/*
 * Runs a screen for publishing an activity: text fields, three date-time pickers, seven checkboxes
 * turned into "1"/"0" strings, and one photo taken or picked, then cropped square by the system
 * crop activity. Submit checks the title, intro and photo, writes the photo to a JPEG file and
 * sends it with a form map through the UploadUtil singleton to FABUXIANGMU. The reply's id then
 * links a second request: a JSON body built from the static lists and arrays is posted with xUtils
 * to XIANGMUANIU, and a status of "1" closes the screen. The static lists and arrays are shared by
 * every instance of this class, and the photo path moves from the popup through camera or gallery,
 * then crop, then onActivityResult.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.DateTool;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongFaHDAty extends BaseActivity {

    /**
     * Each checkbox here drives one of the string fields below through a listener set in
     * initParams. Submit sends those strings, not the box states.
     */
    @ViewInject(R.id.cb_quanxian_zhuce)
    CheckBox cb_quanxian_zhuce;
    @ViewInject(R.id.cb_quanxian_shimign)
    CheckBox cb_quanxian_shimign;
    @ViewInject(R.id.cb_quanxian_zhiyuan)
    CheckBox cb_quanxian_zhiyuan;
    @ViewInject(R.id.cb_quanxian_camzhang)
    CheckBox cb_quanxian_camzhang;
    @ViewInject(R.id.cb_quanxian_danshen)
    CheckBox cb_quanxian_danshen;

    @ViewInject(R.id.ch_xianmgu_zhaomo)
    CheckBox ch_xianmgu_zhaomo;
    /**
     * The flag strings start at "0". A listener fires only when its box changes, so a box that is
     * never toggled leaves its field at "0".
     */
    String zhiuce = "0";
    String shimign = "0";
    String zhiyuan = "0";
    String canzhang = "0";
    String danshen = "0";
    @ViewInject(R.id.ch_xianmgu_mojuan)
    CheckBox ch_xianmgu_mojuan;
    String zhaomu = "0";
    String juankuan = "0";
    /**
     * Sent as isdaibao. The code shown here never changes it from "0".
     */
    String daibao = "0";
    boolean flag = true;
    XiangmuFAdapter adapter;
    @ViewInject(R.id.tv_xiangmufabu_back)
    TextView tv_xiangmufabu_back;
    @ViewInject(R.id.ed_xiangmufabu_title)
    EditText ed_xiangmufabu_title;
    @ViewInject(R.id.ed_xiangmufabu_jieshao)
    EditText ed_xiangmufabu_jieshao;
    @ViewInject(R.id.ed_gongyifabu_huodongdi)
    EditText ed_gongyifabu_huodongdi;
    @ViewInject(R.id.ed_gongyifabu_kaishi)
    TextView ed_gongyifabu_kaishi;
    @ViewInject(R.id.ed_gongyifabu_jiezi)
    TextView ed_gongyifabu_jiezi;
    @ViewInject(R.id.ed_gongyifabu_jiesu)
    TextView ed_gongyifabu_jiesu;
    @ViewInject(R.id.ed_gongyisfabu_renshu)
    EditText ed_gongyisfabu_renshu;
    @ViewInject(R.id.ed_gongyisfabu_yufu)
    EditText ed_gongyisfabu_yufu;
    @ViewInject(R.id.ed_xaingmu_zhiyujianshu)
    EditText ed_xaingmu_zhiyujianshu;
    @ViewInject(R.id.ed_xaingmu_mujuan)
    EditText ed_xaingmu_mujuan;
    @ViewInject(R.id.im_xiangmufabu_addpic)
    ImageView im_xiangmufabu_addpic;
    /**
     * The text values are filled from the views on each submit. kaishi, jiezhi and jiesu are set
     * only by the pickers, so they stay null until a time is chosen.
     */
    String title,jieshao,didian,renshu,
            kaishi,yufu,jiesu,jiezhi,zhiyuanjs,mujianjs;
    @ViewInject(R.id.im_xiangmufabu_tijiao)
    Button im_xiangmufabu_tijiao;
    // 拍照 / 图库 / 取消 弹窗
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    private PopupWindow popupWindow;
    /**
     * The three request codes only need to differ. onActivityResult switches on them to send
     * gallery and camera results into the crop and the crop result into photo.
     */
    private static final int PHOTO_REQUEST = 1;// 相册选取图片
    private static final int CAMERA_REQUEST = 2;// 相机拍照
    private static final int PHOTO_CLIP = 3;// 需要裁剪的图片
    /**
     * file is set when the camera returns. photo is set only by a crop result, and submit refuses
     * to run while it is null.
     */
    File file;
    Bitmap photo;
    OkHttpClient client = new OkHttpClient();

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabuxiangmu;
    }
    /**
     * These arrays are static, so their contents outlive any one screen and are shared across
     * instances. onRestart and each upload reply read whatever they hold at that moment.
     */
    static JSONArray array2 = new JSONArray();
    static JSONArray array3 = new JSONArray();
    static JSONArray array4 = new JSONArray();
    List list;
    @Override
    protected void onRestart() {
        super.onRestart();
        ToastUtils.show(HuodongFaHDAty.this,array2.toString());
    }

    @Override
    protected void initParams() {
        // A missing "id" extra leaves gyid null, and that null is put into the upload map as is.
        gyid=getIntent().getStringExtra("id");
        // The static lists get new, empty instances each time this screen sets itself up, so
        // entries from an earlier instance are no longer reached through these fields.
        sb1=new ArrayList<String>();
        sb2=new ArrayList<String>();
        sb3=new ArrayList<String>();
        sb4=new ArrayList<String>();
        sb5=new ArrayList<String>();
        tv_xiangmufabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        //选择权限
        ch_xianmgu_zhaomo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All seven listeners follow the same pattern: checked gives "1" and unchecked
                // gives "0". The values go out as iszmzyz, ismujuan, ds, cz, zcyh, sm and zyz.
                if (isChecked){
                    zhaomu="1";
                }else{
                    zhaomu="0";
                }
            }
        });
        ch_xianmgu_mojuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    juankuan="1";
                }else{
                    juankuan="0";
                }
            }
        });
        cb_quanxian_danshen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    danshen="1";
                }else{
                    danshen="0";
                }
            }
        });
        cb_quanxian_camzhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    canzhang="1";
                }else{
                    canzhang="0";
                }
            }
        });
        cb_quanxian_zhuce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    zhiuce="1";
                }else{
                    zhiuce="0";
                }
            }
        });
        cb_quanxian_shimign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    shimign="1";
                }else{
                    shimign="0";
                }
            }
        });
        cb_quanxian_zhiyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    zhiyuan="1";
                }else{
                    zhiyuan="0";
                }
            }
        });
        //选择权限结束
        im_xiangmufabu_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, so its buttons and dismiss listener are
                // always new. It is shown at the bottom of the window that holds the tapped view.
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        ed_gongyifabu_kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type.ALL lets the user pick both date and time. The chosen Date is formatted to
                // minute precision as "yyyy-MM-dd HH:mm", stored in kaishi and sent as start.
                TimePickerView pvTime = new TimePickerView(HuodongFaHDAty.this, TimePickerView.Type.ALL);
                pvTime.setTitle("选择时间");
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        kaishi= DateTool.dateToStr(date,"yyyy-MM-dd HH:mm");
                        ed_gongyifabu_kaishi.setText(kaishi);
                    }
                });
                pvTime.show();
            }
        });

        ed_gongyifabu_jiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker. Its value goes into jiezhi and is sent under the key jiezhi.
                TimePickerView pvTime = new TimePickerView(HuodongFaHDAty.this, TimePickerView.Type.ALL);
                pvTime.setTitle("选择时间");
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jiezhi= DateTool.dateToStr(date,"yyyy-MM-dd HH:mm");
                        ed_gongyifabu_jiezi.setText(jiezhi);
                    }
                });
                pvTime.show();
            }
        });

        ed_gongyifabu_jiesu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker. Its value goes into jiesu and is sent as end.
                TimePickerView pvTime = new TimePickerView(HuodongFaHDAty.this, TimePickerView.Type.ALL);
                pvTime.setTitle("选择时间");
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jiesu= DateTool.dateToStr(date,"yyyy-MM-dd HH:mm");
                        ed_gongyifabu_jiesu.setText(jiesu);
                    }
                });
                pvTime.show();
            }
        });
        //推送内容
        im_xiangmufabu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the views again and trims the text, so input made only of spaces
                // counts as empty in the checks below.
                title=ed_xiangmufabu_title.getText().toString().trim();
                jieshao=ed_xiangmufabu_jieshao.getText().toString().trim();
                didian=ed_gongyifabu_huodongdi.getText().toString().trim();
                renshu=ed_gongyisfabu_renshu.getText().toString().trim();
                yufu=ed_gongyisfabu_yufu.getText().toString().trim();
                zhiyuanjs=ed_xaingmu_zhiyujianshu.getText().toString().trim();
                mujianjs=ed_xaingmu_mujuan.getText().toString().trim();
                // Only the title, intro and photo are required. The other fields may be sent empty, or
                // null when no time was picked.
                if (title.equals("")){
                    ToastUtils.show(HuodongFaHDAty.this, "标题不能为空");
                }else if(jieshao.equals("")){
                    ToastUtils.show(HuodongFaHDAty.this, "介绍不能为空");
                }else if(photo == null){
                    ToastUtils.show(HuodongFaHDAty.this, "请选择图片");
                }else {
                    // The default passed is "", and whatever comes back is sent as userid without
                    // any check.
                    String user=SharedPloginUtils.getValue(HuodongFaHDAty.this,"userid","");
                    Map<String,String> perms = new HashMap<String,String>();
                    perms.put("action", "huodong");
                    perms.put("userid", user);
                    perms.put("subject", title);
                    perms.put("intro", ""+jieshao);
                    perms.put("bao_num", renshu);
                    perms.put("gyid", gyid);
                    perms.put("start", kaishi);
                    perms.put("end", jiesu);
                    perms.put("address", didian);
                    perms.put("yusuan", yufu);
                    perms.put("jiezhi", jiezhi);
                    perms.put("sm", shimign);
                    perms.put("zyz", zhiyuan);
                    perms.put("cz", canzhang);
                    perms.put("ds", danshen);
                    perms.put("zcyh", zhiuce);
                    perms.put("iszmzyz", zhaomu);
                    perms.put("ismujuan", juankuan);
                    perms.put("iszmzyz", zhaomu);
                    perms.put("jk_intro", mujianjs);
                    perms.put("zyz_intro", zhiyuanjs);
                    perms.put("isdaibao", daibao);

                    // The bitmap is written to a JPEG file first, then sent under the form field
                    // "photo" with perms as the other fields. Any exception is printed, and the
                    // handler goes on to register the listener.
                    try {
                        UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "photo",

                                IPConfig.FABUXIANGMU, perms);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    UploadUtil uploadUtil = UploadUtil.getInstance();
                    // onUploadDone receives the server reply to the photo upload, and that reply
                    // drives the second request.
                    uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                        @Override
                        public void onUploadDone(int responseCode, String message) {
                            final Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message);
                            // runOnUiThread moves the rest of the work onto the UI thread, which
                            // the toasts and finish() below need.
                            HuodongFaHDAty.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //上传
                                    final String id= map.get("id");
                                    // array and array1 are fields, so each reply appends sb1 and
                                    // sb2 after any entries left by earlier replies in this same
                                    // screen.
                                    for (int i=0;i<sb1.size();i++){
                                        array.put(sb1.get(i));
                                    }
                                    for (int i=0;i<sb2.size();i++){
                                        array1.put(sb2.get(i));
                                    }
                                    //数组对象
                                    jsonObject1 = new JSONObject();
                                    for (int i=0;i<array2.length();i++){
                                        try {
                                            jsonObject1.put(i+"",array2.get(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    for (int i=0;i<jsonObject1.length();i++){
                                        try {
                                            array22.put(jsonObject1.get(i+""));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The same index-keyed conversion is done for array3, which is
                                    // sent as rs_arr, and below for array4, which is sent as
                                    // lx_arr.
                                    jsonObject2 = new JSONObject();
                                    for (int i=0;i<array3.length();i++){
                                        try {
                                            jsonObject2.put(i+"",array3.get(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    for (int i=0;i<jsonObject2.length();i++){
                                        try {
                                            array33.put(jsonObject2.get(i+""));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    jsonObject3 = new JSONObject();
                                    for (int i=0;i<array4.length();i++){
                                        try {
                                            jsonObject3.put(i+"",array4.get(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    for (int i=0;i<jsonObject3.length();i++){
                                        try {
                                            array44.put(jsonObject3.get(i+""));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    //获取到图片的地址再上传
                                    RequestParams params = new RequestParams();
                                    JSONObject jsonObject = new JSONObject();
                                    SharedPloginUtils.getValue(HuodongFaHDAty.this,"phone","");
                                    String user=SharedPloginUtils.getValue(HuodongFaHDAty.this,"userid","");
                                    try {
                                        jsonObject.put("action","hdan");
                                        jsonObject.put("userid",user);
                                        jsonObject.put("gyid", id);
                                        jsonObject.put("wz_arr",array);
                                        jsonObject.put("js_arr",array1);
                                        jsonObject.put("tj_arr",jsonObject1);
                                        jsonObject.put("rs_arr",jsonObject2);
                                        jsonObject.put("lx_arr",jsonObject3);
                                        // The five contact fields are always sent as the number 0,
                                        // not as strings.
                                        jsonObject.put("xingming",0);
                                        jsonObject.put("phone",0);
                                        jsonObject.put("gender",0);
                                        jsonObject.put("qq",0);
                                        jsonObject.put("weixin",0);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The whole object is sent as one form field named json in a
                                    // POST body. Before sending, its text is also shown in a toast
                                    // and logged.
                                    params.addBodyParameter("json",jsonObject.toString());
                                    ToastUtils.show(HuodongFaHDAty.this, jsonObject.toString());
                                    L.e("111",jsonObject.toString());
                                    HttpUtils utils=new HttpUtils();
                                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGMUANIU, params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            String json=responseInfo.result;
                                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(json);
                                            L.e("111",json);
                                            // A status of "1" counts as success and closes the
                                            // screen. Any other or missing status shows the server
                                            // text from "mess".
                                            if ("1".equals(map.get("status"))){
                                                ToastUtils.show(HuodongFaHDAty.this, "上传成功");
                                                finish();
                                            }else {
                                                ToastUtils.show(HuodongFaHDAty.this, map.get("mess"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            // String.valueOf turns a null message into the text
                                            // "null", so the toast always gets a string.
                                            ToastUtils.show(HuodongFaHDAty.this, String.valueOf(s));
                                        }
                                    });
                                }
                            });

                        }

                        // The size and progress callbacks are left empty, so no upload progress is
                        // shown.
                        @Override
                        public void initUpload(int fileSize) {

                        }

                        @Override
                        public void onUploadProcess(int uploadSize) {

                        }
                    });
                }

            }

        });
        list = new ArrayList<>();
        list.add(Integer.valueOf(1));
    }
    static String qq,name,weixin,sex,dianhua;
    /**
     * sb1 feeds wz_arr and sb2 feeds js_arr in the second request. Because these lists are static,
     * they are shared across instances, and initParams replaces all five.
     */
    static List<String> sb1 ,sb2,sb3,sb4,sb5;
    /**
     * These objects are rebuilt on each upload reply and sent as tj_arr, rs_arr and lx_arr.
     */
    JSONObject jsonObject1;
    JSONObject jsonObject2;
    JSONObject jsonObject3;
    String gyid;
    /**
     * These arrays are only ever appended to. array and array1 go into the body as wz_arr and
     * js_arr, while array22, array33 and array44 only collect copies.
     */
    JSONArray array=new JSONArray();
    JSONArray array1=new JSONArray();
    JSONArray array22=new JSONArray();
    JSONArray array33=new JSONArray();
    JSONArray array44=new JSONArray();
    private static String result;


    /**
     * Copies each string into a new JSONArray in list order and logs the result. An empty list
     * gives [], and a null list throws from the for-each loop.
     */
    public JSONArray setListDataFormat(List<String> sb) {
        JSONArray array = new JSONArray();
        for (String bean : sb) {
            try {
                array.put(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.e("1111",array.toString());
        return array;
    }


    /**
     * Writes the bitmap at JPEG quality 100 to xiangmu.jpg on external storage. This is the same
     * path the camera writes to, so it replaces the camera's full-size picture. If writing throws,
     * the error is printed and the File is still returned.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() +"/xiangmu.jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 拍照 或 从图库中选取图片
     */
    public void initPopuptWindow() {

        // Inflates the three-button sheet fresh on each call. The button backgrounds are set to
        // alpha 180 out of 255.
        View view = this.getLayoutInflater().inflate(R.layout.choose_photo,null, false);
        btn_one = (Button) view.findViewById(R.id.btn_one);
        btn_two = (Button) view.findViewById(R.id.btn_two);
        btn_three = (Button) view.findViewById(R.id.btn_three);
        // 设置背景透明度
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);

        // Full width and only as tall as its content. Passing true makes the popup focusable, so
        // it takes key events such as back.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        // 设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half while the sheet is open. The dismiss listener below
        // sets it back to 1f, so every path that closes the popup restores the screen.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);

        // 设置pop关闭监听，用于改变背景透明度
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 设置按钮监听
        btn_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Camera and gallery each start another activity for a result. The popup is
                // dismissed right after, which also runs the alpha reset.
                getPicFromCamera();// 相机取图
                popupWindow.dismiss();
            }
        });
        btn_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getPicFromPhoto();// 相册取图
                popupWindow.dismiss();
            }
        });
        btn_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // 设置触摸监听
        view.setOnTouchListener(new View.OnTouchListener() {
            // A ViewGroup passes touches to its children first, so this listener sees only touches
            // that no button handled. That means a tap on empty space in the sheet closes it.
            // Setting the field to null does no harm because every open rebuilds the popup.
            // Returning false lets the event keep going.
            public boolean onTouch(View v, MotionEvent event) {
                // 只要pop界面被触摸到就需要dismiss掉
                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }

    /**
     * 获取手机图库照片
     */
    private void getPicFromPhoto() {
        // Opens a picker over the external images. The chosen item comes back as the Intent's data
        // URI under PHOTO_REQUEST.
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent1, PHOTO_REQUEST);
    }

    /**
     * 获取相机照片
     */
    private void getPicFromCamera() {
        Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT tells the camera to save the full picture to xiangmu.jpg on external
        // storage. The CAMERA_REQUEST case reads that same path.
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "xiangmu.jpg")));
        startActivityForResult(intent2, CAMERA_REQUEST);
    }

    private void getPopupWindow() {
        // Only rebuilds the popup. The caller then shows it.
        initPopuptWindow();
    }
    /**
     * 返回选择照片或拍摄的处理代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:
                // Goes on only when an Intent came back. Its data URI is handed straight to the
                // crop step.
                if (data != null) {
                    Uri uri = data.getData();
                    photoClip(uri);
                }
                break;
            case CAMERA_REQUEST:
                // -1 is Activity.RESULT_OK. The picture is read from the EXTRA_OUTPUT file rather
                // than from data, and crop is started only if that file exists.
                if (resultCode == -1) {
                    file = new File(Environment.getExternalStorageDirectory() + "/xiangmu.jpg");
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        photoClip(uri);
                    }
                }
                break;
            case PHOTO_CLIP:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("xiangmu", "data");
                        // Because return-data is true, the crop activity puts the bitmap in the
                        // "data" extra. That bitmap becomes photo, which is the one submit checks,
                        // saves and uploads.
                        photo = extras.getParcelable("data");
                        im_xiangmufabu_addpic.setImageBitmap(photo);
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * 裁剪图片
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪后生成图片的宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        // return-data true asks the crop activity to return the 160 by 160 bitmap inside the
        // result Intent instead of only writing a file. The PHOTO_CLIP case depends on this.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }
}
