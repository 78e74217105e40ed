/*
 * Lets the user submit a disability certificate number with a cropped photo and shows how far
 * their verification has got. On start, getaixinss asks the server for the status: "1" loads the
 * stored number through getaixins and hides the submit button, and "3" shows a wait message and
 * hides it. Tapping the photo field opens a popup offering camera, gallery or cancel; either image
 * source goes through the system crop, whose bitmap is kept in photo. Submitting needs a non-empty
 * number and a photo; the bitmap is written to test1.jpg and uploaded with UploadUtil, and a
 * returned status of 1 records "canji" = "3" and closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.dravitro.commonhequn.utils.UploadUtil.OnUploadProcessListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 残疾证认证
 *
 */
public class MinecanjirenAty extends BaseActivity {
    /**
     * Tapping this view opens the photo chooser popup instead of taking typed input.
     */
    @ViewInject(R.id.ed_minecanji_zhaopian)
    TextView ed_minecanji_zhaopian;

    /**
     * Certificate number field: read and trimmed by the submit button, and filled from the server
     * by getaixins when the status is "1".
     */
    @ViewInject(R.id.ed_minecanji_shenfen)
    EditText ed_minecanji_shenfen;

    @ViewInject(R.id.tv_minecanji_back)
    TextView tv_minecanji_back;

    @ViewInject(R.id.btn_mine_canji)
    Button btn_mine_canji;
    /**
     * Buttons of the chooser popup, rebound on each initPopuptWindow call: one starts the camera,
     * two opens the gallery, three only dismisses.
     */
    private Button btn_one, btn_two, btn_three;
    //popuwindow
    private PopupWindow popupWindow;
    //图片文件
    File file;
    /**
     * Cropped bitmap from the PHOTO_CLIP result; updimg refuses to upload while it is null.
     */
    Bitmap photo;
    /**
     * The three request codes let onActivityResult tell gallery, camera and crop results apart.
     */
    private final static int PHOTO_REQUEST = 1;// 相册请求码
    private final static int CAMERA_REQUEST = 2;// 相机请求码
    private static final int PHOTO_CLIP = 3;// 裁剪请求码

    @Override
    protected int getLayoutId() {
        return R.layout.mine_addc;
    }

