/*
 * Loads one existing project record by the intent's id, fills the subject, intro and dashiji
 * fields and the picture, and posts the user's edits back with action xiangmuzu_xg. The boolean
 * flag picks between two submit paths: a plain xUtils form POST when no new picture was cropped,
 * or a multipart upload through the UploadUtil singleton carrying the cropped bitmap as a JPEG. A
 * picture comes from a bottom popup (camera, gallery or cancel), then goes through the system crop
 * screen, whose result lands in photo and sets flag. The fixed file imggonyixg.jpg on external
 * storage serves both as the camera output and as the upload copy, so each write replaces the
 * last. Both submit paths show the server's "mess" text and close the screen only when "status" is
 * "1".
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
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
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改项目
 */

public class XiangmugldashiAty extends BaseActivity {
    @ViewInject(R.id.im_gongyibianji_addpic)
    ImageView im_gongyibianji_addpic;  //项目图片
    @ViewInject(R.id.tv_gonyihdbianji_back)
    TextView tv_gonyihdbianji_back;  //返回
    @ViewInject(R.id.btn_gongyifabu_tijiao)
    Button btn_gongyifabu_tijiao;  //提交
    @ViewInject(R.id.ed_gongyibianji_jingcai)
    TextView ed_gongyibianji_jingcai;  //精彩瞬间
    @ViewInject(R.id.ed_gongyibianji_zhuti)
    EditText ed_gongyibianji_zhuti;  //项目主题
    @ViewInject(R.id.ed_gongyibianji_dashi)
    EditText ed_gongyibianji_dashi;  //大事记
    @ViewInject(R.id.ed_gongyibianji_jianjie)
    EditText ed_gongyibianji_jianjie;  //项目简介

    /**
     * Reassigned every time initPopuptWindow builds a new popup.
     */
    private Button btn_one, btn_two, btn_three;
    private PopupWindow popupWindow;
    /**
     * Request codes that onActivityResult switches on; a crop result arrives under PHOTO_CLIP
     * whether the picture came from the camera or the gallery.
     */
    private static final int PHOTO_REQUEST = 1; // 从相册中选择
    private static final int CAMERA_REQUEST = 2; // 从相机中选择
    private static final int PHOTO_CLIP = 3; // 打开截图界面
    /**
     * Cropped bitmap taken from the crop screen's "data" extra; null until a crop returns, and
     * read by the upload branch of submit.
     */
    private Bitmap photo;
    /**
     * Set only in the camera branch of onActivityResult.
     */
    File file;
    /**
     * Project id from the intent extra "id"; sent as "id" on update, as "gyid" when loading, and
     * passed on to XiangmuJingcaiAty.
     */
    String id;

