/*
 * Lets the user write a text, pick photos on a gallery screen and post both as a multipart form to
 * one of two server endpoints. initParams wires the buttons and the photo grid. Tapping the grid's
 * last cell, once storage permissions are granted, opens ActivityGallery; onActivityResult then
 * refills urlList for display and passes it, with urlLists, to ToolsManager. The send button
 * checks the text, shows a loading dialog and calls updimg, which builds the form from urlLists
 * and the ids that onCreate read from the launching intent. Responses are parsed on the UI thread,
 * and a status of "1" shows the server message and closes the screen.
 */
package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import com.dravitro.commonhequn.tools.ToolsManager;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.dongtai.BaseViewHolder;
import com.dravitro.commonhequn.ui.dongtai.ImageUtil;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

public class HuodongTPfenxAty extends BaseActivity {
    @ViewInject(R.id.tv_tupian_back)
    TextView tv_tupian_back;
    @ViewInject(R.id.tv_tupian_send)
    TextView tv_tupian_send;
    @ViewInject(R.id.ed_tupianfenx)
    EditText ed_tupianfenx;
    private static final String TAG = "MainActivity";
    /**
     * Adapter over urlList; it treats whatever entry is last as the add-photo cell.
     */
    private MyGridViewAdapter mAdapter;
    /**
     * Paths shown in the grid, in order; the final entry is never drawn as a photo, because the
     * adapter shows the add button there.
     */
    private List<String> urlList;
    File[] files;
    private Context context;
    private static final int REQUEST_CODE_ALUMB = 1;
    public static final String EXTRA_KEY_IMAGE_LIST = "demo.example.gridview.MainActivity_iamge_list";
    private DisplayImageOptions options;
    int count = 100;
    /**
     * Files sent by updimg, one form part each; it is cleared on every new gallery result before
     * ToolsManager is called.
     */
    private List<File> urlLists = new ArrayList<>();
    @ViewInject(R.id.gridView_fenxiang)
    GridView gridView;
    String paths;
    /**
     * Read from the launching intent in onCreate; type picks the endpoint in updimg, and hdid and
     * gyid go into the form.
     */
    String hdid, type, gyid;
    /**
     * Created on each send tap and dismissed by the network callbacks; it is also passed to
     * ToolsManager after a gallery pick.
     */
    private LoadingAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent0 = getIntent();
        // Any of these extras can be null if the caller did not set it; type in particular is
        // dereferenced in updimg.
        hdid = intent0.getStringExtra("hdid");
        type = intent0.getStringExtra("type");
        gyid = intent0.getStringExtra("gyid");

