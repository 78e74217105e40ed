/*
 * Lets a user complete a profile form (self-introduction, income, height, education, birthday,
 * whether disability is accepted, an avatar and at least three gallery photos), sends it as a
 * multipart POST, and on success logs in and opens HomeAty. initParams reads the intent extras,
 * starts an async prefill through getdata and wires every input; each picker writes a code into a
 * String field such as shouru, xueli, shengao, canzhang or jieshao, which the save handler checks
 * in a fixed order. Chosen images come back through onActivityResult and are compressed by Luban,
 * the avatar into outputImage and the gallery photos into urlLists. The save handler only reads
 * those fields, so they must be set before the user taps save.
 */
package com.dravitro.commonhequn.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.dongtai.BaseViewHolder;
import com.dravitro.commonhequn.ui.dongtai.ImageUtil;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.dravitro.commonhequn.view.RecyclerImageView;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 填写资料界面
 */

public class Tianxie2Aty extends BaseActivity {
    /**
     * Grid of picked photos; initParams also rebinds it through findViewById before attaching the
     * adapter.
     */
    @ViewInject(R.id.wanshanhl_gridView)
    GradViewJGF baoming_gridView;
    /**
     * Adapter over urlList that draws the last position as the add tile instead of a photo.
     */
    private MyGridViewAdapter mAdapter;
    /**
     * Paths shown in the grid; its last element is a placeholder rendered as the add tile, first
     * ADD_IMG and, after a gallery return, an appended test.jpg path.
     */
    private List<String> urlList;
    /**
     * Display options built by initImageLoader.
     */
    private DisplayImageOptions options;

    /**
     * Set to this in initParams before the listeners, the adapter and initImageLoader read it.
     */
    private Context context;


    /**
     * Save button whose handler validates every field and posts the multipart form.
     */
    @ViewInject(R.id.btn_wanshanhl_baocun)
    Button btn_wanshanhl_baocun;

    /**
     * Path field read by nothing shown here; saveBitmapFile writes to paths instead.
     */
    private String path;
    /**
     * Rebuilt by initPopuptWindow on each avatar tap, and set to null when a touch on its content
     * dismisses it.
     */
    private PopupWindow popupWindow;
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;

    /**
     * Avatar view; tapping it opens the camera or album popup, and the compressed result is drawn
     * into it.
     */
    @ViewInject(R.id.tv_touxiang)
    RecyclerImageView tv_touxiang; // 头像
    /**
     * Request code let through by the outer check in onActivityResult, where it reaches the switch
     * default and does nothing.
     */
    private static final int PHOTO_CLIP = 8;

