/*
 * Lets a user edit the "other" text and attached photos of an existing activity, named by the hdid
 * extra, and send both to the server. initParams reads the id, fetches the current details with
 * xUtils to fill the text field, wires the back and submit buttons, and sets up a photo grid
 * backed by urlList, whose last entry stays the ADD_IMG placeholder. Tapping the placeholder opens
 * a gallery, and its result replaces the list and appends the placeholder again. Submitting shows
 * a loading dialog and posts a multipart form through OkHttp; a status of "1" opens the sixth edit
 * page with the same id.
 */
package com.dravitro.commonhequn.ui.huodong.bianjiaahd;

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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @action 编辑活动第五页
 */
public class BFabuhuodong5Aty extends BaseActivity {
    /**
     * Extra key under which the current selection goes to the gallery, so the gallery receives the
     * paths already chosen.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";
    private static final int REQUEST_CODE_ALUMB = 1;
    private static final String TAG = "MainActivity";
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Raw body of the latest submit response. It is written on OkHttp's worker thread and read
     * inside the UI runnable posted right after it.
     */
    private static String result;
    MoreWindow mMoreWindow;
    @ViewInject(R.id.tv_huodongfanbu_title)
    TextView tv_huodongfanbu_title;
    @ViewInject(R.id.tv_huodongfabu_backf)
    TextView tv_huodongfabu_backf;
    @ViewInject(R.id.tv_huodongfabu_sendf)
    TextView tv_huodongfabu_sendf;
    @ViewInject(R.id.ed_huodongfabu_wenzi)
    EditText ed_huodongfabu_wenzi;
    @ViewInject(R.id.gridView_huodong)
    GridView gridView_huodong;
    File[] files;
    String id;
    /**
     * Sentinel kept as the last element of urlList. The adapter draws that position as the add
     * button, and the upload loop stops before it.
     */
    private String ADD_IMG = "add_img";
    /**
     * Holds picked file paths plus the trailing placeholder. The adapter wraps this same list, so
     * changing it and then calling notifyDataSetChanged is how the grid refreshes.
     */
    private List<String> urlList;
    private MyGridViewAdapter mAdapter;
    private Context context;
    /**
     * 初始化Okhttp
     */
    private final OkHttpClient client = new OkHttpClient();
    private DisplayImageOptions options;
    private LoadingAlertDialog dialog;
    String shifou = "0";

    /**
     * 提交图片
     */
    private void updimg(String qita, String shifou) {
        // Builds one form with a file part per chosen photo, named photo1, photo2 and so on, plus
        // the action, userid, qita and id text fields, then sends it asynchronously.
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The bound size() - 1 leaves out the placeholder. With urlList = [a, b, add_img] the size
        // is 3, so i runs 0..1 and sends photo1 and photo2; with only the placeholder, no file
        // parts are added.
        for (int i = 0; i < urlList.size() - 1; i++) {
            File zip = new File(urlList.get(i));
            if (zip != null) {

                // Every file is labelled image/png whatever its real format, and its own file name
                // is sent as the part's filename.
                requestBody.addFormDataPart("photo" + (i + 1), zip.getName(), RequestBody.create(MEDIA_TYPE_PNG, zip));
            }
        }
        // Falls back to an empty string when no userid has been stored.
        String userid = SharedPloginUtils.getValue(BFabuhuodong5Aty.this, "userid", "");
        requestBody.addFormDataPart("action", "add5");
        requestBody.addFormDataPart("userid", userid);
        requestBody.addFormDataPart("qita", qita);
        requestBody.addFormDataPart("id", id );
        RequestBody body = requestBody.build();
        Request request = new Request.Builder().url(IPConfig.FAHUHUODONG).post(body).build();
        // Callbacks run on OkHttp's worker thread, so the dialog must already exist, which the
        // submit click handler ensures by creating it first.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the dialog is dismissed on the UI thread and a short error
                // is shown.
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                BFabuhuodong5Aty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.show(BFabuhuodong5Aty.this, "提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread because string() does blocking I/O
                // and consumes the body, so it can be read only once.
                result = response.body().string();
                BFabuhuodong5Aty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<String, String> m = JSONUtils.parseKeyAndValueToMap(result);
                            // Only status "1" closes the loading dialog and moves on to page six
                            // with the same hdid; any other or missing status closes it and shows
                            // an error.
                            if ("1".equals(m.get("status"))) {
                                dialog.dismiss();
                                Intent intent = new Intent(BFabuhuodong5Aty.this, BFabuhuodong6Aty.class);
                                intent.putExtra("hdid" ,id);
                                startActivity(intent);
                            } else {
                                dialog.dismiss();
                                ToastUtils.show(BFabuhuodong5Aty.this, "提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }); // 如果服务器端有返回数据的话
            }
        });
    }

