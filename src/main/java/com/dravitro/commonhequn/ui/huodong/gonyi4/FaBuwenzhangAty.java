/*
 * Publishes an article to a project. The user enters a title and text, picks a gallery picture and
 * has it cropped to 2:1. The cropped bitmap reaches photo through onActivityResult. The submit
 * click checks title, text and photo in that order, then writes the bitmap to a JPEG file and
 * uploads it with the form fields. The reply's mess is shown as a toast, and a status of "1"
 * closes the screen.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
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

/**
 * 发布文章: publishes an article (title, text, picture) into the project given by the "id" extra
 * (a project of type 2, picked in WodxmAty).
 */
public class FaBuwenzhangAty extends BaseActivity {
    /**
     * These request codes tell the two results apart in onActivityResult: 1 for the gallery pick
     * and 3 for the crop.
     */
    private static final int PHOTO_REQUEST = 1;
    private static final int PHOTO_CLIP = 3;
    @ViewInject(R.id.tv_wenzhang_back)
    TextView tv_wenzhang_back;
    @ViewInject(R.id.im_wenzhang_addpic)
    ImageView im_wenzhang_addpic;
    @ViewInject(R.id.ed_wenzhang_title)
    EditText ed_wenzhang_title;
    @ViewInject(R.id.ed_wenzhang_neirong)
    EditText ed_wenzhang_neirong;
    @ViewInject(R.id.btn_wenzhang_tijiao)
    Button btn_wenzhang_tijiao;
    /**
     * Set only by a crop result; while it is null, submitting stops at the "请添加图片" toast.
     */
    Bitmap photo;
    /**
     * Project id read once from the "id" extra in initParams and sent as gyid.
     */
    String gyid;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_fbwenzhang;
    }

    @Override
    protected void initParams() {
        gyid = getIntent().getStringExtra("id");
        tv_wenzhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 从相册选择文章图片
        im_wenzhang_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST);
            }
        });
        btn_wenzhang_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = ed_wenzhang_title.getText().toString().trim();
                String neirong = ed_wenzhang_neirong.getText().toString().trim();
                // The checks run in order and stop at the first failure, so only one toast shows
                // per tap.
                if (title.equals("")) {
                    ToastUtils.show(FaBuwenzhangAty.this, "标题不能为空");
                } else if (neirong.equals("")) {
                    ToastUtils.show(FaBuwenzhangAty.this, "内容不能为空");
                } else if (photo == null) {
                    ToastUtils.show(FaBuwenzhangAty.this, "请添加图片");
                } else {
                    // Form fields sent with the file: action "wenzhang", the saved userid with ""
                    // passed as its fallback, the project id, and the trimmed title and text as
                    // subject and intro.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("action", "wenzhang");
                    param.put("userid", SharedPloginUtils.getValue(FaBuwenzhangAty.this, "userid", ""));
                    param.put("gyid", gyid);
                    param.put("subject", title);
                    param.put("intro", neirong);
                    // The bitmap is first written out by saveBitmapFile, and that file goes up
                    // under the part name "photo".
                    UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "photo", IPConfig.FABUHUODONG, param);
                    UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                        @Override
                        public void initUpload(int fileSize) {
                        }

                        @Override
                        public void onUploadProcess(int uploadSize) {
                        }

                        @Override
                        public void onUploadDone(int responseCode, final String message) {
                            // The reply goes through runOnUiThread because handling it shows a
                            // toast and may finish the activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The reply is read as a flat key/value map. mess is shown in
                                    // every case, and any status other than "1" leaves the form
                                    // filled so the user can try again.
                                    Map<String, String> respInfo = JSONUtils.parseKeyAndValueToMap(message);
                                    ToastUtils.show(FaBuwenzhangAty.this, respInfo.get("mess"));
                                    if ("1".equals(respInfo.get("status"))) {
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to wenzhang.jpg at the root of external storage,
     * so each call replaces the file from the one before. On an IOException the stack trace is
     * printed and the same File is still returned.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() + "/wenzhang.jpg");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only when data is non-null. A pick result's Uri goes on to cropping,
        // and a crop result's "data" extra becomes both the photo and the preview.
        switch (requestCode) {
            case PHOTO_REQUEST:
                if (data != null) {
                    photoClip(data.getData());
                }
                break;
            case PHOTO_CLIP:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        photo = extras.getParcelable("data");
                        im_wenzhang_addpic.setImageBitmap(photo);
                    }
                }
                break;
        }
    }

    /**
     * 裁剪图片
     */
    private void photoClip(Uri uri) {
        // Asks a crop activity for a 2:1 selection (aspectX 2, aspectY 1) scaled to 300 by 150
        // pixels. "return-data" true asks for the bitmap back in the result extras, which
        // onActivityResult reads under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }
}
