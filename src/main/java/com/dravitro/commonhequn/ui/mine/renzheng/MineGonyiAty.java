/*
 * Collects several form fields and one image, compresses the image and uploads both as a multipart
 * request to IPConfig.TUANDUI with action "tuandui". Tapping the image opens a popup (camera,
 * gallery, cancel) that checks permissions and starts another activity; onActivityResult passes
 * the result to doPhoto, which reads the file path from MediaStore, checks its extension and hands
 * it to danyasuo for Luban compression. The compressed file lands in file_ and the original path
 * in picPath, and submit refuses to run while either is null. When the stored "tuandui" preference
 * is "2", getdata first prefills three of the fields from IPConfig.SHIMING. A result status of "1"
 * sets "tuandui" to "3"; the screen closes after any upload result.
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

public class MineGonyiAty extends BaseActivity {

    @ViewInject(R.id.im_gonyirz_back)
    ImageView im_gonyirz_back;
    @ViewInject(R.id.bt_gonyirz_tijiao)
    Button bt_gonyirz_tijiao;
    @ViewInject(R.id.ed_gonyirz_qiye)
    EditText ed_gonyirz_qiye;
    @ViewInject(R.id.ed_gonyirz_xingming)
    LimitEditText ed_gonyirz_xingming;
    @ViewInject(R.id.ed_gonyirz_dianhua)
    EditText ed_gonyirz_dianhua;
    @ViewInject(R.id.im_qiye_addpic_tdrz)
    ImageView im_qiye_addpic_tdrz;
    @ViewInject(R.id.ed_gonyirz_mingcheng)
    EditText ed_gonyirz_mingcheng;
    /**
     * Log tag used in onUploadDone.
     */
    String TAG="MineGonyiAty";
    String qiye;
    String name;
    String phone;
    String mingcheng;
    /**
     * File-system path read from MediaStore in doPhoto; used for the extension check and the
     * preview, while file_ holds the compressed copy that is uploaded.
     */
    String picPath;
    /**
     * popupWindow is rebuilt on every tap of the image and can be set to null by the content touch
     * listener.
     */
    private PopupWindow popupWindow;    File file_;


    LoadingAlertDialog dialog;
    Bitmap bitmapz;
    /**
     * Set by takePhoto to a fresh MediaStore row before the camera starts, because the camera
     * result intent is not read; a gallery pick overwrites it with the returned Uri.
     */
    private Uri photoUri;
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    /**
     * Request codes passed to startActivityForResult; doPhoto treats SELECT_PIC_BY_PICK_PHOTO as a
     * gallery pick and any other successful code as a camera capture.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private static final int PHOTO_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static final int PHOTO_CLIP = 3;
    public static final String KEY_PHOTO_PATH = "photo_path";
    @Override
    protected int getLayoutId() {
        return R.layout.mine_gonyirz;
    }

    @Override
    protected void initParams() {
        im_gonyirz_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_qiye_addpic_tdrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindowZ();
                // getPopupWindowZ creates a new popup right before this call, so popupWindow is
                // non-null here even if it was cleared earlier.
                popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);            }
        });
        // Prefill runs only when the stored "tuandui" value is "2"; the default "" skips it.
        if (SharedPloginUtils.getValue(this,"tuandui","").equals("2")){
            getdata();
        }

        bt_gonyirz_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qiye=ed_gonyirz_qiye.getText().toString().trim();
                name=ed_gonyirz_xingming.getText().toString().trim();
                phone=ed_gonyirz_dianhua.getText().toString().trim();
                mingcheng=ed_gonyirz_mingcheng.getText().toString().trim();
                // mingcheng is not part of this check, so it may be sent as an empty string.
                if (!qiye.equals("")&&!name.equals("")&&!phone.equals("")){
                    Map<String, String> map = new HashMap<>();
                    // These map entries are sent as form fields alongside the file.
                    map.put("userid",SharedPloginUtils.getValue(MineGonyiAty.this,"userid",""));
                    map.put("action","tuandui");
                    map.put("code", qiye);
                    map.put("lianxiren", name);
                    map.put("phone", phone);
                    map.put("mingcheng", mingcheng);
                    try {


                        // A null path or a null file_ stops the upload here. Any non-null path,
                        // even an empty one, has a length of at least 1 after replacing "" with " ".
                        if (picPath==null||file_==null||picPath.trim().replaceAll("", " ").length() <= 0) {
                            ToastUtils.show(MineGonyiAty.this, "营业执照不能为空");
                            return;
                        }

                    // Uploads the compressed file_, not the original at picPath, under the file
                    // name "photo.png".
                    UploadUtil.getInstance().uploadFile(file_,"photo.png",IPConfig.TUANDUI, map);
                    } catch (Exception e) {
                    // Exceptions from the upload call are only printed; the listener below is
                    // still registered.
                    e.printStackTrace();
                     }
                    UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                        @Override
                        public void initUpload(int fileSize) {

                        }

                        @Override
                        public void onUploadDone(int result, String msg) {
                            // The upload response text is parsed as flat JSON key/value pairs; UI
                            // work is then posted to the main thread.
                            final Map<String,String> maps=JSONUtils.parseKeyAndValueToMap(msg.toString());
                            Log.d(TAG, "onUploadDone: "+msg);
                            try{
                            MineGonyiAty.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only status "1" shows the success toast and stores "3",
                                    // which also stops the prefill next time since that needs "2";
                                    // finish runs for every result.
                                    if ("1".equals(maps.get("status"))){
                                        ToastUtils.show(MineGonyiAty.this,"上传成功");
                                        SharedPloginUtils.putValue(MineGonyiAty.this,"tuandui","3");
                                    }
                                    finish();
                                }


                            });} catch (Exception e) {
                            }

                        }

                        @Override
                        public void onUploadProcess(int uploadSize) {

                        }
                    });
                }else {
                    ToastUtils.show(MineGonyiAty.this,"请填写完整信息");
                }


            }
        });
    }

    //选择图片
    public void initPopuptWindowz() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.choose_photo,
                null, false);
        // btn_one opens the camera, btn_two the gallery and btn_three only closes the popup.
        btn_one = (Button) customView.findViewById(R.id.btn_one);
        btn_two = (Button) customView.findViewById(R.id.btn_two);
        btn_three = (Button) customView.findViewById(R.id.btn_three);
        // Alpha 180 of 255 leaves each button background about 71% opaque (180 / 255 ≈ 0.71).
        btn_one.getBackground().setAlpha(180);// 0~255透明度值
        btn_two.getBackground().setAlpha(180);// 0~255透明度值
        btn_three.getBackground().setAlpha(180);// 0~255透明度值

        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup shows; the dismiss
        // listener below sets it back to 1.0.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        // 设置背景显示
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = MineGonyiAty.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                MineGonyiAty.this.getWindow().setAttributes(lp);
            }
        });
        /*动态获取相机权限*/
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both camera and gallery require all three permissions; if any is missing, all
                // three are requested with code 111, the popup stays open and the button must be
                // tapped again after granting.
                if (ContextCompat.checkSelfPermission(MineGonyiAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MineGonyiAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MineGonyiAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                    popupWindow.dismiss();
                } else {
                    ActivityCompat.requestPermissions(MineGonyiAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                }


             }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*动态获取文件权限*/
                if (ContextCompat.checkSelfPermission(MineGonyiAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MineGonyiAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MineGonyiAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {


                    pickPhoto();
                    popupWindow.dismiss();
                } else {
                    ActivityCompat.requestPermissions(MineGonyiAty.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                }
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup content dismisses it; returning false lets the touch
                // still reach the buttons.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    private void pickPhoto() {
        // Picks from the external image collection; the result carries a content Uri in getData.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }
    /**
     * 保存方法
     */
    public File saveBitmapFilez(Bitmap bitmap) {
        // Always writes to the fixed path gonyi.jpg, replacing any earlier file, and returns the
        // File even when writing failed.
        File file = new File(Environment.getExternalStorageDirectory() + "/gonyi.jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG quality 40 on a 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
    private void takePhoto() {
        String status = Environment.getExternalStorageState();
        // The camera is only launched when external storage is mounted.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserting empty ContentValues creates a new image row whose Uri the camera writes
            // into through EXTRA_OUTPUT.
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(MineGonyiAty.this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }
    private void getPopupWindowZ() {
        initPopuptWindowz();    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the previous picPath and file_ are kept.
        if (resultCode == RESULT_OK) {
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //选择图片后，获取图片的路径
    private void doPhoto(int requestCode, Intent data) {
        // Only a gallery pick reads the result intent; a camera result relies on the photoUri
        // stored by takePhoto.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO)  //从相册取图片
        {
            if (data == null) {
                Toast.makeText(MineGonyiAty.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(MineGonyiAty.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
        }


        // Covers a camera result where takePhoto never set photoUri.
        if (photoUri == null) {
            Toast.makeText(MineGonyiAty.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing file_ blocks submit until compression of the newly chosen image succeeds.
        file_ = null;
        String[] pojo = {MediaStore.Images.Media.DATA};
        // Reads the DATA column, the image's file-system path, for the chosen Uri.
        Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
            cursor.moveToFirst();
            picPath = cursor.getString(columnIndex);
            // The cursor is closed here only below API 14; otherwise it is left to the activity's
            // managed-cursor handling.
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
        Log.i("111", "imagePath = " + picPath);

        // Only these four exact suffixes pass: for example "a.jpg" is accepted, while "a.jpeg" or
        // "a.Jpg" is rejected and file_ stays null.
        if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
            Log.i("222222", "imagePath = " + picPath);
            danyasuo(picPath.toString());
        } else {
            Toast.makeText(MineGonyiAty.this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }


    }
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    List<File> urlListss;
    Map<String,String> map=null;
    //获取团队认证信息
    private void getdata() {
        RequestParams params = new RequestParams();
        // Unlike the submit, this request wraps userid and action into one JSON string sent as the
        // single "json" field.
        JSONObject object =new JSONObject();
        String userid =SharedPloginUtils.getValue(this,"userid","");
        try {
            object.put("userid",userid);
            object.put("action","tuandui_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",object.toString());

        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,IPConfig.SHIMING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                 final Map<String,String> list= JSONUtils.parseKeyAndValueToMap(responseInfo.result);


                MineGonyiAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code, lianxiren and phone are prefilled; the name field and the
                        // image are left for the user.
                        ed_gonyirz_qiye.setText(list.get("code"));
                        ed_gonyirz_xingming.setText(list.get("lianxiren"));
                        ed_gonyirz_dianhua.setText(list.get("phone"));

                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MineGonyiAty.this,String.valueOf(s));
            }
        });
    }

    public void danyasuo(String path) {
        dialog = new LoadingAlertDialog(this);
        dialog.show("图片加载中...");
        try {
            // Compresses at THIRD_GEAR; its success callback puts the compressed file into file_,
            // which is what allows submit to proceed.
            Luban.get(this)
                    .load(new File(path))                     //传人要压缩的图片
                    .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                    .setCompressListener(new OnCompressListener() { //设置回调

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            file_=file;
                            // The preview shows the original picPath; NO_CACHE and NO_STORE keep
                            // Picasso from showing a cached bitmap when a new image has the same
                            // path.
                            Picasso.with(MineGonyiAty.this).load("file://" + picPath).placeholder(R.mipmap.addpic).error(R.mipmap.addpic).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(im_qiye_addpic_tdrz);

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();    //启动压缩
        } catch (Exception e) {
        }
        // launch() only starts the compression, so the dialog is closed as soon as it has started
        // rather than when compression finishes.
        dialog.dismiss();

    }
}
