/*
 * Lets the user set who may view their personal space and pick a new space background, either from
 * the camera or from the gallery. Tapping the visibility row opens a single-choice dialog. The
 * choice is stored in zhuangtai and POSTed as JSON when the user confirms. Tapping the setting row
 * shows a bottom popup whose buttons start the camera or the gallery after a storage and camera
 * permission check. onActivityResult passes successful results to doPhoto, which resolves a file
 * path or stream through the shared fields photoUri, picPath and photo. It then decodes a
 * downsampled bitmap, and updimg saves it as a JPEG and uploads it.
 */
package com.dravitro.commonhequn.ui.mine.konjina;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * photoUri, picPath and photo carry one image from the picker or camera callback through decoding
 * to upload. Only one selection can be in flight at a time, because each new result overwrites
 * them.
 */
public class KonjianszAty extends BaseActivity {

    @ViewInject(R.id.im_minekonjian_back)
    ImageView im_minekonjian_back;
    @ViewInject(R.id.tv_minekonjian_shezhi)
    TextView tv_minekonjian_shezhi;
    @ViewInject(R.id.tv_minekonjian_quanxianren)
    TextView tv_minekonjian_quanxianren;
    @ViewInject(R.id.tv_minekonjian_quanxian)
    LinearLayout tv_minekonjian_quanxian;
    private Button btn_one, btn_two, btn_three;
    private PopupWindow popupWindow;
    List<File> urlListss;

    public static final String KEY_PHOTO_PATH = "photo_path";
    Bitmap photo;
    private Uri photoUri;
    String picPath;            // 选中图片的路径

    @Override
    protected int getLayoutId() {
        return R.layout.mine_konjinasz;
    }

