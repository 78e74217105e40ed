/*
 * Lets the user replace their avatar: the screen shows the stored avatar, then offers a bottom
 * popup to take a photo or pick one from the gallery. The chosen image is sent to the system crop
 * activity and can then be uploaded. Camera, gallery and crop results all come back through
 * onActivityResult, keyed by the three request codes. Each branch overwrites the shared photo
 * field with the newest bitmap and previews it. The save button uploads whatever photo holds at
 * that moment; on a success reply the returned URL is stored under the "photo" preference and the
 * activity finishes with result code 1.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MineTouxaingAty extends BaseActivity {


    @ViewInject(R.id.tv_minetouxiang_back)
    ImageView tv_minetouxiang_back;
    @ViewInject(R.id.rim_minegai_touxiang)
    RoundImageView rim_minegai_touxiang;
    /* 选择图片方式的弹窗 */
    private PopupWindow popupWindow;

    /**
     * 从相册中选取图片
     */
    private static final int PHOTO_REQUEST = 1;
    /**
     * 裁剪图片
     */
    private static final int PHOTO_CLIP = 3;
    /**
     * Stream for the camera branch's JPEG; kept reachable so that branch's finally block can flush
     * and close it.
     */
    private FileOutputStream fout = null;
    File file;
    /**
     * 调用照相功能
     */
    private static final int CAMERA_REQUEST = 2;
    /**
     * 保存裁剪的图片的类
     */
    Bitmap photo;
    /**
     * Filesystem path resolved from the gallery URI by the PHOTO_REQUEST branch; null there aborts
     * with a toast.
     */
    private String path;
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    /**
     * File the camera thumbnail was written to; its URI feeds both the crop request and the
     * preview decode.
     */
    private File outputImage;
    @ViewInject(R.id.btn_mine_baocun)
    Button btn_mine_baocun;
    @ViewInject(R.id.btn_mine_xuanze)
    Button btn_mine_xuanze;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_touxiang;
    }

    @Override
    protected void initParams() {

        tv_minetouxiang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The avatar shown comes from the "photo" preference, falling back to
        // IPConfig.Morentouxiang; a successful upload writes the new URL to the same key, so the
        // next visit shows it.
        String value = SharedPloginUtils.getValue(this, "photo", IPConfig.Morentouxiang);
        Picasso.with(MineTouxaingAty.this)
                .load(StringUtils.ishtttp(value))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .into(rim_minegai_touxiang);
        // Upload failures are only printed; the screen stays open with no message.
        btn_mine_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    updimg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // initPopuptWindow builds a fresh popup on every tap, so a popupWindow nulled by its touch
        // listener is rebuilt before showAtLocation runs.
        btn_mine_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }


    /**
     * @param mBitmap 保存到sd卡
     * @return
     */
    public File saveBitmapFile(Bitmap mBitmap) {
        // Every upload writes to the same fixed file in the external storage root, overwriting the
        // previous one; JPEG quality 100 keeps the bitmap's pixels at full quality.
        File filePic = new File(Environment.getExternalStorageDirectory() + "/test1.jpg");

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePic));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos .flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The file is returned even when the write threw, so the caller may upload a stale or
        // partial file.
        return filePic;
    }

    /**
     * 上传头像
     *
     * @throws Exception
     */
    private void updimg() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // A missing user id is sent as an empty string rather than skipped.
        params.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        // photo stays null until a camera, gallery or crop result has arrived, so saving first
        // only shows a toast.
        if (photo == null) {
            ToastUtils.show(this, "请选择图片");
            return;
        }
        try {
            UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "img", IPConfig.HEADSHANGCHUAN, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is set on the shared UploadUtil instance; onUploadDone runs off the UI
        // thread, hence the runOnUiThread hop before touching views or finishing.
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, final String message) {
                final Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message.toString());
                MineTouxaingAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than "1", including a missing one, shows the server's
                        // "mess" text and keeps the screen open.
                        if (!"1".equals(map.get("status"))) {
                            ToastUtils.show(MineTouxaingAty.this, map.get("mess"));
                            return;
                        }
                        // The URL is cut from the raw reply text: it starts four characters after
                        // the first 'g' and ends before the last double quote. For example, with
                        // 'g' at index 10 and the last quote at 30, substring(14, 30) is returned.
                        int i = message.indexOf("g");
                        int c = message.lastIndexOf("\"");
                        String url = message.substring(i + 4, c);
                        ToastUtils.show(MineTouxaingAty.this, "上传成功");
                        SharedPloginUtils.putValue(MineTouxaingAty.this, "photo", url);
                        // Result code 1 with the original intent tells the caller that the avatar
                        // changed.
                        setResult(1, getIntent());
                        finish();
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
     * The pick comes back as PHOTO_REQUEST with the image's content URI in data.getData().
     */
    private void getPicFromPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//调用到图片  ，隐式启动 调用安卓系统内置的相册

        startActivityForResult(intent, PHOTO_REQUEST);
    }


    /**
     * With no output URI supplied, the camera returns only a small thumbnail bitmap in the "data"
     * extra, which the CAMERA_REQUEST branch reads.
     */
    private void getPicFromCamera() {
         /*跳转到照相的程序*/
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Only builds the popup; the caller shows it.
     */
    private void getPopupWindow() {
        initPopuptWindow();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PHOTO_REQUEST:
                getContentResolver();
                try {
                    // A cancelled pick delivers null data; the resulting exception lands in the
                    // empty catch, so nothing changes.
                    Uri uri = data.getData();
                    path = HuliantouxiangAty.GetPathFromUri4kitkat.getPath(this, uri);// 路径
                    if (path == null) {
                        Toast.makeText(this, "获取图片有误！！！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Gives an immediate 200-pixel-wide preview; the crop result later replaces
                    // photo.
                    photo = convertToBitmap(path, 200, 200);
                    /* 将Bitmap设定到ImageView */
                    rim_minegai_touxiang.setImageBitmap(photo);
                    // Crops the original gallery URI, not the downscaled bitmap.
                    photoClip(uri);
                } catch (Exception e) {

                }
                break;
            case CAMERA_REQUEST:

                // Cancelled captures leave photo and the preview unchanged.
                if (resultCode != RESULT_OK) {
                    return;
                }
                /** 判断储存卡是否可以用，可用进行储存 */
                if (!Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    // Without mounted external storage the thumbnail is neither saved nor cropped.
                    return;
                }

                DateFormat df = new DateFormat();

                // Produces a name shaped like yyyyMMdd_hhmmss.jpg from the current time, so
                // captures in different seconds get different files.
                String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                        + ".jpg";
                Bundle bundle = data.getExtras();
                Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
                // Creates the folder on first use; mkdirs also creates missing parents.
                File fileIamgepath = new File("/sdcard/pintu/");
                if (!fileIamgepath.exists()) {
                    fileIamgepath.mkdirs();
                }
                String fileName = fileIamgepath.getPath();
                fileName = fileName + "/" + name;


                try {
                    // A FileNotFoundException here leaves fout null, so the finally block skips
                    // the close and the later decode fails too.
                    fout = new FileOutputStream(fileName);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fout != null) {
                            fout.flush();
                            fout.close();// 关闭输出流
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Rebuilds the same path written above so the saved file can be handed on as a
                // file URI.
                outputImage = new File("/sdcard/pintu/" + name);
                Uri uri = Uri.fromFile(outputImage);


                // The crop is launched first, but the decode below runs right away, so photo
                // briefly holds the uncropped thumbnail until PHOTO_CLIP arrives.
                photoClip(uri);
                try {
                    photo = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(uri));
                    rim_minegai_touxiang.setImageBitmap(photo);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PHOTO_CLIP:
                // 获取裁减后的图片，并显示出来
                if (data != null) {
                    Bundle bunle = data.getExtras();
                    if (bunle != null) {
                        Log.w("test", "data");
                        // Bitmap returned inline because photoClip sets return-data; its size
                        // follows the outputX and outputY values there.
                        photo = bunle.getParcelable("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        rim_minegai_touxiang.setImageBitmap(photo);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Decodes only the bounds first, then subsamples by width and stretches to width w. Example: a
     * 1000x800 image with w=200 gives scale 5.0, inSampleSize 5 and a 200x160 result; a 150x300
     * image keeps scale 1 and becomes 200x300. The h argument does not affect the result.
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
        float scaleWidth = 1.f;
        if (width > w) {
            scaleWidth = ((float) width) / w;
        }
        // 按宽度比例变换
        float scaleMax = Math.max(scaleWidth, scaleWidth);
        opts.inJustDecodeBounds = false;
        float scale = scaleMax;
        // The float scale is truncated, so 2.7 becomes a sample size of 2.
        opts.inSampleSize = (int) scale;
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        // The target height uses the float scale, keeping the width-to-height ratio of the source.
        return Bitmap.createScaledBitmap(weak.get(), w, (int) (height / scale), true);
    }

    /**
     * 调用系统的裁剪功能
     *
     * @param uri
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Huawei devices get a different aspect pair; all other devices get 1:1.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            //裁剪后是一个正方形的图片
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);

        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        // Makes the crop activity return the bitmap in its extras, which the PHOTO_CLIP branch
        // reads back.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }


    public void initPopuptWindow() {

        // Inflated with no parent because the PopupWindow hosts the view.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);


        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);

        // 180 of 255 makes each button background partly see-through.
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);



        // The final true makes the popup focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        // Dims the whole activity while the popup is visible; onDismiss below restores alpha to 1
        // on every dismissal path.
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.alpha = 0.5f; // 这句就是设置窗口里崆件的透明度的．０.０全透明．１.０不透明．
        getWindow().setAttributes(lps);   //设置窗口透明度

        // 0xffffff has a zero alpha byte, so the popup background is transparent.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        //设置背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f; // 0.0-1.0
                getWindow().setAttributes(lp);
            }
        });//注册窗口消失监听器
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera only when all three permissions are held; otherwise it requests
                // them and the user must tap again after granting.
                if (ContextCompat.checkSelfPermission(MineTouxaingAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(MineTouxaingAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(MineTouxaingAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    getPicFromCamera();
                    popupWindow.dismiss();
                }else{
                    ActivityCompat.requestPermissions(MineTouxaingAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
                }



            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery button checks and requests the same three permissions as the camera
                // button, CAMERA included.
                if (ContextCompat.checkSelfPermission(MineTouxaingAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(MineTouxaingAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(MineTouxaingAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    getPicFromPhoto();
                    popupWindow.dismiss();
                }else{
                    ActivityCompat.requestPermissions(MineTouxaingAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},111);
                }


            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Touches that the buttons don't consume close the popup; returning false leaves the event
        // unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            //在dismiss中恢复透明度
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Cleared after dismissing; the choose button builds a new popup on its next
                    // tap.
                    popupWindow = null;
                }
                return false;
            }
        });

    }
}
