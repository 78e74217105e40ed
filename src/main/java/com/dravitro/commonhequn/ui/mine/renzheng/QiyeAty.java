/*
 * Collects eight text fields and one image, then posts them together as a multipart upload to
 * IPConfig.QIYERENZHENG through the UploadUtil singleton. The image comes from the camera or the
 * gallery, chosen in a bottom popup. doPhoto resolves it to a file path and danyasuo compresses it
 * with Luban. State is shared across callbacks in fields: photoUri links takePhoto to doPhoto, and
 * picPath and file_ link image selection to the submit handler. When the stored "qiye" flag is
 * "2", getdata first fills the form from the server. A successful upload sets the flag to "3" and
 * closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.dravitro.commonhequn.view.LimitEditText;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.HttpUtils;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class QiyeAty extends BaseActivity {
    public static final String KEY_PHOTO_PATH = "photo_path";
    /**
     * Request codes for startActivityForResult. doPhoto tests only SELECT_PIC_BY_PICK_PHOTO
     * explicitly; any other successful result, including SELECT_PIC_BY_TACK_PHOTO, goes straight
     * to querying the existing photoUri.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    @ViewInject(R.id.im_qiye_back)
    ImageView im_qiye_back;
    @ViewInject(R.id.im_qiye_addpic)
    ImageView im_qiye_addpic;
    @ViewInject(R.id.bt_qiye_tijiao)
    Button bt_qiye_tijiao;
    @ViewInject(R.id.ed_qiye_qiyename)
    LimitEditText ed_qiye_qiyename;
    @ViewInject(R.id.ed_qiye_yinfgyezhizhao)
    EditText ed_qiye_yinfgyezhizhao;
    @ViewInject(R.id.ed_qiye_faren)
    LimitEditText ed_qiye_faren;
    @ViewInject(R.id.ed_qiye_dianhua)
    EditText ed_qiye_dianhua;
    @ViewInject(R.id.ed_qiye_guimo)
    EditText ed_qiye_guimo;
    @ViewInject(R.id.ed_qiye_xingzhi)
    LimitEditText ed_qiye_xingzhi;
    @ViewInject(R.id.ed_qiye_hangye)
    LimitEditText ed_qiye_hangye;
    @ViewInject(R.id.ed_qiye_dizhi)
    LimitEditText ed_qiye_dizhi;

    String TAG = "QiyeAty";
    private PopupWindow popupWindow;
    private Button btn_one, btn_two, btn_three;
    /**
     * Holds the content Uri for the image being resolved. For the camera it is created in
     * takePhoto before the camera opens; for the gallery it is replaced in doPhoto with the picked
     * Uri.
     */
    private Uri photoUri;
    /**
     * Filesystem path read from the MediaStore DATA column in doPhoto, or null if the query
     * returned no cursor.
     */
    String picPath;
    String name;
    String zhizhao;
    String faren;
    String dainhua;
    String guimo;
    String xingzhi;
    String hangye;
    String dizhi;
    Map<String, String> map = null;     //参数
    Bitmap bitmapz;
    /**
     * Compressed image produced by Luban in danyasuo. It is null until compression succeeds and is
     * reset to null on a compression error, which blocks submission.
     */
    File file_;
    List<File> urlListss;
    LoadingAlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.zhaopin_qiyerenzheng;
    }

    @Override
    protected void initParams() throws JSONException {

        im_qiye_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Prefill runs only when the stored flag is exactly "2". A missing key yields the default
        // "", so no request is made for a first-time user.
        String ssss = SharedPloginUtils.getValue(this, "qiye", "");
        if (ssss.equals("2")){
            getdata();
        }


        im_qiye_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built on every tap and replaces the field, so the field being
                // nulled after a touch dismiss does no harm here.
                getPopupWindowZ();                                  //弹窗
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

        bt_qiye_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are only trimmed; empty text is sent as an empty string, and no field
                // other than the image is checked.
                name = ed_qiye_qiyename.getText().toString().trim();
                zhizhao = ed_qiye_yinfgyezhizhao.getText().toString().trim();
                faren = ed_qiye_faren.getText().toString().trim();
                dainhua = ed_qiye_dianhua.getText().toString().trim();
                guimo = ed_qiye_guimo.getText().toString().trim();
                xingzhi = ed_qiye_xingzhi.getText().toString().trim();
                hangye = ed_qiye_hangye.getText().toString().trim();
                dizhi = ed_qiye_dizhi.getText().toString().trim();

                // This local map shadows the map field, which stays null. userid falls back to ""
                // when nothing is stored.
                Map<String, String> map = new HashMap<>();
                String value = SharedPloginUtils.getValue(QiyeAty.this, "userid", "");
                map.put("name", name);
                map.put("action", "add");
                map.put("userid", value);
                map.put("zhizhaohao", zhizhao);
                map.put("faren", faren);
                map.put("phone", dainhua);
                map.put("guimo", guimo);
                map.put("xingzhi", xingzhi);
                map.put("hangye", hangye);
                map.put("address", dizhi);

                try {
                    // Both picPath and file_ are checked before uploading. picPath is set as soon as an image path
                    // is resolved, even if compression later fails and file_ stays null.
                    if (file_ == null || picPath == null || picPath.trim().replaceAll("", " ").length() <= 0){
                        ToastUtils.show(QiyeAty.this, "营业执照不能为空");
                        return;
                    }
                    // The file is sent under the fixed name "qiye.jpg" along with the form map.
                    // Any exception is printed, and execution still continues to register the
                    // listener below.
                    UploadUtil.getInstance().uploadFile(file_, "qiye.jpg", IPConfig.QIYERENZHENG, map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener is set on the shared UploadUtil instance, so it replaces whatever
                // listener was registered before.
                UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                    @Override
                    public void onUploadDone(int i, final String s) {                  //请求结束的回调
                        // Takes the single character right after the key. For a body starting
                        // {"status":1, the index of status": plus 8 lands on the 1, so substring
                        // is "1". If the key is absent, indexOf is -1 and the character at index 7
                        // is read instead.
                        final String substring = s.substring(s.indexOf("status\":") + 8, s.indexOf("status\":") + 9);
                        // UI work is posted with runOnUiThread, so toasts and finish run on the UI
                        // thread whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (substring.equals("1")) {                 //1代表成功
                                    ToastUtils.show(QiyeAty.this, "上传成功");
                                    // Marks the state as submitted. Because the flag is now "3", a
                                    // later visit skips the "2" prefill branch in initParams.
                                    SharedPloginUtils.putValue(QiyeAty.this, "qiye", "3");
                                    finish();
                                } else {
                                    ToastUtils.show(QiyeAty.this, "上传失败");
                                    ToastUtils.show(QiyeAty.this, s);
                                    Log.e("11", s);
                                }
                            }
                        });
                    }

                    @Override
                    public void initUpload(int i) {                             //开始上传
                    }

                    @Override
                    public void onUploadProcess(int i) {                       //上传进度
                    }
                });


            }
        });

    }

    //保存bitmap到本地
    public File saveBitmapFile(Bitmap bitmap) {
        // Always writes to the same file at the external storage root, so each call overwrites the
        // previous image.
        File file = new File(Environment.getExternalStorageDirectory() + "/qiye.jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100. The File is returned even when an IOException was caught, so
            // the caller cannot tell whether the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //选择图片的弹窗
    public void initPopuptWindowz() {

        // get a popupwindow view
        View view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);

        btn_one = (Button) view.findViewById(R.id.btn_one);
        btn_two = (Button) view.findViewById(R.id.btn_two);
        btn_three = (Button) view.findViewById(R.id.btn_three);

        // Alpha is out of 255, so 180 makes each button background about 70% opaque.
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        //create the popupwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open. The dismiss
        // listener below restores it to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 设置背景为透明
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();

        //设置一个pipupwindow隐藏事件监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //当popupwindow隐藏时恢复背景亮度
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置popupwindow里的按钮的事件
        btn_one.setOnClickListener(new View.OnClickListener() {   //拍照

            @Override
            public void onClick(View view) {
                //检查是否已经赋予相应危险权限
                if (ContextCompat.checkSelfPermission(QiyeAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(QiyeAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(QiyeAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    //如果已经获得授权，则调用拍照方法
                    takePhoto();
                    popupWindow.dismiss();
                } else {
                    //开启动态权限申请
                    ActivityCompat.requestPermissions(QiyeAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                }
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //检查是否已经赋予相应危险权限
                if (ContextCompat.checkSelfPermission(QiyeAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(QiyeAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(QiyeAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    //如果已经获得授权，则打开相册
                    pickPhoto();
                    popupWindow.dismiss();
                } else {
                    //开启动态权限申请
                    ActivityCompat.requestPermissions(QiyeAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                }
            }
        });
        //退出弹窗
        btn_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //触摸弹窗视图时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the popup's root view dismisses it. Returning false leaves the
                // event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    //跳转相册
    private void pickPhoto() {
        // ACTION_PICK over external images. The chosen item's Uri comes back in the result
        // Intent's data, which doPhoto reads.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    //拍照
    private void takePhoto() {
        // Runs only when external storage is mounted; otherwise a toast is shown and no camera is
        // launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserting empty ContentValues creates a new image row. Its Uri is passed as
            // EXTRA_OUTPUT so the camera writes the full-size photo there, and it is kept in
            // photoUri because doPhoto does not read the result data for this request code.
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 显示选择图片菜单
     */
    private void getPopupWindowZ() {
        initPopuptWindowz();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. super is always called afterwards.
        if (resultCode == RESULT_OK) {       //处理结果返回
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //处理返回
    private void doPhoto(int requestCode, Intent data) {
        // Only the gallery path needs the returned Intent. A null Intent or a null Uri stops
        // processing with a toast, leaving picPath and file_ unchanged.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
        }
        String[] pojo = {MediaStore.Images.Media.DATA};
        // Queries the DATA column to turn the content Uri into a filesystem path that Luban and
        // Picasso can load as a File. managedQuery ties the cursor to the activity, and it is
        // closed by hand only below API 14.
        Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
            cursor.moveToFirst();
            picPath = cursor.getString(columnIndex);
            if (Build.VERSION.SDK_INT < 14) {      //版本低于14，关闭游标
                cursor.close();
            }
        }
        Log.i("111", "imagePath = " + picPath);
        // Only paths ending in .png, .PNG, .jpg or .JPG are compressed. For example, photo.jpeg or
        // photo.Jpg is rejected with a toast, although picPath keeps the rejected path.
        if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
            danyasuo(picPath);
        } else {
            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }
    }


    private void getdata() {

        // POST body with the stored userid and action "qy_info". The response is expected to be a
        // flat JSON object whose keys match the field names the upload sends.
        RequestParams params = new RequestParams();
        JSONObject js = new JSONObject();
        params.addBodyParameter("userid", SharedPloginUtils.getValue(QiyeAty.this, "userid", ""));
        params.addBodyParameter("action", "qy_info");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.QIYERENZHENG, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // JSONUtils turns the body into a key-value map. A key missing from the response
                // gives null, and setText(null) shows an empty field.
                final Map list = JSONUtils.parseKeyAndValueToMap(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ed_qiye_qiyename.setText((CharSequence) list.get("name"));
                        ed_qiye_yinfgyezhizhao.setText((CharSequence) list.get("zhizhaohao"));
                        ed_qiye_faren.setText((CharSequence) list.get("faren"));
                        ed_qiye_dianhua.setText((CharSequence) list.get("phone"));
                        ed_qiye_guimo.setText((CharSequence) list.get("guimo"));
                        ed_qiye_xingzhi.setText((CharSequence) list.get("xingzhi"));
                        ed_qiye_hangye.setText((CharSequence) list.get("hangye"));
                        ed_qiye_dizhi.setText((CharSequence) list.get("address"));
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf ensures a null failure message shows as the text "null" rather
                // than being passed as null.
                ToastUtils.show(QiyeAty.this, String.valueOf(s));
            }
        });


    }


    /**
     * Compresses the image at paths and, on success, stores the result in file_ and shows a
     * preview.
     */
    public void danyasuo(final String paths) {
        try {
            dialog = new LoadingAlertDialog(this);
            dialog.show("图片加载中...");
            // THIRD_GEAR selects Luban's compression level. The chained call ends with launch,
            // which starts the work, and the callbacks below report the outcome.
            Luban.get(this)
                    .load(new File(paths))                     //传人要压缩的图片
                    .putGear(top.zibin.luban.Luban.THIRD_GEAR)      //设定压缩档次
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onSuccess(File file) {
                            // The compressed file is kept for upload, but the preview below loads
                            // the path passed in.
                            file_ = file;
                            Picasso.with(QiyeAty.this)
                                    .load("file://" + paths)
                                    .placeholder(R.mipmap.addpic)  //预加载图
                                    .error(R.mipmap.addpic)      //错误图
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE) //不使用缓存
                                    .into(im_qiye_addpic);
                            Log.d(TAG, "danyasuo: sadasdasdasd----" + file_);
                        }

                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            file_ = null;
                            Log.d(TAG, "danyasuo: " + e.toString());
                        }
                    }).launch();    //启动压缩
        } catch (Exception e) {
            Log.d(TAG, "danyasuo: " + e.toString());
        }
        // The loading dialog is dismissed as soon as the Luban call chain returns, whether or not
        // an exception was caught above.
        dialog.dismiss();

    }
}