    @Override
    protected void initParams() {
        im_minekonjian_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A fresh popup is built on every tap, so any earlier instance the popupWindow field held
        // is simply replaced before it is shown at the bottom.
        tv_minekonjian_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPopupWindow();
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

            }
        });

        tv_minekonjian_quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only records a choice in zhuangtai; nothing is sent until the
                // positive button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(KonjianszAty.this);
                builder.setTitle("请选择空间查看的状态");
                final String[] sex = {"所有人可以看", "单身可以看", "实名制可以看", "志愿者可以看", "残疾人可以看", "我的好友可以看"};
                // No item is preselected (-1), so confirming without tapping an item sends
                // whatever zhuangtai already holds: 0 the first time, or the last choice made in
                // this activity.
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        tv_minekonjian_quanxianren.setText(sex[which]);
                        // The label text selects the code, giving index 0 to 5 the codes 1 to 6;
                        // for example, picking "实名制可以看" (index 2) sets zhuangtai to 3.
                        if (sex[which].equals("所有人可以看")) {
                            zhuangtai = 1;
                        } else if (sex[which].equals("单身可以看")) {
                            zhuangtai = 2;
                        } else if (sex[which].equals("实名制可以看")) {
                            zhuangtai = 3;
                        } else if (sex[which].equals("志愿者可以看")) {
                            zhuangtai = 4;
                        } else if (sex[which].equals("残疾人可以看")) {
                            zhuangtai = 5;
                        } else if (sex[which].equals("我的好友可以看")) {
                            zhuangtai = 6;
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The request body is a single form field "json" carrying a JSON object
                        // such as {"action":"permission","now_userid":"<userid>","permission":3}.
                        RequestParams params = new RequestParams();
                        JSONObject js = new JSONObject();

                        String phone = SharedPloginUtils.getValue(KonjianszAty.this, "phone", "");
                        String userid = SharedPloginUtils.getValue(KonjianszAty.this, "userid", "");

                        try {
                            js.put("action", "permission");
                            // userid comes from the login preferences with an empty-string
                            // default, so a missing login still sends a request, just with an
                            // empty id.
                            js.put("now_userid", userid);
                            js.put("permission", zhuangtai);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", js.toString());
                        HttpUtils http = new HttpUtils();
                        http.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                        // Both branches show the server's "mess" text, so status
                                        // only decides nothing visible here. A missing "status"
                                        // key takes the else branch.
                                        if ("1".equals(map.get("status"))) {
                                            ToastUtils.show(KonjianszAty.this, map.get("mess"));
                                        } else {
                                            ToastUtils.show(KonjianszAty.this, map.get("mess"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        // String.valueOf turns a null failure message into the
                                        // text "null" instead of throwing inside the toast call.
                                        ToastUtils.show(KonjianszAty.this, String.valueOf(s));
                                    }
                                });
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });
    }

    Map<String, String> map = null;

    public void initPopuptWindow() {
        // Inflates the three-button chooser and wires camera, gallery and cancel actions; the
        // popup is focusable and full width, with height wrapping its content.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null,
                false);
        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);
        // Background alpha 180 out of 255 makes each button background about 70 percent opaque.
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        popupWindow = new PopupWindow(popupWindow_view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // The activity window is dimmed to half opacity as soon as the popup is built; the dismiss
        // listener below restores alpha 1, so every path that closes the popup must go through
        // dismiss.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.5f;
        getWindow().setAttributes(wl);
        // A fully transparent background drawable is set on the popup, so it draws no backdrop of
        // its own.
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must already be granted; otherwise it only requests them
                // with code 111 and leaves the popup open, so takePhoto is not called from this
                // branch.
                if (ContextCompat.checkSelfPermission(KonjianszAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(KonjianszAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(KonjianszAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                    popupWindow.dismiss();
                } else {
                    //申请存储和相机权限
                    ActivityCompat.requestPermissions(KonjianszAty.this,
                                                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                   Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                   Manifest.permission.CAMERA},
                                                      111);
                }
            }
        });
        // Same permission gate as the camera button, even though the gallery path itself does not
        // use the camera.
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(KonjianszAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(KonjianszAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(KonjianszAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    pickPhoto();
                    popupWindow.dismiss();
                } else {
                    //申请存储和相机权限
                    ActivityCompat.requestPermissions(KonjianszAty.this,
                                                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                   Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                   Manifest.permission.CAMERA},
                                                      111);
                }
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Any touch on the popup content dismisses it and clears the field; returning false still
        // lets the touched child handle the event.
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

    private void pickPhoto() {
        // ACTION_PICK on the external images collection opens a gallery chooser; request code 2
        // (CAMERA_REQUEST) is what doPhoto treats as the album return.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CAMERA_REQUEST);

    }

    /**
     * Request codes: 1 is sent by takePhoto and 2 by pickPhoto; 3 is sent by photoClip.
     */
    private static final int PHOTO_REQUEST    = 1;
    private static final int CAMERA_REQUEST   = 2;
    private static final int PHOTO_CLIP       = 3;

    /**
     * Captured photos are written to a MediaStore row created beforehand, so the result is read
     * back through photoUri rather than from the returned Intent.
     */
    private void takePhoto() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断内存卡是否可用，可用的话就进行储存
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserting empty ContentValues creates a new image entry and returns its content URI,
            // which is kept in the photoUri field for doPhoto to query after the camera finishes.
            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, PHOTO_REQUEST);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }


    }

    private void getPopupWindow() {
        initPopuptWindow();
    }

    @Override
    protected void onActivityResult(int i, int resultCode, Intent data) {
        // Cancelled or failed results skip doPhoto entirely; super is still called for every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            doPhoto(i, data);
        }
        super.onActivityResult(i, resultCode, data);
    }

    /**
     * 选择图片后，获取图片的路径并上传
     *
     * @param requestCode
     * @param data
     */
    private void doPhoto(int requestCode, Intent data) {
        // Only the gallery return needs data from the Intent; for the camera code the photoUri
        // saved by takePhoto is used as is.
        if (requestCode == CAMERA_REQUEST)       // 从相册返回的数据
        {
            // 得到图片的全路径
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
        // The DATA column of the image's MediaStore row holds its file path; managedQuery ties the
        // cursor to this activity.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(photoUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(proj[0]);
            // A missing column or empty cursor yields null, which sends the code to the stream
            // decode below; if the cursor itself is null, picPath keeps the value from an earlier
            // call.
            picPath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            // On SDK 14 and above the cursor is not closed here and is left to the activity's
            // managed-cursor handling.
            if (Build.VERSION.SDK_INT < 14) cursor.close();
        }

        Log.i("111", "imagePath = " + picPath);
        // The extension match is case-exact for four forms only, so a path ending in ".jpeg" or
        // ".Jpg" is non-null, fails this test and ends at the "incorrect file" toast.
        if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
            photo = decodeSampledFile(picPath);
            try {
                updimg();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (picPath == null && (photo = decodeSampledUri(photoUri)) != null) {
            try {
                updimg();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the smallest power of two that brings the image's longer side down to at most the
     * screen's longer side. Example: a 1080x1920 screen gives max 1920; a 4000x3000 image yields
     * 4000 at sample 1 and 2000 at sample 2, then 1000 at sample 4, so the result is 4. Failed
     * bounds give -1 sizes and a result of 1.
     */
    private int sampleSizeFor(BitmapFactory.Options opts) {
        int max = Math.max(getResources().getDisplayMetrics().widthPixels,
                           getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > max) sample *= 2;
        return sample;
    }

    /**
     * Two passes over the file: the first reads only the dimensions into opts, the second decodes
     * pixels at the chosen sample size.
     */
    private Bitmap decodeSampledFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = sampleSizeFor(opts);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * The stream is opened twice because the bounds-only decode consumes it; a fresh stream is
     * needed for the real decode.
     */
    private Bitmap decodeSampledUri(Uri uri) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            // Sample size is computed from the dimensions the first pass stored in opts.
            opts.inSampleSize = sampleSizeFor(opts);
            opts.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    File file;

    /**
     * Sends the current photo as the space background, using form field "img" and parameters
     * action=bgphoto and the stored userid.
     */
    private void updimg() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "bgphoto");
        params.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        //用于保存调用照相机返回图片文件
        try {
            // saveBitmapFile writes the bitmap to disk before uploadFile is called; any exception
            // here is only logged, and the listener below is still registered afterwards on the
            // shared UploadUtil instance.
            UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "img",
                                                IPConfig.KONJIANSHEZHI,
                                                params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //上传文件回调接口
        UploadUtil.getInstance()
                  .setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                      @Override
                      public void onUploadDone(int responseCode,
                                               String messages) {
                          L.e("1", messages);
                          final String message = messages;
                          // Takes the single character right after the text status": (8 characters
                          // long). For {"status":1,"img":"a.jpg"} that is "1". A quoted "1" or a
                          // space after the colon yields a different character and lands in the
                          // failure branch.
                          final String result = message.substring(message
                                                                          .indexOf("status\":") + 8, message.indexOf("status\":") + 9);
                          // runOnUiThread posts the toast, the preference write and finish to the
                          // UI thread.
                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message);
                                  if (result.equals("1")) {
                                      ToastUtils.show(KonjianszAty.this,
                                                      "上传成功");
                                      // On success the server's "img" value is saved under the
                                      // preference key "beijing" before the activity closes.
                                      SharedPloginUtils.putValue(KonjianszAty.this,
                                                                 "beijing",
                                                                 map.get("img"));
                                      KonjianszAty.this.finish();

                                  } else {
                                      ToastUtils.show(KonjianszAty.this,
                                                      "上传失败");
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


    /**
     * Starts the system crop action on the given image with a 2:1 aspect ratio and asks for the
     * cropped bitmap in the result Intent, under request code 3.
     */
    private void photoClip(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    public static final int SELECT_PIC_BY_TACK_PHOTO  = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * Visibility code 1 to 6 chosen in the dialog; it is an instance field so the item listener
     * and the confirm listener share it.
     */
    int zhuangtai;



    /**
     * Always writes to the same fixed name, konjian.jpg, in external storage, so each upload
     * overwrites the previous copy.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() + "/konjian.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 90 regardless of whether the source was PNG or JPG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
}
