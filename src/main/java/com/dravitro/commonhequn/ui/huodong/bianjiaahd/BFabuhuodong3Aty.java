package com.dravitro.commonhequn.ui.huodong.bianjiaahd;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong2Aty;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑活动流程 (step 3 of editing an activity): shows the saved procedure of the activity named by
 * the "hdid" extra, sends the edited text and pictures, then step 4 with the same hdid. Step 4
 * (活动须知) is the same screen for another field.
 */
public class BFabuhuodong3Aty extends BaseActivity {
    // What this step edits: the activity's field, the upload action, the field's name and the next step.
    String field = "liucheng", action = "add3", name = "活动流程";
    Class<?> nextStep = BFabuhuodong4Aty.class;

    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";
    private static final int REQUEST_CODE_ALUMB = 0x01;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @ViewInject(R.id.gridView_huodong)
    GridView gridView_huodong;
    @ViewInject(R.id.tv_huodongfabu_sendf)
    TextView tv_huodongfabu_sendf;
    @ViewInject(R.id.tv_huodongfanbu_title)
    TextView tv_huodongfanbu_title;
    @ViewInject(R.id.tv_huodongfabu_backf)
    TextView tv_huodongfabu_backf;
    @ViewInject(R.id.ed_huodongfabu_wenzi)
    EditText ed_huodongfabu_wenzi;

    private Context context;
    private Fabuhuodong2Aty.MyGridViewAdapter mAdapter;
    private List<String> urlList;
    private String ADD_IMG = "add_img";
    private LoadingAlertDialog dialog;
    private final OkHttpClient client = new OkHttpClient();
    private static String result;
    String id;

    /**
     * 上传简介和图片
     */
    private void updimg(String text) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The last entry of urlList is the ADD_IMG placeholder, so it is not sent.
        for (int i = 0; i < urlList.size() - 1; i++) {
            File file = new File(urlList.get(i));
            builder.addFormDataPart("photo" + (i + 1), file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        }
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        builder.addFormDataPart("action", action);
        builder.addFormDataPart("userid", userid);
        builder.addFormDataPart(field, text);
        builder.addFormDataPart("id", id);
        Request request = new Request.Builder().url(IPConfig.FAHUHUODONG).post(builder.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Status "1" moves on to the next step with the same hdid.
                            String status = (String) JSONUtils.parseKeyAndValueToMap(result).get("status");
                            if (status.equals("1")) {
                                dialog.dismiss();
                                Intent intent = new Intent(BFabuhuodong3Aty.this, nextStep);
                                intent.putExtra("hdid", id);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabu2;
    }

    @Override
    protected void initParams() {
        id = getIntent().getStringExtra("hdid");
        tv_huodongfanbu_title.setText("编辑" + name);
        ed_huodongfabu_wenzi.setHint(name);
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_huodongfabu_backf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_huodongfabu_sendf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wenzi = ed_huodongfabu_wenzi.getText().toString().trim();
                if (wenzi.equals("")) {
                    ToastUtils.show(BFabuhuodong3Aty.this, name + "不能为空");
                } else {
                    dialog = new LoadingAlertDialog(BFabuhuodong3Aty.this);
                    dialog.show("正在提交...");
                    updimg(wenzi);
                }
            }
        });
        context = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        urlList = new ArrayList<String>();
        mAdapter = new Fabuhuodong2Aty.MyGridViewAdapter(context, urlList);
        gridView_huodong.setAdapter(mAdapter);
        mAdapter.insert(ADD_IMG, 0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add placeholder, opens the gallery.
                if (position == urlList.size() - 1) {
                    Intent intent = new Intent(context, ActivityGallery.class);
                    if (urlList.size() > 1) {
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    }
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);
                }
            }
        });
    }

    /**
     * 回显数据: loads the activity and fills the text box with its saved field.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject js = new JSONObject();
        js.put("login_user", SharedPloginUtils.getValue(this, "phone", ""));
        js.put("now_userid", SharedPloginUtils.getValue(this, "userid", ""));
        js.put("id", id);
        params.addBodyParameter("json", js.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> m = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                if (m.get("status").equals("1")) {
                    Map<String, String> viewMap = JSONUtils.parseKeyAndValueToMap(m.get("view"));
                    ed_huodongfabu_wenzi.setText(viewMap.get(field));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(BFabuhuodong3Aty.this, s.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            List<String> imgList = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
            urlList.clear();
            urlList.addAll(imgList);
            urlList.add(ADD_IMG);
            mAdapter.notifyDataSetChanged();
        }
    }
}
