/*
 * Lets the user compose a project with a title, an introduction and one cropped picture, upload
 * it, and then post list data tied to the project id the server returns. The add-picture image
 * opens a popup that starts the camera or the gallery. onActivityResult passes either result
 * through the system crop screen and keeps the returned bitmap in photo. Submitting checks the
 * fields, writes photo to xiangmu.jpg on external storage and uploads it with UploadUtil. When the
 * upload finishes, the listener reads the reply's "id", builds a second JSON body from tag1Values,
 * tag2Values and array2, and posts it to IPConfig.XIANGMUANIU.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuFAdapter;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.dravitro.commonhequn.view.JGFListview;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongFaXMAty extends BaseActivity {
    //弹框按钮
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    //弹框外部按钮，分别选择拍照和从图库中拿图片
    private static final int CAMERA_REQUEST = 2;
    /**
     * The request codes 1, 2 and 3 must stay distinct, because onActivityResult tells the gallery,
     * camera and crop results apart by them alone.
     */
    private static final int PHOTO_REQUEST = 1;
    // 从图库中截取图片
    private static final int PHOTO_CLIP = 3;
    private static String result;
    @ViewInject(R.id.tv_xiangmufabu_back)
    TextView tv_xiangmufabu_back;
    @ViewInject(R.id.im_xiangmufabu_addpic)
    ImageView im_xiangmufabu_addpic;
    @ViewInject(R.id.ed_xiangmufabu_title)
    EditText ed_xiangmufabu_title;
    @ViewInject(R.id.ch_xianmgu_mojuan)
    CheckBox ch_xianmgu_mojuan;
    @ViewInject(R.id.ed_xiangmufabu_jieshao)
    EditText ed_xiangmufabu_jieshao;
    @ViewInject(R.id.liv_xiangmu_anniu)
    JGFListview liv_xiangmu_anniu;
    @ViewInject(R.id.im_xiangmufabu_tijiao)
    Button im_xiangmufabu_tijiao;
    /**
     * Fills liv_xiangmu_anniu; its getJsonData supplies the strings that traversalView stores for
     * fields tagged "3".
     */
    XiangmuFAdapter adapter;
    File file;
    //PopupWindow对象
    private PopupWindow popupWindow;
    List list;
    /**
     * The cropped bitmap from the PHOTO_CLIP result. Submitting refuses to upload while it is
     * null.
     */
    Bitmap photo;
    boolean flag = true;
    /**
     * tag1Values and tag2Values collect text from EditTexts tagged "1" and "2"; after the upload,
     * array and array1 get copies of them and are sent as wz_arr and js_arr.
     */
    List<String> tag1Values = new ArrayList<>();
    List<String> tag2Values = new ArrayList<>();
    String title, jieshao;
    JSONArray array1 = new JSONArray();
    JSONArray array = new JSONArray();
    /**
     * Holds one JSON array for each non-empty field tagged "3", and is rewritten into tj_arr with
     * keys "0", "1" and so on.
     */
    JSONArray array2 = new JSONArray();
    JSONArray array3 = new JSONArray();
    List<String> tag3Values = new ArrayList<>();
    OkHttpClient client=new OkHttpClient();

    @Override
    protected void initParams() {
        tv_xiangmufabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击加号选择图片
        im_xiangmufabu_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow();
                // 设置popupWindow显示在类似用户的显示位置
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        //上传项目
        im_xiangmufabu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = ed_xiangmufabu_title.getText().toString().trim();
                jieshao = ed_xiangmufabu_jieshao.getText().toString().trim();
                // Title and introduction are trimmed, so input made only of whitespace counts as
                // empty. The checks run in the order title, introduction, picture, and only the
                // first failure is shown.
                if (title.equals("")) {
                    ToastUtils.show(HuodongFaXMAty.this, "标题不能为空");
                } else if (jieshao.equals("")) {
                    ToastUtils.show(HuodongFaXMAty.this, "介绍不能为空");
                } else if (photo == null) {
                    ToastUtils.show(HuodongFaXMAty.this, "图片不能为空");
                } else {
                    String id = SharedPloginUtils.getValue(HuodongFaXMAty.this, "userid", "");
                    // 包含文本键值对的Map对象，用于存放除要上传的文件之外的数据
                    Map<String, String> params =new HashMap<>();
                    params.put("action","xiangmuzu");
                    params.put("userid",id);
                    params.put("subject",title);
                    params.put("intro",""+jieshao);
                    //上传图片转接文件
                    try {
                        // photo has already been checked to be non-null above.
                        UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "photo",IPConfig.FABUXIANGMU, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // onUploadDone triggers the second request; initUpload and onUploadProcess are
                    // left empty.
                    UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                        @Override
                        public void onUploadDone(int responseCode, String message) {
                            // The reply is parsed on whatever thread UploadUtil calls back on. The
                            // toasts and the second request are then moved to the main thread with
                            // runOnUiThread.
                            final Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(message);
                            HuodongFaXMAty.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(HuodongFaXMAty.this, message);

                                   // Project id from the upload reply. If the key is missing, gyid
                                   // is null and org.json leaves "gyid" out of the body.
                                   String gyid=maps.get("id");
                                    for (int i = 0; i < tag1Values.size(); i++) {
                                        array.put(tag1Values.get(i));
                                    }
                                    for (int i = 0; i < tag2Values.size(); i++) {
                                        array1.put(tag2Values.get(i));
                                    }
                                    // Rebuilt on each upload from array2's current entries. For
                                    // example, array2 [["a","b"]] becomes {"0":["a","b"]}.
                                    jsonObject1 = new JSONObject();
                                        for (int i = 0; i < array2.length(); i++) {
                                            try {
                                                jsonObject1.put(i + "", array2.get(i));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    RequestParams params = new RequestParams();
                                    JSONObject jsonObject = new JSONObject();
                                    String phone = SharedPloginUtils.getValue(HuodongFaXMAty.this, "phone", "");
                                    String id = SharedPloginUtils.getValue(HuodongFaXMAty.this, "userid", "");
                                    try {
                                        jsonObject.put("action", "hdan");
                                        jsonObject.put("userid", id);
                                        jsonObject.put("gyid", gyid);
                                        jsonObject.put("wz_arr", array);
                                        jsonObject.put("js_arr", array1);
                                        jsonObject.put("tj_arr", jsonObject1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    params.addBodyParameter("json", jsonObject.toString());
                                    ToastUtils.show(HuodongFaXMAty.this, jsonObject.toString());
                                    HttpUtils httpUtils = new HttpUtils();
                                    // Sent whatever the upload's status was; its reply is only
                                    // shown in a toast.
                                    httpUtils.send(HttpRequest.HttpMethod.POST,
                                            IPConfig.XIANGMUANIU,
                                            params, new RequestCallBack<String>() {
                                                @Override
                                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                                    String result = responseInfo.result;
                                                    Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(result);

                                                    ToastUtils.show(HuodongFaXMAty.this, result);
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {
                                                    ToastUtils.show(HuodongFaXMAty.this, String.valueOf(s));
                                                }
                                            });
                                    // Decides on the upload reply, not on the button request just
                                    // sent; a reply with no "status" key takes the else branch.
                                    if ("1".equals(maps.get("status"))) {
                                        HuodongFaXMAty.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        });
                                    } else {
                                        ToastUtils.show(HuodongFaXMAty.this, maps.get("mess"));
                                    }
                                }
                            });
                        }

                        @Override
                        public void initUpload(int fileSize) {

                        }

                        @Override
                        public void onUploadProcess(int uploadSize) {

                        }
                    });

                }
            }
        });
        list = new ArrayList();
        list.add(1);
        adapter = new XiangmuFAdapter(HuodongFaXMAty.this, list);
        liv_xiangmu_anniu.setAdapter(adapter);
    }

    /**
     * Walks every descendant depth first and sorts EditText contents by their String tag.
     * Non-empty "1" and "2" texts go to tag1Values and tag2Values. Each non-empty "3" field
     * appends the adapter's whole getJsonData list to array2 as one array, not the field's own
     * text, so two such fields add the same list twice.
     */
    public void traversalView(ViewGroup foot_view_item_allScore) {
        int count = foot_view_item_allScore.getChildCount();
        Log.d("111", "traversalView: count " + count);
        for (int index = 0; index < count; index++) {
            View v = foot_view_item_allScore.getChildAt(index);
            if (v instanceof ViewGroup) {
                traversalView((ViewGroup) v);
            } else if (v instanceof EditText) {
                Log.d("111", "traversalView: val" + ((EditText) v).getText().toString());
                // A null tag makes this string switch throw NullPointerException, and a tag that
                // matches no case is skipped.
                switch ((String) v.getTag()) {

                    case "1"://物资
                        if (!((EditText) v).getText().toString().equals("")) {
                            tag1Values.add(((EditText) v).getText().toString() + "");
                            flag = false;
                        } else {
                            flag = true;
                        }
                        break;
                    case "2"://技能
                        if (!((EditText) v).getText().toString().equals("")) {
                            tag2Values.add(((EditText) v).getText().toString() + "");
                            flag = false;
                        } else {
                            flag = true;
                        }
                        break;
                    case "3":
                        if (!((EditText) v).getText().toString().equals("")) {
                            array2.put(setListDataFormat(adapter.getJsonData()));
                            flag = false;
                        } else {
                            flag = true;
                        }
                        break;

                }
                flag = false;
            }
        }
    }

    /**
     * Copies the strings into a new JSONArray in list order; an empty list gives an empty array.
     */
    public JSONArray setListDataFormat(List<String> list) {
        JSONArray JSARY = new JSONArray();
        for (String str : list) {
            try {
                JSARY.put(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.e("1111", JSARY.toString());
        return JSARY;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabuxiangmu;
    }

    //初始化popupWindow
    public void initPopuptWindow() {
        //获取popopwindow布局
        View popupwindow_view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        // Builds a new popup on every call, so each tap on the add-picture image inflates a fresh
        // view and replaces popupWindow. Alpha 180 out of 255 leaves each button background about
        // 70 percent opaque.
        btn_one = (Button) popupwindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupwindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupwindow_view.findViewById(R.id.btn_three);
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);

        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        popupWindow = new PopupWindow(popupwindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置popupWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // The activity window is dimmed to half opacity as soon as the popup is built, and the
        // dismiss listener below sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        //设置透明背景
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        //刷新状态
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                //popupWindow隐藏时恢复屏幕正常透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }

        });
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 用于调用系统的内拍摄功能
                getPicFromCamera();
                // 隐藏小窗口
                popupWindow.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 调用系统图库
                getPicFromPhoto();
                // 隐藏小窗口
                popupWindow.dismiss();
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏小窗口
                popupWindow.dismiss();
            }
        });
        popupwindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch that reaches the popup's root view closes it and clears the field.
                // Returning false leaves the event unconsumed, and the next tap on the add-picture
                // image builds a new popup.
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * 从本地相册选取图片
     */
    private void getPicFromPhoto() {
        // Picks any image type; the chosen URI comes back in onActivityResult under PHOTO_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * 启动手机相机拍摄照片
     */
    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照片保存路径（SD卡），xiangmu.jpg为一个临时文件，每次拍照后这个图片都会被替换
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "xiangmu.jpg")));

        startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void getPopupWindow() {
        initPopuptWindow();
    }

    /**
     * 获取拍摄或者图库的所选图片的URI，处理完之后调用裁剪函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:
                // Handled only when the result carries data; the picked URI then goes through the
                // crop screen.
                if (data != null) {
                    Uri uri = data.getData();
                    photoClip(uri);
                }
                break;

            case CAMERA_REQUEST:
                // The capture is read from the EXTRA_OUTPUT file, so only resultCode and the
                // file's existence are checked.
                if (resultCode == RESULT_OK) {
                    file = new File(Environment.getExternalStorageDirectory() + "/xiangmu.jpg");
                    if (file.exists()) {
                        photoClip(Uri.fromFile(file));
                    }
                }
                break;
            case PHOTO_CLIP:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("xiangmu", "data");
                        // The crop screen returns the bitmap itself under "data" because photoClip
                        // asks for return-data. This becomes the picture that submitting uploads.
                        photo = extras.getParcelable("data");
                        // 把图片显示在ImageView上
                        im_xiangmufabu_addpic.setImageBitmap(photo);
                    }
                }
                break;
        }
    }

    JSONObject jsonObject1;

    /**
     * Asks the system crop activity for a 1:1 square scaled to 160 by 160 pixels, returned inline
     * rather than as a file.
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        //返回数据裁剪之后的图片数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to xiangmu.jpg, the same path the camera writes to,
     * so it overwrites that file. An IOException is only logged, and the File is returned whether
     * or not the write succeeded.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() + "/xiangmu.jpg");//将要保存图片的路径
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

}
