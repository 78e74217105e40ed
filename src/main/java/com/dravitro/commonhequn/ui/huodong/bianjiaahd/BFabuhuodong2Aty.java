/*
 * Loads an existing activity's introduction for editing and lets the user attach images before
 * sending both to the server. initParams reads the "hdid" extra into id, asks the details endpoint
 * for the current introduction through getdata, and sets up a grid backed by urlList. The last
 * grid cell is an add button that opens ActivityGallery, and onActivityResult replaces the list
 * with the picked paths. Pressing send uploads the text, id and images as a multipart form in
 * updimg, and status "1" opens BFabuhuodong3Aty with the same id. urlList is shared by the
 * adapter, click handler, result handler and upload, which all expect the add marker to be its
 * last entry.
 */
package com.dravitro.commonhequn.ui.huodong.bianjiaahd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.dravitro.commonhequn.ui.dongtai.pop.MoreWindow;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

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

import org.json.JSONException;
import org.json.JSONObject;

public class BFabuhuodong2Aty extends BaseActivity {
    /**
     * Extra key under which the current selection is handed to the gallery, so it can show what is
     * already picked.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";
    /**
     * Request code that onActivityResult matches to recognise a gallery result.
     */
    private static final int REQUEST_CODE_ALUMB = 1;
    private static final String TAG = "MainActivity";

    /**
     * Filled by printList with one File per real image; its last slot stays null because the
     * marker entry is skipped.
     */
    File[] files;
    /**
     * 显示图片的控件
     */
    @ViewInject(R.id.gridView_huodong)
    GridView gridView_huodong;

    @ViewInject(R.id.tv_huodongfabu_backf)
    TextView tv_huodongfabu_backf;
    @ViewInject(R.id.tv_huodongfabu_sendf)
    TextView tv_huodongfabu_sendf;
    MoreWindow mMoreWindow;
    @ViewInject(R.id.tv_huodongfanbu_title)
    TextView tv_huodongfanbu_title;

    /**
     * 填充GridView的图片地址列表
     */
    private List<String> urlList;

