/*
 * Second step of real-name verification: shows the ID photo passed in, collects name and ID
 * number, and uploads the photo with them. Submit checks the name, then the ID number, then that
 * the photo path names an existing file. Only then does updimg show a loading dialog and hand the
 * multipart upload to the shared UploadUtil. A success reply shows the server's message, stores
 * shiming as 3 and closes the screen; any other reply shows the server's message or a fallback.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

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
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证第二步: name and ID number, submitted with the ID photo chosen in NewShimingAty
 * (extra "tu" = its file path).
 */
public class NewShiming2Aty extends BaseActivity {
    @ViewInject(R.id.tv_newshiming2_back)
    TextView tv_newshiming2_back;
    @ViewInject(R.id.im_newshiming2_zheng)
    ImageView im_newshiming2_zheng;
    @ViewInject(R.id.ed_newshiming2_name)
    EditText ed_newshiming2_name;
    @ViewInject(R.id.ed_newshiming2_cardno)
    EditText ed_newshiming2_cardno;
    @ViewInject(R.id.btn_newshiming2_tijiao)
    Button btn_newshiming2_tijiao;
    /**
     * Photo from the previous step; it may name no file, which the submit check catches.
     */
    File tu;
    LoadingAlertDialog loading;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_newshiming2;
    }

    @Override
    protected void initParams() {
        // Concatenation turns a missing extra into the path "null" instead of throwing; submit
        // only goes ahead when the path is an existing file.
        tu = new File("" + getIntent().getStringExtra("tu"));
        // The placeholder shows while loading and if the image cannot be loaded.
        Picasso.with(this).load(tu).placeholder(R.mipmap.renzheng).error(R.mipmap.renzheng).into(im_newshiming2_zheng);
        tv_newshiming2_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_newshiming2_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ed_newshiming2_name.getText().toString().trim();
                String cardno = ed_newshiming2_cardno.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtils.show(NewShiming2Aty.this, "姓名不能为空");
                } else if (cardno.equals("")) {
                    ToastUtils.show(NewShiming2Aty.this, "身份证号不能为空");
                } else if (!tu.isFile()) {
                    ToastUtils.show(NewShiming2Aty.this, "请选择图片");
                } else {
                    updimg(name, cardno);
                }
            }
        });
    }

    /**
     * Uploads the ID photo (file part "photo") with action renzheng to shiming_inter.php.
     */
    private void updimg(String name, String cardno) {
        // A new dialog is created per submit, so the callback dismisses the one this submit
        // showed.
        loading = new LoadingAlertDialog(this);
        loading.show("正在提交...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "renzheng");
        params.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        params.put("username", name);
        params.put("cardno", cardno);
        // Set before uploadFile so that the result of this upload reaches this screen.
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, final String message) {
                // The dialog, the toasts and finish are posted to the UI thread from the upload
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message);
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(NewShiming2Aty.this, map.get("mess"));
                            // submitted: waiting for review
                            SharedPloginUtils.putValue(NewShiming2Aty.this, "shiming", "3");
                            finish();
                        } else {
                            // The fallback text is used only when the reply has no mess.
                            ToastUtils.show(NewShiming2Aty.this, map.get("mess") == null ? "提交失败" : map.get("mess"));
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
            // Only exceptions thrown by the uploadFile call itself are caught, and they close the
            // dialog shown above.
            UploadUtil.getInstance().uploadFile(tu, "photo", IPConfig.SHIMINGRENZHENG, params);
        } catch (Exception e) {
            loading.dismiss();
            ToastUtils.show(this, "提交失败");
        }
    }
}
