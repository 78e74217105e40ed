/*
 * Collects the fields of a new event (subject, type, place, headcount, fee note and three times)
 * plus a cover picture, uploads them through UploadUtil, and on status "1" opens Fabuhuodong2Aty
 * with the returned id. The cover path runs through a popup that offers the camera or a gallery
 * pick. Either result goes to the system crop screen, which returns a 320×160 bitmap kept in
 * photo. On submit that bitmap is written to imghuodong.jpg on external storage and sent as the
 * "photo" part. The three time fields are filled by TimePickerView pickers as "yyyy-MM-dd HH:mm"
 * strings held in kaishi, jiezhi and jiesu, and the spinner sets the numeric type.
 */
package com.dravitro.commonhequn.ui.shouye;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong2Aty;
import com.dravitro.commonhequn.utils.DateTool;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布活动 修改详情
 */
public class ShouyeFabuhdAty extends BaseActivity {

    @ViewInject (R.id.tv_shouyefabu_back)
    TextView tv_shouyefabu_back;
    @ViewInject (R.id.btn_shouyefabu_tijiao)
    Button btn_shouyefabu_tijiao;

    /**
     * Popup buttons, looked up again each time the popup is built.
     */
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    /**
     * Rebuilt on each tap of the cover button; set to null when a touch on its content dismisses
     * it.
     */
    private PopupWindow popupWindow;
    /**
     * Camera output file, checked for existence before cropping.
     */
    File file;
    /**
     * Request codes that route results in onActivityResult: gallery pick, camera capture, then
     * crop.
     */
    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 拍照
    private static final int PHOTO_CLIP = 3;//截图
    @ViewInject (R.id.ed_shouyefabu_kaishi)
    TextView ed_shouyefabu_kaishi;//开始时间

    @ViewInject (R.id.ed_huodongfabu_jiezi)
    TextView ed_huodongfabu_jiezi;//截止时间

    @ViewInject (R.id.ed_shouyefabu_jiesu)
    TextView ed_shouyefabu_jiesu;//结束
    @ViewInject(R.id.ed_shouyefabu_zhuti)
    EditText ed_shouyefabu_zhuti;
    @ViewInject(R.id.sp_shouyefabu_huodongtype)
    Spinner sp_shouyefabu_huodongtype;
    @ViewInject(R.id.ed_shouyefabu_huodongdi)
    EditText ed_shouyefabu_huodongdi;
    @ViewInject(R.id.ed_shouyefabu_huodongrenshu)
    EditText ed_shouyefabu_huodongrenshu;
    @ViewInject(R.id.ed_shouyefabu_feiyong)
    EditText ed_shouyefabu_feiyong;
    /**
     * Cropped cover bitmap; null until a crop returns, and submitting is refused while it is null.
     */
    private Bitmap photo;
    /**
     * Formatted start, deadline and end times; each stays null until its picker is used.
     */
    String kaishi;
    String jiezhi;
    String jiesu;
    String title;
    String didian;
    String remshu;
    String feiyong;
    /**
     * 参加类型
     */
    int type ;
    String i;
    String id ;
    @ViewInject(R.id.tv_sahngchuan)
    TextView tv_sahngchuan ;
    String jianjie ;
    @Override
    protected int getLayoutId() {
        return R.layout.shouye_fabu;
    }

