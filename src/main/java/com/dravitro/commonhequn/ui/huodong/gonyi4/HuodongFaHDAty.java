/*
 * Collects the fields of a new activity post and uploads them, with one cropped picture, as a
 * multipart request to IPConfig.FABUXIANGMU through UploadUtil. initParams wires every control:
 * twelve checkboxes keep "0"/"1" string fields in step, three time pickers fill the time fields,
 * and the picture button opens a popup. The popup leads to the camera or gallery, then through
 * onActivityResult to photoClip and back, which leaves the cropped bitmap in photo. On submit, the
 * click handler reads the text fields, builds the parameter map and writes photo to a file. It
 * uploads both and closes the screen only when the response status is "1".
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuFAdapter;
import com.dravitro.commonhequn.utils.DateTool;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

/**发布活动
 */

public class HuodongFaHDAty extends BaseActivity {
    /**
     * Request codes that onActivityResult switches on: 1 is the gallery pick, 2 the camera shot
     * and 3 the crop. They must stay distinct, or one result would be handled as another.
     */
    private static final int PHOTO_REQUEST =1;
    private static final int PHOTO_CLIP =3;
    private static final int CAMERA_REQUEST =2;
    private Button btn_one,btn_two,btn_three;
    private PopupWindow popupWindow;
    /**
     * The cropped bitmap taken from the crop result's "data" extra. It is null until a crop
     * returns, and submit refuses to upload while it is null. A later crop replaces it.
     */
    Bitmap photo;
    /**
     * Set only in the camera branch of onActivityResult, pointing at the xiangmu.jpg file that the
     * camera intent was told to write.
     */
    File file;
    private static String result;
    @ViewInject(R.id.tv_xiangmufabu_back)
    TextView tv_xiangmufabu_back;
    @ViewInject(R.id.im_xiangmufabu_tijiao)
    Button im_xiangmufabu_tijiao;
    @ViewInject(R.id.cb_quanxian_shimign)
    CheckBox cb_quanxian_shimign;
    @ViewInject(R.id.cb_quanxian_zhiyuan)
    CheckBox cb_quanxian_zhiyuan;
    @ViewInject(R.id.cb_quanxian_camzhang)
    CheckBox cb_quanxian_camzhang;
    @ViewInject(R.id.cb_quanxian_danshen)
    CheckBox cb_quanxian_danshen;
    @ViewInject(R.id.cb_quanxian_zhuce)
    CheckBox cb_quanxian_zhuce;
    @ViewInject(R.id.ch_xianmgu_mojuan)
    CheckBox ch_xianmgu_mojuan;
    @ViewInject(R.id.ch_xianmgu_zhaomo)
    CheckBox ch_xianmgu_zhaomo;
    @ViewInject(R.id.tv_xianmgu_zhaomo)
    TextView tv_xianmgu_zhaomo;
    @ViewInject(R.id.cb_xiang_qq)
    CheckBox cb_xiang_qq;
    @ViewInject(R.id.cb_xiang_weixin)
    CheckBox cb_xiang_weixin;
    @ViewInject(R.id.cb_xiang_xingming)
    CheckBox cb_xiang_xingming;
    @ViewInject(R.id.cb_xiang_xingbie)
    CheckBox cb_xiang_xingbie;
    @ViewInject(R.id.cb_xiang_dianhua)
    CheckBox cb_xiang_dianhua;
    @ViewInject(R.id.ed_xiangmufabu_title)
    EditText ed_xiangmufabu_title;
    @ViewInject(R.id.ed_xiangmufabu_jieshao)
    EditText ed_xiangmufabu_jieshao;
    @ViewInject(R.id.ed_xaingmu_mujuan)
    EditText ed_xaingmu_mujuan;
    @ViewInject(R.id.ed_xaingmu_zhiyujianshu)
    EditText ed_xaingmu_zhiyujianshu;
    @ViewInject(R.id.im_xiangmufabu_addpic)
    ImageView im_xiangmufabu_addpic;
    @ViewInject(R.id.ed_gongyifabu_kaishi)
    TextView ed_gongyifabu_kaishi;
    @ViewInject(R.id.ed_gongyifabu_jiezi)
    TextView ed_gongyifabu_jiezi;
    @ViewInject(R.id.ed_gongyifabu_jiesu)
    TextView ed_gongyifabu_jiesu;
    @ViewInject(R.id.ed_gongyifabu_huodongdi)
    EditText ed_gongyifabu_huodongdi;
    @ViewInject(R.id.ed_gongyisfabu_renshu)
    EditText ed_gongyisfabu_renshu;
    @ViewInject(R.id.ed_gongyisfabu_yufu)
    EditText ed_gongyisfabu_yufu;
    @ViewInject(R.id.ed_gongyisfabu_feiyong)
    EditText ed_gongyisfabu_feiyong;
    String gyid;
    String type;
    /**
     * Each flag is held as the string "0" or "1" and goes into the form unchanged. Each starts at
     * "0" and changes only when its checkbox listener fires, so it tracks user toggles made after
     * initParams attached the listeners.
     */
    String zhiuce="0";
    String shimign="0";
    String zhiyuan="0";
    String canzhang="0";
    String danshen="0";
    String zhaomu="0";
    String juankuan="0";
    String daibao="0";
    boolean flag=true;
    String name="0";
    String sex="0";
    String dianhua="0";
    String weixin="0";
    String qq="0";
    /**
     * The text values are read from their fields on each submit. kaishi, jiezhi and jiesu are set
     * only by the time pickers, as "yyyy-MM-dd HH:mm" strings, and stay null until a time is
     * picked.
     */
    String title,jieshao,kaishi,jiezhi,jiesu,didian,renshu,yufu,feiyong,zhiyuanjs,mujianjs;
    OkHttpClient client   =new OkHttpClient();
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabuxiangmu;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    XiangmuFAdapter        adapter;
    @Override
    protected void initParams() {
        // gyid and type come from the launching intent's "id" and "type" extras. type is
        // dereferenced at once, so it must be present. With type "3", the zhiyuan checkbox and its
        // intro field are hidden, so the user cannot change zhiyuan from "0", but the hidden
        // field's text is still read on submit.
        Intent intent=getIntent();
        gyid = intent.getStringExtra("id");
           type=intent.getStringExtra("type");
        if(type.equals("3")){
            cb_quanxian_zhiyuan.setVisibility(View.GONE);
            ed_xaingmu_zhiyujianshu.setVisibility(View.GONE);
        }
        // Back closes the screen without sending anything.
        tv_xiangmufabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The checkbox listeners from here down share one pattern: checked writes "1", unchecked
        // writes "0" into the field that the submit handler later puts in the map.
        ch_xianmgu_zhaomo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    zhaomu="1";
                }else{
                    zhaomu="0";
                }
            }
        });

        ch_xianmgu_mojuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    juankuan="1";
                }else{
                    juankuan="0";
                }
            }
        });
        cb_quanxian_danshen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    danshen="1";
                }else{
                    danshen="0";
                }
            }
        });
        cb_quanxian_camzhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    canzhang="1";
                }else{
                    canzhang="0";
                }
            }
        });
        cb_quanxian_zhuce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    zhiuce="1";
                }else{
                    zhiuce="0";
                }
            }
        });
        cb_quanxian_shimign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    shimign="1";
                }else{
                    shimign="0";
                }
            }
        });
        cb_quanxian_zhiyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    zhiyuan="1";
                }else{
                    zhiyuan="0";
                }
            }
        });
        cb_xiang_xingming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    name="1";
                }else{
                    name="0";
                }
            }
        });
        cb_xiang_xingbie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    sex="1";
                }else{
                    sex="0";
                }
            }
        });
        cb_xiang_qq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    qq="1";
                }else{
                    qq="0";
                }
            }
        });
        cb_xiang_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    weixin="1";
                }else{
                    weixin="0";
                }
            }
        });
        cb_xiang_dianhua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    dianhua="1";
                }else{
                    dianhua="0";
                }
            }
        });
        // Each tap builds a fresh popup through getPopupWindow, which assigns popupWindow, and
        // only then shows it at the bottom. This order matters because the field can be null or
        // stale before the build.
        im_xiangmufabu_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPopupWindow();
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        ed_gongyifabu_kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is created on every tap. On selection, the date is formatted with
                // the pattern "yyyy-MM-dd HH:mm", stored in kaishi for the "start" parameter and
                // shown in the same view.
                TimePickerView pvCustomTime = new TimePickerView(HuodongFaHDAty.this, TimePickerView.Type.ALL);
                pvCustomTime.setTitle("选择时间");
                pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        kaishi=DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_gongyifabu_kaishi.setText(kaishi);
                    }
                });

                pvCustomTime.show();
            }
        });
        ed_gongyifabu_jiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker as for the start time, but the result goes to jiezhi, which is sent
                // as the "jiezhi" parameter.
                TimePickerView pvCustomTime = new TimePickerView(HuodongFaHDAty.this, TimePickerView.Type.ALL);
                pvCustomTime.setTitle("选择时间");
                pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jiezhi=DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_gongyifabu_jiezi.setText(jiezhi);
                    }
                });

                pvCustomTime.show();
            }
        });
        ed_gongyifabu_jiesu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker again, and this result goes to jiesu, which is sent as the "end"
                // parameter.
                TimePickerView pvCustomTime = new TimePickerView(HuodongFaHDAty.this, TimePickerView.Type.ALL);
                pvCustomTime.setTitle("选择时间");
                pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jiesu=DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
                        ed_gongyifabu_jiesu.setText(jiesu);
                    }
                });

                pvCustomTime.show();
            }
        });

        // Submit runs in this order: read the fields, check title and introduction, build the map,
        // check the picture, upload, then attach the result listener.
        im_xiangmufabu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title=ed_xiangmufabu_title.getText().toString().trim();
                jieshao=ed_xiangmufabu_jieshao.getText().toString().trim();
                didian=ed_gongyifabu_huodongdi.getText().toString().trim();
                renshu=ed_gongyisfabu_renshu.getText().toString().trim();
                yufu=ed_gongyisfabu_yufu.getText().toString().trim();
                zhiyuanjs=ed_xaingmu_zhiyujianshu.getText().toString().trim();
                mujianjs=ed_xaingmu_mujuan.getText().toString().trim();
                feiyong=ed_gongyisfabu_feiyong.getText().toString().trim();
                // Only the title, the introduction and the picture are checked here. Empty time,
                // place or count fields are sent as they are, and times that were never picked are
                // sent as null.
                if(title.equals("")){
                    ToastUtils.show(HuodongFaHDAty.this,"标题不能为空");
                }else{
                    if(jieshao.equals("")){
                        ToastUtils.show(HuodongFaHDAty.this,"介绍不能为空");
                    }else{
                        // The stored "userid" preference, or an empty string when none is saved.
                        String userid= SharedPloginUtils.getValue(HuodongFaHDAty.this, "userid", "");
                        Map<String, String> param = new HashMap<String, String>();
                        // Only type "1" sends action "huodong". Every other type, "3" included,
                        // sends "jiaoyou".
                        if(type.equals("1")){
                            param.put("action", "huodong");
                        }else{
                            param.put("action", "jiaoyou");
                        }
                        param.put("userid", userid);
                        param.put("subject", title);
                        param.put("intro", "" + jieshao);
                        param.put("bao_num", renshu);
                        param.put("gyid", gyid);
                        param.put("start", kaishi);
                        param.put("end", jiesu);
                        param.put("address", didian);
                        param.put("yusuan", yufu);
                        param.put("jiezhi", jiezhi);
                        param.put("sm", shimign);
                        param.put("zyz", zhiyuan);
                        param.put("cz", canzhang);
                        param.put("ds", danshen);
                        param.put("zcyh", zhiuce);
                        param.put("iszmzyz", zhaomu);
                        param.put("ismujuan", juankuan);
                        param.put("iszmzyz", zhaomu);
                        param.put("jk_intro", mujianjs);
                        param.put("zyz_intro", zhiyuanjs);
                        param.put("shuoming", feiyong);
                        param.put("xingming", name);
                        param.put("phone", dianhua);
                        param.put("gender", sex);
                        param.put("qq", qq);
                        param.put("weixin",weixin);
                        // This check comes after the map is built but before any upload. Without a
                        // cropped picture the handler shows a message and returns, and nothing is
                        // sent.
                        if(photo==null){
                            ToastUtils.show(HuodongFaHDAty.this,"请选择图片");
                            return;
                        }
                        // saveBitmapFile writes photo to disk first, and that file is uploaded
                        // under the part name "photo" together with the map. An exception here is
                        // only printed, and the listener below is still attached.
                        try {
                            UploadUtil.getInstance().uploadFile(saveBitmapFile(photo), "photo",  IPConfig.FABUXIANGMU, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The listener is registered on the shared UploadUtil instance right after
                        // uploadFile is called. Only onUploadDone acts. runOnUiThread makes the
                        // toast and finish run on the UI thread, whichever thread reports
                        // completion.
                        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                            @Override
                            public void initUpload(int fileSize) {
                            }
                            @Override
                            public void onUploadProcess(int uploadSize) {
                            }
                            @Override
                            public void onUploadDone(int responseCode, final  String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reply is parsed into a key/value map.
                                        // "1".equals(...) keeps a missing status from throwing.
                                        // Status "1" shows "mess" and closes the screen. Any other
                                        // status shows "mess" and keeps the form open for another
                                        // try.
                                        Map<String, String> respInfo = JSONUtils.parseKeyAndValueToMap(message);
                                        L.e("11",message);
                                        if("1".equals(respInfo.get("status"))){
                                            ToastUtils.show(HuodongFaHDAty.this,respInfo.get("mess"));
                                            finish();
                                        }else{
                                            ToastUtils.show(HuodongFaHDAty.this,respInfo.get("mess"));
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }
    List list;
    /**
     * Puts each string of the list into a new JSONArray in the same order and logs the result. An
     * empty list gives "[]". An exception on one element is printed and that element is skipped.
     */
    public JSONArray setListDataFormat(List<String> list) {
        JSONArray json = new JSONArray();
        for (String url : list) {
            try {
                json.put(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.e("1111",json.toString());
        return json;
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into xiangmu.jpg at the external storage root.
     * This is the same path the camera writes to, so it overwrites that shot. On IOException the
     * trace is printed and the File is returned anyway.
     */
    public File saveBitmapFile(Bitmap bitmap){
        File file=new File(Environment.getExternalStorageDirectory() + "/xiangmu.jpg");//将要保存图片的路径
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
     * Builds the three-button picture chooser. Each button background gets alpha 180 of 255. The
     * activity window is dimmed to alpha 0.5 as soon as the popup is built, and the dismiss
     * listener restores it to 1.
     */
    public void initPopuptWindow(){
        View view = getLayoutInflater().inflate(R.layout.choose_photo, null, false);

        btn_one = (Button) view.findViewById(R.id.btn_one);
        btn_two = (Button) view.findViewById(R.id.btn_two);
        btn_three = (Button) view.findViewById(R.id.btn_three);

        btn_one.getBackground().setAlpha(180);
        btn_two.getBackground().setAlpha(180);
        btn_three.getBackground().setAlpha(180);

        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // Fully transparent background, alpha 0x00, so only the inflated layout is visible.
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
            public void onClick(View view) {
                // The camera is started only when write-storage, read-storage and camera
                // permissions are all granted. Otherwise all three are requested with code 111,
                // the popup stays open, and the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(HuodongFaHDAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&  ContextCompat.checkSelfPermission(HuodongFaHDAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&  ContextCompat.checkSelfPermission(HuodongFaHDAty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    getPicFromCamera();
                    popupWindow.dismiss();
                } else {
                    ActivityCompat.requestPermissions(HuodongFaHDAty.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 111);
                }
            }
        });

        // The gallery option starts the pick without a permission check, then closes the popup.
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFromPhoto();
                popupWindow.dismiss();
            }
        });

        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Any touch on the popup's own view dismisses it and clears the field. Returning false
        // leaves the touch unconsumed, so it still reaches the buttons.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * 从相册获取
     */
    private void getPicFromPhoto() {
        // Picks one image from the external media store. The result arrives under PHOTO_REQUEST,
        // and its data Uri is sent on to the crop step.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * 从相机获取
     */
    private void getPicFromCamera() {
        // EXTRA_OUTPUT makes the camera write the full image to xiangmu.jpg, so the camera branch
        // of onActivityResult reads that file and not the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiangmu.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }



    private void getPopupWindow(){
        initPopuptWindow();
    }

    /**
     * 处理回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result feeds the next step: a gallery or camera result is sent to photoClip, and
        // the crop result ends the chain by setting photo.
        super.onActivityResult( requestCode, resultCode, data);
        switch (requestCode) {
            //相册
            case PHOTO_REQUEST:
                // Only the presence of data is checked here, not resultCode.
                if (data != null) {
                    Uri uri = data.getData();
                    photoClip(uri);
                }
                break;
            //相机
            case CAMERA_REQUEST:
                // Needs both RESULT_OK and an existing file, since the camera returns its image
                // only through the file.
                if (resultCode == RESULT_OK) {
                    file = new File(Environment.getExternalStorageDirectory() + "/" + "xiangmu.jpg");
                    if (file.exists()) {
                        photoClip(Uri.fromFile(file));
                    }
                }
                break;
            //裁剪
            case PHOTO_CLIP:
                // Because the crop was asked for "return-data", the bitmap comes back in the
                // "data" extra. It is shown in the picture view and kept for submit.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("xiangmu","data");
                        photo = extras.getParcelable("data");
                        im_xiangmufabu_addpic.setImageBitmap(photo);
                    }
                }
                break;
        }
    }

    /**
     * 裁剪图片
     */
    private void photoClip(Uri uri) {
        // Asks a crop activity for a 2:1 frame and a 300 by 150 output. 300 / 150 = 2, which
        // matches aspectX 2 to aspectY 1, so the output keeps the frame's shape. With
        // "return-data" true, the bitmap is returned in the result extras under PHOTO_CLIP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }
}
