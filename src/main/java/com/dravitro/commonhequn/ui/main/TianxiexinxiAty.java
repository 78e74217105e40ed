/*
 * Collects a new user's profile (nickname, gender, marital status, single status, willingness to
 * join the dating area, disability type and an avatar) and then submits it. The avatar flow runs
 * from a popup through a gallery pick or camera shot to onActivityResult, which sets the static
 * outputImage; Luban then compresses the image, replaces outputImage and shows it. The dialog
 * handlers fill the shared fields xingbie, hunyin, leixing and yuanyi, which the submit button
 * checks. Submitting posts the nickname first; only on status "1" does updimg upload the avatar
 * with the form fields. onUploadDone then opens Tianxie2Aty or logs in and opens HomeAty.
 */
package com.dravitro.commonhequn.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.application.Localcation;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.ProvinceBean;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.JsonFileReader;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 资料完善
 *
 */
public class TianxiexinxiAty extends BaseActivity implements UploadUtil.OnUploadProcessListener {

    /**
     * Each annotated view field is bound to the layout id named in its ViewInject annotation.
     */
    @ViewInject(R.id.im_main_touxiang)
    RecyclerImageView im_main_touxiang;
    @ViewInject(R.id.im_main_xinxi_back)
    ImageView im_main_xinxi_back;
    /**
     * Although named like a TextView, this is the nickname input; its trimmed text is the value
     * checked and sent on submit.
     */
    @ViewInject(R.id.et_main_nicheng)
    EditText tv_main_nicheng;
    @ViewInject(R.id.tv_main_xingbie)
    TextView tv_main_xingbie;
    @ViewInject(R.id.tv_wanshan_hunyizhuangtai1)
    TextView tv_wanshan_hunyizhuangtai1;
    @ViewInject(R.id.tv_wanshan_hunyizhuangtai2)
    TextView tv_wanshan_hunyizhuangtai2;
    @ViewInject(R.id.tv_wanshan_hunyizhuangtaiyy)
    TextView tv_wanshan_hunyizhuangtaiyy;
    @ViewInject(R.id.btn_zhuce_wancxhneg)
    Button btn_zhuce_wancxhneg;
    @ViewInject(R.id.lin_zhuangtai)
    LinearLayout lin_zhuangtai;
    @ViewInject(R.id.tv_shuoming)
    TextView tv_shuoming;
    @ViewInject(R.id.lin_zhuangtai2)
    LinearLayout lin_zhuangtai2;
    @ViewInject(R.id.tv_main_canji)
    TextView tv_main_canji;
    @ViewInject(R.id.canji_myUser)
    LinearLayout canji_myUser;

    /**
     * One loading-dialog field is reused by compression, submit, login and upload completion; each
     * step assigns a new dialog here, so every dismiss call acts on whichever dialog was created
     * last.
     */
    private LoadingAlertDialog dialog;
    /**
     * Gender code: 0 until a choice is made, 1 for 男 and 2 for 女; submit rejects 0, and updimg
     * sends it as "gender".
     */
    private int xingbie;
    /**
     * name holds the "id" extra and is sent as userid by updimg and passed on to Tianxie2Aty;
     * shenfen holds the "shenfen" extra, and the value "22" reveals the disability row.
     */
    private String name, shenfen;
    /**
     * Credentials from the starting intent; initParams hashes the password unless it is already 32
     * characters, and both values are reused for login or forwarded to Tianxie2Aty.
     */
    String username, password;
    /**
     * Rebuilt by initPopuptWindow on every avatar tap and set to null by the touch listener after
     * dismissal.
     */
    private PopupWindow popupWindow;
    private Button btn_one, btn_two, btn_three;