    /**
     * GridView的适配器
     */
    private MyGridViewAdapter mAdapter;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 用来表示「添加」的按钮，因为在适配器里作为最后一个Item 在点击的时候需要单独判断
     */
    private String ADD_IMG = "add_img";
    /**
     * Content type given to every image part in the upload body.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @ViewInject(R.id.ed_huodongfabu_wenzi)
    EditText ed_huodongfabu_wenzi;
    private LoadingAlertDialog dialog;
    private DisplayImageOptions options;
    /**
     * One client, reused for every upload this screen sends.
     */
    private final OkHttpClient client = new OkHttpClient();
    String shifou = "0";
    /**
     * Activity id taken from the "hdid" extra; sent with the details request and the upload, and
     * passed on to the next screen.
     */
    String id;
    /**
     * Written on the OkHttp callback thread and then read inside the UI-thread runnable posted
     * right after.
     */
    private static String result;
    /**
     * Builds a multipart form of the selected images plus action "add2", userid, introduce and id,
     * and posts it asynchronously; the dialog created by the send handler must exist, since every
     * outcome dismisses it.
     */
    private void updimg(String introduce, String shifou) {


        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //将数组里面的地址取出来
        for (int i = 0; i < urlList.size() - 1; i++) {
            File file = new File(urlList.get(i));
            //空值判断
            if (file != null) {
                builder.addFormDataPart("photo"+ (i + 1), file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }

        // Falls back to an empty string when no user id is stored.
        String userid = SharedPloginUtils.getValue(BFabuhuodong2Aty.this, "userid", "");
        builder.addFormDataPart("action", "add2");
        builder.addFormDataPart("userid",userid);
        builder.addFormDataPart("introduce",introduce);
        builder.addFormDataPart("id",id);

        MultipartBody build = builder.build();
        final Request request = new Request.Builder()
                .url(IPConfig.FAHUHUODONG)
                .post(build)
                .build();
        // enqueue returns at once and runs the callbacks on a background thread, so all dialog and
        // toast work is posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("上传失败:" + "e.getLocalizedMessage() = " + e.getLocalizedMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.show(BFabuhuodong2Aty.this, "提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here, off the UI thread, before switching threads.
                result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> stringStringMap;
                        try {
                            // A missing status makes status.equals throw, which lands in the catch
                            // below like a parse error, so every path still dismisses the dialog.
                            stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                            String status = stringStringMap.get("status");
                            // Only status "1" moves on to the next step with the same hdid; any
                            // other status or a failure dismisses the dialog and reports it.
                            if (status.equals("1")) {
                                dialog.dismiss();
                                Intent intent = new Intent(BFabuhuodong2Aty.this, BFabuhuodong3Aty.class);
                                intent.putExtra("hdid",id);
                                startActivity(intent);

                            } else {
                                dialog.dismiss();
                                ToastUtils.show(BFabuhuodong2Aty.this, "提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.show(BFabuhuodong2Aty.this, "提交失败");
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
        // Must be read before getdata runs, because getdata sends this id.
        id = getIntent().getStringExtra("hdid");
        tv_huodongfanbu_title.setText("编辑活动简介");
        try {
            // Only building the request JSON can throw here; the network reply arrives later in a
            // callback.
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
        // Sends the trimmed introduction; blank text only shows a toast and sends nothing. A new
        // dialog is stored in the field on each send so the upload callbacks can dismiss it.
        tv_huodongfabu_sendf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = ed_huodongfabu_wenzi.getText().toString().trim();
                if (trim.equals("")) {
                    ToastUtils.show(BFabuhuodong2Aty.this, "活动简介不能为空");
                    return;
                } else{
                    dialog = new LoadingAlertDialog(BFabuhuodong2Aty.this);
                    dialog.show("正在提交...");
                    updimg(trim, shifou);
                }

            }
        });

        // Set before initImageLoader, which passes this context to the loader configuration.
        context = this;
        initImageLoader();
        // The adapter wraps this same list object, so its insert below puts the add marker into
        // urlList. After that, urlList holds just the marker and has size 1.
        urlList = new ArrayList<String>();
        gridView_huodong = (GridView) findViewById(R.id.gridView_huodong);
        mAdapter = new MyGridViewAdapter(context, urlList);
        gridView_huodong.setAdapter(mAdapter);
        mAdapter.insert(ADD_IMG, 0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add marker, reacts to taps. The current list, marker
                // included, is sent only when it holds at least one real image. The cast works
                // because urlList was created as an ArrayList.
                if (position == urlList.size() - 1) {
                    // 如果是最后一个，那么是添加，进入相册选取图片
                    Intent intent = new Intent(context, ActivityGallery.class);
                    // 传递给相册的是，当前已经选中的图片地址列表
                    if (urlList.size() > 1) {
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    }
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int reqeustCode, int resultCode, Intent data) {
        super.onActivityResult(reqeustCode, resultCode, data);
        // Only a successful result with the gallery request code is handled; any other result
        // leaves the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (reqeustCode) {
                case REQUEST_CODE_ALUMB:
                    String getpicDir = data.getStringExtra("jiyouliang.com.gridview_extra_key_image_uri");
                    List<String> getpicDirList = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
                    // 清空list数据，重新添加相册返回的list数据
                    urlList.clear();
                    urlList.addAll(getpicDirList);
                    // 原来有加号
                    urlList.add(ADD_IMG);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Shows each stored path as a local image, and draws the add icon instead of an image in the
     * final cell.
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {

        /**
         * 格子的尺寸
         */
        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> data) {
            super(context, 0, data);
            // Both paddings come from the same dimension. Example: a width of 1080 and gridPadding
            // 20 give gap = 1080 - 20 - 4*20 = 980, so each cell is 980 / 4 = 245 pixels square.
            final int width = ImageUtil.getScreenWidth(getContext());
            int padding = (int) context.getResources().getDimension(R.dimen.gridPadding);
            int itemPadding = (int) context.getResources().getDimension(R.dimen.gridPadding);

            int columNum = 4;
            // 计算后去格子应该分配的宽度
            final int gap = width - padding - itemPadding * columNum;
            int columnWidth = gap / columNum;

            // One LayoutParams instance is applied to both image views in every cell, so all cells
            // share the same square size.
            params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView, parent,
                    R.layout.gridview_item_layout, position);
            final ImageView imageView = (ImageView) holder.getView(R.id.image);
            final ImageView addimg = (ImageView) holder.getView(R.id.addImg);

            imageView.setLayoutParams(params);
            addimg.setLayoutParams(params);

            // The last position is taken to be the add marker; this holds only while the marker
            // stays at the end of the list.
            if (position == getCount() - 1) {
                imageView.setVisibility(View.GONE);
                addimg.setVisibility(View.VISIBLE);

            } else {
                imageView.setVisibility(View.VISIBLE);
                addimg.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
            }

            return holder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }

    /**
     * Initialises the global ImageLoader with its default configuration. It also builds options
     * with memory and disk caching, exact scaling, RGB_565 pixels, EXIF orientation and a 30 ms
     * fade-in, and keeps them in the options field.
     */
    private void initImageLoader() {
        // 初始化ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(30));
        options = builder.build();
    }

    /**
     * Builds an array the size of urlList, with a File for each entry except the last one, the
     * marker.
     */
    private void printList() {
        files = new File[urlList.size()];
        for (int i = 0; i < urlList.size() - 1; i++) {

            files[i] = new File(urlList.get(i));
        }

    }

    /**
     * Decodes in two passes. The first reads only the image bounds, and xUtils' BitmapDecoder
     * picks a sample size for a 480x800 target. The second pass decodes the downsampled bitmap.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a fixed path. An IOException is only printed, and
     * the File is returned either way.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File("/mnt/sdcard/pic/02.jpg");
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
     * Posts a single "json" form field holding login_user, now_userid and id to the details
     * endpoint. On status "1" it parses the nested "view" object and puts its "introduce" value
     * into the text box; any other status leaves the box unchanged.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("login_user", phone);
        jsonObject.put("now_userid", userid);
        jsonObject.put("id",id);
        params.addBodyParameter("json", jsonObject.toString());

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        Map<String, String> stringStringMap_login = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        String status = stringStringMap_login.get("status");
                        if (status.equals("1")) {
                            String view = stringStringMap_login.get("view");
                            final Map maps = JSONUtils.parseKeyAndValueToMap(view);
                            // Puts the text into the box through runOnUiThread rather than setting
                            // it directly from the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ed_huodongfabu_wenzi.setText((CharSequence) maps.get("introduce"));
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows the failure message; String.valueOf turns a null message into the
                        // text "null".
                        ToastUtils.show(BFabuhuodong2Aty.this, String.valueOf(msg));

                    }

                });
    }
}
