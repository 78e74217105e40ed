/*
 * Lets the user pick images from a gallery screen, shows them in a four-column grid ending in an
 * "add" cell, and uploads JPEG copies of them as one multipart form post. Tapping the last grid
 * cell opens ActivityGallery. onActivityResult rebuilds the grid list and fills urlLists with a
 * compressed cache copy of every entry, passing each path to saveBitmapFile through the shared
 * paths field. The send button shows a loading dialog and calls updimg. updimg posts every file
 * except the last one, together with action, userid and the intent's id. A status of "1" in the
 * reply closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 项目精彩发布页
 */
public class XiangmuFJingcaiAty extends BaseActivity {
    @ViewInject(R.id.gridView_jingcai)
    private GridView gridView;
    /**
     * Key under which the current grid list is handed to the gallery, so it can start from the
     * images already picked.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "example.gridview.MainActivity_iamge_list";
    private static final int REQUEST_CODE_ALUMB = 1;
    private static final String TAG = "MainActivity";
    private Context context;
    /**
     * Paths shown in the grid; the adapter always renders the last entry as the add cell, not as
     * an image.
     */
    private List<String> urlList;
    private MyGridViewAdapter mAdapter;
    MoreWindow mMoreWindow;
    @ViewInject(R.id.tv_jingcai_back)
    TextView tv_dongtai_back;
    /**
     * Path of the image being converted; saveBitmapFile reads it, so it must be set before each
     * call.
     */
    String paths;
    /**
     * Taken from the launching intent's "id" extra and sent as the "gyid" form field.
     */
    String id;
    @ViewInject(R.id.tv_jingcai_send)
    TextView tv_dongtai_send;
    private DisplayImageOptions options;
    private String result;
    /**
     * Created fresh on each send and dismissed by whichever upload callback runs.
     */
    private LoadingAlertDialog dialog;
    int count = 5;
    @Override
    protected int getLayoutId() {
        return R.layout.mine_jingcaifabu;
    }

    /**
     * Content type declared for every uploaded file part.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Compressed cache copies built in grid order; the last one matches the trailing entry that
     * updimg skips.
     */
    private List<File> urlLists = new ArrayList<>();
    /**
     * Marker inserted as the only initial item, so a fresh grid holds just the add cell.
     */
    private String ADD_IMG = "add_img";
    private final OkHttpClient client = new OkHttpClient();

