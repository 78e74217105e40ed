/*
 * Runs the first step of real-name verification. The user picks a verification type in a
 * single-choice dialog, and that type decides which sections, message text and continue button are
 * visible. For online verification, the user opens a bottom popup to take a photo or pick one from
 * the gallery, after storage and camera permissions are checked. The result is resolved to a file
 * path through a MediaStore query, compressed with Luban and previewed, and the compressed file is
 * kept in outputImage. The continue button passes that file's path to NewShiming2Aty and closes
 * this screen, while photoUri survives activity recreation so a camera result can still be
 * located.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.tools.ToolsManager;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 新的实名认证界面
 *
 */
public class NewShimingAty extends BaseActivity {

    @ViewInject(R.id.mine_zhiyuan_linear)
    LinearLayout mine_zhiyuan_linear;
    @ViewInject(R.id.lin_wangshang)
    LinearLayout lin_wangshang;

    @ViewInject(R.id.tv_newshiming_wenzi)
    TextView tv_newshiming_wenzi;
    @ViewInject(R.id.btn_mine_newshiming)
    Button btn_mine_newshiming;

    @ViewInject(R.id.tv_newshiming_back)
    TextView tv_newshiming_back;
    @ViewInject(R.id.im_newshiming_zheng)
    ImageView im_newshiming_zheng;

    @ViewInject(R.id.mine_shiming_name)
    EditText mine_shiming_name;
    @ViewInject(R.id.mine_shiming_bianhao)
    EditText mine_shiming_bianhao;
    @ViewInject(R.id.mine_shiming_zhenghao)
    EditText mine_shiming_zhenghao;
    /**
     * Compressed image from Luban. It is cleared when a compression starts and set in onSuccess,
     * so it stays null while compressing or after a failure.
     */
    File outputImage;
    @ViewInject(R.id.tv_newshiming_leixing)
    TextView tv_newshiming_leixing;
    /**
     * Type code "1", "2" or "3" recorded when a dialog item is tapped. It is null until the first
     * tap and keeps the last tapped code even if the dialog is cancelled.
     */
    String leixing;//类型
    /**
     * 接收结果码
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * Camera request code. doPhoto treats any code other than SELECT_PIC_BY_PICK_PHOTO as a camera
     * result and queries the photoUri set by takePhoto.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    Map<String,String> map=null;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Decoded copy of the latest compressed image, used only to compare its width with its height
     * when sizing the preview.
     */
    Bitmap bitmapz;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    List<File>urlListss;

    /**
     * Filesystem path read from the MediaStore DATA column of the captured or picked image.
     */
    String picPath;
    String result;