    protected void initParams() {
        // Read first because both getdata and updimg send this id. It is null when the extra is
        // absent.
        id = getIntent().getStringExtra("hdid");
        tv_huodongfanbu_title.setText("编辑活动其它");
        ed_huodongfabu_wenzi.setHint("活动其它");
        try {
            // Only starts an asynchronous request. The JSONException can come only from building
            // the request's JSON.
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
                String qita = ed_huodongfabu_wenzi.getText().toString().trim();
                // A fresh dialog is made on each tap and stored in the field that both upload
                // callbacks dismiss.
                dialog = new LoadingAlertDialog(BFabuhuodong5Aty.this);
                dialog.show("正在提交...");

                updimg(qita, shifou);
            }
        });
        context = this;
        initImageLoader();
        urlList = new ArrayList<String>();
        gridView_huodong = (GridView) findViewById(R.id.gridView_huodong);
        mAdapter = new MyGridViewAdapter(context, urlList);
        gridView_huodong.setAdapter(mAdapter);
        // Inserting into the still-empty list makes it [add_img], so the grid first shows only the
        // add button.
        mAdapter.insert(ADD_IMG, 0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击添加图片按钮
                if (position == urlList.size() - 1) {
                    Intent intent = new Intent(context, ActivityGallery.class);
                    // The size is greater than 1 only when at least one real photo sits before the
                    // placeholder. The cast holds because urlList was created as an ArrayList
                    // above.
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
        // Results with any other code, such as a cancelled pick, leave the list unchanged.
        if (resultCode == RESULT_OK) {
            //相册选择图片后返回
            if (requestCode == REQUEST_CODE_ALUMB) {
                String path = data.getStringExtra("jiyouliang.com.gridview_extra_key_image_uri");
                // The gallery returns the whole selection, so the list is replaced rather than
                // appended to, which keeps repeated picks from duplicating paths.
                @SuppressWarnings("unchecked") List<String> url = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
                urlList.clear();
                urlList.addAll(url);
                // Appends the placeholder again so it stays last, as getView and the click check
                // expect.
                urlList.add(ADD_IMG);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Draws each path in the list as a thumbnail and the last position as the add button, with
     * every cell the same square size.
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {
        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> data) {
            super(context, 0, data);
            int width = ImageUtil.getScreenWidth(getContext());
            int paddingPx = (int) (context.getResources().getDimension(R.dimen.gridPadding));
            // Subtracts five paddings from the screen width and splits the rest among four
            // columns. For a width of 1080 and padding of 20: (1080 - 20 - 80) / 4 = 245 px per
            // side.
            int widthPx = (width - paddingPx - (4) * paddingPx) / 4;
            params = new RelativeLayout.LayoutParams(widthPx, widthPx);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // BaseViewHolder reuses convertView when one is given, so both image views must have
            // their visibility set on every call.
            final BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.gridview_item_layout, position);
            ImageView imageView = (ImageView) holder.getView(R.id.image);
            ImageView addImgView = (ImageView) holder.getView(R.id.addImg);
            imageView.setLayoutParams(params);
            addImgView.setLayoutParams(params);
            //显示添加按钮
            if (position == getCount() - 1) {
                imageView.setVisibility(View.GONE);
                addImgView.setVisibility(View.VISIBLE);
            } else {//显示添加的图片
                imageView.setVisibility(View.VISIBLE);
                addImgView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
            }

            return holder.getConvertView();
        }
    }


    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // The ImageLoader singleton must be set up before any cell is drawn, and initParams calls
        // this before setting the adapter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Resets the view before each load, caches in memory and on disk, scales exactly, decodes
        // with RGB_565 at 2 bytes per pixel, follows EXIF orientation and fades in over 30 ms.
        builder.resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(30));
        options = builder.build();

    }

    private void printList() {
        // Allocates one slot per urlList entry, placeholder included, and the loop fills every
        // slot but the last.
        files = new File[urlList.size()];
        for (int i = 0; i < urlList.size() - 1; i++) {
            files[i] = new File(urlList.toString());
        }
    }

    /**
     * 根据路径获得图片并压缩，返回bitmap用于显示
     */
    public static Bitmap getSmallBitmap(String filePath) {
        // The first pass only reads the image size without allocating pixels. The sample factor is
        // then picked for a 480x800 target, and the second pass decodes at that reduced scale.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);


        // Calculate inSampleSize
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    public File saveBitmapFile(Bitmap bitmap) {

        // Always writes to this one fixed path, so each call overwrites the last file. The File is
        // returned even when the write failed and the IOException was only printed.
        File file = new File("/mnt/sdcard/pic/02.jpg");// 将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting the encoder accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void getdata() throws JSONException {
        /**
         * 开始时回显数据
         */
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        JSONObject js = new JSONObject();
        String stryourname = SharedPloginUtils.getValue(BFabuhuodong5Aty.this, "phone", "");
        String userid1 = SharedPloginUtils.getValue(BFabuhuodong5Aty.this, "userid", "");
        js.put("login_user", stryourname);
        js.put("now_userid", userid1);
        js.put("id", id);
        params.addBodyParameter("json", js.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                Map<String, String> m = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Only status "1" fills the text field, taking the qita value from the nested
                // "view" object. Any other status is ignored without a message.
                if ("1".equals(m.get("status"))) { // 如果访问网络成功
                    final Map<String, String> viewMap = JSONUtils.parseKeyAndValueToMap(m.get("view"));
                    runOnUiThread(new Runnable() {//显示数据
                        @Override
                        public void run() {
                            ed_huodongfabu_wenzi.setText(viewMap.get("qita"));
                        }
                    });
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf shows "null" when no message is given.
                ToastUtils.show(BFabuhuodong5Aty.this, String.valueOf(s));
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.huodong_fabu2;
    }
}
