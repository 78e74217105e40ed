/*
 * Edits the first page of an existing event: the user picks start and end times, can replace the
 * event picture, and then goes on to the second edit page. The event id arrives in the intent
 * under "id", is kept in a static field, and is handed on as "hdid". A new picture is taken or
 * chosen through a bottom popup, sent through the system crop screen as a 150x150 square, and kept
 * in memory as a bitmap. On submit with no bitmap the screen goes straight to the next page. With
 * a bitmap, it writes the picture to a JPEG on external storage and uploads it with the event id,
 * and goes on only when the server's reply reports status 1.
 */
package com.dravitro.commonhequn.ui.huodong.bianjiaahd;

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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong2Aty;
import com.dravitro.commonhequn.utils.DateTool;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 修改活动
 */
public class ShouyeXiugaihdAty extends BaseActivity {
    @ViewInject(R.id.tv_sahngchuan)
    TextView tv_sahngchuan;
    @ViewInject(R.id.tv_shouyefabu_back)
    TextView tv_shouyefabu_back;
    @ViewInject(R.id.ed_shouyefabu_kaishi)
    EditText ed_shouyefabu_kaishi;
    @ViewInject(R.id.ed_shouyefabu_jiesu)
    EditText ed_shouyefabu_jiesu;
    @ViewInject(R.id.ed_shouyefabu_huodongdi)
    EditText ed_shouyefabu_huodongdi;
    @ViewInject(R.id.ed_shouyefabu_huodongrenshu)
    EditText ed_shouyefabu_huodongrenshu;
    @ViewInject(R.id.ed_shouyefabu_zhuti)
    EditText ed_shouyefabu_zhuti;

    /**
     * Set by the end-time picker as "yyyy-MM-dd HH:mm" text and copied into the end field.
     */
    String jiesu;
    /**
     * Set by the start-time picker in the same format and copied into the start field.
     */
    String kaishi;
    /**
     * Null until a crop result arrives in setImageToView; whether it is null decides between a
     * plain move to step 2 and an upload first.
     */
    private Bitmap photo;
    @ViewInject(R.id.btn_shouyefabu_tijiao)
    Button btn_shouyefabu_tijiao;
    @ViewInject(R.id.sp_shouyefabu_huodongtype)
    Spinner sp_shouyefabu_huodongtype;
    /**
     * Static, so the last opened event's id is shared by every instance; initParams overwrites it
     * from the intent each time the screen is set up.
     */
    static String id;

    String i;


    @Override
    protected int getLayoutId() {
        return R.layout.shouye_fabu;
    }

