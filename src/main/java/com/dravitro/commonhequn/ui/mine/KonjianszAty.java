/*
 * Lets the user choose who may view their page and upload a new picture to the server. A tap on
 * tv_minekonjian_shezhi opens a bottom popup with three choices: camera, gallery or cancel. The
 * chosen image goes through the system crop activity and comes back as an 80x80 bitmap. A
 * background thread then writes it to konjian.jpg on external storage and uploads it with action
 * "bgphoto". The permission row opens a single-choice dialog whose pick is held in zhuangtai and
 * POSTed with action "permission" on confirm. onActivityResult links the steps by request code:
 * PHOTO_REQUEST and CAMERA_REQUEST lead to photoClip, and PHOTO_CLIP leads to updimg.
 */
package com.dravitro.commonhequn.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人空间设置
 */
public class KonjianszAty extends BaseActivity {
    /**
     * Tapping this text is the entry point of the picture flow; it builds and shows the chooser
     * popup.
     */
    @ViewInject(R.id.tv_minekonjian_shezhi)
    TextView tv_minekonjian_shezhi;
    /**
     * The three request codes must stay distinct, because onActivityResult tells the pick, camera
     * and crop results apart only by them.
     */
    private static final int PHOTO_REQUEST = 1;// 相册获取图片
    private static final int CAMERA_REQUEST = 2;// 相机拍照的标识
    private static final int PHOTO_CLIP= 3;// 相册裁剪图片的标识
    /**
     * Holds the cropped bitmap from the PHOTO_CLIP result until updimg, on its own thread, passes
     * it to saveBitmapFile.
     */
    Bitmap photo;// 声明一个Bitmap对象
    /**
     * Assigned only in the CAMERA_REQUEST branch; saveBitmapFile uses its own local File for the
     * same path.
     */
    File file;
    /**
     * A new instance is assigned on every getPopupWindow call, and the popup's touch listener can
     * set it back to null.
     */
    private PopupWindow popupWindow;
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    /**
     * Shows the label of the last permission option picked in the dialog.
     */
    @ViewInject(R.id.tv_minekonjian_quanxianren)
    TextView tv_minekonjian_quanxianren;
    @ViewInject(R.id.im_minekonjian_back)
    ImageView im_minekonjian_back;
    @ViewInject(R.id.tv_minekonjian_quanxian)
    LinearLayout tv_minekonjian_quanxian;
    /**
     * Permission code sent to the server: 1 to 6 for the six dialog options, or the int default 0
     * if nothing has been picked since the activity was created.
     */
    int zhuangtai;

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
        // The popup is shown at the bottom of the window that holds the tapped view, with no
        // offset.
        tv_minekonjian_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow();
                popupWindow.showAtLocation(v,  Gravity.BOTTOM, 0, 0);
            }
        });
        tv_minekonjian_quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder =new AlertDialog.Builder(KonjianszAty.this);
                builder.setTitle("请选择婚姻状态");
                // 指定下拉列表的显示数据
                final String[] sex = {"所有人可以看","单身可以看","实名制可以看","志愿者可以看","残疾人可以看","我的好友可以看"};
                // 设置一个下拉的列表选择项
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Picking only updates the label and code; nothing is sent until the
                        // positive button is pressed.
                        tv_minekonjian_quanxianren.setText(sex[which]);
                        // The code is the option's position plus one; for example, picking "单身可以看"
                        // at index 1 sets zhuangtai to 2.
                        if (sex[which].equals("所有人可以看")){
                            zhuangtai=1;
                        }else if(sex[which].equals("单身可以看")){
                            zhuangtai=2;
                        }else if (sex[which].equals("实名制可以看")){
                            zhuangtai=3;
                        }else  if (sex[which].equals("志愿者可以看")){
                            zhuangtai=4;
                        }else   if (sex[which].equals("残疾人可以看")){
                            zhuangtai=5;
                        }else  if (sex[which].equals("我的好友可以看")){
                            zhuangtai=6;
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds a JSON body with action "permission", the stored userid and
                        // zhuangtai, and sends it as the single form field "json".
                        RequestParams params = new RequestParams();
                        JSONObject jo = new JSONObject();
                        String phone= SharedPloginUtils.getValue(KonjianszAty.this,"phone","");
                        String userid=SharedPloginUtils.getValue(KonjianszAty.this,"userid","");
                        try {
                            jo.put("action", "permission");
                            jo.put("now_userid",userid);//我的id
                            jo.put("permission",zhuangtai);//1.所有人2.单身3.实名制4.志愿者5.残疾人6.我的好友
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", jo.toString());
                        HttpUtils utils = new HttpUtils();
                        // The POST runs asynchronously through xUtils, and the result is reported
                        // only as a toast.
                        utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN,params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Map<String, String> mapStr = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                // Both branches show the server's "mess" text, so success and
                                // failure differ only in what the server writes there.
                                if ("1".equals(mapStr.get("status"))) {
                                    ToastUtils.show(KonjianszAty.this, mapStr.get("mess"));
                                } else {
                                    ToastUtils.show(KonjianszAty.this, mapStr.get("mess"));
                                }
                            }
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // String.valueOf turns a null message into the text "null" instead
                                // of passing null on.
                                ToastUtils.show(KonjianszAty.this,String.valueOf(msg));
                            }
                        });

                    }
                });
                // The cancel handler is empty; the dialog closes, and the label and zhuangtai keep
                // whatever was picked.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
    }
    /**
     * Builds a fresh chooser popup and dims the activity window; it runs on every tap because
     * getPopupWindow calls it each time.
     */
    public void initPopuptWindow()
    {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);
        // The alpha is 180 of 255, so the three buttons' backgrounds are partly see-through.
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        // Full width and content height; the final true makes the popup focusable.
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window stays dimmed to half opacity while the popup is up, and the dismiss listener
        // below restores it.
        params.alpha = 0.5f;//设置透明度
        getWindow().setAttributes(params);

        // A fully transparent background drawable for the popup.
        ColorDrawable cd = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Restores full opacity however the popup was closed: by a button, a touch on its
                // content or the system.
                params.alpha = 1f;//设置透明度
                getWindow().setAttributes(params);
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Dismissing right after launching the camera also fires the dismiss listener that
                // undims the window.
                getPicFromCamera();
                popupWindow.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromPhoto();
                popupWindow.dismiss();

            }
        });

        btn_three.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // A touch that reaches the popup's root view closes it and drops the reference; returning
        // false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }
    /**
     * 从相册获取图片
     */
    private void getPicFromPhoto() {
        // ACTION_PICK on the external images content URI lets the user choose one image; its URI
        // comes back in the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * 从相机获取图片
     */
    private void getPicFromCamera() {
        // 激活相机
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 存储照片文件
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"konjian.jpg"));
        // Because EXTRA_OUTPUT names a file, the camera writes the photo to konjian.jpg, and the
        // CAMERA_REQUEST branch reads it back from there.
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraintent, CAMERA_REQUEST);
    }
    /**
     * 弹出选择图片的窗口
     */
    private void getPopupWindow() {
        // Only delegates, so each call replaces the previous popupWindow instance.
        initPopuptWindow();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chains the steps: a gallery or camera result starts a crop, and a crop result starts the
        // upload thread.
        switch (requestCode) {
            case PHOTO_REQUEST:
                // This branch checks only that data is present, not resultCode.
                if (data != null) {
                    Uri uri = data.getData();
                    photoClip(uri);
                }
                break;
            case CAMERA_REQUEST:
                // The image is read from the known file rather than from data, since EXTRA_OUTPUT
                // sent it there; the file must exist before cropping starts.
                if (resultCode == Activity.RESULT_OK) {
                    file = new File(Environment.getExternalStorageDirectory() + "/konjian.jpg");
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        photoClip(uri);
                    }


                }
                break;
            case PHOTO_CLIP:
                // 处理剪切返回的图片
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Log.w("konjian", "data");
                        // Crop was requested with return-data true, so the bitmap arrives under
                        // the "data" extra.
                        photo = bundle.getParcelable("data"); // 这个就是返回来的图片

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                        // The upload runs on a new thread, and updimg hands its UI work back with
                        // runOnUiThread.
                        new Thread(){
                            public void run(){
                                try {
                                    updimg();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();


                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves photo to a file and uploads it with action "bgphoto" and the stored userid, then
     * registers a listener that reports the result.
     */
    private void updimg() throws Exception {
        String usderid= SharedPloginUtils.getValue(this,"userid","");
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "bgphoto");
        params.put("userid", usderid);
        try {
            // saveBitmapFile overwrites konjian.jpg with the cropped bitmap, and it is sent under
            // the part name "img".
            UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "img", IPConfig.KONJIANSHEZHI, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadProcess(int uploadSize) {
                // 上传进度
            }

            @Override
            public void initUpload(int fileSize) {
                // 上传初始化
            }
            @Override
            public void onUploadDone(int responseCode, final String arg1) {
                String data = arg1;
                // Takes the one character right after status": as the result; for {"status":1,...}
                // that match starts at index 2, and 2+8 = 10 is the '1'. A quoted value would
                // yield '"' and count as failure.
                data=data.substring(data.indexOf("status\":")+8,data.indexOf("status\":")+9);
                final String finalRes = data;
                // The toast and finish() touch the UI, so they are posted to the main thread from
                // the upload callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(finalRes.equals("1")){

                            ToastUtils.show(KonjianszAty.this, "上传成功");
                            // The screen closes only after a successful upload; on failure it
                            // stays open so the user can retry.
                            finish();

                        }else{
                            ToastUtils.show(KonjianszAty.this,"上传失败");
                        }
                    }
                });

                // 上传完成
            }
        });
    }
    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Sends the chosen URI to the crop activity named "com.android.camera.action.CROP".
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // The 1:1 aspect keeps the crop square, matching the 80x80 output below.
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        // return-data asks for the bitmap inside the result Intent, which the PHOTO_CLIP branch
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    //将Bitmap保存为一个File文件
    public File saveBitmapFile(Bitmap bitmap){
        // This is the same path the camera writes to, so the cropped image replaces the camera
        // original.
        File file=new File(Environment.getExternalStorageDirectory() + "/konjian.jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100, the highest setting, for the file that is uploaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even if writing threw, since the IOException is only printed.
        return  file;
    }

}