    @Override
    protected void initParams() throws JSONException {

        // The four type-dependent views start hidden and only appear once a type is confirmed in
        // the dialog.
        lin_wangshang.setVisibility(View.GONE);
        tv_newshiming_wenzi.setVisibility(View.GONE);
        btn_mine_newshiming.setVisibility(View.GONE);
        mine_zhiyuan_linear.setVisibility(View.GONE);

        tv_newshiming_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_newshiming_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder= new AlertDialog.Builder(NewShimingAty.this);
                builder.setTitle("请选择类型");
                final String[]sex={"现场审核","在线认证","公安部审验"  };
                // A checked index of -1 preselects nothing. Tapping an item only records the code;
                // the layout changes when the user confirms.
                builder.setSingleChoiceItems(sex, -1,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(sex[i].equals("现场审核")){
                            leixing="1";
                        }else if(sex[i].equals("在线认证")){
                            leixing="2";
                        }else if(sex[i].equals("公安部审验")){
                            leixing="3";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 未选择类型时不做处理
                        if (leixing == null) {
                            return;
                        }
                        // "1" shows only the contact text, "2" shows the upload area, the
                        // watermark notice and the continue button, and "3" shows only a notice
                        // text. Every case also replaces the type label with the chosen name.
                        switch (leixing){
                            case "1":
                                lin_wangshang.setVisibility(View.GONE);
                                tv_newshiming_wenzi.setVisibility(View.VISIBLE);
                                mine_zhiyuan_linear.setVisibility(View.GONE);
                                tv_newshiming_wenzi.setText("请电话联系现场审核，13000000000");
                                btn_mine_newshiming.setVisibility(View.GONE);
                                tv_newshiming_leixing.setText("现场审核");
                                break;
                            case "2":
                                lin_wangshang.setVisibility(View.VISIBLE);
                                tv_newshiming_wenzi.setVisibility(View.VISIBLE);
                                mine_zhiyuan_linear.setVisibility(View.GONE);
                                tv_newshiming_wenzi.setText("为了尽可能保障您的身份信息安全，所有实名认证上传的图片，系统均会自动加盖水印，请放心使用!");
                                btn_mine_newshiming.setVisibility(View.VISIBLE);
                                tv_newshiming_leixing.setText("在线认证");
                                break;
                            case "3":
                                lin_wangshang.setVisibility(View.GONE);
                                mine_zhiyuan_linear.setVisibility(View.GONE);
                                tv_newshiming_wenzi.setVisibility(View.VISIBLE);
                                tv_newshiming_wenzi.setText("技术调试中");
                                btn_mine_newshiming.setVisibility(View.GONE);
                                tv_newshiming_leixing.setText("公安部审验");
                                break;
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }
        });
        im_newshiming_zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new popup on every tap. It must run before showAtLocation, which uses
                // the popupWindow field it assigns.
                getPopupWindowZ();
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        tv_newshiming_wenzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The text responds to taps in all three modes, not only the contact mode.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:13000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });
        btn_mine_newshiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on picPath, which doPhoto sets as soon as the media query returns,
                // and on outputImage, which is set only when Luban compression succeeds.
                if("".equals(picPath)||picPath==null||outputImage==null)
                {
                    ToastUtils.show(NewShimingAty.this,"请选择图片");
                }else{
                    Intent intent=new Intent(NewShimingAty.this,NewShiming2Aty.class);
                    // String concatenation passes the file's path text, not a File object.
                    intent.putExtra("tu", ""+ outputImage);
                    startActivity(intent);
                    // Finishing here means pressing back on the next screen does not return to
                    // this one.
                    finish();
                }

            }
        });

    }

    /**
     * 选择拍照或相册
     *
     */
    private PopupWindow popupWindow;
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;

    /**
     * The three buttons are camera, gallery and cancel. The last constructor argument makes the
     * popup focusable so it can take touches and be dismissed.
     */
    public void initPopuptWindowz() {
        View view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        btn_one = (Button) view.findViewById(R.id.btn_one);
        btn_two = (Button) view.findViewById(R.id.btn_two);
        btn_three = (Button) view.findViewById(R.id.btn_three);
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity while the popup shows. The dismiss listener restores full opacity, so
        // every way of closing the popup undoes the dimming.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // 第一个按钮监听
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must be granted. Otherwise they are requested with code
                // 111 and the popup stays open, so the user taps again after granting.
                if (ContextCompat.checkSelfPermission(NewShimingAty.this,"android.permission.WRITE_EXTERNAL_STORAGE")== PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(NewShimingAty.this,"android.permission.READ_EXTERNAL_STORAGE")== PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(NewShimingAty.this,"android.permission.CAMERA")== PackageManager.PERMISSION_GRANTED){
                    // Launches the camera before dismissing. The dismiss only restores the window
                    // opacity.
                    takePhoto();
                    popupWindow.dismiss();
                }else{
                    ActivityCompat.requestPermissions(NewShimingAty.this,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"}, 111);
                }

            }
        });
        // 第二个按钮监听
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(NewShimingAty.this,"android.permission.WRITE_EXTERNAL_STORAGE")== PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(NewShimingAty.this,"android.permission.READ_EXTERNAL_STORAGE")== PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(NewShimingAty.this,"android.permission.CAMERA")== PackageManager.PERMISSION_GRANTED){
                    // The gallery path uses the same three-permission check, so camera permission
                    // is also needed to pick a picture.
                    pickPhoto();
                    popupWindow.dismiss();
                }else{
                    ActivityCompat.requestPermissions(NewShimingAty.this,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"}, 111);
                }
            }
        });
        // 第三个按钮监听
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // A touch reaching the popup's root view closes it and clears the field; the
                    // next image tap rebuilds it. Returning false leaves the event unconsumed.
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * For the camera, this is the MediaStore entry created before launch; for the gallery, it is
     * the picked item's Uri. doPhoto queries whichever was set last.
     */
    private Uri photoUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app is in front. Saving the Uri lets
        // doPhoto find the captured image after recreation.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    /**
     * 从相册选择图片
     */
    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Restricts the picker to external-storage images of any image type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserting empty values creates a new image entry. The camera writes into it via
            // EXTRA_OUTPUT, and the result intent's data is not used for this request.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            // Without mounted external storage, no entry is created and the camera is not
            // launched.
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    public static final String KEY_PHOTO_PATH = "photo_path";

    /**
     * 弹出拍照或者相册
     */
    private void getPopupWindowZ() {
        initPopuptWindowz();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, leaving picPath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //选择图片后，获取图片的路径
    private void doPhoto(int requestCode, Intent data) {
        // Only gallery results carry the image Uri in the returned intent; camera results rely on
        // photoUri from takePhoto.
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
        // If the query returns null, picPath keeps its previous value and the extension check
        // below runs on that value.
        Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
            cursor.moveToFirst();
            picPath = cursor.getString(columnIndex);
            // Only below API level 14 is the managed cursor closed here; from 14 on the activity
            // keeps managing it.
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
        Log.i("111", "imagePath = " + picPath);
        // Only paths ending in ".png", ".PNG", ".jpg" or ".JPG" pass. For example, "a.jpeg" or
        // "a.Jpg" is rejected with a toast.
        if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
            showPicFileByLuban(new File(picPath), im_newshiming_zheng);
        } else {
            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 将位图保存到存储卡
     *
     * @param mBitmap
     * @return
     */
    public File saveBitmapFilez(Bitmap mBitmap) {
        // Writes the bitmap as JPEG at quality 85 to zheng.jpg in the external storage root,
        // overwriting any earlier file. On IOException the trace is printed and the File is still
        // returned.
        File filez;
        filez = new File(Environment.getExternalStorageDirectory()+"/zheng.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filez));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filez;
    }


    private LoadingAlertDialog dialog;

    /**
     * 压缩图片并显示
     */
    public void showPicFileByLuban(File file, final ImageView imageView) {
        // Compresses asynchronously at THIRD_GEAR. The callbacks below update the shared
        // outputImage and dialog fields.
        Luban.get(this)
                .load(file)
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Clearing outputImage first makes the continue button reject the screen
                        // until this compression succeeds.
                        outputImage = null;
                        dialog = new LoadingAlertDialog(NewShimingAty.this);
                        dialog.show("图片处理中...");
                    }

                    /**
                     * 能拿到照片存放的地方
                     * @param file
                     */
                    @Override
                    public void onSuccess(File file) {
                        outputImage=file;
                        bitmapz= ToolsManager.getBitMBitmap("file://"+file);
                        // Integer division truncates the aspect ratio. 1200×1600 gives 0, so the
                        // preview is 480 wide by 800 high. 1600×1200 or a square gives 1, so it is
                        // 800 wide by 480 high.
                        int i=bitmapz.getWidth()/bitmapz.getHeight();
                        int b;
                        int m;
                        if(i>=1){
                            m=480;
                            b=800;
                        }else{
                            m=800;
                            b=480;
                        }
                        // Skips Picasso's memory cache on read and write, so a new file is always
                        // decoded. The renzheng image shows while loading and on failure.
                        Picasso.with(NewShimingAty.this).load(file).placeholder(R.mipmap.renzheng)
                                .error(R.mipmap.renzheng)
                                .resize(b, m)
                                .centerCrop()
                                .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(imageView);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the dialog is closed, so outputImage stays null and the continue
                        // button keeps asking for a picture.
                        dialog.dismiss();
                    }
                }).launch();

    }
    @Override
    protected int getLayoutId() {
        return R.layout.mine_newshiming;
    }

}