    @Override
    protected void initParams() {
        // Read before any listener is attached, so submit and next() always see the id of the
        // event being edited.
        id = getIntent().getStringExtra("id");
        tv_shouyefabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ed_shouyefabu_kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new picker showing date and time; the chosen Date is formatted
                // to minute precision.
                TimePickerView pvCustomLunar = new TimePickerView(ShouyeXiugaihdAty.this, TimePickerView.Type.ALL);
                pvCustomLunar.setTitle("选择时间");
                pvCustomLunar.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        kaishi = DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_shouyefabu_kaishi.setText(kaishi);
                    }
                });
                pvCustomLunar.show();


            }
        });
        ed_shouyefabu_jiesu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pvCustomLunar = new TimePickerView(ShouyeXiugaihdAty.this, TimePickerView.Type.ALL);
                pvCustomLunar.setTitle("选择时间");
                pvCustomLunar.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jiesu = DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_shouyefabu_jiesu.setText(jiesu);
                    }
                });
                pvCustomLunar.show();


            }




        });






        // A tap rebuilds the popup through getPopupWindow before showing it, so a popup that was
        // dismissed and nulled by a touch is replaced with a fresh one.
        tv_sahngchuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow();
                // Anchored at the bottom of the window with no offset.
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        btn_shouyefabu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a new picture there is nothing to replace, so the edit goes on to step 2.
                if (photo == null) {
                    next();
                    return;
                }
                String filePath = Environment.getExternalStorageDirectory() +"/revoeye/image.jpg";
                Map<String, String> params = new HashMap<String, String>();
                SharedPloginUtils.getValue(ShouyeXiugaihdAty.this, "userid", "");
                // Only the event id is sent as a form field; the picture itself goes in the file
                // part.
                params.put("id", ShouyeXiugaihdAty.id);
                params.put("action", "second");
                params.put("action", "second");
                params.put("action", "second");
                params.put("action", "second");
                params.put("action", "second");
                params.put("action", "second");
                params.put("action", "second");
                params.put("action", "second");
                params.put("action", "second");
                String requestURL = IPConfig.FAHUHUODONG;
                try {
                    // saveFile overwrites the same JPEG each time and the file is sent under the
                    // form field "img"; if saving throws, the exception is printed and no upload
                    // starts.
                    UploadUtil.getInstance().uploadFile(saveFile(photo), "img", requestURL, params);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only onUploadDone acts; progress and size callbacks are left empty.
                UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

                    @Override
                    public void onUploadProcess(int uploadSize) {

                    }

                    @Override
                    public void initUpload(int fileSize) {


                    }

                    @Override
                    public void onUploadDone(int responseCode, final String message) {

                        // The reply check and next() run through runOnUiThread because starting an
                        // activity must happen on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Takes the single character right after "status": in the
                                // response; the 8 is the length of that marker. "1" goes on to
                                // step 2.
                                if (message.substring(message.indexOf("status\":") + 8, message.indexOf("status\":") + 9).equals("1")) {
                                    next();
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * 编辑活动第二页, with the id of the activity being edited.
     */
    private void next() {
        // Starts the second edit page and leaves this one on the back stack.
        Intent intent = new Intent(this, BFabuhuodong2Aty.class);
        intent.putExtra("hdid", id);
        startActivity(intent);
    }

    /**
     * Builds the photo-source popup: button one opens the camera, button two opens the gallery,
     * and button three closes it. While the popup is open, the activity window is dimmed to half
     * opacity. The dismiss listener restores full opacity, whichever way the popup is closed.
     */
    public void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.choose_photo,
                null, false);
        btn_one = (Button) popupWindow_view.findViewById(R.id.btn_one);
        btn_two = (Button) popupWindow_view.findViewById(R.id.btn_two);
        btn_three = (Button) popupWindow_view.findViewById(R.id.btn_three);
        // 180 of 255 makes the three button backgrounds partly see-through.
        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);
        // Full width, as tall as its content, and focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // A fully transparent background drawable (alpha byte 00) is set on the popup.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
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

//        拍照

        btn_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // EXTRA_OUTPUT makes the camera write its full-size image to image.jpg at the
                // storage root. That Uri is stored in tempUri, because the TAKE_PICTURE result is
                // read from there rather than from the returned intent.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(intent, TAKE_PICTURE);
                popupWindow.dismiss();
            }
        });

        //        图片

        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PICTURE);
                popupWindow.dismiss();
            }
        });


        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        // 点击其他地方消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismissing here also nulls the field, which is why the tap handler rebuilds the
                // popup each time instead of reusing it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }

    /**
     * Builds a new popup on every call; nothing is cached between taps.
     */
    private void getPopupWindow() {
        initPopuptWindow();
    }

    //照相与上传
    private Button btn_one, btn_two, btn_three;
    private PopupWindow popupWindow;
    /**
     * The three request codes tell onActivityResult which of gallery, camera or crop is answering.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static, so the camera target and the crop input are shared by all instances.
     */
    protected static Uri tempUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 - 1 evaluates to -1, the value of Activity.RESULT_OK, so a cancelled camera, gallery
        // or crop screen changes nothing.
        if (resultCode == 0 - 1) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    // Gallery and camera results both feed the crop step; only its result sets the
                    // bitmap.
                    startPhotoZoom(data.getData());
                    break;
                case TAKE_PICTURE:
                    startPhotoZoom(tempUri);
                    break;
                // The crop screen returns the bitmap in its extras because startPhotoZoom asks for
                // return-data.
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        try {
                            setImageToView(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends the image to the system crop action with a 1:1 aspect ratio and a 150x150 output.
     * Because return-data is true, the cropped bitmap comes back inside the result intent under
     * "data" rather than as a file. The request code CROP_SMALL_PICTURE routes that result to
     * setImageToView.
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * Takes the "data" bitmap from the crop result. If the result has no extras, photo keeps its
     * previous value.
     */
    protected void setImageToView(Intent data) throws JSONException {
        Bundle extras = data.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
        }
    }




    /**
     * Encodes the bitmap as PNG into a byte array; PNG is lossless, so the quality value 100 has
     * no effect.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to a revoeye folder under external storage and
     * returns that file. mkdir creates only that one folder level, and each call overwrites the
     * same image.jpg.
     */
    public File saveFile(Bitmap bm) throws IOException {
        String filePath = Environment.getExternalStorageDirectory() +"/revoeye/";
        File dirPath = new File(filePath);
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        File myCaptureFile = new File(filePath+ "image.jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        return myCaptureFile;
    }


}