    @Override
    protected void initParams() {
        tv_shouyefabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 上传封面
        tv_sahngchuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh popup and shows it at the bottom of the window that holds the
                // tapped view.
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        //开始时间
        ed_shouyefabu_kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is made on each tap; Type.ALL offers both date and time.
                TimePickerView pickerView = new TimePickerView(ShouyeFabuhdAty.this, TimePickerView.Type.ALL);
                pickerView.setTitle("选择时间");
                pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The same string is kept for the request and shown in the field.
                        kaishi = DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_shouyefabu_kaishi.setText(kaishi);
                    }
                });
                pickerView.show();
            }
        });
        //截止时间
        ed_huodongfabu_jiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pickerView = new TimePickerView(ShouyeFabuhdAty.this, TimePickerView.Type.ALL);
                pickerView.setTitle("选择时间");
                pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jiezhi = DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_huodongfabu_jiezi.setText(jiezhi);
                    }
                });
                pickerView.show();
            }
        });
        //结束时间
        ed_shouyefabu_jiesu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pickerView = new TimePickerView(ShouyeFabuhdAty.this, TimePickerView.Type.ALL);
                pickerView.setTitle("选择时间");
                pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jiesu = DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_shouyefabu_jiesu.setText(jiesu);
                    }
                });
                pickerView.show();

            }
        });
        // Maps the selected label to a type number; type keeps its default 0 until this callback
        // first runs.
        sp_shouyefabu_huodongtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching is on the displayed text, so the spinner's entries must match these
                // labels exactly; for example "户外活动" gives 4 and any unlisted label gives 10.
                String trim = sp_shouyefabu_huodongtype.getSelectedItem().toString();
                if (trim.equals("福利院活动")){
                    type = 1 ;
                }else  if (trim.equals("户外摄影")){
                    type = 2 ;
                }else  if (trim.equals("相亲活动")){
                    type = 3;
                }else  if (trim.equals("户外活动")){
                    type = 4 ;
                }else  if (trim.equals("环保活动")){
                    type = 5 ;
                }else  if (trim.equals("助残活动")){
                    type = 6;
                }else  if (trim.equals("生活救助")){
                    type = 7 ;
                }else  if (trim.equals("志愿任务")){
                    type = 8 ;
                }else  if (trim.equals("捐款活动")){
                    type = 9 ;
                }else {
                    type = 10 ;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //发布
        btn_shouyefabu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All form values are read at submit time, not as they are typed.
                title = ed_shouyefabu_zhuti.getText().toString().trim();
                didian = ed_shouyefabu_huodongdi.getText().toString().trim();
                remshu = ed_shouyefabu_huodongrenshu.getText().toString().trim();
                feiyong = ed_shouyefabu_feiyong.getText().toString().trim();
                String path = Environment.getExternalStorageDirectory() + "/revoeye/imghuodong.jpg";
                // Fixed value sent as "yufu".
                String end = "AA";
                Map<String, String> param = new HashMap<String, String>();
                // The user id comes from saved login data, defaulting to an empty string.
                String value = SharedPloginUtils.getValue(ShouyeFabuhdAty.this, "userid", "");
                param.put("now_userid", value);
                param.put("action", "add");
                // The type goes out as text, for example 4 becomes "4".
                param.put("lx", ""+type);
                param.put("subject", title);
                param.put("didian", didian);
                param.put("yufu", end);
                param.put("renshu", remshu);
                // Times come from the picker fields, not from the visible text, so they are null
                // if never picked.
                param.put("start", kaishi);
                param.put("end", jiesu);
                param.put("introduce", jianjie);
                param.put("jiezhi", jiezhi);
                param.put("shuoming", feiyong);
                String actionUrl = IPConfig.FAHUHUODONG;
                // The cover check comes after the parameters are built, so nothing is sent without
                // a cropped picture.
                if (photo == null) {
                    ToastUtils.show(ShouyeFabuhdAty.this, "请选择图片");
                    return;
                }
                // An exception while saving or starting the upload is only printed; the user sees
                // no message for it.
                try {
                    // saveBitmapFile is called only once a picture has been chosen.
                    UploadUtil.getInstance().uploadFile(saveBitmapFile(photo),"photo",actionUrl,param);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Registered on the same UploadUtil singleton; the progress callbacks are left
                // empty, so no progress is shown.
                UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                    @Override
                    public void initUpload(int fileSize) {

                    }

                    @Override
                    public void onUploadProcess(int uploadSize) {

                    }

                    @Override
                    public void onUploadDone(final int responseCode, final String message) {
                        // The done callback may come off the main thread, so toasts and the next
                        // step run on the UI thread. A reply without "status" is treated as a
                        // failure.
                        ShouyeFabuhdAty.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply text is parsed into a flat string map of keys such as
                                // status, mess and id.
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message);
                                if ("1".equals(map.get("status"))) {
                                    ToastUtils.show(ShouyeFabuhdAty.this, map.get("mess"));
                                    // Step 2 goes on with the id of the activity just created.
                                    Intent intent = new Intent(ShouyeFabuhdAty.this, Fabuhuodong2Aty.class);
                                    intent.putExtra("hdid", map.get("id"));
                                    // This screen is not finished, so it stays under step 2 in the
                                    // back stack.
                                    startActivity(intent);
                                }else{
                                    ToastUtils.show(ShouyeFabuhdAty.this, map.get("mess"));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 从相册获取图片
     */
    private void getPicFromPhoto() {
        // Picks one image from the shared external image store; the reply carries its content URI.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }
    /**
     * 从相机获取图片
     */
    private void getPicFromCamera() {
        // 拍照获取图片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to imghuodong.jpg at the root of external storage,
        // the same file the camera branch checks and saveBitmapFile later overwrites.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "imghuodong.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Each call builds a new popup through initPopuptWindow.
     */
    private void getPopupWindow() {
        initPopuptWindow();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:// 相册
// 当选择的图片不为空的话，在获取到图片的途径
                if (data==null){


                }else {
                    // The picked URI goes straight to cropping; the picture is not read here.
                    Uri uri = data.getData();
                    photoClip(uri);
                }
                break;
            case CAMERA_REQUEST:// 拍照
                if (resultCode == RESULT_OK) {
                    // Same path the camera was told to write to.
                    file = new File(Environment.getExternalStorageDirectory() + "/imghuodong.jpg");
                    if (file.exists()) {
                        Uri fileUri = Uri.fromFile(file);
                        photoClip(fileUri);
                    }
                }
                break;
            case PHOTO_CLIP:
                if (data != null) {
                    // The bitmap arrives inline because photoClip asks for return-data.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("test", "data");
                        // Each new crop replaces the previous cover.
                        photo = extras.getParcelable("data");
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void photoClip(Uri uri) {
// 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("fitXY", "true");
        // A 2:1 aspect matches the 320×160 output size (320 / 160 = 2).
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
// outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 160);
        // Returns the cropped bitmap in the "data" extra instead of writing a file; the PHOTO_CLIP
        // branch reads it there.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }
    public void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        btn_one = ((Button) popupWindow_view.findViewById(R.id.btn_one));
        btn_two = ((Button) popupWindow_view.findViewById(R.id.btn_two));
        btn_three = ((Button) popupWindow_view.findViewById(R.id.btn_three));
        // Drawable alpha runs from 0 to 255, so 180 is about 71% opaque.
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
// 创建一个PopuWidow对象
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity to half opacity while the popup is up; onDismiss sets it back to
        // 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        //点击外部popuwindow消失
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing after starting the camera runs onDismiss, which undims the activity.
                getPicFromCamera();
                popupWindow.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getPicFromPhoto();
                popupWindow.dismiss();
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The content view's own listener only sees touches its buttons do not take, so a tap on
        // the popup's empty area dismisses it and drops the reference; returning false leaves the
        // event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
                return false;
            }
        });
    }
    /**
     * 保存bitmap到file的方法
     *
     * @param mbitmap 位图
     * @return file 文件对象
     */
    public File saveBitmapFile(Bitmap mbitmap) {
        // Fixed path, overwritten by each submit and shared with the camera output.
        File file = new File(Environment.getExternalStorageDirectory() + "/imghuodong.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // JPEG at quality 100, the highest setting.
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is returned even when writing failed, so the caller cannot tell from the result
        // alone.
        return file;
    }
}
