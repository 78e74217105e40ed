/*
 * Shows a form for a user's profile details (introduction, income, height, education, birthday, an
 * acceptance checkbox), an avatar and a grid of photos, then uploads them all in one multipart
 * POST. initParams calls getdata, which fetches the stored values through xUtils and fills both
 * the text views and the coded string fields (shouru, xueli, shengao, chusheng, jieshao, shz) that
 * the save button later sends. Each text view opens a dialog or picker that rewrites its field.
 * onActivityResult takes the gallery list or a camera or picked image and compresses it with Luban
 * into urlLists or outputImage. The save handler checks the fields in a fixed order, posts them
 * with OkHttp, and on status "1" sets the static isDanShen to 11 and finishes.
 */
package com.dravitro.commonhequn.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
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
import android.view.ViewParent;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * getLayoutId and initParams are the hooks this screen gives BaseActivity; all wiring of views and
 * listeners happens in initParams.
 */
public class Tianxie2Aty2 extends BaseActivity {
    /**
     * Injected by annotation, but initParams also assigns it again through findViewById before the
     * adapter is attached.
     */
    @ViewInject(R.id.wanshanhl_gridView)
    GradViewJGF baoming_gridView;


    private Context context;
    private static final String TAG = "MainActivity";
    /**
     * Request codes are matched in onActivityResult; getPicFromCamera passes the literal 9, which
     * equals CAMERA_REQUEST.
     */
    private static final int CAMERA_REQUEST = 9;
    private static final int PHOTO_CLIP = 8;
    private static final int PHOTO_REQUEST = 10;
    /**
     * Content type given to every file part of the save upload: the grid photos and the avatar.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");


    /**
     * Request code for ActivityGallery; its result replaces the grid list and starts photo
     * compression.
     */
    private static final int REQUEST_CODE_ALUMB = 1;
    private static final int REQUEST_CODE_MARRI = 2;
    private MyGridViewAdapter mAdapter;
    /**
     * Backing list of the grid adapter, shared with it by reference, so adapter.insert and direct
     * edits both change it. The adapter always draws the last entry as the add tile and never
     * loads it as an image.
     */
    private List<String> urlList;
    /**
     * Intent extra key used to hand the current grid list to ActivityGallery.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";
    /**
     * Sentinel inserted as the only starting item, so an empty form shows just the add tile.
     */
    private String ADD_IMG = "add_img";

    /**
     * Taken from the launching Intent and sent as the upload's userid; getdata instead reads the
     * stored "userid" preference.
     */
    String id;
    private PopupWindow popupWindow;
    private DisplayImageOptions options;
    private LoadingAlertDialog dialog;

    private Button btn_one;
    private Button btn_two;
    private Button btn_three;

    @ViewInject(R.id.lin_danshen)
   LinearLayout lin_danshen;

    /**
     * Avatar file sent as the "img" part when not null; set by the camera or pick result and then
     * replaced by the compressed file in the Luban success callback.
     */
    private File outputImage;
    private FileOutputStream fout = null;
    private String address;
    private String path;
    @ViewInject(R.id.tv_touxiang)
    RecyclerImageView tv_touxiang;

    File file_;
    String paths;
    File file;
    Bitmap photo;

    /**
     * Compressed grid photos, appended from Luban callbacks that may arrive after the gallery
     * result has returned; its size is checked against 3 when shz is "0".
     */
    private List<File> urlLists = new ArrayList<>();
    /**
     * One client reused for every save upload.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Raw upload response body, kept in a field so the UI-thread runnable can read it.
     */
    String result;
    /**
     * Public and static, so the value stays after this activity finishes; only a successful save
     * changes it from 10 to 11.
     */
    static public int isDanShen = 10;

    @ViewInject(R.id.tv_wanshan_jieshao)
    TextView tv_wanshan_jieshao;
    @ViewInject(R.id.tv_wanshan_shoushouru)
    TextView tv_wanshan_shoushouru;

    @ViewInject(R.id.tv_main_shengri)
    TextView tv_main_shengri;

    @ViewInject(R.id.tv_main_xueli)
    TextView tv_wanshan_xueli;

