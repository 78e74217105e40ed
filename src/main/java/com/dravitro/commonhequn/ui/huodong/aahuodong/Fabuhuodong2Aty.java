/*
 * Collects a text and a set of picked pictures for one field of an activity, uploads them as one
 * multipart POST, then opens the next step with the same hdid. Subclasses set field, action,
 * title, name and nextStep in their constructors, so this screen serves several steps. The picture
 * grid is backed by urlList, whose last entry is always the ADD_IMG marker. The adapter draws that
 * cell as the add button, tapping it opens ActivityGallery, and onActivityResult refills the list
 * with the chosen paths plus the marker. The upload runs on OkHttp's worker thread, and every UI
 * change is posted back through runOnUiThread.
 */
package com.dravitro.commonhequn.ui.huodong.aahuodong;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.dongtai.BaseViewHolder;
import com.dravitro.commonhequn.ui.dongtai.ImageUtil;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发布活动简介 (step 2 of publishing an activity, after ShouyeFabuhdAty's step 1): introduction
 * text and pictures for the activity named by the "hdid" extra, then step 3 with the same hdid.
 * The edit steps 3 and 4 are this screen for other fields.
 */
public class Fabuhuodong2Aty extends BaseActivity {
    // What this step sends: the activity's field, the upload action, the title, the field's name and the next step.
    protected String field = "introduce", action = "add2", title = "发布活动简介", name = "活动简介";
    /**
     * Screen started with the hdid after a successful upload; BFabuhuodong3Aty and its subclass
     * replace it in their constructors.
     */
    protected Class<?> nextStep = Fabuhuodong3Aty.class;
    /**
     * Extra key under which the current picture paths go to the gallery, only when at least one
     * picture has been chosen.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";
    /**
     * Request code that onActivityResult matches to pick up the gallery's result.
     */
    private static final int REQUEST_CODE_ALUMB = 0x01;
    /**
     * Every picture part is labelled image/png, whatever the file's actual format.
     */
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
    protected EditText ed_huodongfabu_wenzi;

    private Context context;
    private MyGridViewAdapter mAdapter;
    private List<String> urlList;
    /**
     * Marker for the add cell; it is never a file path, and updimg skips it.
     */
    private String ADD_IMG = "add_img";
    /**
     * Created anew on each submit and dismissed by the upload callbacks.
     */
    private LoadingAlertDialog dialog;
    /**
     * One client for the screen, reused by every submit.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Holds the response body read in onResponse so the UI-thread runnable can parse it
     * afterwards.
     */
    private static String result;
    /**
     * Activity id from the hdid extra; it is protected so the edit subclasses can load that
     * activity's saved text.
     */
    protected String id;

    /**
     * 上传简介和图片
     */
    private void updimg(String text) {
        // Form parts are photo1, photo2 and so on in grid order, followed by action, userid, the
        // subclass's field, and id. For example, with three pictures urlList has four entries, and
        // the loop sends photo1 to photo3.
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
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, so each one
        // switches to the UI thread before touching the dialog or starting an activity.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.show(Fabuhuodong2Aty.this, "提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, because an OkHttp response body can
                // be consumed only once.
                result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Status "1" moves on to the next step with the same hdid.
                            String status = (String) JSONUtils.parseKeyAndValueToMap(result).get("status");
                            if (status.equals("1")) {
                                dialog.dismiss();
                                Intent intent = new Intent(Fabuhuodong2Aty.this, nextStep);
                                intent.putExtra("hdid", id);
                                startActivity(intent);
                            } else {
                                dialog.dismiss();
                                ToastUtils.show(Fabuhuodong2Aty.this, "提交失败");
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
        // Read first so the upload and the edit subclasses' data load both see the same id.
        id = getIntent().getStringExtra("hdid");
        tv_huodongfanbu_title.setText(title);
        ed_huodongfabu_wenzi.setHint(name);
        tv_huodongfabu_backf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_huodongfabu_sendf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jianjie = ed_huodongfabu_wenzi.getText().toString().trim();
                // Only the text is required; with no picture chosen, the grid holds just the add
                // cell and the upload carries no photo parts.
                if (jianjie.equals("")) {
                    ToastUtils.show(Fabuhuodong2Aty.this, name + "不能为空");
                } else {
                    dialog = new LoadingAlertDialog(Fabuhuodong2Aty.this);
                    dialog.show("正在提交...");
                    updimg(jianjie);
                }
            }
        });
        context = this;
        // Universal Image Loader must be initialised before the grid adapter calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        urlList = new ArrayList<String>();
        mAdapter = new MyGridViewAdapter(context, urlList);
        gridView_huodong.setAdapter(mAdapter);
        // ArrayAdapter works on the list it was given, so this insert also puts the marker into
        // urlList, and the grid never starts empty.
        mAdapter.insert(ADD_IMG, 0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add placeholder, opens the gallery.
                if (position == urlList.size() - 1) {
                    Intent intent = new Intent(context, ActivityGallery.class);
                    // A list holding only the marker is not passed, so the gallery opens with
                    // nothing preselected; the cast holds because urlList was built as an
                    // ArrayList.
                    if (urlList.size() > 1) {
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    }
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery returns a different result code and leaves the grid unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            List<String> imgList = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
            // The gallery's list replaces the old selection rather than adding to it, and the
            // marker is appended afterwards to keep it last.
            urlList.clear();
            urlList.addAll(imgList);
            urlList.add(ADD_IMG);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * MyGridViewAdapter自定义Adapter
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {
        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            int padding = (int) context.getResources().getDimension(R.dimen.gridPadding);
            // Four columns share the screen width less five paddings. For example, a 1080-pixel
            // screen with a 20-pixel padding gives square cells of (1080 - 20 - 80) / 4 = 245
            // pixels.
            int columnWidth = (ImageUtil.getScreenWidth(getContext()) - padding - 4 * padding) / 4;
            params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseViewHolder vh = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.gridview_item_layout, position);
            ImageView imageView = (ImageView) vh.getView(R.id.image);
            ImageView addImg = (ImageView) vh.getView(R.id.addImg);
            imageView.setLayoutParams(params);
            addImg.setLayoutParams(params);
            // The last position is always the marker, so it shows the add icon instead of a
            // picture.
            if (position == getCount() - 1) {
                imageView.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
            }
            return vh.getConvertView();
        }
    }
}
