/*
 * Publishes an item from three text fields and one required picture. Tapping the picture opens a
 * bottom popup with camera, gallery and cancel choices. Camera and gallery results both go through
 * the system crop activity, and the bitmap it returns is kept in photo and shown in the picture
 * view. Submitting sends the fields as subject, dashiji and intro along with userid, action and
 * type. It refuses to send without photo; otherwise it writes photo to a JPEG and uploads it
 * through UploadUtil to IPConfig.FABUHUODONG. The screen closes when the reply's status is "1".
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class XiangmuFbAty extends BaseActivity {
    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 相机
    /**
     * With codes 1 and 2, this request code tells onActivityResult which step has finished.
     */
    private static final int PHOTO_CLIP = 3;
    /**
     * Rebuilt on every add-picture tap and set to null when its root view is touched, so it is
     * valid only while the popup is showing.
     */
    private PopupWindow popupWindow;
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    @ViewInject(R.id.tv_gonyihdfabu_back)
    TextView tv_gonyihdfabu_back;
    @ViewInject(R.id.im_gongyifabu_addpic)
    ImageView im_gongyifabu_addpic;
    @ViewInject(R.id.btn_gongyifabu_tijiao)
    Button btn_gongyifabu_tijiao;
    @ViewInject(R.id.ed_gongyifabu_zhuti)
    EditText ed_gongyifabu_zhuti;
    @ViewInject(R.id.ed_gongyifabu_dashi)
    EditText ed_gongyifabu_dashi;
    @ViewInject(R.id.ed_gongyifabu_jianjie)
    EditText ed_gongyifabu_jianjie;
    /**
     * type comes from the launching intent and is forwarded unchanged as the upload's type field.
     */
    String title, shijian, jianjie, id, type;

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_gyhdfabu;
    }

    /**
     * Cropped bitmap from the last PHOTO_CLIP result; it stays null until then, and submit refuses
     * to upload while it is null.
     */
    private Bitmap photo;
    /**
     * Assigned only in the camera branch of onActivityResult, pointing at the captured file.
     */
    File file;

    @Override
    protected void initParams() {

        Intent max = getIntent();
        type = max.getStringExtra("type");
        tv_gonyihdfabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_gongyifabu_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh popup is built each time, so its listeners and the window dimming are
                // set up again before it is shown at the bottom.
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

            }
        });
        btn_gongyifabu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = ed_gongyifabu_zhuti.getText().toString().trim();
                shijian = ed_gongyifabu_dashi.getText().toString().trim();
                jianjie = ed_gongyifabu_jianjie.getText().toString().trim();
                Map<String, String> param = new HashMap<String, String>();
                param.put("userid", SharedPloginUtils.getValue(XiangmuFbAty.this, "userid", ""));
                param.put("action", "xiangmuzu");
                param.put("subject", title);
                param.put("intro", jianjie);
                param.put("dashiji", shijian);
                param.put("type", type);
                String path = IPConfig.FABUHUODONG;
                // The check runs after the param map is filled, so without a picture the text
                // fields are still read but nothing is sent.
                if (photo == null) {
                    ToastUtils.show(XiangmuFbAty.this, "请选择图片");
                    return;
                }
                try {
                    // saveBitmapFile is called only once a picture has been chosen.
                    UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "photo", path, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                    @Override
                    public void onUploadDone(int responseCode, final String message) {
                        // The reply is handled inside runOnUiThread before any view is touched or
                        // the screen is finished.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message);
                                ToastUtils.show(XiangmuFbAty.this, message);
                                L.e("11", message);
                                // Comparing as "1".equals tolerates a null status; the raw reply
                                // text is toasted whatever the status is.
                                if ("1".equals(map.get("status"))) {
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploadProcess(int uploadSize) {

                    }

                    @Override
                    public void initUpload(int fileSize) {

                    }
                });
            }
        });

    }


    private void getPicFromPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its image to imggonyi.jpg in the external storage root, and
        // onActivityResult reads it back from that path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "imggonyi.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void getPopupWindow() {
        initPopuptWindow();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:
                // Cropping starts whenever the pick returned data, whatever resultCode was.
                if (data != null)
                    photoClip(data.getData());
                break;
            case CAMERA_REQUEST:
                // Only a successful capture whose file exists goes on to cropping, so a cancelled
                // camera leaves photo unchanged.
                if (resultCode == RESULT_OK) {
                    file = new File(Environment.getExternalStorageDirectory() + "/imggonyi.jpg");
                    if (file.exists()) {
                        photoClip(Uri.fromFile(file));
                    }
                }
                break;
            case PHOTO_CLIP:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // photo is replaced only when the reply carries extras, so a cancelled crop
                    // keeps any earlier picture.
                    if (extras != null) {
                        Log.w("test", "data");
                        photo = (Bitmap) extras.getParcelable("data");
                        im_gongyifabu_addpic.setImageBitmap(photo);
                    }
                }
                break;
        }
    }

    /**
     * Asks the crop activity for a 2:1 frame scaled to 320 by 160 (320 / 160 = 2, matching aspectX
     * 2 to aspectY 1). The result comes back as a bitmap in the reply and is handled under
     * PHOTO_CLIP.
     */
    private void photoClip(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("fitXY", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }


    /**
     * Builds the picker popup from choose_photo. The three buttons' backgrounds get alpha 180 of
     * 255, about 71% opaque. The activity window is dimmed to alpha 0.5 while the popup shows and
     * restored to 1.0 on dismiss.
     */
    public void initPopuptWindow() {

        View view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);


        btn_one = (Button) view.findViewById(R.id.btn_one);
        btn_two = (Button) view.findViewById(R.id.btn_two);
        btn_three = (Button) view.findViewById(R.id.btn_three);


        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);

        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);

        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The camera path needs write, read and camera permission. If any is missing, all
                // three are requested under code 111 and nothing else happens on this tap. The
                // popup stays open, so the button can be tapped again once they are granted.
                if (ContextCompat.checkSelfPermission(XiangmuFbAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(XiangmuFbAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(XiangmuFbAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    // 拍照
                    getPicFromCamera();

                    popupWindow.dismiss();

                } else {

                    ActivityCompat.requestPermissions(XiangmuFbAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);

                }


            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 相册选择图片
                getPicFromPhoto();
                popupWindow.dismiss();
            }
        });

        btn_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 取消
                popupWindow.dismiss();

            }
        });


        // A touch on the popup's root view dismisses it and clears popupWindow; returning false
        // leaves the touch unconsumed for normal handling.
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
     * Compresses the bitmap as JPEG at quality 100 into imggonyi.jpg in the external storage root,
     * overwriting any camera capture there. It returns that File whether or not the write
     * succeeded, since an IOException is only printed.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory()
                + "/imggonyi.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