    /**
     * Login credentials taken from the intent and replayed by login after a successful submit or a
     * skip.
     */
    String username;
    String password;
    /**
     * Held as a field so the intro dialog's positive button can read the text the user typed.
     */
    private EditText et;
    @ViewInject(R.id.tv_wanshan_jieshao)
    TextView tv_wanshan_jieshao;
    @ViewInject(R.id.tv_main_shengri)
    TextView tv_main_shengri;
    @ViewInject(R.id.tv_wanshan_shoushouru)
    TextView tv_wanshan_shoushouru;
    @ViewInject(R.id.tv_wanshan_sehngao)
    TextView tv_wanshan_sehngao;
    @ViewInject(R.id.tv_main_xueli)
    TextView tv_wanshan_xueli;
    @ViewInject(R.id.tv_wanshanhl_tiaoguo)
    TextView tv_wanshanhl_tiaoguo;
    /**
     * Raw body of the submit response, parsed into map on the UI thread.
     */
    String result;
    /**
     * Self-introduction text; the save handler needs it to be non-null and at least 30 characters,
     * and getdata or the intro dialog fills it.
     */
    String jieshao;
    /**
     * Birthday sent to the server, built as year-month-day with no zero padding, for example
     * "1990-5-8".
     */
    private String chusheng;
    /**
     * User id from the intent, sent by getdata and as the userid form field on submit.
     */
    String id;
    /**
     * Education code "1" to "7" set by the picker or by getdata; it starts at "0", which passes
     * the save handler's empty check.
     */
    String xueli = "0";
    /**
     * Starts empty so save is blocked until getdata or the height dialog assigns a value.
     */
    String shengao = new String();
    /**
     * Income code "1" to "9"; it starts empty so save is blocked until the picker or getdata
     * assigns it.
     */
    String shouru = new String();
    /**
     * "0" until the checkbox is first toggled, then "1" when checked and "2" when unchecked.
     */
    String canzhang = "0";
    @ViewInject(R.id.cb_wanshan_canzhang)
    CheckBox cb_wanshan_canzhang;
    Bitmap photo;
    /**
     * Request code for the camera intent; its result is accepted only with RESULT_OK.
     */
    private static final int CAMERA_REQUEST = 9; // 打开相机标识
    /**
     * Request code for the album pick; onActivityResult enters its branch whatever the result
     * code.
     */
    private static final int PHOTO_REQUEST = 10; // 从相册选择标识
    /**
     * Extra key under which the already chosen paths are passed to ActivityGallery.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "demo.example.gridview.MainActivity_iamge_list";
    private String address;
    /**
     * Request code for ActivityGallery; its result replaces urlList and restarts photo
     * compression.
     */
    private static final int REQUEST_CODE_ALUMB = 1;
    /**
     * Media type given to every uploaded part, both the photoN parts and the avatar part named
     * hunlian.jpg.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Stream the camera branch writes the thumbnail through, closed in that branch's finally
     * block.
     */
    private FileOutputStream fout = null;
    /**
     * Target path read by saveBitmapFile.
     */
    String paths;
    /**
     * Avatar file; save is refused while it is null, and a successful Luban compression replaces
     * the raw file with the compressed one.
     */
    private File outputImage;
    @ViewInject(R.id.edz_nian)
    EditText ed_nian;
    @ViewInject(R.id.edz_yue)
    EditText ed_yue;
    @ViewInject(R.id.edz_ri)
    EditText ed_ri;
    /**
     * Birthday parts read and trimmed from the three EditTexts each time save is tapped.
     */
    String nian = "";
    String yue = "";
    String ri = "";
    @ViewInject(R.id.lin_danshen)
    LinearLayout lin_danshen;
    File file_;
    /**
     * Submit response as key/value pairs, held as a field so the nested UI runnable can read
     * status and mess.
     */
    Map<String, String> map = null;
    /**
     * Client for the multipart submit only; getdata and login use xUtils HttpUtils.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Marker inserted as the single first item so the grid starts with just the add tile.
     */
    private String ADD_IMG = "add_img";
    /**
     * Loading dialog shared by the submit, login and compression flows; each flow creates a new
     * one here, and the dismiss calls act on whichever was created last.
     */
    private LoadingAlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.main_wshyzt1;
    }

    private static final String TAG = "MainActivity";
    /**
     * Compressed gallery photos, appended by Luban callbacks as each compression completes; save
     * needs at least three.
     */
    private List<File> urlLists = new ArrayList<>();

    @Override
    protected void initParams() {
        // The intent must carry a password extra, because length() is called on it directly.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        // A value whose length is not 32 is replaced by string.md5's output, while a 32-character
        // value is kept as is; for example "abc123" is replaced and a 32-character string passes
        // through unchanged.
        if (password.length() != 32) {
            password = string.md5(password);
        }

        try {

            // Only starts the request; the form fields are filled later on the UI thread when the
            // response arrives. JSONException can come only from building the request object.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        context = this;
        // 走图片选择方式
        tv_touxiang.setOnClickListener(new View.OnClickListener() {//头像响应
            @Override
            public void onClick(View view) {
                // The popup is rebuilt on every tap, which matters because its touch listener sets
                // popupWindow to null after dismissing.
                getPopupWindow();
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

        // Must follow the context assignment, since the ImageLoader configuration is created from
        // context.
        initImageLoader();

        urlList = new ArrayList<String>();
        baoming_gridView = (GradViewJGF) findViewById(R.id.wanshanhl_gridView);
        mAdapter = new MyGridViewAdapter(context, urlList);
        baoming_gridView.setAdapter(mAdapter);
        // Makes urlList equal to [ADD_IMG], so the grid opens with a single cell, the add tile.
        mAdapter.insert(ADD_IMG, 0);


        baoming_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the last position, the add tile, opens the gallery; taps on photos are
                // ignored.
                if (i == urlList.size() - 1) {
                    Intent intent = new Intent(context, ActivityGallery.class);
                    //去除已选的图片地址
                    if (urlList.size() > 1) {
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    }
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);
                }
            }
        });
        // The skip control is hidden, but its listener is still attached and would log in
        // directly, without submitting the form.
        tv_wanshanhl_tiaoguo.setVisibility(View.GONE);
        tv_wanshanhl_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new LoadingAlertDialog(Tianxie2Aty.this);
                dialog.show("正在登录...");
                // login runs on a plain thread; it dismisses the dialog created just above on
                // every outcome, so the dialog must exist before the thread starts.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            login(username, password);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });

        btn_wanshanhl_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nian = ed_nian.getText().toString().trim();
                yue = ed_yue.getText().toString().trim();
                ri = ed_ri.getText().toString().trim();
                // Checks run in order, and the first failure shows a toast and stops the save. The
                // numeric checks are upper bounds only: year 1995 with month 13 stops at the month
                // check.
                if ("".equals(nian)) {
                    ToastUtils.show(Tianxie2Aty.this, "请填写年");
                } else if ("".equals(yue)) {
                    ToastUtils.show(Tianxie2Aty.this, "请填写月");
                } else if ("".equals(ri)) {
                    ToastUtils.show(Tianxie2Aty.this, "请填写日");
                } else if (Integer.parseInt(nian) > 2000) {
                    ToastUtils.show(Tianxie2Aty.this, "请填写正确年");
                } else if (Integer.parseInt(yue) > 12) {
                    ToastUtils.show(Tianxie2Aty.this, "请填写正确月");
                } else if (Integer.parseInt(ri) > 31) {
                    ToastUtils.show(Tianxie2Aty.this, "请填写正确日");
                } else {
                    // Reached only when all three parts passed their checks; for example 1990, 5
                    // and 8 give "1990-5-8".
                    chusheng = nian + "-" + yue + "-" + ri;

                    // jieshao is still null when neither getdata nor the intro dialog has set it;
                    // the null test comes first so length() is never called on null.
                    if (jieshao == null || "".equals(jieshao) || jieshao.length() < 30) {
                        ToastUtils.show(Tianxie2Aty.this, "介绍不能为空且不能小于30字");
                    } else {
                        // xueli and canzhang start at "0", so their empty checks pass without user
                        // input, while shouru and shengao start empty and do block.
                        if ("".equals(shouru)) {
                            ToastUtils.show(Tianxie2Aty.this, "收入不能为空");
                        } else if ("".equals(shengao)) {
                            ToastUtils.show(Tianxie2Aty.this, "身高不能为空");
                        } else if ("".equals(xueli)) {
                            ToastUtils.show(Tianxie2Aty.this, "学历不能为空");
                        } else if (outputImage == null) {
                            ToastUtils.show(Tianxie2Aty.this, "婚恋头像不能为空");
                        } else if ("".equals(canzhang)) {
                            ToastUtils.show(Tianxie2Aty.this, "接受残障不能为空");
                        } else {
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM); //表单类型
                            // urlLists is filled asynchronously, so this counts only the
                            // compressions finished at the moment of the tap.
                            if (urlLists.size()<3){
                                ToastUtils.show(Tianxie2Aty.this, "请选择图片(至少3张)");
                            }else {
                                // Parts are named by index, for example index 0 becomes photo1;
                                // null entries are skipped, but the numbering of later entries
                                // does not change.
                                for (int i = 0; i < urlLists.size(); i++) {
                                    if (urlLists.get(i) != null) {
                                        builder.addFormDataPart("photo" + (i + 1), "photo.png", RequestBody.create(MEDIA_TYPE_PNG, urlLists.get(i)));
                                    }

                                }
                                // The outputImage null check earlier in the chain has already
                                // passed, so the avatar part named img is added here.
                                if (outputImage != null) {
                                    builder.addFormDataPart("img", "hunlian.jpg", RequestBody.create(MEDIA_TYPE_PNG, outputImage));
                                    Log.d(TAG, "onClick: hunlian.jpg-----urlLists.get(i) :" + String.valueOf(outputImage));
                                }
                                String user1 = SharedPloginUtils.getValue(Tianxie2Aty.this, "userid", "");
                                // The action value danshen tells the server which operation the
                                // form is for; the other parts carry the profile codes collected
                                // above.
                                builder.addFormDataPart("action", "danshen");
                                builder.addFormDataPart("userid", id);

                                builder.addFormDataPart("jieshao", jieshao);
                                builder.addFormDataPart("shouru", shouru);
                                builder.addFormDataPart("height", shengao);
                                builder.addFormDataPart("xueli", xueli);
                                builder.addFormDataPart("birthday", chusheng);
                                builder.addFormDataPart("is_jieshou", canzhang);


                                MultipartBody body = builder.build();
                                // The form is posted to IPConfig.ZHUCEWANSHAN.
                                Request request = new Request.Builder().url(IPConfig.ZHUCEWANSHAN).post(body).build();
                                // enqueue returns at once; OkHttp runs the callbacks on its own
                                // thread, so UI work is posted back with runOnUiThread.
                                client.newCall(request).enqueue(new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // A network failure only prints the message; no toast is
                                        // shown and no dialog is touched.
                                        System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // The body is read here on the callback thread, and only
                                        // once, then handed to the UI thread through the result
                                        // field.
                                        result = response.body().string();
                                        Log.d(TAG, "onResponse: " + result);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    // Parsing happens on the UI thread, and any
                                                    // exception from it or the nested post is caught
                                                    // below and printed.
                                                    map = JSONUtils.parseKeyAndValueToMap(result);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Status "1" means the profile was accepted: the
                                                            // server message is shown and login follows; any
                                                            // other status only shows the message.
                                                            if ("1".equals(map.get("status"))) {
                                                                ToastUtils.show(Tianxie2Aty.this, map.get("mess"));
                                                                // A fresh dialog is created for the login, because
                                                                // login dismisses the shared dialog field on every
                                                                // outcome.
                                                                dialog = new LoadingAlertDialog(Tianxie2Aty.this);
                                                                dialog.show("正在登录...");
                                                                new Thread() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            login(username, password);


                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }.start();


                                                            } else {
                                                                ToastUtils.show(Tianxie2Aty.this, map.get("mess"));
                                                            }
                                                        }
                                                    });

                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        tv_wanshan_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* @setView 装入一个EditView*/
                LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The EditText is taken from the inflated dialog layout and kept in the et field
                // for the positive button.
                View textEntryView = LayoutInflater.from(Tianxie2Aty.this).inflate(R.layout.dialog_ziwoshow_layout, null);
                et = ((EditText) textEntryView.findViewById(R.id.edit_dialog_ziwo));
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);

                new AlertDialog.Builder(Tianxie2Aty.this)
                        .setTitle("介绍")
                        .setView(textEntryView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String content = et.getText().toString();
                                // Uses the same 30-character rule as the save handler, so only
                                // text that would pass on save is stored.
                                if (content.equals("")) {
                                    Toast.makeText(Tianxie2Aty.this, "介绍不能为空！" + content, Toast.LENGTH_LONG).show();
                                } else if (content.length() < 30) {
                                    Toast.makeText(Tianxie2Aty.this, "自我介绍不能少于30个字符", Toast.LENGTH_SHORT).show();
                                } else {
                                    tv_wanshan_jieshao.setText(content);
                                    // jieshao changes only when the text is valid; an empty or
                                    // short entry leaves the earlier value.
                                    jieshao = content;
                                    et.setText(content);
                                }
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });

        cb_wanshan_canzhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only this listener changes canzhang away from "0", so an untouched checkbox
                // submits "0".
                if (isChecked) {
                    canzhang = "1";
                } else {
                    canzhang = "2";
                }
            }
        });
        tv_wanshan_shoushouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Tianxie2Aty.this);
                builder.setTitle("请选择收入");
                // This local array shadows the xueli field and holds income labels; the code is
                // the index plus one, for example "3001到5000元" at index 3 becomes "4".
                final String xueli[] = {"1000以下", "1001到2000元", "2001到3000元", "3001到5000元", "5001到8000元", "8001到10000元", "10001到20000元", "20001到50000元", "50000以上"};
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label and code are applied as soon as an item is tapped, so the OK
                        // and Cancel buttons below only close the dialog.
                        tv_wanshan_shoushouru.setText(xueli[which]);
                        if (xueli[which].equals("1000以下")) {
                            shouru = "1";
                        } else if (xueli[which].equals("1001到2000元")) {
                            shouru = "2";
                        } else if (xueli[which].equals("2001到3000元")) {
                            shouru = "3";
                        } else if (xueli[which].equals("3001到5000元")) {
                            shouru = "4";
                        } else if (xueli[which].equals("5001到8000元")) {
                            shouru = "5";
                        } else if (xueli[which].equals("8001到10000元")) {
                            shouru = "6";
                        } else if (xueli[which].equals("10001到20000元")) {
                            shouru = "7";
                        } else if (xueli[which].equals("20001到50000元")) {
                            shouru = "8";
                        } else if (xueli[which].equals("50000以上")) {
                            shouru = "9";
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
        tv_wanshan_xueli.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Tianxie2Aty.this);
                builder.setTitle("请选择学历");
                // This local array holds the education labels; a label at index i gives code i +
                // 1, for example "本科" at index 4 becomes "5".
                final String sex[] = {"初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"};
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with income, the choice takes effect on tap, and the buttons only
                        // close the dialog.
                        tv_wanshan_xueli.setText(sex[which]);

                        if (sex[which].equals("初中及以下")) {
                            xueli = "1";
                        } else if (sex[which].equals("高中")) {
                            xueli = "2";
                        } else if (sex[which].equals("中专")) {
                            xueli = "3";
                        } else if (sex[which].equals("大专")) {
                            xueli = "4";
                        } else if (sex[which].equals("本科")) {
                            xueli = "5";
                        } else if (sex[which].equals("硕士")) {
                            xueli = "6";
                        } else if (sex[which].equals("博士")) {
                            xueli = "7";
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
            public void onClick(View view) {
                // This local EditText shadows the et field; the number input type keeps the text
                // numeric for the parseInt below.
                final EditText et = new EditText(Tianxie2Aty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(Tianxie2Aty.this).setTitle("身高/cm").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        shengao = et.getText().toString();
                        // The empty check comes first so parseInt never sees an empty string; for
                        // example 175 is shown on the label, and 350 gets the toast instead.
                        if (shengao.equals("") || Integer.parseInt(shengao) > 300) {
                            Toast.makeText(Tianxie2Aty.this, "请填写正确的身高！" + shengao, Toast.LENGTH_LONG).show();
                        } else {
                            tv_wanshan_sehngao.setText(shengao);
                            L.e("11", shengao);
                        }
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * Asks the server for the existing profile of id, sending a JSON object as the form parameter
     * json, and on success copies intro, income, education and height into both the labels and the
     * fields the save handler checks.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String user1 = SharedPloginUtils.getValue(this, "userid", "");
        object.put("action", "hunlian");
        object.put("now_userid", id);
        object.put("userid", id);
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        // The request goes to IPConfig.XINXI with action hunlian, and id is sent as both
        // now_userid and userid.
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // This local map shadows the field of the same name and is read by the runnable
                // below.
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(arg0.result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_wanshan_jieshao.setText(map.get("jieshao"));
                        jieshao = map.get("jieshao");
                        // Server codes "1" to "9" map to income labels worded slightly differently
                        // from the picker's; any other code leaves both the label and shouru
                        // unchanged.
                        if (map.get("shouru").equals("1")) {
                            tv_wanshan_shoushouru.setText("1000元以下");
                            shouru = "1";
                        } else if (map.get("shouru").equals("2")) {
                            tv_wanshan_shoushouru.setText("1001-2000元");
                            shouru = "2";
                        } else if (map.get("shouru").equals("3")) {
                            tv_wanshan_shoushouru.setText("2001-3000元");
                            shouru = "3";
                        } else if (map.get("shouru").equals("4")) {
                            tv_wanshan_shoushouru.setText("3001-5000元");
                            shouru = "4";
                        } else if (map.get("shouru").equals("5")) {
                            tv_wanshan_shoushouru.setText("5001-8000元");
                            shouru = "5";
                        } else if (map.get("shouru").equals("6")) {
                            tv_wanshan_shoushouru.setText("8001-10000元");
                            shouru = "6";
                        } else if (map.get("shouru").equals("7")) {
                            tv_wanshan_shoushouru.setText("10001-20000元");
                            shouru = "7";
                        } else if (map.get("shouru").equals("8")) {
                            tv_wanshan_shoushouru.setText("20001-50000元");
                            shouru = "8";
                        } else if (map.get("shouru").equals("9")) {
                            tv_wanshan_shoushouru.setText("50000元以上");
                            shouru = "9";
                        }
                        // xueli takes the server value directly, even when none of the seven
                        // labels below matches it.
                        xueli = map.get("xueli");
                        if (map.get("xueli").equals("1")) {
                            tv_wanshan_xueli.setText("初中及以下");
                        } else if (map.get("xueli").equals("2")) {
                            tv_wanshan_xueli.setText("高中");
                        } else if (map.get("xueli").equals("3")) {
                            tv_wanshan_xueli.setText("中专");
                        } else if (map.get("xueli").equals("4")) {
                            tv_wanshan_xueli.setText("大专");
                        } else if (map.get("xueli").equals("5")) {
                            tv_wanshan_xueli.setText("本科");
                        } else if (map.get("xueli").equals("6")) {
                            tv_wanshan_xueli.setText("硕士");
                        } else if (map.get("xueli").equals("7")) {
                            tv_wanshan_xueli.setText("博士");
                        }
                        tv_wanshan_sehngao.setText(map.get("height"));
                        // shengao is taken from the server unvalidated, unlike values typed into
                        // the height dialog.
                        shengao = map.get("height");


                    }
                });


            }


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request only shows the library's message text; the fields keep their
                // defaults.
                ToastUtils.show(Tianxie2Aty.this, String.valueOf(arg1));

            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery return: the chosen paths replace urlList, and compression restarts from an empty
        // urlLists.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            data.getStringExtra("demo.example.gridview_extra_key_image_uri");
            // The paths arrive as a serializable list under this key.
            List<String> images = (List<String>) data.getSerializableExtra("demo.example.gridview_extra_key_image_uri_list");

            urlList.clear();// 先清除视图控件中的内容

            urlList.addAll(images);
            // The trailing path sits in the position the adapter draws as the add tile; for
            // example three picks give a list of four, with photos at 0 to 2 and the add tile at
            // 3.
            urlList.add(Environment.getExternalStorageDirectory() + "/test.jpg");

            urlLists.clear();
            // Every entry, including the trailing path, is handed to Luban; any that fails only
            // logs in onError, so urlLists can end up shorter than urlList.
            showPicFileByLuban(urlList, urlLists);
            mAdapter.notifyDataSetChanged();
        }
        // The camera result needs RESULT_OK, but the album and clip codes are accepted with any
        // result; a cancelled album pick with null data throws inside that branch's try and is
        // absorbed by its empty catch.
        if ((requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) || requestCode == PHOTO_REQUEST || requestCode == PHOTO_CLIP) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    // Without mounted external storage the camera result is dropped and the avatar
                    // stays as it was.
                    if (!Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    DateFormat dateFormat = new DateFormat();
                    // The file name comes from the current time in the pattern yyyyMMdd_hhmmss
                    // with a .png suffix, although the content is written as JPEG.
                    String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
                    Bitmap bitmap = null;
                    Bundle bundle = data.getExtras();
                    // No output Uri is given to the camera intent, so the picture comes back as
                    // the bitmap in the data extra.
                    bitmap = (Bitmap) bundle.get("data");
                    File filedir = new File("/sdcard/pintu/");
                    if (!filedir.exists()) {
                        filedir.mkdirs();
                    }
                    String fileneirong = filedir.getPath() + "/" + fileName;
                    try {
                        fout = new FileOutputStream(fileneirong);
                        // Written at quality 100, so the only size reduction comes from the Luban
                        // step that follows.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    } catch (FileNotFoundException e) {
                        // Nothing was written, so no missing file becomes the avatar.
                        e.printStackTrace();
                        return;
                    } finally {
                        // The stream is flushed and closed whether or not the write succeeded.
                        try {
                            if (fout != null) {
                                fout.flush();
                                fout.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The raw file becomes the avatar at once; showPicFileByLuban replaces it with
                    // the compressed file if compression succeeds.
                    outputImage = new File(filedir.getPath() + "/" + fileName);
                    showPicFileByLuban(outputImage, tv_touxiang);
                    break;
                case PHOTO_REQUEST:
                    ContentResolver resolver = getContentResolver();
                    try {
                        Uri originalUri = null;
                        originalUri = data.getData();
                        // A pick that returns no Uri shows a toast and leaves the avatar
                        // unchanged.
                        if (null == originalUri) {
                            Toast.makeText(this, "获取图片有误！！！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Any exception from the conversion or compression start is swallowed, and
                        // outputImage keeps its earlier value.
                        outputImage = StringUtils.uriToFile(originalUri,this);
                        showPicFileByLuban(outputImage, tv_touxiang);
                    } catch (Exception e) {

                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Initializes the process-wide ImageLoader singleton with the default configuration for
        // context.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        // The options reset the view before loading, cache on disk and in memory, scale EXACTLY,
        // decode as RGB_565, honour EXIF rotation and fade in over 30 ms.
        b.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以何种编码方式显示
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(30));// 是否考虑JPEG图像EXIF参数（旋转，翻转）
        options = b.build();// 创建配置好的DisplayImageOption对象
    }


    /**
     * 根据计算的inSampleSize，得到压缩后图片
     */
    public static Bitmap getSmallBitmap(String filePath) throws Exception {
        // Decodes in two passes: the first pass, with inJustDecodeBounds set, returns no bitmap
        // and only fills outWidth and outHeight, and the second decodes pixels at the inSampleSize
        // computed by BitmapDecoder for a 480 by 800 target.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * 将bitmap保存为文件
     */
    public File saveBitmapFile(Bitmap bitmap) throws Exception {
        // Writes the bitmap as JPEG at quality 60 to the path in paths and returns that File; an
        // IOException is printed, and the File is still returned.
        File file = null;
        try {
            file = new File(paths);
            if (!file.exists())
                file.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 头像弹出框选择拍照和从相册
     */

    private void getPopupWindow() {
        // Each call creates a new popup, so listeners and dim state never carry over from a
        // previous one.
        initPopuptWindow();
    }

    /**
     * 创建PopupWindow
     */
    public void initPopuptWindow() {
        // Builds the avatar chooser with three buttons: camera, album and cancel.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        // 设置PopupWindow的View
        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);
        //设置按钮
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        // Created full width and focusable, so it takes input while shown.
        popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow属性
        popupWindow.setAnimationStyle(R.style.AnimationFade); // 设置动画效果
        // 弹出时将窗口调暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // restores 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        // The restore runs on every dismissal, whether it comes from a button, the touch listener
        // or the system.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        /**
         * 响应PopupWindow中的Button函数事件
         */
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the camera and album buttons need write, read and camera permissions; if
                // any is missing they are all requested with code 111, and nothing is launched on
                // this tap.
                if (ContextCompat.checkSelfPermission(Tianxie2Aty.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty.this,
                                Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                    //既有写的权限，也有读的权限，还有相机权限
                    getPicFromCamera();
                    // Dismissing also restores the window alpha through the dismiss listener.
                    popupWindow.dismiss();
                } else {
                    //申请读写存储和相机权限
                    ActivityCompat.requestPermissions(Tianxie2Aty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                }

            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                if (ContextCompat.checkSelfPermission(Tianxie2Aty.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty.this,
                                Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                    //既有写的权限，也有读的权限，还有相机权限
                    getPicFromPhoto();
                    popupWindow.dismiss();
                } else {
                    //申请读写存储和相机权限
                    ActivityCompat.requestPermissions(Tianxie2Aty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                }
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 触摸时取消PopupWindow
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismissing and nulling here forces the next avatar tap to build a new popup;
                // returning false leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) { // 如果窗口存在，销毁
                    popupWindow.dismiss(); // 移除窗口
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * 从相册获取图片
     */
    private void getPicFromPhoto() {
        // Opens the system picker on external images; the chosen Uri comes back under
        // PHOTO_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }


    /**
     * 从相机获取图片
     */
    private void getPicFromCamera() {
        // With no output Uri, the camera returns only the thumbnail bitmap that onActivityResult
        // saves under /sdcard/pintu.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST);

    }

    /**
     * 压缩图片
     *
     * @param pathName      源图路径
     * @param targetWidth   缩放到多宽
     * @param targetHeight  缩放到多高
     * @return Bitmap       返回bitmap
     */
    public Bitmap convertToBitmap(String pathName, int targetWidth,  int targetHeight) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(pathName, options);

        // 计算缩放比
        int outWidth = options.outWidth;     // 原图的宽(像素数)
        int outHeight = options.outHeight;
        float scale;
        // When the image is wider than the target, scale is the width ratio; for example 2000 wide
        // with target 500 gives 4.0, so a 3000-pixel height becomes 750, inSampleSize is 4, and
        // the final bitmap is 500 by 750.
        if (outWidth > targetWidth) {
            scale = (float) outWidth / targetWidth;
        } else {
            scale = 0.0f;
        }
        int scaledHeight = (int) (outHeight / scale);//把高度按照比例缩小

        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.max(scale, scale);
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(pathName, options));
        Bitmap bitmap = Bitmap.createScaledBitmap(weak.get(), targetWidth, scaledHeight, true);

        return bitmap;
    }

    /**
     * Compresses a single avatar file with Luban at THIRD_GEAR and shows it in iv; the loading
     * dialog opens in onStart and closes in onSuccess or onError.
     */
    public void showPicFileByLuban(File fileName, final ImageView iv) {
        try {

            Luban.get(this)
                    .load(fileName)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                            dialog = new LoadingAlertDialog(Tianxie2Aty.this);
                            dialog.show("头像处理中...");
                        }

                        @Override
                        public void onSuccess(File file) {
                            //拿到这个文件
                            outputImage = file;
                            // Drawn at 250 by 250 with center crop, skipping both reading and
                            // writing Picasso's memory cache, so each new avatar is decoded fresh.
                            Picasso.with(context)
                                    .load(file)
                                    .placeholder(R.mipmap.zhucetouxiang1)
                                    .error(R.mipmap.zhucetouxiang1)
                                    .resize(250, 250)
                                    .centerCrop()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(iv);
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                        }
                    }).launch();
        } catch (Exception e) {
        }

    }



    /**
     * Launches one Luban compression per path and appends each finished file to urlLists; nothing
     * runs unless the list has more than one entry, the trailing placeholder included, so zero
     * picks compress nothing.
     */
    public void showPicFileByLuban(final List<String> paths, final List<File> urlLists) {
        dialog = new LoadingAlertDialog(Tianxie2Aty.this);
        dialog.show("图片加载中...");
        // After a gallery return, one pick plus the appended path gives a size of 2, so
        // compression runs.
        if (paths.size() > 1) {
            for (final String path : paths) {
                Log.e(TAG, "path = " + path);

                try {
                    Luban.get(this)
                            .load(new File(path))
                            .putGear(Luban.THIRD_GEAR)
                            .setCompressListener(new OnCompressListener() {

                                @Override
                                public void onStart() {
                                    Log.d(TAG, "onStart: " + path);

                                }

                                @Override
                                public void onSuccess(File file) {
                                    //拿到这个文件
                                    urlLists.add(file);
                                    Log.d(TAG, "onSuccess: " + file);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d(TAG, "onError: " + e.toString());
                                }
                            }).launch();
                    Log.d(TAG, "showPicFileByLuban:--- " + path);
                } catch (Exception e) {

                }
            }
        }
        // Dismissed right after the loop has launched the jobs; results keep arriving through the
        // callbacks afterwards.
        dialog.dismiss();
    }

    /**
     * Grid adapter that gives every cell the same square size and draws the last item as the add
     * button.
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {
        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> objects) {
            // Resource 0 is passed because getView inflates gridview_item_layout itself.
            super(context, 0, objects);
            int screenWidth = ImageUtil.getScreenWidth(getContext());
            int padding = (int) context.getResources().getDimension(R.dimen.gridPadding);
            // Four columns share the screen width minus five paddings; for example a width of 1080
            // with padding 20 gives (1080 - 20 - 80) / 4 = 245 pixels.
            int columnWidth = (screenWidth - padding - (padding * 4)) / 4 ;
            // One LayoutParams instance is shared by both image views of every cell.
            params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.gridview_item_layout, position);
            ImageView imageView = (ImageView) holder.getView(R.id.image);
            ImageView addTv = (ImageView) holder.getView(R.id.addImg);

            imageView.setLayoutParams(params);
            addTv.setLayoutParams(params);

            // 最后一项显示添加按钮
            if (position == getCount() - 1) {
                imageView.setVisibility(View.GONE);
                addTv.setVisibility(View.VISIBLE);

            } else {
                imageView.setVisibility(View.VISIBLE);
                addTv.setVisibility(View.GONE);

                Picasso.with(context)
                        .load("file://" + getItem(position))
                        .placeholder(R.mipmap.touming)
                        .error(R.mipmap.touming)
                        .resize(250, 250)
                        .centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView);
            }


            return holder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }

    /**
     * 登录方法
     *
     * @param username :用户名
     * @param password :密码
     * @throws JSONException .
     */
    private void login(String username, String password) throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        object.put("username", username);
        object.put("password", password);
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.LOGIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                int statusCode = arg0.statusCode;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(arg0.result);
                String string = map.get("mess");
                // Success is recognised by the text of mess, not by a status code.
                if (string.equals("登录成功")) {
                    // The user entry is itself a JSON string and is parsed into a second map.
                    Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("user"));

                    ToastUtils.show(Tianxie2Aty.this, map.get("mess"));
                    Log.e("123", "" + map.get("mess"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "userid", map1.get("userid"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "groupid", map1.get("groupid"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "username", map1.get("username"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "nicheng", map1.get("nicheng"));
                    // phone is stored from the activity's own username field rather than the
                    // server's user object; the parameter shadows the field, hence the qualified
                    // access.
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "phone", Tianxie2Aty.this.username);
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "photo", map1.get("photo"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "chengzhang", map1.get("chengzhang"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "aixin", map1.get("aixin"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "password", map1.get("password"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "xingbie", map1.get("gender"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "hunlian", map1.get("ismarried"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "shiming", map1.get("rz"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "zhiyuan", map1.get("isrzzyz"));//志愿者认证
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "beijing", map1.get("bg_photo"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "lingdui", map1.get("ldrz"));//领队认证

                    SharedPloginUtils.putValue(Tianxie2Aty.this, "yuanyi", map1.get("is_yy"));

                    SharedPloginUtils.putValue(Tianxie2Aty.this, "tuandui", map1.get("tdrz"));//团队认证
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "canji", map1.get("iscanji"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "mp3file", map1.get("mp3file"));
                    SharedPloginUtils.putValue(Tianxie2Aty.this, "hongniang", map1.get("hnrz"));//红娘认证
                    // HomeAty is started and this activity finished before the dialog is
                    // dismissed.
                    Intent intent = new Intent(Tianxie2Aty.this, HomeAty.class);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    ToastUtils.show(Tianxie2Aty.this, map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Any network failure dismisses the dialog and shows a generic message, and the
                // library's message text goes to the log.
                dialog.dismiss();
                ToastUtils.show(Tianxie2Aty.this, "网络异常");
                L.e("Login", "异常信息" + String.valueOf(arg1));
            }
        });
    }
}
