/*
 * Real-name and disability verification on one screen: name, ID number, certificate number and a
 * photo of the certificate, uploaded together. Tapping the image calls
 * HuliantouxiangAty.choosePicture, and onActivityResult turns the answer into a file through
 * HuliantouxiangAty.pictureOf, which saves camera shots as canjizheng.jpg in the cache. Submit
 * checks the three text fields in order and then the photo. updimg uploads through the shared
 * UploadUtil and, on status "1", stores both shiming and canji as 3 before closing.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 残障人士实名认证: name, ID number and disability certificate number, with a photo of the
 * certificate, for users outside group "2".
 */
public class NewShimingandcanjiAty extends BaseActivity {
    @ViewInject(R.id.tv_shimingcanji_back)
    TextView tv_shimingcanji_back;
    @ViewInject(R.id.ed_shimingcanji_name)
    EditText ed_shimingcanji_name;
    @ViewInject(R.id.ed_shimingcanji_cardno)
    EditText ed_shimingcanji_cardno;
    @ViewInject(R.id.ed_shimingcanji_canjino)
    EditText ed_shimingcanji_canjino;
    @ViewInject(R.id.im_shimingcanji_zheng)
    ImageView im_shimingcanji_zheng;
    @ViewInject(R.id.btn_shimingcanji_tijiao)
    Button btn_shimingcanji_tijiao;

    /**
     * Certificate photo; it is null until a pick succeeds and is reset to null when one fails.
     */
    File file;
    /**
     * A new dialog per submit, dismissed by the upload result or by an exception from the upload
     * call.
     */
    LoadingAlertDialog loading;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_newshimingcanji;
    }

    @Override
    protected void initParams() {
        tv_shimingcanji_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_shimingcanji_zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed in so that the camera or gallery answer returns to its
                // onActivityResult.
                HuliantouxiangAty.choosePicture(NewShimingandcanjiAty.this);
            }
        });
        btn_shimingcanji_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ed_shimingcanji_name.getText().toString().trim();
                String cardno = ed_shimingcanji_cardno.getText().toString().trim();
                String canjino = ed_shimingcanji_canjino.getText().toString().trim();
                // Fields are checked in form order, and only the first problem is shown.
                if (name.equals("")) {
                    ToastUtils.show(NewShimingandcanjiAty.this, "姓名不能为空");
                } else if (cardno.equals("")) {
                    ToastUtils.show(NewShimingandcanjiAty.this, "身份证号不能为空");
                } else if (canjino.equals("")) {
                    ToastUtils.show(NewShimingandcanjiAty.this, "残疾证号不能为空");
                } else if (file == null) {
                    ToastUtils.show(NewShimingandcanjiAty.this, "请选择图片");
                } else {
                    updimg(name, cardno, canjino);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps any earlier photo.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // The request code comes from choosePicture, which lets pictureOf tell camera from
            // gallery; a failure on either path lands in the catch.
            file = HuliantouxiangAty.pictureOf(this, requestCode, data, "canjizheng.jpg");
            Picasso.with(this).load(file).placeholder(R.mipmap.renzheng).error(R.mipmap.renzheng).into(im_shimingcanji_zheng);
        } catch (Exception e) {
            // Dropping the file makes submit ask for a picture again.
            file = null;
            ToastUtils.show(this, "获取图片有误！");
        }
    }

    /**
     * Uploads the certificate photo (file part "photo") with action canji to shiming_inter.php.
     */
    private void updimg(String name, String cardno, String canjino) {
        loading = new LoadingAlertDialog(this);
        loading.show("正在提交...");
        Map<String, String> params = new HashMap<String, String>();
        // Same endpoint as NewShiming2Aty, but with action canji and the extra canjino field.
        params.put("action", "canji");
        params.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        params.put("username", name);
        params.put("cardno", cardno);
        params.put("canjino", canjino);
        // Set before uploadFile so that the result of this upload reaches this screen.
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message);
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(NewShimingandcanjiAty.this, map.get("mess"));
                            // Both flags become 3, because this one submission covers real-name
                            // and disability verification together.
                            SharedPloginUtils.putValue(NewShimingandcanjiAty.this, "shiming", "3");
                            SharedPloginUtils.putValue(NewShimingandcanjiAty.this, "canji", "3");
                            finish();
                        } else {
                            // The fallback text is used only when the reply has no mess.
                            ToastUtils.show(NewShimingandcanjiAty.this, map.get("mess") == null ? "提交失败" : map.get("mess"));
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
        try {
            // The file goes up as part "photo", the same part name NewShiming2Aty uses.
            UploadUtil.getInstance().uploadFile(file, "photo", IPConfig.SHIMINGRENZHENG, params);
        } catch (Exception e) {
            loading.dismiss();
            ToastUtils.show(this, "提交失败");
        }
    }
}