        L.e("1116", gyid + "1");
    }

    @Override
    protected void initParams() {
        tv_tupian_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        tv_tupian_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String text_fabu = ed_tupianfenx.getText().toString().trim();
                // Only the trimmed text is checked, so whitespace alone counts as empty and no
                // request is sent; having no photos does not block sending.
                if (text_fabu.equals("")) {
                    ToastUtils.show(HuodongTPfenxAty.this, "请填写完整信息");

                } else {
                    // The dialog must exist before updimg runs, since every success, failure and
                    // parse-error path calls dismiss on this field.
                    dialog = new LoadingAlertDialog(HuodongTPfenxAty.this);
                    dialog.show("正在上传...");

                    updimg(text_fabu);
                }


            }
        });

        context = this;
        initImageLoader();
        urlList = new ArrayList<String>();
        // The field is reassigned from the layout here, so the adapter binds to the view found in
        // the current content view.
        gridView = (GridView) findViewById(R.id.gridView_fenxiang);
        mAdapter = new MyGridViewAdapter(context, urlList);
        gridView.setAdapter(mAdapter);
        // With urlList still empty, this one placeholder becomes the last item, so the grid opens
        // showing only the add button.
        mAdapter.insert(ADD_IMG, 0);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //动态获取权限
                if (ContextCompat.checkSelfPermission(HuodongTPfenxAty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HuodongTPfenxAty.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Only the last cell, the add button, reacts; taps on photo cells do nothing
                    // even when permissions are granted.
                    if (position == urlList.size() - 1) {//点击添加图片
                        Intent intent = new Intent(context, ActivityGallery.class);
                        // A size above one means at least one picked path plus the trailing entry,
                        // so earlier picks are sent back to the gallery screen; on the first pick
                        // no list is sent.
                        if (urlList.size() > 1) {
                            intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                        }
                        startActivityForResult(intent, REQUEST_CODE_ALUMB);
                    }
                } else {
                    //没有权限，申请权限
                    ActivityCompat.requestPermissions(HuodongTPfenxAty.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                }
            }
        });


    }

    private void updimg(String text_fabu) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The part name uses the list index, not a running count, so if urlLists were [null, f]
        // only "photo2" would be sent.
        for (int i = 0; i < urlLists.size(); i++) {
            if (urlLists.get(i) != null) {
                //tupian-----1 唯一是name    photo.png本地图片名
                builder.addFormDataPart("photo" + (i + 1), "photo.png",
                        RequestBody
                                .create(MEDIA_TYPE_PNG, urlLists.get(i)));
                Log.d(TAG, "updimg: photo" + (i + 1));
                Log.d(TAG, "updimg:  urlLists.get(i)" + urlLists.get(i));
            }
        }

        // An empty string is sent as the user id when none is stored.
        String now_id = SharedPloginUtils.getValue(this, "userid", "");

        // Comparing on type rather than on the literal throws if the "type" extra was missing.
        if (type.equals("aa")) {
            // The "aa" form goes to FENXAING with flag "2" and names its fields now_userid and
            // context; the other branch uses userid, gyid and content instead.
            builder.addFormDataPart("action", "upload");
            builder.addFormDataPart("now_userid", now_id);
            builder.addFormDataPart("flag", "2");
            builder.addFormDataPart("hdid", hdid);
            builder.addFormDataPart("context", text_fabu);

            MultipartBody requestBody = builder.build();
            //构建请求
            Request request = new Request.Builder()
                    .url(IPConfig.FENXAING)
                    .post(requestBody)
                    .build();

            //发送请求获取响应
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //上传失败
                    System.out.println("上传失败:" + "e.getLocalizedMessage() = " + e.getLocalizedMessage());
                    dialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // OkHttp runs this callback on a background thread, so the body is kept in the
                    // result field and read inside the Runnable posted to the UI thread.
                    result = response.body().string();
                    Log.d(TAG, "onResponse: " + result);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                                // Only a status of exactly "1" counts as success; a missing status
                                // gives null and falls into the else branch.
                                if ("1".equals(stringStringMap.get("status"))) {
                                    ToastUtils.show(HuodongTPfenxAty.this, stringStringMap.get("mess"));
                                    // finish is called before dismiss; the dialog is still
                                    // dismissed afterwards.
                                    HuodongTPfenxAty.this.finish();
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    String mess = stringStringMap.get("mess");
                                    Log.d(TAG, "run: " + mess);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    });
                    // This runs on the callback thread right after posting, so the dialog may be
                    // dismissed before the Runnable has parsed the response.
                    dialog.dismiss();
                }

            });
        } else {
            builder.addFormDataPart("action", "fenxiang");
            builder.addFormDataPart("userid", now_id);
            builder.addFormDataPart("hdid", hdid);
            builder.addFormDataPart("gyid", gyid);
            builder.addFormDataPart("content", text_fabu);


            MultipartBody requestBody = builder.build();
            //构建请求
            Request request = new Request.Builder()
                    .url(IPConfig.FABUXIANGMU)
                    .post(requestBody)
                    .build();

            //发送请求获取响应
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //上传失败
                    System.out.println("上传失败:" + "e.getLocalizedMessage() = " + e.getLocalizedMessage());
                    dialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Unlike the "aa" branch, this callback leaves dismissal to the posted
                    // Runnable alone.
                    result = response.body().string();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                                // On this endpoint a status other than "1" just dismisses the
                                // dialog so the user can retry.
                                if ("1".equals(stringStringMap.get("status"))) {
                                    ToastUtils.show(HuodongTPfenxAty.this, stringStringMap.get("mess"));
                                    HuodongTPfenxAty.this.finish();
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
        }


    }

    /**
     * Written by whichever response arrives and read by the Runnable it posts, so it holds only
     * the latest body.
     */
    private String result;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves both lists as they were.
        if (resultCode != RESULT_OK) {// 是否选择，没选择就不会继续
            return;
        }
        if (requestCode == REQUEST_CODE_ALUMB) {// 相册图片返回
            data.getStringExtra("demo.example.gridview_extra_key_image_uri");
            // 获取返回的图片列表
            List<String> paths = (List<String>) data.getSerializableExtra("demo.example.gridview_extra_key_image_uri_list");
            urlList.clear();
            urlList.addAll(paths);

            // This appended path takes the last position, which the adapter renders as the add
            // button, so it keeps that cell after each pick.
            urlList.add(Environment.getExternalStorageDirectory() + "/test.jpg");
            mAdapter.notifyDataSetChanged();
            // Files from an earlier selection are dropped before the helper is handed urlLists, so
            // old picks are not uploaded.
            urlLists.clear();
            ToolsManager.showPicFileByLuban(this,urlList,urlLists,dialog);//调用luban压缩工具类
        }
    }

    /**
     * One client is shared by both upload branches.
     */
    private final OkHttpClient client = new OkHttpClient();
    private static final MediaType MEDIA_TYPE_PNG = MediaType
            .parse("image/png");

    class MyGridViewAdapter extends ArrayAdapter<String> {

        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> urls) {
            super(context, 0, urls);
            int screenWidth = ImageUtil.getScreenWidth(getContext());//屏幕的宽度
            int gridPadding = (int) context.getResources().getDimension(R.dimen.gridPadding);//gridview的间隙
            // The screen width is split into four equal square cells after taking five paddings
            // off; for a 1080-pixel screen and a 20-pixel padding that gives (1080 − 20 − 80) / 4
            // = 245.
            int columnWidth = (screenWidth - gridPadding - gridPadding * 4) / 4;//gridview每格宽度
            params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // BaseViewHolder is asked for the holder of this convertView and gridview_item_layout,
            // and its convert view is what getView returns.
            BaseViewHolder baseViewHolder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.gridview_item_layout, position);
            ImageView imageView = baseViewHolder.getView(R.id.image);
            ImageView addImageView = baseViewHolder.getView(R.id.addImg);
            imageView.setLayoutParams(params);
            addImageView.setLayoutParams(params);
            // The check is on position and not on content, so the last entry is shown as the add
            // button whatever path it holds.
            if (position == getCount() - 1) {//最后一个隐藏imageview，显示添加图片的按钮
                imageView.setVisibility(View.GONE);
                addImageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);
                // 异步加载 本地图片
                Picasso.with(context).load("file://" + getItem(position)).placeholder(R.mipmap.pic).resize(250, 250).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
            }
            return baseViewHolder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);


        }
    }

    private void initImageLoader() {

        // This sets up the global Universal Image Loader singleton with its default configuration;
        // the grid itself loads thumbnails through Picasso.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The options decode to RGB_565, which halves memory per pixel against ARGB_8888, and
        // honor EXIF orientation, fading images in over 30 ms.
        builder.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(30));
        options = builder.build();
    }

    private void printList() {
        files = new File[urlList.size()];
        for (int i = 0; i < urlList.size() - 1; i++) {
            files[i] = new File(urlList.toString());
        }
    }

    private String ADD_IMG = "add_imgs";


    @Override
    protected int getLayoutId() {
        return R.layout.shouye_fenxiang;
    }

    public static Bitmap getSmallBitmap(String filePath) throws Exception {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In the first pass only the image bounds are read, so no pixels are allocated; the size
        // found there sets the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // The sample size from the decoder helper reduces the second decode toward 480×800 instead
        // of the full resolution.
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 存储图像并将地址返回
     */
    public File saveBitmapFile(Bitmap bm) throws Exception {
        File file = null;
        try {
            // paths is never assigned in this class, so the File is built from its current value.
            file = new File(paths); //将要保存图片的路径

            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 60; an IOException is only printed, and the File is returned either
            // way.
            bm.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

}