    @SuppressWarnings("deprecation")
    private void updimg() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 最后一项是占位图，不上传
        for (int i = 0; i < urlLists.size() - 1; i++) {
            if (urlLists.get(i) != null) {
                // Parts are numbered from 1: with three picked images urlLists has four files, i
                // runs 0 to 2, and the parts are photo1, photo2 and photo3.
                builder.addFormDataPart("photo" + (i + 1), urlLists.get(i).getName(), RequestBody.create(MEDIA_TYPE_PNG, urlLists.get(i)));
            }
        }
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        builder.addFormDataPart("action", "xm_img");
        builder.addFormDataPart("userid", userid);
        builder.addFormDataPart("gyid", id);
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(IPConfig.FABUHUODONG)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // The body is read on the OkHttp callback thread and kept in a field so the
                // UI-thread Runnable can parse it.
                result = response.body().string();
                // The dialog, the toast and finish() all touch the UI, so the reply is handled on
                // the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                            // Status "1" dismisses the dialog, shows the message and closes the
                            // screen; any other status dismisses it and shows the message.
                            // map.get("status") returning null raises an exception, which the
                            // catch turns into a dismiss.
                            if ("1".equals(map.get("status"))) {
                                dialog.dismiss();
                                ToastUtils.show(XiangmuFJingcaiAty.this, map.get("mess"));
                                finish();
                            } else {
                                dialog.dismiss();
                                ToastUtils.show(XiangmuFJingcaiAty.this, map.get("mess"));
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

    @Override
    protected void initParams() {

        id = getIntent().getStringExtra("id");
        tv_dongtai_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_dongtai_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // urlLists stays empty until the gallery has returned at least once, so sending is
                // refused before any pick.
                if (urlLists.size() == 0) {
                    ToastUtils.show(XiangmuFJingcaiAty.this, "请选择图片");

                } else {
                    // The dialog must exist before updimg runs, because both upload callbacks
                    // dismiss it.
                    dialog = new LoadingAlertDialog(XiangmuFJingcaiAty.this);
                    dialog.show("正在上传...");
                    updimg();
                }

            }
        });
        // context must be set before initImageLoader and the adapter constructor, which both use
        // it.
        context = this;

        initImageLoader();
        urlList = new ArrayList<String>();

        gridView = (GridView) findViewById(R.id.gridView_jingcai);
        mAdapter = new MyGridViewAdapter(context, urlList);
        gridView.setAdapter(mAdapter);
        // The list now has one item, so position 0 is the add cell until the gallery returns.
        mAdapter.insert(ADD_IMG, 0);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell (the add cell) reacts; tapping an image cell does nothing.
                if (position == urlList.size() - 1) {

                    Intent intent = new Intent(context, ActivityGallery.class);
                    // The list is passed only when it holds more than the add cell; with size 1
                    // the gallery starts empty. The cast holds because urlList is created as an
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
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            data.getStringExtra("example.gridview_extra_key_image_uri");
            @SuppressWarnings("unchecked")
            List<String> tempList = (List<String>) data.getSerializableExtra("example.gridview_extra_key_image_uri_list");
            // The grid list is replaced, not appended to, so images dropped in the gallery
            // disappear here as well.
            urlList.clear();
            urlList.addAll(tempList);
            // This appended path becomes the last entry, which the adapter draws as the add cell.
            urlList.add(Environment.getExternalStorageDirectory() + "/test/1.jpg");
            mAdapter.notifyDataSetChanged();
            // urlLists is rebuilt from scratch on each return. A path whose conversion throws is
            // silently left out of it.
            urlLists.clear();
            for (String path : urlList
                    ) {
                Log.e(TAG, "path = " + path);
                paths = path;
                try {
                    File newFilename = saveBitmapFile(getSmallBitmap(path));
                    urlLists.add(newFilename);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Initialises the global ImageLoader singleton with its default configuration and builds
     * display options into the options field.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(configuration);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        options = builder
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true) // 按 EXIF 信息调整图片方向
                .displayer(new FadeInBitmapDisplayer(30))
                .build();
    }

    /**
     * 图片适配器
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {

        private final RelativeLayout.LayoutParams params;

        /**
         * Every cell shares one square LayoutParams computed once. For example, a 1080-pixel
         * screen with a gridPadding of 10 gives (1080 - 10 - 40) / 4 = 257 pixels per side.
         */
        public MyGridViewAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            int gridPadding = (int) context.getResources().getDimension(R.dimen.gridPadding);
            int width = (ImageUtil.getScreenWidth(getContext()) - gridPadding - 4 * gridPadding) / 4;
            int height = width;
            params = new RelativeLayout.LayoutParams(width, height);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.gridview_item_layout, position);
            ImageView ivImage = (ImageView) holder.getView(R.id.image);
            ImageView addImageView = (ImageView) holder.getView(R.id.addImg);
            ivImage.setLayoutParams(params);
            addImageView.setLayoutParams(params);
            // The last position shows the add image instead of a picture, whatever string is
            // stored there.
            if (position == getCount() - 1) {
                ivImage.setVisibility(View.GONE);
                addImageView.setVisibility(View.VISIBLE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), ivImage);
            }
            return holder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }

    /**
     * 获取小图
     */
    public static Bitmap getSmallBitmap(String filePath) throws Exception {
        // Decodes in two passes. The first pass reads only the dimensions, which are used to pick
        // a sample size for a 480 by 800 target; the second pass decodes the reduced bitmap. The
        // method returns null when the file cannot be decoded.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 保存图片
     */
    public File saveBitmapFile(Bitmap bitmap) throws Exception {
        // When decoding produced no bitmap, the original file at paths is returned as it is,
        // without conversion.
        if (bitmap == null) {
            return new File(paths);
        }
        File file = null;
        try {
            // The target is a copy in the cache directory named after the source path, so the
            // file it was read from is left untouched.
            file = new File(getCacheDir(), Integer.toHexString(paths.hashCode()) + "_" + new File(paths).getName());
            // Creates the cache directory if it is missing, so the FileOutputStream below can open
            // the file.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Re-encodes the bitmap as JPEG at quality 60, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is returned even when writing failed, because the IOException is only printed.
        return file;
    }

}