    @Override
    protected void initParams() {

        // Starts the status query as the screen opens; a JSONException can come only from building
        // the request body.
        try {
            getaixinss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_minecanji_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_minecanji_zhaopian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new popup is built on every tap, because a touch dismissal sets popupWindow to
                // null and it would otherwise be gone.
                getPopupWindow();
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        btn_mine_canji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The trim makes a whitespace-only entry count as empty, so the toast is shown and
                // nothing is sent.
                String shenfenis = ed_minecanji_shenfen.getText().toString().trim();
                if (shenfenis.equals("")) {
                    ToastUtils.show(MinecanjirenAty.this, "证件号不能为空");
                } else {

                    try {
                        // The real name is passed as an empty string, so the server receives
                        // realname="".
                        updimg("", shenfenis);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 相机
     */
    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image to test1.jpg at the external storage root, and the
        // CAMERA_REQUEST branch reads that same path back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test1.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * 获取popuwindow
     */
    private void getPopupWindow() {
        // Nothing is reused here; every call inflates and configures a fresh popup.
        initPopuptWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case PHOTO_REQUEST:// 相册请求码
                // A cancelled gallery pick returns null data and is skipped; otherwise the picked
                // image URI is sent to the crop screen.
                if (data != null) {
                    photoClip(data.getData());
                }
                break;
            case CAMERA_REQUEST:// 相机请求码
                // The camera result is judged by the result code and the file on disk rather than
                // by data, because the image was written to the EXTRA_OUTPUT path.
                if (resultCode == RESULT_OK) {

                    file = new File(Environment.getExternalStorageDirectory() + "/test1.jpg");
                    if (file.exists()) {
                        photoClip(Uri.fromFile(file));
                    }
                }
                break;
            case PHOTO_CLIP:// 裁剪结果
                // 点击了剪切
                if (data != null) {
                    // With return-data set to true in photoClip, the crop screen hands the bitmap
                    // back in the extras under the key "data".
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("test", "data");
                         photo = extras.getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);// (0-100)压缩文件

                    }
                }
                break;
        }
    }

    /**
     * @param realName 真实姓名
     * @param idNumber 残疾证号
     * @Description 上传图片
     */
    private void updimg(String realName, String idNumber) throws Exception {
        // Falls back to an empty user id when none is stored in preferences.
        String userId = SharedPloginUtils.getValue(this, "userid", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "add");
        params.put("userid", userId);
        params.put("canjino", idNumber);
        params.put("realname", realName);
        // The photo check comes after the parameters are built but before anything is written or
        // sent, so a missing photo just shows a toast.
        if (photo == null) {
            ToastUtils.show(this, "请选择图片");
            return;
        }
        // The bitmap is saved to test1.jpg, overwriting any camera capture there, then sent as the
        // multipart field "photo" along with params.
        try {
            // saveBitmapFile is called only once a picture has been chosen.
            UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "photo",
                    IPConfig.CANJIRENZHENG, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set on the shared UploadUtil instance; only onUploadDone does anything
        // with it.
        UploadUtil.getInstance().setOnUploadProcessListener(
                new OnUploadProcessListener() {

                    @Override
                    public void onUploadProcess(int uploadSize) {
                    }

                    @Override
                    public void initUpload(int fileSize) {
                    }

                    @Override
                    public void onUploadDone(int responseCode, String message) {

                        // Takes the single character after `status":`; for a message
                        // `{"status":1}` indexOf finds the "s", +8 skips the eight characters
                        // `status":` and yields "1". A quoted value like `"status":"1"` would
                        // yield a quote character and fall into the failure branch.
                        final String state = message.substring(message.indexOf("status\":")+8, message.indexOf("status\":")+9);
                        //根据服务器返回的status判断，成功是1

                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (state.equals("1")) {
                                    ToastUtils.show(MinecanjirenAty.this, "上传成功");
                                    // Records "3" locally, the same value getaixinss takes from
                                    // the server as awaiting review.
                                    SharedPloginUtils.putValue(MinecanjirenAty.this, "canji", "3");
                                    MinecanjirenAty.this.finish();
                                } else {
                                    ToastUtils.show(MinecanjirenAty.this, "上传失败");

                                }
                            }

                        });

                    }

                }
        );

    }

    /**
     * 裁剪大图工具
     *
     * @param uri
     *            原图Uri
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Any image URI is accepted as input to the system crop action.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with an 80 by 80 output keeps the returned bitmap small enough to
        // travel inside the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * 初始化PopupWindow
     */
    public void initPopuptWindow() {
        // Inflated with a null parent on each call, so the buttons and their listeners belong only
        // to this popup instance.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        // Full width and wrapped height; passing true as focusable lets the popup take touch and
        // key input.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade); // 设置动画渐变
        WindowManager.LayoutParams pa_lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is up; the dismiss listener below puts
        // alpha back to 1.
        pa_lp.alpha = 0.5f;
        getWindow().setAttributes(pa_lp);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable colorDrawable = new ColorDrawable(0x00ffffff);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(colorDrawable);
        // 刷新状态
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams pa_lp = getWindow().getAttributes();
                pa_lp.alpha = 1f;
                getWindow().setAttributes(pa_lp);
            }
        });
        // Handles touches on the popup's own layout that no child button consumes: it dismisses
        // the popup and drops the reference, so the next tap on the photo field builds a new one.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both picture paths need storage read and write plus camera permission; if any is
                // missing they are requested with code 111, the popup stays open and the user must
                // tap again.
                if (ContextCompat.checkSelfPermission(MinecanjirenAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MinecanjirenAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MinecanjirenAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    getPicFromCamera();
                    // Dismissing after the camera starts also runs the dismiss listener, which
                    // restores the window alpha.
                    popupWindow.dismiss();
                } else {
                    ActivityCompat.requestPermissions(MinecanjirenAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 111);
                }
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three-permission check as the camera button, even though this path only
                // picks from the gallery.
                if (ContextCompat.checkSelfPermission(MinecanjirenAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MinecanjirenAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MinecanjirenAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                getPicFromPhoto();
                popupWindow.dismiss();
            } else {
                ActivityCompat.requestPermissions(MinecanjirenAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 111);
            }
            }
        });
        // Cancel only dismisses; the dismiss listener restores the dimmed window.
        btn_three.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

    /**
     * 相册
     */
    private void getPicFromPhoto() {
        // Picks from the MediaStore external images; the chosen URI comes back through
        // data.getData() under PHOTO_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }



    /**
     * 保存方法
     */
    public File saveBitmapFile(Bitmap bitmap) {
        // Same fixed path as the camera output, so each upload overwrites it. On an IOException
        // the trace is printed and the File is still returned, possibly empty or holding earlier
        // content.
        File file = new File(Environment.getExternalStorageDirectory() + "/test1.jpg");// 将要保存图片的路径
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
     * Decodes twice: the first pass with inJustDecodeBounds only fills in the width and height,
     * the sample size is worked out from them, and the second pass decodes the scaled bitmap.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //这里只会将这个文件的宽高赋值到options
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Latest verification status from getaixinss, compared as a string.
     */
    String status;

    /**
     * @Description 获取认证信息，显示证件号
     */
    private void getaixins() throws JSONException {
        // The request body is one form field, "json", carrying a string such as
        // {"userid":"…","action":"rz_info"}.
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userId = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("userid", userId);
        jsonObject.put("action", "rz_info");
        params.addBodyParameter("json", jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.HUOQUCANJI, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 获取服务器返回的json字符串，手动封装成集合
                        final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(responseInfo.result);


                        // The parsed "canjino" value replaces whatever is in the number field.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ed_minecanji_shenfen.setText(list.get("canjino"));
                            }
                        });
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // String.valueOf turns a null failure message into the text "null" rather
                        // than throwing.
                        ToastUtils.show(MinecanjirenAty.this, String.valueOf(s));
                    }
                });

    }
    /**
     * @Description 查询认证状态
     */
    private void getaixinss() throws JSONException {
        // Same request shape as getaixins, but with the action "canji", sent to the status
        // endpoint.
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userId = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("userid", userId);
        jsonObject.put("action", "canji");
        params.addBodyParameter("json", jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 获取服务器返回的json字符串，手动封装成集合
                        final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // "1" means verified: the number is fetched and the button is hidden. "3"
                        // means pending. Any other value leaves the form usable.
                        status=list.get("status");
                        if(status.equals("1")){
                            try {
                                // The second request is chained so that the number is fetched only
                                // for a verified user.
                                getaixins();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        btn_mine_canji.setVisibility(View.GONE);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else if(status.equals("3")){
                            ToastUtils.show(MinecanjirenAty.this, "请等待审核");
                            // A pending review hides the submit button so the same user cannot
                            // send again.
                            btn_mine_canji.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(MinecanjirenAty.this, String.valueOf(s));
                    }
                });

    }
}