    @ViewInject(R.id.tv_wanshan_sehngao)
    TextView tv_wanshan_sehngao;

    @ViewInject(R.id.btn_wanshanhl_baocun)
    Button btn_wanshanhl_baocun;

    @ViewInject(R.id.tv_wanshanhl_tiaoguo)
    TextView tv_wanshanhl_tiaoguo;

    @ViewInject(R.id.cb_wanshan_canzhang)
    CheckBox cb_wanshan_canzhang;

    private EditText et;

    private String chusheng;
    String jieshao;

    /**
     * "0" makes the save require at least three photos; getdata replaces it with the server's
     * "isshz" value.
     */
    String shz = "0";
    String xueli = "0";
    /**
     * Empty strings so the save check rejects height and income until getdata or a dialog sets
     * them.
     */
    String shengao = new String();
    String shouru = new String();
    /**
     * Stays "0" until the checkbox is toggled, and "0" passes the save check; toggling gives "1"
     * or "2".
     */
    String canzhang = "0";

    /**
     * Parsed upload response, held in a field so the nested runnable can read status and mess.
     */
    Map<String, String> map = null;

    @ViewInject(R.id.lin_shijian)
    LinearLayout lin_shijian;

/**
 * Builds a JSON object with action "hunlian" and the stored user id under both now_userid and
 * userid, then posts it as the single form field "json" to IPConfig.XINXI. JSONException can only
 * come from the put calls.
 */
private void getdata() throws org.json.JSONException {

    RequestParams params = new RequestParams();
    org.json.JSONObject object = new org.json.JSONObject();
    String query = SharedPloginUtils.getValue(this, "userid", "");

    object.put("action", "hunlian");
    object.put("now_userid", query);
    object.put("userid", query);
    params.addBodyParameter("json", object.toString());

    final HttpUtils http = new HttpUtils();


    http.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params, new RequestCallBack<String>() {
        @Override
        public void onSuccess(final ResponseInfo<String> responseInfo) {
            // The parsed map is final so the runnable below can read it; every view change is
            // posted through runOnUiThread.
            final Map map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
            runOnUiThread(new Runnable()

            {
                @Override
                public void run() {
                    // jieshao is copied along with the text so the 30-character save check sees
                    // loaded text without the dialog being opened.
                    tv_wanshan_jieshao.setText((String) map.get("jieshao"));
                            jieshao = (String) map.get("jieshao");
                    // String concatenation turns a missing key into the text "null", which is not
                    // "0", so the three-photo minimum is not enforced in that case.
                    shz = map.get("isshz") + "";
                    // Each matching branch sets the income label and copies the server code into
                    // shouru; a value that matches no branch leaves shouru as it was, an empty
                    // string by default, which the save check rejects.
                    if (map.get("shouru").equals("1")) {
                        tv_wanshan_shoushouru.setText("1000\u5143\u4ee5\u4e0b");
                        shouru = "1";
                    } else if (map.get("shouru").equals("2")) {
                        tv_wanshan_shoushouru.setText("1001-2000\u5143");
                        shouru = "2";
                    } else if (map.get("shouru").equals("3")) {
                        tv_wanshan_shoushouru.setText("2001-3000\u5143");
                        shouru = "3";
                    } else if (map.get("shouru").equals("4")) {
                        tv_wanshan_shoushouru.setText("3001-5000\u5143");
                        shouru = "4";
                    } else if (map.get("shouru").equals("5")) {
                        tv_wanshan_shoushouru.setText("5001-8000\u5143");
                        shouru = "5";
                    } else if (map.get("shouru").equals("6")) {
                        tv_wanshan_shoushouru.setText("8001-10000\u5143");
                        shouru = "6";
                    } else if (map.get("shouru").equals("7")) {
                        tv_wanshan_shoushouru.setText("10001-20000\u5143");
                        shouru = "7";
                    } else if (map.get("shouru").equals("20001-8")) {
                        tv_wanshan_shoushouru.setText("20001-50000\u5143");
                        shouru = "8";
                    } else if (map.get("shouru").equals("9")) {
                        tv_wanshan_shoushouru.setText("50000\u5143\u4ee5\u4e0a");
                        shouru = "9";
                    }
                            tv_main_shengri.setText((String) map.get("birthday"));
                            chusheng = (String) map.get("birthday");
                    // xueli takes the raw server value before the label lookup, so a code outside
                    // "1" to "7" is still kept and sent even though the label stays unchanged.
                    xueli = (String) map.get("xueli");
                    if (map.get("xueli").equals("1")) {
                        tv_wanshan_xueli.setText("\u521d\u4e2d\u53ca\u4ee5\u4e0b");

                    } else if (map.get("xueli").equals("2")) {
                        tv_wanshan_xueli.setText("\u9ad8\u4e2d");

                    } else if (map.get("xueli").equals("3")) {
                        tv_wanshan_xueli.setText("\u4e2d\u4e13");

                    } else if (map.get("xueli").equals("4")) {
                        tv_wanshan_xueli.setText("\u5927\u4e13");

                    } else if (map.get("xueli").equals("5")) {
                        tv_wanshan_xueli.setText("\u672c\u79d1");

                    } else if (map.get("xueli").equals("6")) {
                        tv_wanshan_xueli.setText("\u7855\u58eb");

                    }else if (map.get("xueli").equals("7")) {
                        tv_wanshan_xueli.setText("\u535a\u58eb");

                    }

                            // The text shows the height with a "cm" suffix while shengao keeps
                            // only the bare number, which is what gets uploaded.
                            tv_wanshan_sehngao.setText((String) map.get("height") + "cm");
                            shengao = (String) map.get("height");

                }
            });

        }

        @Override
        public void onFailure(HttpException e, String s) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            ToastUtils.show(Tianxie2Aty2.this,String.valueOf(s));
        }


    });


}

    @Override
    protected int getLayoutId() {
        return R.layout.main_wshyzt1;
    }

    @Override
    protected void initParams() {
        // Read first because the save upload sends this id as userid.
        id = getIntent().getStringExtra("id");
        lin_shijian.setVisibility(View.GONE);

        try {
            // The request is asynchronous: its callback fills the fields some time after this
            // returns and overwrites any of them the user has already edited.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must be set before initImageLoader and the adapter constructor below, since both use
        // context.
        context = this;
        tv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup on every tap, which also dims the window, then shows it at
                // the bottom of the screen.
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });


        initImageLoader();

        urlList = new ArrayList<>();

        // The adapter is created on the current urlList, which is empty at this point.
        baoming_gridView = (GradViewJGF) findViewById(R.id.wanshanhl_gridView);
        mAdapter = new MyGridViewAdapter(context, urlList);
        baoming_gridView.setAdapter(mAdapter);
        // Through the shared list, urlList becomes ["add_img"] with size 1, so the only tile is
        // the add tile.
        mAdapter.insert(ADD_IMG, 0);

        baoming_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last tile, the add tile, reacts. The current list goes to the gallery
                // only when it holds more than that one entry; the cast works because urlList is
                // created as an ArrayList.
                if (position == urlList.size() - 1) {
                    Intent intent = new Intent(context, ActivityGallery.class);
                    if (urlList.size() > 1) {
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    }
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);
                }
            }
        });
        tv_wanshanhl_tiaoguo.setVisibility(View.GONE);
        tv_wanshanhl_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_wanshanhl_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with its toast: introduction
                // of at least 30 characters, then income, height, education, birthday and
                // checkbox.
                if (jieshao == null || "".equals(jieshao) || jieshao.length() < 30) {
                    ToastUtils.show(Tianxie2Aty2.this, "\u4ecb\u7ecd\u4e0d\u80fd\u4e3a\u7a7a\u4e14\u4e0d\u80fd\u5c0f\u4e8e30\u5b57");
                } else if ("".equals(shouru)) {
                    ToastUtils.show(Tianxie2Aty2.this, "\u6536\u5165\u4e0d\u80fd\u4e3a\u7a7a");
                } else if ("".equals(shengao)) {
                    ToastUtils.show(Tianxie2Aty2.this, "\u8eab\u9ad8\u4e0d\u80fd\u4e3a\u7a7a");
                } else if ("".equals(xueli)) {
                    ToastUtils.show(Tianxie2Aty2.this, "\u5b66\u5386\u4e0d\u80fd\u4e3a\u7a7a");
                } else if ("".equals(chusheng)) {
                    ToastUtils.show(Tianxie2Aty2.this, "\u751f\u65e5\u4e0d\u80fd\u4e3a\u7a7a");
                } else if ("".equals(canzhang)) {
                    ToastUtils.show(Tianxie2Aty2.this, "\u63a5\u53d7\u6b8b\u969c\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    // With shz "0", fewer than three compressed photos aborts the save before
                    // anything is sent; otherwise any number, including none, is attached.
                    if (shz.equals("0")){
                        if (urlLists.size()<3){
                            ToastUtils.show(Tianxie2Aty2.this,"\u8bf7\u9009\u62e9\u56fe\u7247(\u81f3\u5c113\u5f20)");
                            return;
                        }else {
                            for (int i = 0; i < urlLists.size(); i++) {
                                if (urlLists.get(i) != null) {
                                    // Parts are named photo1, photo2 and so on by list index, so
                                    // three files give photo1 to photo3; a null entry is skipped
                                    // but its index is still used.
                                    multipartBuilder.addFormDataPart("photo" + (i + 1), "photo.png", RequestBody.create(MEDIA_TYPE_PNG, urlLists.get(i)));
                                }
                            }
                        }
                    }else {

                        for (int i = 0; i < urlLists.size(); i++) {
                            if (urlLists.get(i) != null) {
                                multipartBuilder.addFormDataPart("photo" + (i + 1), "photo.png", RequestBody.create(MEDIA_TYPE_PNG, urlLists.get(i)));
                            }
                        }
                    }

                    // The avatar is optional: its "img" part is added only when a camera or pick
                    // result has set outputImage.
                    if (outputImage != null) {

                        multipartBuilder.addFormDataPart("img", "hunlian.png", RequestBody.create(MEDIA_TYPE_PNG, outputImage));
                    }
                    SharedPloginUtils.getValue(Tianxie2Aty2.this, "userid", "");
                    multipartBuilder.addFormDataPart("action", "danshen");
                    // All fields are sent as plain form parts next to the files; the values are
                    // the codes set by getdata and the dialogs, not the labels shown on screen.
                    multipartBuilder.addFormDataPart("userid", id);
                    multipartBuilder.addFormDataPart("jieshao", jieshao);
                    multipartBuilder.addFormDataPart("shouru", shouru);
                    multipartBuilder.addFormDataPart("height", shengao);
                    multipartBuilder.addFormDataPart("xueli", xueli);
                    multipartBuilder.addFormDataPart("birthday", chusheng);
                    multipartBuilder.addFormDataPart("is_jieshou", canzhang);
                    MultipartBody requestBody = multipartBuilder.build();
                    Request request = new Request.Builder()
                            .url(IPConfig.ZHUCEWANSHAN)
                            .post(requestBody)
                            .build();
                    // enqueue runs the call on OkHttp's own thread; a failure is only printed and
                    // the user sees nothing.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            System.out.println("\u4e0a\u4f20\u5931\u8d25:e.getLocalizedMessage() = " + e.getLocalizedMessage());

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {


                            // The body is read here, off the main thread, because string() does
                            // blocking I/O; only the parsed result is handed to the UI thread.
                            result = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A body that cannot be parsed is caught here and printed,
                                        // and the screen stays open.
                                        map = JSONUtils.parseKeyAndValueToMap(result);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Status "1" shows the server message, sets
                                                // isDanShen to 11 and closes the screen; any other
                                                // status shows the message and keeps the form for
                                                // another try.
                                                if ("1".equals(map.get("status"))) {
                                                    ToastUtils.show(Tianxie2Aty2.this, map.get("mess"));
                                                    isDanShen = 11;
                                                    finish();


                                                } else {
                                                    ToastUtils.show(Tianxie2Aty2.this, map.get("mess"));
                                                }
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    });
                }
            }
        });

        tv_wanshan_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory_insert = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new layout is inflated on each tap, so no text typed in an earlier dialog is
                // kept.
                View fl_ziwo = LayoutInflater.from(Tianxie2Aty2.this).inflate(
                        R.layout.dialog_ziwoshow_layout2, null);
                ViewParent parent = fl_ziwo.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(fl_ziwo);
                }
                // Kept in the field so the positive-button handler can read the text.
                et = (EditText) fl_ziwo.findViewById(R.id.edit_dialog_ziwo);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(Tianxie2Aty2.this).setTitle("\u4ecb\u7ecd")

                        .setView(et).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text under 30 characters, for example 29, only shows a toast, and
                        // jieshao and the label stay unchanged; the dialog still closes.
                        String fl = et.getText().toString();
                        if (fl.equals("")) {
                            Toast.makeText(Tianxie2Aty2.this, "\u4ecb\u7ecd\u4e0d\u80fd\u4e3a\u7a7a\uff01" + fl, Toast.LENGTH_LONG).show();
                        } else if (fl.length() < 30) {
                            Toast.makeText(Tianxie2Aty2.this, "\u81ea\u6211\u4ecb\u7ecd\u4e0d\u80fd\u5c11\u4e8e30\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
                        } else {
                            tv_wanshan_jieshao.setText(fl);
                            jieshao = fl;
                        }
                    }
                }).setNegativeButton("\u53d6\u6d88", null).show();
            }
        });


        cb_wanshan_canzhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives "1" and unchecked gives "2"; these are the values sent as
                // is_jieshou.
                if (isChecked) {
                    canzhang = "1";
                } else {
                    canzhang = "2";
                }

            }
        });

        tv_wanshan_shoushouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(Tianxie2Aty2.this);
                alertdialogbuilder.setTitle("\u8bf7\u9009\u62e9\u6536\u5165");
                // This local array hides the xueli field inside the listener and holds income
                // labels; for each index the code assigned is the index plus one, so the first
                // label gives "1".
                final String[] xueli = {"1000\u4ee5\u4e0b", "1001\u52302000\u5143", "2001\u52303000\u5143", "3001\u52305000\u5143", "5001\u52308000\u5143", "8001\u523010000\u5143", "10001\u523020000\u5143", "20001\u523050000\u5143", "50000\u4ee5\u4e0a"};
                // A choice takes effect as soon as an item is tapped; the buttons below do
                // nothing, so Cancel does not undo it.
                alertdialogbuilder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_wanshan_shoushouru.setText(xueli[which]);
                        if (xueli[which].equals("1000\u4ee5\u4e0b")) {
                            shouru = "1";
                        } else if (xueli[which].equals("1001\u52302000\u5143")) {
                            shouru = "2";
                        } else if (xueli[which].equals("2001\u52303000\u5143")) {
                            shouru = "3";
                        } else if (xueli[which].equals("3001\u52305000\u5143")) {
                            shouru = "4";
                        } else if (xueli[which].equals("5001\u52308000\u5143")) {
                            shouru = "5";
                        } else if (xueli[which].equals("8001\u523010000\u5143")) {
                            shouru = "6";
                        } else if (xueli[which].equals("10001\u523020000\u5143")) {
                            shouru = "7";
                        } else if (xueli[which].equals("20001\u523050000\u5143")) {
                            shouru = "8";
                        } else if (xueli[which].equals("50000\u4ee5\u4e0a")) {
                            shouru = "9";
                        }

                    }
                });
                alertdialogbuilder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertdialogbuilder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertdialogbuilder.show();
            }
        });
        tv_main_shengri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // A year-month-day picker; the chosen date is stored as text in the yyyy-MM-dd
                // pattern, which is both shown and uploaded as birthday.
                TimePickerView pvTime = new TimePickerView(Tianxie2Aty2.this, TimePickerView.Type.YEAR_MONTH_DAY);
                pvTime.setTitle("\u9009\u62e9\u65f6\u95f4");


                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {

                        chusheng = DateTool.dateToStr(date, "yyyy-MM-dd");
                        tv_main_shengri.setText(chusheng);

                    }
                });
                pvTime.show();
            }
        });
        tv_wanshan_xueli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(Tianxie2Aty2.this);
                alertdialogbuilder.setTitle("\u8bf7\u9009\u62e9\u5b66\u5386");
                // Education labels; each code is the index plus one, running from "1" to "7", the
                // same codes getdata maps back to labels.
                final String[] sex = {"\u521d\u4e2d\u53ca\u4ee5\u4e0b", "\u9ad8\u4e2d", "\u4e2d\u4e13", "\u5927\u4e13", "\u672c\u79d1", "\u7855\u58eb","\u535a\u58eb"};
                alertdialogbuilder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_wanshan_xueli.setText(sex[which]);
                        if (sex[which].equals("\u521d\u4e2d\u53ca\u4ee5\u4e0b")) {
                            xueli = "1";
                        } else if (sex[which].equals("\u9ad8\u4e2d")) {
                            xueli = "2";
                        } else if (sex[which].equals("\u4e2d\u4e13")) {
                            xueli = "3";
                        } else if (sex[which].equals("\u5927\u4e13")) {
                            xueli = "4";

                        } else if (sex[which].equals("\u672c\u79d1")) {
                            xueli = "5";
                        } else if (sex[which].equals("\u7855\u58eb")) {
                            xueli = "6";
                        }else if (sex[which].equals("\u535a\u58eb")) {
                            xueli = "7";
                        }


                    }
                });
                alertdialogbuilder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertdialogbuilder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertdialogbuilder.show();
            }
        });
        tv_wanshan_sehngao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local EditText hides the et field; numeric input only, and the unit is
                // added to the label, not to the value.
                final EditText et = new EditText(Tianxie2Aty2.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(Tianxie2Aty2.this).setTitle("\u8eab\u9ad8/cm")

                        .setView(et).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // shengao is assigned before the empty check, so confirming an empty box
                        // sets it to "" and the next save is rejected on height.
                        shengao = et.getText().toString();
                        if (shengao.equals("")) {
                            Toast.makeText(Tianxie2Aty2.this, "\u8eab\u9ad8\u4e0d\u80fd\u4e3a\u7a7a\uff01" + shengao, Toast.LENGTH_LONG).show();
                        } else {
                            tv_wanshan_sehngao.setText(shengao + "cm");
                            L.e("11",shengao);

                        }
                    }
                }).setNegativeButton("\u53d6\u6d88", null).show();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery hands back a path list that replaces the grid contents; one external-storage
        // path is added after it, and the adapter shows that last entry as the add tile.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            String uri = data.getStringExtra("jiyouliang.com.gridview_extra_key_image_uri");

            List<String> list = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
            urlList.clear();
            urlList.addAll(list);
            urlList.add(Environment.getExternalStorageDirectory() + "/test.jpg");


            // The old compressed photos are dropped before compressing again, so urlLists only
            // ever matches the latest selection.
            urlLists.clear();
            showPicFileByLuban(urlList, urlLists);
            // The grid refreshes right away from the paths; the compressed files reach urlLists
            // later through the Luban callbacks.
            mAdapter.notifyDataSetChanged();
        }
        if (resultCode == Activity.RESULT_OK && (requestCode == CAMERA_REQUEST || requestCode == PHOTO_REQUEST || requestCode == PHOTO_CLIP)) {

            switch (requestCode) {
                case CAMERA_REQUEST:
                    // The camera result is handled only when external storage is mounted;
                    // otherwise nothing changes.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        DateFormat format = new DateFormat();
                        String name = format.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        // The capture intent has no output location, so the result carries only a
                        // bitmap in the "data" extra.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        File file = new File("/sdcard/pintu/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String filename = file.getPath() + "/" + name;
                        try {
                            // Saves the bitmap as JPEG at quality 100 into a timestamp-named file
                            // inside the directory created above.
                            fout = new FileOutputStream(filename);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        } catch (FileNotFoundException e) {
                            // Nothing was written, so no missing file becomes the avatar.
                            e.printStackTrace();
                            return;
                        } finally {
                            // The finally block runs even after the early return, so the stream is
                            // flushed and closed on every path.
                            try {
                                if (fout != null) {
                                    fout.flush();
                                    fout.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        outputImage = new File("/sdcard/pintu/" + name);

                        // Compresses the saved file into the avatar view and also starts the crop
                        // activity on the same file.
                        showPicFileByLuban(outputImage, tv_touxiang);
                        photoClip(Uri.fromFile(outputImage));

                    }
                    break;

                case PHOTO_REQUEST:

                    getContentResolver();
                    try {
                        Uri originalUri = data.getData();
                        if (null != originalUri) {
                            // StringUtils.uriToFile turns the picked content Uri into a File; any
                            // exception during this branch returns without feedback.
                            outputImage = StringUtils.uriToFile(originalUri, this);
                            showPicFileByLuban(outputImage, tv_touxiang);
                            photoClip(originalUri);


                        } else {
                            Toast.makeText(this, "\u83b7\u53d6\u56fe\u7247\u6709\u8bef\uff01\uff01\uff01", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        return;
                    }
                    break;
            }

        }
    }


    /**
     * Asks an external crop activity for an 80 by 80 result returned as data; on a device whose
     * manufacturer is HUAWEI the aspect extras are 9998 and 9999 instead of 1 and 1. The result
     * comes back with PHOTO_CLIP.
     */
    private void photoClip(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * Sets up the shared ImageLoader with its default configuration and stores display options;
     * RGB_565 uses two bytes per pixel, half of ARGB_8888.
     */
    private void initImageLoader() {
        ImageLoader.getInstance().init((ImageLoaderConfiguration.createDefault(context)));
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
     * Decodes in two passes: the first reads only the size, then xUtils picks a sample size for a
     * 480 by 800 target and the second decodes the pixels. A sample size of 4, for example,
     * decodes a 1920 by 3200 image at 480 by 800.
     */
    public static Bitmap getSmallBitmap(String path) throws Exception {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG at quality 60 to the path in the paths field and returns that
     * File; an IOException is only printed, so the returned file may not hold the image.
     */
    public File saveBitmapFile(Bitmap bitmap) throws Exception {
        File file = null;
        try {
            file = new File(paths);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void getPopupWindow() {
        initPopuptWindow();
    }

    /**
     * Builds the photo-source popup: button backgrounds at alpha 180 of 255, full width,
     * focusable, and the activity window dimmed to 0.5 until dismissal puts it back to 1.
     */
    public void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);

        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);

        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        // A background drawable, here fully transparent, is what lets a focusable PopupWindow be
        // dismissed by touches outside it.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });


        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both the camera and the gallery button need all three permissions. Without them
                // the system prompt is shown with request code 111 and the popup stays open; this
                // listener does not continue after the prompt, so another tap is needed.
                if (ContextCompat.checkSelfPermission(Tianxie2Aty2.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty2.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty2.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    getPicFromCamera();
                    popupWindow.dismiss();
                } else {
                    ActivityCompat.requestPermissions(Tianxie2Aty2.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, 111);
                }
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(Tianxie2Aty2.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty2.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Tianxie2Aty2.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    getPicFromPhoto();
                    popupWindow.dismiss();
                } else {
                    ActivityCompat.requestPermissions(Tianxie2Aty2.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, 111);
                }
            }
        });

        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        // A touch on the popup's own view dismisses it and clears the field; the next avatar tap
        // builds a new popup before showAtLocation, so the null is never shown.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }



    /**
     * Opens the system picker for images in external storage; the chosen Uri comes back with
     * PHOTO_REQUEST.
     */
    private void getPicFromPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * No output location is given, so the camera returns only a small bitmap, which
     * onActivityResult saves to disk itself.
     */
    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 9);
    }


    /**
     * Scales by width: the ratio of the image width to w sets both the sample size and the target
     * height. For a 1000 by 800 file and w 250 the ratio is 4.0, so it decodes with sample size 4
     * and returns a 250 by 200 bitmap.
     */
    public Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        float scaleWidth = 0.f;
        if (width > w) {
            scaleWidth = ((float) width) / w;
        }
        // height follows the width's scale, keeping the aspect ratio
        int scaledHeight = (int) (height / scaleWidth);

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) scaleWidth;
        Bitmap bmp = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts)).get();
        return Bitmap.createScaledBitmap(bmp, w, scaledHeight, true);
    }


    /**
     * Compresses one file with Luban at THIRD_GEAR behind a loading dialog. On success the
     * compressed file becomes outputImage and is shown at 250 by 250, centre-cropped and with no
     * memory caching, so a new avatar is never swapped for a stale cached bitmap.
     */
    public void showPicFileByLuban(File file, final ImageView imageView) {
        Luban.get(this)
                .load(file)
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        dialog = new LoadingAlertDialog(Tianxie2Aty2.this);
                        dialog.show("\u5934\u50cf\u5904\u7406\u4e2d...");
                    }

                    @Override
                    public void onSuccess(File file) {
                        outputImage = file;
                        Picasso.with(context).load(file)
                                .placeholder(R.mipmap.zhucetouxiang1)
                                .error(R.mipmap.zhucetouxiang1)
                                .resize(250, 250)
                                .centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE,
                                        MemoryPolicy.NO_STORE)
                                .into(imageView);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();

                    }
                }).launch();
    }


    /**
     * Starts one Luban compression for each path and appends each result to the given list in the
     * order the callbacks arrive. Nothing runs unless the list has more than one entry: four paths
     * (three photos plus the trailing one) start four compressions, while a single entry starts
     * none.
     */
    public void showPicFileByLuban(List<String> pathList, final List<File> urlLists) {
        dialog = new LoadingAlertDialog(Tianxie2Aty2.this);
        dialog.show("\u56fe\u7247\u52a0\u8f7d\u4e2d...");
        if (pathList.size() > 1) {
            for (final String path : pathList) {
                Log.e(TAG, "path = " + path);
                try {
                    Luban.get(Tianxie2Aty2.this)
                            .load(new File(path))
                            .putGear(Luban.THIRD_GEAR)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    Log.d(TAG, "onStart: " + path);
                                }

                                @Override
                                public void onSuccess(File file) {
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
                    // A path that throws while its compression is being set up is skipped, and the
                    // loop goes on with the others.
                    continue;
                }
            }
        }
        // The dialog closes as soon as the compressions are launched, not when they finish, so
        // urlLists may still be filling after this returns.
        dialog.dismiss();

    }

    /**
     * Shows the grid as square tiles in four columns, with the last position always being the add
     * tile.
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {
        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            int screenWidth = ImageUtil.getScreenWidth(getContext());
            int gridPadding = (int) context.getResources().getDimension(
                    R.dimen.gridPadding);
            int numColums = 4;
            // Subtracts five paddings from the screen width and splits the rest into four; a
            // 1080-pixel screen with a padding of 20 gives (1080 - 20 - 80) / 4 = 245-pixel tiles.
            int size = (screenWidth - gridPadding - gridPadding * 4) / numColums;
            params = new RelativeLayout.LayoutParams(size, size);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView,
                    parent, R.layout.gridview_item_layout, position);
            final ImageView imageView = (ImageView) holder.getView(R.id.image);
            ImageView addImageView = (ImageView) holder.getView(R.id.addImg);
            // Both image views share the same size-by-size LayoutParams, so the add tile and the
            // photos line up.
            imageView.setLayoutParams(params);
            addImageView.setLayoutParams(params);
            if (position == getCount() - 1) {
                imageView.setVisibility(View.GONE);
                addImageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);

                Picasso.with(context).load("file://" + getItem(position))
                        .placeholder(R.mipmap.touming)
                        .error(R.mipmap.touming)
                        .resize(250, 250)
                        .centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE,
                                MemoryPolicy.NO_STORE)
                        .into(imageView);
            }
            return holder.getConvertView();
        }

        /**
         * Only calls the superclass, so the adapter keeps ArrayAdapter's normal observer handling.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }

}