    /**
     * Request codes that let onActivityResult tell the gallery, camera and crop results apart.
     */
    private static final int PHOTO_REQUEST = 1;
    private static String result;
    private static final int CAMERA_REQUEST = 2;
    private static final int PHOTO_CLIP = 3;
    /**
     * Avatar file that submit requires to be non-null and updimg uploads; it is set from the
     * gallery or camera result and then replaced by the compressed file. Being static, it belongs
     * to the class rather than to one activity instance.
     */
    public static File outputImage;
    File file;
    Bitmap photo;
    OkHttpClient client = new OkHttpClient();
    /**
     * Stream used only while writing the camera thumbnail; it is closed in that block's finally.
     */
    private FileOutputStream fout = null;
    /**
     * Marital code: the first dialog gives 0 for 单身, 2 for 已婚 and 5 for 热恋, and the single-status
     * dialog gives 1, 3 or 4. Because submit rejects 0, picking 单身 alone blocks submission until a
     * single status is chosen, e.g. 单身 then 未婚 leaves 1.
     */
    int hunyin;
    private String address;
    private String path;
    /**
     * Disability code "1" to "7" as a string, null until chosen; it decides whether the
     * willingness row appears.
     */
    private String leixing;
    /**
     * Willingness code sent as is_yy: "0" by default and after choosing a non-single status, "1"
     * for 愿意 and "2" for 不愿意; "1" sends the user to Tianxie2Aty after upload.
     */
    String yuanyi = "0";

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("msj", "TianxiexinxiAty onPause" + outputImage);
    }

    /**
     * Builds a new photo-source popup on each call and dims the activity window to half opacity
     * straight away; the dismiss listener restores full opacity, so the caller must show the popup
     * right after building it.
     */
    public void initPopuptWindow() {
        // 获取LayoutInflater实例
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.choose_photo, null, false);
        // 创建一个PopuWidow对象

        btn_one = (Button) view.findViewById(R.id.btn_one);
        btn_two = (Button) view.findViewById(R.id.btn_two);
        btn_three = (Button) view.findViewById(R.id.btn_three);

        //设置背景色
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);

        // The final true makes the popup focusable, so it takes key and touch input while it is
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置動畫
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //设置进入透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // 需要设置一下此参数，点击外边可消失
        ColorDrawable dw = new ColorDrawable(0xffffff);
        // 设置弹出窗体可点击
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置进入透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断app权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(TianxiexinxiAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(TianxiexinxiAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(TianxiexinxiAty.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TianxiexinxiAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                    } else {
                        getPicFromCamera();
                        popupWindow.dismiss();
                    }
                }
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-permission check as the camera button, so even a gallery pick
                // requires camera permission to be granted first.
                if (ContextCompat.checkSelfPermission(TianxiexinxiAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(TianxiexinxiAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(TianxiexinxiAty.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TianxiexinxiAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                } else {
                    getPicFromPhoto();
                    popupWindow.dismiss();
                }

            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Touches that no button consumes dismiss the popup; returning false leaves the event
        // unconsumed, and clearing the field is harmless because each avatar tap builds a new
        // popup.
        view.setOnTouchListener(new View.OnTouchListener() {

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
     * 相册
     */
    private void getPicFromPhoto() {
        // ACTION_PICK on the external images collection returns the chosen image's content URI in
        // the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * 拍照
     */
    private void getPicFromCamera() {
        // Without an output URI the camera app returns only a small thumbnail bitmap in the "data"
        // extra, which the CAMERA_REQUEST branch reads.
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(getImageByCamera, CAMERA_REQUEST);

    }

    /**
     * 获取选择照片方式的popWindow
     */
    private void getPopupWindow() {
        // Only rebuilds the popup; the avatar click handler shows it.
        initPopuptWindow();
    }

    /**
     * 结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked here: a cancelled pick leaves data null, the exception
            // that follows is swallowed by the empty catch, and nothing changes.
            case PHOTO_REQUEST://相册
                getContentResolver();
                try {
                    Uri originalUri = data.getData();


                    // The URI is turned into a File for Luban, whose success callback later
                    // replaces outputImage with the compressed file.
                    outputImage = StringUtils.uriToFile(originalUri, TianxiexinxiAty.this);
                    showPicFileByLuban(outputImage, im_main_touxiang);


                    // Stores the path that outputImage holds when this line runs under the "photo"
                    // preference key.
                    SharedPloginUtils.putValue(this, "photo", outputImage + "");
                    // Crop starts under PHOTO_CLIP, which has no case in this switch, so the shown
                    // and uploaded avatar comes from the compressed file, not from a crop.
                    photoClip(originalUri);


                } catch (Exception e) {
                }
                break;
            // Only a successful capture with mounted external storage saves anything; otherwise
            // the method returns without changing outputImage.
            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //创建一个file，用来存储拍照后的照片
                        DateFormat dateFormat = new DateFormat();

                        // The pattern yields 8 date digits, an underscore and 6 time digits;
                        // because hh is 12-hour, shots taken at the same clock time in the morning
                        // and the afternoon of one day get the same name and overwrite each other.
                        String name = dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");//获取相机返回的数据，并转换为图片格式

                        // Creates the photo folder when it is absent; the mkdirs result is not
                        // checked, and a failure surfaces as the FileNotFoundException below.
                        File f = new File("/sdcard/pintu/");
                        if (!f.exists()){
                            f.mkdirs();
                        }
                        String fileName = f.getPath() + "/" + name;//照片路径
                        try {
                            fout = new FileOutputStream(fileName);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);//把数据写入文件

                        } catch (FileNotFoundException e) {
                            // Nothing was written, so no missing file becomes the avatar.
                            e.printStackTrace();
                            return;
                        } finally {
                            // Flushing and closing in finally releases the stream even when
                            // compress fails partway.
                            try {
                                if (fout != null) {
                                    fout.flush();
                                    fout.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Points outputImage at the saved thumbnail so it can be compressed and
                        // also passes the non-null check on submit.
                        outputImage = new File("/sdcard/pintu/" + name);
                        showPicFileByLuban(outputImage, im_main_touxiang);

                        SharedPloginUtils.putValue(Localcation.getInstance(), "photo", outputImage + "");
                        // NO_CACHE and NO_STORE make Picasso read the file afresh, because a new
                        // shot can reuse the same path; the Luban callback later loads the
                        // compressed file into the same view.
                        Picasso.with(this)//
                                .load(outputImage)//
                                .placeholder(R.mipmap.zhucetouxiang)//
                                .error(R.mipmap.zhucetouxiang)//
                                .resize(250, 250)//
                                .centerCrop()//
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)//
                                .into(im_main_touxiang);
                        // Crop starts only when a file exists at the fixed path that
                        // saveBitmapFile writes to.
                        File picture = new File(Environment.getExternalStorageDirectory() + "/test101.jpg");

                        if (picture.exists()) {
                            photoClip(Uri.fromFile(picture));
                        }
                    }
                    break;
                }

        }
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, then the image is sampled down by
     * the width ratio and scaled to exactly w wide, keeping the aspect ratio. Example: 1000×800
     * with w = 250 gives scaleWidth 4.0, inSampleSize 4 and a 250×200 result.
     */
    public Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
// 设置为ture只获取图片大小
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
// 返回为空
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        float scaleWidth = 0.f;
        if (width > w) {
// 缩放
            scaleWidth = ((float) width) / w;
        }
        int scaledHeight = (int) (height / scaleWidth);
        opts.inJustDecodeBounds = false;
        float scale = Math.max(scaleWidth, scaleWidth);
        opts.inSampleSize = (int) scale;
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        return Bitmap.createScaledBitmap(weak.get(), w, scaledHeight, true);
    }

    //剪裁图片
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the crop activity for a square 80×80 result; return-data true means the cropped
        // bitmap comes back in the result intent's extras rather than in a file.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_xinxi;
    }

    @Override
    protected void initParams() {
        // Preconditions: the starting intent must carry "shenfen" and "password", because both are
        // dereferenced before any null check.
        Intent intent = getIntent();
        name = intent.getStringExtra("id");
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        shenfen = intent.getStringExtra("shenfen");
        if (shenfen.equals("22")) {
            canji_myUser.setVisibility(View.VISIBLE);
        }
        // A 32-character value is taken as already hashed and kept as is; anything else goes
        // through string.md5, so later login and forwarding always use the hashed form.
        if (password.length() != 32) {
            password = string.md5(password);
        }


        // The single-status row, the explanation text and the willingness row start hidden; the
        // marital and single-status confirm buttons reveal them.
        lin_zhuangtai.setVisibility(View.GONE);
        tv_shuoming.setVisibility(View.GONE);
        lin_zhuangtai2.setVisibility(View.GONE);
        //头像
        im_main_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        // Province/city/district picker built from an asset file; the three lists passed to
        // setPicker are parallel by index.
        pvOptions = new OptionsPickerView<>(this);

        //选项1
        String JsonData = JsonFileReader.getJson(this, "province_data.json");//获取assets目录下的json文件数据
        // parseJson catches its own JSONException, so this catch is not reached, and a malformed
        // file leaves the lists holding whatever was added before the error.
        try {
            parseJson(JsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //三级联动效果
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);

        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);


        //婚姻状态
        tv_wanshan_hunyizhuangtai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(TianxiexinxiAty.this);
                builder.setTitle("请选择婚姻状态");
                final String[] items = {"单身", "已婚", "热恋"};
                builder.setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                tv_wanshan_hunyizhuangtai1.setText(items[which]);
                                if (items[which].equals("单身")) {
                                    hunyin = 0;
                                } else if (items[which].equals("已婚")) {

                                    hunyin = 2;
                                } else if (items[which].equals("热恋")) {

                                    hunyin = 5;
                                }
                            }
                        });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm with hunyin 0 (单身, or no choice yet) reveals the single-status
                        // row. Any other status hides all three follow-up views and resets yuanyi
                        // to "0", so a willingness answer given earlier is not submitted.
                        if (hunyin == 0) {
                            lin_zhuangtai2.setVisibility(View.VISIBLE);
                            tv_shuoming.setVisibility(View.GONE);
                        } else {
                            lin_zhuangtai2.setVisibility(View.GONE);
                            tv_shuoming.setVisibility(View.GONE);
                            lin_zhuangtai.setVisibility(View.GONE);
                            yuanyi = "0";
                        }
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

        //残疾情况
        tv_main_canji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(TianxiexinxiAty.this);
                builder.setTitle("请选择残疾类型");
                final String[] items = {"视力残疾", "听力残疾", "言语残疾", "肢体残疾", "智力残疾", "精神残疾", "多重残疾"};
                builder.setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                tv_main_canji.setText(items[which]);
                                if (items[which].equals("视力残疾")) {
                                    leixing = "1";
                                } else if (items[which].equals("听力残疾")) {
                                    leixing = "2";
                                } else if (items[which].equals("言语残疾")) {
                                    leixing = "3";
                                } else if (items[which].equals("智力残疾")) {
                                    leixing = "4";
                                } else if (items[which].equals("肢体残疾")) {
                                    leixing = "5";
                                } else if (items[which].equals("精神残疾")) {
                                    leixing = "6";
                                } else if (items[which].equals("多重残疾")) {
                                    leixing = "7";
                                }
                            }
                        });

                builder.show();
            }
        });
        //单身状态
        tv_wanshan_hunyizhuangtai2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(TianxiexinxiAty.this);
                builder.setTitle("请选择单身状态");
                final String[] items = {"未婚", "离异", "丧偶"};
                builder.setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                tv_wanshan_hunyizhuangtai2.setText(items[which]);
                                if (items[which].equals("未婚")) {
                                    hunyin = 1;
                                } else if (items[which].equals("离异")) {

                                    hunyin = 3;
                                } else if (items[which].equals("丧偶")) {

                                    hunyin = 4;
                                }
                            }
                        });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The willingness row shows for a single status (1, 3 or 4) unless leixing
                        // is "4", "6" or "7" (智力, 精神, 多重残疾). Example: 未婚 with 视力残疾 ("1") shows it,
                        // and with 精神残疾 ("6") hides it. leixing is read only here, so a disability
                        // chosen later does not re-run this check.
                        if (hunyin == 1 || hunyin == 3 || hunyin == 4) {
                            if (TextUtils.isEmpty(leixing)) {
                                lin_zhuangtai.setVisibility(View.VISIBLE);
                                tv_shuoming.setVisibility(View.VISIBLE);
                            } else {
                                if (leixing.equals("4") || leixing.equals("6") || leixing.equals("7")) {
                                    lin_zhuangtai.setVisibility(View.GONE);
                                    tv_shuoming.setVisibility(View.GONE);
                                } else {
                                    lin_zhuangtai.setVisibility(View.VISIBLE);
                                    tv_shuoming.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Unlike the marital confirm, hiding the row here leaves yuanyi
                            // unchanged.
                            lin_zhuangtai.setVisibility(View.GONE);
                            tv_shuoming.setVisibility(View.GONE);

                        }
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
        //同意状态
        tv_wanshan_hunyizhuangtaiyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(TianxiexinxiAty.this);
                builder.setTitle("请选择是否进婚恋区");
                final String[] items = {"愿意", "不愿意"};
                builder.setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Sets yuanyi on item click, so the confirm and cancel buttons
                                // both keep the choice.
                                tv_wanshan_hunyizhuangtaiyy.setText(items[which]);
                                if (items[which].equals("愿意")) {
                                    yuanyi = "1";
                                } else {
                                    yuanyi = "2";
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

        im_main_xinxi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        btn_zhuce_wancxhneg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //提交个人信息
                final String con = tv_main_nicheng.getText().toString().trim();
                if ("".equals(con)) {
                    ToastUtils.show(TianxiexinxiAty.this, "昵称不能为空");
                    return;
                } else if (xingbie == 0) {
                    ToastUtils.show(TianxiexinxiAty.this, "性别不能为空");
                    return;
                } else if (hunyin == 0) {
                    ToastUtils.show(TianxiexinxiAty.this, "婚姻状态不能为空");
                    return;
                } else if (outputImage == null) {
                    ToastUtils.show(TianxiexinxiAty.this, "婚恋头像不能为空");
                    return;
                }

                try {
                    //提示
                    dialog = new LoadingAlertDialog(TianxiexinxiAty.this);
                    dialog.show("信息提交中...");
                    //连接网络
                    RequestParams params = new RequestParams();
                    JSONObject json = new JSONObject();
                    String userid = SharedPloginUtils.getValue(TianxiexinxiAty.this, "userid", "");
                    // First request: only the nickname, under action "name"; the full profile is
                    // sent later by updimg.
                    json.put("action", "name");
                    json.put("nicheng", con);
                    params.addBodyParameter("json", json.toString());
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            final String result = responseInfo.result;
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                            String status = map.get("status");
                            // Only status "1" moves on to the avatar upload; the loading dialog is
                            // dismissed right after updimg returns, and the upload outcome is
                            // handled separately in onUploadDone.
                            if ("1".equals(map.get("status"))) {
                                //进入上传图片
                                try {
                                    updimg(con);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.show(TianxiexinxiAty.this, map.get("mess"));
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.show(TianxiexinxiAty.this, "网络异常");
                            L.e("register", String.valueOf(s));
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //性别选择
        tv_main_xingbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(TianxiexinxiAty.this);
                builder.setTitle("请选择性别");
                final String[] sex = {"男", "女"};
                builder.setSingleChoiceItems(sex, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Sets gender on item click; 男 gives 1 and 女 gives 2, so any
                                // choice leaves xingbie non-zero and passes the submit check.
                                tv_main_xingbie.setText(sex[which]);
                                if (sex[which].equals("男")) {
                                    xingbie = 1;
                                } else {
                                    xingbie = 2;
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
    }

    //提交婚恋信息

    private void register(String name) throws JSONException {
        // Posts userid from the name field, action "marr" and marry from xingbie to
        // WANSAHNGHUNYIN; a toast appears only when status is not "1".
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        String userid = SharedPloginUtils.getValue(TianxiexinxiAty.this, "userid", "");
        json.put("userid", this.name);
        json.put("action", "marr");
        json.put("marry", xingbie);
        params.addBodyParameter("json", json.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.WANSAHNGHUNYIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

                L.e("111", result);
                if (!"1".equals(map.get("status"))) {
                    ToastUtils.show(TianxiexinxiAty.this, map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(TianxiexinxiAty.this, "网络异常");
                L.e("register", String.valueOf(s));
            }
        });
    }

    /**
     * 提交头像
     */
    private void updimg(String con) throws Exception {
        // Builds the multipart form fields as strings (userid, nickname, gender and marital codes,
        // willingness) and uploads outputImage under the file name img1.png to ZHUCEWANSHAN; this
        // activity is registered as the progress listener, so the outcome arrives in onUploadDone.
        final String nicheng = con;

        Map map = new HashMap();
        map.put("action", "add");
        map.put("userid", name);
        map.put("nicheng", nicheng);
        map.put("gender", "" + xingbie);
        map.put("marry", "" + hunyin);
        map.put("is_yy", "" + yuanyi);
        try {


            UploadUtil.getInstance().uploadFile(outputImage, "img1.png", IPConfig.ZHUCEWANSHAN, map);

        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadUtil.getInstance().setOnUploadProcessListener(this);//设置进度监听
    }


    //登录
    private void login(String username, String password) throws JSONException {

        // Posts the credentials as one JSON body field; called from onUploadDone on a new thread
        // when the user declined the dating area.
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("password", password);
        params.addBodyParameter("json", json.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.LOGIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

                // Success is decided by the message text equal to 登录成功, not by a status field; the
                // nested "user" JSON string is parsed into a second map.
                if (map.get("mess").equals("登录成功")) {
                    String aa = map.get("user");
                    Map<String, String> ma = JSONUtils.parseKeyAndValueToMap(aa);
                    ToastUtils.show(TianxiexinxiAty.this, map.get("mess"));
                    Log.e("123", map + "");
                    string.setIsLogin(true);
                    // Copies the server fields into local preference keys, partly under new names,
                    // e.g. gender to "xingbie", ismarried to "hunlian" and is_yy to "yuanyi";
                    // "phone" comes from this activity's username field, not from the response.
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "userid", ma.get("userid"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "groupid", ma.get("groupid"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "username", ma.get("username"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "nicheng", ma.get("nicheng"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "phone", TianxiexinxiAty.this.username);
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "photo", ma.get("photo"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "chengzhang", ma.get("chengzhang"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "aixin", ma.get("aixin"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "password", ma.get("password"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "xingbie", ma.get("gender"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "hunlian", ma.get("ismarried"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "shiming", ma.get("rz"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "zhiyuan", ma.get("isrzzyz"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "beijing", ma.get("bg_photo"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "lingdui", ma.get("ldrz"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "yuanyi", ma.get("is_yy"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "tuandui", ma.get("tdrz"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "canji", ma.get("iscanji"));
                    SharedPloginUtils.putValue(TianxiexinxiAty.this, "mp3file", ma.get("mp3file"));

                    // Opens the home screen and finishes this activity, so back does not return to
                    // the profile form.
                    Intent intent = new Intent(TianxiexinxiAty.this, HomeAty.class);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();

                } else {

                    dialog.dismiss();
                    ToastUtils.show(TianxiexinxiAty.this, map.get("mess"));

                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.show(TianxiexinxiAty.this, "网络异常");
                L.e("Login", "异常信息" + String.valueOf(s));
            }
        });


    }

    /**
     * Picker data kept as parallel lists: provinceBeanList[i] is a province, cityList[i] its city
     * names and districtList[i][k] the districts of city k; cities, districts and district are
     * scratch lists replaced on each loop pass.
     */
    OptionsPickerView pvOptions;
    ArrayList<String> cities;
    ArrayList<List<String>> districts;
    ArrayList<String> district;
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();

    //解析省市区json数据
    private void parseJson(String json) throws JSONException {
        try {
            // Example: [{"name":"A","city":[{"name":"B","area":["C","D"]}]}] yields
            // provinceBeanList [A], cityList [[B]] and districtList [[[C, D]]]. The lists are
            // appended to, not cleared, so the method is meant to run once, as initParams does.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                String province = jsonObject.getString("name");
                provinceBeanList.add(new ProvinceBean(province));
                JSONArray jsonCity = jsonObject.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int k = 0; k < jsonCity.length(); k++) {
                    JSONObject jsonArea = jsonCity.optJSONObject(k);
                    String ct = jsonArea.optString("name");
                    cities.add(ct);

                    district = new ArrayList<>();
                    JSONArray jsonCt = jsonArea.optJSONArray("area");
                    for (int c = 0; c < jsonCt.length(); c++) {
                        String m = jsonCt.getString(c);
                        district.add(m);
                    }
                    districts.add(district);
                }
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /*
     * 保存文件到 test101.jpg
     */
    public File saveBitmapFile(Bitmap bitmap) {
        // Writes the bitmap as a quality-100 JPEG to a fixed path, overwriting any earlier file
        // there; the File is returned even when writing failed, so callers should check that it
        // exists.
        File file = new File(Environment.getExternalStorageDirectory() + "/test101.jpg");//将要保存图片的路径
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
     * Two-pass decode: dimensions first, then a sample size from xUtils' BitmapDecoder for the
     * requested size, then the real decode at that size.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        // 获得图片的宽高
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 计算缩放比例
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, reqWidth, reqHeight);
        // 完整解析图片返回bitmap
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public void showPicFileByLuban(File outPut, final ImageView imageView) {
        // Compression reports through callbacks: onStart shows a loading dialog, and onSuccess or
        // onError dismisses it.
        Luban.get(this)
                .load(outPut)// 传人要压缩的图片路径
                .putGear(Luban.THIRD_GEAR)//设定压缩档次
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        dialog = new LoadingAlertDialog(TianxiexinxiAty.this);
                        dialog.show("头像处理中...");
                        // 压缩开始前调用，启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        outputImage = file;
                        Picasso.with(TianxiexinxiAty.this)//
                                .load(file)//
                                .placeholder(R.mipmap.zhucetouxiang)//
                                .error(R.mipmap.zhucetouxiang)//
                                .resize(250, 250)//
                                .centerCrop()//
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)//
                                .into(imageView);

                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        // 当压缩过程中出现问题时调用
                    }
                }).launch();
    }

    /**
     * Required by UploadUtil.OnUploadProcessListener; left empty along with onUploadProcess, so
     * onUploadDone alone drives the flow.
     */
    @Override
    public void initUpload(int fileSize) {

    }

    //------------- 头像上传进度显示 ---------------
    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void onUploadDone(int responseCode, final String message) {
        //从返回内容中取出 status
        final String status = message.substring(message.indexOf("status\":") + 8, message.indexOf("status\":") + 9);
        // The UI work is posted with runOnUiThread so it runs on the main thread, whichever thread
        // calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (status.equals("1")) { //成功
                    // Users who chose 愿意 continue to the second profile screen with the same id
                    // and credentials; everyone else is logged in directly, which ends on HomeAty.
                    if (yuanyi.equals("1")) {
                        ToastUtils.show(TianxiexinxiAty.this, "上传成功");
                        Intent intent = new Intent(TianxiexinxiAty.this, Tianxie2Aty.class);
                        intent.putExtra("id", name);
                        intent.putExtra("username", username);
                        intent.putExtra("password", password);
                        startActivity(intent);
                        finish();

                    } else {
                        dialog = new LoadingAlertDialog(TianxiexinxiAty.this);
                        dialog.show("正在登录...");
                        // login runs on a new thread; its callbacks dismiss the 正在登录 dialog
                        // created just before.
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
                } else {//失败
                    dialog.dismiss();
                    ToastUtils.show(TianxiexinxiAty.this, "上传失败");
                    ToastUtils.show(TianxiexinxiAty.this, message);
                    Log.e("11", message);
                }

            }
        });


    }


}