    @Override
    protected void initParams() throws JSONException {
        // Must be read before getdata runs, since getdata puts it into the load request.
        id = getIntent().getStringExtra("id");
        tv_gonyihdbianji_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The load is asynchronous; the fields are filled when the response arrives, and setText
        // replaces whatever the user typed before then.
        getdata();
        //添加精彩瞬间
        ed_gongyibianji_jingcai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XiangmugldashiAty.this,XiangmuJingcaiAty.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        //发布提交
        btn_gongyifabu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three trimmed texts are captured at click time into fields, so both submit
                // branches send the same values.
                title = ed_gongyibianji_zhuti.getText().toString().trim();
                shijian = ed_gongyibianji_dashi.getText().toString().trim();
                jianjie = ed_gongyibianji_jianjie.getText().toString().trim();
                // flag is still false when no crop result has arrived, so only text is sent, as
                // form body parameters.
                if (flag == false) {
                    RequestParams requestParams = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String phone = SharedPloginUtils.getValue(XiangmugldashiAty.this, "phone", "");
                    requestParams.addBodyParameter( "userid", SharedPloginUtils.getValue(XiangmugldashiAty.this, "userid", ""));
                    requestParams.addBodyParameter("id", id);
                    // Both branches send the same action and field names; only the upload branch
                    // adds the picture.
                    requestParams.addBodyParameter("action", "xiangmuzu_xg");
                    requestParams.addBodyParameter("subject", title);
                    requestParams.addBodyParameter("intro", jianjie);
                    requestParams.addBodyParameter("dashiji", shijian);
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FABUHUODONG, requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(result);
                            String status = (String) stringMap.get("status");
                            // On "1" the screen closes after the toast; any other status shows the
                            // server message and keeps the form open for another try.
                            if (status.equals("1")) {
                                ToastUtils.show(XiangmugldashiAty.this, stringMap.get("mess"));
                                finish();
                            } else {
                                ToastUtils.show(XiangmugldashiAty.this, stringMap.get("mess"));
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.show(XiangmugldashiAty.this, "网络异常");
                            L.e("huodongaixin", String.valueOf(s));
                        }
                    });
                } else {
                    //修改图片
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userid", SharedPloginUtils.getValue(XiangmugldashiAty.this, "userid", ""));
                    params.put("id", id);
                    params.put("action", "xiangmuzu_xg");
                    params.put("subject", title);
                    params.put("intro", jianjie);
                    params.put("dashiji", shijian);
                    String urls = IPConfig.FABUHUODONG;
                    try {
                        // saveBitmapFile writes photo to the shared JPEG path before the upload
                        // reads it; any exception from either step is only printed.
                        UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "photo", urls, params);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

                        @Override
                        public void initUpload(int fileSize) {  //上传开始回调
                        }

                        @Override
                        public void onUploadProcess(int uploadSize) {  //上传中回调
                        }

                        @Override
                        public void onUploadDone(int responseCode, final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //这里执行关于上传成功的回调
                                    Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(message);
                                    String status = stringMap.get("status");
                                    if (status.equals("1")) {
                                        ToastUtils.show(XiangmugldashiAty.this, stringMap.get("mess"));
                                        finish();
                                    } else {
                                        ToastUtils.show(XiangmugldashiAty.this, stringMap.get("mess"));
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        //添加图片
        im_gongyibianji_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built on each tap, then anchored to the bottom of the window.
                getPopupWindow();
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The picked image comes back as a content Uri in data.getData(), which onActivityResult hands
     * to photoClip.
     */
    private void getPicFromPhoto() {  //从相册中选择
        /**
         * <p/>
         * 方法说明: 激活系统图库，选择一张图片
         */
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * The camera writes its picture to imggonyixg.jpg through EXTRA_OUTPUT, so onActivityResult
     * reads the image back from that path rather than from the result intent.
     */
    private void getPicFromCamera() {  //拍照获取
        /**
         * 方法说明: 利用系统相机拍照
         */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "imggonyixg.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Each call builds a new popup and its listeners, replacing the previous popupWindow.
     */
    private void getPopupWindow() {  //获取弹出框（PopWindow）
        initPopuptWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the presence of result data is checked here, not resultCode.
            case PHOTO_REQUEST:
                //激活照片剪裁
                if (data != null) {
                    photoClip(data.getData());
                }
                break;
            // Needs RESULT_OK and an existing output file; the Uri passed to the crop screen
            // points at the same path the camera was given.
            case CAMERA_REQUEST:
                //激活相机剪裁
                if (resultCode == RESULT_OK) {
                    file = new File(Environment
                            .getExternalStorageDirectory() + "/imggonyixg.jpg");
                    if (file.exists()) {
                        photoClip(Uri.fromFile(file));
                    }
                }
                break;
            // return-data was requested, so the cropped bitmap comes back in the extras; setting
            // flag routes the next submit through the upload branch.
            case PHOTO_CLIP:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("test", "data");
                        photo = extras.getParcelable("data");
                        im_gongyibianji_addpic.setImageBitmap(photo);

                        flag = true;

                    }
                }
                break;
        }
    }

    /**
     * Example: aspectX 2 and aspectY 1 give a 2:1 crop frame, and outputX 320 by outputY 160 keeps
     * that ratio, since 320 / 160 = 2; the result is returned as a bitmap rather than as a file.
     */
    private void photoClip(Uri uri) { // 对照片进行剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("fitXY", "true");
        intent.putExtra("aspectX", 2);  // 剪裁框宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320); // 裁剪后图片尺寸大小
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * Inflates choose_photo, makes a full-width, wrap-content, focusable popup, and dims the
     * activity window to alpha 0.5 while it is shown.
     */
    public void initPopuptWindow() {  //PopupWindow菜单选项
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);
        // Background alpha runs from 0 to 255, so 180 leaves each button about 71% opaque (180 /
        // 255).
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 弹出时背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // 0xffffff has a zero alpha byte, so this background is fully transparent; it is set so
        // that the popup has a background drawable at all.
        ColorDrawable cd = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        // Dismissing by any route restores the window alpha to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Camera option; the popup is dismissed once the camera intent has been started.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromCamera();
                popupWindow.dismiss();
            }
        });
        // Gallery option, following the same order.
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getPicFromPhoto();
                popupWindow.dismiss();
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        // Touches not consumed by the buttons, such as taps on empty parts of the layout, close
        // the popup; nulling the field is harmless because the next image tap builds a new one,
        // and returning false lets the touch continue as usual.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Writes the bitmap at JPEG quality 100 over imggonyixg.jpg and returns that File even if
     * writing threw; it also sets flag.
     */
    public File saveBitmapFile(Bitmap bitmap) {   //将Bitmap 转换为File
        File file = new File(Environment
                .getExternalStorageDirectory() + "/imggonyixg.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            flag = true;
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Selects the submit path: false for a form post, true once a cropped picture is held.
     */
    boolean flag = false;
    /**
     * Snapshots of the edit fields, taken on each submit click.
     */
    String title;
    String jianjie;
    String shijian;

    /**
     * Sends one form field "json" holding action "view", gyid and type 1 to FAGONYI; the
     * response's "base" value is parsed a second time into the map that fills the form.
     */
    private void getdata() {
        //初始化数据
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone = SharedPloginUtils.getValue(XiangmugldashiAty.this, "phone", "");
        String userid = SharedPloginUtils.getValue(XiangmugldashiAty.this, "userid", "");
        try {
            jsonObject.put("action", "view");
            jsonObject.put("gyid", id);
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, requestParams, new RequestCallBack<String>() {
            @Override

            public void onSuccess(ResponseInfo<String> responseInfo) {

                final String result = responseInfo.result;
                Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(result);
                // "base" holds a nested JSON object, so it is parsed again to reach subject,
                // photo, intro and dashiji.
                String s = stringMap.get("base");
                Map<String, String> s1 = JSONUtils.parseKeyAndValueToMap(s);
                final Map<String, String> finalS = s1;
                XiangmugldashiAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("1111", result);
                        L.e("1111", result);
                        L.e("1111", result);
                        ed_gongyibianji_zhuti.setText(finalS.get("subject"));
                        // The stored photo path is appended to IPConfig.IPTU; R.mipmap.pic shows
                        // while loading and whenever the load fails.
                        Picasso.with(XiangmugldashiAty.this).load(IPConfig.IPTU+finalS.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_gongyibianji_addpic);
                        ed_gongyibianji_jianjie.setText(finalS.get("intro"));
                        ed_gongyibianji_dashi.setText(finalS.get("dashiji"));
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(XiangmugldashiAty.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });

    }
    @Override
    protected int getLayoutId() {
        return R.layout.mine_bjxm;
    }
}
