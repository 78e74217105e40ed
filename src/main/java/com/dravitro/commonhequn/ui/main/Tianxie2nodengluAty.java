/*
 * Shows a profile form that is first filled from the server and then sent back with at least three
 * pictures. getdata posts a JSON query and copies the returned intro, income code, birthday,
 * education code, height and accessibility flag into both the labels and the string fields. The
 * click handlers set up in initParams change those same fields through dialogs and pickers.
 * Pictures come back from ActivityGallery in onActivityResult, which refills the grid list and
 * turns each path into a compressed cache copy through getSmallBitmap and saveBitmapFile. The save
 * button checks the fields in order, then sends the copies and fields as one multipart form and
 * closes the screen when the reply status is "1".
 */
package com.dravitro.commonhequn.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.dongtai.BaseViewHolder;
import com.dravitro.commonhequn.ui.dongtai.ImageUtil;
import com.dravitro.commonhequn.utils.DateTool;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Tianxie2nodengluAty extends BaseActivity {
    /**
     * Intent extra key under which the current picture paths are handed to ActivityGallery so it
     * can start from the earlier pick; it is only sent once the grid holds more than the add tile.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "demoapp.example" +
            ".gridview.MainActivity_iamge_list";
    /**
     * Request code matched in onActivityResult to recognise the gallery result.
     */
    private static final int REQUEST_CODE_ALUMB = 1;
    private static final String TAG = "MainActivity";
    /**
     * Media type given to every uploaded photo part.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @ViewInject(R.id.lin_shijian)
    LinearLayout lin_shijian;
    @ViewInject(R.id.wanshanhl_gridView)
    GridView baoming_gridView;
    @ViewInject(R.id.btn_wanshanhl_baocun)
    Button btn_wanshanhl_baocun;
    @ViewInject(R.id.tv_wanshanhl_tiaoguo)
    TextView tv_wanshanhl_tiaoguo;
    @ViewInject(R.id.tv_wanshan_jieshao)
    TextView tv_wanshan_jieshao;
    @ViewInject(R.id.tv_wanshan_shoushouru)
    TextView tv_wanshan_shoushouru;
    @ViewInject(R.id.tv_wanshan_sehngao)
    TextView tv_wanshan_sehngao;
    @ViewInject(R.id.cb_wanshan_canzhang)
    CheckBox cb_wanshan_canzhang;
    @ViewInject(R.id.tv_main_shengri)
    TextView tv_main_shengri;
    @ViewInject(R.id.tv_main_xueli)
    TextView tv_wanshan_xueli;
    @ViewInject(R.id.lin_danshen)
    LinearLayout lin_danshen;
    /**
     * Paths shown by the grid. Its last entry is the add tile (ADD_IMG at first, "" after a pick),
     * so real pictures occupy positions 0 to size-2.
     */
    private List<String> urlList;
    private MyGridViewAdapter mAdapter;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Form values sent by the save button, held as the codes the server uses rather than the
     * labels shown. xueli and canzhang start at "0", shengao and shouru start empty, and jieshao
     * and chusheng start null until getdata or a dialog fills them.
     */
    String jieshao,xueli="0",chusheng,shengao=new String(),shouru=new String(),canzhang="0";
    private LoadingAlertDialog dialog;
    /**
     * Compressed copies built from urlList by onActivityResult, in the same order and also ending
     * with the entry for the add slot, which the upload loop leaves out.
     */
    private List<File> urlLists=new ArrayList<>();
    /**
     * Path of the picture being copied; saveBitmapFile reads it to name the copy or, when the
     * picture could not be decoded, to return the source itself.
     */
    String paths;
    private String  ADD_IMG="add_img";
    private final OkHttpClient client = new OkHttpClient();
    /**
     * id comes from the launching intent and is the userid sent on save; result holds the raw save
     * reply so the UI-thread runnable can parse it.
     */
    String id,result;
    /**
     * Save reply parsed into keys; status "1" means success, and mess is the text shown in either
     * case.
     */
    Map<String,String> map=null;
    /**
     * Loads the stored profile of the logged-in user. The request is asynchronous and its reply
     * overwrites the fields without checking them, so values the user entered before it arrives
     * are replaced.
     */
    private void getdata() throws JSONException {
        RequestParams params=new RequestParams();
        JSONObject object=new JSONObject();
        // The same stored login id fills both now_userid and userid of the query.
        String userid=SharedPloginUtils.getValue(this,"userid","");
        object.put("action","hunlian");
        object.put("now_userid",userid);
        object.put("userid",userid);
        // The whole query travels as one form field named json.
        params.addBodyParameter("json",object.toString());
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is flattened into a key map; every lookup below casts its value to
                // String.
                final Map pagemap=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setChecked calls the checkbox listener only when the state changes, so a
                        // reply of "1" also sets canzhang to "1" once that listener is registered,
                        // while any other reply leaves an unchecked box and canzhang at its
                        // current value.
                        if(((String)pagemap.get("isjscj")).equals("1")){
                            cb_wanshan_canzhang.setChecked(true);
                        }else{
                            cb_wanshan_canzhang.setChecked(false);
                        }
                        tv_wanshan_jieshao.setText((String)pagemap.get("jieshao"));
                        jieshao=(String)pagemap.get("jieshao");
                        // Income codes 1 to 9 each pick a label and are copied to shouru; for
                        // example "4" shows the 3001-5000 label and stores "4". A code outside
                        // that range leaves both the label and shouru unchanged.
                        if(((String)pagemap.get("shouru")).equals("1")){
                            tv_wanshan_shoushouru.setText("1000元以下");
                            shouru="1";
                        }else if(((String)pagemap.get("shouru")).equals("2")){
                            tv_wanshan_shoushouru.setText("1001-2000元");
                            shouru="2";
                        }else if(((String)pagemap.get("shouru")).equals("3")){
                            tv_wanshan_shoushouru.setText("2001-3000元");
                            shouru="3";
                        }else if(((String)pagemap.get("shouru")).equals("4")){
                            tv_wanshan_shoushouru.setText("3001-5000元");
                            shouru="4";
                        }else if(((String)pagemap.get("shouru")).equals("5")){
                            tv_wanshan_shoushouru.setText("5001-8000元");
                            shouru="5";
                        }else if(((String)pagemap.get("shouru")).equals("6")){
                            tv_wanshan_shoushouru.setText("8001-10000元");
                            shouru="6";
                        }else if(((String)pagemap.get("shouru")).equals("7")){
                            tv_wanshan_shoushouru.setText("10001-20000元");
                            shouru="7";
                        }else if(((String)pagemap.get("shouru")).equals("8")){
                            tv_wanshan_shoushouru.setText("20001-50000元");
                            shouru="8";
                        }else if(((String)pagemap.get("shouru")).equals("9")){
                            tv_wanshan_shoushouru.setText("50000元以上");
                            shouru="9";
                        }
                        tv_main_shengri.setText((String)pagemap.get("birthday"));
                        chusheng=(String)pagemap.get("birthday");
                        // Unlike shouru, xueli is copied from the reply before any check, so any
                        // value, even one with no matching label below, becomes the code sent on
                        // save.
                        xueli=(String)pagemap.get("xueli");
                        if(((String)pagemap.get("xueli")).equals("1")){
                            tv_wanshan_xueli.setText("初中及以下");
                        }else if(((String)pagemap.get("xueli")).equals("2")){
                            tv_wanshan_xueli.setText("高中");
                        }else if(((String)pagemap.get("xueli")).equals("3")){
                            tv_wanshan_xueli.setText("中专");
                        }else if(((String)pagemap.get("xueli")).equals("4")){
                            tv_wanshan_xueli.setText("大专");
                        }else if(((String)pagemap.get("xueli")).equals("5")){
                            tv_wanshan_xueli.setText("本科");
                        }else if(((String)pagemap.get("xueli")).equals("6")){
                            tv_wanshan_xueli.setText("硕士");
                        }else if(((String)pagemap.get("xueli")).equals("7")){
                            tv_wanshan_xueli.setText("博士");
                        }
                        // Height is shown and stored as the raw reply string and sent back
                        // unchanged.
                        tv_wanshan_sehngao.setText((String)pagemap.get("height"));
                        shengao=(String)pagemap.get("height");
                    }
                });
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Only a toast with the failure text; the fields keep their starting values.
                ToastUtils.show(Tianxie2nodengluAty.this, String.valueOf(s));
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.main_wshyzt1;
    }

    @Override
    protected void initParams() {
        // The time row is hidden on this screen.
        lin_shijian.setVisibility(View.GONE);
        id=getIntent().getStringExtra("id");
        try {
            // Started before the click listeners below are set; its reply is applied later on the
            // UI thread.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context = this;
        //ImageLoader图片显示
        initImageLoader();
        //GridView
        urlList = new ArrayList<String>();
        baoming_gridView=(GridView)findViewById(R.id.wanshanhl_gridView);
        // ArrayAdapter works on the list it is given, so the insert below and the clear and addAll
        // in onActivityResult change what the grid shows.
        mAdapter = new MyGridViewAdapter(context, urlList);
        // With urlList still empty, the ADD_IMG insert that follows leaves a single tile, which
        // getView draws as the add button.
        baoming_gridView.setAdapter(mAdapter);
        //数据改变
        mAdapter.insert(ADD_IMG,0);
        //实现点击
        baoming_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last tile, the add button, reacts. With no pictures yet urlList is
                // [ADD_IMG], so position 0 opens the gallery without a list; after three picks,
                // position 3 opens it with all four entries, including the trailing "".
                if(position==urlList.size()-1){
                    Intent intent = new Intent(context,ActivityGallery.class);
                    if(urlList.size()>1){
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST,(ArrayList<String>) urlList);
                    }
                    // The picked paths come back in onActivityResult under REQUEST_CODE_ALUMB.
                    startActivityForResult(intent,REQUEST_CODE_ALUMB);
                }
            }
        });

        //跳过功能
        tv_wanshanhl_tiaoguo.setVisibility(View.GONE);
        tv_wanshanhl_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //保存
        btn_wanshanhl_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and the first failure only shows a toast. The intro
                // needs at least 30 characters, so one of 29 is refused. The other fields fail
                // only when equal to "", so the starting "0" of xueli and canzhang passes.
                if(jieshao==null||"".equals(jieshao)||jieshao.length()<30){
                    ToastUtils.show(Tianxie2nodengluAty.this, "介绍不能为空且不能小于30字");
                }else if("".equals(shouru)){
                    ToastUtils.show(Tianxie2nodengluAty.this, "收入不能为空");
                }else if("".equals(shengao)){
                    ToastUtils.show(Tianxie2nodengluAty.this,"身高不能为空");
                }else if("".equals(xueli)){
                    ToastUtils.show(Tianxie2nodengluAty.this, "学历不能为空");
                }else if("".equals(chusheng)){
                    ToastUtils.show(Tianxie2nodengluAty.this,"生日不能为空");
                }else  if("".equals(canzhang)){
                    ToastUtils.show(Tianxie2nodengluAty.this, "接受残障不能为空");
                }else{
                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    // urlLists ends with the add-slot entry, so a size below 4 means fewer than
                    // three pictures; three picks give size 4 and parts photo1 to photo3. A
                    // picture whose copy threw is absent from urlLists and does not count.
                    if(urlLists.size() < 4){
                        ToastUtils.show(Tianxie2nodengluAty.this, "请选择图片(至少3张)");
                    }else{
                        // Stopping at size-1 leaves out the add-slot entry; part numbers start at
                        // 1.
                        for (int i = 0; i<urlLists.size()-1; i++){
                            if(urlLists.get(i) != null)
                                builder.addFormDataPart("photo"+(i+1), urlLists.get(i).getName(),
                                        RequestBody.create(MEDIA_TYPE_PNG, urlLists.get(i)));
                        }
                        String userid = SharedPloginUtils.getValue(Tianxie2nodengluAty.this, "userid", "");
                        builder.addFormDataPart("action","danshen");
                        // The userid part comes from the intent extra id, not from the stored
                        // login id read just above.
                        builder.addFormDataPart("userid",id);
                        builder.addFormDataPart("jieshao",jieshao);
                        builder.addFormDataPart("shouru",shouru);
                        builder.addFormDataPart("height",shengao);
                        builder.addFormDataPart("xueli",xueli);
                        builder.addFormDataPart("birthday",chusheng);
                        builder.addFormDataPart("is_jieshou",canzhang);
                        MultipartBody body = builder.build();
                        // enqueue runs the call on an OkHttp worker thread, so the callbacks below
                        // hand any view work to the UI thread.
                        Request request = new Request.Builder().url(IPConfig.ZHUCEWANSHAN).post(body).build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A transport failure is only printed; no toast is shown and the
                                // screen stays open.
                                System.out.println("上传失败:e.getLocalizedMessage() = "  + e.getLocalizedMessage());
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // A response body can be read only once, so it is kept in result
                                // before the work moves to the UI thread.
                                result = response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            // A reply that cannot be parsed is caught below and
                                            // only printed, which leaves the screen open.
                                            map = JSONUtils.parseKeyAndValueToMap(result);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Status "1" shows the server message and closes the
                                                    // screen; any other status shows the message and
                                                    // keeps the form open for another try.
                                                    if("1".equals(map.get("status"))){
                                                        ToastUtils.show(Tianxie2nodengluAty.this, map.get("mess"));
                                                        finish();
                                                    }else{
                                                        ToastUtils.show(Tianxie2nodengluAty.this, map.get("mess"));
                                                    }
                                                }
                                            });
                                        }catch (Exception e1){
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
        tv_wanshan_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text entry dialog whose confirmed text becomes both the label and jieshao.
                final EditText et = new EditText(Tianxie2nodengluAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(Tianxie2nodengluAty.this).setTitle("介绍")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        // An empty entry is refused with a toast and leaves jieshao as it was; the
                        // 30-character minimum is checked only on save.
                        if (input.equals("")) {
                            Toast.makeText(Tianxie2nodengluAty.this, "介绍不能为空！" + input,
                                    Toast.LENGTH_LONG).show();
                        }else{
                            tv_wanshan_jieshao.setText(input);
                            jieshao=input;
                        }
                    }
                })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        cb_wanshan_canzhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends "1" and unchecked sends "2"; the starting "0" remains only until
                // the box changes state.
                if(isChecked){
                    canzhang="1";
                }else{
                    canzhang="2";
                }
            }
        });
        tv_wanshan_shoushouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder=new AlertDialog.Builder(Tianxie2nodengluAty.this);
                builder.setTitle("请选择收入");
                // Each position maps to income code position+1 by matching its label, so the
                // fourth entry gives "4". These labels are worded differently from the ones
                // getdata shows for the same codes.
                final String[] xueli={"1000以下","1001到2000元","2001到3000元","3001到5000元","5001到8000元","8001到10000元","10001到20000元","20001到50000元","50000以上"};
                // A tap stores the choice at once, with no row preselected; the OK and cancel
                // buttons below only close the dialog, so cancel does not undo a tap.
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_wanshan_shoushouru.setText(xueli[which]);
                        if(xueli[which].equals("1000以下")){
                            shouru="1";
                        }else if(xueli[which].equals("1001到2000元")){
                            shouru="2";
                        }else if(xueli[which].equals("2001到3000元")){
                            shouru="3";
                        }else if(xueli[which].equals("3001到5000元")){
                            shouru="4";
                        }else if(xueli[which].equals("5001到8000元")){
                            shouru="5";
                        }else if(xueli[which].equals("8001到10000元")){
                            shouru="6";
                        }else if(xueli[which].equals("10001到20000元")){
                            shouru="7";
                        }else if(xueli[which].equals("20001到50000元")){
                            shouru="8";
                        }else if(xueli[which].equals("50000以上")){
                            shouru="9";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        tv_main_shengri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar= Calendar.getInstance();
                // Only year, month and day are picked. The result is stored as a yyyy-MM-dd
                // string, the same form that is sent as birthday.
                TimePickerView pvTime = new TimePickerView(Tianxie2nodengluAty.this, TimePickerView.Type.YEAR_MONTH_DAY);
                pvTime.setTitle("选择时间");
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        chusheng=DateTool.dateToStr(date, "yyyy-MM-dd");
                        tv_main_shengri.setText(chusheng);
                    }
                });
                pvTime.show();
            }
        });
        tv_wanshan_xueli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder=new AlertDialog.Builder(Tianxie2nodengluAty.this);
                builder.setTitle("请选择学历");
                // Positions map to codes 1 to 7 in order. The field is reached through
                // Tianxie2nodengluAty.this because this local array hides the xueli field.
                final String[] xueli={"初中及以下","高中","中专","大专","本科","硕士","博士"};
                // As with income, a tap stores the code at once and the dialog buttons only close
                // it.
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_wanshan_xueli.setText(xueli[which]);
                        if(xueli[which].equals("初中及以下")){
                            Tianxie2nodengluAty.this.xueli="1";
                        }else if(xueli[which].equals("高中")){
                            Tianxie2nodengluAty.this.xueli="2";
                        }else if(xueli[which].equals("中专")){
                            Tianxie2nodengluAty.this.xueli="3";
                        }else if(xueli[which].equals("大专")){
                            Tianxie2nodengluAty.this.xueli="4";
                        }else if(xueli[which].equals("本科")){
                            Tianxie2nodengluAty.this.xueli="5";
                        }else if(xueli[which].equals("硕士")){
                            Tianxie2nodengluAty.this.xueli="6";
                        }else if(xueli[which].equals("博士")){
                            Tianxie2nodengluAty.this.xueli="7";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        tv_wanshan_sehngao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(Tianxie2nodengluAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Number input allows only digits, so the height is a whole number of centimetres
                // held as text.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(Tianxie2nodengluAty.this).setTitle("身高/cm")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // shengao is replaced before the empty check, so confirming an empty box
                        // clears the value that save checks while the label keeps its old text.
                        shengao = et.getText().toString();
                        if (shengao.equals("")) {
                            Toast.makeText(Tianxie2nodengluAty.this, "身高不能为空！" + shengao,
                                    Toast.LENGTH_LONG).show();
                        }else{
                            tv_wanshan_sehngao.setText(shengao);
                            L.e("11",shengao);
                        }
                    }
                })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the gallery, leaves the grid and the copies
        // from the last pick unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ALUMB) {
                String val = data.getStringExtra
                        ("demoapp.example.gridview_extra_key_image_uri");
                List<String> urls = (List<String>) data.getSerializableExtra
                        ("demoapp.example.gridview_extra_key_image_uri_list");
                // The picked paths replace the grid list and a trailing "" becomes the add tile,
                // so three paths give four tiles.
                urlList.clear();
                urlList.addAll(urls);
                urlList.add("");
                mAdapter.notifyDataSetChanged();
                // The loop also visits the trailing "" entry, which stays the last entry of
                // urlLists, the slot the upload leaves out. urlLists is rebuilt for this pick, so
                // files of an earlier pick are not sent.
                urlLists.clear();
                for (String url : urlList) {
                    Log.e(TAG, "path = " + url);
                    // saveBitmapFile names its copy after this field rather than a parameter, so
                    // it must be set before each call.
                    paths=url;
                    try {
                        // A picture that throws while being decoded or copied is skipped, so
                        // urlLists can be shorter than urlList.
                        urlLists.add(saveBitmapFile(getSmallBitmap(url)));
                    }catch (Exception e){
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Sets up the shared ImageLoader singleton that the grid draws with and builds display options
     * into options. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and EXACTLY
     * scales each image to the size of its target view.
     */
    private void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        //显示的参数
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(30));
        options = builder.build();
    }

    /**
     * Decodes a picture at reduced size in two passes. The first pass, with inJustDecodeBounds,
     * reads only the width and height, from which the sample size is computed against a 480 by 800
     * target; the second pass decodes the pixels.
     */
    public static Bitmap getSmallBitmap(String filePath) throws Exception{
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        //480,800 指定缩略图的大小
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options,480,800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
    /**
     * The compressed JPEG at quality 60 is written to a copy in the cache directory named after the
     * path held in the paths field, so the source file is left untouched.
     */
    public File saveBitmapFile(Bitmap bitmap) throws Exception{
        // A picture that could not be decoded is returned as its source path, so the upload sends
        // the original file instead of a copy.
        if (bitmap == null) {
            return new File(paths);
        }
        File file=null ;
        try {
            // The hex hash of the full path keeps pictures with the same name from different
            // folders apart, so /a/1.jpg and /b/1.jpg get different prefixes. Picking the same
            // path again overwrites the same copy.
            file=new File(getCacheDir(), Integer.toHexString(paths.hashCode()) + "_" + new File(paths).getName());
            if (!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality runs from 0 to 100; the copy keeps the source file name whatever its
            // extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);//将图片压缩到流中
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //for grid view
    class MyGridViewAdapter extends ArrayAdapter<String> {
        private final RelativeLayout.LayoutParams params;
        public MyGridViewAdapter(Context context,List<String> objects) {
            super(context, 0, objects);
            int width = ImageUtil.getScreenWidth(getContext());
            int padding = (int) context.getResources()
                    .getDimension(R.dimen.gridPadding);
            // Four columns share the screen width left after five paddings; for example, width
            // 1080 and padding 20 give (1080 - 100) / 4 = 245 pixels per side.
            int columnWidth = (width - (padding + padding * 4)) / 4;
            params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view can come back in either state, so both image views get their
            // visibility set on every call.
            BaseViewHolder holder=BaseViewHolder.getViewHolder(getContext(), convertView,
                    parent, R.layout.gridview_item_layout, position);
            ImageView img=(ImageView) holder.getView(R.id.image);
            ImageView addImg=(ImageView) holder.getView(R.id.addImg);
            // Both views take the same square size, so the add tile lines up with the pictures.
            img.setLayoutParams(params);
            addImg.setLayoutParams(params);
            //最后一个item显示添加按钮
            if(position==this.getCount()-1){
                img.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
            }else{
                img.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(
                        "file://"+getItem(position),img);
            }
            return holder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }
}
